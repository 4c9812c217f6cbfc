package cn.telvebex.gamehall.util;

import android.content.Context;
import android.content.SharedPreferences;

public class SPUtils {
    private static SharedPreferences sp() {
        return Utils.getContext().getSharedPreferences("gamehall", Context.MODE_PRIVATE);
    }

    public static void putShareValue(String key, Object value) {
        SharedPreferences.Editor editor = sp().edit();
        if (value instanceof Integer) editor.putInt(key, (Integer) value);
        else if (value instanceof Long) editor.putLong(key, (Long) value);
        else if (value instanceof Float) editor.putFloat(key, (Float) value);
        else if (value instanceof Boolean) editor.putBoolean(key, (Boolean) value);
        else editor.putString(key, value == null ? null : value.toString());
        editor.apply();
    }

    public static String getShareString(String key) {
        return sp().getString(key, "");
    }

    public static long getShareLong(String key) {
        return sp().getLong(key, 0L);
    }

    public static float getShareFloat(String key) {
        return sp().getFloat(key, 0f);
    }

    public static void removeShareValue(String key) {
        sp().edit().remove(key).apply();
    }
}
