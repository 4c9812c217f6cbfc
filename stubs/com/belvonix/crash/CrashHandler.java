// Stand-in for the NOLO client SDK's crash collector (vendor jar, not available): builds the
// device and app text that reportError sends.
package com.belvonix.crash;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;

public final class CrashHandler {
    public static final String TAG_GAME = "GAME";
    private static final CrashHandler INSTANCE = new CrashHandler();
    private String appInfo = "";

    public static CrashHandler newInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        collectDeviceInfo(context);
    }

    public void collectDeviceInfo(Context context) {
        try {
            PackageInfo pi = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            appInfo = "package=" + pi.packageName + "\r\nversionName=" + pi.versionName + "\r\n";
        } catch (Exception e) {
            appInfo = "package=" + context.getPackageName() + "\r\n";
        }
    }

    public String appendAppInfo(String msg) {
        return appInfo + msg;
    }

    public String appendDeviceInfo(String msg) {
        return "device=" + Build.MANUFACTURER + " " + Build.MODEL + " sdk " + Build.VERSION.SDK_INT + "\r\n" + msg;
    }
}
