/*
 * Wires a KeyboardView to a listener at construction; the listener's confirm, key-press and cancel
 * callbacks all do nothing, so those key events get no further handling here.
 */
package com.draletro.play.keyboard;

import com.draletro.play.keyboard.view.KeyboardListener;
import com.draletro.play.keyboard.view.KeyboardView;

/**
 * 虚拟键盘
 */
public class KeyboardBinder {

    private final KeyboardView keyboardView;

    /**
     * The listener is set in the constructor, so a binder made by the constructor or by create is
     * already attached to its view.
     */
    public KeyboardBinder(KeyboardView keyboardView) {
        this.keyboardView = keyboardView;
        //设置监听器
        this.keyboardView.setKeyboardListener(createListener());
    }

    public static KeyboardBinder create(KeyboardView keyboardView) {
        return new KeyboardBinder(keyboardView);
    }


    /**
     * 目前忽略所以的事件动作.不处理任何事情
     */
    private KeyboardListener createListener() {
        return new KeyboardListener.KeyboardListenerAdapter() {

            private void ignore() {
            }

            @Override
            public void onConfirm() {
                ignore();
            }

            @Override
            public void onKeyPressed(String text, byte first, byte second) {
                ignore();
            }

            @Override
            public void onCancel() {
                //ignore
            }
        };
    }

}
