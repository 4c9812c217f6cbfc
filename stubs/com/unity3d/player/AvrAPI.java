// Stand-in for the VR9 headset's time-warp (ATW) API: a plain phone has none, so nothing happens.
package com.unity3d.player;

import android.app.Activity;
import android.content.Context;

public final class AvrAPI {
    public static void initAtw(Context context, int flag) {
    }

    public static void setVrMode(Activity activity, boolean enable) {
    }
}
