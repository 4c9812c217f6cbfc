package cn.telvebex.gamehall.util.timer;

import android.text.TextUtils;

/** Time texts for the play screens. */
public class TimeUtils {

    /** A duration in ms as whole minutes, e.g. "5分钟". */
    public static String getMin(long millis) {
        return (millis / 60000) + "分钟";
    }

    /** An "HH:mm" time of day as minutes since midnight; 0 for none. */
    public static int getTimeMillis(String time) {
        if (TextUtils.isEmpty(time) || !time.contains(":")) return 0;
        String[] parts = time.trim().split(":");
        try {
            return Integer.parseInt(parts[0]) * 60 + Integer.parseInt(parts[1]);
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
