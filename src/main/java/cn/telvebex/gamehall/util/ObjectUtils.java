/*
 * Parses strings to numbers, returning zero on any failure. Turns objects into strings, with ""
 * for null, and doubles into fixed-scale text. Computes lower-case hex MD5. The parse helpers
 * never throw: a null value fails inside the try and yields zero.
 */
package cn.telvebex.gamehall.util;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/** Null-safe conversions and the MD5 digest used for request signatures. */
public class ObjectUtils {

    /** Lower-case hex MD5 of the UTF-8 bytes. */
    public static String MD5(String text) {
        try {
            // String.valueOf makes a null input hash as the text "null" instead of throwing.
            byte[] digest = MessageDigest.getInstance("MD5").digest(String.valueOf(text).getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            // b & 0xff turns the signed byte into 0..255, so %02x gives two digits; for example,
            // -1 becomes "ff".
            for (byte b : digest) sb.append(String.format("%02x", b & 0xff));
            return sb.toString();
        } catch (Exception e) {
            // The checked exception is rethrown unchecked, so callers need no try.
            throw new IllegalStateException(e);
        }
    }

    public static int string2Int(String value) {
        try {
            // trim lets " 42 " parse as 42; null, "", "4.2" and out-of-range values all reach the
            // catch and return 0.
            return Integer.parseInt(value.trim());
        } catch (Exception e) {
            return 0;
        }
    }

    public static long string2Long(String value) {
        try {
            return Long.parseLong(value.trim());
        } catch (Exception e) {
            return 0L;
        }
    }

    public static double string2Double(String value) {
        try {
            return Double.parseDouble(value.trim());
        } catch (Exception e) {
            return 0d;
        }
    }

    public static String object2String(Object value) {
        return value == null ? "" : String.valueOf(value);
    }

    /** True for null, and for an empty or "null" string. */
    public static boolean isNull(Object value) {
        if (value == null) return true;
        String s = value.toString().trim();
        // For example, "  NULL " counts as null, as does any object whose toString is blank.
        return s.isEmpty() || "null".equalsIgnoreCase(s);
    }

    public static String decimal2String(double value, int scale) {
        // Rounds the decimal form half up: decimal2String(2.345, 2) gives "2.35". toPlainString
        // avoids exponent notation.
        return BigDecimal.valueOf(value).setScale(scale, RoundingMode.HALF_UP).toPlainString();
    }
}
