/*
 * Keeps one process-wide SDK object that implements ILightPlay and gates its calls on a three-step
 * lifecycle: IDLE, PLAYING, RELEASING. init fills the shared DataCenter app and SDK info, sets
 * network config, starts the logger and the quality monitor, and moves to PLAYING. prepare then
 * parses and stores the game id and starts the monitor client. readyExitGame moves PLAYING to
 * RELEASING and posts an ExitEvent on the event bus, while uninit tears the shared singletons down
 * through clearAll and releaseResources and returns to IDLE. Failed prepare calls and successful
 * release calls send a status code through ReportCodeSender, and several other interface methods
 * just log the call or store a setting in DataCenter's play config.
 */
package com.draletro.core;

import android.app.Activity;
import android.content.Context;

import com.draletro.core.api.ILightPlay;
import com.draletro.core.bus.EventBusManager;
import com.draletro.core.bus.ExitEvent;
import com.draletro.core.bus.ExitReason;
import com.draletro.core.datacenter.DataCenter;
import com.draletro.core.datacenter.entity.SessionStats;
import com.draletro.core.bridge.ApiBridge;
import com.draletro.core.events.NetworkStateMonitor;
import com.draletro.core.events.PlayListenerHelper;
import com.draletro.core.log.LightLogger;
import com.draletro.core.quality.monitor.NetQualityMonitor;
import com.draletro.core.report.ReportCodeSender;
import com.draletro.core.report.StatusCode;
import com.draletro.play.api.LightPlay;
import com.draletro.play.api.LightPlayView;
import com.draletro.play.api.OnPlayErrorListener;
import com.draletro.play.api.OnPlayNetStatusListener;
import com.draletro.play.api.OnPlayPreparedListener;
import com.draletro.play.api.OnPlayStatusListener;
import com.draletro.play.api.PlayBitRate;
import com.draletro.play.api.PlayFrameRate;
import com.draletro.play.api.PlayQualityLevel;
import com.draletro.play.binding.input.virtualController.entity.ProvideVirtualControlEntity;
import com.draletro.play.config.NetConfig2;
import com.draletro.play.gsmointor.GSMonitorClient;
import com.draletro.play.gsmointor.INotificationCallback;
import com.draletro.play.manager.WebSocketManager;

import java.util.List;

public class SDKManager implements ILightPlay {

    /**
     * Set from outside through setLightPlay, used here by reallocate, and set back to null by
     * clearAll.
     */
    LightPlay lightPlay;

    /**
     * Created lazily by getInstance and cleared by releaseInstance; hasInstance tests it without
     * creating one.
     */
    private static SDKManager instance = null;

    private static String logTag = "SDKManager";

    /**
     * init sets PLAYING, readyExitGame sets RELEASING, and clearAll and uninit return it to IDLE;
     * init, prepare, release, readyExitGame and uninit each branch on it.
     */
    State state = State.IDLE;

    /**
     * The first call creates the instance and later calls return that same one until
     * releaseInstance clears it; the next call then builds a fresh instance that starts in IDLE.
     */
    public static SDKManager getInstance() {
        if (instance == null) {
            LightLogger.log(9, logTag, "API-> createInstance");
            instance = new SDKManager();
        }
        return instance;
    }

    public static boolean hasInstance() {
        return instance != null;
    }

    /**
     * Runs releaseResources (listener helper and logger) before dropping the reference, but not
     * clearAll, so DataCenter, the monitors and the event bus are released only through clearAll
     * or uninit.
     */
    public static void releaseInstance() {
        if (instance != null) {
            LightLogger.log(9, logTag, "API-> releaseInstance");
            instance.releaseResources();
            instance = null;
        }
    }

    // Registers the monitor client with a no-op callback, using the SDK info and its log directory.
    void initGsClient(){
        // prepare calls this only after it has stored a valid game id, so the uuid, ip and log
        // path come from SDK info that init has already filled in; a slash is appended to the log
        // path.
        GSMonitorClient.getInstance().gsClientInit(new INotificationCallback() {
            @Override
            public void onMessage(long l, int i) {

            }

            @Override
            public void onRetStatus(long l, int i, int i1) {

            }
        }
        ,DataCenter.getInstance().getSdkInfo().uuid
        ,DataCenter.getInstance().getSdkInfo().ip
         ,DataCenter.getInstance().getSdkInfo().logPath + "/");
    }

    public void setLightPlay(LightPlay lightPlay) {
        this.lightPlay = lightPlay;
    }

    /**
     * Logs the ip and port and does nothing else.
     */
    public void startPlayByIp(String ip, int port, LightPlayView lightPlayView, Activity activity){
        LightLogger.log(9, logTag, "API-> startPlay " + String.format("ip:%s,appId:%d", ip, port));
    }

    /**
     * Succeeds only from PLAYING, and it sets RELEASING before posting the ExitEvent, so prepare,
     * release and a second readyExitGame are refused while the exit runs. For example, after init
     * the first call returns true, and a repeat call returns false and leaves the state RELEASING.
     */
    public boolean readyExitGame(ExitReason reason, StatusCode statusCode) {
        LightLogger.log(9, logTag, "API-> ready exit game " + String.format("reason:%s,code:%d", reason.toString(), statusCode.reportCode()));
        if (!isInPlayingState()) {
            LightLogger.log(9, logTag, "readyExitGame fail,state:" + state);
            return false;
        }
        state = State.RELEASING;
        EventBusManager.getInstance().post(new ExitEvent(reason, statusCode));
        return true;
    }

    boolean isInPlayingState() {
        return state == State.PLAYING;
    }

    /**
     * Releases the shared singletons in this order: network state monitor, quality monitor,
     * DataCenter, monitor client, WebSocket manager, event bus. It then resets the state to IDLE
     * and drops lightPlay. The listener helper and the logger are left to releaseResources, which
     * is why init and uninit call both.
     */
    public void clearAll() {
        LightLogger.log(9, logTag, "clear SDKManager");
        NetworkStateMonitor.releaseInstance();
        NetQualityMonitor.release();
        DataCenter.releaseInstance();
        GSMonitorClient.releaseInstance();
        WebSocketManager.releaseInstance();
        EventBusManager.release();
        state = State.IDLE;
        lightPlay = null;
    }

    /**
     * Public twin of isInPlayingState, so RELEASING counts as not playing.
     */
    public boolean isPlaying() {
        return state == State.PLAYING;
    }

    /**
     * Passes the key to ApiBridge.query unchanged and returns whatever it yields.
     */
    @Override
    public Object debug_get(String key) {
        return ApiBridge.query(key);
    }

    /**
     * Forwards the key and all four values to ApiBridge.execute and returns its success flag.
     */
    @Override
    public boolean debug_set(String key, Object value1, Object value2, Object value3, Object value4) {
        return ApiBridge.execute(key, value1, value2, value3, value4);
    }

    /**
     * IDLE before init or after teardown, PLAYING from init on, and RELEASING from readyExitGame
     * until clearAll or a re-init resets it.
     */
    public static enum State {
        IDLE,
        PLAYING,
        RELEASING;

        private State() {
        }
    }

    /**
     * Releases the helper that holds the listeners added by the setOn...Listener methods and shuts
     * the logger down; init starts the logger again with LightLogger.init.
     */
    void releaseResources() {
        LightLogger.log(9, logTag, "API-> onFinally");
        PlayListenerHelper.releaseInstance();
        LightLogger.shutdown();
    }

    /**
     * Does nothing when no LightPlay has been set or after clearAll has cleared it.
     */
    public void reallocate() {
        if(lightPlay != null){
            lightPlay.startReallocate();
        }
    }

    @Override
    public PlayBitRate getBitRate() {
        return null;
    }

    @Override
    public String getChargeId() {
        return "";
    }

    @Override
    public ProvideVirtualControlEntity getCurrentVirtualType() {
        return null;
    }

    @Override
    public String getQrcodeAddress() {
        return null;
    }

    @Override
    public int getRetrievedTime() {
        return 0;
    }

    @Override
    public List<ProvideVirtualControlEntity> getSupportMode() {
        return null;
    }

    @Override
    public String getVersion() {
        // Reads the version from the SDK info that init fills in.
        return DataCenter.getInstance().getSdkInfo().version;
    }

    @Override
    public int getVirtualControlAlpha() {
        return 0;
    }

    @Override
    public void hideKeyboard() {

    }

    @Override
    public void hideVirtualControl() {
        LightLogger.log(9, logTag, "API-> hideVirtualControl");
    }

    /**
     * From any state but IDLE, init first tears everything down with clearAll and releaseResources
     * and then continues. The state becomes PLAYING before any setup runs, so a prepare right
     * after init passes the state check. The logger starts with whatever log path the SDK info
     * holds after its own init.
     */
    @Override
    public void init(Context context, String appId, String accessKey, String bizId, String accessKeySecret, String uuid, String appToken, boolean isMobile) {
        if(state != State.IDLE) {
            LightLogger.log(6, logTag, "init fail, you can also continue but some mistake would occor, state:" + state);
            clearAll();
            releaseResources();
        }
        state = State.PLAYING;
        //init app
        DataCenter.getInstance().getAppInfo().init(context, appId,accessKey, bizId,accessKeySecret, uuid,appToken, isMobile);
        //init sdk
        DataCenter.getInstance().getSdkInfo().init(context);
        // The access key becomes the host key and the app id is what is passed to setReportUrl.
        NetConfig2.getInstance().setHostKey(accessKey);
        NetConfig2.getInstance().setReportUrl(appId);
        //init logger
        LightLogger.init(DataCenter.getInstance().getSdkInfo().logPath);
        //start net monitor
        NetQualityMonitor.create();
        // The access key secret and the app token appear as *** in the log, and the other
        // arguments are logged as given.
        LightLogger.log(9, logTag, "API-> init " + String.format("appID:%s,accessKey:%s,bizId:%s,accessKeySecret:%s,uuid:%s,appToken:%s,isPhone:%b", appId, accessKey, bizId, "***", uuid, "***", isMobile));
    }

    @Override
    public boolean isFullScreen() {
        return true;
    }

    @Override
    public boolean isKeyboardShowing() {
        return false;
    }

    @Override
    public boolean isMouseEnable() {
        return true;
    }

    @Override
    public boolean isVibrateOpend() {
        return false;
    }

    @Override
    public void onResume() {
        LightLogger.log(9, logTag, "API-> onResume");
    }

    @Override
    public void onStop() {
        LightLogger.log(9, logTag, "API-> onStop");
    }

    @Override
    public void pauseStream() {

    }

    /**
     * In IDLE this reports CODE_INIT_AUTH_FAILED, and in RELEASING it reports
     * CODE_INIT_RESOURCE_RECYLING. In PLAYING the id must parse to a positive int: "42" stores 42,
     * marks the session prepared, starts the monitor client and returns true, while "0", "-3" or
     * "abc" report CODE_REQ_GAME_ID_INVAID. Each failure sends its code and returns false.
     */
    @Override
    public boolean prepare(String gameId) {
        StatusCode code;
        LightLogger.log(9, logTag, "API-> prepare " + String.format("gameId:%s", gameId));
        if (state == State.IDLE) {
            LightLogger.log(6, logTag, "prepare fail, sdk not initialized, you can also continue but some mistake would occor");
            code = StatusCode.CODE_INIT_AUTH_FAILED;
        } else if (state == State.RELEASING) {
            LightLogger.log(6, logTag, "prepare fail, sdk is releasing, you can also continue but some mistake would occor");
            code = StatusCode.CODE_INIT_RESOURCE_RECYLING;
        } else {
            // Stays -1 when parsing throws, so a null, non-numeric or out-of-int-range id falls
            // through to the invalid-id branch.
            int gameid = -1;
            try {
                gameid = Integer.parseInt(gameId);
            } catch (Exception ignored) {
                LightLogger.log(6, logTag, "game id exception ");
            }
            if (gameid > 0) {
                DataCenter.getInstance().getGameInfo().setGameId(gameid);
                SessionStats.getInstance().setPrepared(true);
                initGsClient();
                return true;
            }
            LightLogger.log(6, logTag, "prepare fail, game id < 0:" + gameId);
            code = StatusCode.CODE_REQ_GAME_ID_INVAID;
        }
        ReportCodeSender.getInstance().sendDefault(code);
        return false;
    }

    @Override
    public boolean prepare(String gameId, String gameParams) {
        LightLogger.log(9, logTag, "API-> prepare " + String.format("gameId:%s,externalParam:%s", gameId, gameParams));
        return true;
    }

    @Override
    public boolean prepareForParams(String gameResId, String bEParams, String lsParams) {
        LightLogger.log(9, logTag, "API-> prepare " + String.format("gameId:%s,bEParams:%s,lsParams:%s", gameResId, bEParams, lsParams));
        return true;
    }

    @Override
    public void recoverStream() {

    }

    @Override
    public boolean release() {
        if(!isInPlayingState()) {
            LightLogger.log(9, logTag, "API-> start release fail,state:" + state);
            return false;
        }

        LightLogger.log(9, logTag, "API-> start release");
        ReportCodeSender.getInstance().sendDefault(StatusCode.CODE_APP_RELEASE);
        return true;
    }

    @Override
    public void resumeStream() {
        LightLogger.log(9, logTag, "API-> resumeStream");
    }

    @Override
    public void setActiveState() {

    }

    @Override
    public void setAppToken(String appToken) {
        // The token is masked as *** in the log.
        LightLogger.log(9, logTag, "API-> setAppToken " + String.format("appToken:%s", "***"));
    }

    @Override
    public void setAreaType(int areaId) {

    }

    @Override
    public void setBitRateEnum(PlayBitRate playBitRate) {

    }

    @Override
    public void setFrameRate(PlayFrameRate frameRate) {
        DataCenter.getInstance().getPlayConfig().setFrameRate(frameRate);
    }

    @Override
    public void setFullScreenMode(boolean fullScreenMode) {

    }

    @Override
    public void setLogPath(String path) {
        LightLogger.log(9, logTag, "API-> setLogPath " + String.format("path:%s", path));
        DataCenter.getInstance().getSdkInfo().setLogPath(path);
    }

    @Override
    public void setMouseEnable(boolean isEnable) {

    }

    @Override
    public void setOnErrorListener(OnPlayErrorListener onErrorListener) {
        LightLogger.log(9, logTag, "API-> setOnErrorListener");
        PlayListenerHelper.getInstance().addErrorListener(onErrorListener);
    }

    @Override
    public void setOnNetStatusListener(OnPlayNetStatusListener onNetStatusListener) {
        LightLogger.log(9, logTag, "API-> setOnNetStatusListener");
        PlayListenerHelper.getInstance().addNetStatusListener(onNetStatusListener);
    }

    @Override
    public void setOnPreparedListener(OnPlayPreparedListener onPlayedListener) {
        LightLogger.log(9, logTag, "API-> setOnPreparedListener");
        PlayListenerHelper.getInstance().addPreparedListener(onPlayedListener);

    }

    @Override
    public void setOnStatusListener(OnPlayStatusListener onPlayStatusListener) {
        LightLogger.log(9, logTag, "API-> setOnStatusListener");
        PlayListenerHelper.getInstance().addStatusListener(onPlayStatusListener);
    }

    @Override
    public void setQuality(PlayQualityLevel qualityLevel) {
        DataCenter.getInstance().getPlayConfig().setQuality(qualityLevel);
    }

    @Override
    public void setVibrate(boolean isOpen) {
        LightLogger.log(9, logTag, "API-> setVibrate " + String.format("open:%b", isOpen));
    }

    @Override
    public void setVirtualControlAlpha(int virtualControlAlpha) {
        LightLogger.log(9, logTag, "API-> setVirtualControlAlpha " + String.format("percent:%d", virtualControlAlpha));
    }

    @Override
    public void setVirtualControlType(ProvideVirtualControlEntity virtualControlEntity) {

    }

    @Override
    public void showKeyboard() {

    }

    @Override
    public void startEditHandleMode() {

    }

    @Override
    public void startPlay(LightPlayView lightPlayView, Activity activity) {
        LightLogger.log(9, logTag, "API-> startPlay");
    }

    @Override
    public void uninit() {
        if (state == State.RELEASING) {
            LightLogger.log(6, logTag, "API-> uninit fail,state:" + state);
        } else {
            LightLogger.log(9, logTag, "API-> uninit()");
            clearAll();
            releaseResources();
            state = State.IDLE;
        }
    }

    @Override
    public void updateToken(String appToken) {
        LightLogger.log(9, logTag, "API-> updateToken " + String.format("appToken:%s", "***"));
    }
}
