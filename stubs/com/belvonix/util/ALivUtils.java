// Stand-in for the NOLO client SDK's running-app check (vendor jar, not available).
package com.belvonix.util;

import android.app.ActivityManager;
import android.content.Context;

import java.util.List;

public final class ALivUtils {
    public static boolean isAppRunning(Context context, String packageName) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> list = am.getRunningAppProcesses();
        if (list == null) return false;
        for (ActivityManager.RunningAppProcessInfo p : list) {
            if (p.processName.equals(packageName) || p.processName.startsWith(packageName + ":")) return true;
        }
        return false;
    }
}
