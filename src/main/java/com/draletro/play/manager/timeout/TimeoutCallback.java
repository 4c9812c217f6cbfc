/*
 * TimeoutManager always passes 0 as millisUntilFinished when a key expires.
 */
package com.draletro.play.manager.timeout;

public interface TimeoutCallback {
    void onTimeout(String key, long millisUntilFinished);
}
