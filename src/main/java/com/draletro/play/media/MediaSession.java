package com.draletro.play.media;

/**
 * Whether the stream's audio and video are ready; a reconnect clears both.
 */
public class MediaSession {
    private static MediaSession instance;

    private volatile boolean audioReady;
    private volatile boolean videoReady;

    public static synchronized MediaSession getInstance() {
        if (instance == null) {
            instance = new MediaSession();
        }
        return instance;
    }

    public void setAudioReady(boolean ready) {
        audioReady = ready;
    }

    public void setVideoReady(boolean ready) {
        videoReady = ready;
    }

    public void release() {
        audioReady = false;
        videoReady = false;
    }
}
