/*
 * Plays a 5G cloud VR game from a card of the VR list. CloudVrService is bound through
 * Robolectric, so MainActivity and CloudVRGameActivity exchange events through the real service.
 * Whether a tap reaches the start dialog depends on the remaining time from the backend and on
 * whether the package that noloHome installs is present. The first test also follows the game's
 * end back to the main screen and checks that both activities unbind on destroy.
 */
package com.zendarel.vrgame.play;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageInfo;
import android.view.KeyEvent;

import androidx.test.platform.app.InstrumentationRegistry;

import cn.telvebex.gamehall.widget.dialog.BuyDialog;

import com.zendarel.vrgame.AppRig;
import com.zendarel.vrgame.R;
import com.zendarel.vrgame.activity.MainActivity;
import com.zendarel.vrgame.activity.cloudvr.CloudVRGameActivity;
import com.zendarel.vrgame.message.CloudVrService;
import com.zendarel.vrgame.widget.Start5GGameDialog;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

/** A 5G cloud VR game (vrGameType 2) from a card of the VR list: the rights rule, the start dialog, the game on the lightVR stand-in. */
@RunWith(RobolectricTestRunner.class)
public class CloudVrPlayTest {
    @Rule
    public AppRig app = new AppRig();

    @Before
    public void setUp() {
        PlayRig.platform();
        // The app's own service binds as Android binds it.
        Application application = RuntimeEnvironment.getApplication();
        shadowOf(application).setComponentNameAndServiceForBindService(new ComponentName(application, CloudVrService.class),
                Robolectric.setupService(CloudVrService.class).onBind(new Intent()));
    }

    /** NOLO HOME on the headset (the 6-DoF tracking that the 5G games need). */
    private static void noloHome() {
        // Only the package name is set; the test needs only that the package counts as installed.
        PackageInfo nolo = new PackageInfo();
        nolo.packageName = "com.belvonix.nolohome.core";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(nolo);
    }

    @Test
    public void underAQuarterHourTheGameGoesOnAndItsEndReQueriesTheTime() {
        // Ten minutes is under the 15-minute mark, so the short-time warning comes before the
        // start dialog.
        app.backend.newUserTime = 10 * 60_000L;
        noloHome();
        MainActivity main = AppRig.signIn("13800150001");
        PlayRig.tap(main, "深海探险");
        PlayRig.tapText(PlayRig.dialogWith("剩余游戏时长不足15分钟"), "继续游戏");
        Dialog start = PlayRig.dialogWith("云VR游戏占用较大网络资源，建议在35Mbps以上带宽环境游戏");
        assertTrue(start instanceof Start5GGameDialog);
        start.findViewById(R.id.yes_tv).performClick();
        CloudVRGameActivity game = AppRig.next(CloudVRGameActivity.class);
        // The card's game id travels to the game in the intent.
        assertEquals("vr002", game.getIntent().getStringExtra("gameId"));

        // The player leaves the game; the main screen hears of its end and asks for the time again.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
        // After two seconds the game is still running, so it closes only when the player leaves.
        assertFalse(game.isFinishing());
        // Zeroed before leaving, so the main screen's re-query finds no time and shows the used-up
        // prompt.
        app.backend.usersByPhone.get("13800150001").remainTime = 0;
        // Cleared so that the check below sees only the calls made after the game ends.
        app.backend.calls.clear();
        game.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        PlayRig.runUntil("the game closes", game::isFinishing);
        Dialog prompt = PlayRig.dialogWith("剩余游戏时长已用完");
        assertTrue(app.backend.calls.contains("member/memberights/v1.0.1.5/queryMemberRightsAndTime"));
        PlayRig.tapText(prompt, "订购");
        AppRig.idleUntil("the buy dialog", () -> ShadowDialog.getLatestDialog() instanceof BuyDialog);

        // Both screens let go of the service when they end.
        InstrumentationRegistry.getInstrumentation().callActivityOnDestroy(main);
        InstrumentationRegistry.getInstrumentation().callActivityOnDestroy(game);
        List<ServiceConnection> unbound = shadowOf(RuntimeEnvironment.getApplication()).getUnboundServiceConnections();
        // serviceConnection is private and read by reflection; each activity's own connection must
        // be among the unbound ones.
        assertTrue(unbound.contains(ReflectionHelpers.getField(main, "serviceConnection")));
        assertTrue(unbound.contains(ReflectionHelpers.getField(game, "serviceConnection")));
    }

    @Test
    public void usedUpTimeOnlyOffersToBuy() {
        app.backend.newUserTime = 0;
        // The package is present, so the used-up time alone is what stops the start.
        noloHome();
        MainActivity main = AppRig.signIn("13800150002");
        PlayRig.tap(main, "深海探险");
        PlayRig.tapText(PlayRig.dialogWith("剩余游戏时长已用完"), "订购");
        AppRig.idleUntil("the buy dialog", () -> ShadowDialog.getLatestDialog() instanceof BuyDialog);
        // No game screen is started.
        assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void withoutSixDofTrackingTheHeadsetIsNotSupported() {
        // There is plenty of time but no tracking package, so the tap stops at a tip that is not
        // the start dialog.
        app.backend.newUserTime = 5 * 3600_000L;
        MainActivity main = AppRig.signIn("13800150003");
        PlayRig.tap(main, "深海探险");
        Dialog tip = PlayRig.dialogWith("当前接入设备暂不支持，敬请期待");
        assertFalse(tip instanceof Start5GGameDialog);
        assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
