// Stand-in for the streaming stack's host HTTP client (com.limelight vendor fork; pairing, app list
// and quit on a game host). No game host can be reached here: a host is paired once pair() gets a
// PIN, its app list is what `apps` holds, and quits are recorded in `quits`.
package com.limelight.lightstream.http;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

public class NvHTTP {
    public static final LinkedList<NvApp> apps = new LinkedList<>();
    public static final List<String> quits = Collections.synchronizedList(new ArrayList<String>());
    private static final Set<String> paired = Collections.synchronizedSet(new HashSet<String>());

    private final String address;

    public NvHTTP(String host, int port, String uniqueId, Object cryptoProvider) throws IOException {
        if (host == null || host.isEmpty()) {
            throw new IOException("no host");
        }
        this.address = host + ":" + port;
    }

    public PairingManager.PairState getPairState() throws IOException {
        return paired.contains(address) ? PairingManager.PairState.PAIRED : PairingManager.PairState.NOT_PAIRED;
    }

    public String getServerInfo() throws IOException {
        return "<root status_code=\"200\"><hostname>" + address + "</hostname></root>";
    }

    public PairingManager.PairState pair(String serverInfo, String pin) throws Exception {
        if (pin == null || pin.length() != 4) {
            return PairingManager.PairState.PIN_WRONG;
        }
        paired.add(address);
        return PairingManager.PairState.PAIRED;
    }

    public LinkedList<NvApp> getAppList() throws IOException {
        synchronized (apps) {
            return new LinkedList<>(apps);
        }
    }

    public void quitApp(int uuid, String host, String httpsPort) throws IOException {
        quits.add(address + " " + uuid + " " + host + " " + httpsPort);
    }
}
