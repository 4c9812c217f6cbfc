package com.draletro.core.api;

/**
 * Network quality handed to OnPlayNetStatusListener: packet loss in percent and delay in ms.
 */
public class NetStatusInfo {
    public int packectLossRate;
    public int delay;
}
