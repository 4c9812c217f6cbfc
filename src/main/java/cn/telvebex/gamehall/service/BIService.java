/*
 * Background service that schedules an alarm broadcast to BIReceiver each time it is started with
 * a non-null intent. START_STICKY asks the system to restart the service after it is killed, and
 * such restarts may deliver a null intent, which skips the scheduling. Binding is not supported,
 * because onBind returns null.
 */
package cn.telvebex.gamehall.service;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.os.SystemClock;

import cn.telvebex.gamehall.broadcastReceiver.BIReceiver;
import cn.telvebex.gamehall.config.Globals;
import cn.telvebex.gamehall.util.L;

public class BIService extends Service {
    private static final String TAG = "BIService";

    @Override
    public void onCreate() {
        super.onCreate();
        L.d(TAG, "onCreate");
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }


    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            try {
                pointAnalysisTask();
            } catch (Exception e) {
                L.e("Exception",e.getMessage());
            }
        }

        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    public void pointAnalysisTask() {
        AlarmManager manager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent(this, BIReceiver.class);
        // With request code 0 and no flags, repeated calls yield the same PendingIntent, so each
        // new alarm replaces the earlier one instead of adding another.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(this,0,intent,0);
        try {
            // Both exact variants fire once at the current elapsed time, which means right away,
            // and wake the device. On M and above the idle-allowed call can also fire during Doze.
            // Only below KitKat is a repeating alarm used, with Globals.BI_TIME_DELAY as its
            // interval.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                manager.setExactAndAllowWhileIdle(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime(), pendingIntent);
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                manager.setExact(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime(), pendingIntent);
            } else {
                manager.setRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime(), Globals.BI_TIME_DELAY, pendingIntent);
            }
        } catch (Exception e) {
            L.e("Exception", e.getMessage());
        }
    }
}
