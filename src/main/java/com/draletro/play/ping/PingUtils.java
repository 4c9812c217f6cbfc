/*
 * Runs single pings and always returns a PingResult rather than throwing, except through
 * pingOrThrow.
 */
package com.draletro.play.ping;

import java.io.IOException;
import java.net.InetAddress;

public class PingUtils {

    public static PingResult ping(InetAddress address, PingConfig config) {
        PingResult pingResult = new PingResult(address);

        // A null address gives an unreachable result with no error text, so hasError is false.
        if (address == null) {
            pingResult.reachable = false;
            return pingResult;
        }

        try {
            final long start = System.nanoTime();
            // A null interface lets isReachable use any interface; config supplies TTL 128 and the
            // timeout in ms.
            final boolean reachable = address.isReachable(null, config.getTtl(), config.getTimeout());
            final long diff = System.nanoTime() - start;

            // Converts nanoseconds to milliseconds: 2500000 ns gives 2.5.
            pingResult.timeTaken = (float) diff / 1_000_000;
            pingResult.reachable = reachable;

            if (!reachable)
                pingResult.error = "Timed Out";
        } catch (IOException e) {
            pingResult.reachable = false;
            pingResult.error = "IOException: " + e.getMessage();
        }

        return pingResult;
    }

    public static PingResult pingOrThrow(final InetAddress address, final PingConfig config) throws IOException, InterruptedException {
        return SystemPing.ping(address, config);
    }

    /**
     * An interrupt becomes an "Interrupted" result; any other exception from SystemPing falls back
     * to ping, which never throws.
     */
    public static PingResult pingSafely(InetAddress address, PingConfig config) {
        try {
            return pingOrThrow(address, config);
        } catch (InterruptedException e) {
            PingResult r = new PingResult(address);
            r.reachable = false;
            r.error = "Interrupted";
            return r;
        } catch (Exception e) {
            // Fall back to InetAddress.isReachable
            return ping(address, config);
        }
    }
}
