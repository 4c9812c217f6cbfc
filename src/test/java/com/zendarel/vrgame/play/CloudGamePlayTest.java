/*
 * Plays a cloud game from a card of the VR list, end to end. AppRig signs in and steps through the
 * started activities; PlayRig taps cards and dialog texts and drives the play screen; a
 * CloudGameServer records the protobuf messages the app sends it. Setup gives the launch service
 * 100 free places and each new user 5 hours. Tests lower these values before tapping, to reach the
 * queue, the short-time warning or the used-up prompt. The usual chain runs from the start
 * animation to the loading screen to the play screen, and endSession runs after every test.
 */
package com.zendarel.vrgame.play;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import cn.telvebex.gamehall.ui.activity.cloud_runing_game.CloudGameAnimActivity;
import cn.telvebex.gamehall.ui.activity.cloud_runing_game.GameLoadingLandActivity;
import cn.telvebex.gamehall.ui.activity.cloud_runing_game.GamePlayTimeFinishLandActivity;
import cn.telvebex.gamehall.ui.activity.cloud_runing_game.LightPlayCloudGameLandActivity;
import cn.telvebex.gamehall.widget.dialog.BuyDialog;

import com.pb.Cloudgame;
import com.zendarel.vrgame.AppRig;
import com.zendarel.vrgame.R;
import com.zendarel.vrgame.activity.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import standin.Backend;
import standin.CloudGameServer;

/** A cloud game (vrGameType 1) from a card of the VR list: rights, launch, queue, play screen, time over. */
@RunWith(RobolectricTestRunner.class)
public class CloudGamePlayTest {
    /**
     * Records the messages the app sends and can be made to charge, as the time-over test does.
     */
    private CloudGameServer cloud;

    @Rule
    public AppRig app = new AppRig();

    @Before
    public void setUp() throws Exception {
        cloud = PlayRig.cloud(app.backend);
        app.backend.launch.places = 100;
        // 5 * 3600_000 ms is 5 hours, which the play screen counts down from 300 minutes.
        app.backend.newUserTime = 5 * 3600_000L;
        PlayRig.platform();
        PlayRig.decoder();
    }

    @After
    public void endSession() {
        PlayRig.endSession();
    }

    /** Signed in, a tap on the game's card; with no gamepad the start dialog asks first, and "start" goes on. */
    private MainActivity tapAndStart(String phone) {
        MainActivity main = AppRig.signIn(phone);
        PlayRig.tap(main, "星际穿越");
        Dialog ask = PlayRig.dialogWith(main.getString(R.string.gh_ui_main_engine_tip));
        ask.findViewById(R.id.yes_tv).performClick();
        return main;
    }

    /** From the loading screen to the play screen, its stream shown to the first frame. */
    private LightPlayCloudGameLandActivity playToFirstFrame() {
        LightPlayCloudGameLandActivity play = PlayRig.nextScreen(LightPlayCloudGameLandActivity.class);
        PlayRig.surfaceReady(play);
        TextView countdown = play.findViewById(R.id.record_time);
        // The countdown stays empty until the first frame, so its first text marks the stream as
        // shown.
        PlayRig.runUntil("the first frame and the countdown", () -> countdown.getText().length() > 0);
        return play;
    }

    @Test
    public void aCardPlaysTheCloudGameToItsFirstFrameWithTheUsersTimeCountingDown() throws Exception {
        tapAndStart("13800140001");
        AppRig.next(CloudGameAnimActivity.class);
        AppRig.next(GameLoadingLandActivity.class);
        LightPlayCloudGameLandActivity play = playToFirstFrame();

        // The launch carries the token that the backend gave this user.
        Cloudgame.CGReqLaunchGame launch = null;
        // If several launch requests arrive, the last one is kept.
        for (Cloudgame.CGMessage m : cloud.received) {
            if (m.getCmdtype() == Cloudgame.CmdType.ReqLaunchGame.getNumber()) launch = Cloudgame.CGReqLaunchGame.parseFrom(m.getPayload());
        }
        // The token must map to this user's id in the backend's launch table; the token itself
        // serves as the failure message.
        assertTrue(launch.getAppToken(), app.backend.launch.tokens.get(launch.getAppToken())
                == app.backend.usersByPhone.get("13800140001").userId);
        // The countdown starts from the user's 5 hours and runs.
        TextView countdown = play.findViewById(R.id.record_time);
        String first = countdown.getText().toString();
        // From 300 minutes the first reading is 300:00, or 299:ss if a second has already gone by.
        assertTrue(first, first.matches("(300|299):\\d\\d"));
        PlayRig.runUntil("the countdown runs", () -> !first.contentEquals(countdown.getText()));
    }

    @Test
    public void usedUpTimeOnlyOffersToBuy() {
        // With no time left, the tap ends in a prompt whose only way forward is buying.
        app.backend.newUserTime = 0;
        MainActivity main = tapAndStart("13800140002");
        Dialog prompt = PlayRig.dialogWith("剩余游戏时长已用完");
        PlayRig.tapText(prompt, "订购");
        AppRig.idleUntil("the buy dialog", () -> ShadowDialog.getLatestDialog() instanceof BuyDialog);
        // Buying starts no screen, and no user token is fetched.
        assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertFalse(app.backend.calls.contains("member/userLp/v1.0.0.6/getUserToken"));
    }

    /** With no free place, a start ends in the loading screen's queue, first in line. */
    private GameLoadingLandActivity queued(String phone) {
        // With zero free places, the start goes into the queue.
        app.backend.launch.places = 0;
        tapAndStart(phone);
        AppRig.next(CloudGameAnimActivity.class);
        GameLoadingLandActivity loading = AppRig.next(GameLoadingLandActivity.class);
        // Waits on the loading screen's texts until they show this user first in the queue.
        PlayRig.runUntil("the queue view", () -> PlayRig.texts(loading.getWindow().getDecorView()).contains("当前排队：1人"));
        return loading;
    }

    @Test
    public void aFullQueueShowsThePositionAndStartsTheGameOnceAPlaceFrees() {
        GameLoadingLandActivity loading = queued("13800140003");
        assertTrue(PlayRig.texts(loading.getWindow().getDecorView()).contains("开通会员"));
        // No user token is fetched while the user is queued.
        assertFalse(app.backend.calls.contains("member/userLp/v1.0.0.6/getUserToken"));

        // Freeing one place lets the queued start go on to the play screen without another tap.
        app.backend.launch.free(1);
        playToFirstFrame();
        assertTrue(app.backend.launch.waiting.isEmpty());
    }

    @Test
    public void backInTheQueueAsksFirstAndLeavingQuitsTheQueue() {
        GameLoadingLandActivity loading = queued("13800140006");
        loading.onBackPressed();
        Dialog ask = PlayRig.dialogWith(loading.getString(R.string.exit_game_tip));
        assertFalse("the queue stays while it asks", loading.isFinishing());
        // dialog_button2_id confirms leaving: the queue is left and the loading screen finishes.
        ask.findViewById(R.id.dialog_button2_id).performClick();
        PlayRig.runUntil("the queue left", () -> app.backend.launch.waiting.isEmpty() && loading.isFinishing());
    }

    @Test
    public void whenTheTimeRunsOutWithTimeLeftPlayAgainRelaunches() {
        // 60_000 ms is one minute, under the 15-minute mark, so a warning with a continue choice
        // comes before the start.
        app.backend.newUserTime = 60_000;
        tapAndStart("13800140004");
        PlayRig.tapText(PlayRig.dialogWith("剩余游戏时长不足15分钟"), "继续游戏");
        AppRig.next(CloudGameAnimActivity.class);
        AppRig.next(GameLoadingLandActivity.class);
        playToFirstFrame();
        // The countdown of the minute ends.
        GamePlayTimeFinishLandActivity over = PlayRig.nextScreen(GamePlayTimeFinishLandActivity.class);
        TextView again = over.findViewById(R.id.get_vip);
        PlayRig.runUntil("play again", () -> "再玩一次".contentEquals(again.getText()));
        assertTrue(PlayRig.texts(over.getWindow().getDecorView()).contains("本次游戏已结束"));
        again.performClick();
        // Play again leads straight to the loading screen, without the start animation.
        AppRig.next(GameLoadingLandActivity.class);
    }

    @Test
    public void whenTheServerEndsTheTimeWithNoneLeftBuyOpensTheBuyDialog() {
        tapAndStart("13800140005");
        AppRig.next(CloudGameAnimActivity.class);
        AppRig.next(GameLoadingLandActivity.class);
        playToFirstFrame();
        Backend.User user = app.backend.usersByPhone.get("13800140005");
        // The user's time is zeroed before the server's charge ends the session, so the time-over
        // screen offers buying.
        user.remainTime = 0;
        cloud.charge(0);
        GamePlayTimeFinishLandActivity over = PlayRig.nextScreen(GamePlayTimeFinishLandActivity.class);
        TextView buy = over.findViewById(R.id.get_vip);
        PlayRig.runUntil("buy", () -> "订购".contentEquals(buy.getText()));
        assertTrue(PlayRig.texts(over.getWindow().getDecorView()).contains("剩余游戏时长已用完"));
        buy.performClick();
        AppRig.idleUntil("the buy dialog", () -> ShadowDialog.getLatestDialog() instanceof BuyDialog);
        // Opening the buy dialog pays for no order.
        assertFalse(app.backend.orders.orders.values().stream().anyMatch(o -> o.paid));
    }
}
