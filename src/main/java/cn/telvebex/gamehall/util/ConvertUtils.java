package cn.telvebex.gamehall.util;

import android.content.res.Resources;

public class ConvertUtils {
    public static int dp2px(float dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }
}
