// Stand-in for the Pico system service manager (headset firmware API): logs each feature request
// and applies nothing.
package com.pvr;

import android.content.Context;
import android.util.Log;

public final class PvrManager {
    private static PvrManager instance;

    public static synchronized PvrManager getInstance(Context context) {
        if (instance == null) instance = new PvrManager();
        return instance;
    }

    /** feature 0: vr mode, 1: orientation, 2: motion track; value "v,window[,...]". */
    public void setSystemFeatures(int feature, String value) {
        Log.i("PvrManager", "setSystemFeatures " + feature + " " + value);
    }
}
