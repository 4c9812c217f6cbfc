package com.draletro.play.stream.video;

/**
 * Told the frame rate the decoder measures.
 */
public interface DecoderStatusListener {
    void onFpsEstimate(float fps);
}
