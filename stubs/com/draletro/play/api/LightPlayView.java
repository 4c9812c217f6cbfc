// placeholder (branch sdk-core) for the first-commit file of branch sdk-input with the same name under
// src/main/java, which does not compile on this branch yet: only the members the SDK core calls.
// Delete at merge, once the owner's file compiles.
package com.draletro.play.api;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.draletro.play.binding.crypto.AndroidCryptoProvider;
import com.limelight.lightstream.http.BitrateBean;
import com.limelight.lightstream.http.NvApp;

import java.util.List;

public class LightPlayView extends View {
    public LightPlayView(Context context) { super(context); }
    public LightPlayView(Context context, android.util.AttributeSet attrs) { super(context, attrs); }
    public static LightPlayView getInstance() { return null; }
    public void setVirtualUIType(int type) { }
    public void setVirtualAlpha(int alpha) { }
    public void setVibrate(boolean vibrate) { }
    public void setFullScreenMode(boolean fullScreen, PlayStatus status) { }
    public void tryToReconnect(long delay, boolean resume) { }
    public void startGame(AndroidCryptoProvider cryptoProvider, NvApp appInfo, String ip, int externalIp, int port,
                          String uid, String flowId, String rikey, Activity context) { }
    public void showEditLayout() { }
    public void setShowCursor(boolean show) { }
    public void setQuality(PlayQualityLevel level) { }
    public void setMouseEnable(boolean enable) { }
    public void setFrameRate(PlayFrameRate rate) { }
    public void setBitRate(PlayBitRate bitRate) { }
    public void setActiveReport() { }
    public void recover() { }
    public void pause() { }
    public void onStop() { }
    public void onResumeStreamTimer() { }
    public void onResume() { }
    public boolean isNeedRevalueRetriveTime() { return false; }
    boolean isResumStreaming() { return false; }
    public List<BitrateBean> getBitRates(PlayQualityLevel level, PlayFrameRate rate) { return null; }
    public boolean isInfoShow() { return false; }
    public void showInfo(boolean show) { }
    public void sendPCKeyboardPacket(byte keyCode, byte modifiers) { }
    public void setGameId(int gameId) { }
}
