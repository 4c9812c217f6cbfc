/*
 * A lazily created process-wide singleton that holds the status listeners. The Context argument of
 * getInstance is not stored or read.
 */
package com.draletro.play.manager.netstatus;

import android.content.Context;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Keeps the parties that follow the network status of the session.
 */
public class NetStatusManager {
    private static NetStatusManager instance;

    private final CopyOnWriteArrayList<NetStatusListener> listeners = new CopyOnWriteArrayList<>();

    public static synchronized NetStatusManager getInstance(Context context) {
        if (instance == null) {
            instance = new NetStatusManager();
        }
        return instance;
    }

    public void addListener(NetStatusListener listener) {
        // addIfAbsent compares by equals, so adding the same listener twice keeps one entry. The
        // copy-on-write list can be iterated without locking.
        listeners.addIfAbsent(listener);
    }
}
