package com.draletro.play.manager.timer;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

/**
 * Named one-shot stream timers. updateTimeout gives a running timer a new length, counted from
 * when it was started.
 */
public class TimerManager {
    private static TimerManager instance;

    private static class Entry {
        long startedAt;
        long id;
        TimeoutCallback callback;
        ScheduledFuture<?> future;
    }

    private final Map<String, Entry> timers = new HashMap<>();
    private long nextId;
    private final ScheduledExecutorService executor = Executors.newSingleThreadScheduledExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread t = new Thread(r, "TimerManager");
            t.setDaemon(true);
            return t;
        }
    });

    public static synchronized TimerManager getInstance() {
        if (instance == null) {
            instance = new TimerManager();
        }
        return instance;
    }

    public synchronized void startTimer(String key, long timeoutMs, TimeoutCallback callback) {
        stopTimer(key);
        Entry e = new Entry();
        e.startedAt = System.currentTimeMillis();
        e.id = ++nextId;
        e.callback = callback;
        timers.put(key, e);
        schedule(key, e, timeoutMs);
    }

    private void schedule(final String key, final Entry e, long delayMs) {
        e.future = executor.schedule(new Runnable() {
            @Override
            public void run() {
                synchronized (TimerManager.this) {
                    if (timers.get(key) != e) return;
                    timers.remove(key);
                }
                e.callback.onTimeout(key, e.id);
            }
        }, Math.max(0, delayMs), TimeUnit.MILLISECONDS);
    }

    public synchronized void updateTimeout(String key, long timeoutMs) {
        Entry e = timers.get(key);
        if (e != null) {
            e.future.cancel(false);
            schedule(key, e, e.startedAt + timeoutMs - System.currentTimeMillis());
        }
    }

    public synchronized void stopTimer(String key) {
        Entry e = timers.remove(key);
        if (e != null) {
            e.future.cancel(false);
        }
    }

    public synchronized boolean isRunning(String key) {
        return timers.containsKey(key);
    }
}
