package com.zendarel.vrgame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import cn.telvebex.gamehall.util.miguSdk.MiguSdkUtils;

import com.liulishuo.okdownload.OkDownloadProvider;
import com.zendarel.vrgame.activity.LoginActivity;
import com.zendarel.vrgame.activity.MainActivity;
import com.zendarel.vrgame.activity.SplashActvitiy;
import com.zendarel.vrgame.widget.PrivacyUpdateDialog;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.function.BooleanSupplier;

import standin.Backend;
import standin.PushServer;

/**
 * What the app's job tests share: the push and backend stand-ins on this machine, with the settings
 * pointed at them; the main looper run until a condition holds; screens started from the intents that
 * the app sends; a sign-in as a user does it.
 */
public class AppRig extends ExternalResource {
    // One of each for the JVM: the app's singletons keep the addresses that they read first.
    private static PushServer sharedPush;
    private static Backend sharedBackend;
    public PushServer push;
    public Backend backend;

    @Override
    protected void before() throws Throwable {
        if (sharedBackend == null) {
            sharedPush = new PushServer().begin();
            sharedBackend = new Backend(sharedPush);
            System.setProperty("gamehall.push", "ws://127.0.0.1:" + sharedPush.getPort());
            System.setProperty("gamehall.server", sharedBackend.url());
        }
        push = sharedPush;
        backend = sharedBackend;
        // Android starts OkDownload's provider (the manifest's) with the app; Robolectric leaves it to the test.
        Robolectric.setupContentProvider(OkDownloadProvider.class, "com.zendarel.vrgame.com.liulishuo.okdownload");
        backend.stopped.clear();
        backend.calls.clear();
        MiguSdkUtils.getInstance().userId = 0;
        MiguSdkUtils.getInstance().phone = "";
        MiguSdkUtils.getInstance().setUserInfo(null);
    }

    /** Runs the main looper until the condition holds (10 s at most). */
    public static void idleUntil(String what, BooleanSupplier condition) {
        long until = System.currentTimeMillis() + 10_000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            assertTrue("timed out waiting: " + what, System.currentTimeMillis() < until);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Waits for the app to start a screen of this class, and starts it as Android does. */
    public static <T extends Activity> T next(Class<T> screen) {
        Intent[] started = new Intent[1];
        idleUntil(screen.getSimpleName() + " started", () -> (started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        assertEquals(screen.getName(), started[0].getComponent().getClassName());
        T activity = Robolectric.buildActivity(screen, started[0]).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** The launcher's tap on the app: the splash, with the privacy dialog agreed to if it shows. */
    public static SplashActvitiy launch() {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        SplashActvitiy splash = Robolectric.buildActivity(SplashActvitiy.class, launcher).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog instanceof PrivacyUpdateDialog && dialog.isShowing()) {
            dialog.findViewById(R.id.btn_positive).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }
        return splash;
    }

    /** Types a phone and a code on the login screen and taps login. */
    public static void typeAndLogin(LoginActivity login, String phone, String code) {
        ((EditText) login.findViewById(R.id.phone_et)).setText(phone);
        ((EditText) login.findViewById(R.id.sms_et)).setText(code);
        login.findViewById(R.id.login_tv).performClick();
    }

    /** A new user's sign-in from the launcher: splash, login screen, phone and code; the main screen. */
    public static MainActivity signIn(String phone) {
        launch();
        typeAndLogin(next(LoginActivity.class), phone, "123456");
        return next(MainActivity.class);
    }
}
