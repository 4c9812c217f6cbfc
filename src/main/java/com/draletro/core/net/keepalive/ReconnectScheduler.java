/*
 * Retries a lost connection on a growing delay schedule until the connection comes back.
 * onNetworkClosed3 or onNetworkConnectFail2 start a chain of one-shot timers. Each firing counts
 * an attempt, schedules the next timer, then calls the subclass's onReconnect. onNetworkConnected3
 * cancels the chain, reports how many attempts were needed, and subscribes to VideoInfoEvent, so a
 * later change to a network type other than NETWORK_NONE restarts the chain from zero. stop and
 * cancel end the chain and unsubscribe.
 */
package com.draletro.core.net.keepalive;

import android.content.Context;

import com.draletro.core.bus.EventBusManager;
import com.draletro.core.bus.VideoInfoEvent;
import com.draletro.core.log.LightLogger;
import com.draletro.core.net.config.NetConfig2;
import com.draletro.core.report.ReportCodeSender;
import com.draletro.core.report.StatusCode;

import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.Subscribe;

public abstract class ReconnectScheduler {

    // 当前重连次数
    int attemptCount = 0;

    Timer reconnectTimer;

    boolean enabled = true;

    /**
     * The report channel argument is not stored.
     */
    public ReconnectScheduler(NetConfig2.ReportChannel reportChannel) {

    }

    private void cancelTimer() {
        if (reconnectTimer != null) {
            reconnectTimer.cancel();
            reconnectTimer = null;
        }
    }

    public abstract void onReconnect();

    public void stop() {
        stopReconnect();
    }
    public void cancel() {
        stopReconnect();
    }

    public void onNetworkConnected3(Context context) {
        LightLogger.logWithDepth(3, "NetworkReconnect", 0, "API-> onNetworkConnected()");
        EventBusManager.getInstance().register(VideoInfoEvent.class, this);


        // A positive count means at least one retry timer fired; the count is sent as a string and
        // is reset only by the next startReconnect.
        if (attemptCount > 0) {
            ReportCodeSender.getInstance().send(
                    StatusCode.CODE_INIT_RECONNECT_SUCCESS, "", 0, 0, attemptCount+"");
        }
        cancelTimer();
    }

    void stopReconnect() {
        LightLogger.logWithDepth(8, "NetworkReconnect", 0, "API-> end reconnect");
        cancelTimer();
        EventBusManager.getInstance().unregister(VideoInfoEvent.class, this);
    }

    void startReconnect() {
        if (!this.enabled) return;

        attemptCount = 0;
        LightLogger.logWithDepth(8, "NetworkReconnect", 0, "API-> start reconnect");
        scheduleReconnectTimer();
    }

    /**
     * Example: attempt 0 waits 1 s, attempt 2 waits 4 s, and attempt 9 is past the table, so it
     * waits the last entry, 10 s.
     */
    long getReconnectDelayMs() {
        long delaySec =
                attemptCount < NetConfig2.reconnectDelays.length
                        ? NetConfig2.reconnectDelays[attemptCount]
                        : NetConfig2.reconnectDelays[NetConfig2.reconnectDelays.length - 1];
        return delaySec * 1000;
    }

    boolean isReconnectPending() {
        return reconnectTimer != null;
    }

    void scheduleReconnectTimer() {
        cancelTimer();

        long delayTime = getReconnectDelayMs();
        LightLogger.logWithDepth(
                3,
                "NetworkReconnect",
                0,
                String.format("startReconnectTimer(), count:%d,period:%d", attemptCount, delayTime));

        reconnectTimer = new Timer();
        reconnectTimer.schedule(
                new TimerTask() {
                    @Override
                    public void run() {
                        // The count rises and the next timer is armed before onReconnect, so
                        // retries keep coming until a connected callback, stop or cancel clears
                        // the timer.
                        attemptCount++;
                        scheduleReconnectTimer();

                        LightLogger.logWithDepth(3, "NetworkReconnect", 0, "request reconnect");
                        onReconnect();
                    }
                },
                delayTime);
    }

    public void onNetworkClosed3() {
        // A pending timer means a retry chain is already running, so a repeated close or failure
        // is ignored rather than resetting the count.
        if (isReconnectPending()) return;
        LightLogger.logWithDepth(3, "NetworkReconnect", 0, "API-> onNetworkClosed()");
        startReconnect();
    }

    public void onNetworkConnectFail2() {
        if (isReconnectPending()) return;
        LightLogger.logWithDepth(
                3,
                "NetworkReconnect",
                0,
                "API-> onNetworkConnectFail()");
        startReconnect();
    }

    @Subscribe
    public void onEvent(VideoInfoEvent event) {
        // A change to any type other than NETWORK_NONE restarts the chain even while one is
        // pending, because scheduling cancels the old timer and the count returns to zero.
        if (event.info != NetConfig2.NetworkType.NETWORK_NONE) {
            LightLogger.log(
                    9,
                    "NetworkReconnect",
                    "CB-> onNetworkChanged()," + "state:" + event.info);
            startReconnect();
        }
    }

}
