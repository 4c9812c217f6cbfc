/*
 * Helpers shared by topic screens: removing a tagged popup view from a RelativeLayout, opening the
 * article media or game detail screen, and formatting numbers to one decimal place. The navigation
 * methods start the screen only when NetworkUtils reports a connection; otherwise they show a
 * short toast. Every method is static and keeps no state.
 */
package cn.telvebex.gamehall.util;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import cn.telvebex.gamehall.R;
import cn.telvebex.gamehall.model.bean.PictureAndVideoBean;
import cn.telvebex.gamehall.ui.activity.article.ArticleMediaDetailActivity;
import cn.telvebex.gamehall.ui.activity.game_detail.GameDetailActivity;
import cn.telvebex.gamehall.util.imageutil.ImageTransitionDesc;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;

public class TopicUtil {
    public static void removeAddView(View v) {
        // Looks only at v's direct parent. The popup is removed when that parent is a
        // RelativeLayout holding a view tagged "pushPopup"; otherwise nothing happens, including
        // when v is null.
        if (v == null) {return;}
        View parent = (View) v.getParent();
        if (parent != null && parent instanceof RelativeLayout) {
            ViewGroup relativeLayout = (ViewGroup) parent;
            View pushPopup = relativeLayout.findViewWithTag("pushPopup");
            if (pushPopup != null) {
                relativeLayout.removeView(pushPopup);
            }
        }
    }

    public static void goToArticleMediaDetailActivityNew(Activity activity, PictureAndVideoBean pictureAndVideoBean, int topicId,
                                                         int currentPosition, int originalPicture, boolean isFromColumn, int sourceType, int pageType, ArrayList<ImageTransitionDesc> descList) {
        if (NetworkUtils.isConnected()) {
            Intent intent = new Intent();
            if (pictureAndVideoBean != null) {
                // Records the bean's original pageType as fromPageType before overwriting it with
                // the pageType argument; the caller's bean object is changed by this.
                intent.putExtra("fromPageType", pictureAndVideoBean.pageType);
                pictureAndVideoBean.pageType = pageType;
                intent.putExtra("pictureAndVideoBean", pictureAndVideoBean);
            }
            intent.putExtra("currentPosition", currentPosition);
            // Offset by 4000, e.g. topicId 12 gives 4012.
            intent.putExtra("currentProcess", topicId + 4000);
            intent.putExtra("playState", isFromColumn);
            intent.putExtra("biSourceType", sourceType);
            // Only source types 5 and 6 add a pageType extra, which is always 1.
            if (sourceType == 5 || sourceType == 6) {
                intent.putExtra("pageType", 1);
            }
            intent.putExtra("type", originalPicture);
            intent.putParcelableArrayListExtra("descList", descList);
            intent.setClass(activity, ArticleMediaDetailActivity.class);
            activity.startActivity(intent);
            // Zero animation resources remove the activity transition animation.
            activity.overridePendingTransition(0, 0);
        } else {
            ToastUtils.showShort(R.string.net_disconnect_check);
        }
    }

    public static void goToGameDetailActivity(Activity activity, String articleId) {
        if (NetworkUtils.isConnected()) {
            Intent intent = new Intent();
            // The id is passed under the key gameid.
            intent.putExtra("gameid", articleId);
            intent.setClass(activity, GameDetailActivity.class);
            activity.startActivity(intent);
        } else {
            ToastUtils.showShort(R.string.net_disconnect_check);
        }
    }

    /**
     * RoundingMode.UP rounds away from zero to one decimal, e.g. 2.31 gives 2.4 and -2.31 gives
     * -2.4. BigDecimal.valueOf uses the double's string form, so 2.3 stays 2.3.
     */
    public static double formatDouble2(double d) {
        return BigDecimal.valueOf(d).setScale(1, RoundingMode.UP).doubleValue();
    }

    /**
     * Numbers below 1000, negatives included, are returned unchanged. Larger ones are divided by
     * 1000 and rounded half-up to one decimal with a k suffix, e.g. 1250 gives 1.3k, 1000 gives
     * 1.0k and 999999 gives 1000.0k.
     */
    public static String formatNum(int number) {
        if (number < 1000) {
            return number + "";
        }
        double value = number / 1000d;
        if (value == 0) {
            return "0k";
        }
        BigDecimal m = BigDecimal.valueOf(value);
        return m.setScale(1, RoundingMode.HALF_UP).doubleValue() + "k";
    }
}
