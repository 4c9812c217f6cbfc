/*
 * Keeps the latest delay and packet loss from NetStatusEvents and forwards them to play listeners.
 * Between a StartEvent and an ExitEvent it also logs them into a text buffer that is sent as one
 * report on exit. create subscribes a single instance to the three event buses, and release
 * removes it. A Timer thread appends lines while event handlers update the shared values on the
 * posting thread, so both go through bufferLock. The running flag makes start and stop act once
 * per transition.
 */
package com.draletro.core.quality.monitor;

import com.draletro.core.api.NetStatusInfo;
import com.draletro.core.bus.EventBusManager;
import com.draletro.core.bus.ExitEvent;
import com.draletro.core.bus.NetStatusEvent;
import com.draletro.core.bus.StartEvent;
import com.draletro.core.events.PlayListenerHelper;
import com.draletro.core.log.LightLogger;
import com.draletro.core.report.ReportCodeSender;
import com.draletro.core.report.StatusCode;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.atomic.AtomicBoolean;

import org.greenrobot.eventbus.Subscribe;

public class NetQualityMonitor {
    public static String TAG = "a";

    private static NetQualityMonitor instance;

    NetStatusInfo netStatus = new NetStatusInfo();
    /**
     * 120000 ms is two minutes. The value is read only when the timer is scheduled, so a change
     * takes effect at the next start.
     */
    public long reportIntervalMillis = 120000L;
    public Timer reportTimer;

    private StringBuilder reportBuffer = new StringBuilder();
    private final Object bufferLock = new Object();

    private AtomicBoolean running = new AtomicBoolean(false);

    public static void create() {
        if (instance == null) {
            LightLogger.log(9, TAG, "API-> createInstance");
            instance = new NetQualityMonitor();
            EventBusManager.getInstance().register(StartEvent.class, instance);
            EventBusManager.getInstance().register(ExitEvent.class, instance);
            EventBusManager.getInstance().register(NetStatusEvent.class, instance);
        }
    }

    public static void release() {
        if (instance != null) {
            LightLogger.log(9, TAG, "API-> releaseInstance");
            EventBusManager.getInstance().unregister(StartEvent.class, instance);
            EventBusManager.getInstance().unregister(ExitEvent.class, instance);
            EventBusManager.getInstance().unregister(NetStatusEvent.class, instance);
            instance = null;
        }
    }

    private void stopReporting() {
        // Only the first stop after a start gets past this check; a second ExitEvent, or one with
        // no prior start, does nothing.
        if (running.compareAndSet(true, false)) {
            if (reportTimer != null) {
                // A cancelled Timer cannot be rescheduled, which is why startReporting builds a
                // new one each time.
                reportTimer.cancel();
                reportTimer = null;
            }

            synchronized (bufferLock) {
                if (reportBuffer.length() > 0) {
                    ReportCodeSender.getInstance().sendWithMessage(StatusCode.CODE_DELAY_LOSS_REPORT, reportBuffer.toString());
                    reportBuffer.setLength(0);
                }
            }
        }
    }

    private void startReporting() {
        if (running.compareAndSet(false, true)) {
            reportTimer = new Timer();
            TimerTask reportTask = new TimerTask() {
                @Override
                public void run() {
                    Date now = new Date();
                    String formatDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINESE).format(now);

                    if (running.get()) {
                        synchronized (bufferLock) {
                            // Newlines go only between entries; for example, two ticks with delay
                            // 35 and loss 2 give two lines, each ending "延迟: 35ms , 丢包率: 2%".
                            if (reportBuffer.length() > 0) {
                                reportBuffer.append("\n");
                            }
                            reportBuffer
                                    .append(formatDate).append(" ")
                                    .append("延迟: ").append(netStatus.delay).append("ms")
                                    .append(" , ")
                                    .append("丢包率: ").append(netStatus.packectLossRate).append("%");
                        }
                    }
                }
            };
            // The first line is written at once (delay 0), then again every reportIntervalMillis.
            reportTimer.schedule(reportTask, 0, reportIntervalMillis);
        }
    }

    @Subscribe
    public void onEvent(StartEvent event) {
        startReporting();
    }

    @Subscribe
    public void onEvent(ExitEvent event) {
        stopReporting();
    }

    @Subscribe
    public void onEvent(NetStatusEvent event) {
        boolean dispatch = false;
        synchronized (bufferLock) {
            // Negative fields are skipped. For example, (loss -1, delay 40) keeps the old loss,
            // sets delay 40 and dispatches; (loss 3, delay -1) stores the loss only and dispatches
            // nothing.
            if (event.packetLossRate >= 0) {
                netStatus.packectLossRate = event.packetLossRate;
            }
            if (event.delay >= 0) {
                netStatus.delay = event.delay;
                dispatch = true;
            }
        }
        if (dispatch) {
            // Called outside the lock, and it passes the shared netStatus object, which later
            // events keep changing.
            PlayListenerHelper.getInstance().dispatchNetStatus(netStatus);
        }
    }
}
