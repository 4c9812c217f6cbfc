package com.draletro.play.api;

/**
 * Session states in launch order: every state before PLAYING belongs to a launch still under way.
 */
public enum PlayStatus {
    IDLE, INIT, AUTHFAILED, PREPAREING, PREPARED, REALLOCATE, PLAYING, PAUSE, RECOVER, RELEASEING, RESTART, ERROR
}
