package com.ralmevex.lightvr.common;

/**
 * position and orientation come as arrays whose lengths the caller sets.
 */
public interface TrackingCallback {
    void onTracking(float[] position, float[] orientation);
}
