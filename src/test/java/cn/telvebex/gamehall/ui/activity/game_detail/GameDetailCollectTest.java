/*
 * Drives the game hall's detail screen under Robolectric against the AppRig rule's backend. It
 * covers opening a game from a home row, toggling its collect icon, the VIP band's way to the
 * cashier, and the detail's video article in the viewer, where a like and a collect are made and
 * undone. Each test signs in through home with a phone number and a login callback. An empty phone
 * leaves no user, so the first collect tap runs the callback, which puts a user into MiguGameSdk.
 * The helpers read which mipmap an ImageView shows and count backend requests by path, so a test
 * can wait on icons and check how many requests went out.
 */
package cn.telvebex.gamehall.ui.activity.game_detail;

import static cn.telvebex.gamehall.ui.activity.game.GameHallTest.home;
import static cn.telvebex.gamehall.ui.activity.game.GameHallTest.tap;
import static cn.telvebex.gamehall.ui.activity.game.GameHallTest.waitFor;
import static com.zendarel.vrgame.AppRig.idleUntil;
import static com.zendarel.vrgame.AppRig.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import androidx.test.platform.app.InstrumentationRegistry;

import cn.telvebex.gamehall.R;
import cn.telvebex.gamehall.sdk.MiguGameInfo;
import cn.telvebex.gamehall.sdk.MiguGameSdk;
import cn.telvebex.gamehall.ui.activity.article.ArticleMediaDetailActivity;
import cn.telvebex.gamehall.ui.activity.game.GameActivity;
import cn.telvebex.gamehall.ui.activity.vip.VipActivity;
import cn.telvebex.gamehall.widget.video.AutoPlayShortVideo;

import com.shuyu.gsyvideoplayer.video.base.GSYVideoView;

import com.zendarel.vrgame.AppRig;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;

/** A game detail's collect, its VIP band, its articles and the article viewer's like and collect, on the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1400dp") // a tall screen: the detail shows all its sections
public class GameDetailCollectTest {
    /**
     * A fresh rule for each test method; app.backend.calls records the path of each request in
     * order.
     */
    @Rule
    public AppRig app = new AppRig();

    /** The detail of 云游王者 from the home's nth row that shows it (a row takes one tap a second). */
    private GameDetailActivity detail(GameActivity home, int nth) {
        // Both texts must show before the tap, so the row and the game's card have loaded.
        waitFor(home, "大家在玩", "云游王者");
        // nth picks among the occurrences of the name on the home: 0 is the first row's card, 1
        // the next row that also lists this game.
        tap(home, "云游王者", nth);
        // Takes the next screen the app started as the detail, then waits for its title and
        // developer line so its data has arrived.
        GameDetailActivity detail = next(GameDetailActivity.class);
        waitFor(detail, "云游王者", "开发商：示例工作室");
        return detail;
    }

    private static int icon(Activity screen, int id) {
        // Asks the drawable's shadow which resource built it, so tests compare R.mipmap ids
        // instead of bitmaps.
        return shadowOf(((ImageView) screen.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    private static void waitForIcon(Activity screen, int id, int icon) {
        // Keeps idling until the icon matches; the entry name in the label tells a timed-out wait
        // which icon it expected.
        idleUntil("icon " + screen.getResources().getResourceEntryName(icon), () -> icon(screen, id) == icon);
    }

    /** How many times the backend stand-in was called on this path. */
    private long calls(String path) {
        // Counts exact matches only, so one collect plus its undoing on the same path gives 2.
        return app.backend.calls.stream().filter(path::equals).count();
    }

    /** A later tap: the buttons ignore one within a second of the last (or of the start). */
    private static void later() {
        // Advancing the main looper's clock by one second moves past the window in which the
        // buttons drop a tap, so the next tap counts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @Test
    public void collectTogglesAndASecondOpeningShowsIt() {
        GameActivity home = home("13800220001", () -> { });
        GameDetailActivity detail = detail(home, 0);
        // A new user starts with the game uncollected.
        assertEquals(R.mipmap.game_uncollect, icon(detail, R.id.detail_collect_icon));
        tap(detail, "收藏", 0);
        waitForIcon(detail, R.id.detail_collect_icon, R.mipmap.game_collect);
        // The second detail opens from another row after the first one finished, so its collected
        // icon has to come from the saved state and not from the first screen.
        detail.finish();
        GameDetailActivity again = detail(home, 1); // from the 动作 row
        waitForIcon(again, R.id.detail_collect_icon, R.mipmap.game_collect);
        // Tapping again undoes the collect, so the user ends as it started.
        tap(again, "收藏", 0);
        waitForIcon(again, R.id.detail_collect_icon, R.mipmap.game_uncollect);
    }

    @Test
    public void aMemberGamesVipBandOpensTheCashierForAUserWhoIsNotVip() {
        GameDetailActivity detail = detail(home("13800220005", () -> { }), 0);
        // The band shows only when the user is not VIP; this phone number is not given VIP here.
        waitFor(detail, "开通会员");
        tap(detail, "开通会员", 0);
        next(VipActivity.class);
    }

    /** The viewer of the detail's video article (its like and collect bar shows with a video). */
    private static ArticleMediaDetailActivity viewer(GameDetailActivity detail) {
        // Waits for both article titles, then opens the update article, the one with the video.
        waitFor(detail, "云游王者新手攻略", "云游王者版本更新");
        tap(detail, "云游王者版本更新", 0);
        return next(ArticleMediaDetailActivity.class);
    }

    @Test
    public void theDetailsArticlesOpenInTheViewerWithTheirCounts() {
        ArticleMediaDetailActivity viewer = viewer(detail(home("13800220002", () -> { }), 0));
        // Waits for the viewer's detail request, so the counts read next come from the fetch and
        // not from the list's item.
        idleUntil("the article fetched", () -> app.backend.calls.contains("game/article/v9.1.0/queryDetailById"));
        // The like and collect counts; the like-and-collect test raises them to 6 and 2 and brings
        // them back.
        waitFor(viewer, "资讯", "云游王者版本更新", "5", "1");
    }

    /** Waits for the video to play and its bar to fade out, then taps the video as a user does to bring the bar back. */
    private static void tapPlayingVideo(ArticleMediaDetailActivity viewer) {
        AutoPlayShortVideo video = viewer.findViewById(R.id.video);
        // Waits until the player is shown and in the playing state before the bar can fade.
        idleUntil("the video shown and playing", () -> video.isShown() && video.getCurrentState() == GSYVideoView.CURRENT_STATE_PLAYING);
        // Four seconds of looper time let the bar hide itself.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        View surface = video.findViewById(R.id.surface_container);
        long t = SystemClock.uptimeMillis();
        // A down and an up with the same time and spot (5, 5) make a plain tap on the surface,
        // which shows the bar again.
        surface.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
        surface.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 5, 5, 0));
    }

    @Test
    public void aVideoArticlesCoverFliesInThenItsVideoPlaysAndATapBringsBackItsBar() {
        ArticleMediaDetailActivity viewer = viewer(detail(home("13800220006", () -> { }), 0));
        tapPlayingVideo(viewer);
        // The cover's entry animation has to have ended before the video took over.
        assertTrue(viewer.isEnterAnimFinish());
        waitFor(viewer, "返回", "点赞", "收藏");
    }

    @Test
    public void aLikeAndACollectInTheViewerStayOnReopening() {
        GameDetailActivity detail = detail(home("13800220003", () -> { }), 0);
        ArticleMediaDetailActivity viewer = viewer(detail);
        // The counts must have loaded before the taps, or the rise to 6 and 2 would not be
        // measured from 5 and 1.
        waitFor(viewer, "5", "1");
        tapPlayingVideo(viewer);
        tap(viewer, "点赞", 0);
        // A like turns the thumb icon to icon_likeed, and a collect turns the star to
        // article_collect; each tap raises its count by one.
        waitForIcon(viewer, R.id.support_imageView, R.mipmap.icon_likeed);
        tap(viewer, "收藏", 0);
        waitForIcon(viewer, R.id.collect_imageView, R.mipmap.article_collect);
        waitFor(viewer, "6", "2");
        viewer.finish();
        // Without this second, the tap that reopens the article would fall inside the ignore
        // window of the last tap.
        later();
        ArticleMediaDetailActivity again = viewer(detail); // the detail's list still has the old counts: the viewer fetches
        waitFor(again, "6", "2");
        waitForIcon(again, R.id.support_imageView, R.mipmap.icon_likeed);
        waitForIcon(again, R.id.collect_imageView, R.mipmap.article_collect);
        // undone (the other tests read the counts)
        tapPlayingVideo(again);
        // The viewer comes back with the bar hidden again, so it is tapped first; the two taps
        // reverse the icons and bring the counts back to 5 and 1.
        tap(again, "点赞", 0);
        waitForIcon(again, R.id.support_imageView, R.mipmap.icon_good);
        tap(again, "收藏", 0);
        waitForIcon(again, R.id.collect_imageView, R.mipmap.article_uncollect);
        waitFor(again, "5", "1");
    }

    @Test
    public void aCollectWithNoUserAsksTheHostAndGoesOutOnceSignedIn() {
        // A one-element array, so the lambda can record that it ran.
        boolean[] asked = new boolean[1];
        // No phone means no user, so the collect tap has to go through the host's login; the
        // callback plays the host and sets a signed-in user.
        GameDetailActivity detail = detail(home("", () -> {
            asked[0] = true;
            MiguGameInfo signedIn = new MiguGameInfo();
            signedIn.setPhone("13800220004");
            MiguGameSdk.setMiguGameInfo(signedIn);
        }), 0);
        // The callback runs inside this tap, before the assertion below; the collect then goes out
        // as the new user.
        tap(detail, "收藏", 0);
        assertTrue("the host's login callback was asked", asked[0]);
        waitForIcon(detail, R.id.detail_collect_icon, R.mipmap.game_collect);
        // Idling a second lets any further collect request arrive before the count, so exactly one
        // is seen.
        later();
        assertEquals(1, calls("game/gameDetail/v9.2.1/collectGame"));
    }

    @Test
    public void aGameCollectedBeforeTheSignInStaysUncollectedOnceUndoneAndThePageComesBack() {
        String phone = "13800220005";
        GameActivity hall = home(phone, () -> { });
        GameDetailActivity first = detail(hall, 0);
        // The first user collects the game before signing out.
        tap(first, "收藏", 0);
        waitForIcon(first, R.id.detail_collect_icon, R.mipmap.game_collect);
        InstrumentationRegistry.getInstrumentation().callActivityOnDestroy(hall); // the hall closes: signed out
        boolean[] asked = new boolean[1];
        // The same phone number signs in again through the login callback.
        GameDetailActivity detail = detail(home("", () -> {
            asked[0] = true;
            MiguGameInfo signedIn = new MiguGameInfo();
            signedIn.setPhone(phone);
            MiguGameSdk.setMiguGameInfo(signedIn);
        }), 0);
        tap(detail, "收藏", 0);
        assertTrue("the host's login callback was asked", asked[0]);
        // The game is already collected for this user, so the icon turns collected and no collect
        // request is sent again.
        waitForIcon(detail, R.id.detail_collect_icon, R.mipmap.game_collect);
        assertEquals("no second collect", 1, calls("game/gameDetail/v9.2.1/collectGame"));
        tap(detail, "收藏", 0);
        waitForIcon(detail, R.id.detail_collect_icon, R.mipmap.game_uncollect);
        // The count before the resume, so the wait below can see a new rights request.
        long rightsAsked = calls("member/memberights/v1.0.1.5/queryMemberRightsAndTime");
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(detail);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(detail); // asks the rights again and refills the bar
        idleUntil("the rights asked again", () -> calls("member/memberights/v1.0.1.5/queryMemberRightsAndTime") > rightsAsked);
        // Then a full second of wall time is idled, so the bar's refill after the rights answer
        // has finished before the icon is read.
        long settled = System.currentTimeMillis() + 1000;
        idleUntil("the refill", () -> System.currentTimeMillis() > settled);
        // The refill must not bring back the collected state of the earlier sign-in.
        assertEquals(R.mipmap.game_uncollect, icon(detail, R.id.detail_collect_icon));
        // One request from the first user's collect and one from the undoing; the tap after the
        // sign-in sent none.
        assertEquals("a collect and its undoing", 2, calls("game/gameDetail/v9.2.1/collectGame"));
    }
}
