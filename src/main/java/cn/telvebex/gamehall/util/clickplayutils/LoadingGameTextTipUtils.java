/*
 * Fills a ViewFlipper under the game loading image with text tips. The tips are chosen by game
 * type and member level, and bundled string resources are used when the global config has none.
 * Text split on "$" becomes one page per part and flips automatically; text without "$" becomes
 * one static page.
 */
package cn.telvebex.gamehall.util.clickplayutils;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.ViewFlipper;

import cn.telvebex.gamehall.R;
import cn.telvebex.gamehall.config.GlobalAboutGames;
import cn.telvebex.gamehall.model.bean.GameDetail;
import cn.telvebex.gamehall.util.L;

/**
 * 游戏加载进度图下文字公告控件ViewFilper公用类
 */
public class LoadingGameTextTipUtils {
    public static void getTipViews(Context context, GameDetail gameDetail, ViewFlipper viewFlipper) {
        String gamingTips = "";
        // Type 8 always uses the bundled loading tip. If that resource is empty, the flipper is
        // hidden and no views are added, so this is the only path that tolerates a null
        // viewFlipper.
        if (CloudGamePlayManager.currentGameType(gameDetail) == 8) {
            gamingTips = context.getString(R.string.game_loading_tip);
            if (TextUtils.isEmpty(gamingTips)) {
                if (viewFlipper != null) {
                    viewFlipper.setVisibility(View.INVISIBLE);
                }
                return;
            }
        } else if (gameDetail.memberGameLevel == 0) {
            // Level 0 reads the non-VIP tips from the global config. The fallback joins three
            // bundled strings with "$", so it always produces three flipping pages.
            gamingTips = GlobalAboutGames.getInstance().nonVipGamingTips;
            if (TextUtils.isEmpty(gamingTips)) {
                L.e("ViewFlipper", "取本地非版权");
                gamingTips = context.getString(R.string.no_copyrightsign_tip1) + "$" + context.getString(R.string.no_copyrightsign_tip2) + "$" + context.getString(R.string.no_copyrightsign_tip3);
            }
        } else {
            gamingTips = GlobalAboutGames.getInstance().vipGamingTips;
            if (TextUtils.isEmpty(gamingTips)) {
                L.e("ViewFlipper", "取本地版权");
                gamingTips = context.getString(R.string.game_loading_tip);
            }
        }
        // From here on viewFlipper must be non-null. Views are appended to the children it already
        // holds.
        if (gamingTips.contains("$")) {
            // "$" is a regex end anchor, so it is wrapped in a character class to split on the
            // literal sign. For example, "a$b$c" gives three pages.
            String[] split = gamingTips.split("[$]");
            for (String s : split) {
                View view = LayoutInflater.from(context).inflate(R.layout.game_loading_noticelayout, null);
                TextView textTip = view.findViewById(R.id.text_tip);
                textTip.setText(s);
                viewFlipper.addView(view);
            }
            // Turning auto-start off and stopping before re-enabling it restarts flipping from a
            // known state when the flipper was already running.
            viewFlipper.setAutoStart(false);
            if (viewFlipper.isFlipping()) {
                viewFlipper.stopFlipping();
            }
            viewFlipper.setAutoStart(true);
            viewFlipper.startFlipping();
        } else {
            View view = LayoutInflater.from(context).inflate(R.layout.game_loading_noticelayout, null);
            TextView textTip = view.findViewById(R.id.text_tip);
            textTip.setText(gamingTips);
            viewFlipper.addView(view);
            // With one page there is nothing to flip, so auto-start is turned off and flipping
            // stopped.
            viewFlipper.setAutoStart(false);
            viewFlipper.stopFlipping();
        }

        L.e("ViewFlipper", "------------" + gamingTips);
    }
}
