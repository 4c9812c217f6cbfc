/*
 * Drives a started stream's StreamView with hand-built touch, mouse, key and joystick events and
 * checks the exact packets recorded on the NvConnection. Touches go through dispatchTouchEvent,
 * wheel and stick through dispatchGenericMotionEvent, and keys through dispatchKeyEventPreIme. A
 * key with a null device comes out as keyboard input, while one from the gamepad() device comes
 * out as a controller button. The second half checks that after the Ctrl+Shift+Z chord no further
 * key is forwarded.
 */
package com.draletro.play.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.os.Looper;
import android.os.SystemClock;
import android.view.InputDevice;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.inputmethod.InputMethodManager;

import com.draletro.play.ui.StreamView;
import com.limelight.lightstream.NvConnection;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowInputDevice;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, qualifiers = "w640dp-h360dp-land-mdpi")
public class PlayerInputTest {
    private StreamRig rig;

    @After
    public void tearDown() {
        if (rig != null) rig.close();
    }

    @Test
    public void touchesMouseKeysAndGamepadReachTheStream() {
        rig = new StreamRig();
        // Set before start(), and with it the one-finger touches below come out as mouse packets.
        rig.view.setMouseEnable(true);
        rig.start();
        NvConnection conn = rig.conn();
        StreamView sv = rig.streamView();
        conn.sent.clear();

        // one finger pushes the cursor, a tap clicks; a three-finger tap opens the soft keyboard
        sv.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 1, 100, 100));
        // The 40 px drag is asserted below as mouseMove [80, 0].
        sv.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 1, 140, 100));
        sv.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, 1, 140, 100));
        sv.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 1, 300, 200));
        sv.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, 1, 300, 200));
        // Pointer index 2 goes into the action's index bits, and touch() spreads the three fingers
        // 50 px apart from x = 300. No packet is expected from this gesture.
        sv.dispatchTouchEvent(touch(MotionEvent.ACTION_POINTER_DOWN | (2 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 3, 300, 200));
        sv.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, 1, 300, 200));
        assertTrue(shadowOf((InputMethodManager) rig.activity.getSystemService(Context.INPUT_METHOD_SERVICE)).isSoftInputVisible());
        // mouse: right button with the pointer at the middle, then the wheel
        sv.dispatchTouchEvent(pointer(MotionEvent.ACTION_DOWN, InputDevice.SOURCE_MOUSE, MotionEvent.BUTTON_SECONDARY, 320, 180, 0));
        sv.dispatchTouchEvent(pointer(MotionEvent.ACTION_UP, InputDevice.SOURCE_MOUSE, 0, 320, 180, 0));
        sv.dispatchGenericMotionEvent(pointer(MotionEvent.ACTION_SCROLL, InputDevice.SOURCE_MOUSE, 0, 320, 180, 1));
        // keys: A, then Ctrl+Shift+Z lets go of the input, so B is not sent
        key(sv, KeyEvent.KEYCODE_A, null);
        // gamepad: button A, left stick full right
        key(sv, KeyEvent.KEYCODE_BUTTON_A, gamepad());
        // For a joystick source the x coordinate is read as AXIS_X, so a value of 1 is the stick
        // fully right.
        MotionEvent stick = pointer(MotionEvent.ACTION_MOVE, InputDevice.SOURCE_JOYSTICK, 0, 1, 0, 0);
        // Gives the stick event the same gamepad device that key() gets for the A button.
        shadowOf(stick).setDevice(gamepad());
        sv.dispatchGenericMotionEvent(stick);
        String middle = "mouseMoveAbsolute [32767, 32767]";
        // Each mouse event's own packet is followed by the absolute centre position. The keyboard
        // A pair carries (short) 0x8041 = -32703 from KeyMapper. The gamepad A button sends 4096
        // and then all zeros on release, and the stick puts 32766 in the fourth field.
        assertEquals(Arrays.asList("mouseMove [80, 0]", "mouseButtonDown [1]", "mouseButtonUp [1]",
                "mouseButtonDown [3]", middle, "mouseButtonUp [3]", middle, "mouseScroll [1]", middle,
                "keyboard [-32703, 3, 0]", "keyboard [-32703, 4, 0]",
                "controller [4096, 0, 0, 0, 0, 0, 0]", "controller [0, 0, 0, 0, 0, 0, 0]",
                "controller [0, 0, 0, 32766, 0, 0, 0]"), conn.sent);
        conn.sent.clear();
        press(sv, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_CTRL_LEFT);
        press(sv, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_SHIFT_LEFT);
        press(sv, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_Z);
        press(sv, KeyEvent.ACTION_UP, KeyEvent.KEYCODE_Z);
        // Runs main-looper work that falls due within 300 ms of the chord before B is sent.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        key(sv, KeyEvent.KEYCODE_B, null);
        // -32606 is (short) 0x80A2, KeyMapper's left-Ctrl code, and -32608 is (short) 0x80A0. Only
        // the two modifier presses are recorded, not Z, the releases or B.
        assertEquals(Arrays.asList("keyboard [-32606, 3, 0]", "keyboard [-32608, 3, 0]"), conn.sent);
    }

    /**
     * Builds a touchscreen event with the given number of finger pointers, ids from 0, all on one
     * row and spaced 50 px apart along x from (x, y).
     */
    private static MotionEvent touch(int action, int fingers, float x, float y) {
        MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[fingers];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[fingers];
        for (int i = 0; i < fingers; i++) {
            props[i] = new MotionEvent.PointerProperties();
            props[i].id = i;
            props[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = x + 50 * i;
            coords[i].y = y;
        }
        long t = SystemClock.uptimeMillis();
        return MotionEvent.obtain(t, t, action, fingers, props, coords, 0, 0, 1, 1, 0, 0, InputDevice.SOURCE_TOUCHSCREEN, 0);
    }

    /**
     * Builds a one-pointer event with the given source, button state and vertical scroll value.
     * The tool type is mouse only for SOURCE_MOUSE.
     */
    private static MotionEvent pointer(int action, int source, int buttons, float x, float y, float wheel) {
        MotionEvent.PointerProperties[] props = {new MotionEvent.PointerProperties()};
        props[0].toolType = source == InputDevice.SOURCE_MOUSE ? MotionEvent.TOOL_TYPE_MOUSE : MotionEvent.TOOL_TYPE_UNKNOWN;
        MotionEvent.PointerCoords[] coords = {new MotionEvent.PointerCoords()};
        coords[0].x = x;
        coords[0].y = y;
        coords[0].setAxisValue(MotionEvent.AXIS_VSCROLL, wheel);
        long t = SystemClock.uptimeMillis();
        // buttons fills the button-state argument, which is how the secondary button reaches the
        // view.
        return MotionEvent.obtain(t, t, action, 1, props, coords, 0, buttons, 1, 1, 0, 0, source, 0);
    }

    /**
     * Sets the private mSources field by reflection so that the shadow device reports both the
     * gamepad and joystick sources.
     */
    private static InputDevice gamepad() {
        InputDevice pad = ShadowInputDevice.makeInputDeviceNamed("pad");
        ReflectionHelpers.setField(pad, "mSources", InputDevice.SOURCE_GAMEPAD | InputDevice.SOURCE_JOYSTICK);
        return pad;
    }

    /**
     * Sends a press and then a release through dispatchKeyEventPreIme. In this test a null device
     * makes the key come out as keyboard input.
     */
    private static void key(StreamView sv, int code, InputDevice device) {
        for (int action : new int[]{KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP}) {
            KeyEvent e = new KeyEvent(action, code);
            shadowOf(e).setDevice(device);
            sv.dispatchKeyEventPreIme(e);
        }
    }

    /**
     * Sends a single event with no device, for chords whose presses and releases must be
     * interleaved.
     */
    private static void press(StreamView sv, int action, int code) {
        sv.dispatchKeyEventPreIme(new KeyEvent(action, code));
    }
}
