// Stand-in for the NOLO client SDK's preferences helper (vendor jar, not available): strings only.
package com.belvonix.util;

import android.content.Context;

public final class SPUtils {
    private static final String FILE = "belvonix_sp";

    public static Object get(Context context, String key, Object defaultValue) {
        return context.getSharedPreferences(FILE, Context.MODE_PRIVATE).getString(key, String.valueOf(defaultValue));
    }

    public static void put(Context context, String key, Object value) {
        context.getSharedPreferences(FILE, Context.MODE_PRIVATE).edit().putString(key, String.valueOf(value)).apply();
    }
}
