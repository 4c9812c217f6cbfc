/*
 * Listener with one method, onConnect, called when a connection is reported.
 */
package com.ralmevex.lightvr.common;

public interface LauncherSocketCallback {
    void onConnect();
}
