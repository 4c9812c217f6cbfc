/*
 * Finds the device's hardware AVC decoder, and the HEVC one unless the video format preference is
 * 0, once at construction, then picks one by the hevc preference. start creates, configures and
 * starts a MediaCodec on the render target's surface, so setRenderTarget must come before it.
 * prepareForStop stops and releases that codec, after which start can run again. Failures in start
 * go to the error listener, not to the caller.
 */
package com.draletro.play.stream.video;

import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.os.Build;
import android.view.SurfaceHolder;

import com.draletro.play.media.decoder.DecoderSettings;
import com.draletro.play.preferences.PrefConfig;

/**
 * The video decoder of the stream: picks the device's hardware H.264/HEVC decoders and runs the
 * chosen one on the render target.
 */
public class DecoderRenderer {
    /**
     * Empty when neither decoder was found, which makes start return at once; start also compares
     * it with the HEVC decoder's name to pick the MIME type.
     */
    public String decoderName;

    private final PrefConfig prefConfig;
    private final DecoderErrorListener errorListener;
    private final MediaCodecInfo avcDecoder;
    private final MediaCodecInfo hevcDecoder;
    private DecoderAudioListener audioListener;
    private DecoderStatusListener statusListener;
    private DecoderRenderListener renderListener;
    private SurfaceHolder renderTarget;
    private MediaCodec codec;
    private boolean frameDrop;
    /**
     * Volatile so a write from one thread is seen by others; resumeRendering sets it and
     * prepareForStop clears it.
     */
    private volatile boolean rendering;

    public DecoderRenderer(PrefConfig prefConfig, DecoderErrorListener errorListener, int consecutiveCrashCount,
                           boolean meteredNetwork, boolean requestedHdr, String rendererInfo) {
        this.prefConfig = prefConfig;
        this.errorListener = errorListener;
        DecoderSettings.init(null, rendererInfo);
        avcDecoder = DecoderSettings.findDecoder(MediaFormat.MIMETYPE_VIDEO_AVC, -1, true);
        // With a video format preference of 0 this stays null, so isHevcSupported reports false
        // and HEVC can never be chosen.
        hevcDecoder = prefConfig.videoFormat == 0 ? null : DecoderSettings.findDecoder(MediaFormat.MIMETYPE_VIDEO_HEVC, -1, true);
        // HEVC is used only when the hevc preference is set and an HEVC decoder exists; otherwise
        // AVC, which may itself be null.
        MediaCodecInfo chosen = prefConfig.hevc && hevcDecoder != null ? hevcDecoder : avcDecoder;
        decoderName = chosen == null ? "" : chosen.getName();
    }

    public void setAudioListener(DecoderAudioListener listener) {
        audioListener = listener;
    }

    public void setStatusListener(DecoderStatusListener listener) {
        statusListener = listener;
    }

    public void setRenderListener(DecoderRenderListener listener) {
        renderListener = listener;
    }

    public boolean isAvcSupported() {
        return avcDecoder != null;
    }

    public boolean isHevcSupported() {
        return hevcDecoder != null;
    }

    /** Frames are released by their timestamps from Android 6 on, so late ones can be dropped. */
    public boolean isFrameDropSupported() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    public void enableFrameDropRendering() {
        // Stays false below Android 6 even when frame dropping is asked for.
        frameDrop = isFrameDropSupported();
    }

    public void setRenderTarget(SurfaceHolder holder) {
        renderTarget = holder;
    }

    /** Configures the chosen decoder for the stream size on the render target and starts it. */
    public void start() {
        // A second call while a codec exists returns without change, as does a call with no
        // decoder or before setRenderTarget.
        if (codec != null || decoderName.isEmpty() || renderTarget == null) {
            return;
        }
        // equals with a null argument is false, so with no HEVC decoder the type is AVC; when the
        // chosen name is the HEVC decoder's name, the type is HEVC.
        String mime = decoderName.equals(hevcDecoder == null ? null : hevcDecoder.getName())
                ? MediaFormat.MIMETYPE_VIDEO_HEVC : MediaFormat.MIMETYPE_VIDEO_AVC;
        try {
            MediaFormat format = MediaFormat.createVideoFormat(mime, prefConfig.width, prefConfig.height);
            format.setInteger(MediaFormat.KEY_FRAME_RATE, prefConfig.fps);
            codec = MediaCodec.createByCodecName(decoderName);
            codec.configure(format, renderTarget.getSurface(), null, 0);
            codec.start();
        } catch (Exception e) {
            // The codec exists here when createByCodecName succeeded but configure or start threw;
            // releasing it frees the decoder, and clearing the field lets a later start try again.
            if (codec != null) {
                codec.release();
            }
            codec = null;
            errorListener.onError(e);
        }
    }

    public void resumeRendering() {
        rendering = true;
    }

    public void prepareForStop() {
        rendering = false;
        if (codec != null) {
            try {
                // stop throws IllegalStateException when the codec is not in a stoppable state;
                // ignoring it lets release still run.
                codec.stop();
            } catch (IllegalStateException ignored) {
            }
            codec.release();
            // Cleared so that start can create a fresh codec later.
            codec = null;
        }
    }
}
