/*
 * Opens the app's launcher activity, or the activity that handles -Dstart.uri, under Robolectric
 * while a push server and a backend run locally. It then advances the main looper's clock and
 * prints each shown window's texts and the latest toast. Last, it saves the display as
 * target/start/screen.png. Settings arrive as system properties: start.uri, start.qualifiers and
 * start.idleMs.
 */
package com.zendarel.vrgame.start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;


import java.io.File;
import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import standin.Backend;
import standin.PushServer;

/**
 * `mvn -Pstart test`: the app's launcher activity (or with -Dstart.uri=..., the activity that the manifest gives
 * for that link) under Robolectric, with the push and backend stand-ins
 * running on this machine; prints what is on screen, saves a PNG.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    @Test
    public void start() throws Exception {
        PushServer push = new PushServer().begin();
        // The app reads these properties for its push and server addresses, which point it at the
        // two local servers.
        System.setProperty("gamehall.push", "ws://127.0.0.1:" + push.getPort());
        Backend backend = new Backend(push);
        System.setProperty("gamehall.server", backend.url());
        Application app = RuntimeEnvironment.getApplication(); // manifest's <application android:name>, onCreate() run
        System.out.println("[start] application: " + app.getClass().getName());

        String uri = System.getProperty("start.uri", ""); // a link (e.g. vrgame://gameplay?gameid=vr001) instead of the launcher's tap
        // No link means the launcher's MAIN/LAUNCHER intent; a link becomes a BROWSABLE VIEW
        // intent, as a browser sends.
        Intent q = uri.isEmpty() ? new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                : new Intent(Intent.ACTION_VIEW, Uri.parse(uri)).addCategory(Intent.CATEGORY_BROWSABLE);
        // Limiting the query to the app's own package keeps other packages' activities out.
        q.setPackage(app.getPackageName());
        List<ResolveInfo> found = app.getPackageManager().queryIntentActivities(q, 0);
        if (found.isEmpty()) throw new AssertionError("no activity in the manifest for " + q);
        // The first match is taken when several activities answer the intent.
        String name = found.get(0).activityInfo.name;
        System.out.println("[start] " + (uri.isEmpty() ? "launcher activity: " : uri + " opens ") + name);

        String qualifiers = System.getProperty("start.qualifiers"); // e.g. w411dp-h891dp-xxhdpi (default 320x470 mdpi)
        // Applied after resolving but before the activity is built, so the activity is created
        // with this screen configuration.
        if (qualifiers != null && !qualifiers.isEmpty()) RuntimeEnvironment.setQualifiers(qualifiers);

        // The query intent is reused with an explicit class, so the activity still sees the link's
        // data and categories.
        Intent launch = q.setClassName(app.getPackageName(), name).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // setup drives the activity through creation up to resumed and visible.
        Activity activity = Robolectric.buildActivity(Class.forName(name).asSubclass(Activity.class), launch)
                .setup().get();
        long idleMs = Long.getLong("start.idleMs", 1000);
        // Moves the looper's clock forward, so posted work and timers due within idleMs run; work
        // on other threads is not waited for.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(idleMs)); // posted work and short timers
        System.out.println("[start] on screen after " + idleMs + " ms (" + activity.getClass().getSimpleName() + "):");

        for (String line : Screen.texts()) System.out.println("[start]   " + line);
        // Only the latest toast is reported; earlier ones are not printed.
        if (ShadowToast.getLatestToast() != null) {
            System.out.println("[start]   toast: " + ShadowToast.getTextOfLatestToast());
        }
        Bitmap screen = Screen.capture();
        File png = Screen.savePng(screen, "target/start/screen.png");
        System.out.println("[start] screenshot " + screen.getWidth() + "x" + screen.getHeight() + ": " + png);
    }
}
