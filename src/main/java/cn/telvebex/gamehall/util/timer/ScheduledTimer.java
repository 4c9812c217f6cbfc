package cn.telvebex.gamehall.util.timer;

import android.os.Handler;
import android.os.Looper;

/**
 * Ticks on the main thread: the first after delay ms, then every period ms, passing the tick count;
 * after maxTimes ticks it stops and calls end().
 */
public class ScheduledTimer {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final ScheduledHandler scheduledHandler;
    private final long delay;
    private final long period;
    private int maxTimes;
    private int count;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            count++;
            scheduledHandler.post(count);
            if (count >= maxTimes) {
                scheduledHandler.end();
            } else {
                handler.postDelayed(this, period);
            }
        }
    };

    public ScheduledTimer(ScheduledHandler scheduledHandler, long delay, long period, int maxTimes) {
        this.scheduledHandler = scheduledHandler;
        this.delay = delay;
        this.period = period;
        this.maxTimes = maxTimes;
    }

    public void setMaxTimes(int maxTimes) {
        this.maxTimes = maxTimes;
    }

    public void start() {
        cancel();
        count = 0;
        handler.postDelayed(tick, delay);
    }

    public void reStart() {
        start();
    }

    public void cancel() {
        handler.removeCallbacks(tick);
    }
}
