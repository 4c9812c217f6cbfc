package cn.telvebex.gamehall.util.timer;

public interface ScheduledHandler {
    void post(int times);

    void end();
}
