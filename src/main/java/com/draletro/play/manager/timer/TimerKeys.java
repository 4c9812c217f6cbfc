package com.draletro.play.manager.timer;

/**
 * First-frame timers of the stream and their default lengths (ms).
 */
public class TimerKeys {
    public static final String KEY_INPUT_FIRST_FRAME = "input_first_frame";
    public static final String KEY_RENDER_FIRST_FRAME = "render_first_frame";
    public static final long TIMEOUT_INPUT_FIRST_FRAME = 30000;
    public static final long TIMEOUT_RENDER_FIRST_FRAME = 30000;
}
