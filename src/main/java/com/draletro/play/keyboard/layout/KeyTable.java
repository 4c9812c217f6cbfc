package com.draletro.play.keyboard.layout;

import java.util.HashMap;
import java.util.Map;

/**
 * 键盘数据
 */

public class KeyTable {

    private final Map<String, KeyRow> keys = new HashMap<>();

    /**
     * Stores a single row under the start keyboard type's key, parsed from one marker that
     * parseKey turns into a FUNC_LETTER key.
     */
    KeyTable(KeyboardType startKeyboardType) {
        keys.put(keyFor(startKeyboardType), buildRow(startKeyboardType, "\u216b"));
    }


    private KeyRow buildRow(KeyboardType keyboardType, String text) {
        KeyRow row = new KeyRow();
        final int length = text.length();
        for (int i = 0; i < length; i++) {
            String ch = String.valueOf(text.charAt(i));
            //根据键盘类型按钮类型
            row.add(KeyParser.parseKey(keyboardType, ch));
        }
        return row;
    }

    private static String keyFor(KeyboardType keyboardType) {
        return "@" + keyboardType.name();
    }

    /**
     * Never returns null: a missing row yields a new empty KeyRow.
     */
    public KeyRow getRow(KeyboardType keyboardType) {
        KeyRow row = keys.get(keyFor(keyboardType));
        return row != null ? row : new KeyRow(0);
    }
}
