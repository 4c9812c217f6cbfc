package com.draletro.play.stream.input;

/**
 * Whether input gives haptic feedback (LightPlay.setVibrate).
 */
public class Haptics {
    private static final Haptics INSTANCE = new Haptics();
    private volatile boolean enabled = true;

    public static Haptics getInstance() {
        return INSTANCE;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
