package cn.telvebex.gamehall.util;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

/** Holds the application context that the game hall's utilities work with. */
public class Utils {
    private static Context context;

    public static void init(Application application) {
        context = application.getApplicationContext();
    }

    public static Context getContext() {
        if (context == null) throw new IllegalStateException("Utils.init was not called");
        return context;
    }

    /** True for a non-empty string of digits only. */
    public static boolean checkStringLawful(String value) {
        return !TextUtils.isEmpty(value) && TextUtils.isDigitsOnly(value);
    }
}
