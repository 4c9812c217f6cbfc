package com.draletro.play.stream.input;

import android.content.Context;
import android.hardware.input.InputManager;
import android.os.Build;
import android.view.InputDevice;

public class InputUtils {
    /**
     * One bit per attached external gamepad (at most four).
     */
    public static int getAttachedControllerMask(Context context) {
        InputManager im = (InputManager) context.getSystemService(Context.INPUT_SERVICE);
        int mask = 0;
        int count = 0;
        for (int id : im.getInputDeviceIds()) {
            InputDevice dev = im.getInputDevice(id);
            if (count < 4 && isGameControllerDevice(dev) && isExternal(dev)) {
                mask |= 1 << count++;
            }
        }
        return mask;
    }

    public static boolean isGameControllerDevice(InputDevice dev) {
        if (dev == null) {
            return false;
        }
        int sources = dev.getSources();
        return (sources & InputDevice.SOURCE_JOYSTICK) == InputDevice.SOURCE_JOYSTICK
                || (sources & InputDevice.SOURCE_GAMEPAD) == InputDevice.SOURCE_GAMEPAD;
    }

    public static boolean isExternal(InputDevice dev) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            return dev.isExternal();
        }
        return !dev.isVirtual();
    }

    /**
     * The joystick range of the axis, else any range of it; null when the device has none.
     */
    public static InputDevice.MotionRange getMotionRange(InputDevice dev, int axis) {
        InputDevice.MotionRange range = dev.getMotionRange(axis, InputDevice.SOURCE_JOYSTICK);
        return range != null ? range : dev.getMotionRange(axis);
    }
}
