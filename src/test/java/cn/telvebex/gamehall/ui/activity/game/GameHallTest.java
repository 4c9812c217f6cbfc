/*
 * Tests the game hall home as an embedding app opens it through the SDK: init, a login callback,
 * then a start call carrying an optional phone. Screens are checked by walking the visible view
 * tree for texts, and taps land on views that are also found by text; both match a wanted string
 * as a suffix of the shown text. Waits advance the main looper's clock in small steps while real
 * time passes, so replies delivered from other threads can arrive. Some tests switch the backend's
 * floors through the hall.floors system property, which the after-hook clears for the next test.
 */
package cn.telvebex.gamehall.ui.activity.game;

import static com.zendarel.vrgame.AppRig.idleUntil;
import static com.zendarel.vrgame.AppRig.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.telvebex.gamehall.config.GlobalAboutGames;
import cn.telvebex.gamehall.sdk.LoginCallback;
import cn.telvebex.gamehall.sdk.MiguGameInfo;
import cn.telvebex.gamehall.sdk.MiguGameSdk;
import cn.telvebex.gamehall.ui.activity.article.ArticleMediaDetailActivity;
import cn.telvebex.gamehall.ui.activity.game_detail.GameDetailActivity;
import cn.telvebex.gamehall.ui.activity.search.DeveloperDetailActivity;
import cn.telvebex.gamehall.ui.activity.subject.SubjectDetailActivity;
import cn.telvebex.gamehall.widget.image.RoundGameImageView;

import com.zendarel.vrgame.AppRig;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The game hall's home, opened as a host app opens it (MiguGameSdk), on the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1400dp") // a tall screen: the lists show all their rows
public class GameHallTest {
    /**
     * Provides the backend, with its users, call log and data, and the push service whose URL the
     * start-up parameters must carry.
     */
    @Rule
    public AppRig app = new AppRig();

    @After
    public void floors() {
        // Clearing in the after-hook resets the floor mode even when a test fails part-way.
        System.clearProperty("hall.floors");
    }

    /** The host's part: init, its login callback, startMiguGamePlay with its user's phone (or none). */
    public static GameActivity home(String phone, LoginCallback login) {
        // The SDK is initialised with the test application before the callback is set and the
        // start call is made; the start must open GameActivity, which next returns.
        MiguGameSdk.init(RuntimeEnvironment.getApplication());
        MiguGameSdk.setLoginCallBack(login);
        MiguGameInfo info = new MiguGameInfo();
        // An empty phone means no signed-in user, which the VIP test relies on.
        info.setPhone(phone);
        MiguGameSdk.startMiguGamePlay(info);
        return next(GameActivity.class);
    }

    /** The texts shown in a screen, in layout order. */
    public static List<String> texts(Activity screen) {
        List<String> out = new ArrayList<>();
        collect(screen.getWindow().getDecorView(), out);
        return out;
    }

    private static void collect(View v, List<String> out) {
        // Hidden views are skipped together with all their children, so only on-screen texts are
        // collected.
        if (!v.isShown()) return;
        // Empty texts are dropped and kept ones trimmed, so surrounding spaces never affect
        // matching.
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) out.add(((TextView) v).getText().toString().trim());
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), out);
        }
    }

    /** Runs the main looper, its clock too (frames, delayed posts), until the texts show (10 s at most). */
    public static void waitFor(Activity screen, String... shown) {
        // The 10-second limit is wall time. Each pass advances the looper clock 50 ms and then
        // sleeps 20 ms so that work from background threads can deliver.
        long until = System.currentTimeMillis() + 10_000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            List<String> texts = texts(screen);
            boolean all = true;
            // Each wanted string must end some shown text: "abc" matches a shown "xabc" but not
            // "abcx".
            for (String s : shown) all &= texts.stream().anyMatch(t -> t.endsWith(s));
            if (all) return;
            // The limit is checked only after a failed match, and the message lists everything
            // shown to help locate the cause.
            assertTrue("timed out waiting: " + String.join(", ", shown) + " on " + screen.getClass().getSimpleName()
                    + ", shown: " + texts, System.currentTimeMillis() < until);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // An interruption fails the test instead of being swallowed.
                throw new AssertionError(e);
            }
        }
    }

    /** A tap on the shown text (its nearest clickable view takes it); nth counts equal texts. */
    public static void tap(Activity screen, String text, int nth) {
        List<View> found = new ArrayList<>();
        find(screen.getWindow().getDecorView(), text, found);
        // nth counts from zero, so nth 0 needs at least one match.
        assertTrue("no " + text + " on " + screen.getClass().getSimpleName() + ": " + texts(screen), found.size() > nth);
        View v = found.get(nth);
        while (!v.hasOnClickListeners() && v.getParent() instanceof View) v = (View) v.getParent();
        v.performClick();
    }

    private static void find(View v, String text, List<View> found) {
        if (!v.isShown()) return;
        // Suffix match, so a search for "预约" also finds "已预约".
        if (v instanceof TextView && ((TextView) v).getText().toString().trim().endsWith(text)) found.add(v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) find(((ViewGroup) v).getChildAt(i), text, found);
        }
    }


    /** A tap on the first item of the list under a floor's title. */
    public static void tapFirstUnder(Activity screen, String title) {
        List<View> found = new ArrayList<>();
        find(screen.getWindow().getDecorView(), title, found);
        assertTrue("no " + title + ": " + texts(screen), !found.isEmpty());
        // The title's grandparent is taken as the floor's row, whose first RecyclerView holds the
        // items.
        View row = (View) found.get(0).getParent().getParent();
        RecyclerView list = first(row, RecyclerView.class);
        // Child 0 is the first laid-out item, not necessarily adapter position 0.
        list.getChildAt(0).performClick();
    }

    /** A tap on a floor's (or a classify row's) "view all". */
    public static void tapMoreOf(Activity screen, String title) {
        List<View> found = new ArrayList<>();
        find(screen.getWindow().getDecorView(), title, found);
        assertTrue("no " + title + ": " + texts(screen), !found.isEmpty());
        ((View) found.get(0).getParent()).findViewById(cn.telvebex.gamehall.R.id.list_more_ll).performClick();
    }

    /** A tap on the icon of the game of this name. */
    public static void tapIcon(Activity screen, String name) {
        List<View> found = new ArrayList<>();
        find(screen.getWindow().getDecorView(), name, found);
        assertTrue("no " + name + ": " + texts(screen), !found.isEmpty());
        View v = found.get(0);
        RoundGameImageView icon = null;
        while (icon == null && v.getParent() instanceof View) icon = first(v = (View) v.getParent(), RoundGameImageView.class);
        icon.performClick();
    }

    public static <T extends View> T first(View v, Class<T> type) {
        // Pre-order search: the view itself comes before its children, and null means nothing
        // matched.
        if (type.isInstance(v)) return type.cast(v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T t = first(((ViewGroup) v).getChildAt(i), type);
                if (t != null) return t;
            }
        }
        return null;
    }

    public static void waitForToast(String text) {
        // String.valueOf turns a missing toast into "null", so the comparison never throws.
        idleUntil("toast " + text, () -> text.equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
    }

    @Test
    public void theHostsUserSignsInAndEachFloorFills() {
        GameActivity home = home("13800150001", () -> { });
        // One wait covers the user's phone, the membership banner, and each floor's title with
        // sample games.
        waitFor(home, "13800150001", "成为会员，畅享专属特权", "大家在玩", "云游王者", "限免跑酷", "免费期至2029-12-31",
                "新品上架", "X86赛车", "近期热门", "精选专题", "动作", "网页三国", "X86仙侠");
        assertTrue(app.backend.usersByPhone.containsKey("13800150001"));
        // the start-up parameters gave the game hall its push address, and the x86 start its own time
        assertEquals(app.push.url(), GlobalAboutGames.getInstance().websocketUrl);
        assertEquals(60, GlobalAboutGames.getInstance().x86OverTime);
    }

    @Test
    public void aSecondStartAppliesTheCachedStartUpParametersBeforeTheReply() {
        // Cleared so that the wait below proves the first start set the address.
        GlobalAboutGames.getInstance().websocketUrl = null;
        home("", () -> { });
        idleUntil("the start-up parameters", () -> app.push.url().equals(GlobalAboutGames.getInstance().websocketUrl));
        GlobalAboutGames.getInstance().websocketUrl = null;
        // The activity is only created and the looper is not idled, so no reply can arrive; the
        // address must come from the parameters cached by the first start.
        Robolectric.buildActivity(GameActivity.class).create(); // the main looper waits: no reply yet
        assertEquals(app.push.url(), GlobalAboutGames.getInstance().websocketUrl);
    }

    @Test
    public void withoutAPhoneOpeningVipAsksTheHostToSignIn() {
        // An array cell lets the lambda record the call.
        boolean[] asked = new boolean[1];
        GameActivity home = home("", () -> {
            // Acts as the host's sign-in: it records the call and hands the SDK a user with a
            // phone, and the home then shows that user.
            asked[0] = true;
            MiguGameInfo signedIn = new MiguGameInfo();
            signedIn.setPhone("13800150002");
            MiguGameSdk.setMiguGameInfo(signedIn);
        });
        waitFor(home, "大家在玩", "开通");
        // Before sign-in, no shown text contains the phone's prefix.
        assertTrue(texts(home).stream().noneMatch(t -> t.contains("1380015")));
        tap(home, "开通", 0);
        assertTrue("the host's login callback was asked", asked[0]);
        waitFor(home, "13800150002", "成为会员，畅享专属特权");
    }

    @Test
    public void aFailedFloorListShowsItsState() {
        // With hall.floors set to "none", the floor list fails and only the failure toast is
        // expected.
        System.setProperty("hall.floors", "none");
        home("13800150003", () -> { });
        idleUntil("the failure toast", () -> "获取数据失败".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
    }

    @Test
    public void recommendMoreOpensTheWholeList() {
        GameActivity home = home("13800150004", () -> { });
        waitFor(home, "大家在玩", "街机格斗");
        // The first "查看全部" on the home belongs to the floor whose whole list opens in
        // RecommendListActivity.
        tap(home, "查看全部", 0);
        RecommendListActivity list = next(RecommendListActivity.class);
        waitFor(list, "云游王者", "街机格斗", "网页三国", "H5消除", "X86仙侠");
    }

    @Test
    public void aGamesDetailShowsItsInfoPicturesRecommendedAndDeveloperGames() {
        GameActivity home = home("13800150005", () -> { });
        waitFor(home, "大家在玩", "云游王者");
        tap(home, "云游王者", 0);
        GameDetailActivity detail = next(GameDetailActivity.class);
        waitFor(detail, "云游王者", "开发商：示例工作室", "动作,冒险", "街机格斗", "网页三国", "X86仙侠");
        // Opening a detail also fetches that game's articles.
        assertTrue(app.backend.calls.contains("game/gameDetail/v9.2.1/getGameArticles"));
        detail.findViewById(cn.telvebex.gamehall.R.id.detail_game_developer_more_layout).performClick();
        DeveloperDetailActivity developer = next(DeveloperDetailActivity.class);
        waitFor(developer, "示例工作室", "街机格斗");
        // a tap on the first of its two pictures opens the viewer there
        RecyclerView gallery = detail.findViewById(cn.telvebex.gamehall.R.id.detail_game_gallery_layout);
        // Index 1 skips the gallery's empty head item at index 0.
        View picture = first(gallery.getChildAt(1), android.widget.ImageView.class); // after the empty head
        while (!picture.hasOnClickListeners()) picture = (View) picture.getParent();
        picture.performClick();
        // "1/2" shows the viewer opened on the first of two pictures.
        waitFor(next(ArticleMediaDetailActivity.class), "1/2");
    }

    @Test
    public void aComingGameIsSubscribedAndUnsubscribed() {
        GameActivity home = home("13800150006", () -> { });
        waitFor(home, "新品上架", "即将上线");
        // The icon, not the name text, opens the detail, so tapIcon climbs from the name to the
        // icon.
        tapIcon(home, "即将上线");
        GameDetailActivity detail = next(GameDetailActivity.class);
        waitFor(detail, "即将上线", "计划上架时间: 03月01日", "预约");
        tap(detail, "预约", 0);
        waitForToast("预约成功，游戏上线时会通知您");
        waitFor(detail, "已预约");
        detail.finish();
        // One second on the looper clock keeps the second tap on the icon from being dropped as a
        // double tap.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // a later tap: the icon ignores double taps
        // the backend keeps it: the detail opened again shows it subscribed
        tapIcon(home, "即将上线");
        GameDetailActivity again = next(GameDetailActivity.class);
        waitFor(again, "已预约");
        tap(again, "已预约", 0);
        waitForToast("已取消预约");
        waitFor(again, "预约");
    }

    @Test
    public void aSubjectOpensItsDetailAndItsPictureIsSaved() throws Exception {
        GameActivity home = home("13800150007", () -> { });
        waitFor(home, "精选专题");
        tapFirstUnder(home, "精选专题");
        SubjectDetailActivity subject = next(SubjectDetailActivity.class);
        waitFor(subject, "动作精选", "动作精选：编辑为你挑选的游戏", "云游王者", "街机格斗");
        assertTrue(app.backend.calls.contains("h5/province/v1.0.1.0/querySubjectDetail"));
        View picture = subject.findViewById(cn.telvebex.gamehall.R.id.subject_detail_pic);
        picture.performClick();
        ArticleMediaDetailActivity viewer = next(ArticleMediaDetailActivity.class);
        // Storage permissions are granted after the viewer opens and before the save is tapped.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        File saved = new File(Environment.getExternalStorageDirectory(), "miguplayPicture/subject1.png");
        // Deleting any earlier file makes the length check below prove a fresh save.
        saved.delete();
        tap(viewer, "保存", 0);
        idleUntil("the picture saved", () -> saved.length() > 0);
        idleUntil("the download reported", () -> app.backend.calls.contains("report/clientReport/v9.2.0/keyBehaviorReport"));
    }

    @Test
    public void subjectAndClassifyMoreOpenTheirWholeLists() {
        GameActivity home = home("13800150008", () -> { });
        waitFor(home, "精选专题", "动作", "X86赛车");
        tapMoreOf(home, "精选专题");
        GameAttachFragmentMoreGameActivity subjects = next(GameAttachFragmentMoreGameActivity.class);
        // Counts adapter items rather than laid-out rows; at least 12 subjects must arrive.
        idleUntil("12 subjects", () -> first(subjects.getWindow().getDecorView(), RecyclerView.class).getAdapter().getItemCount() >= 12);
        subjects.finish();
        // The home shows only part of this classify row, and the whole list opens in the same
        // activity as the subjects.
        tapMoreOf(home, "动作"); // 7 games, 6 shown
        GameAttachFragmentMoreGameActivity classify = next(GameAttachFragmentMoreGameActivity.class);
        waitFor(classify, "动作", "云游王者", "限免跑酷");
    }

    @Test
    public void aHomeOfSubjectsLoadsItsNextPageAtTheEnd() {
        System.setProperty("hall.floors", "subjectFloors");
        GameActivity home = home("13800150009", () -> { });
        RecyclerView floors = home.findViewById(cn.telvebex.gamehall.R.id.swipe_target_extra);
        RecyclerView[] subjects = new RecyclerView[1];
        idleUntil("the first page of subjects", () -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            // Until at least two floors are laid out, the subject floor's inner list cannot be
            // read.
            if (floors.getChildCount() < 2) return false;
            subjects[0] = first(floors.getChildAt(1), RecyclerView.class);
            return subjects[0] != null && subjects[0].getChildCount() == 10;
        });
        // Scrolling to the last floor reaches the end of the list, and the inner list must then
        // grow from 10 rows, the first page, to 12.
        floors.scrollToPosition(floors.getAdapter().getItemCount() - 1); // to the end of the list
        idleUntil("the second page", () -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            return subjects[0].getChildCount() == 12;
        });
    }
}
