/*
 * Static accessors over Build, the device-name setting and the display metrics, plus a random
 * string generator; the shared SecureRandom is the only state.
 */
package com.draletro.core.device;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.util.DisplayMetrics;

import java.security.SecureRandom;

/**
 * Device facts for log headers and reports.
 */
public class DeviceInfo {
    private static final String CHARS = "abcdefghijklmnopqrstuvwxyz0123456789";
    private static final SecureRandom RANDOM = new SecureRandom();

    /** The name the user gave the device, else brand and model. */
    public static String getDeviceName(Context context) {
        String name = null;
        if (context != null) {
            name = Settings.Global.getString(context.getContentResolver(), Settings.Global.DEVICE_NAME);
        }
        // A null or empty setting, which includes a null context, falls back to brand and model
        // joined by a space.
        return name == null || name.isEmpty() ? Build.BRAND + " " + Build.MODEL : name;
    }

    public static String getOsInfo() {
        return "Android " + Build.VERSION.RELEASE;
    }

    public static String getProduct() {
        return Build.PRODUCT;
    }

    public static String getModel() {
        return Build.MODEL;
    }

    public static int getSdkVersion() {
        return Build.VERSION.SDK_INT;
    }

    public static String getDisplay() {
        return Build.DISPLAY;
    }

    /**
     * Each character is drawn independently from 36 lowercase letters and digits. A length of 0
     * gives an empty string, and a negative length throws from the StringBuilder constructor.
     */
    public static String randomString(int length) {
        StringBuilder sb = new StringBuilder(length);
        for (int i = 0; i < length; i++) {
            sb.append(CHARS.charAt(RANDOM.nextInt(CHARS.length())));
        }
        return sb.toString();
    }

    public static DisplayMetrics getDisplayMetrics(Context context) {
        return context.getResources().getDisplayMetrics();
    }
}
