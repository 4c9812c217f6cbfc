package com.draletro.play.stream;

/**
 * Whether the stream's video and audio are paused (the app went to the background).
 */
public class StreamState {
    private static StreamState instance;

    private volatile boolean videoPaused;
    private volatile boolean audioPaused;

    public static synchronized StreamState getInstance() {
        if (instance == null) {
            instance = new StreamState();
        }
        return instance;
    }

    public void setVideoPaused(boolean paused) {
        videoPaused = paused;
    }

    public void setAudioPaused(boolean paused) {
        audioPaused = paused;
    }
}
