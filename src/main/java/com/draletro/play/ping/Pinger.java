/*
 * Pings a host on a background thread and reports each result, then the totals, to a PingListener.
 * The host is resolved once and cached. count sets the number of pings, where 0 means run until
 * stop, and stats are gathered only from pings without an error.
 */
package com.draletro.play.ping;

import java.net.InetAddress;
import java.net.UnknownHostException;

public class Pinger {

    private String host = null;
    private InetAddress address;
    private final PingConfig config = new PingConfig();

    private int interval = 0;
    private int count = 1;

    private volatile boolean stopped = false;

    private Pinger() {
    }

    public static Pinger create(String host) {
        Pinger pinger = new Pinger();
        pinger.setHost(host);
        return pinger;
    }

    /**
     * Resolves only while no address is cached, so later runs reuse the first lookup; a null host
     * leaves address null.
     */
    private void resolveAddress() throws UnknownHostException {
        if (address == null) {
            if (host != null)
                address = InetAddress.getByName(host);
        }
    }

    private void setHost(String host) {
        this.host = host;
    }

    /**
     * Negative values throw here; PingConfig then raises anything below 1000 up to 1000.
     */
    public Pinger setTimeout(int timeout) {
        if (timeout < 0)
            throw new IllegalArgumentException("Times cannot be less than 0");
        config.setTimeout(timeout);
        return this;
    }

    public Pinger setCount(int count) {
        if (count < 0 )
            throw new IllegalArgumentException("Times cannot be less than 0");
        this.count = count;
        return this;
    }

    /**
     * Ends a running pingAsync after the ping in flight, which makes a count of 0 stop.
     */
    public void stop() {
        stopped = true;
    }

    public Pinger pingAsync(PingListener listener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    resolveAddress();
                } catch (UnknownHostException e) {
                    if (listener != null)
                        listener.onError(e);
                    return;
                }

                if (address == null) {
                    if (listener != null)
                        listener.onError(new NullPointerException("Address is null"));
                    return;
                }

                float totalTime = 0f, maxTime = -1, minTime = -1;
                long totalPings = 0;
                long totalErrors = 0;

                // Resetting here means a stop issued before the worker thread reaches this line is
                // lost.
                stopped = false;
                int remainingPings = count;

                // A count of 0 keeps pinging until stopped
                while (remainingPings > 0 || count == 0) {

                    // pingSafely never throws, so every pass yields a result for the listener and
                    // the totals.
                    PingResult pingResult = PingUtils.pingSafely(address, config);

                    if (listener != null)
                        listener.onPing(pingResult);

                    totalPings++;

                    // Failed pings count as lost and are kept out of totalTime, min and max.
                    if (pingResult.hasError()) {
                        totalErrors++;
                    } else {
                        float pingTime = pingResult.getTimeTaken();
                        totalTime += pingTime;

                        // -1 marks no successful sample yet, so the first success sets both min
                        // and max.
                        if (maxTime == -1 || pingTime > maxTime) {
                            maxTime = pingTime;
                        }

                        if (minTime == -1 || pingTime < minTime) {
                            minTime = pingTime;
                        }
                    }

                    remainingPings--;

                    // The check comes after the ping and before the sleep, so stop ends the run
                    // without waiting out the interval.
                    if (stopped)
                        break;

                    try {
                        Thread.sleep(interval);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }

                // onComplete follows every run that got past address resolution. On an unknown
                // host or a null address only onError fires.
                if (listener != null)
                    listener.onComplete(new PingStats(address, totalPings, totalErrors, totalTime, minTime, maxTime));

            }
        }).start();

        return this;
    }

    /**
     * All callbacks run on the worker thread, not on the caller's thread.
     */
    public interface PingListener {
        void onPing(PingResult pingResult);

        void onComplete(PingStats stats);

        void onError(Exception e);
    }

}
