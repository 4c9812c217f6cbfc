/*
 * Holds network-wide settings: the network type and report channel enums, the protocol version, a
 * timeout, the reconnect delay table, and the heartbeat period and multipliers.
 */
package com.draletro.core.net.config;

public class NetConfig2 {
    public enum NetworkType {
        NETWORK_NONE,
        NETWORK_MOBILE,
        NETWORK_WIFI;
    }
    public enum ReportChannel {
        ACC,
        GSM
    }

    public static int defaultVersion = com.draletro.play.config.NetConfig2.maxRetry;

    public static int timeoutMs = 5000;

    /**
     * Delays in seconds, indexed by attempt count: 1, 3, 4, 5, 6, 7, 8, 10.
     */
    public static long[] reconnectDelays = {1, 1+2, 1+2+1, 1+2+1+1, 1+2+1+1+1, 1+2+1+1+1+1,  1+2+1+1+1+1+1, 1+2+1+1+1+1+1+2};

    public static int helloPeriodMs = 5000;
    public static int slowHelloMultiplier = 6;
    public static int fastHelloMultiplier = 2;
    public static int beTimeoutMultiplier = 12;

}
