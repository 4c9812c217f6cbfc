// Stand-in for the NOLO client SDK's package/process helpers (vendor jar, not available).
package com.belvonix.util;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageManager;

import java.util.List;

public final class AppUtils {
    public static boolean isAvilible(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static boolean isAppAlive(Context context, String packageName) {
        return ALivUtils.isAppRunning(context, packageName);
    }

    public static boolean isServiceRunning(Context context, String className) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningServiceInfo> services = am.getRunningServices(200);
        if (services == null) return false;
        for (ActivityManager.RunningServiceInfo s : services) {
            if (s.service.getClassName().equals(className)) return true;
        }
        return false;
    }

    public static String getAppProcessName(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> list = am.getRunningAppProcesses();
        if (list != null) {
            for (ActivityManager.RunningAppProcessInfo p : list) {
                if (p.pid == android.os.Process.myPid()) return p.processName;
            }
        }
        return context.getPackageName();
    }
}
