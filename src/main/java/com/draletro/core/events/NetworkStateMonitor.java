/*
 * Tracks the device's active network type through a connectivity broadcast receiver. When the type
 * changes, it sends a matching status code and posts a VideoInfoEvent on the event bus. One shared
 * instance is created lazily by getInstance, and register must be given a Context before any
 * change is seen. releaseInstance unregisters the receiver and drops the instance. The receiver
 * compares each broadcast against the last-seen type in networkType, so repeated broadcasts for
 * the same type are ignored.
 */
package com.draletro.core.events;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import com.draletro.core.bus.EventBusManager;
import com.draletro.core.bus.VideoInfoEvent;
import com.draletro.core.log.LightLogger;
import com.draletro.core.net.config.NetConfig2;
import com.draletro.core.report.ReportCodeSender;
import com.draletro.core.report.StatusCode;
import com.draletro.play.utils.NetworkUtils2;

public class NetworkStateMonitor {
    private static NetworkStateMonitor instance;

    public static String TAG = "b";
    /**
     * Builds the instance on the first call and returns that same object afterwards; after
     * releaseInstance the next call builds a fresh monitor that has no receiver until register is
     * called.
     */
    public static NetworkStateMonitor getInstance() {
        if(instance == null) {
            instance = new NetworkStateMonitor();
            LightLogger.log(9, TAG, "API-> createInstance");
        }
        return instance;
    }

    public static void releaseInstance() {
        if(instance != null) {
            LightLogger.log(9, TAG, "API-> releaseInstance");
            instance.unregister();
            instance = null;
        }
    }

    Context context = null;

    private BroadcastReceiver receiver;

    /**
     * Does nothing unless both a receiver and its context are held; clearing both lets a later
     * register call install a new receiver.
     */
    public void unregister() {
        if (receiver != null && context != null) {
            context.unregisterReceiver(receiver);
            receiver = null;
            context = null;
        }
    }

    /**
     * Overwritten by register with the type current at that moment, so the first broadcast reports
     * only if the type differs from the type at registration.
     */
    NetConfig2.NetworkType networkType = NetConfig2.NetworkType.NETWORK_NONE;
    public void register(Context context) {
        // A second register call while a receiver exists is ignored and keeps the first context.
        if (receiver == null) {
            networkType = NetworkUtils2.getActiveNetworkType(context);
            receiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    if(intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
                        NetConfig2.NetworkType curType = NetworkUtils2.getActiveNetworkType(context);
                        // Example: the stored type is NETWORK_WIFI and a broadcast finds
                        // NETWORK_MOBILE, so the mobile code is sent and one event is posted; a
                        // further broadcast that still finds mobile does nothing.
                        if (curType != networkType) {
                            networkType = curType;
                            reportNetworkStatus(curType);
                            EventBusManager.getInstance().post(new VideoInfoEvent(curType));
                        }
                    }
                }
            };
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
            context.registerReceiver(receiver, intentFilter);

            // Stored only after registration succeeds, so unregister uses the same context the
            // receiver was registered with.
            this.context = context;
        }
    }

    private void reportNetworkStatus(NetConfig2.NetworkType type) {
        ReportCodeSender sender;
        StatusCode code;

        // Each of the three network types selects its own status code, and the single send after
        // the switch uses it.
        switch (type) {
            case NETWORK_MOBILE:
                sender = ReportCodeSender.getInstance();
                code = StatusCode.CODE_APP_STATUS_NETWORK_MOBILE;
                break;
            case NETWORK_WIFI:
                sender = ReportCodeSender.getInstance();
                code = StatusCode.CODE_APP_STATUS_NEYWORK_WIFI;
                break;
            case NETWORK_NONE:
                sender = ReportCodeSender.getInstance();
                code = StatusCode.CODE_APP_STATUS_NETWORK_NONE;
                break;
            default: return;
        }
        sender.sendDefault(code);
    }

}
