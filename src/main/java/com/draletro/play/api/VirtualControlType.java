package com.draletro.play.api;

/**
 * Virtual controller types by the value the view takes (-1 is the simple, built-in layout).
 */
public enum VirtualControlType {
    SIMPLE(-1);

    private final int value;

    VirtualControlType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
