/*
 * Checks that a layout saved as a JSON file in a user's directory replaces the default virtual
 * gamepad layout only for that user and game id. The default layout is loaded once to get its
 * group entity, which is edited and written to u1's directory as 7_-1.json. It is then loaded
 * again for gid 7, gid 8 and user u2.
 */
package com.draletro.play.binding.input.virtualController;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.draletro.play.binding.input.virtualController.entity.VirtualEntityManager;
import com.draletro.play.binding.input.virtualController.entity.VirtualGroupEntity;
import com.draletro.play.binding.input.virtualController.entity.VirtualViewEntity;
import com.draletro.play.utils.FileUtils2;
import com.google.gson.Gson;
import com.limelight.lightstream.NvConnection;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, qualifiers = "mdpi")
public class LayoutFileTest {

    @Test
    public void savedLayoutLoadsForItsUserAndGameOnly() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        GamepadController pad = new GamepadController(new NvConnection("127.0.0.1", 1, "u", null, null),
                new FrameLayout(activity), activity);
        // Starts from a fresh static manager so that the user and gid set below are the only ones
        // in play.
        VirtualEntityManager.sVirtualEntityManager = null;
        VirtualEntityManager manager = VirtualEntityManager.getInstance();
        manager.setUserId("u1");
        manager.setGid("7");
        // The first load fills the default group entity read below; the mode of -1 is the same
        // value that appears in the file name.
        VirtualControllerConfig.loadControllerConfig(pad, -1, activity);
        VirtualGroupEntity group = manager.getDefaultJsonEntity();
        // Removing the first key drops the count from 16 to 15 and moves the key that was at index
        // 2 to index 1.
        group.keys.remove(0);
        VirtualViewEntity a = group.keys.get(1);
        a.keyLayout.left = 77;
        a.keyLayout.top = 50;
        a.keyLayout.right = a.keyLayout.bottom = 0;
        a.keyData.desc = "Z";
        // The file name is the gid, an underscore, then the -1 mode, placed in u1's user
        // directory.
        FileUtils2.writeFile(new Gson().toJson(group), FileUtils2.getUserDir(activity, "u1") + File.separator + "7_-1.json", false);

        VirtualControllerConfig.loadControllerConfig(pad, -1, activity);
        assertEquals(15, pad.getElements().size());
        // The edited key comes back at index 1, with its desc as the button text and its left and
        // top as margins.
        DigitalButtonNew z = (DigitalButtonNew) pad.getElements().get(1);
        assertEquals("Z", z.getText());
        assertEquals(77, ((RelativeLayout.LayoutParams) z.getLayoutParams()).leftMargin);
        assertEquals(50, ((RelativeLayout.LayoutParams) z.getLayoutParams()).topMargin);

        manager.setGid("8");
        VirtualControllerConfig.loadControllerConfig(pad, -1, activity);
        // A different gid finds no saved file and gets all 16 default elements.
        assertEquals(16, pad.getElements().size());
        manager.setUserId("u2");
        manager.setGid("7");
        VirtualControllerConfig.loadControllerConfig(pad, -1, activity);
        // The same gid under another user also falls back to the default layout.
        assertEquals(16, pad.getElements().size());
    }
}
