/*
 * Keeps a self-repeating wakeup alarm: each time this receiver gets a broadcast, it schedules the
 * next delivery to itself Globals.BI_TIME_DELAY milliseconds later on the elapsed-realtime clock.
 */
package cn.telvebex.gamehall.broadcastReceiver;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.SystemClock;

import cn.telvebex.gamehall.config.Globals;

public class BIReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // The same request code and explicit intent match the previous PendingIntent, so each
        // schedule replaces the pending alarm instead of adding another.
        PendingIntent pi = PendingIntent.getBroadcast(context, 0, new Intent(context, BIReceiver.class), 0);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // On API 23+ this variant still fires during Doze idle, and the wakeup clock type
            // wakes the device.
            am.setExactAndAllowWhileIdle(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime() + Globals.BI_TIME_DELAY, pi);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Below KITKAT neither branch runs, so no next alarm is set and the chain stops after
            // this broadcast.
            am.setExact(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime() + Globals.BI_TIME_DELAY, pi);
        }
    }
}
