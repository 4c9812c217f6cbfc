/*
 * Callback that receives network status information during play.
 */
package com.draletro.play.api;

public interface OnPlayNetStatusListener {
    void onNetStatus(com.draletro.core.api.NetStatusInfo info);
}
