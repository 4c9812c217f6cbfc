package cn.telvebex.gamehall.util.statusbar;

import android.content.Context;
import android.view.View;
import android.view.Window;

/** Hides the navigation bar of a window (a dialog's too), immersive until swiped in. */
public class StatusUtil {
    public static void hideBottomBar(Context context, Window window) {
        if (window == null) return;
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION);
    }
}
