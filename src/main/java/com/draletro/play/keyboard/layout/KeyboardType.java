/*
 * Keyboard modes; LayoutRegistry has one layout and one matcher for each.
 */
package com.draletro.play.keyboard.layout;

/**
 * 键盘类型(键盘按键)
 */

public enum KeyboardType {
    KEY_BOARD_NUMBER,
    EY_BOARD_CAP_CN,
    EY_BOARD_CAP_EN,
    EY_BOARD_LETTER_CN,
    EY_BOARD_LETTER_EN,
    EY_BOARD_SYMBOL
}
