package cn.telvebex.gamehall.widget.banner;

import android.os.Handler;
import android.os.Looper;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

/**
 * A Handler whose message queue holds the posted runnables only weakly: this object keeps them
 * until they have run, so a pending runnable (often an anonymous class of a screen) lives as long
 * as the screen that owns this handler, and no longer.
 */
public class WeakHandler {
    private final Handler handler;
    private final Map<Runnable, Entry> pending = new HashMap<>();

    private final class Entry implements Runnable {
        final WeakReference<Runnable> ref;
        int count;

        Entry(Runnable runnable) {
            ref = new WeakReference<>(runnable);
        }

        @Override
        public void run() {
            Runnable r = ref.get();
            synchronized (WeakHandler.this) {
                if (r != null && --count <= 0) pending.remove(r);
            }
            if (r != null) r.run();
        }
    }

    public WeakHandler() {
        this(Looper.myLooper() != null ? Looper.myLooper() : Looper.getMainLooper());
    }

    public WeakHandler(Looper looper) {
        handler = new Handler(looper);
    }

    private synchronized Entry hold(Runnable runnable) {
        Entry entry = pending.get(runnable);
        if (entry == null) {
            entry = new Entry(runnable);
            pending.put(runnable, entry);
        }
        entry.count++;
        return entry;
    }

    public boolean post(Runnable runnable) {
        return handler.post(hold(runnable));
    }

    public boolean postDelayed(Runnable runnable, long delayMillis) {
        return handler.postDelayed(hold(runnable), delayMillis);
    }

    public synchronized void removeCallbacks(Runnable runnable) {
        Entry entry = pending.remove(runnable);
        if (entry != null) handler.removeCallbacks(entry);
    }

    /** null removes everything posted here; a runnable removes that runnable. */
    public synchronized void removeCallbacksAndMessages(Object token) {
        if (token == null) {
            handler.removeCallbacksAndMessages(null);
            pending.clear();
        } else if (token instanceof Runnable) {
            removeCallbacks((Runnable) token);
        }
    }

    public void removeMessages(int what) {
        handler.removeMessages(what);
    }
}
