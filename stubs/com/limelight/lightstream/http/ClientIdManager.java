// Stand-in for the streaming stack's client id holder (com.limelight vendor fork): which host kind
// the stream talks to (1 = LS, else LPM) and a per-install client id.
package com.limelight.lightstream.http;

import java.util.UUID;

public class ClientIdManager {
    private static final ClientIdManager instance = new ClientIdManager();
    private final String clientId = UUID.randomUUID().toString();
    private volatile int talkingToRivr;

    public static ClientIdManager getInstance() { return instance; }

    public void setloadTalkingToRivr(boolean rivr) { talkingToRivr = rivr ? 1 : 0; }

    public int getTalkingToRivr() { return talkingToRivr; }

    public String getClientId() { return clientId; }
}
