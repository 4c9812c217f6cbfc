/*
 * A single immutable keyboard key: its label, its function, the keyboard it belongs to and whether
 * it is enabled.
 */
package com.draletro.play.keyboard.layout;

import com.draletro.core.util.DeviceInfo;

/**
 * 键盘按键
 */

public class KeyEntry {

    /** 该按键内容的字符文本,组合功能键时显示的文本 **/
    public final String text;
    /** 是否是特殊按键.以和已有键盘按键区分 **/
    public final boolean special;
    /** 该按键的功能 **/
    public final KeyFunction keyType;
    /** 该按键的所属  **/
    public final KeyboardType keyboardType;

    public final boolean enabled;

    /**
     * special is derived rather than passed: GENERAL gives false and every other function, such as
     * FUNC_DELETE, gives true.
     */
    public KeyEntry(String text, KeyFunction keyType, KeyboardType type, boolean enabled) {
        this.text = text;
        this.keyboardType = type;
        this.keyType = keyType;
        this.enabled = enabled;
        //根据按键类型判断是否是普通按键
        this.special = !KeyFunction.GENERAL.equals(keyType);
    }


    /**
     * Equality and hashCode both use only text and keyType, so the same key on two keyboard types,
     * or enabled and disabled, compares equal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof KeyEntry)) return false;
        KeyEntry other = (KeyEntry) o;
        return DeviceInfo.isEqual(text, other.text) && keyType == other.keyType;
    }

    @Override
    public int hashCode() {
        return DeviceInfo.hashOf(new Object[]{text, keyType});
    }

    @Override
    public String toString() {
        return "KeyEntry{" +
                "text='" + text + '\'' +
                ", keyType=" + keyType +
                ",keyboardType=" + keyboardType +
                ", enabled=" + enabled +
                '}';
    }
}
