/*
 * Immutable summary of a ping run that Pinger builds when its loop ends.
 */
package com.draletro.play.ping;

import java.net.InetAddress;

public class PingStats {
    private final InetAddress address;
    private final long noPings;
    private final long packetsLost;
    private final float averageTime;
    private final float minTime;
    private final float maxTime;

    public PingStats(InetAddress ia, long noPings, long packetsLost, float totalTime, float minTime, float maxTime) {
        this.address = ia;
        this.noPings = noPings;
        this.packetsLost = packetsLost;
        // The average is float division over every ping, lost ones included: 30 ms over 3 pings
        // gives 10. With noPings 0 the result is NaN or Infinity.
        this.averageTime = totalTime/noPings;
        // Pinger passes -1 for min and max when no ping succeeded.
        this.minTime = minTime;
        this.maxTime = maxTime;
    }

    public float getAverageTime() {
        return averageTime;
    }

    public float getMaxTime() {
        return maxTime;
    }

    public float getMinTime() {
        return minTime;
    }

    public long getNoPings() {
        return noPings;
    }

    public long getPacketsLost() {
        return packetsLost;
    }

    @Override
    public String toString() {
        return "PingStats{" +
                "ia=" + address +
                ", noPings=" + noPings +
                ", packetsLost=" + packetsLost +
                ", averageTimeTaken=" + averageTime +
                ", minTimeTaken=" + minTime +
                ", maxTimeTaken=" + maxTime +
                '}';
    }
}
