/*
 * Opens Help from the Mine page and checks the FAQ rows that come from the backend's help data.
 * The first tap on a row's title selects it, the second shows its answer and the third hides it.
 * The test then scrolls the list to its end and checks that the scrollbar thumb, iv_scrollbar, has
 * moved to the bottom of its track.
 */
package com.zendarel.vrgame.activity;

import static com.zendarel.vrgame.AppRig.idleUntil;
import static com.zendarel.vrgame.AppRig.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.zendarel.vrgame.AppRig;
import com.zendarel.vrgame.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Help/FAQ from the Mine page, answered by the backend stand-in's help data. */
@RunWith(RobolectricTestRunner.class)
public class HelpActivityTest {
    @Rule
    public AppRig app = new AppRig();

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void helpListsTheQuestionsATapOpensAnAnswerTheNextClosesItAndTheScrollbarFollows() {
        MineActivity mine = MineActivityTest.openMine("13800001321");
        mine.findViewById(R.id.mine_rl_help).performClick();
        HelpActivity help = next(HelpActivity.class);
        RecyclerView list = help.findViewById(R.id.recycler_help);
        // The rows arrive only after the help request answers, so the list stays empty until the
        // looper has run.
        idleUntil("the questions", () -> list.getChildCount() > 0);
        assertEquals("如何开始游戏？", text(list.getChildAt(0), R.id.tv_item_title));

        // The first tap selects the row (its "展开" shows), the next opens its answer, the next closes it.
        list.getChildAt(0).findViewById(R.id.rl_item_title).performClick();
        idleUntil("the row selected", () -> list.getChildAt(0).findViewById(R.id.rl_isshow).getVisibility() == View.VISIBLE);
        assertEquals("展开", text(list.getChildAt(0), R.id.tv_isshow));
        assertEquals(View.GONE, list.getChildAt(0).findViewById(R.id.item_rl_message_bg).getVisibility());
        list.getChildAt(0).findViewById(R.id.rl_item_title).performClick();
        idleUntil("the answer", () -> list.getChildAt(0).findViewById(R.id.item_rl_message_bg).getVisibility() == View.VISIBLE);
        assertEquals("在首页选择游戏，点击卡片即可开始。", text(list.getChildAt(0), R.id.tv_item_message));
        assertEquals("收起", text(list.getChildAt(0), R.id.tv_isshow));
        list.getChildAt(0).findViewById(R.id.rl_item_title).performClick();
        idleUntil("the answer closed", () -> list.getChildAt(0).findViewById(R.id.item_rl_message_bg).getVisibility() == View.GONE);

        View thumb = help.findViewById(R.id.iv_scrollbar);
        assertEquals(0f, thumb.getTranslationY(), 0f);
        // 10,000 px is meant to go past the end of the list; the last assert checks that it can't
        // scroll further down.
        list.scrollBy(0, 10_000);
        idleUntil("the thumb at the end", () -> thumb.getTranslationY() > 0);
        View track = help.findViewById(R.id.rl_scrollbar);
        // At the end the thumb sits at the bottom of its track: with a 400 px track and an 80 px
        // thumb, translationY is 320, within half a pixel.
        assertEquals(track.getHeight() - thumb.getHeight(), thumb.getTranslationY(), 0.5f);
        assertTrue(!list.canScrollVertically(1));
    }
}
