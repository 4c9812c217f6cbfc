/*
 * ScheduleManager calls this on the main thread with the original key and delay.
 */
package com.draletro.play.manager.schedule;

public interface ScheduleCallback {
    void onTimeout(String key, long delay);
}
