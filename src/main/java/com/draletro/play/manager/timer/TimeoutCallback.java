package com.draletro.play.manager.timer;

public interface TimeoutCallback {
    void onTimeout(String timerKey, long timerId);
}
