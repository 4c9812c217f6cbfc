package cn.telvebex.gamehall.util;

import android.text.TextUtils;

/** Text clean-up for headers and names. */
public class StringUtils {

    public static String checkEmpty(String value) {
        return value == null ? "" : value;
    }

    /** Drops Chinese and any other non-ASCII characters (a header value must be printable ASCII). */
    public static String checkChinese(String value) {
        return checkEmpty(value).replaceAll("[^\\x20-\\x7E]", "");
    }

    public static String checkLetterOrNumber(String value) {
        return checkEmpty(value).replaceAll("[^A-Za-z0-9]", "");
    }

    /** Cuts to limit characters, adding "..." when cut and asked to. */
    public static String sub2Fit(String value, int limit, boolean ellipsis) {
        String s = checkEmpty(value);
        if (s.length() <= limit) return s;
        return s.substring(0, limit) + (ellipsis ? "..." : "");
    }

    /** A user without a nickname, or with a phone number as one, is shown with the number masked. */
    public static String changeDefaultUsername(String name) {
        if (TextUtils.isEmpty(name)) return "";
        if (name.matches("1\\d{10}")) return name.substring(0, 3) + "****" + name.substring(7);
        return name;
    }
}
