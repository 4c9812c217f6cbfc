/*
 * Event carrying a NetConfig2.NetworkType value in its info field.
 */
package com.draletro.core.bus;

import com.draletro.core.net.config.NetConfig2.NetworkType;

public class VideoInfoEvent extends BaseEvent {
    public NetworkType info;

    public VideoInfoEvent(NetworkType info) {
        super();
        this.info = info;
    }
}
