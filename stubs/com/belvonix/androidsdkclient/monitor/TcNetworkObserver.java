// Stand-in for the NOLO client SDK's network observer (vendor jar, not available).
package com.belvonix.androidsdkclient.monitor;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class TcNetworkObserver {
    public interface INetworkListener {
        void onNetworkConnected(Context context);

        void onNetworkUnConnected(Context context);
    }

    private final Context context;
    private final INetworkListener listener;
    private boolean started;

    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context c, Intent intent) {
            NetworkInfo info = ((ConnectivityManager) c.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
            if (info != null && info.isConnected()) listener.onNetworkConnected(c);
            else listener.onNetworkUnConnected(c);
        }
    };

    public TcNetworkObserver(Context context, INetworkListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public void start() {
        if (started) return;
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        context.registerReceiver(receiver, filter);
        started = true;
    }

    public void stop() {
        if (!started) return;
        context.unregisterReceiver(receiver);
        started = false;
    }
}
