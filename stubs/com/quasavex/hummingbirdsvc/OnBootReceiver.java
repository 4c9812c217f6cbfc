// Stand-in for the Hummingbird controller service's receiver (reconnects the controller on BLE
// events); without a controller service it only logs what it gets.
package com.quasavex.hummingbirdsvc;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class OnBootReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Log.i("OnBootReceiver", "" + intent.getAction());
    }
}
