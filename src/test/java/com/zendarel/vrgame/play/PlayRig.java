package com.zendarel.vrgame.play;

import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zendarel.vrgame.AppRig;
import com.zendarel.vrgame.R;

import org.robolectric.shadows.ShadowDialog;

import standin.Backend;
import standin.CloudGameServer;

/** What the play tests share: the VR list on the backend stand-in, a card found and tapped by its name, dialog texts. */
final class PlayRig {
    private PlayRig() {
    }

    private static CloudGameServer cloud;

    /** The headset as Android gives it: on Wi-Fi. */
    static void platform() {
        android.net.ConnectivityManager cm = (android.net.ConnectivityManager) org.robolectric.RuntimeEnvironment
                .getApplication().getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
        org.robolectric.Shadows.shadowOf(cm).setActiveNetworkInfo(org.robolectric.shadows.ShadowNetworkInfo.newInstance(
                android.net.NetworkInfo.DetailedState.CONNECTED, android.net.ConnectivityManager.TYPE_WIFI, 0, true,
                android.net.NetworkInfo.State.CONNECTED));
    }

    /**
     * The cloud-game servers' stand-in, started once for the JVM (the SDK keeps the address that it reads
     * first), reset for the test and taking only the app tokens that the backend issued.
     */
    static CloudGameServer cloud(Backend backend) throws Exception {
        if (cloud == null) {
            cloud = new CloudGameServer().begin();
            System.setProperty("lightplay.server", cloud.address());
        }
        cloud.reset();
        cloud.appTokens = backend.launch::issued;
        return cloud;
    }

    /** Runs the main looper, its clock going on 100 ms a turn, until the condition holds (20 s at most). */
    static void runUntil(String what, java.util.function.BooleanSupplier condition) {
        long until = System.currentTimeMillis() + 20_000;
        while (!condition.getAsBoolean()) {
            org.junit.Assert.assertTrue("timed out waiting: " + what, System.currentTimeMillis() < until);
            org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** A device with an H.264 decoder (the stream stand-in needs one). */
    static void decoder() {
        org.robolectric.shadows.ShadowMediaCodecList.addCodec(org.robolectric.shadows.MediaCodecInfoBuilder.newBuilder()
                .setName("OMX.test.avc.decoder").setCapabilities(org.robolectric.shadows.MediaCodecInfoBuilder
                        .CodecCapabilitiesBuilder.newBuilder()
                        .setMediaFormat(android.media.MediaFormat.createVideoFormat("video/avc", 1280, 720))
                        .setColorFormats(new int[]{android.media.MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface})
                        .build()).build());
    }

    /** Stands in for the platform once the play screen shows the stream: its surface is created and sized. */
    static void surfaceReady(Activity screen) {
        android.view.SurfaceView[] stream = new android.view.SurfaceView[1];
        runUntil("the stream's surface view", () -> (stream[0] = surfaceView(screen.getWindow().getDecorView())) != null);
        android.view.SurfaceHolder holder = stream[0].getHolder();
        for (android.view.SurfaceHolder.Callback cb : org.robolectric.Shadows.shadowOf(stream[0]).getFakeSurfaceHolder().getCallbacks()) {
            cb.surfaceCreated(holder);
            cb.surfaceChanged(holder, 0, 1280, 720);
        }
    }

    private static android.view.SurfaceView surfaceView(View view) {
        if (view instanceof android.view.SurfaceView) return (android.view.SurfaceView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                android.view.SurfaceView hit = surfaceView(((ViewGroup) view).getChildAt(i));
                if (hit != null) return hit;
            }
        }
        return null;
    }

    /** The cloud-game SDK's session ends with the test (its singletons outlive the test's app otherwise). */
    static void endSession() {
        if (com.draletro.core.SDKManager.hasInstance()) com.draletro.core.SDKManager.getInstance().uninit();
        org.robolectric.util.ReflectionHelpers.setStaticField(com.draletro.play.api.LightPlay.class, "mInstance", null);
        org.robolectric.util.ReflectionHelpers.setStaticField(com.draletro.play.api.LightPlayView.class, "mInstance", null);
    }

    /** The card of this game on the screen (its name label's card). */
    static View card(Activity screen, String name) {
        View[] found = new View[1];
        AppRig.idleUntil("card " + name, () -> (found[0] = find(screen.getWindow().getDecorView(), name)) != null);
        return found[0];
    }

    static void tap(Activity screen, String name) {
        AppRig.idleUntil("the list", () -> scrollTo(screen.getWindow().getDecorView(), name));
        card(screen, name).performClick();
    }

    /** Turns the list's pages and scrolls its row to this game's card, as a user swipes to it. */
    private static boolean scrollTo(View view, String name) {
        if (view instanceof RecyclerView && ((RecyclerView) view).getAdapter() instanceof com.zendarel.vrgame.adapter.VRListAdapter) {
            java.util.List<cn.telvebex.gamehall.model.bean.GameDetail> games =
                    org.robolectric.util.ReflectionHelpers.getField(((RecyclerView) view).getAdapter(), "gameList");
            for (int i = 0; i < games.size(); i++) {
                if (!name.equals(games.get(i).vrGameName)) continue;
                for (View v = view; v.getParent() instanceof View; v = (View) v.getParent()) {
                    if (v.getParent() instanceof android.support.v4.view.ViewPager) {
                        android.support.v4.view.ViewPager pager = (android.support.v4.view.ViewPager) v.getParent();
                        for (int page = 0; page < pager.getChildCount(); page++) {
                            if (pager.getChildAt(page) == v) pager.setCurrentItem(
                                    org.robolectric.util.ReflectionHelpers.<Integer>getField(v.getLayoutParams(), "position"), false);
                        }
                    }
                }
                ((RecyclerView) view).scrollToPosition(i);
                return true;
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (scrollTo(((ViewGroup) view).getChildAt(i), name)) return true;
            }
        }
        return false;
    }

    private static View find(View view, String name) {
        if (view.getId() == R.id.game_name_tv && view.isShown() && name.contentEquals(((TextView) view).getText())) {
            View item = view;
            while (item.getParent() instanceof View && !(item.getParent() instanceof RecyclerView)) item = (View) item.getParent();
            return item.getParent() instanceof RecyclerView ? item : null;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View hit = find(((ViewGroup) view).getChildAt(i), name);
                if (hit != null) return hit;
            }
        }
        return null;
    }

    /** The dialog on top once one shows whose texts contain this text. */
    static Dialog dialogWith(String text) {
        Dialog[] found = new Dialog[1];
        runUntil("dialog with " + text, () -> {
            Dialog d = ShadowDialog.getLatestDialog();
            if (d != null && d.isShowing() && texts(d.getWindow().getDecorView()).contains(text)) found[0] = d;
            return found[0] != null;
        });
        assertNotNull(found[0]);
        return found[0];
    }

    /** The texts that a view tree shows. */
    static String texts(View view) {
        StringBuilder out = new StringBuilder();
        collect(view, out);
        return out.toString();
    }

    private static void collect(View view, StringBuilder out) {
        if (!view.isShown()) return;
        if (view instanceof TextView) out.append(((TextView) view).getText()).append('\n');
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), out);
        }
    }

    /** Taps the view of a dialog that shows this text. */
    static void tapText(Dialog dialog, String text) {
        View hit = withText(dialog.getWindow().getDecorView(), text);
        assertNotNull("no \"" + text + "\" in the dialog", hit);
        hit.performClick();
    }

    static View withText(View view, String text) {
        if (view instanceof TextView && view.isShown() && text.contentEquals(((TextView) view).getText())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View hit = withText(((ViewGroup) view).getChildAt(i), text);
                if (hit != null) return hit;
            }
        }
        return null;
    }

    /** Like AppRig.next, with the main looper's clock going on (the countdown needs it). */
    static <T extends Activity> T nextScreen(Class<T> screen) {
        android.content.Intent[] started = new android.content.Intent[1];
        runUntil(screen.getSimpleName() + " started",
                () -> (started[0] = org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null
                        && started[0].getComponent() != null && started[0].getComponent().getClassName().equals(screen.getName()));
        T activity = org.robolectric.Robolectric.buildActivity(screen, started[0]).setup().get();
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        return activity;
    }

    /** An installed app with a launcher activity, as the package manager lists it. */
    static void installed(String packageName) {
        android.content.pm.PackageInfo game = new android.content.pm.PackageInfo();
        game.packageName = packageName;
        org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication().getPackageManager()).installPackage(game);
        android.content.pm.ResolveInfo launcher = new android.content.pm.ResolveInfo();
        launcher.activityInfo = new android.content.pm.ActivityInfo();
        launcher.activityInfo.packageName = packageName;
        launcher.activityInfo.name = packageName + ".MainActivity";
        org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(
                new android.content.Intent(android.content.Intent.ACTION_MAIN).addCategory(android.content.Intent.CATEGORY_LAUNCHER)
                        .setPackage(packageName), launcher);
    }
}
