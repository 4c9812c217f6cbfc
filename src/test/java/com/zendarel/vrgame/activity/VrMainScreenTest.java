/*
 * Drives MainActivity through Robolectric on a landscape screen. Each test signs in with its own
 * phone number through the AppRig rule, waits with idleUntil for the asynchronous loads, then
 * reads the laid-out cards of a pager. The cards, names and picture helpers take any ViewPager, so
 * the same ones check both the game list and the search results. The static VrHall.listDown switch
 * is reset after every test, so a failure forced in one test does not carry into the next.
 */
package com.zendarel.vrgame.activity;

import static com.zendarel.vrgame.AppRig.idleUntil;
import static com.zendarel.vrgame.AppRig.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.telvebex.gamehall.widget.dialog.EquityDialog;

import com.zendarel.vrgame.AppRig;
import com.zendarel.vrgame.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import standin.VrHall;

/** The VR main screen on the backend stand-in: the game list, search, and the play-time header. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land")
public class VrMainScreenTest {
    /**
     * Gives each test a fresh app, plus the backend whose call log (backend.calls) the search
     * tests clear and inspect.
     */
    @Rule
    public AppRig app = new AppRig();

    @Before
    public void pico() {
        // A Pico headset: native games (type 3) that name its brand show their download bar.
        ShadowBuild.setBrand("Pico");
    }

    @After
    public void serviceUp() {
        // The flag is static and shared by all tests, so a test that makes the list call fail must
        // not leave it set for the next one.
        VrHall.listDown = false;
    }

    /** The cards of the pager's page that starts at page * width (the page's views, laid out). */
    static List<View> cards(ViewPager pager, int page) {
        List<View> cards = new ArrayList<>();
        // idleUntil re-runs this check until it returns true, so the list is cleared on each pass
        // and cards from an earlier pass are not counted twice.
        idleUntil("page " + page + " laid out", () -> {
            cards.clear();
            for (int i = 0; i < pager.getChildCount(); i++) {
                View child = pager.getChildAt(i);
                // The pager also keeps neighbouring pages as children, so only the child whose
                // left edge is page * width is taken; for example, page 2 of a pager 1280 wide
                // starts at 2560.
                if (child.getLeft() != page * pager.getWidth()) continue;
                RecyclerView list = child.findViewById(R.id.recyclerview);
                for (int c = 0; c < list.getChildCount(); c++) cards.add(list.getChildAt(c));
            }
            // An empty page never ends the wait, so this helper serves only pages that hold cards.
            return !cards.isEmpty();
        });
        return cards;
    }

    static List<String> names(List<View> cards) {
        List<String> names = new ArrayList<>();
        // Titles come out in the RecyclerView's child order, and the list assertions compare
        // against that order.
        for (View card : cards) names.add(((TextView) card.findViewById(R.id.game_name_tv)).getText().toString());
        return names;
    }

    static int picture(View card, int id) {
        ImageView image = card.findViewById(id);
        // A hidden image reads as 0 rather than its last drawable, so a GONE or INVISIBLE badge
        // compares equal to 0. A visible image gives the resource id its drawable was made from.
        return image.getVisibility() == View.VISIBLE ? shadowOf(image.getDrawable()).getCreatedFromResId() : 0;
    }

    static void search(MainActivity main, String keyword) {
        EditText field = main.findViewById(R.id.search_et);
        field.setText(keyword);
        // Sets the text first, then fires the keyboard's search action on the field, as the IME
        // would after the user typed.
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    @Test
    public void theListShowsPagesOfSevenThenTenWithEachTypesMarkAndTheArrowsTurnThem() {
        MainActivity main = signIn("13800001301");
        ViewPager pager = main.findViewById(R.id.viewpager);
        idleUntil("the list", () -> pager.getAdapter() != null);
        // Three pages hold the 20 games of this list: 7 on the first, 10 on the second and 3 on
        // the last.
        assertEquals(3, pager.getAdapter().getCount());

        List<View> first = cards(pager, 0);
        assertEquals(Arrays.asList("星际穿越", "深海探险", "极速赛车", "太空射击", "节奏光剑", "丛林冒险", "古墓迷踪"), names(first));
        // Type 1: play; type 2: play and the 5G badge; type 3 for this headset: the free badge and its
        // download bar; type 3 for other headsets (vr003 names brand 9): the mark that it can't run here.
        assertEquals(R.mipmap.play_vr, picture(first.get(0), R.id.play_iv));
        assertEquals(0, picture(first.get(0), R.id.iv_free));
        assertEquals(R.mipmap.play_vr, picture(first.get(1), R.id.play_iv));
        assertEquals(R.mipmap.icon_5g, picture(first.get(1), R.id.iv_free));
        assertEquals(0, picture(first.get(5), R.id.play_iv));
        assertEquals(R.mipmap.icon_free, picture(first.get(5), R.id.iv_free));
        assertEquals(View.VISIBLE, first.get(5).findViewById(R.id.download_bar).getVisibility());
        assertEquals(R.mipmap.qd, picture(first.get(2), R.id.play_iv));
        assertEquals(View.GONE, first.get(2).findViewById(R.id.download_bar).getVisibility());
        ImageView cover = first.get(0).findViewById(R.id.game_icon_iv);
        // The cover loads asynchronously; the wait checks only that some drawable is set, not
        // which one.
        idleUntil("the placeholder picture", () -> cover.getDrawable() != null);

        View left = main.findViewById(R.id.left_view);
        View right = main.findViewById(R.id.right_view);
        assertEquals(View.GONE, left.getVisibility());
        assertEquals(View.VISIBLE, right.getVisibility());
        // Each arrow tap moves the pager one page and updates both arrows: the left arrow appears
        // after leaving page 0, and the right arrow hides on the last page.
        right.performClick();
        assertEquals(1, pager.getCurrentItem());
        assertEquals(View.VISIBLE, left.getVisibility());
        List<String> second = names(cards(pager, 1));
        assertEquals(10, second.size());
        assertEquals("雪山滑翔", second.get(0));
        right.performClick();
        assertEquals(Arrays.asList("沙漠寻宝", "乒乓高手", "钓鱼大师"), names(cards(pager, 2)));
        assertEquals(View.GONE, right.getVisibility());
        left.performClick();
        assertEquals(1, pager.getCurrentItem());
    }

    @Test
    public void aFailedListCallShowsTheErrorViewAndRetryLoadsTheList() {
        // Set before signIn so that the very first list call fails.
        VrHall.listDown = true;
        MainActivity main = signIn("13800001302");
        View error = main.findViewById(R.id.error_ll);
        idleUntil("the error view", () -> error.getVisibility() == View.VISIBLE);
        ViewPager pager = main.findViewById(R.id.viewpager);
        // After a failed load the pager has no adapter, which is why the retry below waits for the
        // adapter to appear.
        assertEquals(null, pager.getAdapter());

        // Switched back on before the retry so the second call succeeds.
        VrHall.listDown = false;
        main.findViewById(R.id.try_tv).performClick();
        idleUntil("the list", () -> pager.getAdapter() != null);
        assertEquals(View.GONE, error.getVisibility());
        assertEquals(7, cards(pager, 0).size());
    }

    @Test
    public void searchShowsTheMatchesInPagesOfTenAndBackReturnsToTheList() {
        MainActivity main = signIn("13800001303");
        main.findViewById(R.id.rl_search).performClick();
        assertEquals(View.VISIBLE, main.findViewById(R.id.search_rl).getVisibility());

        search(main, "VR");
        ViewPager results = main.findViewById(R.id.search_viewpager);
        idleUntil("the results", () -> results.getAdapter() != null);
        assertEquals(View.GONE, main.findViewById(R.id.content_rl).getVisibility());
        // The VR keyword gives two pages, and each is checked to hold ten cards.
        assertEquals(2, results.getAdapter().getCount());
        assertEquals(10, cards(results, 0).size());
        main.findViewById(R.id.search_right_view).performClick();
        assertEquals(10, cards(results, 1).size());

        // The pager already has an adapter from the first search, so the wait watches the page
        // count drop from 2 to 1 instead.
        search(main, "5g");
        idleUntil("the 5G games", () -> results.getAdapter().getCount() == 1);
        assertEquals(Arrays.asList("深海探险", "节奏光剑", "雪山滑翔", "幽灵古堡", "魔法学院", "天空之城", "钓鱼大师"), names(cards(results, 0)));
        // One page: no arrow is left from the second page of the search before.
        assertEquals(View.GONE, main.findViewById(R.id.search_left_view).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.search_right_view).getVisibility());

        // Back while searching closes the search, not the activity: the main content returns, the
        // results hide and the keyword is cleared.
        main.onBackPressed();
        assertFalse(main.isFinishing());
        assertEquals(View.VISIBLE, main.findViewById(R.id.content_rl).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.search_content_rl).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.rl_search).getVisibility());
        assertEquals("", ((EditText) main.findViewById(R.id.search_et)).getText().toString());
    }

    @Test
    public void anEmptyKeywordIsNotSearchedAndOneWithNoMatchShowsTheEmptyView() {
        MainActivity main = signIn("13800001304");
        main.findViewById(R.id.rl_search).performClick();
        // Cleared after sign-in so that only requests made by the searches below are seen.
        app.backend.calls.clear();
        // A whitespace-only keyword counts as empty: a toast appears, no search request is sent
        // and the main content stays.
        search(main, "   ");
        idleUntil("the toast", () -> "搜索关键字不能为空".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(app.backend.calls.contains("game/vrSearch/v1.0.2.0/vrGameSearch"));
        assertEquals(View.VISIBLE, main.findViewById(R.id.content_rl).getVisibility());

        // A keyword with no match still sends the search request, then ends in the empty view.
        search(main, "不存在的游戏");
        View empty = main.findViewById(R.id.empty_ll);
        idleUntil("the empty view", () -> empty.getVisibility() == View.VISIBLE);
        assertTrue(app.backend.calls.contains("game/vrSearch/v1.0.2.0/vrGameSearch"));
    }

    @Test
    public void theHeaderShowsThePlayTimeAndItsDialogListsTheRights() {
        String phone = "13800001305";
        MainActivity main = signIn(phone);
        TextView time = main.findViewById(R.id.time_tv);
        // The header shows the user's 5 hours of play time as 5小时0分钟.
        idleUntil("the play time", () -> "5小时0分钟".equals(time.getText().toString()));

        // Tapping the header pager (time_vp) opens the rights dialog, an EquityDialog.
        main.findViewById(R.id.time_vp).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof EquityDialog);
        // The dialog's user name is the phone number used to sign in, and its time repeats the
        // header's.
        assertEquals(phone, ((TextView) dialog.findViewById(R.id.tv_user_name)).getText().toString());
        assertEquals("5小时0分钟", ((TextView) dialog.findViewById(R.id.time_tv)).getText().toString());
        RecyclerView rights = dialog.findViewById(R.id.recy_meal);
        // The rights list fills asynchronously; this user has exactly one right, shown with its
        // name and expiry.
        idleUntil("the rights", () -> rights.getChildCount() == 1);
        View row = rights.getChildAt(0);
        assertEquals("新用户畅玩时长一 5小时", ((TextView) row.findViewById(R.id.meal_name)).getText().toString());
        assertEquals("有效期至2027-12-31", ((TextView) row.findViewById(R.id.tv_valid_time)).getText().toString());
        ImageView head = dialog.findViewById(R.id.rv_user_head);
        idleUntil("the head", () -> head.getDrawable() != null);
    }
}
