// Stand-in for the NOLO client SDK's manifest meta-data readers (vendor jar, not available).
package com.belvonix.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

public final class MateDataHelper {
    private static String read(Context context, String key) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Object v = info.metaData == null ? null : info.metaData.get(key);
            return v == null ? null : String.valueOf(v);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public static String readDistributeMateData(Context context) { return read(context, "NOLO_DISTRIBUTE"); }
    public static String readAppDataSourceMateData(Context context) { return read(context, "NOLO_APP_DATA_SOURCE"); }
    public static String readAppLogMateData(Context context) { return read(context, "NOLO_APP_LOG"); }
    public static String readAppTypeMateData(Context context) { return read(context, "NOLO_APP_TYPE"); }
    public static String readAppCloudDataMateData(Context context) { return read(context, "NOLO_APP_CLOUD_DATA"); }
}
