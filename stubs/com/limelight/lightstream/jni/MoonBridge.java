// Stand-in for the streaming stack's JNI bridge (com.limelight vendor fork; its native library
// can't be had). Inputs are recorded in `sent` instead of going to a stream.
package com.limelight.lightstream.jni;

import com.limelight.OnLogBackListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class MoonBridge {
    public static final List<String> sent = Collections.synchronizedList(new ArrayList<String>());
    private static OnLogBackListener logListener;

    public static void setLogListener(OnLogBackListener l) {
        logListener = l;
    }

    private static void record(String what, Object... args) {
        sent.add(what + " " + Arrays.toString(args));
    }

    public static void sendControllerInput(short buttonFlags, byte leftTrigger, byte rightTrigger,
                                           short leftStickX, short leftStickY, short rightStickX, short rightStickY) {
        record("controller", buttonFlags, leftTrigger, rightTrigger, leftStickX, leftStickY, rightStickX, rightStickY);
    }

    public static void sendMultiControllerInput(short controllerNumber, short activeGamepadMask, short buttonFlags,
                                                byte leftTrigger, byte rightTrigger, short leftStickX, short leftStickY,
                                                short rightStickX, short rightStickY) {
        record("multiController", controllerNumber, activeGamepadMask, buttonFlags, leftTrigger, rightTrigger,
                leftStickX, leftStickY, rightStickX, rightStickY);
    }

    public static void sendKeyboardInput(short keyMap, byte keyDirection, byte modifier) {
        record("keyboard", keyMap, keyDirection, modifier);
    }

    public static void sendMouseButton(byte buttonEvent, byte mouseButton) {
        record("mouseButton", buttonEvent, mouseButton);
    }

    public static void sendMouseMove(short deltaX, short deltaY, byte type) {
        record("mouseMove", deltaX, deltaY, type);
    }

    public static void sendMousePosition(byte a, byte mouseButton, byte c, byte d, short x, short y) {
        record("mousePosition", a, mouseButton, c, d, x, y);
    }

    public static void sendMouseScroll(byte amount) {
        record("mouseScroll", amount);
    }
}
