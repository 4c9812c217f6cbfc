package com.draletro.play.api;

/**
 * Stream picture quality by picture height.
 */
public enum PlayQualityLevel {
    P360, P480, P720, P1080, P1440, P4K
}
