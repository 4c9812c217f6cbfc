/*
 * Runs a cloud-game play screen: the game lives in a WebView, the app talks to the page through a
 * JavaScript bridge named AndroidNative, and page callbacks arrive in the X86 methods. Startup
 * builds a URL whose parameters depend on mCurrentPlayGameType (3, 4, 6 or any other value) and
 * loads it. For type 3 it also runs a startup timeout timer and sends proto data to the page once
 * the page finishes loading. Callbacks for resolution lists, latency, info codes, errors and the
 * first frame update shared fields and open dialogs that retry, queue, switch line or exit.
 * Exiting goes through finishPlay, which sends an end message to the page; callJSMethod's result
 * callback then calls closeActivity, whose body runs at most once because of the
 * mHasReportGameFinish guard.
 */
package cn.telvebex.gamehall.ui.activity.cloud_runing_game;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.ConsoleMessage;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.telvebex.gamehall.R;
import cn.telvebex.gamehall.bi.SimpleBIInfo;
import cn.telvebex.gamehall.config.Flags;
import cn.telvebex.gamehall.config.GlobalAboutGames;
import cn.telvebex.gamehall.event.LongConnectEvent;
import cn.telvebex.gamehall.event.NetChangeEvent;
import cn.telvebex.gamehall.event.NetChangeEventForHM;
import cn.telvebex.gamehall.event.OuterPlayEvent;
import cn.telvebex.gamehall.event.cloudGamePlay.FinishCloudGameEvent;
import cn.telvebex.gamehall.event.cloudGamePlay.FinishCloudGameStickyEvent;
import cn.telvebex.gamehall.event.cloudGamePlay.OnFinishRecordTimeEvent;
import cn.telvebex.gamehall.model.ApplicationBackgroundOrForegroundEvent;
import cn.telvebex.gamehall.model.bean.BI.ExtraBean;
import cn.telvebex.gamehall.model.bean.DoudizhuBean;
import cn.telvebex.gamehall.model.bean.ReportCloudGameBean;
import cn.telvebex.gamehall.model.bean.ResolutionInfo;
import cn.telvebex.gamehall.model.bean.X86TipBean;
import cn.telvebex.gamehall.model.bean.gamedetailbean.GameTypeInfo;
import cn.telvebex.gamehall.model.bean.req.game.GameErrorLogInfo;
import cn.telvebex.gamehall.model.bean.rsp.BaseRspBean;
import cn.telvebex.gamehall.model.bean.rsp.DoudizhiResponse;
import cn.telvebex.gamehall.model.listener.NoDoubleNetClickListener;
import cn.telvebex.gamehall.net.GamePlayEventReportUtil;
import cn.telvebex.gamehall.presenter.game.CloudGameNeedQueueupPresenter;
import cn.telvebex.gamehall.presenter.game.CloudGamePresenter;
import cn.telvebex.gamehall.ui.activity.user.CustomerServiceActivity;
import cn.telvebex.gamehall.util.AppUtils;
import cn.telvebex.gamehall.util.BIUtil;
import cn.telvebex.gamehall.util.DateUtil;
import cn.telvebex.gamehall.util.L;
import cn.telvebex.gamehall.util.NetworkUtils;
import cn.telvebex.gamehall.util.SPUtils;
import cn.telvebex.gamehall.util.ToastUtils;
import cn.telvebex.gamehall.util.clickplayutils.BaseCloudGameCallBack;
import cn.telvebex.gamehall.util.clickplayutils.CloudGamePlayManager;
import cn.telvebex.gamehall.util.clickplayutils.X86DocumentCallback;
import cn.telvebex.gamehall.util.miguSdk.MiguSdkUtils;
import cn.telvebex.gamehall.util.timer.ScheduledHandler;
import cn.telvebex.gamehall.util.timer.ScheduledTimer;
import cn.telvebex.gamehall.util.timer.TimeUtils;
import cn.telvebex.gamehall.widget.CloudChangeDialog;
import cn.telvebex.gamehall.widget.MujiDragFloatActionButton;
import cn.telvebex.gamehall.widget.dialog.CommonTipDialog;
import cn.telvebex.gamehall.widget.textview.KorolevHeavyTextView;
import cn.telvebex.gamehall.widget.webview.BaseWebViewForX86orH5;
import cn.telvebex.gamehall.net.WebSocketUtil;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Abstract base for the play activities: subclasses supply the layout through getChildContentView
 * and bind their views in initChildContentView, and this class drives the WebView, the dialogs and
 * the reporting.
 */
public abstract class BaseCloudGameActivity extends BasePlayGameActivity implements BaseCloudGameCallBack, X86DocumentCallback {

    private static final String TAG = "CloudGameActivity";
    /**
     * Second-precision timestamp taken on the first frame callback; finishPlay records a play
     * session only when this is non-empty and mFirstframeHasArrive is set.
     */
    public String mStartGame = "";
    protected BaseWebViewForX86orH5 webView;
    public CommonTipDialog confirmDialogForX86;
    public CloudChangeDialog definitionDialog;
    /**
     * Registered under the name AndroidNative in BindWebViewAndJavaScript, with this activity as
     * its X86DocumentCallback, so page events land in the X86 methods below.
     */
    public JavaScriptInterface JSInterface;
    private CommonTipDialog couldGameCloseDialog;
    /**
     * Set by finishPlay for types 3 and 4 just before the end message is sent; callJSMethod checks
     * it after every script dispatch and closes the activity once it is true.
     */
    public boolean isExitDialogClicked = false;
    /**
     * Built in initWebView, then possibly rewritten by judgeDoudizhuOrOther or replaced in
     * requestDoudizhuUrlSucess before setWebViewClient loads it.
     */
    private String cloudGameUrl;
    public String gameId;
    /**
     * Set instead of showing a dialog when info code 8 (this flag) or 9 (the next flag) arrives
     * while the settings dialog is open.
     */
    boolean isLongTimeNoOperateNeedShowDialog = false;
    boolean isNetWorkErrorNeedShowDialog = false;
    /**
     * Set by the startup timeout handler instead of showing the error dialog while the settings
     * dialog is open.
     */
    boolean isCloudGameErrorOrSheive = false;
    /**
     * Makes the resolution reconciliation in X86firstFrameArrived run only on the first frame
     * callback after the activity starts.
     */
    boolean isFirstEnterActivity = true;
    private ScheduledTimer scheduledTimer;
    boolean isDoudizhu = false;
    /**
     * Wall-clock millis of the latest first-frame callback, used to compute the load time sent in
     * the game_27 event.
     */
    long endLoadTime = 0;

    private CloudGamePresenter cloudGamePresenter;
    public ArrayList<ResolutionInfo> resolutionInfos;
    /**
     * Display name of the current resolution; initChildData replaces this default with the saved
     * "choicedName" value when one exists.
     */
    public String definitionCurrentName = "高清";
    /**
     * Resolution id sent with changeResolution and as initialRes in the type 3 URL; "2" is used
     * only when no "choiceId" has been saved.
     */
    public String definitionCurrentPosition = "2";
    /**
     * Filled by initX86ProtoData and passed to the page's sendProtoData once the page finishes
     * loading.
     */
    public String x86ProtoDataString = "";
    public String x86Cid = "";
    public X86TipBean x86TipBean;
    /**
     * Guard that makes closeActivity run its body at most once, even though several paths (script
     * callbacks, dialogs, errors) call it.
     */
    private boolean mHasReportGameFinish;
    /**
     * Set on the first frame callback; it decides which float-button location is saved on close,
     * whether a play session is recorded, and blocks the automatic line switch in
     * mIsCanSwitchCircuitToX86.
     */
    private boolean mFirstframeHasArrive;
    protected RelativeLayout mResolutionRel;
    /**
     * True after needPauseOrStartGame paused the game; while true, onResultEvent sends no
     * background or foreground message, so bringing the app forward does not resume a game that
     * was paused on purpose.
     */
    private boolean mCurrentGameHasPause;
    protected TextView mResolutionTextShow;
    protected KorolevHeavyTextView mClickResolutionBtn;
    protected LinearLayout ping_relativelayout;
    protected TextView pingtv;
    protected MujiDragFloatActionButton mujiFloatActionButton;
    protected TextView cadunText;
    private boolean mShowMujiButton;//拇指浮标显示
    /**
     * Lets the first code 10 callback show the resolution hint banner; later code 10 callbacks
     * only show a short toast.
     */
    private boolean mIsFirstToastResolution;
    /**
     * Also gates the 30-second no-network timer in netChangeEvent; it is cleared when the first
     * frame arrives.
     */
    private boolean mIsShowWait;//是否已经提示过排队
    /**
     * True when error code 4 could not be queued and a line switch follows; needSwitchGameCircuit
     * uses it to pick the queue reason over the timeout reason in its event.
     */
    private boolean mIsStartGameOverTimeForWait;
    /**
     * False while the settings dialog is open, so toastSetResolution shows no banner on top of it.
     */
    private boolean mCurrentWindowIsPlayGame;
    /**
     * Raw latency string last sent by the page; the upload timer reads it on each tick.
     */
    public String latency;
    public boolean checkArchive = false;
    /**
     * Read once, when the upload timer's field initializer runs; the int is passed by value, so
     * changing this field later does not change that timer.
     */
    public int timeCircle = 5000;
    /**
     * Reporting threshold compared with the integer latency; X86firstFrameArrived overwrites it
     * with reportTimeDelayResponse.minimumTime, and the int cast drops any fraction (70.9 becomes
     * 70).
     */
    public int timeDelayReport = 70;
    private boolean mUserIsClickKartun;//用户是否点击了卡顿反馈
    /**
     * -1 means no pending network retry; 403 is set when the user opens Wi-Fi settings from the
     * no-network dialog, and netChangeEvent clears it and sends clientInfo(2) once the network
     * returns.
     */
    private int mCurrentErrorNet;

    @Override
    protected void initChildView() {
        // The presenter is created here, so initWebView needs this to have run first for the type
        // 6 call to requestDoudizhuUrl.
        initChildContentView();
        initNetWorkListener();
        // Type 6 shows the single draggable button and reports StreamingStarted at once; every
        // other type also starts with the single button, and for type 3 caninitTip later switches
        // to the double button.
        if (mCurrentPlayGameType == 6) {
            initFloatActionButton(true);
            reportGameStartEvent();
        } else {
            initFloatActionButton(false);
        }
    }

    @Override
    protected void initChildData() {
        // Resets every per-session flag so a reused instance starts clean; -1 in mCurrentErrorNet
        // means no network retry is pending.
        mCurrentErrorNet = -1;
        mIsShowWait = false;
        // The saved name is read twice: once for the empty test and once as the value; the field
        // default is kept when nothing is saved.
        definitionCurrentName = TextUtils.isEmpty(SPUtils.getShareString("choicedName")) ? definitionCurrentName : SPUtils.getShareString("choicedName");
        mHasReportGameFinish = false;
        mFirstframeHasArrive = false;
        mCurrentGameHasPause = false;
        mIsNeedSwitchResolutionToFinishGame = false;
        mCurrentWindowIsPlayGame = true;
        mUserIsClickKartun = false;
        mIsFirstToastResolution = true;
        resolutionInfos = new ArrayList<>();
        gameId = mGameDetail.gameId;
        // Only for type 3 started from source type 4: logs the time elapsed since the global
        // request start with an empty cid.
        if (mCurrentPlayGameType == 3 && mCurrentGameSourceType == 4) {
            saveBIinfoGame5(System.currentTimeMillis() - GlobalAboutGames.getInstance().mStartRequestGameTime, "", 2);
        }
    }


    @Override
    protected void canInitiatGame() {
        L.e(TAG, "开始游戏");
        initWebView();
    }

    @Override
    protected void canGetChildData() {

    }

    @Override
    protected int getChildLayoutView() {
        return getChildContentView();
    }

    @Override
    protected void mCurrenGameRecordTimeFinish() {
        // Runs when the recorded play time ends: closes the settings dialog and forwards
        // OnFinishRecordTimeEvent only if the user had opened stutter feedback.
        if (isActivityDestroyed) return;
        if (definitionDialog != null && definitionDialog.isShowing()) {
            definitionDialog.dismiss();
        }
        if (mUserIsClickKartun) {
            EventBus.getDefault().post(new OnFinishRecordTimeEvent());
        }
    }

    protected abstract void initChildContentView();

    protected abstract int getChildContentView();

    /**
     * 初始化云游戏接口回调
     */
    public void initNetWorkListener() {
        // The presenter receives the member flag when it is built and reports back through the
        // BaseCloudGameCallBack methods of this activity, such as requestDoudizhuUrlSucess.
        cloudGamePresenter = new CloudGamePresenter(mCurrentPlayUserIsMember());
        cloudGamePresenter.setBaseCloudGameCallBack(this);
    }


    /**
     * Configures the WebView, registers the bridge, builds the URL and then either loads it or,
     * for type 6 pages that need it, first asks the presenter for the real URL.
     */
    @SuppressLint("SetJavaScriptEnabled")
    public void initWebView() {
        //沉浸式
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
        //setting
        webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        webView.getSettings().setAppCacheEnabled(true);
        webView.setBackgroundColor(Color.BLACK);
        //设置不需要手势点击,能直接播放
        webView.getSettings().setMediaPlaybackRequiresUserGesture(false);
        // Returns false so the WebView still receives the touch; each press hides the navigation
        // bar again in case it came back.
        webView.setOnTouchListener((v, event) -> {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                hideNavigationBar();
            }
            return false;
        });
        // The launcher overlay stays only for type 3, where X86firstFrameArrived hides mLodingRel
        // later.
        if (mCurrentPlayGameType != 3) {
            mGameLaucherRel.setVisibility(View.GONE);
        }
        //js的数据交互接口
        BindWebViewAndJavaScript();
        //加载游戏链接
        cloudGameUrl = getUrl();
        cloudGameUrl = mergeUrl(cloudGameUrl);
        // For type 3 the proto data and the timeout timer are set up before the page loads, so
        // x86ProtoDataString is ready when onPageFinished sends it.
        if (mCurrentPlayGameType == 3) {
            initX86ProtoData();
        } else if (mCurrentPlayGameType == 6) {
            // judgeDoudizhuOrOther also writes cloudGameUrl as a side effect; a true result means
            // loading waits until requestDoudizhuUrlSucess supplies the URL and calls
            // setWebViewClient.
            isDoudizhu = judgeDoudizhuOrOther(cloudGameUrl);
            if (isDoudizhu) {//斗地主的走接口
                L.e(TAG, "isDouDizhu-------------->" + cloudGameUrl);
                cloudGamePresenter.requestDoudizhuUrl(cloudGameUrl);
            }
        }
        if (!isDoudizhu) {//非斗地主的走网页
            setWebViewClient();
        }
    }

    public void setWebViewClient() {
        // Starts loading, then installs the clients; onPageFinished may fire more than once, and
        // each time type 3 resends the proto data and restarts the latency callback.
        L.e(TAG, "加载url" + cloudGameUrl);
        loadUrl(cloudGameUrl);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView webView, String url) {
                super.onPageFinished(webView, url);
                if (isActivityDestroyed) return;
                L.e(TAG, "web页面加载结束");
                if (mCurrentPlayGameType == 3) {
                    // Escaping keeps a quote or backslash in the proto data from ending the
                    // single-quoted JavaScript literal early.
                    callJSMethod("sendProtoData('" + escapeJsString(x86ProtoDataString) + "')");
                    callJSMethod("startLatencyCallback('2000')");
                }
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
                // Page console output is sent to the log; the super call supplies the return
                // value.
                L.e("consoleMessage", consoleMessage.message());
                return super.onConsoleMessage(consoleMessage);
            }
        });
    }

    @SuppressLint("JavascriptInterface")
    public void BindWebViewAndJavaScript() {
        // JavaScript is enabled and the bridge added before any loadUrl call, so the page finds
        // AndroidNative as soon as its scripts run.
        webView.getSettings().setJavaScriptEnabled(true);
        JSInterface = new JavaScriptInterface(this);
        JSInterface.setX86DocumentCallback(this);
        webView.addJavascriptInterface(JSInterface, "AndroidNative");
    }

    /**
     * 获取url
     *
     * @return String
     */
    public String getUrl() {
        // Returns the URL of the first entry whose type equals mCurrentPlayGameType; with entries
        // of types 4 and 3 and a current type of 3 it returns the second URL, and it returns ""
        // when the list is null, empty or has no match.
        if (mGameDetail.gameTypeList == null || mGameDetail.gameTypeList.size() == 0) {
            return "";
        }
        for (GameTypeInfo mGameTypeInfo : mGameDetail.gameTypeList) {
            if (mGameTypeInfo.type == mCurrentPlayGameType) {
                return mGameTypeInfo.url;
            }
        }
        return "";
    }

    /**
     * 合并url以及其他参数
     */
    public String mergeUrl(String cloudGameUrl) {
        // userId stays "" when no login info is present; the two branches differ only in logging.
        String userId = "";
        if (mCurrentPlayGameType == 6) {
            if (MiguSdkUtils.getInstance().getLoginInfo() != null) {
                userId += MiguSdkUtils.getInstance().getLoginInfo().getUserId();
                L.e("userID", MiguSdkUtils.getInstance().getLoginInfo().getUserId());
            }
        } else {
            if (MiguSdkUtils.getInstance().getLoginInfo() != null) {
                userId += MiguSdkUtils.getInstance().getLoginInfo().getUserId();
            }
        }
        long currentTimeMillis = System.currentTimeMillis();
        StringBuilder mStringBuilder = new StringBuilder(cloudGameUrl);
        // Type 4 gets a full query string, for example
        // ?userId=u1&packageId=p&timestamp=T&sign=S&isvisitor=false, where S is the MD5 of str.
        if (mCurrentPlayGameType == 4) {
            mStringBuilder.append("?");
            // str contains the same values in the same order as the appended parameters plus the
            // privateKey term, which itself is never appended; changing one list without the other
            // changes what the sign covers.
            String str = "userId=" + userId + "&packageId=" + mGameDetail.packageName + "&timestamp=" + currentTimeMillis + "&privateKey=YOUR_PRIVATE_KEY";
            String sign = AppUtils.getMd5FromString(str);
            mStringBuilder.append("userId=").append(userId).append("&packageId=")
                    .append(mGameDetail.packageName).append("&timestamp=").append(currentTimeMillis).append("&sign=").append(sign);
            if (mCurrentPlayUserIsMember()) {
                mStringBuilder.append("&isvisitor=false");
            } else {
                L.e(TAG, "试玩");
                mStringBuilder.append("&isvisitor=true");
            }
        } else if (mCurrentPlayGameType == 3) {
            // Type 3 appends with & and adds time, userid, demo, an optional initialRes and
            // memberLogin, in that order.
            mStringBuilder.append("&time=").append(currentTimeMillis);
            String definition = SPUtils.getShareString("choiceId");
            // Falls back to definitionCurrentPosition, so the branches without initialRes run only
            // when both values are empty.
            definition = TextUtils.isEmpty(definition) ? definitionCurrentPosition : definition;
            String mIsNeedArchive;
            // demo is the inverse of the archive check: "false" when the game can archive, "true"
            // when it cannot.
            if (CloudGamePlayManager.currentGameCanArchice(mGameDetail, memberRightsBean)) {
                L.e(TAG, "可以存档");
                mIsNeedArchive = "false";
            } else {
                L.e(TAG, "不可以存档");
                mIsNeedArchive = "true";
            }
            if (mCurrentPlayUserIsMember()) {
                L.e(TAG, "正常用户" + definition);
                if (TextUtils.isEmpty(definition)) {
                    mStringBuilder.append("&userid=").append(userId).append("&demo=").append(mIsNeedArchive).append("&memberLogin=true");
                } else {
                    mStringBuilder.append("&userid=").append(userId).append("&demo=").append(mIsNeedArchive).append("&initialRes=").append(definition).append("&memberLogin=true");
                }
            } else {
                L.e(TAG, "试玩" + definition);
                if (TextUtils.isEmpty(definition)) {
                    mStringBuilder.append("&userid=").append(userId).append("&demo=").append(mIsNeedArchive).append("&memberLogin=false");
                } else {
                    mStringBuilder.append("&userid=").append(userId).append("&demo=").append(mIsNeedArchive).append("&initialRes=").append(definition).append("&memberLogin=false");
                }
            }
        } else if (mCurrentPlayGameType == 6) {
            // Type 6 returns the URL unchanged; judgeDoudizhuOrOther adjusts it later.
            return mStringBuilder.toString();
        } else {
            //其他类型直接拼接用户id
            mStringBuilder.append(userId);
        }
        L.e("url", mStringBuilder.toString());
        return mStringBuilder.toString();
    }

    /**
     * 判断是否是斗地主
     */
    public boolean judgeDoudizhuOrOther(String url) {
        // Three known page addresses are treated as ordinary pages and return false: the first two
        // get mobile=<saved record_phone>, joined with & when the URL already has a ?, otherwise
        // with ?, and the third always gets ?isHide=1. Any other URL returns true and is resolved
        // by the presenter. The adjusted URL goes into cloudGameUrl, not into the return value.
        if (url.contains("http://soccer.example:10081/html5/soccer2_play")) {
            String phone = SPUtils.getShareString("record_phone");
            if (url.contains("?")) {
                cloudGameUrl = url + "&mobile=" + phone;
            } else {
                cloudGameUrl = url + "?mobile=" + phone;
            }
            return false;
        } else if (url.contains("http://football.example/html5/football2_play")) {
            String phone = SPUtils.getShareString("record_phone");
            if (url.contains("?")) {
                cloudGameUrl = url + "&mobile=" + phone;
            } else {
                cloudGameUrl = url + "?mobile=" + phone;
            }
            return false;
        } else if (url.contains("http://h5.example:8008/play/html/tyj/Yr")) {
            cloudGameUrl = url + "?isHide=1";
            return false;
        } else {
            return true;
        }
    }

    /**
     * 加载url
     *
     * @param url url
     */
    private void loadUrl(String url) {
        // Quietly skipped when the WebView is not yet bound.
        if (webView != null) {
            L.e(TAG, "webView加载url" + url);
            webView.loadUrl(url);
        }
    }

    /**
     * 初始化可移动的悬浮按钮
     */
    public void initFloatActionButton(boolean isGameStart) {
        // The settings dialog is created once for type 3 and reused by every later
        // showSettingDialog call.
        if (mCurrentPlayGameType == 3) {
            if (definitionDialog == null) {
                definitionDialog = new CloudChangeDialog(this, mGameDetail.portrait, "2", mGameDetail.launchPic);
            }
        }
        // isGameStart true with type 3 selects the double button, hidden while the new-user guide
        // is pending; any other type gets the single draggable button.
        if (isGameStart) {
            if (mCurrentPlayGameType != 3) {
                L.e("CloudGameActivity", "显示按钮");
                floatActionButton.setVisibility(View.GONE);
                mujiFloatActionButton.setVisibility(View.VISIBLE);
                mShowMujiButton = true;
            } else {
                //新手是否需要显示引导
                if (!mNewUserIsNeedGuide) {
                    floatActionButton.setVisibility(View.VISIBLE);
                }
                mujiFloatActionButton.setVisibility(View.GONE);
                mShowMujiButton = false;
            }
            if (mShowMujiButton) {
                mujiFloatActionButton.setPortrait(mGameDetail.portrait, false);
                mujiFloatActionButton.initDragFloatButtonPosition();
                // A tap hides the button and opens the exit dialog; that dialog's dismiss listener
                // shows the button again.
                mujiFloatActionButton.setButtonOnClickListener(clickType -> {
                    mujiFloatActionButton.setVisibility(View.GONE);
                    new SimpleBIInfo.Creator("game_1", "云游戏运行页面").rese1(GlobalAboutGames.getInstance().currentRuningGameUUid).gameId(gameId)
                            .rese2(String.valueOf(mCurrentPlayGameType)).rese8("点击 云游戏运行页面-退出游戏按钮（xxx游戏名称）").submit();
                    showExitDialog(false);
                });
                // Empty click listener; the real actions come through setButtonOnClickListener.
                mujiFloatActionButton.setOnClickListener(v -> {
                });
            } else {
                // clickType 3 does nothing and keeps the button visible; for type 3, clickType 1
                // opens the settings dialog with its enter and exit events and any other value
                // opens the exit dialog; for other game types every click opens the exit dialog.
                floatActionButton.setButtonOnClickListener(clickType -> {
                    if (clickType != 3) {
                        floatActionButton.setVisibility(View.GONE);
                    }
                    if (mCurrentPlayGameType == 3) {
                        if (clickType == 1) {
                            new SimpleBIInfo.Creator("game_0", "云游戏运行页面").rese1(GlobalAboutGames.getInstance().currentRuningGameUUid).gameId(gameId)
                                    .rese2(String.valueOf(mCurrentPlayGameType)).rese8("点击 云游戏运行页面-设置按钮（xxx游戏名称）").submit();
                            new SimpleBIInfo.Creator("exit", "云游戏运行页面").gameId(gameId).rese1(GlobalAboutGames.getInstance().currentRuningGameUUid).rese2(String.valueOf(mCurrentPlayGameType)).rese8("退出 云游戏运行页面（xxx游戏名称）").submit();
                            new SimpleBIInfo.Creator("enter", "云游戏设置页面").gameId(gameId).rese2(String.valueOf(mCurrentPlayGameType)).rese8("进入 云游戏设置页面（xxx游戏名称）").rese2(String.valueOf(mCurrentPlayGameType)).submit();
                            showSettingDialog();
                        } else if (clickType != 3) {
                            new SimpleBIInfo.Creator("game_1", "云游戏运行页面").rese1(GlobalAboutGames.getInstance().currentRuningGameUUid).gameId(gameId)
                                    .rese2(String.valueOf(mCurrentPlayGameType)).rese8("点击 云游戏运行页面-退出游戏按钮（xxx游戏名称）").submit();
                            showExitDialog(false);
                        }
                    } else {
                        new SimpleBIInfo.Creator("game_1", "云游戏运行页面").rese1(GlobalAboutGames.getInstance().currentRuningGameUUid).gameId(gameId)
                                .rese2(String.valueOf(mCurrentPlayGameType)).rese8("点击 云游戏运行页面-退出游戏按钮（xxx游戏名称）").submit();
                        showExitDialog(false);
                    }
                });
                floatActionButton.setOnClickListener(v -> {
                });
            }
        } else {
            // isGameStart false always shows the single draggable button and wires it straight to
            // the exit dialog.
            floatActionButton.setVisibility(View.GONE);
            mujiFloatActionButton.setVisibility(View.VISIBLE);
            mShowMujiButton = true;
            mujiFloatActionButton.setPortrait(mGameDetail.portrait, false);
            mujiFloatActionButton.initDragFloatButtonPosition();
            mujiFloatActionButton.setButtonOnClickListener(clickType -> {
                mujiFloatActionButton.setVisibility(View.GONE);
                new SimpleBIInfo.Creator("game_1", "云游戏运行页面").rese1(GlobalAboutGames.getInstance().currentRuningGameUUid).gameId(gameId)
                        .rese2(String.valueOf(mCurrentPlayGameType)).rese8("点击 云游戏运行页面-退出游戏按钮（xxx游戏名称）").submit();
                showExitDialog(false);
            });
            mujiFloatActionButton.setOnClickListener(v -> {
            });
        }
    }

    /**
     * 初始化体验用户需要展示的按钮以及布局
     */
    public void initVisitorLayout() {
        // Type 6 skips this; the other types reset the queue-timeout flag and pass member info to
        // the parent class.
        if (mCurrentPlayGameType == 6) return;
        mIsStartGameOverTimeForWait = false;
        initMemberInfo();
    }

    /**
     * 调用js方法
     */
    public void callJSMethod(final String methodName) {
        //在ui线程中执行JS方法
        runOnUiThread(() -> {
            // Runs on the UI thread because WebView calls must happen there. Below API 19 the
            // script goes through a javascript: URL and the exit check runs right away; otherwise
            // evaluateJavascript runs it and the check waits for the result callback, so
            // finishPlay's end message is dispatched before closeActivity finishes the page.
            if (Build.VERSION.SDK_INT < 19) {
                webView.loadUrl("javascript:" + methodName);
                if (isExitDialogClicked) {
                    closeActivity();
                }
            } else {
                webView.evaluateJavascript(methodName, s -> {
                    if (isExitDialogClicked) {
                        closeActivity();
                    }
                });
            }
        });
    }

    /**
     * 将字符串转义为js单引号字符串字面量的内容
     */
    private static String escapeJsString(String value) {
        if (value == null) return null;
        StringBuilder sb = new StringBuilder(value.length());
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            switch (c) {
                case '\\': sb.append("\\\\"); break;
                case '\'': sb.append("\\'"); break;
                case '"': sb.append("\\\""); break;
                case '\n': sb.append("\\n"); break;
                case '\r': sb.append("\\r"); break;
                case '<': sb.append("\\u003C"); break;
                case '>': sb.append("\\u003E"); break;
                case '\u2028': sb.append("\\u2028"); break;
                case '\u2029': sb.append("\\u2029"); break;
                default: sb.append(c);
            }
        }
        return sb.toString();
    }

    /**
     * Starts the startup timeout first, then has the report helper fill a ReportCloudGameBean for
     * StreamingStarted and keeps its protoData for onPageFinished.
     */
    public void initX86ProtoData() {
        L.e(TAG, "开始x86倒计时");
        initStartGameRecord();
        ReportCloudGameBean bean = new ReportCloudGameBean();
        GamePlayEventReportUtil.getInstance(mCurrentPlayUserIsMember()).initCloudEventProtdata("StreamingStarted", mGameDetail, bean, false);
        x86ProtoDataString = bean.protoData;
        L.e("x86proto", bean.protoData);
    }

    /**
     * Replaces the list contents in place, keeping the same ArrayList object that the settings
     * dialog and the first-frame logic read.
     */
    @Override
    public void x86GameResolutions(ArrayList<ResolutionInfo> resolutionInfos) {
        if (isActivityDestroyed) return;
        if (!this.resolutionInfos.isEmpty()) {
            this.resolutionInfos.clear();
        }
        this.resolutionInfos.addAll(resolutionInfos);
    }

    /**
     * Sets the colour from the numeric value and the text in finally, so unparsable input still
     * shows. Example: "85" is green, "150" (100 to 200 inclusive) is white, "250" is red and every
     * case shows "<value>ms"; for "abc" the parse throws, the colour stays as it was and "abcms"
     * is shown.
     */
    @Override
    public void X86Latency(String latency) {
        if (isActivityDestroyed) return;
        this.latency = latency;
        try {
            float ping = Float.parseFloat(latency);
            if (ping < 100) {
                pingtv.setTextColor(Color.parseColor("#00ff00"));
            } else if (ping >= 100 && ping <= 200) {
                pingtv.setTextColor(Color.parseColor("#ffffffff"));
            } else if (ping > 200) {
                pingtv.setTextColor(Color.parseColor("#ffff0000"));
            }
        } catch (Exception e) {
            L.e(e.getMessage());
        } finally {
            pingtv.setText(latency + "ms");
        }
    }


    /**
     * Called by the page when a frame arrives: hides the loading view, stops the startup timeout,
     * shows the ping view, records the load end time, does first-time work and may start the
     * latency upload timer.
     */
    @Override
    public void X86firstFrameArrived(String string_result) {
        if (isActivityDestroyed) return;
        if (mLodingRel != null) {
            mLodingRel.setVisibility(View.GONE);
        }
        cancelStartRecordTime();
        if (Flags.getInstance().mIsShowPingDelay || ping_relativelayout == null) {
            if (ping_relativelayout != null) {
                ping_relativelayout.setVisibility(View.VISIBLE);
            }
        }
        endLoadTime = System.currentTimeMillis();
        L.e(TAG, "x86第一帧回掉到达");
        mIsShowWait = false;
        // One-time work: a timing event (game5 data for source types 4 and 1, otherwise game_27
        // with the time since mSwitchCircuitTime), the session start stamp and the visitor layout.
        if (!mFirstframeHasArrive) {
            mFirstframeHasArrive = true;
            if (mCurrentGameSourceType == 4 || mCurrentGameSourceType == 1) {
                saveBIinfoGame5(System.currentTimeMillis() - GlobalAboutGames.getInstance().mStartRequestGameTime, mCurrentGameCid, 0);
            } else {
                new SimpleBIInfo.Creator("game_27", "云游戏运行页面").rese1(GlobalAboutGames.getInstance().currentRuningGameUUid).gameId(gameId)
                        .rese2(String.valueOf(mCurrentPlayGameType)).rese7(String.valueOf(endLoadTime - GlobalAboutGames.getInstance().mSwitchCircuitTime)).
                        rese8("游戏结束加载（xxx游戏名称）（加载时长xxx毫秒）").rese9(x86Cid).submit();
            }
            mStartGame = DateUtil.getSecondTimestamp();
            initVisitorLayout();
        }
        // Matches the saved id with the server default marked "YES". Example: saved "2", default
        // "3": if id "2" exists in the list, changeResolution('2') restores it; if not, "3" and
        // its name are adopted and saved. When saved and default are equal, the default is adopted
        // without saving. Only the first default entry is used.
        if (isFirstEnterActivity) {
            //拿到网络清晰度之前本地最后一次保存的值（保存的是首个清晰度）
            definitionCurrentPosition = TextUtils.isEmpty(SPUtils.getShareString("choiceId")) ? definitionCurrentPosition : SPUtils.getShareString("choiceId");
            L.e(TAG, "本地的清晰度值" + definitionCurrentPosition);
            isFirstEnterActivity = false;
            //拿到网络请求的默认清晰度id
            if (resolutionInfos != null && !resolutionInfos.isEmpty()) {
                String tempId = "";
                for (ResolutionInfo info : resolutionInfos) {
                    if (TextUtils.equals(info.defaultChoice, "YES")) {
                        //与本地的清晰度不同,就切换一次
                        tempId = info.id;
                        if (!TextUtils.equals(definitionCurrentPosition, tempId)) {
                            boolean m = false;
                            for (ResolutionInfo j : resolutionInfos) {
                                if (TextUtils.equals(definitionCurrentPosition, j.id)) {
                                    m = true;
                                    break;
                                }
                            }
                            if (m) {
                                L.e(TAG, "需要自动切一次");
                                callJSMethod("changeResolution('" + escapeJsString(definitionCurrentPosition) + "')");
                            } else {
                                L.e(TAG, "不需要切");
                                definitionCurrentPosition = info.id;
                                definitionCurrentName = info.name;
                                SPUtils.putShareValue("choiceId", definitionCurrentPosition);
                                SPUtils.putShareValue("choicedName", definitionCurrentName);
                            }
                        } else {
                            L.e(TAG, "不需要切");
                            definitionCurrentPosition = info.id;
                            definitionCurrentName = info.name;
                        }
                        L.e(TAG, "======返回的清晰度列表值" + tempId);
                        break;
                    }
                }
            }
        }
        // Current time is taken as minutes past midnight, so 14:30 gives 870; the upload timer
        // starts only when that lies within the inclusive range from startTime to endTime.
        if (GlobalAboutGames.getInstance().reportTimeDelayResponse != null) {
            int startTime = TimeUtils.getTimeMillis(GlobalAboutGames.getInstance().reportTimeDelayResponse.startTime);
            int endTime = TimeUtils.getTimeMillis(GlobalAboutGames.getInstance().reportTimeDelayResponse.endTime);
            Calendar cal = Calendar.getInstance();
            int hour = cal.get(Calendar.HOUR_OF_DAY);
            int minute = cal.get(Calendar.MINUTE);
            int currentTime = hour * 60 + minute;
            //满足条件开始上报
            timeDelayReport = (int) GlobalAboutGames.getInstance().reportTimeDelayResponse.minimumTime;
            if (scheduledTimerUploadTimeDelay != null && currentTime >= startTime && currentTime <= endTime) {
                scheduledTimerUploadTimeDelay.start();
            }
        }
    }

    /**
     * Decodes the page's info JSON and acts on code: 2 to 4 update the resolution id and toast, 5
     * and 6 only toast, 8 and 9 show dialogs, 10 shows the resolution hint, and any other code is
     * ignored.
     */
    @Override
    public void X86cloudGameInfo(String string_result) {
        if (isActivityDestroyed) return;
        if (TextUtils.isEmpty(string_result)) return;
        Gson gson = new Gson();
        x86TipBean = gson.fromJson(string_result, X86TipBean.class);
        if (x86TipBean == null) return;
        switch (x86TipBean.code) {
            // Codes 2 to 4 carry the new resolution id in param when it is non-empty, then fall
            // through to the toast after the switch.
            case "2":
            case "3":
            case "4":
                if (!TextUtils.isEmpty(x86TipBean.param)) {
                    definitionCurrentPosition = x86TipBean.param;
                }
                break;
            case "5":
            case "6":
                break;
            // Code 8 is deferred while the settings dialog is open; otherwise it is logged to the
            // error service and shown as a retry dialog.
            case "8":
                if (definitionDialog != null && definitionDialog.isShowing()) {
                    isLongTimeNoOperateNeedShowDialog = true;
                    return;
                }
                doUpErrorMsg(x86TipBean.code, x86TipBean.msg, "x86游戏");
                showErrorDialog(x86TipBean.msg, x86TipBean.code);
                return;
            // Code 9 is deferred while the settings dialog is open; with a connection it offers a
            // retry, without one it goes to the single-button error path, which shows the
            // no-network dialog.
            case "9":
                if (definitionDialog != null && definitionDialog.isShowing()) {
                    isNetWorkErrorNeedShowDialog = true;
                } else if (NetworkUtils.isConnected()) {
                    showErrorDialog(x86TipBean.msg, "9");
                } else {
                    showErrorSingleDialog(x86TipBean.msg);
                }
                return;
            // Shows the hint banner only once, and only when the current name is neither of the
            // two lowest resolution names; otherwise a short loading toast.
            case "10":
                if (isActivityDestroyed) return;
                if (mIsFirstToastResolution && !TextUtils.equals(definitionCurrentName, "标清") && !TextUtils.equals(definitionCurrentName, "流畅")) {
                    mIsFirstToastResolution = false;
                    toastSetResolution();
                } else {
                    ToastUtils.showShort(R.string.loading_flush);
                }
                return;
            default:
                return;
        }
        // Two resolution messages are replaced with the wording of a different resolution name;
        // any other message is shown as it came.
        if (TextUtils.equals(x86TipBean.msg, "您已切换至标清模式")) {
            ToastUtils.showShortUp("您已切换至流畅模式");
        } else if (TextUtils.equals(x86TipBean.msg, "正在为您切换标清清晰度，请稍候...")) {
            ToastUtils.showShortUp("正在为您切换流畅清晰度，请稍候...");
        } else {
            ToastUtils.showShortUp(x86TipBean.msg);
        }
    }

    /**
     * 设置清晰度切换dialog
     */
    public void showSettingDialog() {
        // Marks the play window as covered so no hint banner appears, then sets the free-flow flag
        // and makes the dialog non-cancellable.
        mCurrentWindowIsPlayGame = false;
        definitionDialog.show();
        definitionDialog.setmFreeFlow(Flags.getInstance().isFirectionalFlow_VIP);
        definitionDialog.setCancelable(false);
        // Callbacks are attached only when a resolution list exists; they are replaced on every
        // call to this method.
        if (resolutionInfos != null) {
            definitionDialog.setChangeCloudCallBack(new CloudChangeDialog.ChangeCloudCallBack() {
                @Override
                public void clickResolution(boolean isSuccess, String definition_id, String definition) {
                    // A failed or empty selection changes nothing; otherwise the id and name are
                    // updated and sent to the page at once.
                    if (!isSuccess) return;
                    if (TextUtils.isEmpty(definition_id)) return;
                    definitionCurrentPosition = definition_id;
                    definitionCurrentName = definition;
                    callJSMethod("changeResolution('" + escapeJsString(definitionCurrentPosition) + "')");
                    // The event id depends on whether the game supports both back ends; the
                    // resolution name is matched by substring, and a name matching none of the
                    // four adds no event.
                    if (definition != null) {
                        if (definition.contains("超清")) {
                            if (Flags.getInstance().mCurrentGameSuportX86AndArm) {
                                new SimpleBIInfo.Creator("gamesetting_4", "云游戏设置页面").rese8("点击 云游戏设置页面-线路二-清晰度按钮（xxx游戏名称）")
                                        .gameId(gameId).rese2(String.valueOf(mCurrentPlayGameType)).definition("超清").submit();
                            } else {
                                new SimpleBIInfo.Creator("gamesetting_12", "云游戏设置页面").rese8("点击 云游戏设置页面-清晰度按钮（xxx游戏）")
                                        .gameId(gameId).rese2(String.valueOf(mCurrentPlayGameType)).definition("超清").submit();
                            }
                        } else if (definition.contains("高清")) {
                            if (Flags.getInstance().mCurrentGameSuportX86AndArm) {
                                new SimpleBIInfo.Creator("gamesetting_4", "云游戏设置页面").rese8("点击 云游戏设置页面-线路二-清晰度按钮（xxx游戏名称）")
                                        .gameId(gameId).rese2(String.valueOf(mCurrentPlayGameType)).definition("高清").submit();
                            } else {
                                new SimpleBIInfo.Creator("gamesetting_12", "云游戏设置页面").rese8("点击 云游戏设置页面-清晰度按钮（xxx游戏）")
                                        .gameId(gameId).rese2(String.valueOf(mCurrentPlayGameType)).definition("高清").submit();
                            }
                        } else if (definition.contains("流畅")) {
                            if (Flags.getInstance().mCurrentGameSuportX86AndArm) {
                                new SimpleBIInfo.Creator("gamesetting_4", "云游戏设置页面").rese8("点击 云游戏设置页面-线路二-清晰度按钮（xxx游戏名称）")
                                        .gameId(gameId).rese2(String.valueOf(mCurrentPlayGameType)).definition("流畅").submit();
                            } else {
                                new SimpleBIInfo.Creator("gamesetting_12", "云游戏设置页面").rese8("点击 云游戏设置页面-清晰度按钮（xxx游戏）")
                                        .gameId(gameId).rese2(String.valueOf(mCurrentPlayGameType)).definition("流畅").submit();
                            }
                        } else if (definition.contains("标清")) {
                            if (Flags.getInstance().mCurrentGameSuportX86AndArm) {
                                new SimpleBIInfo.Creator("gamesetting_4", "云游戏设置页面").rese8("点击 云游戏设置页面-线路二-清晰度按钮（xxx游戏名称）")
                                        .gameId(gameId).definition("标清").rese2(String.valueOf(mCurrentPlayGameType)).submit();
                            } else {
                                new SimpleBIInfo.Creator("gamesetting_12", "云游戏设置页面").rese8("点击 云游戏设置页面-清晰度按钮（xxx游戏）")
                                        .gameId(gameId).definition("标清").rese2(String.valueOf(mCurrentPlayGameType)).submit();
                            }
                        }
                    }
                }

                @Override
                public void needSwitchCircuit() {
                    if (cloudGamePresenter != null) {
                        cloudGamePresenter.upUserSwitchGameCircuit(gameId, String.valueOf(1));
                    }
                    new SimpleBIInfo.Creator("gamesetting_5", "云游戏设置页面").rese8("点击 云游戏设置页面-线路一按钮（xxx游戏名称）")
                            .rese2(String.valueOf(mCurrentPlayGameType)).gameId(gameId).definition(definitionCurrentName).submit();
                    GlobalAboutGames.getInstance().mSwitchCircuitTime = System.currentTimeMillis();
                    if (TextUtils.isEmpty(SPUtils.getShareString("choicedName")) && !TextUtils.isEmpty(definitionCurrentName)) {
                        SPUtils.putShareValue("choicedName", definitionCurrentName);
                    }
                    mGameDetail.cloudGameType = 1;
                    Intent intent;
                    if (TextUtils.equals(mGameDetail.portrait, "0")) {
                        intent = new Intent(BaseCloudGameActivity.this, GameLoadingLandActivity.class);
                    } else {
                        intent = new Intent(BaseCloudGameActivity.this, GameLoadingPortraitActivity.class);
                    }
                    intent.putExtra("bundle", CloudGamePlayManager.setBundle(mGameDetail, memberRightsBean, 2, 0, "aheadQueueInfo", "switchCircuitQueueInfo"));
                    startActivity(intent);
                    // Resets the shared queue flag to -1 before finishPlay so the next screen
                    // starts without a pending queue state.
                    CloudGamePlayManager.mCurrentCloudGameNeedQueueUp = -1;
                    finishPlay();
                    overridePendingTransition(R.anim.migu_anim_activity_in1, R.anim.migu_anim_activity_out1);
                }

                @Override
                public void reportDealy() {
                    new SimpleBIInfo.Creator("gamesetting_7", "云游戏设置页面").gameId(gameId)
                            .rese2(String.valueOf(mCurrentPlayGameType)).rese8("点击 云游戏设置页面-卡顿反馈按钮（xxx游戏名称）").rese9(mCurrentGameCid).submit();
                    mUserIsClickKartun = true;
                }
            });
        }
        definitionDialog.setResolutionInfos(resolutionInfos, definitionCurrentName);
        // The close button also clears the stutter-feedback flag, which a plain dismiss leaves
        // unchanged.
        definitionDialog.getClose().setOnClickListener(v -> {
            definitionDialog.dismiss();
            mUserIsClickKartun = false;
            if (mShowMujiButton) {
                mujiFloatActionButton.setVisibility(View.VISIBLE);
            } else {
                if (!mNewUserIsNeedGuide) {
                    floatActionButton.setVisibility(View.VISIBLE);
                }
            }
            new SimpleBIInfo.Creator("gamesetting_8", "云游戏设置页面").rese8("点击 云游戏设置页面-关闭按钮（xxx游戏名称）").gameId(gameId).rese2(String.valueOf(mCurrentPlayGameType)).submit();
        });
        // Any dismiss restores the float button hidden by the tap and marks the play window
        // visible again.
        definitionDialog.setOnDismissListener(dialog -> {
            if (mShowMujiButton) {
                mujiFloatActionButton.setVisibility(View.VISIBLE);
            } else {
                if (!mNewUserIsNeedGuide) {
                    floatActionButton.setVisibility(View.VISIBLE);
                }
            }
            L.e("-------------definitionDialog--------------");
            mCurrentWindowIsPlayGame = true;
            new SimpleBIInfo.Creator("exit", "云游戏设置页面").rese8("退出 云游戏设置页面（xxx游戏名称）").gameId(gameId).rese2(String.valueOf(mCurrentPlayGameType)).submit();
            new SimpleBIInfo.Creator("enter", "云游戏运行页面").rese1(GlobalAboutGames.getInstance().currentRuningGameUUid).rese8("进入 云游戏运行页面（xxx游戏名称）").rese2(String.valueOf(mCurrentPlayGameType)).gameId(gameId).submit();
        });
    }


    /**
     * Decodes the page's error JSON, logs it to the error service, then handles code 4 queueing
     * separately and routes all other errors by mIsCanSwitchCircuitToX86.
     */
    @Override
    public void X86cloudGameErr(String string_result) {
        if (isActivityDestroyed) return;
        if (TextUtils.isEmpty(string_result)) return;
        Gson gson = new Gson();
        X86TipBean bean = null;
        try {
            // If decoding throws before a bean exists, a generic error dialog is shown; if the
            // failure comes after the bean is set, handling goes on with that bean.
            bean = gson.fromJson(string_result, X86TipBean.class);
            this.x86TipBean = bean;
            if (bean == null) return;
            HashMap<String, String> hashMap = new HashMap<>();
            hashMap.put("cid", x86Cid);
            String cid = gson.toJson(hashMap);
            GameErrorLogInfo info = new GameErrorLogInfo(x86TipBean.code, x86TipBean.msg, "X86游戏", cid);
            GamePlayEventReportUtil.getInstance(mCurrentPlayUserIsMember()).reportGameErrorLog(info);
        } catch (Exception e) {
            L.e(e);
            if (bean == null) {
                showErrorSingleDialog(getString(R.string.runing_game_error));
                return;
            }
        }
        // Code 4 is a queue notice, so it is kept out of the game_10 error event.
        if (!TextUtils.equals(x86TipBean.code, "4")) {
            new SimpleBIInfo.Creator("game_10", "云游戏运行页面").rese2("1").network(GlobalAboutGames.getInstance().mIpContent)
                    .rese1(GlobalAboutGames.getInstance().currentRuningGameUUid).gameId(gameId).rese6(x86TipBean.code).reason(x86TipBean.msg)
                    .rese8("X86-" + x86TipBean.msg + "错误").rese9(x86Cid).rese10("err3").submit();
        }
        // When the game cannot run on both back ends, or came from a source other than 4, code 4
        // stops the timeout and queues: the first time a continue-waiting dialog appears, later
        // times only a toast. Otherwise the message is replaced by the start-failure text and the
        // error goes on to the switch routing.
        if (TextUtils.equals(bean.code, "4")) {
            L.e(TAG, "-----是否需要排队-----" + Flags.getInstance().mCurrentGameSuportX86AndArm);
            if ((!Flags.getInstance().mCurrentGameSuportX86AndArm) || mCurrentGameSourceType != 4) {
                L.e(TAG, "进入排队");
                cancelStartRecordTime();
                if (mIsShowWait) {
                    if (!TextUtils.isEmpty(x86TipBean.msg)) {
                        ToastUtils.showFrreFlowToast(x86TipBean.msg);
                    }
                    return;
                } else {
                    mIsShowWait = true;
                    showStartAgainDialog(bean.msg, getString(R.string.runing_game_close), "继续等待", 4);
                }
                return;
            } else {
                mIsStartGameOverTimeForWait = true;
                bean.msg = getString(R.string.game_start_fail);
            }
        }
        // 2 shows the error dialog, 1 checks the queue and switches line, 0 closes the settings
        // dialog and shows the error dialog.
        int dealCode = mIsCanSwitchCircuitToX86();
        L.e(TAG, "错误码" + bean.code);
        if (dealCode == 2) {
            showErrorSingleDialog(getString(R.string.runing_game_error));
        } else if (dealCode == 1) {
            judgeCurrentQueueInfoForSwitchArm();
        } else {
            if (definitionDialog != null && definitionDialog.isShowing()) {
                definitionDialog.dismiss();
            }
            showErrorSingleDialog(getString(R.string.runing_game_error));
        }
    }

    /**
     * Replaces any open confirm dialog; the left button ends the game, the right one resets the
     * play start time and sends clientInfo(1) so the page keeps streaming on mobile data.
     */
    public void showWifiTo4GDialog(String tip) {
        if (confirmDialogForX86 != null && confirmDialogForX86.isShowing()) {
            confirmDialogForX86.dismiss();
        }
        confirmDialogForX86 = new CommonTipDialog.Builder().
                setLayoutView(R.layout.dialog_double_btntip_layout).
                setDialogImgSign(R.id.dialog_img_sign_id, R.mipmap.dialog_sign_tip).
                setActivity(this).
                setDialogContent(R.id.dialog_content_id, tip).
                setButton1Id(R.id.dialog_button1_id, getString(R.string.no)).
                setButton2Id(R.id.dialog_button2_id, getString(R.string.continue_click)).build();
        confirmDialogForX86.setmClickListener(clickType -> {
            if (clickType == 1) {
                confirmDialogForX86.dismiss();
                closeActivity();
            } else {
                mStartPlayTime = System.currentTimeMillis();
                callJSMethod("clientInfo(1)");
                confirmDialogForX86.dismiss();
            }
        });
        confirmDialogForX86.show();
        confirmDialogForX86.setCanceledOnTouchOutside(false);
        confirmDialogForX86.setCancelable(false);
    }

    /**
     * Double-button retry dialog: the right button resets the play start time and sends
     * clientInfo(2), and for code 8 it also shows the loading view again while the stream
     * reconnects. An error event with the first-frame flag follows showing the dialog.
     */
    public void showErrorDialog(String tip, String code) {
        if (isActivityDestroyed) return;
        if (confirmDialogForX86 != null && confirmDialogForX86.isShowing()) {
            confirmDialogForX86.dismiss();
        }
        if (definitionDialog != null && definitionDialog.isShowing()) {
            definitionDialog.dismiss();
        }
        confirmDialogForX86 = new CommonTipDialog.Builder().
                setLayoutView(R.layout.dialog_double_btntip_layout).
                setDialogImgSign(R.id.dialog_img_sign_id, R.mipmap.dialog_sign_tip).
                setActivity(this).
                setDialogContent(R.id.dialog_content_id, tip).
                setButton1Id(R.id.dialog_button1_id, getString(R.string.no)).
                setButton2Id(R.id.dialog_button2_id, getString(R.string.game_runing_reconnect)).build();
        confirmDialogForX86.setmClickListener(clickType -> {
            if (clickType == 1) {
                confirmDialogForX86.dismiss();
                closeActivity();
            } else {
                mStartPlayTime = System.currentTimeMillis();
                callJSMethod("clientInfo(2)");
                confirmDialogForX86.dismiss();
                if (TextUtils.equals(code, "8")) {
                    if (mLodingRel != null && mLodingRel.getVisibility() == View.GONE) {
                        mLodingRel.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
        confirmDialogForX86.show();
        confirmDialogForX86.setCanceledOnTouchOutside(false);
        confirmDialogForX86.setCancelable(false);
        CloudGamePlayManager.saveBiInfoForGame_51(mGameDetail.gameId, mCurrentPlayGameType, code, 3, tip, tip, mGameFirstFrameHasArrive ? "是" : "否");
    }

    /**
     * Single error dialog that offers retry or help. Without a connection it shows the no-network
     * dialog (code 403) instead.
     */
    public void showErrorSingleDialog(String tip) {
        if (definitionDialog != null && definitionDialog.isShowing()) {
            definitionDialog.dismiss();
        }
        cancelStartRecordTime();
        if (!NetworkUtils.isConnected()) {
            showStartAgainDialog(getString(R.string.runing_game_not_net), getString(R.string.runing_game_exit), getString(R.string.runing_game_seting), 403);
            return;
        }
        String rightBtnContent;
        // The parent class decides whether the right button reads retry or help; the click handler
        // compares against the retry text to tell the two modes apart.
        if (errorDialogRightBtnContentIsShowTryAgain()) {
            rightBtnContent = getString(R.string.runing_game_start_again);
        } else {
            rightBtnContent = getString(R.string.runing_game_need_help);
        }
        couldGameCloseDialog = new CommonTipDialog.Builder().
                setLayoutView(R.layout.dialog_double_btntip_layout).
                setDialogContent(R.id.dialog_content_id, tip).
                setActivity(this).
                setDialogImgSign(R.id.dialog_big_img_sing_id, R.mipmap.migu_error_tip).
                setButton1Id(R.id.dialog_button1_id, getString(R.string.runing_game_exit)).
                setButton2Id(R.id.dialog_button2_id, rightBtnContent).build();
        String finalRightBtnContent = rightBtnContent;
        couldGameCloseDialog.setmClickListener(clickType -> {
            // In retry mode the exit click also logs a game_55 event with the last error code and
            // message.
            if (clickType == 1) {
                if (TextUtils.equals(finalRightBtnContent, getString(R.string.runing_game_start_again))) {
                    new SimpleBIInfo.Creator("game_55", "云游戏运行页面").rese2("" + mCurrentPlayGameType).
                            rese1(GlobalAboutGames.getInstance().currentRuningGameUUid).gameId(mGameDetail.gameId).
                            rese8("点击 游戏报错重试弹窗-退出").rese5("").rese6(x86TipBean != null ? x86TipBean.code : "").rese10("err3").reason(x86TipBean != null ? x86TipBean.msg : "").
                            keyword(tip).rese4(!mGameFirstFrameHasArrive ? "否" : "是").rese9(mCurrentGameCid).submit();
                }
                couldGameCloseDialog.dismiss();
                closeActivity();
            } else {
                // Retry or help needs a connection; without one a toast appears and the dialog
                // stays open.
                if (!NetworkUtils.isConnected()) {
                    ToastUtils.showShortUp(getString(R.string.net_disconnect_check));
                    return;
                }
                couldGameCloseDialog.dismiss();
                if (TextUtils.equals(finalRightBtnContent, getString(R.string.runing_game_start_again))) {
                    L.e(TAG, "重新启动");
                    if (TextUtils.equals(finalRightBtnContent, getString(R.string.runing_game_start_again))) {
                        new SimpleBIInfo.Creator("game_55", "云游戏运行页面").rese2("" + mCurrentPlayGameType).
                                rese1(GlobalAboutGames.getInstance().currentRuningGameUUid).gameId(mGameDetail.gameId).
                                rese8("点击 游戏报错重试弹窗-重试").rese5("").rese6(x86TipBean != null ? x86TipBean.code : "").rese10("err3").reason(x86TipBean != null ? x86TipBean.msg : "").
                                keyword(tip).rese4(!mGameFirstFrameHasArrive ? "否" : "是").rese9(mCurrentGameCid).submit();
                    }
                    jumpBaseLoadingActivity(1);
                } else {
                    startActivity(new Intent(BaseCloudGameActivity.this, CustomerServiceActivity.class));
                    closeActivity();
                }
            }
        });
        couldGameCloseDialog.show();
        couldGameCloseDialog.setCanceledOnTouchOutside(false);
        couldGameCloseDialog.setCancelable(false);
        // Logs game_51 with the last decoded error code when present, otherwise with empty code
        // and message.
        if (x86TipBean != null && !TextUtils.isEmpty(x86TipBean.code)) {
            CloudGamePlayManager.saveBiInfoForGame_51(mGameDetail.gameId, mCurrentPlayGameType, x86TipBean.code, 3, x86TipBean.msg, tip, !mGameFirstFrameHasArrive ? "否" : "是");
        } else {
            CloudGamePlayManager.saveBiInfoForGame_51(mGameDetail.gameId, mCurrentPlayGameType, "", 3, "", tip, !mGameFirstFrameHasArrive ? "否" : "是");
        }
    }

    /**
     * Generic two-button dialog; errorCode selects the actions: 4 for the queue prompt, 403 for no
     * network, any other value just closes on the right button.
     */
    public void showStartAgainDialog(String tip, String btnLeftTip, String btnRightTip, int errorCode) {
        if (isActivityDestroyed) return;
        if (confirmDialogForX86 != null && confirmDialogForX86.isShowing()) {
            confirmDialogForX86.dismiss();
        }
        if (definitionDialog != null && definitionDialog.isShowing()) {
            definitionDialog.dismiss();
        }
        confirmDialogForX86 = new CommonTipDialog.Builder().
                setLayoutView(R.layout.dialog_double_btntip_layout).
                setDialogImgSign(R.id.dialog_img_sign_id, R.mipmap.dialog_sign_tip).
                setActivity(this).
                setDialogContent(R.id.dialog_content_id, tip).
                setButton1Id(R.id.dialog_button1_id, btnLeftTip).
                setButton2Id(R.id.dialog_button2_id, btnRightTip).build();
        confirmDialogForX86.setmClickListener(clickType -> {
            if (clickType == 1) {
                confirmDialogForX86.dismiss();
                // Leaving the queue first tells the page nowaiting, then ends the game.
                if (errorCode == 4) {
                    L.e(TAG, "调用取消进入队列的方法");
                    callJSMethod("sendAppEvent('nowaiting')");
                }
                closeActivity();
            } else {
                // Staying in the queue sends waiting only when connected; without a connection the
                // single error path shows the no-network dialog instead.
                if (errorCode == 4) {
                    L.e(TAG, "调用进入队列的方法");
                    if (!NetworkUtils.isConnected()) {
                        showErrorSingleDialog(getString(R.string.net_disconnect_check));
                    } else {
                        callJSMethod("sendAppEvent('waiting')");
                    }
                    confirmDialogForX86.dismiss();
                    return;
                }
                // For 403 the dialog stays open while Wi-Fi settings are shown; netChangeEvent
                // closes it once the connection returns and, since the code is 403, sends
                // clientInfo(2).
                if (errorCode == 403) {
                    mCurrentErrorNet = 403;
                    startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
                } else {
                    confirmDialogForX86.dismiss();
                }
            }
        });
        confirmDialogForX86.show();
        confirmDialogForX86.setCanceledOnTouchOutside(false);
        confirmDialogForX86.setCancelable(false);
    }

    /**
     * Stores the page's stream id in every place that uses it: the two fields, the presenter, the
     * saved LATEST_GAME_CID value (removed again in finishPlay) and the global channel id.
     */
    @Override
    public void X86cloudIdInfo(String string_result) {
        x86Cid = string_result;
        mCurrentGameCid = string_result;
        if (cloudGamePresenter != null) {
            cloudGamePresenter.x86Cid = string_result;
        }
        SPUtils.putShareValue("LATEST_GAME_CID", mCurrentGameCid);
        GlobalAboutGames.getInstance().channelIDForX86 = string_result;
    }

    /**
     * Also matches "", so callers test for empty first; "12.5" and "-3" fail, so those latencies
     * are never reported.
     */
    private boolean checkStringLawful(String delay) {   //确定返回的字符串为纯数字
        Pattern pattern = Pattern.compile("^[0-9]*$");
        return pattern.matcher(delay).matches();
    }

    /**
     * ScheduledTimer上报时延回掉
     */
    private ScheduledTimer scheduledTimerUploadTimeDelay = new ScheduledTimer(new ScheduledHandler() {
        // Upload timer built with initial argument 10, period timeCircle and Integer.MAX_VALUE; on
        // each tick it reports a latency_0 event when the digits-only latency is at least
        // timeDelayReport and the app is in the foreground. Example: threshold 70 and latency "85"
        // sends rese7 "85"; "60" sends nothing. A digit string too long for int throws and is
        // caught.
        @Override
        public void post(int curTime) {
            if (isActivityDestroyed) return;
            if (pingtv != null) {
                try {
                    if (!TextUtils.isEmpty(latency) && checkStringLawful(latency)) {
                        int latencyInt = Integer.parseInt(latency);
                        if (latencyInt >= timeDelayReport && !Flags.getInstance().isBackGround) {
                            ExtraBean extraBean = new ExtraBean();
                            extraBean.gameId = gameId;
                            extraBean.rese2 = String.valueOf(mCurrentPlayGameType);
                            extraBean.rese9 = mCurrentGameCid;
                            extraBean.setRese7(String.valueOf(latencyInt));
                            BIUtil.saveBIInfo("latency_0", "延迟xxms", extraBean);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        public void end() {
        }
    }, 10, timeCircle, Integer.MAX_VALUE);

    /**
     * Back does not leave at once; it opens the same exit confirmation as the float button.
     */
    @Override
    public void onBackPressed() {
        showExitDialog(true);
    }


    /**
     * 页面关闭弹窗
     */
    public void showExitDialog(boolean isClickBack) {
        // Left button cancels; right button logs the confirm event, calls finishPlay and plays the
        // exit animation.
        CommonTipDialog dialog = new CommonTipDialog.Builder().
                setLayoutView(R.layout.dialog_double_btntip_layout).
                setDialogImgSign(R.id.dialog_img_sign_id, R.mipmap.dialog_sign_tip).
                setActivity(this).
                setDialogContent(R.id.dialog_content_id, getString(R.string.exit_game_tip)).
                setButton1Id(R.id.dialog_button1_id, getString(R.string.no)).
                setButton2Id(R.id.dialog_button2_id, getString(R.string.exit_game_sure)).setButton2IdStyle(R.drawable.color_stroke_ship_00c657, getResources().getColor(R.color.color_00C657)).build();
        dialog.setmClickListener(clickType -> {
            if (clickType == 1) {
                new SimpleBIInfo.Creator("game_3", "云游戏运行页面").rese1(GlobalAboutGames.getInstance().currentRuningGameUUid).gameId(gameId)
                        .rese2(String.valueOf(mCurrentPlayGameType)).rese8("点击 云游戏运行页面-退出游戏按钮-取消退出（xxx游戏名称）").submit();
                dialog.dismiss();
            } else {
                new SimpleBIInfo.Creator("game_2", "云游戏运行页面").rese1(GlobalAboutGames.getInstance().currentRuningGameUUid).gameId(gameId)
                        .rese2(String.valueOf(mCurrentPlayGameType)).rese8("点击 云游戏运行页面-退出游戏按钮-确认退出（xxx游戏名称）").submit();
                dialog.dismiss();
                finishPlay();
                overridePendingTransition(R.anim.migu_anim_activity_out2, R.anim.migu_anim_activity_out3);
            }
        });
        // Dismissing restores the float button that the tap hid, unless the new-user guide is
        // still pending.
        dialog.setOnDismissListener(dialog1 -> {
            L.e(TAG, "-------------" + mShowMujiButton);
            if (mShowMujiButton) {
                mujiFloatActionButton.setVisibility(View.VISIBLE);
            } else {
                if (!mNewUserIsNeedGuide) {
                    floatActionButton.setVisibility(View.VISIBLE);
                }
            }
        });
        dialog.show();
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
    }

    /**
     * 上报gameStart事件
     */
    public void reportGameStartEvent() {
        // Picks the stream id and registers on the long connection per type; type 3 returns early
        // because it reports through its proto data, and type 4 registers only for members. From
        // initChildView it runs only for type 6.
        if (mCurrentPlayGameType == 4) {
            mCurrentGameCid = GlobalAboutGames.getInstance().channelIDForMuji;
            if (mCurrentPlayUserIsMember()) {
                WebSocketUtil.getInstance().register(3);
            }
        } else if (mCurrentPlayGameType == 6) {
            mCurrentGameCid = GlobalAboutGames.getInstance().channelIDForH5;
            WebSocketUtil.getInstance().register(3);
        } else if (mCurrentPlayGameType == 3) {
            return;
        }
        if (mCurrentPlayGameType == 6) {
            GamePlayEventReportUtil.getInstance().sendEventToServer("StreamingStarted", mGameDetail, false);
        } else {
            GamePlayEventReportUtil.getInstance(mCurrentPlayUserIsMember()).sendEventToServer("StreamingStarted", mGameDetail, false);
        }
    }

    /**
     * Success path for the URL request: takes resultData.url and starts loading; a missing body or
     * empty URL leaves the WebView unloaded.
     */
    @Override
    public void requestDoudizhuUrlSucess(Object mObject) {
        if (isActivityDestroyed) return;
        if (mObject != null && mObject instanceof BaseRspBean) {
            DoudizhiResponse response = (DoudizhiResponse) mObject;
            if (response.resultData != null) {
                DoudizhuBean bean = response.resultData;
                if (bean != null && !TextUtils.isEmpty(bean.url)) {
                    cloudGameUrl = bean.url;
                    setWebViewClient();
                }
            }
        }
    }

    /**
     * App background or foreground: pauses or resumes the trial timer, reports pause events
     * (always for type 6, otherwise only when the parent class allows), then tells the page unless
     * the game is already paused on purpose.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onResultEvent(ApplicationBackgroundOrForegroundEvent event) {
        if (event.isBackground) {
            if (mTrialUserDragView != null && mTrialUserDragView.mRecordTimeRuning) {
                mTrialUserDragView.needStopRecordTime();
            }
            if (mCurrentPlayGameType == 6) {
                GamePlayEventReportUtil.getInstance().sendEventToServer("StreamingPauseStarted", mGameDetail, false);
            } else if (super.isNeedReportGamePauseOrStart()) {
                L.e(TAG, "上报游戏暂停");
                GamePlayEventReportUtil.getInstance(mCurrentPlayUserIsMember()).sendEventToServer("StreamingPauseStarted", mGameDetail, false);
            }
            if (!mCurrentGameHasPause) {
                if (mCurrentPlayGameType == 4) {
                    callJSMethod("sendAppEventToMUJI('enterBackground')");
                } else if (mCurrentPlayGameType == 3) {
                    callJSMethod("sendAppEvent('background')");
                }
            }
        } else {
            if (mTrialUserDragView != null && mTrialUserDragView.mRecordTimeRuning) {
                mTrialUserDragView.needStartRecordTime(true);
            }
            if (mCurrentPlayGameType == 6) {
                GamePlayEventReportUtil.getInstance().sendEventToServer("StreamingPauseStopped", mGameDetail, false);
            } else if (super.isNeedReportGamePauseOrStart()) {
                L.e(TAG, "上报游戏开始");
                GamePlayEventReportUtil.getInstance(mCurrentPlayUserIsMember()).sendEventToServer("StreamingPauseStopped", mGameDetail, false);
            }
            if (!mCurrentGameHasPause) {
                if (mCurrentPlayGameType == 4) {
                    callJSMethod("sendAppEventToMUJI('enterForeground')");
                } else if (mCurrentPlayGameType == 3) {
                    callJSMethod("sendAppEvent('foreground')");
                }
            }
        }
    }

    /**
     * On a switch away from Wi-Fi, type 3 shows the confirmation once per game, tracked in a
     * global flag, after closing every other dialog and telling the page 4g; later switches and
     * type 4 only toast.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void netWorkChanged(NetChangeEvent event) {
        if (event.isNotWifi && mCurrentPlayGameType == 3) {
            L.e(TAG, "切到了4G网络");
            if (!Flags.getInstance().mCurrentGameHasShow4GDialog) {
                Flags.getInstance().mCurrentGameHasShow4GDialog = true;
                if (couldGameCloseDialog != null && couldGameCloseDialog.isShowing()) {
                    couldGameCloseDialog.dismiss();
                }
                if (confirmDialogForX86 != null && confirmDialogForX86.isShowing()) {
                    confirmDialogForX86.dismiss();
                }
                if (definitionDialog != null && definitionDialog.isShowing()) {
                    definitionDialog.dismiss();
                }
                callJSMethod("sendAppEvent('4g')");
                showWifiTo4GDialog(getString(R.string.runing_game_wifi_change_4g));
            } else {
                ToastUtils.showNetChangeFor4g();
            }
        } else if (event.isNotWifi && mCurrentPlayGameType == 4) {
            if (isActivityDestroyed) return;
            ToastUtils.showNetChangeFor4g();
            //需要提示玩家注意流量
        }
    }

    /**
     * An outer play request ends the running game through the normal exit path.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleSchemeEvent(OuterPlayEvent event) {
        finishPlay();
    }

    /**
     * Only types 4 and 6 re-register on the long connection and resend StreamingStarted; type 4
     * uses the member-specific report instance.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleLongConnectEvent(LongConnectEvent event) {
        //长连接事件到达后重新注册并上报
        if (mCurrentPlayGameType == 4) {
            WebSocketUtil.getInstance().register(3);
            GamePlayEventReportUtil.getInstance(mCurrentPlayUserIsMember()).sendEventToServer("StreamingStarted", mGameDetail, false);
        } else if (mCurrentPlayGameType == 6) {
            WebSocketUtil.getInstance().register(3);
            GamePlayEventReportUtil.getInstance().sendEventToServer("StreamingStarted", mGameDetail, false);
        }
    }

    /**
     * Ends the game: types 4 and 3 set the exit flag and send an end message, so callJSMethod
     * closes the activity afterwards; type 6 closes at once; other types only get the cleanup
     * below.
     */
    public void finishPlay() {
        if (mCurrentPlayGameType == 3 && definitionDialog != null && definitionDialog.isShowing()) {
            definitionDialog.dismiss();
        }
        if (mCurrentPlayGameType == 4) {
            isExitDialogClicked = true;
            callJSMethod("sendAppEventToMUJI('willEndGame')");
        } else if (mCurrentPlayGameType == 3) {
            L.e(TAG, "-----------x86上报结束");
            isExitDialogClicked = true;
            callJSMethod("finishGame()");
        } else if (mCurrentPlayGameType == 6) {
            //H5进行上报
            closeActivity();
        }
        // The saved stream id is cleared so it is not taken as a live session later; a play
        // session is recorded only if a frame ever arrived.
        SPUtils.removeShareValue("LATEST_GAME_CID");
        if (!TextUtils.isEmpty(mStartGame) && mFirstframeHasArrive) {
            AppUtils.setUserPlay("YX_100001", gameId, 1, this, mStartGame, DateUtil.getSecondTimestamp());
        }
    }

    /**
     * Closes every dialog, stops the timers, saves the float-button position, posts the finish
     * events and finishes the activity; the guard makes repeated calls return at once.
     */
    public void closeActivity() {
        if (mHasReportGameFinish) return;
        if (definitionDialog != null && definitionDialog.isShowing()) {
            definitionDialog.dismiss();
        }
        if (confirmDialogForX86 != null && confirmDialogForX86.isShowing()) {
            confirmDialogForX86.dismiss();
        }
        if (couldGameCloseDialog != null && couldGameCloseDialog.isShowing()) {
            couldGameCloseDialog.dismiss();
        }
        ToastUtils.cancel();
        cancelStartRecordTime();
        mHasReportGameFinish = true;
        // Once a frame has arrived the double button's position is saved, otherwise the single
        // button's.
        if (mFirstframeHasArrive) {
            CloudGamePlayManager.saveDoubleFloatLocation(floatActionButton, mGameDetail);
        } else {
            CloudGamePlayManager.saveSingleDrawFloatLocation(mujiFloatActionButton, mGameDetail);
        }
        // Sticky, so the activity that takes over after a line switch gets the event even if it
        // subscribes later.
        if (mIsNeedSwitchResolutionToFinishGame) {
            EventBus.getDefault().postSticky(new FinishCloudGameStickyEvent());
        }
        // Type 6 reports its own stop here because finishPlay sends it no end message.
        if (mCurrentPlayGameType == 6) {
            WebSocketUtil.getInstance().register(4);
            GamePlayEventReportUtil.getInstance().sendEventToServer("StreamingStopped", mGameDetail, false);
            GlobalAboutGames.getInstance().channelIDForH5 = "";
        }
        if (null != scheduledTimerUploadTimeDelay) {
            scheduledTimerUploadTimeDelay.cancel();
        }
        GlobalAboutGames.getInstance().loadType = "0";
        sendFinishEvent();
        // Removes a pending no-network dialog so it cannot show over a finishing activity.
        mWeakHandler.removeCallbacks(netErrorRunable);
        finish();
    }

    /**
     * The stutter-feedback flag decides whether the return counts as entering the settings page or
     * the running page.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (mUserIsClickKartun) {
            new SimpleBIInfo.Creator("enter", "云游戏设置页面").gameId(gameId)
                    .rese2(String.valueOf(mCurrentPlayGameType)).rese8("进入 云游戏设置页面（xxx游戏名称）").rese2(String.valueOf(mCurrentPlayGameType)).submit();
        } else {
            new SimpleBIInfo.Creator("enter", "云游戏运行页面").rese1(GlobalAboutGames.getInstance().currentRuningGameUUid).gameId(gameId)
                    .rese2(String.valueOf(mCurrentPlayGameType)).rese8("进入 云游戏运行页面（xxx游戏名称）").submit();
        }
        if (webView != null) {
            webView.onResume();
        }
    }

    /**
     * Logs the matching exit event and pauses the WebView before the parent's onPause.
     */
    @Override
    protected void onPause() {
        if (mUserIsClickKartun) {
            new SimpleBIInfo.Creator("exit", "云游戏设置页面").rese8("退出 云游戏设置页面（xxx游戏名称）")
                    .gameId(gameId).rese2(String.valueOf(mCurrentPlayGameType)).submit();
        } else {
            new SimpleBIInfo.Creator("exit", "云游戏运行页面").rese1(GlobalAboutGames.getInstance().currentRuningGameUUid).gameId(gameId)
                    .rese2(String.valueOf(mCurrentPlayGameType)).rese8("退出 云游戏运行页面（xxx游戏名称）").submit();
        }
        if (webView != null) {
            webView.onPause();
        }
        super.onPause();
    }

    /**
     * 发送游戏结束事件
     */
    private void sendFinishEvent() {
        // Broadcasts the game's identity and stream id; userId is set only when user info is
        // available.
        FinishCloudGameEvent event = new FinishCloudGameEvent();
        event.gameName = mGameDetail.gameName;
        event.gameId = gameId;
        event.portrait = mGameDetail.portrait;
        event.gameType = mCurrentPlayGameType;
        event.gameCid = mCurrentGameCid;
        if (MiguSdkUtils.getInstance().getUserInfo() != null) {
            event.userId = MiguSdkUtils.getInstance().getUserInfo().getUserId();
        }
        event.mCurrentUserIsMember = mCurrentPlayUserIsMember();
        EventBus.getDefault().post(event);
    }

    /**
     * Removes the WebView from its parent before destroying it, stops loading, turns off
     * JavaScript and cancels the upload timer; super.onDestroy runs whether or not destroy throws.
     */
    @Override
    protected void onDestroy() {
        if (webView != null) {
            ViewParent parent = webView.getParent();
            if (parent != null) {
                ((ViewGroup) parent).removeView(webView);
            }
            if (mTrialUserDragView != null) {
                mTrialUserDragView.destoryDragView();
            }
            mWeakHandler.removeCallbacks(netErrorRunable);
            webView.stopLoading();
            webView.getSettings().setJavaScriptEnabled(false);
            webView.clearHistory();
            webView.removeAllViews();
            try {
                if (scheduledTimerUploadTimeDelay != null) {
                    scheduledTimerUploadTimeDelay.cancel();
                }
                webView.destroy();
                super.onDestroy();
            } catch (Throwable ex) {
                super.onDestroy();
                L.e("------------BaseWebCloudGame----------destroy------error");
            }
        }
    }

    /**
     * 整理x86报错的信息上报
     * */
    private void doUpErrorMsg(String code ,String msg, String location) {
        // The cid is sent as a JSON object, e.g. x86Cid "abc" gives {"cid":"abc"}; failures are
        // only logged.
        try {
            HashMap<String, String> hashMap = new HashMap<>();
            hashMap.put("cid", x86Cid);
            Gson gson = new Gson();
            String cid = gson.toJson(hashMap);
            GameErrorLogInfo info = new GameErrorLogInfo(code, msg, location, cid);
            GamePlayEventReportUtil.getInstance(mCurrentPlayUserIsMember()).reportGameErrorLog(info);
        } catch (Exception e) {
           L.e(e);
        }
    }

    /**
     * 切换清晰度的toast
     */
    private void toastSetResolution() {
        // Shows the resolution hint only over the play window; its button opens the settings
        // dialog, and the banner hides after 3000 ms unless the activity is gone.
        if (!mCurrentWindowIsPlayGame) return;
        mResolutionRel.setVisibility(View.VISIBLE);
        if (Flags.getInstance().mCurrentGameSuportX86AndArm) {
            mResolutionTextShow.setText(getString(R.string.game_resolution_text_show1));
        } else {
            mResolutionTextShow.setText(getString(R.string.game_resolution_text_show2));
        }
        // Logs leaving the running page and entering settings before showing the dialog, like the
        // float button's settings click.
        mClickResolutionBtn.setOnClickListener(new NoDoubleNetClickListener(this,false) {
            @Override
            public void onNoDoubleClick(View view) {
                new SimpleBIInfo.Creator("game_11", "云游戏运行页面").rese1(GlobalAboutGames.getInstance().currentRuningGameUUid).rese8("点击 云游戏运行页面-点我设置按钮").
                        rese2(String.valueOf(mCurrentPlayGameType)).gameId(gameId).submit();
                new SimpleBIInfo.Creator("exit", "云游戏运行页面").rese1(GlobalAboutGames.getInstance().currentRuningGameUUid).gameId(gameId).rese2(String.valueOf(mCurrentPlayGameType))
                        .rese8("退出 云游戏运行页面（xxx游戏名称）").submit();
                new SimpleBIInfo.Creator("enter", "云游戏设置页面").gameId(gameId).rese2(String.valueOf(mCurrentPlayGameType))
                        .rese8("进入 云游戏设置页面（xxx游戏名称）").rese2(String.valueOf(mCurrentPlayGameType)).submit();
                showSettingDialog();
            }
        });
        Handler handler = new Handler();
        handler.postDelayed(() -> {
            if (isActivityDestroyed) return;
            mResolutionRel.setVisibility(View.GONE);
        }, 3000);
    }

    /**
     * Without member rights nothing is passed on; otherwise the parent is told the first frame
     * arrived.
     */
    private void initMemberInfo() {
        if (memberRightsBean == null) {
            return;
        }
        mGameFirstFrameHasArrive();
    }

    /**
     * Type 3 saves the single button's position, then switches to the double button.
     */
    @Override
    protected void caninitTip() {
        if (mCurrentPlayGameType == 3) {
            CloudGamePlayManager.saveSingleDrawFloatLocation(mujiFloatActionButton, mGameDetail);
            initFloatActionButton(true);
        }
    }

    /**
     * Records the pause state and sends the matching background or foreground message; types other
     * than 4 and 3 only get the state change.
     */
    private void needPauseOrStartGame(boolean shouldPause) {
        L.e(TAG, "需要设置游戏暂停或者打开" + shouldPause);
        if (shouldPause) {
            mCurrentGameHasPause = true;
            if (mCurrentPlayGameType == 4) {
                callJSMethod("sendAppEventToMUJI('enterBackground')");
            } else if (mCurrentPlayGameType == 3) {
                callJSMethod("sendAppEvent('background')");
            }
        } else {
            mCurrentGameHasPause = false;
            if (mCurrentPlayGameType == 4) {
                callJSMethod("sendAppEventToMUJI('enterForeground')");
            } else if (mCurrentPlayGameType == 3) {
                callJSMethod("sendAppEvent('foreground')");
            }
        }
    }

    /**
     * 需要进行线路切换
     */
    private void needSwitchGameCircuit() {
        // Automatic switch to the other line: logs the reason, marks the switch time and the
        // sticky finish event, keeps the resolution name, then opens the circuit activity for the
        // orientation and ends this game.
        L.e(TAG, "开始切换线路");
        new SimpleBIInfo.Creator("game_36", "云游戏运行页面").rese1(GlobalAboutGames.getInstance().currentRuningGameUUid)
                .rese8("自动切换从x86云服务切换至海马云服务").rese3(GlobalAboutGames.getInstance().x86OverTime + "").gameId(mGameDetail.gameId).
                rese2("3").rese10("1").reason(mIsStartGameOverTimeForWait ? "排队" : "超时").submit();
        GlobalAboutGames.getInstance().mSwitchCircuitTime = System.currentTimeMillis();
        mGameDetail.cloudGameType = 1;
        mIsNeedSwitchResolutionToFinishGame = true;
        if (TextUtils.isEmpty(SPUtils.getShareString("choicedName")) && !TextUtils.isEmpty(definitionCurrentName)) {
            SPUtils.putShareValue("choicedName", definitionCurrentName);
        }
        Intent intent;
        if (TextUtils.equals(mGameDetail.portrait, "0")) {
            intent = new Intent(BaseCloudGameActivity.this, CircuitLandGameActivity.class);
        } else {
            intent = new Intent(BaseCloudGameActivity.this, CircuitGameActivity.class);
        }
        // When no frame has arrived, the loading animation's position is passed along so the next
        // screen can continue it.
        boolean isShowPcm = !mFirstframeHasArrive;
        intent.putExtra("bundle", CloudGamePlayManager.setBundle(mGameDetail, memberRightsBean, 1, isShowPcm ? mPcmEatpearsLoadingAnim.getmLasteEatErPositionX() : 0, isShowPcm ? "showPcmFromStart" : ""));
        startActivity(intent);
        //immediately finish old circuit
        finishPlay();
        overridePendingTransition(R.anim.migu_anim_activity_in1, R.anim.migu_anim_activity_out1);
    }

    /**
     * arm与x86能不能切换
     */
    private int mIsCanSwitchCircuitToX86() {//返回1表示切换arm,2提示错误
        // 0 once a frame has arrived or for any type other than 3. Otherwise, with both back ends
        // supported it gives 1 for source type 4 and 2 for any other source; with only one back
        // end it gives 0.
        if (mFirstframeHasArrive || mCurrentPlayGameType != 3) return 0;
        if (Flags.getInstance().mCurrentGameSuportX86AndArm) {
            L.e(TAG, "x86切Arm");
            if (mCurrentGameSourceType != 4) {
                return 2;
            }
            return 1;
        } else {
            L.e(TAG, "仅x86");
        }
        return 0;
    }

    /**
     * The startup timeout is off when mArmOverTime is -1; otherwise type 3 runs a ScheduledTimer
     * with x86OverTime as its last argument, and its end handler treats the start as timed out.
     */
    private void initStartGameRecord() {
        if (GlobalAboutGames.getInstance().mArmOverTime == -1) return;
        if (mCurrentPlayGameType == 3) {
            int armTime = GlobalAboutGames.getInstance().x86OverTime;
            L.e(TAG, "启动超时计时器");
            scheduledTimer = new ScheduledTimer(new ScheduledHandler() {
                @Override
                public void post(int curTime) {
                }

                @Override
                public void end() {
                    if (isActivityDestroyed) return;
                    L.e(TAG, "游戏启动超时");
                    int dealCode = getDealCode();
                    if (dealCode == 2) {
                        // The page is stopped and blanked before the dialog so the stream cannot
                        // appear behind it.
                        webView.stopLoading();
                        webView.removeAllViews();
                        webView.loadUrl("");
                        showErrorSingleDialog(getString(R.string.runing_game_error));
                    } else if (dealCode == 1) {
                        judgeCurrentQueueInfoForSwitchArm();
                    } else {
                        // While the settings dialog is open the timeout is only recorded in the
                        // flag.
                        if (definitionDialog != null && definitionDialog.isShowing()) {
                            isCloudGameErrorOrSheive = true;
                        } else {
                            webView.stopLoading();
                            webView.removeAllViews();
                            webView.loadUrl("");
                            showErrorSingleDialog(getString(R.string.runing_game_error));
                        }
                    }
                }
            }, 10, 1000, armTime);
            scheduledTimer.start();
        }
    }

    /**
     * Only type 3 has this timer; setting it to null makes later calls return at once.
     */
    private void cancelStartRecordTime() {
        if (scheduledTimer == null) return;
        if (mCurrentPlayGameType != 3) return;
        L.e(TAG, "关闭倒计时");
        scheduledTimer.cancel();
        scheduledTimer = null;
    }

    /**
     * Same routing as mIsCanSwitchCircuitToX86 without the first-frame and type checks: 1 only
     * when both back ends are supported and the source is 4, otherwise 2.
     */
    private int getDealCode() {
        if (Flags.getInstance().mCurrentGameSuportX86AndArm) {
            L.e(TAG, "x86切Arm");
            if (mCurrentGameSourceType != 4) {
                return 2;
            }
            return 1;
        } else {
            L.e(TAG, "仅x86");
        }
        return 2;
    }

    /**
     * Any network change cancels a pending no-network dialog. On reconnect the error dialogs
     * close, and a 403 retry sends clientInfo(2); on a drop while queueing, the dialog is
     * scheduled 30 seconds later.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void netChangeEvent(NetChangeEventForHM event) {
        if (mWeakHandler != null) {
            mWeakHandler.removeCallbacks(netErrorRunable);
        }
        if (NetworkUtils.isConnected()) {
            L.e(TAG, "--------------有网络");
            if (couldGameCloseDialog != null && couldGameCloseDialog.isShowing()) {
                couldGameCloseDialog.dismiss();
            }
            if (confirmDialogForX86 != null && confirmDialogForX86.isShowing()) {
                confirmDialogForX86.dismiss();
                if (mCurrentErrorNet == 403) {
                    mCurrentErrorNet = -1;
                    callJSMethod("clientInfo(2)");
                }
            }
        } else if (mIsShowWait) {
            L.e(TAG, "没有网络");
            mWeakHandler.postDelayed(netErrorRunable, 30 * 1000);
        }
    }

    /**
     * Shows the no-network dialog unless the single error dialog is already open.
     */
    private Runnable netErrorRunable = new Runnable() {
        @Override
        public void run() {
            if (couldGameCloseDialog != null && couldGameCloseDialog.isShowing()) return;
            showStartAgainDialog(getString(R.string.runing_game_not_net), getString(R.string.runing_game_exit), getString(R.string.runing_game_seting), 403);
        }
    };

    /**
     * Acts only on a state change, so repeated pause requests send the page no duplicate messages.
     */
    @Override
    protected void needPauseGame() {
        if (!mCurrentGameHasPause) {
            needPauseOrStartGame(true);
        }
    }

    /**
     * Same state check for resume: the foreground message goes only to a game that was paused on
     * purpose.
     */
    @Override
    protected void needResumeGame() {
        if (mCurrentGameHasPause) {
            needPauseOrStartGame(false);
        }
    }

    /**
     * Ignored after destruction; otherwise the normal exit path with the enter animation.
     */
    @Override
    protected void needExitCurrentGame() {
        if (isActivityDestroyed) return;
        finishPlay();
        overridePendingTransition(R.anim.migu_anim_activity_in1, R.anim.migu_anim_activity_out1);
    }

    /**
     * Document query callbacks are not used by this screen and do nothing.
     */
    @Override
    public void mujiDocumentQuerySucess(Object object) {

    }

    @Override
    public void mujiDocumentQueryConnectFail() {

    }

    @Override
    public void mujiDocumentQueryFail(String errorMsg) {

    }

    /**
     * Asks the queue presenter about the target line: if a queue is needed, opens the loading
     * activity with queue info and ends this game; if not, switches line directly; on failure
     * shows the error dialog.
     */
    private void judgeCurrentQueueInfoForSwitchArm() {
        CloudGameNeedQueueupPresenter presenter = new CloudGameNeedQueueupPresenter();
        presenter.setAheadQueryQueueInfoListener(new CloudGameNeedQueueupPresenter.AheadQueryQueueInfoListener() {
            @Override
            public void isNeddQueue(boolean isNeedQueue) {
                if (isActivityDestroyed) return;
                if (isNeedQueue) {
                    GlobalAboutGames.getInstance().mSwitchCircuitTime = System.currentTimeMillis();
                    if (TextUtils.isEmpty(SPUtils.getShareString("choicedName")) && !TextUtils.isEmpty(definitionCurrentName)) {
                        SPUtils.putShareValue("choicedName", definitionCurrentName);
                    }
                    mGameDetail.cloudGameType = 1;
                    Intent intent;
                    if (TextUtils.equals(mGameDetail.portrait, "0")) {
                        intent = new Intent(BaseCloudGameActivity.this, GameLoadingLandActivity.class);
                    } else {
                        intent = new Intent(BaseCloudGameActivity.this, GameLoadingPortraitActivity.class);
                    }
                    intent.putExtra("bundle", CloudGamePlayManager.setBundle(mGameDetail, memberRightsBean, 1, 0, "aheadQueueInfo"));
                    startActivity(intent);
                    finishPlay();
                    overridePendingTransition(R.anim.migu_anim_activity_in1, R.anim.migu_anim_activity_out1);
                } else {
                    needSwitchGameCircuit();
                }
            }

            @Override
            public void vipWait() {

            }

            @Override
            public void queryFail() {
                if (isActivityDestroyed) return;
                showErrorSingleDialog(getString(R.string.runing_game_error));
            }

            @Override
            public void hotGame() {

            }
        });
        // The query starts only after the listener is attached, so no answer is lost.
        presenter.aheadQueryCurrentGameQueueInfo(mGameDetail.gameId, false);
    }
}
