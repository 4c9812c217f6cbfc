// Stand-in for the NOLO client SDK's keep-alive service (vendor jar, not available).
package com.belvonix.androidsdkclient.monitor;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class DefendService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
