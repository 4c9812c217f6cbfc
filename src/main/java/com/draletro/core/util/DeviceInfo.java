package com.draletro.core.util;

import android.content.Context;
import android.content.pm.PackageInfo;

import java.util.Arrays;

/**
 * Small helpers for log lines, request ids and value objects.
 */
public class DeviceInfo {

    /** Class name and identity of an object, for logs. */
    public static String describe(Object o) {
        return o == null ? "null" : o.getClass().getName() + "@" + Integer.toHexString(System.identityHashCode(o));
    }

    public static String randomId(int length) {
        return com.draletro.core.device.DeviceInfo.randomString(length);
    }

    /** A multi-line text (such as a protobuf dump) on one line. */
    public static String formatForLog(String text) {
        return text == null ? "" : text.replaceAll("\\s*\\n\\s*", " ").trim();
    }

    /** The host app's package, version name and code. */
    public static String getVersionInfo(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.packageName + " " + info.versionName + "(" + info.versionCode + ")";
        } catch (Exception e) {
            return context == null ? "" : context.getPackageName();
        }
    }

    public static boolean isEqual(Object a, Object b) {
        return a == null ? b == null : a.equals(b);
    }

    public static int hashOf(Object[] values) {
        return Arrays.hashCode(values);
    }
}
