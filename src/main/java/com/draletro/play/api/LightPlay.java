/*
 * Drives one cloud-game session: it applies for a serving area over HTTP, opens a WebSocket, and
 * asks the backend with protobuf messages to launch or relaunch a game. It then turns the
 * backend's allocation notice into a playable NvApp and streams it into a LightPlayView. Control
 * runs from prepare through getAreaAccessAndConnect and the WebSocket connect to the RecoverEvent
 * handler, which calls allocateResource; onMessage then handles launch replies and game-status
 * notices, pairing and listing apps on a GFE resource or building the app in prepareForLS
 * otherwise. Session state lives in curStatus, the DataCenter singletons and the retry counters,
 * and startPlay does nothing until mAppInfo has been set. A frame counts as displayed only after
 * both SessionEvent and SettingsEvent have arrived, and an ExitEvent stops everything and then
 * runs onExiting, which clears the static instance.
 */
package com.draletro.play.api;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.AnalyticsListener;
import com.androidnetworking.interfaces.StringRequestListener;
import com.google.gson.Gson;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.google.protobuf.InvalidProtocolBufferException;
import com.draletro.core.SDKManager;
import com.draletro.core.api.ILightPlay;
import com.draletro.core.log.LightLogger;
import com.draletro.core.bus.ConnectEvent;
import com.draletro.core.bus.EventBusManager;
import com.draletro.core.bus.ExitEvent;
import com.draletro.core.bus.ExitReason;
import com.draletro.core.bus.RecoverEvent;
import com.draletro.core.bus.ResolutionEvent;
import com.draletro.core.bus.SessionEvent;
import com.draletro.core.bus.SettingsEvent;
import com.draletro.core.bus.StartEvent;
import com.draletro.core.datacenter.DataCenter;
import com.draletro.core.datacenter.entity.AreaAccessInfo;
import com.draletro.core.datacenter.entity.AuthenticationResponse;
import com.draletro.core.datacenter.entity.DialogMessageEntity;
import com.draletro.core.datacenter.entity.SessionStats;
import com.draletro.core.datacenter.entity.StreamInfoEntity;
import com.draletro.core.events.NetworkStateMonitor;
import com.draletro.core.events.PlayListenerHelper;
import com.draletro.core.net.config.RequestIdGenerator;
import com.draletro.core.report.ReportCodeSender;
import com.draletro.core.report.StatusCode;
import com.draletro.core.util.DeviceInfo;
import com.draletro.play.binding.crypto.AndroidCryptoProvider;
import com.draletro.play.binding.input.virtualController.DragStateManager;
import com.draletro.play.binding.input.virtualController.entity.ProvideVirtualControlEntity;
import com.draletro.play.binding.input.virtualController.entity.VirtualAllEntity;
import com.draletro.play.binding.input.virtualController.entity.VirtualEntityManager;
import com.draletro.play.binding.input.virtualController.entity.VirtualGroupEntity;
import com.draletro.play.computers.IdentityManager;
import com.draletro.play.config.ErrorCode;
import com.draletro.play.config.ErrorReason;
import com.draletro.play.config.NetConfig2;
import com.draletro.play.deviceInfo.DeviceInfoProvider;
import com.draletro.play.gsmointor.GSMonitorClient;
import com.draletro.play.gsmointor.INotificationCallback;
import com.draletro.play.httpd.QRCodeServer;
import com.draletro.play.keyboard.view.KeyboardListener;
import com.draletro.play.manager.PingManager;
import com.draletro.play.manager.SignedUrlBuilder;
import com.draletro.play.manager.WebSocketManager;
import com.draletro.play.manager.stream.StreamControl;
import com.draletro.play.manager.timeout.TimeoutCallback;
import com.draletro.play.manager.timeout.TimeoutKeys;
import com.draletro.play.manager.timeout.TimeoutManager;
import com.draletro.play.media.MediaSession;
import com.draletro.play.media.decoder.DecoderSettings;
import com.draletro.play.mode.AppModeManager;
import com.draletro.play.preferences.PreferenceLoader;
import com.draletro.play.utils.AppQuitHelper;
import com.draletro.play.utils.NetworkRetryUtils;
import com.draletro.play.utils.ResultCallback;
import com.limelight.lightstream.http.BitrateBean;
import com.limelight.lightstream.http.ClientIdManager;
import com.limelight.lightstream.http.NvApp;
import com.limelight.lightstream.http.NvHTTP;
import com.limelight.lightstream.http.PairingManager;
import com.pb.Cloudgame;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the ILightPlay API and also receives binary WebSocket messages and token-invalid
 * closes from WebSocketManager; many public methods forward to SDKManager first and then update
 * local state or the view.
 */
public class LightPlay extends BasePlay implements ILightPlay, WebSocketManager.MessageListener, StreamControl, WebSocketManager.TokenInvalidListener
{
    /**
     * Set by each constructor call and returned by getInstance; onExiting sets it to null, so
     * after an exit it stays null until another LightPlay is built.
     */
    static LightPlay mInstance;
    public static final String KEY_SUFFIX = ".json";
    /**
     * Mode reported for the built-in controller entry by getCurrentVirtualType and getSupportMode.
     */
    public static final int KEY_LOACAL = -1;
    /**
     * Virtual UI type that hideVirtualControl passes to the view.
     */
    public static final int KEY_HIDE = -2;
    private String TAG = LightPlay.class.getSimpleName();
    /**
     * Sent in every launch request; setAppToken turns null into an empty string, because protobuf
     * builders reject null strings.
     */
    private String mAppToken = "";
    private boolean mIsFullScreen = false;
    /**
     * App to stream. getAppListFromGf, prepareForLS or startPlay(host, ...) set it, prepare clears
     * it, and startPlay(view, activity) returns early while it is null.
     */
    private NvApp mAppInfo = null;
    private Activity mActivity;
    /**
     * Taken from the activity's decor view in startPlay; startReallocate does nothing until it is
     * set, and the ExitEvent handler removes everything queued on it.
     */
    private Handler mHandler;
    /**
     * Game path used by the monitor stop call; startPlay copies it from mAppInfo and
     * ProcessErrorGameRunning replaces it with the path of the game still running.
     */
    private String mGamePath = "tmp";
    private PlayStatus curStatus = PlayStatus.IDLE;
    /**
     * Built in init for compatible mode from the legacy URL and the user token, otherwise in
     * getAreaAccessAndConnect from the area token.
     */
    private String websocketUrl;
    /**
     * userId parsed as an int for the area apply and release bodies; a failed parse keeps the
     * earlier value, 0 at first.
     */
    private int userId_int;
    /**
     * Non-null only while queue-rank polling runs; startReqRankPeriod creates it and
     * stopPollQueueInfo cancels and clears it.
     */
    private volatile Timer pollQueueInfoTimer;
    /**
     * Limit compared with retryCount in onWebsockectTokenInvalid. It starts at 3, and onExiting
     * sets it to 0, so on this instance every later token-invalid close is reported instead of
     * retried.
     */
    private int aplyAreaRetryTimes = 3;
    /**
     * Set when a connect or reallocation should be followed by a launch request. The first
     * alloc-success notice clears it, so duplicate notices are ignored, and while it is set an
     * end-stream notice from the monitor is only logged.
     */
    private boolean mbShoudAllocateResource = false;
    /**
     * Seconds left as reported by the backend; Integer.MAX_VALUE stands for no running or known
     * countdown.
     */
    private int retrivedTimeSec = Integer.MAX_VALUE;
    private Timer retriveTimer;
    private QRCodeServer sLocalServer;
    /**
     * Set from the decode type in the alloc-success notice and copied into the NvApp by
     * prepareForLS.
     */
    private boolean mIsH265 = false;
    /**
     * Becomes true when SessionEvent, the monitor's render notice, arrives; mWaitingLSRender does
     * the same for SettingsEvent, and onFrameDisplay runs once both are true.
     */
    private boolean mWaitingGSMRender = false;
    private boolean mWaitingLSRender = false;
    private boolean isHideController = false;
    /**
     * Controller info URL given to the startPlay overload that takes one; onExiting clears it.
     */
    private String mVirtualControlUrl;
    private boolean isOpenVibrate = false;
    /**
     * Alpha for the virtual controller; startPlay applies it to each new view on the UI thread.
     */
    private int virtualAlpah = 70;
    private LightPlayView mVideoView;
    /**
     * Provider later passed to videoView.startGame; doPair, the alloc-success handler and
     * startPlay(host, ...) each replace it with a new one.
     */
    private AndroidCryptoProvider mCryptoProvider;
    /**
     * Extra parameters copied into the NvApp by prepareForLS and startPlay(host, ...);
     * prepareForParams or the gameLetter overload sets it.
     */
    private String mLsParmas;

    /**
     * Created on the first showKeyboard call that has an activity, then reused for the rest of the
     * session.
     */
    private LightPlayKeyboardDialog mKeyboardDialog;

    public LightPlay()
    {
        mInstance = this;
    }

    public static LightPlay getInstance()
    {
        return mInstance;
    }

    /**
     * Stops the countdown timer and resets the value to MAX_VALUE; nothing happens, not even the
     * reset, when no timer exists.
     */
    private void cancelTimer()
    {
        if (retriveTimer != null)
        {
            retriveTimer.cancel();
            retrivedTimeSec = Integer.MAX_VALUE;
            retriveTimer = null;
        }
    }

    /**
     * Forwards the arguments to SDKManager, moves to INIT, registers this as the WebSocket message
     * and token-invalid listener, and subscribes to the four bus events handled at the end of the
     * class; onExiting removes those four subscriptions.
     */
    @Override
    public void init(
            Context context,
            String serverAddress,
            String token,
            String threadInfo,
            String livePath,
            String logPath,
            String sdkVersion,
            boolean isDebug)
    {
        SDKManager.getInstance().init(
                context,
                serverAddress,
                token,
                threadInfo,
                livePath,
                logPath,
                sdkVersion,
                isDebug);

        curStatus = PlayStatus.INIT;
        SDKManager.getInstance().setLightPlay(this);
        AppModeManager.getInstance().init(token);
        NetworkStateMonitor.getInstance().register(context);
        WebSocketManager.getInstance().init(DataCenter.getInstance().getAppInfo().context);
        WebSocketManager.getInstance().setMessageListener(this);
        WebSocketManager.getInstance().setTokenInvalidListener(this);
        // In compatible mode the WebSocket URL is built here from the user token; in the other
        // mode it is built only after the area apply succeeds.
        if (AppModeManager.getInstance().isCompatibleMode())
        {
            websocketUrl = NetConfig2.getInstance().getLegacyWebSocketUrl() + DataCenter.getInstance().getAppInfo().userToken + "&dev_type=" + DataCenter.getInstance().getAppInfo().getDevType();
        }
        EventBusManager.getInstance().register(RecoverEvent.class, this);
        EventBusManager.getInstance().register(ExitEvent.class, this);
        EventBusManager.getInstance().register(SessionEvent.class, this);
        EventBusManager.getInstance().register(SettingsEvent.class, this);
    }

    /**
     * Opaque string for launch requests and the area apply; prepare(id, params) and
     * prepareForParams set it, and onExiting clears it.
     */
    private String mExternalParmas;
    /**
     * Relaunch requests are sent only while REALLOCATE_TIMES is below this. For example, counts 0
     * and 1 each send a relaunch, and a third reallocation sends an ordinary launch instead.
     */
    private final int MAX_REALLOCATE_TIMES = 2;
    private int REALLOCATE_TIMES = 0;
    /**
     * Counts app-list attempts against MAX_RETRY_APPLIST; reset by prepare, by each relaunch and
     * whenever pairing is confirmed.
     */
    private int APPLIST_RETRY_TIMES = 0;

    /**
     * Builds a launch or relaunch message and sends it over the WebSocket. The socket-open handler
     * calls it while an allocation is pending, and so does the reallocation runnable.
     */
    private void allocateResource(final boolean isReallocate, final int externParams)
    {
        String device = DeviceInfoProvider.getInstance().getDeviceInfo(DataCenter.getInstance().getAppInfo().context);
        // A missing device description is sent as an empty string, because protobuf builders
        // reject null strings.
        if ((null == device) || (0 == device.length()))
        {
            LightLogger.log(6, TAG, "DeviceInfo null");
            device = "";
        }
        String requestId = DeviceInfo.randomId(10);
        String streamInfo = getStreamInfoJson();
        // A null stream description is sent as an empty string for the same reason.
        if (streamInfo == null) streamInfo = "";
        LightLogger.log(8, TAG, "request allocateResouce, gameID " + externParams + " req id " + requestId
                + " url " + NetConfig2.getInstance().getWebSocketUrl()
                + " status " + curStatus + " isReallocate " + isReallocate
                + " StreamInfo " + streamInfo + " DeviceInfo " + device);

        /**
         * 构造提交资源的消息；
         */
        Cloudgame.CommonHeader header = Cloudgame.CommonHeader.newBuilder()
                .setRequestId(requestId)
                .setTimestamp(System.currentTimeMillis())
                .setToken(DataCenter.getInstance().getAppInfo().token)
                .build();

        // A reallocation keeps the REALLOCATE status, which later makes getAppListFromGf and
        // prepareForLS start play at once instead of notifying prepared.
        if (curStatus != PlayStatus.REALLOCATE)
        {
            curStatus = PlayStatus.PREPAREING;
        }
        // Both render flags are cleared so that onFrameDisplay waits for fresh render events from
        // the new resource.
        mWaitingLSRender = false;
        mWaitingGSMRender = false;
        // Starts the allocation timeout only if none is running; onFrameDisplay, the alloc-success
        // notice and the queuing notice cancel it.
        startAllocateTimeOut();

        // The relaunch path resets the pair and app-list counters, counts the reallocation and
        // reuses the current host. The segment is the port divided by 100, e.g. port 51800 gives
        // 518, which reverses the multiply by 100 applied when a notice arrives.
        if (isReallocate && REALLOCATE_TIMES < MAX_REALLOCATE_TIMES)
        {
            APPLIST_RETRY_TIMES = 0;
            DO_PAIR_RETRY_TIMES = 0;
            REALLOCATE_TIMES++;
            Cloudgame.GameResource gameResource = Cloudgame.GameResource.newBuilder()
                    .setResourceIpv4Address(DataCenter.getInstance().getGameInfo().host)
                    .setResourceType(DataCenter.getInstance().getAppInfo().resourceType)
                    .setResourceIpv4Portseg(DataCenter.getInstance().getGameInfo().port / 100)
                    .build();
            String opaque = this.mExternalParmas;
            if (opaque != null && opaque.length() > 0)
            {
            }
            /**
             * 构造重连重分配资源的消息；
             */
            Cloudgame.CGReqRelaunchGame cgReqRelaunchGame = Cloudgame.CGReqRelaunchGame.newBuilder()
                    .setGameId(externParams)
                    .setHeader(header)
                    .setGameResource(gameResource)
                    .build();

            // Each outgoing request is serialized into the payload of a CGMessage that carries the
            // command number of its request type.
            Cloudgame.CGMessage cgMessage = Cloudgame.CGMessage.newBuilder()
                    .setCmdtype(Cloudgame.CmdType.ReqRelaunchGame.getNumber())
                    .setVersion(NetConfig2.maxRetry)
                    .setPayload(cgReqRelaunchGame.toByteString())
                    .build();

            byte cgMessageData[] = cgMessage.toByteArray();

            // The return keeps the ordinary launch below from being sent as well.
            sendReLaunchGame(cgMessageData);
            return;
        }

        // The two builders differ only in setting opaque, so a null or empty mExternalParmas
        // leaves that field unset; the vmId is added to whichever builder is chosen.
        String opaque = this.mExternalParmas;
        /**
         * 构造资源提交的消息
         */
        Cloudgame.CGReqLaunchGame cgReqLaunchGame = (
                (opaque != null && opaque.length() > 0) ?
                Cloudgame.CGReqLaunchGame.newBuilder()
                        .setGameId(externParams)
                        .setHeader(header)
                        .setDeviceInfo(device)
                        .setAppToken(mAppToken)
                        .setOpaque(this.mExternalParmas)
                        .setResourceType(DataCenter.getInstance().getAppInfo().resourceType)
                        .setStreamInfo(streamInfo) :
                Cloudgame.CGReqLaunchGame.newBuilder()
                        .setGameId(externParams)
                        .setHeader(header)
                        .setDeviceInfo(device)
                        .setAppToken(mAppToken)
                        .setStreamInfo(streamInfo)
                        .setResourceType(DataCenter.getInstance().getAppInfo().resourceType)
                ).setVmid(DataCenter.getInstance().getGameInfo().vmId)
                .build();

        Cloudgame.CGMessage cgMessage = Cloudgame.CGMessage.newBuilder()
                .setCmdtype(Cloudgame.CmdType.ReqLaunchGame.getNumber())
                .setVersion(NetConfig2.maxRetry)
                .setPayload(cgReqLaunchGame.toByteString())
                .build();

        byte cgMessageData[] = cgMessage.toByteArray();

        sendLaunchGame(cgMessageData);
    }

    /**
     * Checks the app's credentials with a signed GET to the auth URL. The response's Signature
     * must equal a signature computed here over the response re-serialized by Gson, and the
     * returned appId must equal the configured one; anything else marks AUTHFAILED.
     */
    private void doAuth()
    {
        final SignedUrlBuilder urlBuilder = new SignedUrlBuilder();
        urlBuilder.configure(DataCenter.getInstance().getAppInfo().appId,
                DataCenter.getInstance().getAppInfo().appKey,
                DataCenter.getInstance().getAppInfo().bizId,
                DataCenter.getInstance().getAppInfo().appSecret,
                NetConfig2.getInstance().getAuthUrl());
        String url = urlBuilder.buildUrl();
        LightLogger.log(8, TAG, "REQ:doAuth url " + url);
        AndroidNetworking.get(url)
                .setTag(this)
                .setPriority(Priority.HIGH)
                .build()
                .setAnalyticsListener(new AnalyticsListener()
                {
                    @Override
                    public void onReceived(long timeTakenInMillis, long bytesSent, long bytesReceived, boolean isFromCache)
                    {
                    }
                })
                .getAsString(new StringRequestListener()
                {
                    @Override
                    public void onResponse(String response)
                    {
                        try
                        {
                            if (TextUtils.isEmpty(response))
                            {
                                LightLogger.log(6, TAG, "[net]RSP:auth back null ");
                                curStatus = PlayStatus.AUTHFAILED;
                                ReportCodeSender.getInstance().reportStatus(StatusCode.CODE_INIT_AUTH_FAILED);
                            }
                            else
                            {
                                Gson gson = new Gson();
                                // toString on the JSON element keeps the surrounding quotes, so
                                // they are stripped before the compare, while newlines are
                                // stripped from the local signature.
                                String signature = new JsonParser().parse(response).getAsJsonObject().get("Signature").toString();
                                AuthenticationResponse authResponse = gson.fromJson(response, new TypeToken<AuthenticationResponse>()
                                {
                                }.getType());
                                String authJson = gson.toJson(authResponse);
                                String localSign = urlBuilder.sign(authJson);
                                if (urlBuilder.getAppId().equals(authResponse.AuthInfo.appId)
                                        && localSign.replaceAll("\n", "").equals(signature.replaceAll("\"", "")))
                                {
                                    LightLogger.log(6, TAG, "[net]RSP:auth succ ");
                                    // A successful check goes on into prepare only if a prepare
                                    // was requested while the status was still INIT and a positive
                                    // game id is known.
                                    if (getCurrentStatus() == PlayStatus.INIT && mTryToPrepare
                                            && DataCenter.getInstance().getGameInfo().gameId > 0)
                                    {
                                        curStatus = PlayStatus.PREPAREING;
                                        prepare(String.valueOf(DataCenter.getInstance().getGameInfo().gameId));
                                    }
                                }
                                else
                                {
                                    LightLogger.log(6, TAG, "应用未授权使用该SDK(27)");
                                    curStatus = PlayStatus.AUTHFAILED;
                                    ReportCodeSender.getInstance().report(StatusCode.CODE_INIT_AUTH_FAILED, "(27)");
                                }
                            }
                        }
                        catch (Exception e)
                        {
                            LightLogger.log(6, TAG, "应用未授权使用该SDK," + e.getMessage() + "(28)");
                            curStatus = PlayStatus.AUTHFAILED;
                            ReportCodeSender.getInstance().report(StatusCode.CODE_INIT_AUTH_FAILED, e.getMessage() + "(28)");
                        }
                    }

                    @Override
                    public void onError(ANError error)
                    {
                        // A network error is treated the same as a bad signature.
                        LightLogger.log(6, TAG, "应用未授权使用该SDK(29)");
                        curStatus = PlayStatus.AUTHFAILED;
                        ReportCodeSender.getInstance().report(StatusCode.CODE_INIT_AUTH_FAILED, "(29)");
                    }
                });
    }

    /**
     * Limit on app-list attempts per pairing; getAppListFromGf counts before each request, so
     * three requests run at most.
     */
    private final int MAX_RETRY_APPLIST = 3;
    /**
     * Limit on pair attempts. doPair counts every call and the pair callback retries only while
     * the count is below 3, so a third failure reports a pair failure.
     */
    private final int MAX_RAIR_TIMES = 3;
    private int DO_PAIR_RETRY_TIMES = 0;
    /**
     * True once the host is paired; pair clears it at the start of each attempt and prepareForLS
     * clears it on the LS path.
     */
    private boolean mIsParied = false;

    /**
     * Pairs with the allocated GFE host when needed and then reads its app list; getAppListFromGf
     * calls it again after a certificate error.
     */
    private void doPair()
    {
        // Once releasing starts, no new pairing begins.
        if (curStatus == PlayStatus.RELEASEING) return;

        // Counted before any check, so a call that stops on a missing host still uses up an
        // attempt.
        DO_PAIR_RETRY_TIMES++;
        if (TextUtils.isEmpty(DataCenter.getInstance().getGameInfo().host))
        {
            LightLogger.log(6, TAG, "REQ:do pair host null!");
            ReportCodeSender.getInstance().report(StatusCode.CODE_PAIR_FAILED, "do pair host is null");
            return;
        }
        LightLogger.log(8,
                TAG,
                "do pair start, host: "
                        + DataCenter.getInstance().getGameInfo().host
                        + ", portSeg: "
                        + DataCenter.getInstance().getGameInfo().port
                        + ", uuID: "
                        + DataCenter.getInstance().getSdkInfo().uuid + ", times:" + DO_PAIR_RETRY_TIMES);

        // The new provider is kept in mCryptoProvider so that startPlay streams with the same keys
        // that paired.
        AndroidCryptoProvider androidCryptoProvider = new AndroidCryptoProvider(DataCenter.getInstance().getAppInfo().context.getApplicationContext());
        mCryptoProvider = androidCryptoProvider;
        NvHTTP http = null;
        try
        {
            http = new NvHTTP(
                    DataCenter.getInstance().getGameInfo().host,
                    DataCenter.getInstance().getGameInfo().port,
                    DataCenter.getInstance().getSdkInfo().uuid, androidCryptoProvider);
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }

        // NvHTTP construction errors are only printed, and this check then reports the failure and
        // ends the attempt.
        if (http == null)
        {
            LightLogger.log(6, TAG, "REQ:do pair httpConn null!");
            ReportCodeSender.getInstance().report(StatusCode.CODE_PAIR_FAILED, "do pair httpConn is null");
            return;
        }

        // Any error while reading the pair state leaves NOT_PAIRED, which starts a fresh pairing.
        PairingManager.PairState pairState = PairingManager.PairState.NOT_PAIRED;
        try
        {
            pairState = http.getPairState();
        }
        catch (Exception e)
        {
        }

        if (null == pairState || !pairState.equals(PairingManager.PairState.PAIRED))
        {
            long timestamp = System.currentTimeMillis();
            LightLogger.log(8, TAG, "[net]RSP:pair start timestamp " + timestamp);
            pair(http);
        }
        else
        {
            APPLIST_RETRY_TIMES = 0;
            long timestamp = System.currentTimeMillis();
            LightLogger.log(8, TAG, "[net]RSP:pair success early timestamp " + timestamp);
            mIsParied = true;
        }

        // pair clears this flag at its start, so after that branch it is true only if the pair
        // callback has already set it; otherwise the callback itself calls getAppListFromGf on
        // success.
        if (mIsParied)
        {
            APPLIST_RETRY_TIMES = 0;
            // Pair success is reported only when the first attempt succeeds, e.g. not when the
            // second one does.
            if (DO_PAIR_RETRY_TIMES == 1)
            {
                ReportCodeSender.getInstance().reportStatus(StatusCode.CODE_PAIR_SUCC);
            }
            getAppListFromGf(http);
        }
    }

    /**
     * Runs one pin pairing. A pin is generated here and sent to the host's monitor through
     * GSMonitorClient, and the pin is submitted to the host over NvHTTP only when the monitor
     * answers with command type 0. The return value is the flag as it stands on return, false
     * unless that callback has already run.
     */
    private boolean pair(final NvHTTP httpConn)
    {
        mIsParied = false;
        if (curStatus == PlayStatus.RELEASEING)
        {
            return false;
        }
        final String pinStr = PairingManager.generatePinString();
        try
        {
            LightLogger.log(8, TAG, "start pair");
            // Server info is read before the monitor is contacted and reused when the pin is
            // submitted in the callback.
            String serverInfo =  httpConn.getServerInfo();
            LightLogger.log(8, TAG, "pair serverInfo timestamp " + System.currentTimeMillis() + DataCenter.getInstance().getAppInfo().userId);
            GSMonitorClient.getInstance().gsClientPair(DataCenter.getInstance().getAppInfo().userId, DataCenter.getInstance().getGameInfo().host,
                    DataCenter.getInstance().getGameInfo().getMonitorPort(), pinStr, new INotificationCallback()
            {
                @Override
                public void onMessage(long msgId, int msgType)
                {

                }

                @Override
                public void onRetStatus(long msgId, int retStatus, int cmdType)
                {

                    // Only answers with command type 0 lead to submitting the pin; other answers
                    // are ignored.
                    if (cmdType == 0)
                    {
                        PairingManager.PairState pairStatus = null;
                        try
                        {
                            LightLogger.log(8, TAG, "REQ:pair input pin code");
                            pairStatus = httpConn.pair(serverInfo, pinStr);
                        }
                        catch (Exception e)
                        {
                            LightLogger.log(6, TAG, "[net]RSP:pair exception:" + e.toString());
                        }
                        // A null state, which follows an exception from the pair call, ends the
                        // attempt with only the log line and no retry.
                        if (pairStatus != null)
                        {
                            if (pairStatus == PairingManager.PairState.PIN_WRONG)
                            {
                                LightLogger.log(6, TAG, "[net]RSP:do pair PIN_WRONG ");
                            }
                            else if (pairStatus == PairingManager.PairState.FAILED)
                            {
                                LightLogger.log(6, TAG, "[net]RSP:do pair FAILED and reallocate resource gid " + DataCenter.getInstance().getGameInfo().gameId + " status " + curStatus);
                            }
                            else if (pairStatus == PairingManager.PairState.ALREADY_IN_PROGRESS)
                            {
                                LightLogger.log(6, TAG, "[net]RSP:do pair ALREADY_IN_PROGRESS ");
                            }
                            else if (pairStatus == PairingManager.PairState.PAIRED)
                            {
                                mIsParied = true;
                                LightLogger.log(8, TAG, "[net]RSP:do pair success! ");
                            }
                            // Any state other than PAIRED, including a wrong pin or a pairing
                            // already in progress, retries through doPair until the limit. The
                            // third failure then reports a first-time or reallocation pair
                            // failure, depending on REALLOCATE_TIMES.
                            if (mIsParied == false)
                            {
                                if (DO_PAIR_RETRY_TIMES < MAX_RAIR_TIMES)
                                {
                                    if (DO_PAIR_RETRY_TIMES == 1)
                                    {
                                        ReportCodeSender.getInstance().reportStatus(StatusCode.CODE_PAIR_FAILED);
                                    }
                                    doPair();
                                }
                                else
                                {
                                    if (REALLOCATE_TIMES > 0)
                                    {
                                        ReportCodeSender.getInstance().reportStatus(StatusCode.CODE_GAME_LIST_REALLOC_PAIR_FAILED);
                                    }
                                    else
                                    {
                                        ReportCodeSender.getInstance().reportStatus(StatusCode.CODE_GAME_LIST_FIRST_PAIR_FAILED);
                                    }
                                }
                            }
                            else
                            {
                                getAppListFromGf(httpConn);
                            }
                        }
                    }

                }
            });
        }
        catch (Exception e)
        {
            LightLogger.log(6, TAG, "[net]RSP:pair Exception " + e.toString());
        }
        return mIsParied;
    }

    /**
     * Reads the app list from the paired host and picks the app whose path holds this game id. It
     * then marks the session prepared, or starts play during a reallocation; retries and
     * re-pairing happen as recursive calls on the same thread.
     */
    private void getAppListFromGf(NvHTTP httpConn)
    {
        // Once releasing starts, no app list is requested.
        if (curStatus == PlayStatus.RELEASEING) return;

        LightLogger.log(8, TAG, "getAppListFromGf games, times:" + APPLIST_RETRY_TIMES + ", reallocate times:" + REALLOCATE_TIMES + ", status:" + curStatus + ", ip:" + DataCenter.getInstance().getGameInfo().host + ", portSeg: " + DataCenter.getInstance().getGameInfo().port);
        // Counted before the request, so the calls numbered 1, 2 and 3 run and a third failure
        // ends the retries.
        APPLIST_RETRY_TIMES++;
        try
        {
            LinkedList<NvApp> list = httpConn.getAppList();

            if (list != null && list.size() > 0)
            {
                LightLogger.log(8, TAG, "REQ:get games times " + APPLIST_RETRY_TIMES + " reallocate times " + REALLOCATE_TIMES + " status " + curStatus + " game is not null");

                // More than two collector games on the host is reported along with their ids, but
                // the search below still runs.
                int collctorCount = 0;
                int collctorLimit = 2;
                StringBuilder sb = new StringBuilder();
                for (NvApp app : list)
                {
                    if (app != null)
                    {
                        if (app.isAppCollectorGame())
                        {
                            collctorCount++;
                            sb.append("|").append(app.getAppId());
                        }
                        LightLogger.log(5, TAG, "APP list:" + app.getAppId() + " path " + app.getPath() + " name " + app.getAppName() + " isCollected " + app.isAppCollectorGame() + " total " + list.size());
                    }
                }
                if (collctorCount > collctorLimit)
                {
                    ReportCodeSender.getInstance().report(StatusCode.CODE_GAME_LIST_COUNT_COLLECTED_MORE, "collectorGame count:" + collctorCount + " list.size:" + list.size() + " appIds:" + sb.toString());
                }

                // The id is wrapped in backslashes so only a whole path segment matches, e.g. game
                // 123 gives the target \123\, which matches a path ending in \123\123.bat but not
                // one with \1234\ in it.
                String target = "\\" + DataCenter.getInstance().getGameInfo().gameId + "\\";
                // Only collector games are searched, and the first match wins.
                for (NvApp app : list)
                {
                    if (app.isAppCollectorGame())
                    {
                        if (app.getPath() != null && app.getPath().contains(target))
                        {
                            LightLogger.log(5, TAG, "[net]RSP: gameId " + app.getAppId() + " path " + app.getPath() + " name " + app.getAppName() + " total " + list.size());
                            mAppInfo = app;
                            break;
                        }
                    }
                }
            }
            else
            {
                ReportCodeSender.getInstance().reportStatus(StatusCode.CODE_GAME_LIST_EMPTY);
                LightLogger.log(8, TAG, "REQ:get games times " + APPLIST_RETRY_TIMES + " reallocate times " + REALLOCATE_TIMES + " status " + curStatus + " game is null");
            }

            // mAppInfo was cleared by prepare, so a non-null value here comes from a match found
            // in this session.
            if (mAppInfo != null)
            {
                // Outside a reallocation the session becomes PREPARED, queue polling stops and the
                // caller is told through notifyPrepared; during a reallocation play restarts with
                // the stored view and activity.
                if (curStatus != PlayStatus.REALLOCATE)
                {
                    curStatus = PlayStatus.PREPARED;
                    stopPollQueueInfo();
                    ReportCodeSender.getInstance().report(StatusCode.CODE_GAME_LIST_SUCC, mAppInfo.getPath());
                    PlayListenerHelper.getInstance().notifyPrepared();
                }
                else
                {
                    startPlay(mVideoView, mActivity);
                }
                // Starts the countdown from the hold time that the alloc-success notice stored.
                updateRetrivedTime();
            }
            else
            {
                // No matching app counts as a failed attempt and retries until the third; e.g.
                // after the third call the failure is reported as first-time or reallocation
                // depending on REALLOCATE_TIMES.
                if (APPLIST_RETRY_TIMES < MAX_RETRY_APPLIST)
                {
                    ReportCodeSender.getInstance().report(StatusCode.CODE_GAME_LIST_PATH_FAILED, "" + (list == null ? 0 : list.size()));
                    getAppListFromGf(httpConn);
                }
                else
                {
                    if (REALLOCATE_TIMES > 0)
                    {
                        ReportCodeSender.getInstance().reportStatus(StatusCode.CODE_GAME_LIST_REALLOC_THREE_TIMES_FAILED);
                    }
                    else
                    {
                        ReportCodeSender.getInstance().reportStatus(StatusCode.CODE_GAME_LIST_FIRST_THREE_TIMES_FAILED);
                    }
                }
            }
        }
        catch (Exception e)
        {
            // A certificate verification error means the host did not accept this client, so it
            // pairs again, which uses a pair attempt rather than an app-list attempt; other
            // exceptions retry the list up to the same limit.
            if (e.toString() != null)
            {
                if (e.toString().contains("Certificate verification"))
                {
                    ReportCodeSender.getInstance().report(StatusCode.CODE_GAME_LIST_CERT_FAILED, "client is not authorized :" + e.toString());
                    doPair();
                }
                else
                {
                    if (APPLIST_RETRY_TIMES < MAX_RETRY_APPLIST)
                    {
                        ReportCodeSender.getInstance().report(StatusCode.CODE_GAME_LIST_EXCEPTION, e.toString());
                        getAppListFromGf(httpConn);
                    }
                    else
                    {
                        ReportCodeSender.getInstance().report(StatusCode.CODE_GAME_LIST_FIRST_THREE_TIMES_FAILED, e.toString());
                    }
                }
            }
            LightLogger.log(6, TAG, "[net]RSP:get game Exception " + e.toString());
        }
    }

    private void cancelAllocateTimeOut()
    {
        LightLogger.log(9, TAG, "cancelAllocateTimeOut");
        TimeoutManager.getInstance().cancel(TimeoutKeys.ALLOCATE);
    }

    /**
     * The contains check keeps one allocation timeout across repeated allocateResource calls, so a
     * reallocation does not restart a clock that is still running.
     */
    private void startAllocateTimeOut()
    {

        boolean isExistTimer = TimeoutManager.getInstance().contains(TimeoutKeys.ALLOCATE);
        if (!isExistTimer)
        {
            LightLogger.log(9, TAG, "startAllocateTimeOut success");
            TimeoutManager.getInstance().start(TimeoutKeys.ALLOCATE, TimeoutKeys.ALLOCATE_TIMEOUT, new TimeoutCallback()
            {
                @Override
                public void onTimeout(String key, long millisUntilFinished)
                {
                    ReportCodeSender.getInstance().reportStatus(StatusCode.CODE_NOTIFY_GAME_STATUS_ALLOC_TIMEOUT);
                }
            });
        }
        else
        {
            LightLogger.log(9, TAG, "startAllocateTimeOut fail,timer is already exsit!");
        }
    }

    /**
     * Sends the monitor a stop for the game at mGamePath only after startPlay has set
     * isCallgsclientStart; the flag is cleared first, so a second call sends nothing.
     */
    private void gsclientStop()
    {
        if (isCallgsclientStart)
        {
            isCallgsclientStart = false;
            GSMonitorClient.getInstance().gsClentStopPlay(DataCenter.getInstance().getGameInfo().host,
                    DataCenter.getInstance().getGameInfo().getMonitorPort(), mGamePath
                    , DataCenter.getInstance().getAppInfo().userId,
                    DataCenter.getInstance().getGameInfo().gameId,
                    new INotificationCallback()
                    {
                        @Override
                        public void onMessage(long msgId, int msgType)
                        {

                        }

                        @Override
                        public void onRetStatus(long msgId, int retStatus, int cmdType)
                        {

                        }
                    });
        }
    }

    /**
     * In seconds; a queuing notice starts polling with it before the server has sent a period of
     * its own.
     */
    private final int REQ_RAND_PERIOD_DEFAULT = 15;    // 默认随机轮询时间间隔
    /**
     * Period in seconds of the running poll timer, or 0 when none runs; startReqRankPeriod
     * compares new periods against it.
     */
    private int mReqRandPeriod = 0;

    /**
     * Asks the backend for the current game's queue position; the answer comes back in onMessage
     * as type 22 and may change the polling period.
     */
    private void sendGameQueueRankReq()
    {
        LightLogger.log(8, TAG, "send poll queue info");
        String requestId = DeviceInfo.randomId(10);
        Cloudgame.CommonHeader header = Cloudgame.CommonHeader.newBuilder()
                .setRequestId(requestId)
                .setTimestamp(System.currentTimeMillis())
                .setToken(DataCenter.getInstance().getAppInfo().token)
                .build();

        Cloudgame.CGReqLaunchRank cgReqLaunchRank = Cloudgame.CGReqLaunchRank.newBuilder()
                .setGameId(DataCenter.getInstance().getGameInfo().gameId)
                .setHeader(header)
                .build();

        Cloudgame.CGMessage msg = Cloudgame.CGMessage.newBuilder()
                .setCmdtype(Cloudgame.CmdType.ReqLaunchRank.getNumber())
                .setVersion(NetConfig2.maxRetry)
                .setPayload(cgReqLaunchRank.toByteString())
                .build();
        WebSocketManager.getInstance().send(msg.toByteArray());
    }

    /**
     * Restarts polling with a new period. A period equal to the current one leaves the running
     * timer alone, which also makes a period of 0 a no-op while no timer runs.
     */
    private void startReqRankPeriod(int period)
    {
        LightLogger.log(8, TAG, "start poll queue info, period:" + period);
        if (mReqRandPeriod == period)
        {
            return;
        }
        stopPollQueueInfo();
        mReqRandPeriod = period;

        // After stopPollQueueInfo the timer is null here, so a new one is created with no initial
        // delay; e.g. period 15 sends a rank request at once and then every 15000 ms.
        if (pollQueueInfoTimer == null)
        {
            pollQueueInfoTimer = new Timer();
            TimerTask task = new TimerTask()
            {
                @Override
                public void run()
                {
                    sendGameQueueRankReq();
                }
            };
            pollQueueInfoTimer.schedule(task, 0, period * 1000);
        }
    }

    private void stopPollQueueInfo()
    {
        if (pollQueueInfoTimer != null)
        {
            LightLogger.log(8, TAG, "stop poll queue info");
            pollQueueInfoTimer.cancel();
            pollQueueInfoTimer = null;
            // The period is reset so the next startReqRankPeriod call always creates a timer.
            mReqRandPeriod = 0;
        }
    }

    /**
     * Applies for a serving area over HTTP, with up to three retries. On success it stores the
     * area data, token and access address and opens the WebSocket, and the socket-open
     * RecoverEvent then sends the launch request.
     */
    private void getAreaAccessAndConnect()
    {
        JSONObject jsonObject = new JSONObject();
        try
        {
            // A user id that is not an int keeps the earlier value and is sent as is.
            userId_int = Integer.parseInt(DataCenter.getInstance().getAppInfo().userId);
        }
        catch (Exception e)
        {
        }
        try {
            jsonObject.put("uuid", userId_int);
            jsonObject.put("ugid", DataCenter.getInstance().getGameInfo().gameId);
            jsonObject.put("utoken", DataCenter.getInstance().getAppInfo().userToken);
            jsonObject.put("opaque", mExternalParmas);
            jsonObject.put("dev_type", DataCenter.getInstance().getAppInfo().getDevType());
            jsonObject.put("dev_code", Build.SERIAL);
            jsonObject.put("area_type", DataCenter.getInstance().getGameInfo().areaType);
        } catch (JSONException e)
        {
            e.printStackTrace();
        }
        String url = NetConfig2.getInstance().getApplyUrl();
        String jsonStr = jsonObject.toString();
        LightLogger.log(8, TAG, String.format("request union apply,url:%s", url));
        // The request body carries user, game, token, opaque string, device type and code and the
        // requested area type.
        new NetworkRetryUtils.RetryBuilder().setRetryCount(3).build().postWithRetry(url, jsonStr, new ResultCallback()
        {
            @Override
            public void onSuccess(String response) {
                LightLogger.log(8, TAG, String.format("response union apply:%s", response));
                Gson gson = new Gson();
                AreaAccessInfo areaAccessInfo = null;
                try {
                    // A body that cannot be parsed is reported as an area failure and stops the
                    // flow here.
                    areaAccessInfo = gson.fromJson(response, new TypeToken<AreaAccessInfo>()
                    {
                    }.getType());
                }
                catch (Exception e){
                    LightLogger.log(6, TAG, "response union apply parse error:" + e.getMessage());
                    ReportCodeSender.getInstance().report(StatusCode.CODE_APLY_AREA_FAIL, e.getMessage() + ",版本号:" + DataCenter.getInstance().getSdkInfo().version);
                    return;
                }

                // Flow id, area, uid, ugid and the access address are stored before the result code
                // is checked. A non-zero code still leaves the flow id in place, and
                // releaseAreaResource() sends it.
                if (null != areaAccessInfo && null != areaAccessInfo.getBody())
                {
                    mbHasGetUnionApply = true;
                    DataCenter.getInstance().getGameInfo().setFlowId(areaAccessInfo.getBody().getFlow_id());
                    DataCenter.getInstance().getGameInfo().setAreaType(areaAccessInfo.getBody().getAccess_info().getArea_type());
                    DataCenter.getInstance().getGameInfo().setUid(areaAccessInfo.getBody().getUid() + "");
                    DataCenter.getInstance().getGameInfo().setUGameId(areaAccessInfo.getBody().getUgid());
                    NetConfig2.getInstance().setAccessIp(areaAccessInfo.getBody().getAccess_info().getAccess_ipv4_address());
                    NetConfig2.getInstance().setAccessPort(areaAccessInfo.getBody().getAccess_info().getAccess_ipv4_port());
                    if(areaAccessInfo.getRet().getCode() != 0) {
                        handleInvalidErrorCode(areaAccessInfo);
                        return;
                    }
                    // Only a zero result code gets here: the area token replaces the app token and
                    // is used both in the WebSocket URL and as the connect token.
                    ReportCodeSender.getInstance().report(StatusCode.CODE_APLY_AREA_SUCCESS, ",版本号:" + DataCenter.getInstance().getSdkInfo().version);
                    DataCenter.getInstance().getAppInfo().setToken(areaAccessInfo.getBody().getToken());
                    // Ping starts against the host that the area reply just supplied.
                    PingManager.getInstance().start(NetConfig2.getInstance().getPingHost());
                    websocketUrl = NetConfig2.getInstance().getWebSocketUrl() + DataCenter.getInstance().getAppInfo().token + "&dev_type=" + DataCenter.getInstance().getAppInfo().getDevType();
                    // Set before connecting so that the socket-open handler sends the launch
                    // request.
                    mbShoudAllocateResource = true;
                    WebSocketManager.getInstance().connect(websocketUrl, DataCenter.getInstance().getAppInfo().token);
                    return;
                }
                else
                {
                    // A reply without a body is reported only if it still carries a result; a null
                    // parse result ends here without a report.
                    if (null != areaAccessInfo && null != areaAccessInfo.getRet())

                    {
                        ReportCodeSender.getInstance().report(StatusCode.CODE_APLY_AREA_NULL_BODY, areaAccessInfo.getRet().getCode() + " msg:" + areaAccessInfo.getRet().getMsg());
                    }
                }
            }

            @Override
            public void onFailure(String errorMsg)
            {
                LightLogger.log(6, TAG, "response union apply error:" + errorMsg);
                ReportCodeSender.getInstance().report(StatusCode.CODE_APLY_AREA_FAIL, errorMsg + ",版本号:" + DataCenter.getInstance().getSdkInfo().version);
            }
        });
    }
    /**
     * Maps a non-zero area result code. An invalid token is reported as a token-invalid close, and
     * another game still running has its area released with reallocate set so a new apply follows;
     * any other code goes through StatusCode.getEnum with server-busy as the fallback.
     */
    private void handleInvalidErrorCode(AreaAccessInfo areaAccessInfo){
        StatusCode statusCode;
        int errCode = areaAccessInfo.getRet().getCode();
        String msg = areaAccessInfo.getRet().getMsg() + ",版本号:" + DataCenter.getInstance().getSdkInfo().version;
        LightLogger.log(8, TAG, "request apply area err:" + errCode + ",msg:" + msg);
        if(errCode == StatusCode.CODE_APLY_AREA_INVALIDTOKEN.reportCode()) {
            ReportCodeSender.getInstance().reportStatus(StatusCode.CODE_WEBSOCKET_CLOSE_TOKENVALID);
            return;
        }
        if(errCode == StatusCode.CODE_APLY_AREA_OTHERGAME_RUNNING.reportCode()) {
            releaseAreaResource(true, areaAccessInfo.getBody().getUgid(), true);
            return;
        }
        statusCode = StatusCode.getEnum(errCode, ErrorCode.ERROR_SERVER_BUSY, true, "区域申请失败");
        ReportCodeSender.getInstance().report(statusCode, msg);
    }

    /**
     * Posts the release with the stored flow id and user token, with type 1 when shouldRetry is
     * set and 0 otherwise. The ExitEvent handler calls it with both flags false, so nothing
     * follows the answer.
     */
    public void releaseAreaResource(boolean reallocate, int gameId, boolean shouldRetry)
    {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("uuid", userId_int);
            jsonObject.put("ugid", gameId);
            jsonObject.put("utoken", DataCenter.getInstance().getAppInfo().userToken);
            jsonObject.put("flow_id", DataCenter.getInstance().getGameInfo().flowId);
            jsonObject.put("type", shouldRetry ? 1 : 0);
        } catch (JSONException e)
        {
            e.printStackTrace();
        }
        String url = NetConfig2.getInstance().getReleaseUrl();
        new NetworkRetryUtils.RetryBuilder().setRetryCount(3).build().postWithRetry(url, jsonObject.toString(), new ResultCallback()
        {
            @Override
            public void onSuccess(String response) {
                // A new area application follows only a successful release, and only when
                // reallocate is set. A failed release during reallocation is reported.
                if(reallocate) {
                    getAreaAccessAndConnect();
                }
            }

            @Override
            public void onFailure(String errorMsg)
            {
                if (reallocate)
                {
                    LightLogger.log(6, TAG, "release area error:" + errorMsg);
                    ReportCodeSender.getInstance().report(StatusCode.CODE_APLY_AREA_FAIL, errorMsg + ",版本号:" + DataCenter.getInstance().getSdkInfo().version);
                }
            }
        });
    }

    /**
     * Sends an exit request for the given game over the WebSocket without waiting. The reply
     * arrives as message type 10, which prepares again when the status is RESTART and otherwise
     * returns to IDLE.
     */
    void quitGame(final int gid)
    {
        String requestId = RequestIdGenerator.generate();

        Cloudgame.CommonHeader header = Cloudgame.CommonHeader.newBuilder()
                .setRequestId(requestId)
                .setTimestamp(System.currentTimeMillis())
                .setToken(DataCenter.getInstance().getAppInfo().token)
                .build();

        Cloudgame.CGReqExitGame cgReqExitGame = Cloudgame.CGReqExitGame.newBuilder()
                .setGameId(gid)
                .setHeader(header)
                .build();

        Cloudgame.CGMessage cgMessage = Cloudgame.CGMessage.newBuilder()
                .setCmdtype(Cloudgame.CmdType.ReqExitGame.getNumber())
                .setVersion(NetConfig2.maxRetry)
                .setPayload(cgReqExitGame.toByteString())
                .build();

        byte[] cgMessageData = cgMessage.toByteArray();

        LightLogger.log(8, TAG, "API-> BE request quit game gameID " + gid + " req id " + requestId
                + " cmd " + Cloudgame.CmdType.ReqExitGame.getNumber() + " url " + NetConfig2.getInstance().getWebSocketUrl()
                + " req body:" + DeviceInfo.formatForLog(cgReqExitGame.toString()));
        WebSocketManager.getInstance().send(cgMessageData);
    }

    /**
     * Sends the launch message and, if the socket accepted it, arms a 3000 ms timeout that reports
     * and resends the same bytes. The resend arms the timeout again, so this repeats every three
     * seconds until a launch or relaunch reply cancels the key; a non-zero send result is reported
     * once with no retry.
     */
    void sendLaunchGame(final byte cgMsgData[])
    {
        LightLogger.log(8, TAG, "request allocateResouce");
        final int result = WebSocketManager.getInstance().send(cgMsgData);
        if (result == 0)
        {
            TimeoutManager.getInstance().start("relaunch_game_time", 3000, new TimeoutCallback()
            {
                @Override
                public void onTimeout(String key, long millisUntilFinished)
                {
                    ReportCodeSender.getInstance().report(StatusCode.CODE_RSP_LAUNCH_GAME_SEND_TIMEOUT,
                            "WebSocket Connected:" + WebSocketManager.getInstance().isConnected());
                    sendLaunchGame(cgMsgData);
                }
            });
        }
        else
        {
            ReportCodeSender.getInstance().report(StatusCode.CODE_REQ_LAUNCH_GAME_SEND_FAILED, "fail reason: " + result);
        }
    }

    /**
     * Works like sendLaunchGame under the same timeout key, so a launch reply also cancels a
     * pending relaunch resend and the other way round.
     */
    void sendReLaunchGame(final byte cgMsgData[])
    {
        LightLogger.log(8, TAG, "request reAllocateResouce");
        final int result = WebSocketManager.getInstance().send(cgMsgData);
        if (result == 0)
        {
            TimeoutManager.getInstance().start("relaunch_game_time", 3000, new TimeoutCallback()
            {
                @Override
                public void onTimeout(String key, long millisUntilFinished)
                {
                    ReportCodeSender.getInstance().report(StatusCode.CODE_RELAUNCH_GAME_SEND_TIMEOUT,
                            "WebSocket Connected:" + WebSocketManager.getInstance().isConnected());
                    sendReLaunchGame(cgMsgData);
                }
            });
        }
        else
        {
            ReportCodeSender.getInstance().report(StatusCode.CODE_RELAUNCH_GAME_SEND_FAIL, "fail reason: " + result);
        }
    }

    /**
     * Describes the stream the client wants. HEVC support is claimed when a decoder for video/hevc
     * is found, and that choice is kept in isReqBEHevc so the decode type in the later notice can
     * be checked against it.
     */
    private String getStreamInfoJson()
    {
        StreamInfoEntity streamInfoEntity = new StreamInfoEntity();
        PreferenceLoader preferenceLoader = PreferenceLoader.load(DataCenter.getInstance().getAppInfo().context);
        DecoderSettings.init(DataCenter.getInstance().getAppInfo().context, preferenceLoader.decoderConfig);
        streamInfoEntity.clientSupportHevc = (DecoderSettings.findDecoder("video/hevc", -1, true) == null) ? 0 : 1;
        streamInfoEntity.clientType = DataCenter.getInstance().getAppInfo().getClientType();
        streamInfoEntity.connectionType = "udpTcp";
        // Size, frame rate, bitrate level and cursor come from the settings kept by the base
        // class.
        streamInfoEntity.desiredHeight = mConfigHeight;
        streamInfoEntity.desiredWidth = mConfigWidth;
        streamInfoEntity.maxFps = mConfigFps;
        streamInfoEntity.videoLevel = mVideoBitRateLevel;
        streamInfoEntity.packetSize = 768;
        streamInfoEntity.withHWCursor = mShowCursor;
        String jsonStr = super.getStreamInfoJson(streamInfoEntity);

        if (streamInfoEntity.clientSupportHevc == 1)
        {
            isReqBEHevc = 1;
            ReportCodeSender.getInstance().report(StatusCode.CODE_REQ_CODEC_H265, jsonStr);
        }
        else
        {
            isReqBEHevc = 0;
            ReportCodeSender.getInstance().report(StatusCode.CODE_REQ_CODEC_H264, jsonStr);
        }
        return jsonStr;
    }

    /**
     * True while releasing or after a protobuf parse error; token-invalid closes are ignored in
     * these states.
     */
    private boolean isInErrorStatus()
    {
        return (curStatus == PlayStatus.RELEASEING || curStatus == PlayStatus.ERROR);
    }

    /**
     * Builds the app for a non-GFE resource straight from the game id, without pairing or an app
     * list, and carries the decode choice and mLsParmas into it.
     */
    private void prepareForLS(final int externParams)
    {
        // The game id serves as both the app name and the app id, e.g. game 123 gives NvApp("123",
        // 123, true).
        mAppInfo = new NvApp(externParams + "", externParams, true);
        mAppInfo.setIsHevc(mIsH265);
        mAppInfo.setExternParams(mLsParmas);
        // Outside a reallocation this ends preparation just like a found GFE app; during one, play
        // restarts at once.
        if (curStatus != PlayStatus.REALLOCATE)
        {
            curStatus = PlayStatus.PREPARED;
            mIsParied = false;
            stopPollQueueInfo();
            ReportCodeSender.getInstance().reportStatus(StatusCode.CODE_NOTIFY_GAME_STATUS_ALLOC_LS);
            PlayListenerHelper.getInstance().notifyPrepared();
        }
        else
        {
            ReportCodeSender.getInstance().reportStatus(StatusCode.CODE_REALLOC_NOTIFY_GAME_STATUS_ALLOC_LS);
            startPlay(mVideoView, mActivity);
        }
        updateRetrivedTime();
    }

    /**
     * 设置手柄的URL和CID
     */
    private void setControllerInfoAndCid(Cloudgame.CGNtfGameStatus gameResp)
    {
        if (null == gameResp)
        {
            LightLogger.info(TAG, "gameResp info error");
            return;
        }
        // Every game-status notice passes through here, whatever its status, so the controller URL
        // and charge id follow the latest notice.
        VirtualEntityManager.getInstance().setControllerInfoUrl(gameResp.getGameResource().getControlInfoUrl());
        chargeId = gameResp.getGameResource().getChargeId();
    }

    /**
     * Enters controller edit mode once. Descriptions are shown, the view's edit layout opens, and
     * the entity to edit is the default one for type -1 or else the configured group whose mode
     * matches, with the last match winning; without a view only the descriptions change.
     */
    @Override
    public void startEditHandleMode()
    {
        if (VirtualEntityManager.getInstance().isInEditHandleMode())
        {
            LightLogger.debug(TAG, "current is in editHanleMode");
            return;
        }
        toggleDesc(true);
        if (mVideoView != null)
        {
            mVideoView.showEditLayout();
            VirtualEntityManager.getInstance().setInEditHandleMode(true);
            int cur = VirtualEntityManager.getInstance().getVirtualType();
            if (cur == -1)
            {
                VirtualEntityManager.getInstance().setCurrentEditEntity(VirtualEntityManager.getInstance().getDefaultJsonEntity());
            }
            else
            {
                List<VirtualGroupEntity> list = VirtualEntityManager.getInstance().getVirtualAllEntity().controller_list;
                for (int i = 0; i < list.size(); i++)
                {
                    VirtualGroupEntity entity = list.get(i);
                    if (cur == entity.mode)
                    {
                        VirtualEntityManager.getInstance().setCurrentEditEntity(entity);
                    }
                }
            }
        }
    }

    /**
     * Performs a reallocation: status REALLOCATE, a monitor stop for the old game, and a relaunch
     * request flagged so that the next alloc-success notice is handled.
     */
    private Runnable mReallocateRunnable = new Runnable()
    {
        @Override
        public void run()
        {
            curStatus = PlayStatus.REALLOCATE;
            gsclientStop();
            mbShoudAllocateResource = true;
            allocateResource(true, (DataCenter.getInstance().getGameInfo().gameId));
        }
    };

    /**
     * Posts a ResolutionEvent and schedules the runnable 10 ms later on the view's handler. Any
     * queued copy is removed first, so calls made close together end in one reallocation; nothing
     * happens before startPlay has taken a handler.
     */
    public void startReallocate()
    {
        if (mHandler != null)
        {
            LightLogger.log(6, TAG, "start reallocate");
            EventBusManager.getInstance().post(new ResolutionEvent());
            mHandler.removeCallbacks(mReallocateRunnable);
            mHandler.postDelayed(mReallocateRunnable, 10);
        }
    }

    /**
     * 对外接口
     */
    @Override
    public boolean prepare(String cloudGameId)
    {
        if (!SDKManager.getInstance().prepare(cloudGameId))
        {
            return false;
        }
        isStartRendering = false;
        mTryToPrepare = true;
        // Cleared so that no monitor stop is sent before the next startPlay.
        isCallgsclientStart = false;

        APPLIST_RETRY_TIMES = 0;
        DO_PAIR_RETRY_TIMES = 0;
        REALLOCATE_TIMES = 0;
        mWaitingLSRender = false;
        mWaitingGSMRender = false;
        // Host, port and app are cleared so that the next alloc-success notice supplies fresh
        // ones.
        DataCenter.getInstance().getGameInfo().setHost(null);
        DataCenter.getInstance().getGameInfo().setPort(0);
        mAppInfo = null;
        if (AppModeManager.getInstance().isCompatibleMode())
        {
            compatibleOlderVersion();
        }
        else
        {
            getAreaAccessAndConnect();
        }
        return true;
    }

    /**
     * Stores the opaque string before delegating, since getAreaAccessAndConnect and
     * allocateResource read it.
     */
    @Override
    public boolean prepare(String cloudGameId, String externalParams)
    {
        SDKManager.getInstance().prepare(cloudGameId, externalParams);
        mExternalParmas = externalParams;
        return prepare(cloudGameId);
    }

    /**
     * uuid is passed on as the game id, ugid becomes the opaque string and opaque becomes the LS
     * parameters.
     */
    @Override
    public boolean prepareForParams(String uuid, String ugid, String opaque)
    {
        SDKManager.getInstance().prepareForParams(uuid, ugid, opaque);
        mExternalParmas = ugid;
        mLsParmas = opaque;
        return prepare(uuid);
    }

    /**
     * Compatible mode skips the area apply. The user token doubles as the app token, and
     * mbHasGetUnionApply stays false, so exit sends no area release.
     */
    private void compatibleOlderVersion()
    {

        mbShoudAllocateResource = true;
        WebSocketManager.getInstance().connect(websocketUrl, DataCenter.getInstance().getAppInfo().userToken);
        PingManager.getInstance().start(NetConfig2.getInstance().getLegacyPingHost());
        DataCenter.getInstance().getAppInfo().setToken(DataCenter.getInstance().getAppInfo().userToken);
        mbHasGetUnionApply = false;
    }


    /**
     * Starts streaming the prepared app into the view. It stores the activity and its handler,
     * pushes the stored settings to the view, asks the monitor to start the game, starts the
     * stream, and arms a GSM response timeout that the first render notice cancels. Synchronized
     * on this, like release and getCurrentStatus.
     */
    @Override
    public synchronized void startPlay(LightPlayView videoView, Activity activity)
    {
        SDKManager.getInstance().startPlay(videoView, activity);
        // Returns quietly until preparation has set mAppInfo, which also keeps the handler and
        // activity from the previous call.
        if (mAppInfo == null || activity == null)
        {
            return;
        }
        mActivity = activity;

        if (activity != null && activity.getWindow() != null
                && activity.getWindow().getDecorView() != null)
        {
            mHandler = activity.getWindow().getDecorView().getHandler();
        }

        if (videoView != null)
        {
            mVideoView = videoView;
            if (videoView != null)
            {
                videoView.setFullScreenMode(mIsFullScreen, curStatus);
            }
            videoView.setGameId(DataCenter.getInstance().getGameInfo().gameId);
            // The countdown goes back to unknown; a later notice or updateRetrivedTime sets a new
            // value.
            retrivedTimeSec = Integer.MAX_VALUE;
            videoView.setFrameRate(DataCenter.getInstance().getPlayConfig().frameRate);
            videoView.setQuality(DataCenter.getInstance().getPlayConfig().quality);
            videoView.setVibrate(isOpenVibrate);
            videoView.setShowCursor(mShowCursor == 1);
            /**
             * if use Local Gamepad , donot show Virtual Control
             */
            activity.runOnUiThread(new Runnable()
            {
                @Override
                public void run()
                {

                    videoView.setVirtualUIType(-1);
                    videoView.setVirtualAlpha(LightPlay.this.virtualAlpah);
                }
            });
            LightLogger.log(8, TAG, "gsClientStartPlay user " + DataCenter.getInstance().getAppInfo().userId + ", host:" + DataCenter.getInstance().getGameInfo().host + ", port:" + DataCenter.getInstance().getGameInfo().getMonitorPort() + ", app path:" + mAppInfo.getPath());
            // Saved so that gsclientStop later stops this same game.
            mGamePath = mAppInfo.getPath();
            isStartRendering = false;
            DataCenter.getInstance().getToggleState().setRendering(false);
            // Marks the monitor start as sent so that gsclientStop will send a stop.
            isCallgsclientStart = true;

            gsmStartPlay();
            videoView.startGame(mCryptoProvider, mAppInfo, DataCenter.getInstance().getGameInfo().host, DataCenter.getInstance().getGameInfo().port, DataCenter.getInstance().getGameInfo().getMonitorPort(), DataCenter.getInstance().getAppInfo().userId, DataCenter.getInstance().getGameInfo().flowId, DataCenter.getInstance().getSdkInfo().uuid, activity);

            TimeoutManager.getInstance().start(TimeoutKeys.GSM_RESPONSE, TimeoutKeys.GSM_RESPONSE_TIMEOUT, new TimeoutCallback()
            {
                @Override
                public void onTimeout(String key, long millisUntilFinished)
                {
                    ReportCodeSender.getInstance().reportStatus(StatusCode.CODE_GSM_NOTIFY_RSP_TIMEOUT);
                }
            });
        }
        else
        {
            // Without a view nothing is started; an app id of 0 is reported as an exit.
            if (mAppInfo == null || mAppInfo.getAppId() == 0)
            {
                ReportCodeSender.getInstance().report(StatusCode.NORMAL_EXIT, "start game, INVALID_APP_ID");
            }
        }

    }

    /**
     * Asks the host's monitor to start the game and listens for its notices. The socket-open
     * handler calls it again when the WebSocket reopens before the monitor's render notice has
     * arrived.
     */
    public void gsmStartPlay()
    {
        GSMonitorClient.getInstance().gsClientStartPlay(DataCenter.getInstance().getAppInfo().userId,
                DataCenter.getInstance().getGameInfo().host, DataCenter.getInstance().getGameInfo().getMonitorPort(), mAppInfo.getPath(), mAppInfo.getAppId(), DataCenter.getInstance().getGameInfo().flowId, new INotificationCallback()
                {
                    @Override
                    public void onMessage(long msgId, int msgType)
                    {

                        // 0: rendering started, 1: stream ended
                        if (msgType == 0)
                        {
                            LightLogger.log(8, TAG, "stream cmd start render status " + getCurrentStatus());
                            // The render notice cancels the GSM response timeout, marks rendering
                            // and posts SessionEvent, which feeds the frame-display check.
                            TimeoutManager.getInstance().cancel(TimeoutKeys.GSM_RESPONSE);
                            DataCenter.getInstance().getToggleState().setRendering(true);
                            ReportCodeSender.getInstance().reportStatus(StatusCode.CODE_GSM_NOTIFY_RENDER);
                            EventBusManager.getInstance().post(new SessionEvent());
                        }
                        else if (msgType == 1)
                        {

                            // While an allocation is pending an end-stream is only logged;
                            // otherwise it is reported as ending before or after the first render
                            // notice.
                            if (mbShoudAllocateResource)
                            {
                                LightLogger.log(5, TAG, "receive gsm endstream in resource allocing," + "status:" + getCurrentStatus());
                            }
                            else
                            {
                                LightLogger.log(5, TAG, "receive gsm endstream," + "status:" + getCurrentStatus());

                                if (!DataCenter.getInstance().getToggleState().renderNotified)
                                {
                                    ReportCodeSender.getInstance().report(StatusCode.CODE_GSM_NOTIFY_END_STREAM_NO_RENDER, getCurrentStatus() + "");
                                }
                                else
                                {
                                    ReportCodeSender.getInstance().report(StatusCode.CODE_STREAM_END_STREAM_AFTER_RENDER, getCurrentStatus() + "");
                                }
                            }
                        }
                    }

                    @Override
                    public void onRetStatus(long msgId, int retStatus, int cmdType)
                    {

                    }
                });
    }

    @Override
    public void pauseStream()
    {
        // Only pauses an existing view; the status is not changed here.
        if (mVideoView != null)
        {
            mVideoView.pause();
            ReportCodeSender.getInstance().reportStatus(StatusCode.CODE_INTERFACE_PAUSESTREAM);
        }
    }

    /**
     * Reconnects the stream, but only while PLAYING or RECOVER and not already resuming. Audio and
     * video readiness are cleared so they must be reported again, and the view reconnects with the
     * arguments 500 and true.
     */
    @Override
    public void resumeStream()
    {
        SDKManager.getInstance().resumeStream();

        if ((this.curStatus != PlayStatus.PLAYING && this.curStatus != PlayStatus.RECOVER)
                || mVideoView.isResumStreaming())
        {
            return;
        }
        // RECOVER lasts until SettingsEvent arrives, whose handler returns the status to PLAYING.
        this.curStatus = PlayStatus.RECOVER;
        MediaSession.getInstance().setAudioReady(false);
        MediaSession.getInstance().setVideoReady(false);
        if (mVideoView != null)
        {
            mVideoView.tryToReconnect(500, true);
        }
    }

    @Override
    public void recoverStream()
    {
        if (mVideoView != null)
        {
            mVideoView.recover();
            ReportCodeSender.getInstance().reportStatus(StatusCode.CODE_INTERFACE_RECOVERSTREAM);
        }
    }

    boolean isCallgsclientStart = false;

    /**
     * Acts only while SDKManager exists and reports playing; a PAUSE set by onStop turns back into
     * PLAYING here.
     */
    @Override
    public void onResume()
    {
        if (!SDKManager.hasInstance() || !SDKManager.getInstance().isPlaying()) return;

        SDKManager.getInstance().onResume();
        LightLogger.log(8, TAG, "onResume status " + curStatus);
        ReportCodeSender.getInstance().reportStatus(StatusCode.CODE_APP_STATUS_ON_RESUME);
        if (mVideoView != null && getCurrentStatus() == PlayStatus.PAUSE)
        {
            curStatus = PlayStatus.PLAYING;
            mVideoView.onResume();
        }

        if (mVideoView != null)
        {
            mVideoView.onResumeStreamTimer();
        }
    }

    @Override
    public void onStop()
    {
        if (!SDKManager.hasInstance() || !SDKManager.getInstance().isPlaying()) return;

        SDKManager.getInstance().onStop();
        ReportCodeSender.getInstance().reportStatus(StatusCode.CODE_APP_STATUS_ON_STOP);
        if (mVideoView != null)
        {
            mVideoView.onStop();
        }
        // Only PLAYING becomes PAUSE, so a stop during preparation keeps its status.
        if (curStatus == PlayStatus.PLAYING)
        {
            curStatus = PlayStatus.PAUSE;
        }
    }

    /**
     * Delegates the release. A successful release made before PLAYING is also reported as an
     * abandoned launch, which depends on the declaration order of PlayStatus.
     */
    @Override
    public synchronized boolean release()
    {
        if (!SDKManager.hasInstance()) return false;

        boolean ret = SDKManager.getInstance().release();
        if (ret && curStatus.ordinal() < PlayStatus.PLAYING.ordinal())
        {
            ReportCodeSender.getInstance().reportStatus(StatusCode.CODE_APP_LAUNCH_ABANDON);
        }
        return ret;
    }

    @Override
    public void sendDownUpKeyEvents(int keys, int modifier, float weightScale, float hightScale, float x, float y)
    {
    }

    @Override
    public void uninit()
    {
        if (!SDKManager.hasInstance()) return;

        LightLogger.log(9, TAG, "API-> uninit");
        SDKManager.getInstance().uninit();
    }

    /**
     * True once an area apply returned a body; the ExitEvent handler then releases the area.
     * Compatible mode sets it to false.
     */
    public boolean mbHasGetUnionApply = false;

    /**
     * Final teardown after an exit, posted to the main looper. It clears the controller, stats and
     * drag state, stops the QR server, drops the four bus subscriptions and resets fields and
     * counters, then clears SDKManager, reports the exit and releases it. Both render flags are
     * left true.
     */
    void onExiting(StatusCode statusCode)
    {
        LightLogger.log(8, TAG, "exiting, cur status:" + curStatus);

        VirtualEntityManager.getInstance().clear();
        SessionStats.getInstance().reset();
        DragStateManager.getInstance().reset();
        if (sLocalServer != null)
        {
            sLocalServer.stop();
            sLocalServer = null;
        }

        EventBusManager.getInstance().unregister(RecoverEvent.class,this);
        EventBusManager.getInstance().unregister(ExitEvent.class,this);
        EventBusManager.getInstance().unregister(SessionEvent.class,this);
        EventBusManager.getInstance().unregister(SettingsEvent.class,this);

        mIsH265 = false;
        mVirtualControlUrl = null;
        mExternalParmas = null;
        mLsParmas = null;
        APPLIST_RETRY_TIMES = 0;
        REALLOCATE_TIMES = 0;
        DO_PAIR_RETRY_TIMES = 0;
        aplyAreaRetryTimes = 0;
        mWaitingLSRender = true;
        mWaitingGSMRender = true;
        retrivedTimeSec = Integer.MAX_VALUE;
        isStartRendering = false;
        mTryToPrepare = false;
        // From here getInstance returns null until another LightPlay is constructed.
        mInstance = null;

        SDKManager.getInstance().clearAll();

        ReportCodeSender.getInstance().reportExit(statusCode);
        SDKManager.releaseInstance();
        // IDLE is set only at the end, so status reads during teardown still see RELEASEING.
        curStatus = PlayStatus.IDLE;
    }

    @Override
    public boolean isMouseEnable()
    {
        return VirtualEntityManager.getInstance().isMouseEnable();
    }


    /**
     * 1 when the launch request claimed HEVC support, else 0; set by getStreamInfoJson.
     */
    private int isReqBEHevc = 0;
    boolean isStartRendering = false;
    boolean mTryToPrepare = false;

    /**
     * Called once both render events have arrived. It marks the frame rendered, reports launch
     * success only the first time on this instance, cancels the allocation timeout and moves to
     * PLAYING before posting StartEvent.
     */
    void onFrameDisplay()
    {
        SessionStats.getInstance().setFrameRendered(true);
        ReportCodeSender.getInstance().reportStatus(StatusCode.CODE_FRAME_DISPLAY);
        if (!isFirstLaunchSuccess)
        {
            ReportCodeSender.getInstance().reportStatus(StatusCode.CODE_APP_LAUNCH_SUCCRSS);
            isFirstLaunchSuccess = true;
        }
        cancelAllocateTimeOut();
        curStatus = PlayStatus.PLAYING;
        isStartRendering = true;
        EventBusManager.getInstance().post(new StartEvent());
    }

    /**
     * Charge id from the latest game-status notice, returned by getChargeId.
     */
    public String chargeId = "";
    /**
     * Set by the first frame display and never cleared in this class; the ExitEvent handler
     * reports a launch failure only while it is false.
     */
    public boolean isFirstLaunchSuccess = false;

    /**
     * Handles a launch reply saying another game is still running. It stores that game's host and
     * port, moves to RELEASEING and arranges for that game to quit, so that the exit reply, seeing
     * RESTART, prepares the wanted game again.
     */
    private void ProcessErrorGameRunning(final Cloudgame.CGRspLaunchGame cgRspLaunchGame, Cloudgame.CGMessage cgMessage)
    {
        DataCenter.getInstance().getGameInfo().setHost(cgRspLaunchGame.getGameResource().getResourceIpv4Address());
        DataCenter.getInstance().getGameInfo().setPort(cgRspLaunchGame.getGameResource().getResourceIpv4Portseg() * 100);
        curStatus = PlayStatus.RELEASEING;
        // The path is built from the running game id, e.g. id 77 gives
        // D:\gsm\var\gamelist\77\77.bat, and is later used by gsclientStop.
        mGamePath = "D:\\gsm\\var\\gamelist\\" + cgRspLaunchGame.getRunningGameId() + "\\" + cgRspLaunchGame.getRunningGameId() + ".bat";
        long runningGameId = cgRspLaunchGame.getRunningGameId();
        LightLogger.log(6, TAG, "[net]RSP:cmd: " + cgMessage.getCmdtype() + " path " + mGamePath
                + " another game running resp body:" + DeviceInfo.formatForLog(cgRspLaunchGame.toString()));
        int gameStatus = cgRspLaunchGame.getGameStatus().getNumber();
        // The quit is sent at once only when the status number is above AllocSuccess, StartProcing
        // and StartSuccess and equals AllocQueuing or AllocPrepare; other statuses above all three
        // do nothing here, and statuses not above them get a monitor stop first.
        if (gameStatus > Cloudgame.GameStatus.GameStatusAllocSuccess.getNumber()
                && gameStatus > Cloudgame.GameStatus.GameStatusStartProcing.getNumber()
                && gameStatus > Cloudgame.GameStatus.GameStatusStartSuccess.getNumber())
        {
            if (gameStatus == Cloudgame.GameStatus.GameStatusAllocQueuing.getNumber()
                    || gameStatus == Cloudgame.GameStatus.GameStatusAllocPrepare.getNumber())
            {
                quitGame((int) cgRspLaunchGame.getRunningGameId());
                curStatus = PlayStatus.RESTART;
            }
        }
        else
        {
            GSMonitorClient.getInstance().gsClentStopPlay(DataCenter.getInstance().getGameInfo().host,
                    DataCenter.getInstance().getGameInfo().getMonitorPort(), mGamePath,
                    DataCenter.getInstance().getAppInfo().userId, (int) runningGameId,
                    new INotificationCallback()
                    {
                        @Override
                        public void onMessage(long msgId, int msgType)
                        {

                        }

                        @Override
                        public void onRetStatus(long msgId, int retStatus, int cmdType)
                        {
                            // The quit and the RESTART status follow the monitor stop only when it
                            // answers with return status 3.
                            if (retStatus == 3)
                            {
                                quitGame((int) cgRspLaunchGame.getRunningGameId());
                                curStatus = PlayStatus.RESTART;
                            }
                        }
                    });
        }
    }

    /**
     * Handles each binary WebSocket message: the outer CGMessage is parsed and its command type
     * selects the payload type, and unknown types are ignored. A protobuf parse failure anywhere
     * moves the session to ERROR and is reported.
     */
    @Override
    public void onMessage(ByteBuffer buffer)
    {
        try
        {
            new IdentityManager(DataCenter.getInstance().getAppInfo().context);
            //Parse message
            Cloudgame.CGMessage cgMessage = Cloudgame.CGMessage.parseFrom(buffer);
            if (null == cgMessage)
            {
                return;
            }
            else
            {
                int msgType = cgMessage.getCmdtype();
                // Type 6 payloads are parsed as heartbeat replies and handed back to the socket
                // manager without changing session state.
                if (msgType == 6)
                {
                    Cloudgame.CGRspHeartbeat rspHeartbeat = Cloudgame.CGRspHeartbeat.parseFrom(cgMessage.getPayload());
                    if (null != rspHeartbeat)
                    {
                        WebSocketManager.getInstance().onHeartbeat(rspHeartbeat);
                    }
                    return;
                }
                else if (msgType == 8)
                {
                    // Type 8 is the launch reply. It cancels the resend timeout shared with
                    // relaunches before anything else, so even an empty payload stops the resends.
                    TimeoutManager.getInstance().cancel("relaunch_game_time");
                    if (null == cgMessage.getPayload())
                    {
                        return;
                    }
                    Cloudgame.CGRspLaunchGame cgRspLaunchGame = Cloudgame.CGRspLaunchGame.parseFrom(cgMessage.getPayload());
                    // The flow id is stored whatever the result, because later play start, quit
                    // notice and area release read it.
                    DataCenter.getInstance().getGameInfo().setFlowId(cgRspLaunchGame.getFlowId());
                    StatusCode statusCode = null;
                    String message = cgRspLaunchGame.getResult().getMessage();
                    int errcode = cgRspLaunchGame.getResult().getErrcode();
                    int gErrorCode = cgRspLaunchGame.getResult().getGerrcode();
                    // Known error codes map to fixed status codes, and a running game goes to
                    // ProcessErrorGameRunning instead of being reported. A non-zero errcode with a
                    // zero gErrorCode gets a generic failure.
                    if (errcode == ErrorReason.ERR_CODE_TOEN_EXPIERD.getID())
                    {
                        statusCode = StatusCode.CODE_RSP_LAUNCH_GAME_TOKEN_INVAID;
                        ReportCodeSender.getInstance().report(statusCode, message);
                    }

                    else if (errcode == ErrorReason.ERR_CODE_BALANCE_LOW.getID())
                    {
                        statusCode = StatusCode.CODE_RSP_LAUNCH_GAME_BALANCE_LOW;
                        ReportCodeSender.getInstance().report(statusCode, message);
                    }

                    else if (errcode == ErrorReason.ERR_CODE_GAME_RUNNING.getID())
                    {
                        ProcessErrorGameRunning(cgRspLaunchGame, cgMessage);
                    }

                    else if (errcode == ErrorReason.ERR_CODE_GAME_NOT_EXSIT.getID() || errcode == ErrorReason.ERR_CODE_GAME_NOT_AVAILABLE.getID())
                    {
                        statusCode = StatusCode.CODE_RSP_LAUNCH_GAME_GAME_ID_NOT_EXIST;
                        ReportCodeSender.getInstance().report(statusCode, message);
                    }

                    else if (errcode == ErrorReason.ERR_CODE_GAME_CDKEY_ERROR.getID())
                    {
                        statusCode = StatusCode.CODE_RSP_LAUNCH_GAME_CDKEY_INVAID;
                        ReportCodeSender.getInstance().report(statusCode, message);
                    }

                    else if (errcode == 0)
                    {
                        statusCode = StatusCode.CODE_REQ_LAUNCH_GAME_SUCC;
                        ReportCodeSender.getInstance().report(statusCode, DeviceInfo.getVersionInfo(DataCenter.getInstance().getAppInfo().context));
                    }

                    else if (errcode != 0 && gErrorCode == 0)
                    {
                        statusCode = StatusCode.CODE_REQ_LAUNCH_GAME_FAILED;
                        ReportCodeSender.getInstance().report(statusCode, message + ",errcode not 0 but gErrorcode is 0!!!!");
                    }

                    // A non-zero gErrorCode is also reported through getEnum, unless the status
                    // already reported has that same report code, in which case it goes out once.
                    if (gErrorCode != 0)
                    {
                        if (null != statusCode && statusCode.reportCode() == gErrorCode)
                        {
                            //已经拦截，code已经上报，不需要在重复上报。
                        }
                        else
                        {
                            ReportCodeSender.getInstance().report(StatusCode.getEnum(gErrorCode, 0, false, "资源分配失败"), message);
                        }

                    }
                    LightLogger.log(9, TAG, "[net]RSP:pay load, cmd:" + cgMessage.getCmdtype() + ", resp body:" + DeviceInfo.formatForLog(cgRspLaunchGame.toString()));
                }
                else if (msgType == 10)
                {
                    // Type 10 is the exit reply. A failure is reported, but the RESTART check
                    // still runs, so a failed exit during a restart still prepares again.
                    Cloudgame.CGRspExitGame cgRspExitGame = Cloudgame.CGRspExitGame.parseFrom(cgMessage.getPayload());
                    int errcode = cgRspExitGame.getResult().getErrcode();
                    int gErrorCode = cgRspExitGame.getResult().getGerrcode();
                    if (errcode != 0)
                    {
                        ReportCodeSender.getInstance().reportStatus(StatusCode.getEnum(gErrorCode, 0, false, "BE退出游戏失败"));
                    }
                    else
                    {
                        ReportCodeSender.getInstance().reportStatus(StatusCode.CODE_RELEASE_BE_EXIT_SUCC);
                    }
                    //如果是再次启动
                    if (curStatus == PlayStatus.RESTART)
                    {
                        LightLogger.log(5, TAG, "[net]RSP:cmd:  " + cgMessage.getCmdtype() + " game is exited and restart game " + DataCenter.getInstance().getGameInfo().gameId);
                        prepare(String.valueOf(DataCenter.getInstance().getGameInfo().gameId));
                    }
                    else
                    {
                        curStatus = PlayStatus.IDLE;
                        LightLogger.log(5, TAG, "[net]RSP:cmd:  " + cgMessage.getCmdtype() + " game is exited");
                    }
                }
                else if (msgType == 22)
                {
                    Cloudgame.CGRspLaunchRank rsp = Cloudgame.CGRspLaunchRank.parseFrom(cgMessage.getPayload());
                    // Type 22 is the queue rank. A negative rank is ignored; otherwise the
                    // server's period replaces the polling period, and the rank and total are
                    // reported as progress.
                    if (rsp.getRank() >= 0)
                    {
                        LightLogger.logWithCode(8, TAG, ErrorCode.STATUS_SERVER_UPEATE_QUEUE_RANK, "[net]RSP:LaunchRank info rank " + rsp.getRank() + " total " + rsp.getTotal() + " response " + DeviceInfo.formatForLog(rsp.toString()));
                        startReqRankPeriod(rsp.getPeriod());
                        ReportCodeSender.getInstance().reportProgress(StatusCode.CODE_QUEUE_INFO_SUCC, "请求排队信息成功:" + DeviceInfo.formatForLog(rsp.getHeader().getRequestId()), rsp.getRank(), rsp.getTotal());
                    }
                }
                else if (msgType == 15)
                {
                    Cloudgame.CGNtfSystem cgNtfSystem = null;
                    DialogMessageEntity dialogMessageEntity = new DialogMessageEntity();
                    cgNtfSystem = Cloudgame.CGNtfSystem.parseFrom(cgMessage.getPayload());
                    LightLogger.log(6, TAG, "[net]RSP:cmd: " + cgMessage.getCmdtype() + " value " + cgNtfSystem.getType() + "  kick off  resp body:" + DeviceInfo.formatForLog(cgNtfSystem.toString()));
                    // Type 15 is a system notice. Token-invalid and kick-off notices are reported
                    // only in compatible mode, and forwarded opaque text is reported with its
                    // message attached.
                    if (cgNtfSystem.getType() == Cloudgame.SystemEvent.SystemInvalidToken)
                    {
                        if (!AppModeManager.getInstance().isCompatibleMode())
                        {
                            return;
                        }
                        ReportCodeSender.getInstance().reportStatus(StatusCode.CODE_BE_NOTIFY_TOKEN_INVAID);
                    }
                    else if (cgNtfSystem.getType() == Cloudgame.SystemEvent.SystemEventKickOff)
                    {
                        if (!AppModeManager.getInstance().isCompatibleMode())
                        {
                            return;
                        }
                        ReportCodeSender.getInstance().reportStatus(StatusCode.CODE_BE_NOTIFY_KICKOFF);
                    }

                    else if (cgNtfSystem.getType() == Cloudgame.SystemEvent.SystemForwardOpaque)
                    {
                        ReportCodeSender.getInstance().reportStatus(StatusCode.CODE_BE_TRANS_INFO.setErrCodeMsg(cgNtfSystem.getMessage()));
                    }
                }
                else if (msgType == 17)
                {
                    // Type 17 is a game-status notice; the log line shows the port as the segment
                    // times 100.
                    Cloudgame.CGNtfGameStatus cgNtfGameStatus = Cloudgame.CGNtfGameStatus.parseFrom(cgMessage.getPayload());
                    LightLogger.log(8, TAG, "[net]RSP:cmd: " + cgMessage.getCmdtype()
                            + " game id " + DataCenter.getInstance().getGameInfo().gameId + " status "
                            + cgNtfGameStatus.getGameStatus() + " alloc success retrived time sec "
                            + cgNtfGameStatus.getRemainHoldDuration() + " ip "
                            + cgNtfGameStatus.getGameResource().getResourceIpv4Address() + " serverNum "
                            + cgNtfGameStatus.getGameResource().getResourceIpv4Portseg() * 100 + " resp body:" + DeviceInfo.formatForLog(cgNtfGameStatus.toString()));
                    setControllerInfoAndCid(cgNtfGameStatus);
                    // Alloc success, start in progress and start success are handled alike, but
                    // only once while an allocation is pending. The remaining hold time, host,
                    // vmid and port are stored, and the path then splits on the resource type.
                    if (cgNtfGameStatus.getGameStatus() == Cloudgame.GameStatus.GameStatusAllocSuccess || cgNtfGameStatus.getGameStatus() == Cloudgame.GameStatus.GameStatusStartProcing || cgNtfGameStatus.getGameStatus() == Cloudgame.GameStatus.GameStatusStartSuccess)
                    {

                        if (mbShoudAllocateResource)
                        {
                            LightLogger.log(8, TAG, "CB-> BE notify allocSuccess");
                            mbShoudAllocateResource = false;
                            retrivedTimeSec = cgNtfGameStatus.getRemainHoldDuration();
                            DataCenter.getInstance().getGameInfo().setHost(cgNtfGameStatus.getGameResource().getResourceIpv4Address());
                            DataCenter.getInstance().getGameInfo().setVmid(cgNtfGameStatus.getGameResource().getVmid());
                            // The port is the segment times 100, e.g. segment 518 gives port
                            // 51800.
                            DataCenter.getInstance().getGameInfo().setPort(cgNtfGameStatus.getGameResource().getResourceIpv4Portseg() * 100);

                            cancelAllocateTimeOut();
                            // For a GFE resource the app list is read at once with a new NvHTTP
                            // and a fresh crypto provider; a certificate error there falls back to
                            // doPair, and a failure to build NvHTTP is reported and stops this
                            // path.
                            if (cgNtfGameStatus.getGameResource().getResourceType() == Cloudgame.ResourceType.GFE)
                            {
                                ReportCodeSender.getInstance().report(StatusCode.CODE_NOTIFY_GAME_STATUS_ALLOC_GFE, DeviceInfo.formatForLog(cgNtfGameStatus.toString()));
                                ClientIdManager.getInstance().setloadTalkingToRivr(false);

                                NvHTTP http;
                                try
                                {
                                    mCryptoProvider = new AndroidCryptoProvider(DataCenter.getInstance().getAppInfo().context.getApplicationContext(), true);
                                    http = new NvHTTP(
                                            DataCenter.getInstance().getGameInfo().host,
                                            DataCenter.getInstance().getGameInfo().port,
                                            DataCenter.getInstance().getSdkInfo().uuid, mCryptoProvider);
                                }
                                catch (Exception e)
                                {
                                    ReportCodeSender.getInstance().report(StatusCode.CODE_GAME_LIST_EXCEPTION, "start NvHTTP exception:" + e.getMessage());
                                    http = null;
                                }
                                if (http != null)
                                {
                                    getAppListFromGf(http);
                                }
                            }
                            else
                            {
                                // Other resources take the LS path. The decode type decides H.265,
                                // and a mismatch with what getStreamInfoJson asked for is reported
                                // in either direction.
                                ClientIdManager.getInstance().setloadTalkingToRivr(true);
                                mIsH265 = (cgNtfGameStatus.getDecodeInfo().getDecodeType() == Cloudgame.DecodeType.H265) ? true : false;
                                if (mIsH265)
                                {
                                    ReportCodeSender.getInstance().report(StatusCode.CODE_NOTIFY_CODEC_H265, cgNtfGameStatus.getDecodeInfo().getDecodeType().getNumber() + " Client:" + isReqBEHevc);
                                }
                                else
                                {
                                    ReportCodeSender.getInstance().report(StatusCode.CODE_NOTIFY_CODEC_H264, cgNtfGameStatus.getDecodeInfo().getDecodeType().getNumber() + " Client:" + isReqBEHevc);
                                }

                                if (cgNtfGameStatus.getDecodeInfo().getDecodeType() == Cloudgame.DecodeType.H265 && isReqBEHevc == 0)
                                {
                                    ReportCodeSender.getInstance().report(StatusCode.CODE_PLAYER_NOT_SUPPORT_ERROR, cgNtfGameStatus.getDecodeInfo().getDecodeType().getNumber() + " Client:" + isReqBEHevc);
                                }
                                else if (cgNtfGameStatus.getDecodeInfo().getDecodeType() == Cloudgame.DecodeType.H264 && isReqBEHevc == 1)
                                {
                                    ReportCodeSender.getInstance().report(StatusCode.CODE_PLAYER_SUPPORT_ERROR, cgNtfGameStatus.getDecodeInfo().getDecodeType().getNumber() + " Client:" + isReqBEHevc);
                                }

                                mCryptoProvider = new AndroidCryptoProvider(DataCenter.getInstance().getAppInfo().context.getApplicationContext(), true);
                                try
                                {
                                    // prepareForLS marks the session prepared, or starts play
                                    // during a reallocation, and ConnectEvent is posted only if it
                                    // did not throw.
                                    prepareForLS((DataCenter.getInstance().getGameInfo().gameId));
                                    EventBusManager.getInstance().post(new ConnectEvent());
                                }
                                catch (Exception e)
                                {
                                    e.printStackTrace();
                                    LightLogger.log(6, TAG, "prepareForLS exception:" + e.getMessage());
                                    ReportCodeSender.getInstance().reportStatus(StatusCode.CODE_NOTIFY_LS_PREPARE_EXCEPTION);
                                }
                            }
                        }
                        else
                        {
                            LightLogger.log(6, TAG, "CB-> BE notify allocSuccess, but already processed at last one");
                        }
                    }
                    else if (cgNtfGameStatus.getGameStatus() == Cloudgame.GameStatus.GameStatusUserUnActive)
                    {
                        // An inactivity notice replaces the countdown with the remaining idle
                        // time; the closing statuses below are only reported.
                        retrivedTimeSec = cgNtfGameStatus.getRemainIdleDuration();
                        ReportCodeSender.getInstance().report(StatusCode.CODE_INPUT_TIMEOUT_NOTIFY, DeviceInfo.formatForLog(cgNtfGameStatus.toString()));
                    }
                    else if (cgNtfGameStatus.getGameStatus() == Cloudgame.GameStatus.GameStatusStartFailure)
                    {
                        ReportCodeSender.getInstance().report(StatusCode.CODE_NOTIFY_GAME_STATUS_START_FAILED, DeviceInfo.formatForLog(cgNtfGameStatus.toString()));
                    }
                    else if (cgNtfGameStatus.getGameStatus() == Cloudgame.GameStatus.GameStatusHoldClosed)
                    {
                        ReportCodeSender.getInstance().report(StatusCode.CODE_BE_NOTIFY_START_GAME_TIMEOUT, DeviceInfo.formatForLog(cgNtfGameStatus.toString()));
                    }
                    else if (cgNtfGameStatus.getGameStatus() == Cloudgame.GameStatus.GameStatusIdleClosed)
                    {
                        ReportCodeSender.getInstance().report(StatusCode.CODE_STREAM_END_INPUT_TIMEOUT, DeviceInfo.formatForLog(cgNtfGameStatus.toString()));
                    }
                    else if (cgNtfGameStatus.getGameStatus() == Cloudgame.GameStatus.GameStatusAllocQueuing)
                    {
                        // Queuing stops the allocation timeout and polls the rank every 15 s until
                        // the server's rank reply sets its own period.
                        ReportCodeSender.getInstance().report(StatusCode.CODE_NOTIFY_GAME_STATUS_QUEUING, DeviceInfo.formatForLog(cgNtfGameStatus.toString()));
                        cancelAllocateTimeOut();
                        startReqRankPeriod(REQ_RAND_PERIOD_DEFAULT);
                    }
                    else if (cgNtfGameStatus.getGameStatus() == Cloudgame.GameStatus.GameStatusAllocPrepare)
                    {
                        // Polling stops first, whatever the status, so an allocation that leaves
                        // the queue during a reallocation still ends polling.
                        stopPollQueueInfo();
                        if (curStatus == PlayStatus.REALLOCATE)
                        {
                            //重连不提示排队中
                            return;
                        }
                        ReportCodeSender.getInstance().report(StatusCode.CODE_NOTIFY_GAME_STATUS_ALLOC_PREPARE, DeviceInfo.formatForLog(cgNtfGameStatus.toString()));
                    }
                }
                else if (msgType == 29)
                {
                    // Type 29 is a charge notice. A positive left duration becomes the new
                    // countdown and is reported as low balance; zero or less is reported as the
                    // stream ending for balance.
                    Cloudgame.CGNtfGameCharge cgNtfGameCharge = Cloudgame.CGNtfGameCharge.parseFrom(cgMessage.getPayload());
                    int leftDuration = (int) cgNtfGameCharge.getLeftDuration();
                    LightLogger.log(8, TAG, "[net]RSP:cmd: " + cgMessage.getCmdtype() + "  charge low left " + leftDuration + " resp body:" + DeviceInfo.formatForLog(cgNtfGameCharge.toString()));
                    if (leftDuration > 0)
                    {
                        retrivedTimeSec = leftDuration;
                        ReportCodeSender.getInstance().reportProgress(StatusCode.CODE_STREAM_BALLANCE_LOW, "", leftDuration, 0);
                    }
                    else
                    {
                        ReportCodeSender.getInstance().reportProgress(StatusCode.CODE_STREAM_END_BALLANCE_LOW, "", leftDuration, 0);
                    }
                }
                else if (msgType == 32)
                {
                    // Type 32 is the relaunch reply; like type 8 it cancels the shared resend
                    // timeout first.
                    TimeoutManager.getInstance().cancel("relaunch_game_time");
                    if (null == cgMessage.getPayload())
                    {
                        return;
                    }
                    Cloudgame.CGRspRelaunchGame cgRspRelaunchGame = Cloudgame.CGRspRelaunchGame.parseFrom(cgMessage.getPayload());
                    int errcode = cgRspRelaunchGame.getResult().getErrcode();
                    int gErrorCode = cgRspRelaunchGame.getResult().getGerrcode();
                    if (errcode != 0)
                    {
                        ReportCodeSender.getInstance().reportStatus(StatusCode.getEnum(gErrorCode, ErrorCode.ERROR_SERVER_BUSY, true, "申请更换资源失败"));
                    }
                    else
                    {
                        ReportCodeSender.getInstance().reportStatus(StatusCode.CODE_RELAUNCH_GAME_SUCC);
                    }
                }
            }
        }
        catch (InvalidProtocolBufferException e)
        {
            curStatus = PlayStatus.ERROR;
            e.printStackTrace();
            ReportCodeSender.getInstance().report(StatusCode.CODE_REQ_LAUNCH_GAME_PARSE_MSG_FAIL,
                            "receive BE message:InvalidProtocolBufferException " + e.getMessage());
        }
    }


    public void showCursor(boolean display)
    {
        // The base class keeps the setting for the next launch request; an existing view is
        // updated at once.
        super.setShowCursor(display);
        if (mVideoView != null)
        {
            mVideoView.setShowCursor(display);
        }
    }

    @Override
    public String getVersion()
    {
        return SDKManager.getInstance().getVersion();
    }

    @Override
    public Object debug_get(String key)
    {
        return SDKManager.getInstance().debug_get(key);
    }

    @Override
    public boolean debug_set(
            String key,
            Object arg1, Object arg2,
            Object arg3, Object arg4)
    {
        return SDKManager.getInstance().debug_set(key, arg1, arg2, arg3, arg4);
    }

    /**
     * Forwarded to SDKManager first, even when edit mode or a null entity then stops the local
     * change. The hidden flag is cleared only when a view exists to show the new type.
     */
    @Override
    public void setVirtualControlType(ProvideVirtualControlEntity virtualUIType)
    {
        SDKManager.getInstance().setVirtualControlType(virtualUIType);
        if (VirtualEntityManager.getInstance().isInEditHandleMode())
        {
            //界面上提示用户消息；
            Toast.makeText(DataCenter.getInstance().getAppInfo().context,"编辑模式下不可切换手柄",Toast.LENGTH_SHORT).show();
            return;
        }
        if (virtualUIType == null)
        {
            LightLogger.info(TAG, "input ProvideVirtualControlEntity null ");
            return;
        }
        VirtualEntityManager.getInstance().setVirtualType(virtualUIType.getMode());
        if (mVideoView != null)
        {
            isHideController = false;
            mVideoView.setVirtualUIType(virtualUIType.getMode());
        }
    }

    /**
     * Only SIMPLE has an effect, selecting type -1; other values are ignored.
     */
    public void setVirtualControlType(VirtualControlType virtualUIType)
    {
        if (VirtualEntityManager.getInstance().isInEditHandleMode())
        {
            //界面上提示用户消息；
            Toast.makeText(DataCenter.getInstance().getAppInfo().context,"编辑模式下不可切换手柄",Toast.LENGTH_SHORT).show();
            return;
        }
        if (virtualUIType == VirtualControlType.SIMPLE)
        {
            VirtualEntityManager.getInstance().setVirtualType(-1);
            if (mVideoView != null)
            {
                mVideoView.setVirtualUIType(-1);
            }
        }
    }

    public boolean isHideVirtualControl()
    {
        return isHideController;
    }

    /**
     * Marks the controller hidden, which isHideVirtualControl reports, and shows the hidden type
     * on an existing view.
     */
    @Override
    public void hideVirtualControl()
    {
        SDKManager.getInstance().hideVirtualControl();
        isHideController = true;
        if (mVideoView != null)
        {
            mVideoView.setVirtualUIType(KEY_HIDE);
        }
    }

    public void setParamsJson(String json, PlayDataTrans type)
    {

    }

    @Override
    public boolean isFullScreen()
    {
        // Stored so that startPlay can apply it to a view set later.
        return mIsFullScreen;
    }

    @Override
    public void setOnErrorListener(OnPlayErrorListener listener)
    {
        SDKManager.getInstance().setOnErrorListener(listener);
    }

    @Override
    public void setOnStatusListener(OnPlayStatusListener listener)
    {
        SDKManager.getInstance().setOnStatusListener(listener);
    }

    @Override
    public void setOnPreparedListener(OnPlayPreparedListener playPreparedListener)
    {
        SDKManager.getInstance().setOnPreparedListener(playPreparedListener);
    }

    @Override
    public void setOnNetStatusListener(OnPlayNetStatusListener listener)
    {
        SDKManager.getInstance().setOnNetStatusListener(listener);
    }

    @Override
    public void setQuality(PlayQualityLevel qualityLevel)
    {
        super.setQuality(qualityLevel);
        SDKManager.getInstance().setQuality(qualityLevel);
    }

    @Override
    public void setFrameRate(PlayFrameRate frameRate)
    {
        super.setFrameRate(frameRate);
        SDKManager.getInstance().setFrameRate(frameRate);
    }

    /**
     * A new user token starts a fresh area apply, which reconnects the WebSocket with a new area
     * token.
     */
    @Override
    public void updateToken(String token)
    {
        SDKManager.getInstance().updateToken(token);
        DataCenter.getInstance().getAppInfo().setUserToken(token);
        getAreaAccessAndConnect();
    }

    /**
     * Stores the controller info URL and then starts like the plain host overload.
     */
    public void startPlay(String host, int appId, String virtualControlUrl, LightPlayView videoView, Activity activity)
    {
        mVirtualControlUrl = virtualControlUrl;
        VirtualEntityManager.getInstance().setControllerInfoUrl(mVirtualControlUrl);
        startPlay(host, appId, videoView, activity);
    }

    /**
     * The gameLetter becomes the LS parameters for the app built below.
     */
    public void startPlay(String host, int appId, LightPlayView videoView, Activity activity, String gameLetter)
    {
        mLsParmas = gameLetter;
        startPlay(host, appId, videoView, activity);
    }

    /**
     * Starts a session against a known host without an area apply or allocation. The monitor
     * client is initialised, an NvApp is built from appId with a fixed path pattern, and the fixed
     * port and game id are stored before the normal startPlay runs.
     */
    public void startPlay(String host, int appId, LightPlayView videoView, Activity activity)
    {
        SDKManager.getInstance().startPlayByIp(host, appId, videoView, activity);

        // The path follows appId, e.g. appId 5 gives D:\lightstreamer\var\gamelist\5\5.bat.
        String path = "D:\\lightstreamer\\var\\gamelist\\" + appId + "\\" + appId + ".bat";
        GSMonitorClient.getInstance().gsClientInit(new INotificationCallback()
        {
            @Override
            public void onMessage(long msgId, int msgType)
            {

            }

            @Override
            public void onRetStatus(long msgId, int retStatus, int cmdType)
            {

            }
        }, DataCenter.getInstance().getSdkInfo().uuid, DataCenter.getInstance().getSdkInfo().ip, DataCenter.getInstance().getSdkInfo().logPath + "/");

        mAppInfo = new NvApp(appId + "", appId, true);
        mAppInfo.setPath(path);
        mAppInfo.setExternParams(mLsParmas);
        DataCenter.getInstance().getGameInfo().setHost(host);
        DataCenter.getInstance().getGameInfo().setPort(51883);
        DataCenter.getInstance().getGameInfo().setGameId(appId);
        ClientIdManager.getInstance().setloadTalkingToRivr(true);
        mCryptoProvider = new AndroidCryptoProvider(DataCenter.getInstance().getAppInfo().context.getApplicationContext(), true);

        startPlay(videoView, activity);
    }

    /**
     * Needs an activity stored by startPlay. The dialog is created once, and its listener turns
     * cancel, key presses and confirm into keyboard packets for the stream; the same packet, byte
     * 11 with flag 0, is sent both on show and on hide.
     */
    @Override
    public void showKeyboard()
    {
        SDKManager.getInstance().showKeyboard();
        if (mActivity != null)
        {
            if (mKeyboardDialog == null)
            {
                mKeyboardDialog = new LightPlayKeyboardDialog(mActivity, new KeyboardListener()
                {
                    @Override
                    public void onCancel()
                    {
                        if (mVideoView != null)
                        {
                            mVideoView.sendPCKeyboardPacket((byte) 8, (byte) 0);
                        }
                    }

                    @Override
                    public void onKeyPressed(String text, byte keyCode, byte flags)
                    {
                        // Key presses with null text are dropped.
                        if (mVideoView != null && text != null)
                        {
                            mVideoView.sendPCKeyboardPacket(keyCode, flags);
                        }
                    }

                    @Override
                    public void onConfirm()
                    {
                        if (mVideoView != null)
                        {
                            mVideoView.sendPCKeyboardPacket((byte) 13, (byte) 0);
                        }
                    }
                });
            }
            if (mVideoView != null)
            {
                mVideoView.sendPCKeyboardPacket((byte) 11, (byte) 0);
            }
            mKeyboardDialog.show();
            mKeyboardDialog.refresh();
        }
    }

    @Override
    public void hideKeyboard()
    {
        SDKManager.getInstance().hideKeyboard();
        // Nothing is sent when the dialog is missing or already hidden.
        if (null != mKeyboardDialog && mKeyboardDialog.isShowing())
        {
            if (mVideoView != null)
            {
                mVideoView.sendPCKeyboardPacket((byte) 11, (byte) 0);
            }
            mKeyboardDialog.dismiss();
        }
    }

    /**
     * Starts from the built-in entry and takes mode and name from the configured group whose mode
     * matches the current type; with no configuration or no match the built-in entry is returned.
     */
    @Override
    public ProvideVirtualControlEntity getCurrentVirtualType()
    {
        ProvideVirtualControlEntity currentEntity = new ProvideVirtualControlEntity();
        currentEntity.setMode(KEY_LOACAL);
        currentEntity.setName("本地手柄");
        VirtualAllEntity virtualAllEntity = VirtualEntityManager.getInstance().getVirtualAllEntity();
        if (virtualAllEntity == null) return currentEntity;
        for (int i = 0; i < virtualAllEntity.controller_list.size(); i++)
        {
            if (VirtualEntityManager.getInstance().getVirtualType() == virtualAllEntity.controller_list.get(i).mode)
            {
                VirtualGroupEntity curentEntity = virtualAllEntity.controller_list.get(i);
                currentEntity.setMode(curentEntity.mode);
                currentEntity.setName(curentEntity.name);
            }
        }
        return currentEntity;
    }

    /**
     * The built-in entry always comes first, then one entry per configured group in list order.
     */
    @Override
    public List<ProvideVirtualControlEntity> getSupportMode()
    {

        VirtualAllEntity virtualAllEntity = VirtualEntityManager.getInstance().getVirtualAllEntity();
        if (virtualAllEntity == null)
        {
            List<ProvideVirtualControlEntity> list = new ArrayList<>();
            ProvideVirtualControlEntity builtIn = new ProvideVirtualControlEntity();
            builtIn.setMode(KEY_LOACAL);
            builtIn.setName("本地手柄");
            list.add(builtIn);
            return list;
        }
        List<ProvideVirtualControlEntity> result = new ArrayList<>();
        ProvideVirtualControlEntity builtIn = new ProvideVirtualControlEntity();
        builtIn.setMode(KEY_LOACAL);
        builtIn.setName("本地手柄");
        result.add(builtIn);
        if (virtualAllEntity.controller_list == null || virtualAllEntity.controller_list.size() == 0)
        {
            LightLogger.info(TAG, "supportMode list error");
            return result;
        }
        for (int i = 0; i < virtualAllEntity.controller_list.size(); i++)
        {
            VirtualGroupEntity entity = virtualAllEntity.controller_list.get(i);
            ProvideVirtualControlEntity virtualUIType = new ProvideVirtualControlEntity();
            virtualUIType.setMode(entity.mode);
            virtualUIType.setName(entity.name);
            result.add(virtualUIType);
        }
        return result;
    }

    /**
     * The view can ask for the value to be reset, in which case MAX_VALUE, meaning unknown, is
     * returned.
     */
    @Override
    public int getRetrievedTime()
    {

        if (mVideoView != null && mVideoView.isNeedRevalueRetriveTime())
        {
            retrivedTimeSec = Integer.MAX_VALUE;
        }
        return retrivedTimeSec;
    }

    private void updateRetrivedTime()
    {
        // Each call cancels the previous timer, then creates a new one and replaces the field.
        if (retriveTimer != null)
        {
            retriveTimer.cancel();
        }
        // The task cancels its own timer through the captured local, not the field, so it never
        // stops a newer timer that replaced it.
        final Timer timer = retriveTimer = new Timer();
        final TimerTask task = new TimerTask()
        {
            @Override
            public void run()
            {
                // The first tick runs at once, e.g. 3 becomes 2, then 1 and 0 on the next seconds,
                // and the tick after that sets MAX_VALUE and cancels; a value of MAX_VALUE leaves
                // the task ticking without change.
                if (retrivedTimeSec > 0 && retrivedTimeSec != Integer.MAX_VALUE)
                {
                    retrivedTimeSec--;
                }
                else if (retrivedTimeSec != Integer.MAX_VALUE)
                {
                    retrivedTimeSec = Integer.MAX_VALUE;
                    timer.cancel();
                }
            }
        };
        timer.schedule(task, 0L, 1000L);
    }

    @Override
    public String getChargeId()
    {
        return chargeId;
    }

    /**
     * Synchronized on this, as are startPlay and release.
     */
    public synchronized PlayStatus getCurrentStatus()
    {
        return curStatus;
    }

    @Override
    public boolean isKeyboardShowing()
    {
        if (mKeyboardDialog != null)
        {
            return mKeyboardDialog.isShowing();
        }
        return false;
    }

    @Override
    public void setVibrate(boolean isOpen)
    {
        SDKManager.getInstance().setVibrate(isOpen);
        isOpenVibrate = isOpen;
        if (mVideoView != null)
        {
            mVideoView.setVibrate(isOpen);
        }
    }

    @Override
    public boolean isVibrateOpend()
    {
        return isOpenVibrate;
    }

    @Override
    public void setActiveState()
    {
        LightLogger.logWithCode(9, TAG, 0, "call setActiveState()");
        if (mVideoView != null)
        {
            mVideoView.setActiveReport();
        }
    }

    @Override
    public void setAppToken(String appToken)
    {
        SDKManager.getInstance().setAppToken(appToken);
        mAppToken = appToken == null ? "" : appToken;
    }

    /**
     * Ignored once releasing or in error. Otherwise a new area apply is tried while retryCount is
     * below aplyAreaRetryTimes, e.g. with the starting limit of 3, counts 0 to 2 retry and count 3
     * is reported.
     */
    @Override
    public void onWebsockectTokenInvalid(int closeCode, String closeMessage, int retryCount)
    {
        if (isInErrorStatus()) return;
        if (retryCount < aplyAreaRetryTimes)
        {
            getAreaAccessAndConnect();
        }
        else
        {
            ReportCodeSender.getInstance().reportStatus(StatusCode.CODE_WEBSOCKET_CLOSE_TOKENVALID);
        }
    }

    @Override
    public int getVirtualControlAlpha()
    {
        return virtualAlpah;
    }

    @Override
    public void setVirtualControlAlpha(int alpha)
    {
        SDKManager.getInstance().setVirtualControlAlpha(alpha);
        virtualAlpah = alpha;
        if (mVideoView != null)
        {
            mVideoView.setVirtualAlpha(alpha);
        }
    }

    /**
     * Negative area types are reported and not stored; the stored value goes into the next area
     * apply, and the apply's answer replaces it.
     */
    @Override
    public void setAreaType(int areaType)
    {
        if (areaType < 0)
        {
            ReportCodeSender.getInstance().reportStatus(StatusCode.CODE_PARAMS_AREATYPE_INVALID);
            return;
        }
        DataCenter.getInstance().getGameInfo().setAreaType(areaType);
    }

    /**
     * Starts the local QR server when needed and returns its address, or an empty string when no
     * context is known.
     */
    @Override
    public String getQrcodeAddress()
    {
        initRouterControl();
        if (sLocalServer != null)
        {
            return sLocalServer.getAddress();
        }
        return "";
    }

    public void initRouterControl()
    {
        if (DataCenter.getInstance().getAppInfo().context != null)
        {
            // An existing server is reused; a new one is created only when none exists.
            QRCodeServer server = sLocalServer != null ? sLocalServer : (sLocalServer = new QRCodeServer(DataCenter.getInstance().getAppInfo().context));
            try
            {
                // A server that is already running is not started again.
                if (!server.isRunning())
                {
                    sLocalServer.start();
                }
            }
            catch (IOException e)
            {
                e.printStackTrace();
            }
        }
    }

    /**
     * The view is refreshed with the current type only while PLAYING.
     */
    public void toggleDesc(boolean isShowDesc)
    {
        VirtualEntityManager.getInstance().setDisplayDesc(isShowDesc);
        if (curStatus == PlayStatus.PLAYING && mVideoView != null)
        {
            mVideoView.setVirtualUIType(VirtualEntityManager.getInstance().getVirtualType());
        }
    }

    @Override
    public void setMouseEnable(boolean isEnable)
    {
        if (mVideoView != null) mVideoView.setMouseEnable(isEnable);
    }

    public VirtualControlType getVirtualType()
    {
        return VirtualControlType.SIMPLE;
    }


    @Override
    public void setFullScreenMode(boolean fullscreen)
    {
        mIsFullScreen = fullscreen;
        if (mVideoView != null)
        {
            mVideoView.setFullScreenMode(mIsFullScreen, curStatus);
        }
    }

    @Override
    public void setLogPath(String path)
    {
        SDKManager.getInstance().setLogPath(path);
    }

    @Override
    public PlayBitRate getBitRate()
    {
        return DataCenter.getInstance().getPlayConfig().bitRate;
    }

    @Override
    public void setBitRateEnum(PlayBitRate playBitRate)
    {
        // The base class keeps the level for the next launch request; an existing view switches at
        // once.
        super.setVideoBitRateLevel(playBitRate);
        if (mVideoView != null)
        {
            mVideoView.setBitRate(playBitRate);
        }
    }

    /**
     * Null until a view has been set; the list depends on the stored quality and frame rate.
     */
    public List<BitrateBean> getBitRates()
    {
        if( null != mVideoView){
            return mVideoView.getBitRates(DataCenter.getInstance().getPlayConfig().quality,DataCenter.getInstance().getPlayConfig().frameRate);
        }else {
            return null;
        }

    }

    /**
     * Runs on the main thread. Whichever of the two render events comes second triggers
     * onFrameDisplay, e.g. SessionEvent first sets its flag and waits, then SettingsEvent finds it
     * set.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(SessionEvent event)
    {
        mWaitingGSMRender = true;
        if (mWaitingLSRender)
        {
            onFrameDisplay();
        }
    }

    /**
     * Delivered on the posting thread, EventBus's default. It also ends the RECOVER status that
     * resumeStream set.
     */
    @Subscribe
    public void onEvent(SettingsEvent event)
    {
        if (curStatus == PlayStatus.RECOVER)
        {
            curStatus = PlayStatus.PLAYING;
        }
        LightLogger.log(8, TAG, "onLSStartRender");
        mWaitingLSRender = true;
        if (mWaitingGSMRender)
        {
            onFrameDisplay();
        }
    }

    /**
     * Starts the exit. The status becomes RELEASEING first, so pairing and listing stop and
     * token-invalid closes are ignored; then timers, media, polling, network monitoring, handler
     * callbacks, ping and pending HTTP requests are stopped, and monitor and socket callbacks are
     * disabled.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ExitEvent exitEvent)
    {
        LightLogger.log(8, TAG, "ready exit, cur status:" + curStatus);
        curStatus = PlayStatus.RELEASEING;

        StatusCode statusCode = exitEvent.reportCode;

        // A launch that never displayed a frame is reported as failed when the exit code lies in
        // the error range.
        if (!isFirstLaunchSuccess)
        {
            if (statusCode.errCode() >= ErrorCode.ERROR_BASE &&
                    exitEvent.reportCode.errCode() <= ErrorCode.ERROR_BASE_END)
            {
                ReportCodeSender.getInstance().reportStatus(StatusCode.CODE_APP_LAUNCH_FAILED);
            }
        }

        cancelTimer();

        MediaSession.getInstance().release();
        TimeoutManager.getInstance().cancelAll();
        cancelAllocateTimeOut();
        stopPollQueueInfo();

        NetworkStateMonitor.getInstance().unregister();

        if (mHandler != null && mReallocateRunnable != null)
        {
            mHandler.removeCallbacks(mReallocateRunnable);
        }
        if (mHandler != null)
        {
            mHandler.removeCallbacksAndMessages(null);
        }

        PingManager.getInstance().stop();
        AndroidNetworking.cancelAll();
        GSMonitorClient.getInstance().setCallbackEnabled(false);
        WebSocketManager.getInstance().setEnabled(false);

        hideKeyboard();

        // A kick-off exit sends nothing to the server. Otherwise the area is released if one was
        // applied for, and unless the server itself ended the session, the game is quit over the
        // WebSocket, the monitor stop is sent and AppQuitHelper is notified.
        if (statusCode.errCode() != ErrorCode.STATUS_SERVER_GAME_KICKOFF)
        {
            if (mbHasGetUnionApply)
            {
                releaseAreaResource(false, DataCenter.getInstance().getGameInfo().uGameId, false);
            }
            if (exitEvent.reason != ExitReason.SERVER_EXIT)
            {
                quitGame(DataCenter.getInstance().getGameInfo().gameId);
                gsclientStop();
                AppQuitHelper.notifyQuit(DataCenter.getInstance().getAppInfo().context,
                        DataCenter.getInstance().getGameInfo().host,
                        DataCenter.getInstance().getGameInfo().port,
                        DataCenter.getInstance().getGameInfo().gameId,
                        DataCenter.getInstance().getSdkInfo().uuid,
                        DataCenter.getInstance().getGameInfo().flowId,
                        DataCenter.getInstance().getAppInfo().userId);
                try
                {
                    // A 120 ms pause follows those requests before teardown is queued.
                    Thread.sleep(120);
                }
                catch (Exception ex)
                {
                    ex.printStackTrace();
                }
            }
        }

        // onExiting is posted 5 ms later on the main looper instead of run here, so it runs after
        // the current event delivery has returned.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
                onExiting(statusCode);
            }
        }, 5);
    }


    /**
     * Called when the WebSocket connection has been opened.
     */
    @Subscribe
    public void onEvent(RecoverEvent webSocketOpenedEvent)
    {
        LightLogger.log(9, TAG, "on onWebsocketOpened event");
        // A pending allocation sends a launch request; because the flag stays set until the
        // alloc-success notice, a reconnect before then sends the request again.
        if (mbShoudAllocateResource)
        {
            allocateResource(false, (DataCenter.getInstance().getGameInfo().gameId));
        }
        // When no allocation is pending and the monitor's render notice has not arrived yet, the
        // monitor start is sent again.
        if (mWaitingGSMRender == false && mbShoudAllocateResource == false)
        {
            LightLogger.log(8, TAG, "on onWebsocketOpened gsm restart");
            gsmStartPlay();
        }
    }

}
