package cn.telvebex.gamehall.util.timer;

import java.util.Timer;
import java.util.TimerTask;

public class ScheduledTimer {
    private final ScheduledHandler handler;
    private final long period;
    private final long delay;
    private int maxTimes;
    private Timer timer;

    public ScheduledTimer(ScheduledHandler handler, long period, long delay, int total) {
        this.handler = handler;
        this.period = period;
        this.delay = delay;
        this.maxTimes = period > 0 ? (int) (total / period) : 0;
    }

    public void setMaxTimes(int maxTimes) {
        this.maxTimes = maxTimes;
    }

    public synchronized void reStart() {
        cancel();
        timer = new Timer();
        timer.schedule(new TimerTask() {
            private int times;

            @Override
            public void run() {
                times++;
                handler.post(times);
                if (times >= maxTimes) {
                    cancel();
                    handler.end();
                }
            }
        }, delay, period);
    }

    public synchronized void cancel() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }
}
