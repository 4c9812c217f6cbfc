package com.draletro.core.net.status;

import com.draletro.core.net.config.NetConfig2;

/**
 * The network state as the stream view reads it. Its NetworkType is the SDK's one (NetConfig2's),
 * so the types posted by NetworkStateMonitor and returned by NetworkUtils2 compare with it.
 */
public class NetStatus extends NetConfig2 {
}
