package com.draletro.play.binding.input.evdev;

/**
 * Receives the raw mouse and keyboard input of a captured pointer or keyboard.
 */
public interface EvdevListener {
    void mouseMove(int deltaX, int deltaY);

    /** buttonId: 1 left, 2 middle, 3 right, 4 back, 5 forward. */
    void mouseButtonEvent(int buttonId, boolean down);

    void mouseScroll(byte amount);

    void keyboardEvent(boolean buttonDown, short keyCode);
}
