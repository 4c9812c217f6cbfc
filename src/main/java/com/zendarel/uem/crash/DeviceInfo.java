/*
 * Gives the device's ANDROID_ID, or null before CrashUtils.setup has stored a context, and the
 * default time zone's id.
 */
package com.zendarel.uem.crash;

import android.provider.Settings;

import java.util.TimeZone;

final class DeviceInfo {
    static String getDeviceId() {
        if (CrashUtils.appContext == null) return null;
        return Settings.Secure.getString(CrashUtils.appContext.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    static String getTimeZone() {
        return TimeZone.getDefault().getID();
    }
}
