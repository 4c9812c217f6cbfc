/*
 * Receives the exception when the video decoder fails to configure or start.
 */
package com.draletro.play.stream.video;

public interface DecoderErrorListener {
    void onError(Exception e);
}
