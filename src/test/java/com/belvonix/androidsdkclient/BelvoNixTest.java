/*
 * Checks that the BelvoNix client finds the NoloService package, binds the service and sends an
 * authentication request that the service refuses. The test installs a package entry, routes
 * bindService for that component to the binder of a NoloService built in the test, then opens the
 * server from a plain activity and drains the main looper so the bind and its callbacks run.
 */
package com.belvonix.androidsdkclient;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.pm.PackageInfo;

import com.belvonix.nolohome.core.NoloService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

/** libBelvoNix.so is absent: robolectric.properties instruments BelvoNix, which makes its loadLibrary a no-op. */
@RunWith(RobolectricTestRunner.class)
public class BelvoNixTest {

    @Test
    public void clientBindsNoloServiceAndAsksForAuthentication() {
        Application app = RuntimeEnvironment.getApplication();
        PackageInfo noloHome = new PackageInfo();
        noloHome.packageName = "com.belvonix.nolohome.core";
        // Installing a PackageInfo with this package name makes the service's package visible to
        // the package manager.
        shadowOf(app.getPackageManager()).installPackage(noloHome);
        // Binding to this exact component returns the binder of the NoloService created here, so
        // the client talks to in-process service code.
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName("com.belvonix.nolohome.core", "com.belvonix.nolohome.core.NoloService"),
                new NoloService().onBind(null));
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();

        BelvoNix nolo = BelvoNix.getInstance(game);
        nolo.setAppKey("GAME_APP_KEY");
        nolo.openServer();
        // Bind results arrive on the main looper; without idling it, neither the startup flag nor
        // the service's log entry would be there yet.
        ShadowLooper.idleMainLooper();

        assertTrue(nolo.isStartUpNoloHome());
        boolean refused = false;
        // The refusal shows only in the service's log, so every NoloService entry is scanned for
        // the exact message naming this app's package.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("NoloService")) {
            refused |= item.msg.equals("authenticate " + app.getPackageName() + ": refused");
        }
        assertTrue(refused);
    }
}
