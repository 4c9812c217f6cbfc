// Stand-in for the lightVR cloud-VR SDK's error callback (renderer/device layer, not available).
package com.ralmevex.lightvr;

public interface OnErrorCallback {
    void onError(int code, String description);
}
