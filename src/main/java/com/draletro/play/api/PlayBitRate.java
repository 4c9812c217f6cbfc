package com.draletro.play.api;

/**
 * Video bit-rate level; its ordinal is the level sent to the server.
 */
public enum PlayBitRate {
    LOW, MIDDLE, HIGH
}
