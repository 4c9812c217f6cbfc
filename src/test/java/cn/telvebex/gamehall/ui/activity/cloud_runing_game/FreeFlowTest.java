/*
 * Runs one user's path from the game hall's home screen to a dual-line game on 4G mobile data. It
 * checks the mobile-data prompt, the order of the screens that follow, the two backend calls for
 * the user's code and free-flow package, and finally the free_flow mark in the game's settings
 * dialog. AppRig provides the app and its backend; Screens follows the started activities.
 */
package cn.telvebex.gamehall.ui.activity.cloud_runing_game;

import static cn.telvebex.gamehall.ui.activity.game.GameHallTest.home;
import static cn.telvebex.gamehall.ui.activity.game.GameHallTest.tap;
import static cn.telvebex.gamehall.ui.activity.game.GameHallTest.tapMoreOf;
import static cn.telvebex.gamehall.ui.activity.game.GameHallTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import cn.telvebex.gamehall.R;
import cn.telvebex.gamehall.ui.activity.game.GameActivity;
import cn.telvebex.gamehall.ui.activity.game.GameAttachFragmentMoreGameActivity;
import cn.telvebex.gamehall.ui.activity.game_detail.GameDetailActivity;
import cn.telvebex.gamehall.widget.CloudChangeDialog;

import com.zendarel.vrgame.AppRig;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * The free-flow check: from the game hall's home (its start-up parameters turn the check on), on 4G, a
 * dual-line game asks for the user's pseudo code and free-flow package before it starts; the game's
 * settings then show whether its traffic is free.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1400dp")
public class FreeFlowTest {
    /**
     * Provides the backend whose data the test seeds and whose recorded call paths it checks.
     */
    @Rule
    public AppRig app = new AppRig();
    /**
     * Follows each started screen, pausing and stopping the ones beneath it as Android does.
     */
    private final Screens screens = new Screens();

    @Test
    public void onMobileDataAUserWithAFreeFlowPackagePlaysWithFreeTraffic() {
        // 4G mobile data, set quietly: no connectivity broadcast is sent.
        Screens.network(false, false);
        // Keyed by the user id that the backend holds for this phone number, so the free-flow
        // lookup finds an entry for this user.
        app.backend.webGames.freeFlow.put(app.backend.userOf("13900170011").userId, "50");
        GameActivity hall = home("13900170011", () -> { });
        waitFor(hall, "网页", "网页三国");
        tapMoreOf(hall, "网页");
        GameAttachFragmentMoreGameActivity web = AppRig.next(GameAttachFragmentMoreGameActivity.class);
        waitFor(web, "双线武侠");
        tap(web, "双线武侠", 0);
        GameDetailActivity detail = AppRig.next(GameDetailActivity.class);
        waitFor(detail, "双线武侠");
        // The click goes straight to the play icon's view, with no search by text.
        detail.findViewById(R.id.detail_bottom_play_icon).performClick();

        // Mobile data: the app says so before the game starts.
        Screens.runUntil("the mobile data prompt", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        // Polls with the clock moving forward until a dialog is showing, because the prompt
        // appears after asynchronous work.
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertEquals("您当前非wifi网络\n请注意流量消耗~", ((TextView) prompt.findViewById(R.id.dialog_content_id)).getText().toString());
        // The second button goes on to start the game, as the screens awaited next show.
        prompt.findViewById(R.id.dialog_button2_id).performClick();
        // Each call waits for the next started activity and asserts its class, so this fixes the
        // order: animation, loading, then the game.
        screens.next(CloudGameAnimActivity.class);
        screens.next(GameLoadingLandActivity.class);
        BaseCloudGameActivity game = screens.next(CloudGameLandSpaceWebActivity.class);
        // On failure the message lists every path the backend was asked for.
        assertTrue(app.backend.calls.toString(), app.backend.calls.contains("openapi/wabpGetUseInfo")
                && app.backend.calls.contains("member/freeFlow/v9.0.0/hasOrderFreeFlow"));

        // In the game, the settings show that the traffic is free.
        WebView webView = game.findViewById(R.id.webView);
        // The page bridge is the object the game registered with its WebView under
        // "AndroidNative"; the test calls it as the game page would.
        JavaScriptInterface page = (JavaScriptInterface) shadowOf(webView).getJavascriptInterface("AndroidNative");
        page.firstFrameArrived("1");
        page.cloudGameInfo("{\"code\":\"10\",\"msg\":\"网络不佳\"}");
        // Runs the UI work the bridge calls posted before the button is used.
        shadowOf(Looper.getMainLooper()).idle();
        game.findViewById(R.id.resolution_click_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog settings = ShadowDialog.getLatestDialog();
        assertTrue(settings instanceof CloudChangeDialog && settings.isShowing());
        // A visible free_flow view is the settings' sign that this user's traffic is free.
        assertEquals(View.VISIBLE, settings.findViewById(R.id.free_flow).getVisibility());
    }
}
