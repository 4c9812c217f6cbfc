/*
 * Forwards controller, keyboard and mouse input to the native MoonBridge calls. A flag taken once
 * at construction turns every send into a no-op while Android reports that a monkey test run
 * drives the UI. Each method either passes its arguments through or adds fixed code bytes the
 * bridge expects.
 */
package com.draletro.play.gamepadcontroller;

import android.app.ActivityManager;

import com.limelight.lightstream.jni.MoonBridge;

public class GamePadInput {
    private boolean isMonkey;

    public GamePadInput() {
        // ActivityManager.isUserAMonkey is read only here, so a change later in the object's life
        // is not seen.
        isMonkey = ActivityManager.isUserAMonkey();
    }

    /**
     * Single-controller form: it sends only buttons, triggers and stick axes, with no controller
     * number or mask.
     */
    public void sendControllerInput(short buttonFlags,
                                    byte leftTrigger, byte rightTrigger,
                                    short leftStickX, short leftStickY,
                                    short rightStickX, short rightStickY) {
        if (!isMonkey) {
            MoonBridge.sendControllerInput(buttonFlags, leftTrigger, rightTrigger,
                    leftStickX, leftStickY, rightStickX, rightStickY);
        }
    }

    /**
     * Multi-controller form: controllerNumber and activeGamepadMask go to sendMultiControllerInput
     * ahead of the same button, trigger and stick values.
     */
    public void sendControllerInput(short controllerNumber, short activeGamepadMask,
                                    short buttonFlags,
                                    byte leftTrigger, byte rightTrigger,
                                    short leftStickX, short leftStickY,
                                    short rightStickX, short rightStickY) {
        if (!isMonkey) {
            MoonBridge.sendMultiControllerInput(controllerNumber, activeGamepadMask, buttonFlags,
                    leftTrigger, rightTrigger, leftStickX, leftStickY, rightStickX, rightStickY);
        }
    }

    public void sendKeyboardInput(short keyMap, byte keyDirection, byte modifier) {
        if (!isMonkey) {
            MoonBridge.sendKeyboardInput(keyMap, keyDirection, modifier);
        }
    }

    /**
     * Down and up differ only in the first byte passed, 7 here and 8 in sendMouseButtonUp.
     */
    public void sendMouseButtonDown(byte mouseButton) {
        if (!isMonkey) {
            MoonBridge.sendMouseButton((byte) 7, mouseButton);
        }
    }

    public void sendMouseButtonUp(byte mouseButton) {
        if (!isMonkey) {
            MoonBridge.sendMouseButton((byte) 8, mouseButton);
        }
    }

    /**
     * Relative and absolute moves share sendMouseMove and differ only in the last byte, 0x06 here
     * and 0x08 below.
     */
    public void sendMouseMove(short deltaX, short deltaY) {
        if (!isMonkey) {
            MoonBridge.sendMouseMove(deltaX, deltaY, (byte) 0x06);
        }
    }

    public void sendMouseMoveAbsolute(short x, short y) {
        if (!isMonkey) {
            MoonBridge.sendMouseMove(x, y, (byte) 0x08);
        }
    }

    /**
     * Down and up pass the same bytes except the third, 8 here and 9 in sendMousePositionUp.
     */
    public void sendMousePositionDown(byte mouseButton, short x, short y) {
        if (!isMonkey) {
            MoonBridge.sendMousePosition((byte) 1, mouseButton, (byte) 8, (byte) 9,
                    x, y);
        }
    }

    public void sendMousePositionUp(byte mouseButton, short x, short y) {
        if (!isMonkey) {
            MoonBridge.sendMousePosition((byte) 1, mouseButton, (byte) 9, (byte) 9,
                    x, y);
        }
    }

    public void sendMouseScroll(byte amount) {
        if (!isMonkey) {
            MoonBridge.sendMouseScroll(amount);
        }
    }
}
