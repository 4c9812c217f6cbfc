/*
 * Lists the calls a host app makes to run a play session: init with credentials, listener
 * registration, prepare with a game id, startPlay on a LightPlayView inside an Activity, stream
 * control, quality, bit rate and frame rate settings, input and virtual control options, and
 * teardown. SDKManager implements it, and APIFactory returns LightPlay instances through it.
 */
package com.draletro.core.api;

import android.app.Activity;
import android.content.Context;

import com.draletro.play.api.LightPlayView;
import com.draletro.play.api.OnPlayErrorListener;
import com.draletro.play.api.OnPlayNetStatusListener;
import com.draletro.play.api.OnPlayPreparedListener;
import com.draletro.play.api.OnPlayStatusListener;
import com.draletro.play.api.PlayBitRate;
import com.draletro.play.api.PlayFrameRate;
import com.draletro.play.api.PlayQualityLevel;
import com.draletro.play.binding.input.virtualController.entity.ProvideVirtualControlEntity;

import java.util.List;

public interface ILightPlay {

    /**
     * In SDKManager init must come first, because prepare fails while the state is still IDLE.
     */
    void init(Context context, String appId, String accessKey, String bizId, String accessKeySecret, String uuid, String appToken, boolean isPhone);

    void setOnPreparedListener(OnPlayPreparedListener listener);

    void setOnErrorListener(OnPlayErrorListener listener);

    void setOnStatusListener(OnPlayStatusListener listener);

    void setLogPath(String path);

    /**
     * SDKManager accepts the id only when it parses to a positive integer.
     */
    boolean prepare(String gameId);

    boolean prepare(String gameId, String externalParam);

    boolean prepareForParams(String gameId, String bEParams, String lsParams);

    void setAppToken(String appToken);

    void startPlay(LightPlayView view, Activity activity);

    void resumeStream();

    void pauseStream();

    void recoverStream();

    void onResume();

    void onStop();

    void updateToken(String appToken);

    void setAreaType(int areaType);

    void setQuality(PlayQualityLevel level);

    void setBitRateEnum(PlayBitRate bitRate);

    void setFrameRate(PlayFrameRate frameRate);

    void setOnNetStatusListener(OnPlayNetStatusListener listener);

    void setVibrate(boolean open);

    void setMouseEnable(boolean enable);

    void setFullScreenMode(boolean fullScreen);

    boolean isFullScreen();

    void showKeyboard();

    void hideKeyboard();

    void setVirtualControlType(ProvideVirtualControlEntity entity);

    void hideVirtualControl();

    void setVirtualControlAlpha(int percent);

    int getVirtualControlAlpha();

    String getQrcodeAddress();

    String getChargeId();

    String getVersion();

    PlayBitRate getBitRate();

    int getRetrievedTime();

    /**
     * SDKManager refuses uninit while an exit is in progress and otherwise tears down all shared
     * state.
     */
    void uninit();

    /**
     * Returns false in SDKManager unless the session is in its playing state.
     */
    boolean release();

    boolean isVibrateOpend();

    boolean isMouseEnable();

    boolean isKeyboardShowing();

    List<ProvideVirtualControlEntity> getSupportMode();

    ProvideVirtualControlEntity getCurrentVirtualType();

    void setActiveState();

    void startEditHandleMode();

    /**
     * In SDKManager these two calls pass their key and values straight to ApiBridge.
     */
    Object debug_get(String key);

    boolean debug_set(String key, Object value1, Object value2, Object value3, Object value4);
}
