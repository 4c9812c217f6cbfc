// Stand-in for the lightVR cloud-VR SDK's game-event callback (renderer/device layer, not available).
package com.ralmevex.lightvr;

public interface OnGameEventCallback {
    /** 1 started, 2 loading, 3 loading end, 4 block, 5 block end, 6 error, 7 connected (description: server ip). */
    void onGameEvent(int event, String description);
}
