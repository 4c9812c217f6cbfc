/*
 * Checks that the soft-keyboard dialog opened by LightPlay.showKeyboard turns typed text into
 * keyboard packets on the stream connection until hideKeyboard closes it. It starts a StreamRig,
 * clears the recorded packets, types into the dialog's focused field and compares the whole packet
 * list.
 */
package com.draletro.play.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.app.Dialog;
import android.widget.EditText;

import com.limelight.lightstream.NvConnection;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, qualifiers = "w640dp-h360dp-land-mdpi")
public class PcKeyboardTest {
    private StreamRig rig;

    @After
    public void tearDown() {
        if (rig != null) rig.close();
    }

    @Test
    public void keyboardDialogSendsKeyboardPacketsUntilHidden() {
        rig = new StreamRig().start();
        NvConnection conn = rig.conn();
        // Drops the packets sent while the stream started, so the list holds only what the dialog
        // sends.
        conn.sent.clear();
        rig.play.showKeyboard();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(rig.play.isKeyboardShowing());

        // The focused view of the dialog is taken to be its text field, and append stands in for
        // typing 'a' then ':'.
        EditText line = (EditText) dialog.getWindow().getDecorView().findFocus();
        line.append("a:");
        rig.play.hideKeyboard();

        assertFalse(dialog.isShowing());
        // 65 and 186 match the low bytes of KeyMapper's codes for A and semicolon (0x8041,
        // 0x80BA), sent without the 0x8000 prefix. The colon is sent as 186 wrapped in a press and
        // release of 16, and the list opens and closes with a pair for 11.
        assertEquals(Arrays.asList("keyboard [11, 3, 0]", "keyboard [11, 4, 0]",
                "keyboard [65, 3, 0]", "keyboard [65, 4, 0]",
                "keyboard [16, 3, 1]", "keyboard [186, 3, 1]", "keyboard [186, 4, 0]", "keyboard [16, 4, 0]",
                "keyboard [11, 3, 0]", "keyboard [11, 4, 0]"), conn.sent);
    }
}
