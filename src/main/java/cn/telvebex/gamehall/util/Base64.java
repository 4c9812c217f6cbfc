package cn.telvebex.gamehall.util;

import java.nio.charset.StandardCharsets;

/** Base64 of a string's UTF-8 bytes, on one line. */
public class Base64 {
    public static String encode(String text) {
        return android.util.Base64.encodeToString(String.valueOf(text).getBytes(StandardCharsets.UTF_8), android.util.Base64.NO_WRAP);
    }
}
