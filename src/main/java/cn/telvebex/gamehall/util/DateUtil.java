package cn.telvebex.gamehall.util;

import android.text.TextUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** Date strings the API and the screens use. */
public class DateUtil {
    public static final String FORMAT = "yyyy-MM-dd HH:mm:ss";

    public static String getCurrenDate() {
        return new SimpleDateFormat(FORMAT, Locale.CHINA).format(new Date());
    }

    /** Whole days from start to end (both epoch ms). */
    public static long getDayDex(long start, long end) {
        return (end - start) / (24L * 60 * 60 * 1000);
    }

    /** Splits a remaining-time display ("h:m", or minutes) into {hours, minutes}. */
    public static String[] formentFreeTime(String display) {
        if (!TextUtils.isEmpty(display) && display.contains(":")) {
            String[] parts = display.split(":");
            return new String[]{parts[0], parts.length > 1 ? parts[1] : "0"};
        }
        long minutes = ObjectUtils.string2Long(display);
        return new String[]{String.valueOf(minutes / 60), String.valueOf(minutes % 60)};
    }

    /** An epoch-ms stamp as yyyy-MM-dd; "" for none. */
    public static String stampToDate(String stamp) {
        if (!Utils.checkStringLawful(stamp)) return "";
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date(Long.parseLong(stamp)));
    }

    public static String getSecondTimestamp() {
        return String.valueOf(System.currentTimeMillis() / 1000);
    }
}
