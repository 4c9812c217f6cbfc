package com.draletro.core.datacenter.entity;

import com.draletro.core.datacenter.DataCenter;

/**
 * Session-wide flags of the signalling websocket and the stream. Once the websocket has connected,
 * stream recovery waits for it (websocketEnabled) until reset.
 */
public class SessionStats {
    private static SessionStats instance;

    public volatile boolean websocketConnected;
    public volatile boolean websocketEnabled;
    private volatile boolean prepared;
    private volatile boolean streamConnected;
    private volatile boolean frameRendered;

    public static synchronized SessionStats getInstance() {
        if (instance == null) {
            instance = new SessionStats();
        }
        return instance;
    }

    public void setConnected(boolean connected) {
        websocketConnected = connected;
        if (connected) {
            websocketEnabled = true;
        }
    }

    public void setPrepared(boolean prepared) {
        this.prepared = prepared;
    }

    /** The stream server number is the game port from the allocation. */
    public boolean hasServerNumber() {
        return DataCenter.getInstance().getGameInfo().port > 0;
    }

    public boolean isStreamConnected() {
        return streamConnected;
    }

    public void setStreamConnected(boolean connected) {
        streamConnected = connected;
    }

    public void setFrameRendered(boolean rendered) {
        frameRendered = rendered;
    }

    public void reset() {
        websocketConnected = false;
        websocketEnabled = false;
        prepared = false;
        streamConnected = false;
        frameRendered = false;
    }
}
