package com.draletro.play.stream.audio;

/**
 * The stream's audio output, handed to the connection, which drives it.
 */
public class AudioRenderer {
}
