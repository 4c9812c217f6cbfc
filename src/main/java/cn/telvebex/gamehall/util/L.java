package cn.telvebex.gamehall.util;

import android.util.Log;

public class L {
    private static final String TAG = "gamehall";

    public static void e(Object msg) {
        Log.e(TAG, String.valueOf(msg));
    }

    public static void e(String tag, Object msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
