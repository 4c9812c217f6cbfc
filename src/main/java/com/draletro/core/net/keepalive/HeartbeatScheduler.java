/*
 * Drives a periodic heartbeat over a connection and watches two deadlines for its replies.
 * onNetworkConnected2 starts a hello timer that sends a heartbeat at once and then every interval,
 * plus an SDK timeout and a BE timeout. Each heartbeat response restarts both timeouts using the
 * period the server returned, so they fire only when replies stop arriving. Subclasses supply
 * sendMessage to deliver the encoded frame, and onSdkTimeout and onBeTimeout to react to the
 * deadlines. stop ends every timer and turns all later callbacks into no-ops.
 */
package com.draletro.core.net.keepalive;

import com.google.protobuf.GeneratedMessageV3;
import com.draletro.core.bus.EventBusManager;
import com.draletro.core.bus.NetStatusEvent;
import com.draletro.core.log.LightLogger;
import com.draletro.core.net.config.NetConfig2;
import com.draletro.core.net.config.RequestIdGenerator;
import com.pb.Cloudgame;

import java.util.Timer;
import java.util.TimerTask;

public abstract class HeartbeatScheduler {

    /**
     * A non-null helloTimer means heartbeats are being sent; isRunning reads exactly this.
     */
    Timer helloTimer;

    Timer sdkTimeoutTimer;

    Timer beTimeoutTimer;

    // cleared by stop(); later calls and heartbeat responses are ignored
    boolean running = true;

    /**
     * Defaults give a 5000 ms heartbeat, an SDK timeout of 5000 * 2 = 10000 ms and a BE timeout of
     * 5000 * 12 = 60000 ms.
     */
    int helloIntervalMs = com.draletro.core.net.config.NetConfig2.helloPeriodMs;
    int sdkTimeoutMultiplierCurrent = com.draletro.core.net.config.NetConfig2.fastHelloMultiplier;

    /**
     * Zero means no measurement is open; otherwise this holds the send time of the first heartbeat
     * since the last response.
     */
    long connectStartTime = 0;

    NetConfig2.ReportChannel reportChannel;

    public HeartbeatScheduler(NetConfig2.ReportChannel reportChannel) {
        this.reportChannel = reportChannel;
    }

    /**
     * Stops only the hello timer and the SDK timeout; a pending BE timeout keeps running and can
     * still call onBeTimeout.
     */
    public void onNetworkClosed2() {
        if (!running) return;

        LightLogger.log(
                8,
                "NetworkHello",
                "API-> hello:onNetworkClosed()，end hello ");

        stopSdkTimeout();
        stopHelloTimer();
    }

    public void onNetworkConnected2() {
        if (!running) return;

        // Refuses a second start while the hello timer exists, so intervals already set by a
        // server response are not reset.
        if (isRunning()) {
            LightLogger.info("NetworkHello", "API-> start() fail, is running");
            return;
        }

        LightLogger.log(
                8,
                "NetworkHello",
                "API-> hello:onNetworkConnected(), start hello, intervel=" + helloIntervalMs);

        updateTimers(helloIntervalMs);
    }

    private void updateTimers(int helloIntervalMs) {
        LightLogger.log(
                3,
                "NetworkHello",
                "update hello timers, intervel=" + helloIntervalMs);

        startHelloTimer(helloIntervalMs);

        startSdkTimeout(helloIntervalMs);

        startBeTimeout(helloIntervalMs);
    }

    private void startBeTimeout(int helloIntervalMs) {
        stopBeTimeout();

        LightLogger.log(
                3,
                "NetworkHello",
                "start BE hello timeout,intervel="
                        + helloIntervalMs * com.draletro.core.net.config.NetConfig2.beTimeoutMultiplier);

        final Timer timer = new Timer();
        beTimeoutTimer = timer;
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                LightLogger.debug("NetworkHello", "BeHelloTimeout()");
                // The timer is cancelled first to end its thread. If a newer timer has replaced
                // this one in the meantime, the stale task returns without calling onBeTimeout.
                timer.cancel();
                if (beTimeoutTimer != timer) return;
                beTimeoutTimer = null;
                onBeTimeout();
            }
        };
        timer.schedule(
                task,
                helloIntervalMs
                        * com.draletro.core.net.config.NetConfig2.beTimeoutMultiplier);
    }

    public abstract void onBeTimeout() ;

    /**
     * Deadline is the interval times the current multiplier: 5000 * 2 = 10000 ms on a fast
     * network, 5000 * 6 = 30000 ms on a slow one.
     */
    private void startSdkTimeout(int helloIntervalMs) {
        stopSdkTimeout();

        LightLogger.log(
                3,
                "NetworkHello",
                "start SDK hello timeout,intervel="
                        + helloIntervalMs * sdkTimeoutMultiplierCurrent);

        final Timer timer = new Timer();
        sdkTimeoutTimer = timer;
        TimerTask task =
                new TimerTask() {
                    @Override
                    public void run() {
                        timer.cancel();
                        if (sdkTimeoutTimer != timer) return;
                        sdkTimeoutTimer = null;
                        onSdkTimeout();
                    }
                };
        timer.schedule(
                task, helloIntervalMs * sdkTimeoutMultiplierCurrent);
    }

    public abstract void onSdkTimeout() ;

    private void startHelloTimer(int helloIntervalMs) {
        // An unchanged interval with a live timer keeps the current cadence, so a reply with the
        // same period does not trigger an extra immediate heartbeat.
        if (this.helloIntervalMs == helloIntervalMs) {
            if (helloTimer != null) return;
        }

        // Stored before restarting so that onNetworkTypeChanged recomputes the SDK timeout from
        // the latest server period.
        this.helloIntervalMs = helloIntervalMs;

        stopHelloTimer();

        LightLogger.log(
                8,
                "NetworkHello",
                "start hello timer,intervel=" + helloIntervalMs);

        helloTimer = new Timer();
        TimerTask helloTask =
                new TimerTask() {
                    @Override
                    public void run() {
                        sendHello();
                    }
                };
        // The first heartbeat goes out with zero delay, and later ones follow at the fixed
        // interval on the timer's own thread.
        helloTimer.schedule(helloTask, 0, helloIntervalMs);
    }

    private void stopBeTimeout() {
        if (beTimeoutTimer != null) {
            LightLogger.log(3, "NetworkHello", "end BE hello timeout");
            beTimeoutTimer.cancel();
            beTimeoutTimer = null;
        }
    }

    private void stopSdkTimeout() {
        if (sdkTimeoutTimer != null) {
            LightLogger.log(3, "NetworkHello", "end SDK hello timeout");
            sdkTimeoutTimer.cancel();
            sdkTimeoutTimer = null;
        }
    }

    private void stopHelloTimer() {
        if (helloTimer != null) {
            LightLogger.log(
                    8,
                    "NetworkHello",
                    "end hello timer");
            helloTimer.cancel();
            helloTimer = null;
        }
    }

    private boolean isRunning() {
        return helloTimer != null;
    }

    private void sendHello() {
        String requestId = RequestIdGenerator.generate();
        long timestampMs = System.currentTimeMillis();

        LightLogger.log(
                8,
                "NetworkHello",
                "API-> send hello, reqId:" + requestId);

        Cloudgame.CommonHeader header =
                Cloudgame.CommonHeader.newBuilder()
                        .setRequestId(requestId)
                        .setTimestamp(timestampMs)
                        .setToken(token)
                        .build();

        GeneratedMessageV3 body = Cloudgame.CGReqHeartbeat.newBuilder().setHeader(header).build();
        // The serialized CGReqHeartbeat becomes the payload of a CGMessage that carries the
        // command type and version.
        GeneratedMessageV3 wrapper =
                Cloudgame.CGMessage.newBuilder()
                        .setCmdtype(Cloudgame.CmdType.ReqHeartbeat.getNumber())
                        .setVersion(NetConfig2.defaultVersion)
                        .setPayload(body.toByteString())
                        .build();

        sendMessage(requestId, Cloudgame.CmdType.ReqHeartbeat.getNumber(), wrapper.toByteArray());

        // Set only when zero, so it marks the first heartbeat after the last response; for
        // example, sent at t=1000 and answered at t=1250 gives 250 ms.
        if (connectStartTime == 0) {
            connectStartTime = System.currentTimeMillis();
        }
    }

    public abstract void sendMessage(String reqId, int cmdType, byte[] data) ;

    /**
     * running never becomes true again in this class, so a stopped scheduler cannot restart, and a
     * new instance is needed.
     */
    public void stop() {
        if(isRunning()) {
            LightLogger.log(
                    8,
                    "NetworkHello",
                    "API-> clear hello");
        }

        stopBeTimeout();
        stopSdkTimeout();
        stopHelloTimer();
        this.running = false;
    }


    public void onHeartbeatResponse(Cloudgame.CGRspHeartbeat rsp) {
        if (!running) return;

        if(rsp != null) {
            // The server's period becomes the base interval for all three timers.
            int helloIntervalMs = rsp.getPeriod();
            LightLogger.log(
                    8,
                    "NetworkHello",
                    "CB-> receive hello, intervel=" + helloIntervalMs);

            updateTimers(helloIntervalMs);
            if (connectStartTime > 0 ) {
                // Latency is posted only on the ACC channel but cleared for both channels, so the
                // next heartbeat starts a new measurement; the other three event fields are -1.
                if (reportChannel == NetConfig2.ReportChannel.ACC) {
                    EventBusManager.getInstance().post(
                            new NetStatusEvent((int)-1, (int)(System.currentTimeMillis() - connectStartTime), (int)-1, (int)-1));
                }
                connectStartTime = 0;
            }
        }
    }


    private String token;
    public void setToken2(String token) {
        this.token = token;
    }

    public void onNetworkTypeChanged(boolean fast) {
        if (!running) return;

        int sdkTimeoutTmp =
                fast
                        ? com.draletro.core.net.config.NetConfig2.fastHelloMultiplier
                        : com.draletro.core.net.config.NetConfig2.slowHelloMultiplier;
        // Returns early when the speed class is unchanged, leaving the running SDK timeout alone.
        if (sdkTimeoutTmp == sdkTimeoutMultiplierCurrent) return;

        sdkTimeoutMultiplierCurrent = sdkTimeoutTmp;

        LightLogger.log(
                8,
                "NetworkHello",
                "API-> startSDKHelloTimeout="
                        + helloIntervalMs * sdkTimeoutMultiplierCurrent);

        if (!running) return;
        // With no pending SDK timeout, the new multiplier takes effect the next time the timers
        // restart.
        if (sdkTimeoutTimer == null) return;

        startSdkTimeout(helloIntervalMs);
    }
}
