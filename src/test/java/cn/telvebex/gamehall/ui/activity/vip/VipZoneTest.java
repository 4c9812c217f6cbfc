/*
 * Robolectric tests that sign a user in through the hall's home screen, then build VIP screens
 * straight from intents and check the texts they show. Each test waits for home to show the phone
 * number and its list heading before a VIP screen starts, so the signed-in user exists first.
 * start fills in the component and runs the activity through setup. The "more" lists are reached
 * by tapping a link and taking the next started activity from AppRig; the HTML viewer is checked
 * through the WebView shadow's last loaded data.
 */
package cn.telvebex.gamehall.ui.activity.vip;

import static cn.telvebex.gamehall.ui.activity.game.GameHallTest.home;
import static cn.telvebex.gamehall.ui.activity.game.GameHallTest.tap;
import static cn.telvebex.gamehall.ui.activity.game.GameHallTest.waitFor;
import static com.zendarel.vrgame.AppRig.next;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import cn.telvebex.gamehall.ui.activity.web.LocalWebSiteActivity;

import com.zendarel.vrgame.AppRig;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The screens nothing in the code starts (VIP zone, its two "more" lists, the local HTML viewer), started
 * by Android from an intent with the extras their code reads, for the host's signed-in user.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1400dp")
public class VipZoneTest {
    /**
     * The rig runs as a rule around every test; next, imported from it, is used below to fetch the
     * activity that a tap started.
     */
    @Rule
    public AppRig app = new AppRig();

    /**
     * Sets the intent's component to the screen class against the test application, so an Intent
     * carrying only extras is enough, then runs it through create, start and resume with setup and
     * returns the instance.
     */
    private static <T extends android.app.Activity> T start(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent.setClass(RuntimeEnvironment.getApplication(), screen)).setup().get();
    }

    @Test
    public void theVipZoneShowsItsListsAndItsMoreListsOpen() {
        // Waiting until home shows this number and the heading makes sure sign-in has finished
        // before the VIP screen opens.
        waitFor(home("13800150101", () -> { }), "13800150101", "大家在玩");
        VipGameActivity zone = start(VipGameActivity.class, new Intent());
        waitFor(zone, "云游王者", "街机格斗", "X86赛车", "查看更多 ›", "会员动作", "会员网页", "网页三国", "即将上线", "机甲前哨");
        // Index 0 picks the first of the several "查看更多 ›" links; index 1 below picks the second,
        // and the expected texts tell the two lists apart.
        tap(zone, "查看更多 ›", 0);
        JVipFragmentMoreGameActivity newest = next(JVipFragmentMoreGameActivity.class);
        waitFor(newest, "X86赛车", "X86仙侠", "H5消除", "网页三国", "街机格斗", "云游王者");
        // The zone is still resumed after the first tap, so the second link is tapped on it
        // directly, without going back.
        tap(zone, "查看更多 ›", 1);
        waitFor(next(JVipFragmentMoreGameActivity.class), "即将上线", "2027-03-01", "云端棋局");
    }

    @Test
    public void theOlderMoreListShowsTheNewestTheComingAndAClassifysGames() {
        waitFor(home("13800150102", () -> { }), "13800150102", "大家在玩");
        // gameType 0 and 1 pick two different lists; className with classId alone lists that
        // class's games, and adding gameType 2 also puts the class name itself among the expected
        // texts.
        waitFor(start(VipFragmentMoreGameActivity.class, new Intent().putExtra("gameType", 0)), "X86赛车", "H5消除", "街机格斗");
        waitFor(start(VipFragmentMoreGameActivity.class, new Intent().putExtra("gameType", 1)), "即将上线");
        waitFor(start(VipFragmentMoreGameActivity.class, new Intent().putExtra("className", "会员网页").putExtra("classId", "12")),
                "网页三国", "H5消除");
        waitFor(start(VipFragmentMoreGameActivity.class, new Intent().putExtra("gameType", 2).putExtra("className", "会员网页")
                .putExtra("classId", "12")), "会员网页", "网页三国", "H5消除");
    }

    @Test
    public void theLocalHtmlViewerShowsItsTitleAndLoadsItsContent() {
        String page = "<html><body><h1>活动规则</h1></body></html>";
        LocalWebSiteActivity viewer = start(LocalWebSiteActivity.class,
                new Intent().putExtra("WEB_TITLE", "活动规则").putExtra("WEB_CONTENT", page));
        waitFor(viewer, "活动规则");
        WebView web = viewer.findViewById(cn.telvebex.gamehall.R.id.webView);
        // The shadow records the last loadData call, so equality shows that WEB_CONTENT reached
        // the WebView unchanged.
        assertEquals(page, shadowOf(web).getLastLoadData().data);
    }
}
