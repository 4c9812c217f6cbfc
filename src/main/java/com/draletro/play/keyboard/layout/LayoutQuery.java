/*
 * Carries the requested keyboard type, the only value the registry's matchers compare.
 */
package com.draletro.play.keyboard.layout;

import java.util.List;

/**
 * 查询条件
 */

class LayoutQuery {

    final KeyboardType keyboardType;

    public LayoutQuery(KeyboardType keyboardType, List<KeyEntry> currentKeys) {
        this.keyboardType = keyboardType;
    }
}
