/*
 * Immutable pair of a resolved layout and the keyboard type it was resolved for, as built by
 * KeyboardResolver.resolve.
 */
package com.draletro.play.keyboard.layout;

/**
 * 键盘实体数据
 */

public class KeyboardEntry {

    public final KeyboardLayout layout;

    public final KeyboardType detectedType;

    public KeyboardEntry(KeyboardLayout layout, KeyboardType detectedType) {
        this.layout = layout;
        this.detectedType = detectedType;
    }

    @Override
    public String toString() {
        return "KeyboardEntry{" +
                ", layout=" + layout +
                ", detectedNumberType=" + detectedType +
                '}';
    }
}
