package cn.telvebex.gamehall.util;

import android.util.Log;

/** The game hall's log: every message goes to logcat under the given tag, or "gamehall". */
public class L {
    private static final String TAG = "gamehall";

    public static void e(Object msg) {
        e(TAG, msg);
    }

    public static void e(String tag, Object msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void d(Object msg) {
        d(TAG, msg);
    }

    public static void d(String tag, Object msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void i(String tag, Object msg) {
        Log.i(tag, String.valueOf(msg));
    }
}
