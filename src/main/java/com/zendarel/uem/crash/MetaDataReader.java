/*
 * Looks up one meta-data value of the running app's manifest and returns it as text, so a numeric
 * entry such as 5 comes back as "5". A missing bundle, key or package, or any other failure,
 * yields null.
 */
package com.zendarel.uem.crash;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

final class MetaDataReader {
    /** The application's meta-data value as text, or null. */
    static String read(Context context, String key) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Object value = info.metaData == null ? null : info.metaData.get(key);
            return value == null ? null : String.valueOf(value);
        } catch (Exception e) {
            return null;
        }
    }
}
