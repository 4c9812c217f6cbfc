// Stand-in for the NOLO client SDK's log helper (vendor jar, not available).
package com.belvonix.util;

import android.util.Log;

public final class L {
    public static boolean isDebug = false;

    public static void d(String tag, String msg) {
        if (isDebug) Log.d(tag, msg);
    }

    public static void i(String tag, String msg) {
        if (isDebug) Log.i(tag, msg);
    }
}
