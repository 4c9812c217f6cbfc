package cn.telvebex.gamehall.util.timer;

/** Receives ScheduledTimer's ticks (count from 1) and its end. */
public interface ScheduledHandler {
    void post(int count);

    void end();
}
