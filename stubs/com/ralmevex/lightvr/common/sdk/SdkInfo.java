// Stand-in for the lightVR SDK's version holder (the SDK, a renderer/device layer, is not available).
package com.ralmevex.lightvr.common.sdk;

public final class SdkInfo {
    public static final String VERSION = "stand-in";
}
