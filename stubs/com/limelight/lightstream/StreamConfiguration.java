// Stand-in for the streaming stack's stream settings (com.limelight vendor fork): keeps what the
// SDK sets so that it can be read back.
package com.limelight.lightstream;

import com.limelight.lightstream.http.NvApp;

public class StreamConfiguration {
    public int width, height, refreshRate, bitrate, maxPacketSize, remoteConfiguration;
    public int hevcBitratePercentageMultiplier, attachedGamepadMask, clientRefreshRateX100;
    public int talkingToRivr, audioConfiguration, withHWCursor;
    public boolean enableSops, playLocalAudio, hevcSupported, enableHdr, landscape;
    public NvApp app;
    public String clientId, externParams;

    public static class Builder {
        private final StreamConfiguration c = new StreamConfiguration();

        public Builder setResolution(int width, int height) { c.width = width; c.height = height; return this; }
        public Builder setRefreshRate(int v) { c.refreshRate = v; return this; }
        public Builder setApp(NvApp v) { c.app = v; return this; }
        public Builder setBitrate(int v) { c.bitrate = v; return this; }
        public Builder setEnableSops(boolean v) { c.enableSops = v; return this; }
        public Builder enableLocalAudioPlayback(boolean v) { c.playLocalAudio = v; return this; }
        public Builder setMaxPacketSize(int v) { c.maxPacketSize = v; return this; }
        public Builder setRemoteConfiguration(int v) { c.remoteConfiguration = v; return this; }
        public Builder setHevcBitratePercentageMultiplier(int v) { c.hevcBitratePercentageMultiplier = v; return this; }
        public Builder setHevcSupported(boolean v) { c.hevcSupported = v; return this; }
        public Builder setEnableHdr(boolean v) { c.enableHdr = v; return this; }
        public Builder setAttachedGamepadMask(int v) { c.attachedGamepadMask = v; return this; }
        public Builder setClientRefreshRateX100(int v) { c.clientRefreshRateX100 = v; return this; }
        public Builder setTalkingToRivr(int v) { c.talkingToRivr = v; return this; }
        public Builder setClientId(String v) { c.clientId = v; return this; }
        public Builder setAudioConfiguration(int v) { c.audioConfiguration = v; return this; }
        public Builder setExternParams(String v) { c.externParams = v; return this; }
        public Builder setwithHWCursor(int v) { c.withHWCursor = v; return this; }
        public Builder setIsLandscape(boolean v) { c.landscape = v; return this; }

        public StreamConfiguration build() { return c; }
    }
}
