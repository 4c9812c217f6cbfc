/*
 * Holds the stream settings the player asks for (frame rate, quality, bit rate, fps, resolution,
 * mode) alongside values measured while playing (latency, buffer level, bit rate, loss, speed).
 * The requested settings have logging setters; the measured values are plain stores.
 */
package com.draletro.core.datacenter;

import com.draletro.core.log.LightLogger;
import com.draletro.play.api.PlayBitRate;
import com.draletro.play.api.PlayFrameRate;
import com.draletro.play.api.PlayQualityLevel;

public class PlayConfig {

    /// 默认帧率，每秒30帧(fps)
    public PlayFrameRate frameRate = PlayFrameRate.F30;
    /// 默认画质，720P
    public PlayQualityLevel quality = PlayQualityLevel.P720;

    // 默认码率，适中
    public PlayBitRate bitRate = PlayBitRate.MIDDLE;

    /**
     * Numeric fps is kept apart from the frameRate enum; nothing here keeps the two in step, and
     * setFps and setFrameRate write the same log label.
     */
    public int fps = 30;

    public int height = 720;

    public int width = 1280;

    public int gameMode;

    public int latency;

    public int bufferLevel;

    /** Largest stream packet, in bytes. */
    public int packetSize = 768;

    public int uroIndex;

    public int uroGesture;

    /** Measured by the stream: bit rate, loss in percent, speed in kbps. */
    public int bitRateKbps;

    public int lossRate;

    public int speed;

    /**
     * Restores the three enum settings and fps only; resolution, packet size, mode and the
     * measured values keep their current values.
     */
    public void reset(){
        frameRate = PlayFrameRate.F30;
        quality = PlayQualityLevel.P720;
        bitRate = PlayBitRate.MIDDLE;
        fps = 30;
    }


    public void setBitRate(PlayBitRate bitRate) {
        LightLogger.log(9, "DataCenter", "API-> setBitRate=" + bitRate);
        this.bitRate = bitRate;
    }

    public void setFrameRate(PlayFrameRate frameRate) {
        LightLogger.log(9, "DataCenter", "API-> setFpsSetting=" + frameRate);
        this.frameRate = frameRate;
    }

    public void setQuality(PlayQualityLevel qualityLevel) {
        LightLogger.log(9, "DataCenter", "API-> setQualityLevel=" + qualityLevel);
        this.quality = qualityLevel;
    }

    public void setGameMode(int gameMode) {
        this.gameMode = gameMode;
    }

    /**
     * Takes height before width, while the log prints width first: setResolution(720, 1280) logs
     * "1280x720" and stores the 720p defaults again.
     */
    public void setResolution(int height, int width){
        LightLogger.log(9, "DataCenter", "API-> setResolution=" + width + "x" + height);
        this.height = height;
        this.width = width;
    }

    public void setFps(int fps){
        LightLogger.log(9, "DataCenter", "API-> setFpsSetting=" + fps);
        this.fps = fps;
    }

    public void setBitRateKbps(int bitRateKbps) {
        this.bitRateKbps = bitRateKbps;
    }

    public void setLossRate(int lossRate) {
        this.lossRate = lossRate;
    }

    public void setSpeed(int speed) {
        this.speed = speed;
    }

    public void setLatency(int latency) {
        this.latency = latency;
    }

    public void setBufferLevel(int bufferLevel) {
        this.bufferLevel = bufferLevel;
    }
}
