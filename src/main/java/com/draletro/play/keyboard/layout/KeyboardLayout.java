/*
 * A keyboard as a list of key rows; copy gives new row lists holding the same KeyEntry objects, so
 * rows can be changed without touching the original.
 */
package com.draletro.play.keyboard.layout;

import java.util.ArrayList;

/**
 * 键盘布局信息
 */

public final class KeyboardLayout extends ArrayList<KeyRow> {

    public KeyboardLayout() {
        super();
    }

    public KeyboardLayout(int initialCapacity) {
        super(initialCapacity);
    }

    /**
     * 深拷贝数据
     */
    public KeyboardLayout copy() {
        KeyboardLayout copied = new KeyboardLayout(size());
        for (KeyRow row : this) {
            copied.add(new KeyRow(row));
        }
        return copied;
    }
}
