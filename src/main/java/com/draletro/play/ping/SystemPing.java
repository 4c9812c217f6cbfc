package com.draletro.play.ping;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * One probe with the system's ping command; its round-trip time is read from the reply line.
 */
public class SystemPing {
    private static final Pattern TIME = Pattern.compile("time[=<]([0-9.]+) ?ms");

    public static PingResult ping(InetAddress address, PingConfig config) throws IOException, InterruptedException {
        PingResult result = new PingResult(address);
        int timeoutSec = Math.max(1, config.getTimeout() / 1000);
        Process process = new ProcessBuilder("ping", "-c", "1", "-W", String.valueOf(timeoutSec),
                "-t", String.valueOf(config.getTtl()), address.getHostAddress()).redirectErrorStream(true).start();
        StringBuilder out = new StringBuilder();
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()))) {
            String line;
            while ((line = reader.readLine()) != null) {
                out.append(line).append('\n');
                Matcher m = TIME.matcher(line);
                if (m.find()) {
                    result.timeTaken = Float.parseFloat(m.group(1));
                    result.result = line;
                }
            }
        }
        int exit = process.waitFor();
        result.fullString = out.toString();
        result.reachable = exit == 0 && result.result != null;
        if (!result.reachable) {
            result.error = exit == 1 ? "Timed Out" : "ping exit " + exit;
        }
        return result;
    }
}
