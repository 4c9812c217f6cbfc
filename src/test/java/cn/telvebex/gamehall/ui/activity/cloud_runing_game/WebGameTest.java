package cn.telvebex.gamehall.ui.activity.cloud_runing_game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import cn.telvebex.gamehall.R;
import cn.telvebex.gamehall.model.bean.GameDetail;
import cn.telvebex.gamehall.model.bean.rsp.mine.UserVipInfoBeen;
import cn.telvebex.gamehall.util.clickplayutils.CloudGamePlayManager;

import com.google.gson.Gson;
import com.zendarel.vrgame.AppRig;
import com.zendarel.vrgame.activity.LoginActivity;
import com.zendarel.vrgame.activity.MainActivity;
import com.zendarel.vrgame.activity.SplashActvitiy;
import com.zendarel.vrgame.widget.PrivacyUpdateDialog;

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
    @Rule
    public AppRig app = new AppRig();
    private final Screens screens = new Screens();

    /** A user's sign-in from the launcher, on Wi-Fi: splash, login screen, phone and code; the main screen. */
    private MainActivity signIn(String phone) {
        Screens.network(true, false);
        screens.open(SplashActvitiy.class, new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER));
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog instanceof PrivacyUpdateDialog && dialog.isShowing()) {
            dialog.findViewById(com.zendarel.vrgame.R.id.btn_positive).performClick();
        }
        AppRig.typeAndLogin(screens.next(LoginActivity.class), phone, "123456");
        return screens.next(MainActivity.class);
    }

    /** The game's web screen, as the launch chain starts it. */
    private BaseCloudGameActivity play(String gameId, int type) throws Exception {
        GameDetail detail = new Gson().fromJson(app.backend.game(gameId).toString(), GameDetail.class);
        detail.cloudGameType = type;
        UserVipInfoBeen.ResultDataBean rights = new UserVipInfoBeen.ResultDataBean();
        rights.memberRights = new UserVipInfoBeen.ResultDataBean.MemberRightsBean();
        rights.memberRights.MemberType = 1;
        Intent intent = new Intent().putExtra("bundle", CloudGamePlayManager.setBundle(detail, rights, 4, 0));
        Class<? extends BaseCloudGameActivity> screen = "0".equals(detail.portrait) ? CloudGameLandSpaceWebActivity.class : CloudGameWebActivity.class;
        return screens.open(screen, intent);
    }

    private static ShadowWebView web(BaseCloudGameActivity game) {
        return shadowOf((WebView) game.findViewById(R.id.webView));
    }

    /** What the WebView fetches: the page that the stand-in serves at that address. */
    private static String fetch(String url) throws Exception {
        try (Scanner in = new Scanner(new URL(url).openStream(), "UTF-8")) {
            return in.useDelimiter("\\A").next();
        }
    }

    /** The WebView has the page: it tells the screen's client that the page finished loading. */
    private static void loaded(BaseCloudGameActivity game) {
        WebView webView = game.findViewById(R.id.webView);
        shadowOf(webView).getWebViewClient().onPageFinished(webView, shadowOf(webView).getLastLoadedUrl());
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String dialogText() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue("a dialog shows", dialog != null && dialog.isShowing());
        return ((TextView) dialog.findViewById(R.id.dialog_content_id)).getText().toString();
    }

    @Test
    public void anX86GameLoadsItsPageAndPlaysFromTheFirstFrame() throws Exception {
        signIn("13900170001");
        long userId = app.backend.userOf("13900170001").userId;
        BaseCloudGameActivity game = play("hall003", 3);

        String url = web(game).getLastLoadedUrl();
        assertTrue(url, url.startsWith(app.backend.url() + "webgame/hall003/index.html"));
        assertTrue(url, url.contains("userid=" + userId) && url.contains("memberLogin=false"));
        assertTrue("the stand-in serves the page", fetch(url).contains("网页三国"));

        loaded(game);
        assertEquals("startLatencyCallback('2000')", web(game).getLastEvaluatedJavascript());

        // The page's part: its id, resolutions, first frame and latency.
        JavaScriptInterface page = (JavaScriptInterface) web(game).getJavascriptInterface("AndroidNative");
        page.cloudIdInfo("cid-hall003");
        page.gameResolutions("[{\"id\":\"1\",\"name\":\"流畅\",\"defaultChoice\":\"NO\"},{\"id\":\"2\",\"name\":\"高清\",\"defaultChoice\":\"YES\"}]");
        page.firstFrameArrived("1");
        page.latency("40");
        idle();
        assertEquals(View.GONE, game.findViewById(R.id.loading_layout).getVisibility());
        assertEquals("40ms", ((TextView) game.findViewById(R.id.pingtv)).getText().toString());
    }
}
