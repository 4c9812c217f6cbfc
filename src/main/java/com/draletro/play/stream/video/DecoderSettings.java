package com.draletro.play.stream.video;

import android.content.Context;

/**
 * The stream view's entry to the decoder settings (media.decoder.DecoderSettings).
 */
public class DecoderSettings {
    public static void initialize(Context context, String rendererInfo) {
        com.draletro.play.media.decoder.DecoderSettings.init(context, rendererInfo);
    }
}
