/*
 * Drives the web cloud-game screens end to end under Robolectric. Each test signs a user in
 * through the splash and login screens, then opens a gameplay deep link that passes through the
 * main, animation and loading screens to a web game activity. It then plays the page's side by
 * calling that screen's JavaScript bridge directly. Results are read from the shadow WebView (last
 * loaded URL, last evaluated script), the latest dialog, view texts, the rig's backend call and
 * event logs, and the BI log file. Screens holds every activity a test opens, so the after-hook
 * closes them all before the next test runs.
 */
package cn.telvebex.gamehall.ui.activity.cloud_runing_game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import cn.telvebex.gamehall.R;
import cn.telvebex.gamehall.widget.CloudChangeDialog;

import com.zendarel.vrgame.AppRig;
import com.zendarel.vrgame.activity.LoginActivity;
import com.zendarel.vrgame.activity.MainActivity;
import com.zendarel.vrgame.activity.SplashActvitiy;
import com.zendarel.vrgame.widget.PrivacyUpdateDialog;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

import java.net.URL;
import java.util.Scanner;

/** Web, x86 and H5 cloud games (cloud types 3 and 6) on the web game screens, with the stand-in's pages. */
@RunWith(RobolectricTestRunner.class)
public class WebGameTest {
    /**
     * The rule gives each test its backend, which is read here for user ids, game data, recorded
     * calls and launch events.
     */
    @Rule
    public AppRig app = new AppRig();
    /**
     * Activities are taken from this in the order the app starts them, so each next(type) call
     * must name the screen that actually comes next in the chain.
     */
    private final Screens screens = new Screens();

    @After
    public void leave() {
        // Closing every screen after each test keeps one test's activities and dialogs out of the
        // next.
        screens.closeAll();
    }

    /** A user's sign-in from the launcher, on Wi-Fi: splash, login screen, phone and code; the main screen. */
    private MainActivity signIn(String phone) {
        // Wi-Fi comes first here, so a later network(false, true) is a switch from Wi-Fi to mobile
        // data, which the 4G test depends on.
        Screens.network(true, false);
        screens.open(SplashActvitiy.class, new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER));
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The privacy dialog may or may not appear, so it is accepted only when it is showing;
        // sign-in works either way.
        if (dialog instanceof PrivacyUpdateDialog && dialog.isShowing()) {
            dialog.findViewById(com.zendarel.vrgame.R.id.btn_positive).performClick();
        }
        AppRig.typeAndLogin(screens.next(LoginActivity.class), phone, "123456");
        return screens.next(MainActivity.class);
    }

    /** A gameplay link for the game: the splash hands it to the main screen, which runs the launch chain to the web screen. */
    private BaseCloudGameActivity play(String gameId) throws Exception {
        // The link carries only the game id, so which web screen opens depends on the backend's
        // data for that game.
        screens.open(SplashActvitiy.class, new Intent(Intent.ACTION_VIEW, Uri.parse("vrgame://gameplay?gameid=" + gameId)));
        screens.next(MainActivity.class);
        screens.next(CloudGameAnimActivity.class);
        screens.next(GameLoadingLandActivity.class);
        // For example, a game whose "portrait" field is "0" expects CloudGameLandSpaceWebActivity;
        // any other value expects CloudGameWebActivity, including a missing field, for which
        // optString gives "".
        boolean land = "0".equals(app.backend.game(gameId).optString("portrait"));
        Class<? extends BaseCloudGameActivity> screen = land ? CloudGameLandSpaceWebActivity.class : CloudGameWebActivity.class;
        return screens.next(screen);
    }

    private static ShadowWebView web(BaseCloudGameActivity game) {
        // The shadow exposes what the activity loaded, evaluated and registered on its WebView,
        // without a real browser.
        return shadowOf((WebView) game.findViewById(R.id.webView));
    }

    /** What the WebView fetches: the page that the stand-in serves at that address. */
    private static String fetch(String url) throws Exception {
        try (Scanner in = new Scanner(new URL(url).openStream(), "UTF-8")) {
            // The "\A" delimiter makes next() return the whole stream as one token; an empty page
            // would throw NoSuchElementException.
            return in.useDelimiter("\\A").next();
        }
    }

    /** The WebView has the page: it tells the screen's client that the page finished loading. */
    private static void loaded(BaseCloudGameActivity game) {
        WebView webView = game.findViewById(R.id.webView);
        // The shadow WebView does not run page loads, so the screen's own client is told the load
        // finished, using the last loaded URL.
        shadowOf(webView).getWebViewClient().onPageFinished(webView, shadowOf(webView).getLastLoadedUrl());
        idle();
    }

    private static void idle() {
        // Runs every task due now on the paused main looper; it does not move the clock, so
        // delayed work stays pending.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String dialogText() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue("a dialog shows", dialog != null && dialog.isShowing());
        // Reads the message of the most recent dialog only, so it must run right after that dialog
        // appears.
        return ((TextView) dialog.findViewById(R.id.dialog_content_id)).getText().toString();
    }

    @Test
    public void anX86GameLoadsItsPageAndPlaysFromTheFirstFrame() throws Exception {
        signIn("13900170001");
        long userId = app.backend.userOf("13900170001").userId;
        BaseCloudGameActivity game = play("hall003");

        String url = web(game).getLastLoadedUrl();
        assertTrue(url, url.startsWith(app.backend.url() + "webgame/hall003/index.html"));
        // startsWith on the path allows these and any other query parameters to follow it in any
        // order.
        assertTrue(url, url.contains("userid=" + userId) && url.contains("memberLogin=false"));
        assertTrue("the stand-in serves the page", fetch(url).contains("网页三国"));

        loaded(game);
        // The finished load alone makes the screen start the page's latency callbacks.
        assertEquals("startLatencyCallback('2000')", web(game).getLastEvaluatedJavascript());

        // The page's part: its id, resolutions, first frame and latency.
        JavaScriptInterface page = (JavaScriptInterface) web(game).getJavascriptInterface("AndroidNative");
        page.cloudIdInfo("cid-hall003");
        // Three resolutions, with id "2" marked as the default; the later pick of the entry named
        // "超清" must send id "1".
        page.gameResolutions("[{\"id\":\"1\",\"name\":\"超清\",\"defaultChoice\":\"NO\"},{\"id\":\"2\",\"name\":\"高清\",\"defaultChoice\":\"YES\"},"
                + "{\"id\":\"3\",\"name\":\"标清\",\"defaultChoice\":\"NO\"}]");
        page.firstFrameArrived("1");
        page.latency("40");
        idle();
        // The first frame hides the loading layout, and the latency "40" shows with an "ms"
        // suffix.
        assertEquals(View.GONE, game.findViewById(R.id.loading_layout).getVisibility());
        assertEquals("40ms", ((TextView) game.findViewById(R.id.pingtv)).getText().toString());

        // The page finds the picture stutters; the user opens the settings and picks 超清.
        page.cloudGameInfo("{\"code\":\"10\",\"msg\":\"网络不佳\"}");
        idle();
        assertEquals("画面卡顿？可切换清晰度", ((TextView) game.findViewById(R.id.resolution_text)).getText().toString());
        game.findViewById(R.id.resolution_click_btn).performClick();
        idle();
        Dialog settings = ShadowDialog.getLatestDialog();
        assertTrue(settings instanceof CloudChangeDialog && settings.isShowing());
        // The settings dialog's entries are found by their text under its decor view.
        click(settings.getWindow().getDecorView(), "超清");
        assertEquals("changeResolution('1')", web(game).getLastEvaluatedJavascript());
        assertTrue("the settings close", !settings.isShowing());
    }

    @Test
    public void aPageErrorBeforeTheFirstFrameShowsTheErrorAndExitCloses() throws Exception {
        signIn("13900170002");
        BaseCloudGameActivity game = play("hall004");
        loaded(game);
        JavaScriptInterface page = (JavaScriptInterface) web(game).getJavascriptInterface("AndroidNative");
        page.cloudIdInfo("cid-hall004");
        // The error comes before any firstFrameArrived. The raw message must reach both the error
        // dialog flow and the BI log.
        page.cloudGameErr("{\"code\":\"5\",\"msg\":\"实例启动失败\"}");
        idle();
        assertEquals("游戏运行出错，请稍后再试", dialogText());
        assertEquals("求助", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_button2_id)).getText().toString());
        assertTrue("the error is kept for BI", biRecords().contains("实例启动失败"));

        // In this error dialog, button1 exits: the game finishes and the main screen from sign-in
        // is in front again.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_button1_id).performClick();
        idle();
        assertTrue("the game closes", game.isFinishing());
        assertTrue(screens.front() instanceof MainActivity);
    }

    @Test
    public void anX86GameWithoutAFirstFrameTimesOut() throws Exception {
        signIn("13900170003");
        BaseCloudGameActivity game = play("hall003");
        loaded(game);
        // Moves the clock 61 seconds and runs what falls due. With no first frame, the screen's
        // timeout fires within that span and shows the same error dialog.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(61));
        assertEquals("游戏运行出错，请稍后再试", dialogText());
    }

    @Test
    public void anH5GameGetsItsStartAddressAndReportsItsStream() throws Exception {
        signIn("13900170004");
        long userId = app.backend.userOf("13900170004").userId;
        BaseCloudGameActivity game = play("hall005");

        // Here the address is waited for, not read at once as in the x86 tests.
        AppRig.idleUntil("the page loads", () -> web(game).getLastLoadedUrl() != null);
        String url = web(game).getLastLoadedUrl();
        // Compared exactly: the path, then userId and source=1, in that order.
        assertEquals(app.backend.url() + "webgame/hall005/index.html?userId=" + userId + "&source=1", url);
        assertTrue("the stand-in serves the page", fetch(url).contains("X86仙侠"));
        // Stream start and stop are looked up in the backend's launch events by game id and event
        // name.
        AppRig.idleUntil("stream start reported", () -> reported("hall005", "StreamingStarted"));

        game.onBackPressed();
        idle();
        assertEquals("确定要退出游戏吗？", dialogText());
        // In the exit confirmation, button2 confirms, unlike the error dialog where button1
        // leaves.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_button2_id).performClick();
        idle();
        assertTrue("the game closes", game.isFinishing());
        AppRig.idleUntil("stream stop reported", () -> reported("hall005", "StreamingStopped"));
    }

    @Test
    public void wifiTo4GAsksToGoOnAndScreenOffPausesTheGame() throws Exception {
        signIn("13900170005");
        BaseCloudGameActivity game = play("hall003");
        loaded(game);
        JavaScriptInterface page = (JavaScriptInterface) web(game).getJavascriptInterface("AndroidNative");
        page.firstFrameArrived("1");
        idle();

        Screens.network(false, true);
        // The warning shows straight after the switch, without idling the looper.
        assertEquals("当前网络已从WiFi切换到4G，继续游戏将消耗流量", dialogText());
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_button2_id).performClick();
        idle();
        // Going on over mobile data sends clientInfo(1) to the page and logs "network_0" for BI.
        assertEquals("clientInfo(1)", web(game).getLastEvaluatedJavascript());
        assertTrue("the switch is kept for BI", biRecords().contains("network_0"));

        // Screen off and on reach the page as background and foreground events, logged as "resign"
        // and "resume".
        screens.screenOff();
        assertEquals("sendAppEvent('background')", web(game).getLastEvaluatedJavascript());
        screens.screenOn();
        assertEquals("sendAppEvent('foreground')", web(game).getLastEvaluatedJavascript());
        assertTrue("background and foreground are kept for BI", biRecords().contains("\"resign\"") && biRecords().contains("\"resume\""));
    }

    @Test
    public void aDualLineGameThatFailsOnX86SwitchesToLineOne() throws Exception {
        signIn("13900170006");
        BaseCloudGameActivity game = play("hall020");
        assertTrue(web(game).getLastLoadedUrl().startsWith(app.backend.url() + "webgame/hall020/index.html?line=3&time="));
        loaded(game);
        // Clearing the log leaves only calls made after the failure for the checks below.
        app.backend.calls.clear();

        // The x86 line fails before its first frame: the game asks for line 1, closes and the switch screen takes over.
        JavaScriptInterface page = (JavaScriptInterface) web(game).getJavascriptInterface("AndroidNative");
        // The error that shows a dialog for a single-line game here starts a line switch and opens
        // the switch screen.
        page.cloudGameErr("{\"code\":\"5\",\"msg\":\"实例启动失败\"}");
        CircuitLandGameActivity circuit = screens.next(CircuitLandGameActivity.class);
        assertTrue(app.backend.calls.contains("user/gameQueueUp/v1.0.0.4/lineSwtich"));
        assertEquals("finishGame()", web(game).getLastEvaluatedJavascript());
        // The screen waits for the page's answer to finishGame(); only after "finished" comes back
        // does the x86 screen close.
        web(game).getLastEvaluatedJavascriptCallback().onReceiveValue("\"finished\"");
        idle();
        assertTrue("the x86 game closes", game.isFinishing());
        assertEquals("双线武侠", ((TextView) circuit.findViewById(R.id.game_name)).getText().toString());

        // The relaunch on line 1 (Arm): rights, then the save status of that line; no screen of the tree plays it.
        Screens.runUntil("the relaunch", () -> circuit.isFinishing());
        // The call log is the failure message, so a missing call shows what was called instead.
        assertTrue(app.backend.calls.toString(), app.backend.calls.containsAll(java.util.Arrays.asList(
                "member/memberights/v1.0.1.5/queryMemberRightsAndTime", "member/memberights/v1.0.0.9/queryUnLoginUserRights",
                "gameArchive/v1/archiveStatus")));
        assertTrue(screens.front() instanceof MainActivity);
    }

    /** Whether the app reported this stream event of the game to the backend. */
    private boolean reported(String gameId, String event) {
        // Any matching event counts; order and repeats are not checked.
        for (org.json.JSONObject report : app.backend.launch.events) {
            if (gameId.equals(report.optString("gameId")) && event.equals(report.optString("event"))) return true;
        }
        return false;
    }

    /** Taps the view that shows this text. */
    private static void click(View root, String text) {
        View view = find(root, text);
        assertTrue("shows " + text, view != null);
        while (!view.isClickable() || !view.hasOnClickListeners()) view = (View) view.getParent();
        view.performClick();
        idle();
    }

    private static View find(View view, String text) {
        // Exact match via contentEquals, unlike the trailing match used in GameHallTest.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return view;
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            // Depth-first: the first match in child order wins.
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = find(group.getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The BI records that the app keeps for upload. */
    private static String biRecords() throws Exception {
        // A missing log file throws FileNotFoundException, which fails the test.
        java.io.File file = new java.io.File(org.robolectric.RuntimeEnvironment.getApplication().getFilesDir(), "bi_info.log");
        try (Scanner in = new Scanner(file, "UTF-8")) {
            return in.useDelimiter("\\A").next();
        }
    }
}
