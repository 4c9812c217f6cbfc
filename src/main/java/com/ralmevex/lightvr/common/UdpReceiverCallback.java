/*
 * Listener for receiver events: connection and stream setup, resource allocation, shutdown,
 * settings changes, tracking and haptics.
 */
package com.ralmevex.lightvr.common;

public interface UdpReceiverCallback {
    /**
     * Delivers the stream size, frame rate, bitrate and codec number, plus the SpsPps string.
     */
    void onConnected(int width, int height, int fps, int bitrate, int codec, String SpsPps);
    void onDisconnect();
    void onAllocationResourceStart();
    void onAllocationResourceEnd();
    void onNoFreeServer();
    void onShutdown(String msg, int errorCode);
    void onChangeSettings(int width, int height);

    void onUpdatePacketSize(int packetSize);

    void onGameStreamStart();

    void onTracking(float[] position, float[] orientation);

    /**
     * The isLeft flag selects which controller the haptic pulse targets.
     */
    void onHapticsFeedback(long startTime, float amplitude, float duration, float frequency, boolean isLeft);
}
