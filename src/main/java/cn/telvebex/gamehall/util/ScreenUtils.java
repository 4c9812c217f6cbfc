package cn.telvebex.gamehall.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/** Screen sizes, dp conversion, the design-width scale and full-screen window set-up. */
public class ScreenUtils {
    /** Width in dp of the layouts' design; sizes are scaled by the screen's width against it. */
    private static final float DESIGN_WIDTH_DP = 360f;

    private static DisplayMetrics metrics() {
        return Utils.getContext().getResources().getDisplayMetrics();
    }

    private static DisplayMetrics realMetrics() {
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager wm = (WindowManager) Utils.getContext().getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getRealMetrics(dm);
        return dm;
    }

    public static int dp2px(float dp) {
        return ConvertUtils.dp2px(dp);
    }

    public static int getScreenWidth() {
        return metrics().widthPixels;
    }

    public static int getScreenHeight() {
        return metrics().heightPixels;
    }

    /** Including the system bars. */
    public static int getRelScreenWidth() {
        return realMetrics().widthPixels;
    }

    public static int getRelScreenHeight() {
        return realMetrics().heightPixels;
    }

    /** A design value scaled to this screen (shorter side against the design width). */
    public static float calculateValueFloat(float value) {
        DisplayMetrics dm = metrics();
        return value * Math.min(dm.widthPixels, dm.heightPixels) / dm.density / DESIGN_WIDTH_DP;
    }

    public static int calculateValue(float value) {
        return Math.round(calculateValueFloat(value));
    }

    public static void setFullScreen(Activity activity) {
        activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    public static void setTranslucentStatu(Activity activity) {
        Window window = activity.getWindow();
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);
    }

    /** Hides the navigation bar; it comes back on a swipe and hides again. */
    public static void closeNegavtionBar(Window window) {
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION);
    }
}
