// Stand-in for the NOLO client SDK's keyguard (unlock) observer (vendor jar, not available).
package com.belvonix.androidsdkclient.monitor;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

public class TcDeblockObserver {
    public interface IKeyguardListener {
        void onKeyguardGone(Context context);
    }

    private final Context context;
    private final IKeyguardListener listener;
    private boolean started;

    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context c, Intent intent) {
            listener.onKeyguardGone(c);
        }
    };

    public TcDeblockObserver(Context context, IKeyguardListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public void start() {
        if (started) return;
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_USER_PRESENT);
        context.registerReceiver(receiver, filter);
        started = true;
    }

    public void stop() {
        if (!started) return;
        context.unregisterReceiver(receiver);
        started = false;
    }
}
