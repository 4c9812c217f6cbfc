// Stand-in for the NOLO client SDK's screen on/off observer (vendor jar, not available).
package com.belvonix.androidsdkclient.monitor;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

public class TcScreenObserver {
    public interface IScreenListener {
        void onScreenOn(Context context);

        void onScreenOff(Context context);
    }

    private final Context context;
    private final IScreenListener listener;
    private boolean started;

    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context c, Intent intent) {
            if (Intent.ACTION_SCREEN_ON.equals(intent.getAction())) listener.onScreenOn(c);
            else if (Intent.ACTION_SCREEN_OFF.equals(intent.getAction())) listener.onScreenOff(c);
        }
    };

    public TcScreenObserver(Context context, IScreenListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public void start() {
        if (started) return;
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_SCREEN_ON);
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        context.registerReceiver(receiver, filter);
        started = true;
    }

    public void stop() {
        if (!started) return;
        context.unregisterReceiver(receiver);
        started = false;
    }
}
