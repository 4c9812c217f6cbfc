/*
 * Wraps private SharedPreferences. Writes pick the typed put from the value's runtime type and
 * save with apply; reads fall back to fixed defaults. Calls without a file name use the store
 * "gamehall_sp".
 */
package cn.telvebex.gamehall.util;

import android.content.Context;
import android.content.SharedPreferences;

/** SharedPreferences under the keys callers pass; the default store or a named one. */
public class SPUtils {
    private static final String FILE = "gamehall_sp";

    private static SharedPreferences sp(String file) {
        return Utils.getContext().getSharedPreferences(file, Context.MODE_PRIVATE);
    }

    public static void putShareValue(String key, Object value) {
        putShareValue(FILE, key, value);
    }

    public static void putShareValue(String file, String key, Object value) {
        SharedPreferences.Editor editor = sp(file).edit();
        // Any other type is stored as its String.valueOf text, so a Double 1.5 becomes "1.5". A
        // null value goes to putString as null, which removes the key.
        if (value instanceof Integer) editor.putInt(key, (Integer) value);
        else if (value instanceof Long) editor.putLong(key, (Long) value);
        else if (value instanceof Float) editor.putFloat(key, (Float) value);
        else if (value instanceof Boolean) editor.putBoolean(key, (Boolean) value);
        else editor.putString(key, value == null ? null : String.valueOf(value));
        // apply writes asynchronously: the value is readable at once, but may not be on disk yet.
        editor.apply();
    }

    public static String getShareString(String key) {
        return getShareString(FILE, key);
    }

    public static String getShareString(String file, String key) {
        // A missing key reads as "", not null.
        return sp(file).getString(key, "");
    }

    /** Throws ClassCastException when the key holds another type (callers catch it). */
    public static long getShareLong(String key) {
        return sp(FILE).getLong(key, 0L);
    }

    public static int getShareInteger(String key, int defValue) {
        return sp(FILE).getInt(key, defValue);
    }

    public static float getShareFloat(String key) {
        return sp(FILE).getFloat(key, 0f);
    }

    public static void removeShareValue(String key) {
        sp(FILE).edit().remove(key).apply();
    }
}
