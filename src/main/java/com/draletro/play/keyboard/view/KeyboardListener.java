/*
 * Callback contract for keyboard input: a key press carrying text, a byte code and a byte flag,
 * plus confirm and cancel. The nested adapter implements all three as empty methods.
 */
package com.draletro.play.keyboard.view;

public interface KeyboardListener {

    /**
     * press a key
     */
    void onKeyPressed(String str, byte keyCode, byte flag);

    /**
     * confirm
     */
    void onConfirm();

    /**
     * abort
     */
    void onCancel();

    static class KeyboardListenerAdapter implements KeyboardListener {

        @Override
        public void onKeyPressed(String str, byte keyCode, byte flag) {

        }

        @Override
        public void onConfirm() {

        }

        @Override
        public void onCancel() {

        }
    }
}
