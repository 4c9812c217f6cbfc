/*
 * Snapshot of packet loss rate, delay, fps and bit rate, posted over the bus.
 */
package com.draletro.core.bus;

public class NetStatusEvent extends BaseEvent {
    public int packetLossRate;
    public int delay;
    public int fps;
    public int bitrate;

    public NetStatusEvent(int packetLossRate, int delay, int fps, int bitrate) {
        // Logging is disabled, so posting these writes no log line; NetQualityMonitor skips
        // negative values.
        super(false);
        this.packetLossRate = packetLossRate;
        this.delay = delay;
        this.fps = fps;
        this.bitrate = bitrate;
    }

    @Override
    public String toString() {
        return NetStatusEvent.class.getSimpleName() + String.format(", packetLossRate:%d, delay:%d, fps:%d, bitrate:%d", packetLossRate, delay, fps, bitrate);
    }
}
