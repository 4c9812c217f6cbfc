package cn.telvebex.gamehall.util;

import android.content.res.Resources;
import android.util.DisplayMetrics;

public class ScreenUtils {
    private static final float DESIGN_WIDTH = 1080f;

    private static DisplayMetrics metrics() {
        return Resources.getSystem().getDisplayMetrics();
    }

    public static int dp2px(int dp) {
        return (int) (dp * metrics().density + 0.5f);
    }

    public static int getScreenWidth() {
        return metrics().widthPixels;
    }

    public static int getScreenHeight() {
        return metrics().heightPixels;
    }

    public static int getRelScreenWidth() {
        return Math.min(getScreenWidth(), getScreenHeight());
    }

    public static int getRelScreenHeight() {
        return Math.max(getScreenWidth(), getScreenHeight());
    }

    /** A size from the 1080-px-wide design, scaled to this screen. */
    public static float calculateValue(float value) {
        return value * getRelScreenWidth() / DESIGN_WIDTH;
    }

    public static float calculateValueFloat(float value) {
        return calculateValue(value);
    }
}
