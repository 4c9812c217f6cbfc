/*
 * Clock backed by SystemClock.elapsedRealtime: milliseconds since boot, counting deep sleep.
 */
package com.draletro.play.utils;

import android.os.SystemClock;

final class ControllerState implements Clock {
    @Override
    public long now() {
        return SystemClock.elapsedRealtime();
    }
}
