package com.zendarel.vrgame.play;

import static cn.telvebex.gamehall.ui.activity.game.GameHallTest.home;
import static cn.telvebex.gamehall.ui.activity.game.GameHallTest.tap;
import static cn.telvebex.gamehall.ui.activity.game.GameHallTest.waitFor;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TextView;

import cn.telvebex.gamehall.ui.activity.cloud_runing_game.CloudGameAnimActivity;
import cn.telvebex.gamehall.ui.activity.cloud_runing_game.GameLoadingLandActivity;
import cn.telvebex.gamehall.ui.activity.cloud_runing_game.LightPlayCloudGameLandActivity;
import cn.telvebex.gamehall.ui.activity.game.GameActivity;
import cn.telvebex.gamehall.ui.activity.game_detail.GameDetailActivity;

import com.zendarel.vrgame.AppRig;
import com.zendarel.vrgame.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The play button of the game hall's detail (opened as a host app opens the hall): the cloud-game chain. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1400dp")
public class HallDetailPlayTest {
    @Rule
    public AppRig app = new AppRig();

    @Before
    public void setUp() throws Exception {
        // The server accepts only tokens issued by this test's backend. `app.backend` already
        // exists here because the AppRig rule wraps the @Before step.
        PlayRig.cloud(app.backend);
        PlayRig.platform();
        PlayRig.decoder();
    }

    @After
    public void endSession() {
        // Without this, the SDK's static instances would still point at this test's app during the
        // next test.
        PlayRig.endSession();
    }

    @Test
    public void playOnADetailRunsTheCloudGameToItsFirstFrame() {
        GameActivity home = home("13800150201", () -> { });
        waitFor(home, "大家在玩", "云游王者");
        tap(home, "云游王者", 0);
        GameDetailActivity detail = AppRig.next(GameDetailActivity.class);
        waitFor(detail, "开发商：示例工作室");
        detail.findViewById(R.id.detail_bottom_play_icon).performClick();
        AppRig.next(CloudGameAnimActivity.class);
        AppRig.next(GameLoadingLandActivity.class);
        // `nextScreen` is used rather than `AppRig.next` because the countdown only moves while
        // the main looper's clock advances.
        LightPlayCloudGameLandActivity play = PlayRig.nextScreen(LightPlayCloudGameLandActivity.class);
        // Robolectric creates no surface on its own, so the callbacks are fired here by hand at
        // 1280x720.
        PlayRig.surfaceReady(play);
        TextView countdown = play.findViewById(R.id.record_time);
        // An empty countdown means no first frame has arrived yet, and `runUntil` fails the test
        // after 20 s.
        PlayRig.runUntil("the first frame and the countdown", () -> countdown.getText().length() > 0);
    }
}
