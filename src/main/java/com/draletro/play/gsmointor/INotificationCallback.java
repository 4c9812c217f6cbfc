package com.draletro.play.gsmointor;

/**
 * Notices and command results of the game-host monitor client.
 */
public interface INotificationCallback {
    void onMessage(long handle, int msgType);

    void onRetStatus(long handle, int cmdType, int ret);
}
