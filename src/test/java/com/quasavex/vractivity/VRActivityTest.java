/*
 * Starts VRActivity through Robolectric and checks two things: its surface view is the first
 * grandchild of the content root, and it asks for the overlay permission by starting the system
 * settings screen.
 */
package com.quasavex.vractivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.provider.Settings;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The native renderer and headset SDK are absent: robolectric.properties instruments them (no-op natives). */
@RunWith(RobolectricTestRunner.class)
public class VRActivityTest {

    @Test
    public void nativeSurfaceFillsTheScreenAndOverlayAccessIsAsked() {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(app, VRActivity.class);
        // resolveActivity returns null unless the manifest declares VRActivity.
        assertNotNull(app.getPackageManager().resolveActivity(intent, 0));
        VRActivity vr = Robolectric.buildActivity(VRActivity.class, intent).setup().get();

        ViewGroup content = vr.findViewById(android.R.id.content);
        // The surface sits inside a wrapper group, not directly in android.R.id.content.
        assertSame(vr.MySurfaceView, ((ViewGroup) content.getChildAt(0)).getChildAt(0));
        // The first activity started during setup is the manage-overlay-permission screen.
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, shadowOf(vr).getNextStartedActivity().getAction());
    }
}
