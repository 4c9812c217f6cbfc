/*
 * init must run once with the Application before getInstance, which otherwise throws. init fixes
 * one scale factor, and every later loadView call reuses it. loadView walks the view tree depth
 * first and rounds each scaled pixel value. It tags every view it visits, so passing the same tree
 * again changes nothing.
 */
package cn.telvebex.gamehall.util.screenutils;

import android.app.Application;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.telvebex.gamehall.R;

/**
 * Fits layouts drawn for a 360dp-wide screen to this one: loadView scales a view tree's fixed
 * sizes, margins, paddings and text sizes by the screen's (shorter side) width against 360dp.
 */
public class ScreenAdapterTools {
    private static final float DESIGN_WIDTH_DP = 360f;
    private static ScreenAdapterTools instance;
    private final float scale;

    private ScreenAdapterTools(float scale) {
        this.scale = scale;
    }

    public static void init(Application application) {
        DisplayMetrics dm = application.getResources().getDisplayMetrics();
        // The shorter pixel side divided by density gives the width in dp in either orientation.
        // For example, 1080 px at density 3 is 360dp, giving scale 1, while 1440 px at density 3.5
        // is about 411.4dp, giving scale about 1.143.
        instance = new ScreenAdapterTools(Math.min(dm.widthPixels, dm.heightPixels) / dm.density / DESIGN_WIDTH_DP);
    }

    public static ScreenAdapterTools getInstance() {
        if (instance == null) throw new IllegalStateException("ScreenAdapterTools.init was not called");
        return instance;
    }

    public void loadView(View view) {
        // At a scale of exactly 1 the whole tree is skipped, tag included. The tag keeps an
        // already adapted view from being scaled a second time.
        if (view == null || scale == 1f || Boolean.TRUE.equals(view.getTag(R.id.screen_adapted))) return;
        view.setTag(R.id.screen_adapted, Boolean.TRUE);
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        if (lp != null) {
            // Only positive sizes are scaled, since MATCH_PARENT and WRAP_CONTENT are negative
            // constants and must stay as they are.
            if (lp.width > 0) lp.width = px(lp.width);
            if (lp.height > 0) lp.height = px(lp.height);
            if (lp instanceof ViewGroup.MarginLayoutParams) {
                ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) lp;
                mlp.setMargins(px(mlp.leftMargin), px(mlp.topMargin), px(mlp.rightMargin), px(mlp.bottomMargin));
            }
        }
        view.setPadding(px(view.getPaddingLeft()), px(view.getPaddingTop()), px(view.getPaddingRight()), px(view.getPaddingBottom()));
        if (view instanceof TextView) {
            TextView tv = (TextView) view;
            // getTextSize already returns pixels, so the size is set back in px units to keep
            // density from being applied twice.
            tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, tv.getTextSize() * scale);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) loadView(group.getChildAt(i));
        }
    }

    /**
     * Rounds to the nearest pixel: at scale 1.143, 10 px becomes 11.
     */
    private int px(int value) {
        return Math.round(value * scale);
    }
}
