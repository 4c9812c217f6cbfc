package cn.telvebex.gamehall.widget.banner;

import android.os.Handler;
import android.os.Looper;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

/**
 * A Handler whose queued messages hold the posted Runnables only weakly, so a pending post does
 * not keep a finished screen alive; this object keeps them until they run or are removed.
 */
public class WeakHandler {
    private final Handler handler;
    private final Map<Runnable, Runnable> pending = new HashMap<>();

    public WeakHandler() {
        handler = new Handler();
    }

    public WeakHandler(Looper looper) {
        handler = new Handler(looper);
    }

    public boolean post(Runnable r) {
        return handler.post(wrap(r));
    }

    public boolean postDelayed(Runnable r, long delayMillis) {
        return handler.postDelayed(wrap(r), delayMillis);
    }

    public void removeCallbacks(Runnable r) {
        Runnable w;
        synchronized (pending) {
            w = pending.remove(r);
        }
        if (w != null) {
            handler.removeCallbacks(w);
        }
    }

    /** With null, drops every pending post and message. */
    public void removeCallbacksAndMessages(Object token) {
        if (token instanceof Runnable) {
            removeCallbacks((Runnable) token);
            return;
        }
        if (token == null) {
            synchronized (pending) {
                pending.clear();
            }
        }
        handler.removeCallbacksAndMessages(token);
    }

    /** One wrapper per Runnable, so removeCallbacks drops every queued copy as a Handler does. */
    private Runnable wrap(final Runnable r) {
        synchronized (pending) {
            Runnable w = pending.get(r);
            if (w == null) {
                final WeakReference<Runnable> ref = new WeakReference<>(r);
                w = new Runnable() {
                    @Override
                    public void run() {
                        Runnable target = ref.get();
                        if (target == null) return;
                        synchronized (pending) {
                            pending.remove(target);
                        }
                        target.run();
                    }
                };
                pending.put(r, w);
            }
            return w;
        }
    }
}
