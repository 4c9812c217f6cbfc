/*
 * Holds the TTL and timeout used for each ping.
 */
package com.draletro.play.ping;

public class PingConfig {

    private int ttl = 128;
    private int timeout = 1000;

    public PingConfig() { }

    public int getTtl() {
        return ttl;
    }

    public void setTimeout(int timeout) {
        // Values below 1000 are raised to 1000: 500 becomes 1000, and 3000 stays 3000.
        this.timeout = Math.max(timeout, 1000);
    }

    public int getTimeout() {
        return timeout;
    }
}
