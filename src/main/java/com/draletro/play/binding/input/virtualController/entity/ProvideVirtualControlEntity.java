package com.draletro.play.binding.input.virtualController.entity;

/**
 * A virtual controller layout the app can choose: its mode and name.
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
