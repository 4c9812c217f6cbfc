/*
 * Mutable outcome of one ping, filled in by PingUtils.
 */
package com.draletro.play.ping;

import java.net.InetAddress;

public class PingResult {

    public final InetAddress address;
    public boolean reachable;
    /**
     * Stays null on success; PingUtils sets it for a timeout, an interrupt or an IOException.
     */
    public String error = null;
    /**
     * Round-trip time in milliseconds, measured around the reachability call.
     */
    public float timeTaken;

    public String fullString;
    public String result;

    public PingResult(InetAddress address) {
        this.address = address;
    }

    public float getTimeTaken() {
        return timeTaken;
    }

    public boolean hasError() {
        return error != null;
    }

    @Override
    public String toString() {
        return "PingResult{" +
                "ia=" + address +
                ", isReachable=" + reachable +
                ", error='" + error + '\'' +
                ", timeTaken=" + timeTaken +
                ", fullString='" + fullString + '\'' +
                ", result='" + result + '\'' +
                '}';
    }
}
