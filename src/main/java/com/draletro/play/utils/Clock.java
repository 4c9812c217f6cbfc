/*
 * Supplies the current time in milliseconds; DEFAULT reads SystemClock.elapsedRealtime.
 */
package com.draletro.play.utils;

public interface Clock {
    Clock DEFAULT = new ControllerState();
    long now();
}
