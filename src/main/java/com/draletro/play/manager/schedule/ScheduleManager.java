/*
 * A singleton that maps each key to its pending Runnable on a main-looper Handler. All map access
 * is synchronized on the manager.
 */
package com.draletro.play.manager.schedule;

import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

/**
 * Runs a named callback once on the main thread after a delay; scheduling a key again replaces
 * the pending one.
 */
public class ScheduleManager {
    private static ScheduleManager instance;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Map<String, Runnable> pending = new HashMap<>();

    public static synchronized ScheduleManager getInstance() {
        if (instance == null) {
            instance = new ScheduleManager();
        }
        return instance;
    }

    public synchronized void schedule(final String key, final long delay, final ScheduleCallback callback) {
        // The old runnable is dropped from both the map and the Handler queue, so the replaced
        // callback never fires.
        Runnable old = pending.remove(key);
        if (old != null) {
            handler.removeCallbacks(old);
        }
        Runnable r = new Runnable() {
            @Override
            public void run() {
                // The runnable removes its own entry under the lock before it calls back. The
                // callback may therefore schedule the same key again, and that new entry is not
                // removed afterwards.
                synchronized (ScheduleManager.this) {
                    pending.remove(key);
                }
                callback.onTimeout(key, delay);
            }
        };
        pending.put(key, r);
        handler.postDelayed(r, delay);
    }
}
