/*
 * Holds the stream settings a player sends to the server, with defaults of 1280x720, 30 fps and
 * the middle bit-rate level. The setters turn enum choices into plain numbers: a picture size, a
 * frame rate, an ordinal and a 0/1 cursor flag.
 */
package com.draletro.play.api;

import com.draletro.core.datacenter.entity.StreamInfoEntity;
import com.google.gson.Gson;

/**
 * The stream settings a player asks the server for: picture size, frame rate, bit-rate level and
 * the hardware cursor.
 */
public class BasePlay {
    protected int mConfigWidth = 1280;
    protected int mConfigHeight = 720;
    protected int mConfigFps = 30;
    /**
     * MIDDLE's ordinal is 1, so the level is 1 until setVideoBitRateLevel changes it.
     */
    protected int mVideoBitRateLevel = PlayBitRate.MIDDLE.ordinal();
    /**
     * 1 shows the cursor and 0 hides it; the field starts at 0.
     */
    protected int mShowCursor;

    protected String getStreamInfoJson(StreamInfoEntity entity) {
        return new Gson().toJson(entity);
    }

    public void setShowCursor(boolean show) {
        mShowCursor = show ? 1 : 0;
    }

    public void setQuality(PlayQualityLevel level) {
        // P720 has no case of its own and falls to the default, 1280x720.
        switch (level) {
            case P360: mConfigWidth = 640; mConfigHeight = 360; break;
            case P480: mConfigWidth = 848; mConfigHeight = 480; break;
            case P1080: mConfigWidth = 1920; mConfigHeight = 1080; break;
            case P1440: mConfigWidth = 2560; mConfigHeight = 1440; break;
            case P4K: mConfigWidth = 3840; mConfigHeight = 2160; break;
            default: mConfigWidth = 1280; mConfigHeight = 720; break;
        }
    }

    public void setFrameRate(PlayFrameRate frameRate) {
        // Any value other than F60 gives 30.
        mConfigFps = frameRate == PlayFrameRate.F60 ? 60 : 30;
    }

    public void setVideoBitRateLevel(PlayBitRate bitRate) {
        // LOW gives 0, MIDDLE 1 and HIGH 2, so reordering the enum changes what is sent.
        mVideoBitRateLevel = bitRate.ordinal();
    }
}
