/*
 * Exercises the virtual gamepad's edit mode end to end: moving, deleting and adding keys, then
 * applying. It then checks that a fresh rig loads the layout back from disk. StreamRig starts a
 * session, layOut gives the views their positions, and touch feeds motion events at parent
 * coordinates converted to the view's own. The saved file sits under the files directory in a
 * per-user folder with a per-game name, so closing and restarting the rig reads it back.
 */
package com.draletro.play.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.draletro.play.R;
import com.draletro.play.binding.input.virtualController.DigitalButtonNew;
import com.draletro.play.binding.input.virtualController.GamepadController;
import com.draletro.play.binding.input.virtualController.SingleKeyButton;
import com.draletro.play.binding.input.virtualController.VirtualControllerElementNew;
import com.draletro.play.ui.EditHandleLayout;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, qualifiers = "w640dp-h360dp-land-mdpi")
public class EditLayoutTest {
    private StreamRig rig;

    @After
    public void tearDown() {
        if (rig != null) rig.close();
    }

    @Test
    public void editedLayoutIsSavedPerUserAndGameAndLoadsNextTime() {
        rig = new StreamRig().start();
        GamepadController pad = rig.gamepad();
        // The default layout holds 16 elements; the same count after one delete and one add shows
        // the two steps balance out.
        assertEquals(16, pad.getElements().size());
        rig.play.startEditHandleMode();
        // layOut gives the buttons their left and top, which the touch offsets and the position
        // asserts below depend on.
        rig.layOut();
        // The edit bar is a private field of the stream view, read by reflection.
        EditHandleLayout bar = ReflectionHelpers.getField(rig.view, "mLinearLayout");
        assertEquals(View.VISIBLE, bar.getVisibility());

        // drag B 30 px left and 20 px up
        DigitalButtonNew b = button(pad, "B");
        int left = b.getLeft(), top = b.getTop();
        // Down at 35,25 inside B, then move and up at 5,5: a drag of 30 left and 20 up, matching
        // the positions asserted after reload.
        touch(b, MotionEvent.ACTION_DOWN, left + 35, top + 25);
        touch(b, MotionEvent.ACTION_MOVE, left + 5, top + 5);
        touch(b, MotionEvent.ACTION_UP, left + 5, top + 5);
        // a tap on A opens its edit dialog; delete, confirmed
        DigitalButtonNew a = button(pad, "A");
        // Down and up at the same point is a tap rather than a drag, so A's edit dialog opens.
        touch(a, MotionEvent.ACTION_DOWN, a.getLeft() + 5, a.getTop() + 5);
        touch(a, MotionEvent.ACTION_UP, a.getLeft() + 5, a.getTop() + 5);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_delete).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs pending main-looper work after the confirmed delete, before the add dialog is
        // opened.
        StreamRig.idle();
        // add LS from the add-key dialog
        bar.findViewById(R.id.img_add).performClick();
        Dialog add = ShadowDialog.getLatestDialog();
        ViewGroup keys = add.findViewById(R.id.rel_addKey);
        for (int i = 0; i < keys.getChildCount(); i++) {
            SingleKeyButton key = (SingleKeyButton) keys.getChildAt(i);
            // Only the entry labelled LS is touched; the entries react to ACTION_DOWN, at a point
            // just inside the key.
            if ("LS".equals(key.getText())) touch(key, MotionEvent.ACTION_DOWN, 1, 1);
        }
        add.findViewById(R.id.btn_apply_add).performClick();
        assertEquals(16, pad.getElements().size());
        bar.findViewById(R.id.img_aply).performClick();
        // Applying writes the layout to u1/7_-1.json in the activity's files directory.
        assertTrue(new File(rig.activity.getFilesDir(), "u1/7_-1.json").isFile());

        // A new rig shows the layout is read back from the file rather than kept in memory.
        rig.close();
        rig = new StreamRig().start();
        rig.layOut();
        pad = rig.gamepad();
        assertNull(button(pad, "A"));
        assertEquals(left - 30, button(pad, "B").getLeft());
        assertEquals(top - 20, button(pad, "B").getTop());
        assertEquals(16, pad.getElements().size());
        assertTrue(button(pad, "LS") != null);
    }

    /**
     * Returns the first digital button with that label, or null when none has it, which lets the
     * test assert that A is gone.
     */
    private static DigitalButtonNew button(GamepadController pad, String text) {
        for (VirtualControllerElementNew e : pad.getElements()) {
            if (e instanceof DigitalButtonNew && text.equals(((DigitalButtonNew) e).getText())) return (DigitalButtonNew) e;
        }
        return null;
    }

    /**
     * obtain takes the coordinates as given; offsetting by the view's left and top makes them
     * view-local. For example, with B at left 100, a parent x of 135 becomes local x 35.
     */
    private static void touch(View v, int action, float rawX, float rawY) {
        long t = SystemClock.uptimeMillis();
        MotionEvent e = MotionEvent.obtain(t, t, action, rawX, rawY, 0);
        e.offsetLocation(-v.getLeft(), -v.getTop());
        v.dispatchTouchEvent(e);
    }
}
