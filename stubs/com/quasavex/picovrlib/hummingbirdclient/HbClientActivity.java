// Stand-in for the Hummingbird controller client of the Pico VR library (BLE controller service).
// No controller is present: platform mode 0, scan and disconnect only log.
package com.quasavex.picovrlib.hummingbirdclient;

import android.app.Activity;
import android.util.Log;

public class HbClientActivity extends Activity {
    public static int platformTypeMode = 0;

    public static void disconnectHbController() {
        Log.i("HbClientActivity", "disconnect: no controller");
    }

    public static void scanHbDevice(boolean scan) {
        Log.i("HbClientActivity", "scan " + scan + ": no controller");
    }
}
