package com.draletro.play.manager.stream;

/**
 * Input the host app can push into a running stream.
 */
public interface StreamControl {
    void sendDownUpKeyEvents(int keys, int modifier, float weightScale, float hightScale, float x, float y);
}
