/*
 * Static string helpers for the log dispatch: null-safe emptiness and equality tests, a
 * throwable's printed stack trace as text, deep formatting of object arrays, and a URL-encoded
 * query string built from a map.
 */
package com.draletro.core.logging.dispatch;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/**
 * Text helpers of the log dispatch.
 */
class LogUtils {

    static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }

    static boolean isEqual(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }

    static String stackTraceToString(Throwable t) {
        StringWriter sw = new StringWriter();
        PrintWriter pw = new PrintWriter(sw);
        t.printStackTrace(pw);
        pw.flush();
        return sw.toString();
    }

    static String stringify(Object o) {
        // Only object arrays are expanded; a primitive array falls to String.valueOf and prints as
        // its type and hash.
        return o instanceof Object[] ? Arrays.deepToString((Object[]) o) : String.valueOf(o);
    }

    /** key=value pairs joined by '&', each value URL-encoded (the sink decodes the line). */
    static String mapToString(HashMap<String, String> map) {
        StringBuilder sb = new StringBuilder();
        // A null map yields an empty string.
        if (map == null) return "";
        for (Map.Entry<String, String> e : map.entrySet()) {
            if (sb.length() > 0) sb.append('&');
            sb.append(e.getKey()).append('=');
            try {
                // A null value becomes empty. Keys are written as they are, and pairs come in the
                // HashMap's iteration order.
                sb.append(e.getValue() == null ? "" : URLEncoder.encode(e.getValue(), "UTF-8"));
            } catch (UnsupportedEncodingException ignored) {
                sb.append(e.getValue());
            }
        }
        return sb.toString();
    }
}
