package com.draletro.play.preferences;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Decoder-related preferences of the app: the GL renderer the device reported, which the decoder
 * choice depends on.
 */
public class PreferenceLoader {
    private static final String PREFS = "lightplay_stream";
    private static PreferenceLoader instance;

    /** The GL renderer, as the decoder settings and the renderer take it. */
    public final String rendererInfo;
    public final String decoderConfig;

    private PreferenceLoader(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        rendererInfo = prefs.getString("gl_renderer", "");
        decoderConfig = rendererInfo;
    }

    public static synchronized PreferenceLoader getInstance(Context context) {
        if (instance == null) {
            instance = new PreferenceLoader(context);
        }
        return instance;
    }

    public static PreferenceLoader load(Context context) {
        return getInstance(context);
    }
}
