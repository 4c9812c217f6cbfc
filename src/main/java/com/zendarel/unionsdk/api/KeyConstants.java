package com.zendarel.unionsdk.api;

/** Keys of the parameters handed to the union SDK by InitMonkeySdk.initParams. */
public final class KeyConstants {
    public static final String APP_CHANNEL = "app_channel";
    public static final String AMBER_KEY = "amber_key";

    private KeyConstants() {
    }
}
