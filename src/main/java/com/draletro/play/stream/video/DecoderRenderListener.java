package com.draletro.play.stream.video;

/**
 * Told the video bit rate (bit/s) the decoder measures.
 */
public interface DecoderRenderListener {
    void onBitRateEstimate(long bitRate);
}
