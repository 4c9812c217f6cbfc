package com.draletro.play.media.decoder;

import android.content.Context;
import android.media.MediaCodecInfo;
import android.media.MediaCodecList;

/**
 * Finds the device's video decoders. init takes the GL renderer the device reported (from the
 * preferences); software decoders are passed over unless nothing else decodes the type.
 */
public class DecoderSettings {
    private static String glRenderer = "";

    public static void init(Context context, String rendererInfo) {
        glRenderer = rendererInfo == null ? "" : rendererInfo;
    }

    /**
     * The first decoder for mime that supports the profile (-1: any); with hardwareOnly, software
     * (Google/Android) decoders are skipped. Null when none fits.
     */
    public static MediaCodecInfo findDecoder(String mime, int profile, boolean hardwareOnly) {
        MediaCodecInfo[] infos;
        try {
            infos = new MediaCodecList(MediaCodecList.REGULAR_CODECS).getCodecInfos();
        } catch (RuntimeException e) {
            return null;
        }
        for (MediaCodecInfo info : infos) {
            if (info.isEncoder()) continue;
            String name = info.getName().toLowerCase();
            if (hardwareOnly && (name.startsWith("omx.google.") || name.startsWith("c2.android."))) continue;
            for (String type : info.getSupportedTypes()) {
                if (!type.equalsIgnoreCase(mime)) continue;
                if (profile == -1) return info;
                for (MediaCodecInfo.CodecProfileLevel pl : info.getCapabilitiesForType(type).profileLevels) {
                    if (pl.profile == profile) return info;
                }
            }
        }
        return null;
    }
}
