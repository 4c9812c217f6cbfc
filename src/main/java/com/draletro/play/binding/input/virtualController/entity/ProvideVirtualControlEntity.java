package com.draletro.play.binding.input.virtualController.entity;

/**
 * A controller layout offered to the host app: its mode and display name.
 */
public class ProvideVirtualControlEntity {
    private int mode;
    private String name;

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setName(String name) {
        this.name = name;
    }
}
