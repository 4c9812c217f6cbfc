/*
 * Keeps two first-run flags behind static accessors in the private "firstEntry" SharedPreferences
 * file. initUtils must run before any getter or setter, because sp and editor are null until then.
 * It must run again after onDestory clears them.
 */
package com.zendarel.vrgame.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class FirstEntrySPUtils {
    private static FirstEntrySPUtils instance;
    private static Context mContext;
    private static SharedPreferences sp;
    private static SharedPreferences.Editor editor;

    public static void initUtils(Context context) {
        mContext = context;
        sp = mContext.getSharedPreferences("firstEntry", 0);
        editor = sp.edit();
    }

    public FirstEntrySPUtils getInstance() {
        if (instance == null) {
            instance = new FirstEntrySPUtils();
        }
        return instance;
    }

    public static void changeTag(boolean flag) {
        editor.putBoolean("isFirstEntry", flag);
        // apply writes to disk in the background, while getTag sees the new value at once.
        editor.apply();
    }

    public static boolean getTag() {
        // Defaults to true, so an install that never called changeTag reads as a first entry.
        return sp.getBoolean("isFirstEntry", true);
    }

    public static boolean getStatementPass() {
        // Stays false until setStatementPass stores true; nothing here sets it back.
        return sp.getBoolean("hasStatsment", false);
    }

    public static void setStatementPass() {
        editor.putBoolean("hasStatsment", true);
        editor.apply();
    }

    public static void onDestory() {
        mContext = null;
        sp = null;
        editor = null;
    }
}
