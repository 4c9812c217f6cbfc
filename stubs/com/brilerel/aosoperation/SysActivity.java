// Stand-in for the Pico system-operation API (brightness, 6DoF state): a plain phone has no
// 6DoF tracking, so nothing is reset or stopped.
package com.brilerel.aosoperation;

import android.content.Context;

public final class SysActivity {
    public static void Pvr_setAPPScreen_Brightness(Context context, int brightness) {
    }

    public static boolean isHead6dofReset(Context context) { return false; }

    public static boolean isService6dofStopped(Context context) { return false; }
}
