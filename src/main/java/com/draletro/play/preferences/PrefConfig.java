package com.draletro.play.preferences;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Stream settings of the app's preferences; the view overwrites size, rate and bit rate from the
 * session's play config before each stream start.
 */
public class PrefConfig {
    private static final String PREFS = "lightplay_stream";

    public int width, height, fps, bitrate;
    /** -1 auto, 0 H.264 only, 1 prefer HEVC. */
    public int videoFormat;
    public boolean hevc, printStats, multiController, onscreenController, unlockFps, enableSops;
    public boolean playHostAudio, enable51Surround, mouseNavButtons, fullScreen;

    public static PrefConfig load(Context context) {
        SharedPreferences p = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        PrefConfig c = new PrefConfig();
        c.width = p.getInt("width", 1280);
        c.height = p.getInt("height", 720);
        c.fps = p.getInt("fps", 30);
        c.bitrate = p.getInt("bitrate", 5000);
        c.videoFormat = p.getInt("video_format", -1);
        c.printStats = p.getBoolean("print_stats", false);
        c.multiController = p.getBoolean("multi_controller", true);
        c.onscreenController = p.getBoolean("onscreen_controller", false);
        c.unlockFps = p.getBoolean("unlock_fps", false);
        c.enableSops = p.getBoolean("enable_sops", true);
        c.playHostAudio = p.getBoolean("host_audio", false);
        c.enable51Surround = p.getBoolean("surround_51", false);
        c.mouseNavButtons = p.getBoolean("mouse_nav_buttons", false);
        c.fullScreen = p.getBoolean("full_screen", true);
        return c;
    }
}
