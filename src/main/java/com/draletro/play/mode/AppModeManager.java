package com.draletro.play.mode;

/**
 * Which way a session reaches the signalling server. Compatible (legacy) mode connects the
 * websocket of the host table directly with the user token; otherwise an access area is applied
 * for first. Legacy keys are the 28-character instance ids of the host table; access keys have 32.
 */
public class AppModeManager {
    private static AppModeManager instance;

    private boolean compatibleMode;

    public static synchronized AppModeManager getInstance() {
        if (instance == null) {
            instance = new AppModeManager();
        }
        return instance;
    }

    public void init(String accessKey) {
        compatibleMode = accessKey != null && accessKey.length() == 28;
    }

    public boolean isCompatibleMode() {
        return compatibleMode;
    }
}
