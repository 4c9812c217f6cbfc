/*
 * Checks that LeftAnalogStickNew turns a finger's offset from its centre into stick values on the
 * connection. The value is full scale at the usable radius, capped beyond it and back to zero on
 * release.
 */
package com.draletro.play.binding.input.virtualController;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.limelight.lightstream.NvConnection;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AnalogStickTest {

    @Test
    public void stickSendsItsOffsetScaledToTheUsableRadius() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // A bare connection whose sent list records the packets; no stream is started.
        NvConnection conn = new NvConnection("127.0.0.1", 1, "u", null, null);
        GamepadController pad = new GamepadController(conn, new FrameLayout(activity), activity);
        LeftAnalogStickNew stick = new LeftAnalogStickNew(pad, activity, null, null, 0);
        stick.layout(0, 0, 200, 200); // radius 100, usable radius 65, dead zone 30
        List<String> sent = conn.sent;

        touch(stick, MotionEvent.ACTION_DOWN, 100, 100);
        touch(stick, MotionEvent.ACTION_MOVE, 100, 35);   // straight up, at the edge
        // An offset of 65 up equals the usable radius, which gives the full 32766 in the fifth
        // field, with up as positive.
        assertEquals("controller [0, 0, 0, 0, 32766, 0, 0]", sent.get(sent.size() - 1));
        touch(stick, MotionEvent.ACTION_MOVE, 200, 100);  // right, past the edge: capped
        // An offset of 100 is past 65, so it is capped to 32766 in the fourth field, and the
        // vertical value falls to 0.
        assertEquals("controller [0, 0, 0, 32766, 0, 0, 0]", sent.get(sent.size() - 1));
        touch(stick, MotionEvent.ACTION_MOVE, 100, 132.5f); // half way down
        // 32.5 down is half of 65 and past the dead zone of 30, so the value is -32766 / 2 =
        // -16383.
        assertEquals("controller [0, 0, 0, 0, -16383, 0, 0]", sent.get(sent.size() - 1));
        touch(stick, MotionEvent.ACTION_UP, 100, 132.5f);
        // Releasing the stick sends all zeros.
        assertEquals("controller [0, 0, 0, 0, 0, 0, 0]", sent.get(sent.size() - 1));
    }

    private static void touch(LeftAnalogStickNew stick, int action, float x, float y) {
        long t = SystemClock.uptimeMillis();
        stick.dispatchTouchEvent(MotionEvent.obtain(t, t, action, x, y, 0));
    }
}
