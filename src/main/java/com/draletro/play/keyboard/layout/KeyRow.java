/*
 * An ordered row of keys; the copying constructor is what KeyboardLayout.copy uses to duplicate
 * each row.
 */
package com.draletro.play.keyboard.layout;

import java.util.ArrayList;
import java.util.Collection;

/**
 * 键盘行按键
 */

public class KeyRow extends ArrayList<KeyEntry> {

    public KeyRow() {
    }

    public KeyRow(Collection<? extends KeyEntry> collection) {
        super(collection);
    }

    public KeyRow(int initialCapacity) {
        super(initialCapacity);
    }
}
