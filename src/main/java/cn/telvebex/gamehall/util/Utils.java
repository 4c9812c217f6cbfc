package cn.telvebex.gamehall.util;

import android.app.Application;
import android.content.Context;

public class Utils {
    private static Context context;

    public static void init(Application application) {
        context = application.getApplicationContext();
    }

    public static Context getContext() {
        return context;
    }
}
