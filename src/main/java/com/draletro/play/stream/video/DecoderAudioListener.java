package com.draletro.play.stream.video;

/**
 * Listener of the decoder's audio side; the decoder keeps it for the stream.
 */
public interface DecoderAudioListener {
}
