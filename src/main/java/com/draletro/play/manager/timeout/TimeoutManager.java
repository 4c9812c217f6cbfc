/*
 * Each key maps to the ScheduledFuture of its task. Map access is synchronized on the manager,
 * while callbacks run on the single worker thread outside the lock. start cancels the key's
 * earlier future before it schedules, so each key has at most one live timeout.
 */
package com.draletro.play.manager.timeout;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

/**
 * Named one-shot timeouts, run on one worker thread. Starting a key again replaces its timeout;
 * a key is forgotten once it has fired or been cancelled.
 */
public class TimeoutManager {
    private static TimeoutManager instance;

    private final Map<String, ScheduledFuture<?>> timeouts = new HashMap<>();
    private final ScheduledExecutorService executor = Executors.newSingleThreadScheduledExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread t = new Thread(r, "TimeoutManager");
            // As a daemon thread, the worker does not keep the JVM alive by itself.
            t.setDaemon(true);
            return t;
        }
    });

    public static synchronized TimeoutManager getInstance() {
        if (instance == null) {
            instance = new TimeoutManager();
        }
        return instance;
    }

    public synchronized void start(final String key, final long timeoutMs, final TimeoutCallback callback) {
        cancel(key);
        // The one-element array lets the task compare itself with the map entry. Because start
        // holds the lock that the task needs until put, self[0] and the entry are both set before
        // the task can check them.
        final ScheduledFuture<?>[] self = new ScheduledFuture<?>[1];
        self[0] = executor.schedule(new Runnable() {
            @Override
            public void run() {
                synchronized (TimeoutManager.this) {
                    // A task whose key was replaced or cancelled finds a different future or none.
                    // It then returns without calling back, even if cancel(false) came too late to
                    // stop it from running.
                    if (timeouts.get(key) != self[0]) return;
                    timeouts.remove(key);
                }
                callback.onTimeout(key, 0);
            }
        }, timeoutMs, TimeUnit.MILLISECONDS);
        timeouts.put(key, self[0]);
    }

    public synchronized void cancel(String key) {
        ScheduledFuture<?> f = timeouts.remove(key);
        if (f != null) {
            f.cancel(false);
        }
    }

    public synchronized boolean contains(String key) {
        return timeouts.containsKey(key);
    }

    public synchronized void cancelAll() {
        for (ScheduledFuture<?> f : timeouts.values()) {
            f.cancel(false);
        }
        timeouts.clear();
    }
}
