package cn.telvebex.gamehall.ui.activity.cloud_runing_game;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.telephony.TelephonyManager;


import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The screens that the app starts, kept as Android keeps them: the one in front is resumed, the ones
 * under it are stopped, a finished one is destroyed. The network is Wi-Fi or mobile data as a test says.
 */
class Screens {
    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    /** The screens that are stopped (not visible). */
    private final Set<ActivityController<? extends Activity>> stopped = new HashSet<>();

    /**
     * Waits for the app to start a screen of this class (the clock going on 100 ms a turn) and brings
     * it to the front; one that runs already (singleTask) gets the intent, the ones above it close.
     */
    @SuppressWarnings("unchecked")
    <T extends Activity> T next(Class<T> screen) {
        Intent[] started = new Intent[1];
        runUntil(screen.getSimpleName() + " started",
                () -> (started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        assertEquals(screen.getName(), started[0].getComponent().getClassName());
        for (ActivityController<? extends Activity> running : stack) {
            if (running.get().getClass() != screen) continue;
            for (int i = stack.indexOf(running) + 1; i < stack.size(); i++) stack.get(i).get().finish();
            tidy(false);
            if (!stopped.contains(running)) running.pause();
            running.newIntent(started[0]);
            show(running);
            shadowOf(Looper.getMainLooper()).idle();
            return (T) running.get();
        }
        return open(screen, started[0]);
    }

    /** Runs the main looper, its clock going on 100 ms a turn, until the condition holds (20 s at most). */
    static void runUntil(String what, java.util.function.BooleanSupplier condition) {
        long until = System.currentTimeMillis() + 20_000;
        while (!condition.getAsBoolean()) {
            org.junit.Assert.assertTrue("timed out waiting: " + what, System.currentTimeMillis() < until);
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Starts a screen from an intent (a launcher tap or a link) in front of the others. */
    <T extends Activity> T open(Class<T> screen, Intent intent) {
        tidy();
        ActivityController<? extends Activity> under = stack.isEmpty() ? null : top();
        if (under != null) under.pause();
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
        if (under != null) hide(under);
        stack.add(controller);
        shadowOf(Looper.getMainLooper()).idle();
        return controller.get();
    }

    /** The screen in front, after the finished ones are gone and the one under them came back. */
    Activity front() {
        tidy();
        return top().get();
    }

    /** The screen goes off: the one in front pauses and stops; on again, it starts and resumes. */
    void screenOff() {
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        front();
        top().pause();
        hide(top());
        shadowOf(Looper.getMainLooper()).idle();
    }

    void screenOn() {
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
        show(top());
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void hide(ActivityController<? extends Activity> controller) {
        if (stopped.add(controller)) controller.stop();
    }

    private void show(ActivityController<? extends Activity> controller) {
        if (stopped.remove(controller)) controller.restart(); // onRestart and onStart
        controller.resume();
    }

    /** The user leaves: every screen goes, as when the task is removed. */
    void closeAll() {
        while (!stack.isEmpty()) {
            ActivityController<? extends Activity> controller = stack.remove(stack.size() - 1);
            if (!stopped.remove(controller)) controller.pause().stop();
            controller.destroy();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private ActivityController<? extends Activity> top() {
        return stack.get(stack.size() - 1);
    }

    private void tidy() {
        tidy(true);
    }

    /** The finished screens in front go; the one under them comes back unless the caller brings it. */
    private void tidy(boolean resumeTop) {
        boolean gone = false;
        while (!stack.isEmpty() && top().get().isFinishing()) {
            ActivityController<? extends Activity> finished = stack.remove(stack.size() - 1);
            if (!stopped.remove(finished)) finished.pause().stop();
            finished.destroy();
            gone = true;
        }
        if (gone && resumeTop && !stack.isEmpty()) show(top());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The device's connection: Wi-Fi, or 4G mobile data; the system tells the apps that listen. */
    static void network(boolean wifi, boolean announce) {
        ConnectivityManager cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        NetworkInfo info = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                wifi ? ConnectivityManager.TYPE_WIFI : ConnectivityManager.TYPE_MOBILE,
                wifi ? 0 : TelephonyManager.NETWORK_TYPE_LTE, true, NetworkInfo.State.CONNECTED);
        shadowOf(cm).setActiveNetworkInfo(info);
        if (announce) {
            RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
