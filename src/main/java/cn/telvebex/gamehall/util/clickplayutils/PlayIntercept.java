/*
 * Runs the launch of a game after a play click, from fetching its details through choosing a start
 * type to opening the play screen or cancelling. The main path is doPlayGameClick(GameDetail): it
 * prefetches details and member rights, may show a mobile-data prompt, and then starts
 * CloudGameAnimActivity. gameLoadingAtyStartGame and the switch overload instead chain
 * getGameDetail, judge4G_Wifi, getStartTypeFromServer or the directional-flow callback gamePlay,
 * then setData, queryArchive and the save-status query, and end in jumpToActivityOK. Each step is
 * an asynchronous HTTP callback that reads and writes the shared fields gameDetail, gameStartType,
 * mMemberRightsBean and isSwitchFromCloudGame, so each step relies on the previous one having set
 * them. Failures end in cancelJump plus resetPlayState, which notify the registered listener and
 * hide the loading window.
 */
package cn.telvebex.gamehall.util.clickplayutils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.text.TextUtils;

import cn.telvebex.gamehall.R;
import cn.telvebex.gamehall.bi.SimpleBIInfo;
import cn.telvebex.gamehall.config.Flags;
import cn.telvebex.gamehall.config.GlobalAboutGames;
import cn.telvebex.gamehall.config.UrlPath;
import cn.telvebex.gamehall.event.cloudGamePlay.NeedFinishCurrentRuningGame;
import cn.telvebex.gamehall.model.bean.CloudGameStatusBean;
import cn.telvebex.gamehall.model.bean.GameDetail;
import cn.telvebex.gamehall.model.bean.GameStartTipEvent;
import cn.telvebex.gamehall.model.bean.req.game.GameErrorLogInfo;
import cn.telvebex.gamehall.model.bean.rsp.AddressForGameTypeResponse;
import cn.telvebex.gamehall.model.bean.rsp.CloudGameStatusResponse;
import cn.telvebex.gamehall.model.bean.rsp.gamedetail.LightPlayTokenInfo;
import cn.telvebex.gamehall.model.bean.rsp.history.StartPlayBean;
import cn.telvebex.gamehall.model.bean.rsp.mine.UserVipInfoBeen;
import cn.telvebex.gamehall.net.CloudGameQueryStatusCallBack;
import cn.telvebex.gamehall.net.GamePlayEventReportUtil;
import cn.telvebex.gamehall.net.HttpCallBack;
import cn.telvebex.gamehall.net.HttpUtil;
import cn.telvebex.gamehall.presenter.game.SimulatorReadInterface;
import cn.telvebex.gamehall.ui.activity.cloud_runing_game.CloudGameAnimActivity;
import cn.telvebex.gamehall.util.AppUtils;
import cn.telvebex.gamehall.util.DirectionalFlowUtil;
import cn.telvebex.gamehall.util.L;
import cn.telvebex.gamehall.util.NetworkUtils;
import cn.telvebex.gamehall.util.ToastUtils;
import cn.telvebex.gamehall.util.miguSdk.MiguSdkUtils;
import cn.telvebex.gamehall.widget.banner.WeakHandler;
import cn.telvebex.gamehall.widget.dialog.BuyDialog;
import cn.telvebex.gamehall.widget.dialog.CommonTipDialog;
import cn.telvebex.gamehall.widget.dialog.VrTipDialog;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class PlayIntercept implements NotificationVisitorListener, SimulatorReadInterface, DirectionalFlowUtil.DirectionalListener {
    private final String TAG = "CloudGameActivity ";
    private Context context;
    /**
     * Created on the main looper, so the runnables posted by queryArchive and by the save-status
     * retry run on the main thread.
     */
    private WeakHandler handler;
    /**
     * Set in doPlayGameClick(GameDetail) from the game's type list; when true,
     * judgeIsShowMobileInternetDialog skips the mobile-data prompt and starts the game at once.
     */
    private boolean mGameTypeIsSimulator;
    /**
     * The game being launched. getGameDetail and getGameDetailsForLightPlay replace it with the
     * server's copy, and later steps write cloudGameType, playType, tipStyle and tipType into it
     * before it is bundled for the play screen.
     */
    private GameDetail gameDetail;
    /**
     * Receives cancelPlay on failure and jumpToPlayActivity when the launch is handed off to the
     * caller; it may stay null, in which case both outcomes go unreported.
     */
    private NotificationPlayListener listener;
    /**
     * Retry counter for the save-status query. At 0, the first group of result codes gets one
     * delayed retry; at 1 the retry has been used and the next such code cancels. Only
     * hasLoginPlayLogic resets it to 0.
     */
    private int requestPortNumber;
    //上报bi错误码
    private final static String ERROR_PATH = "paly按钮";

    /**
     * Rights from the most recent rights query. getGameDetail, getLightPlayToken and
     * getGameDetailsForLightPlay dereference its memberRights, so it must already be set, for
     * example by gameLoadingAtyStartGame, before any of them runs.
     */
    private UserVipInfoBeen.ResultDataBean mMemberRightsBean;
    /**
     * Chosen launch type, -1 until a branch sets it. Types 5, 6 and 8 launch directly, 4 sets load
     * globals, and any other value goes through the save-status query, where 1 and 3 pick its
     * source. jumpToActivityOK copies it into gameDetail.cloudGameType and into the global
     * gameStartType.
     */
    private int gameStartType = -1;
    //时长不足提示弹框
    private CommonTipDialog mTipdialog;
    /**
     * True while switching lines from a running cloud game. In that case rights are re-queried
     * instead of calling setData, showTipDialog posts NeedFinishCurrentRuningGame, and
     * jumpToActivityOK passes the result to the listener instead of starting an activity.
     */
    private boolean isSwitchFromCloudGame =false;
    /**
     * Optional; aheadGetGameInfo notifies it with the prefetched detail.
     */
    private AheadGameDetailSuccessListener aheadGameDetailSuccessListener;
    //是否是从游戏启动页面点击的
    private boolean mIsClickFromGameLoadingAty=false;

    public PlayIntercept(Context context) {
        // The context serves dialogs, string lookups and startActivity. When it is an Activity,
        // activityIsDestory checks its lifecycle and the screen transitions are overridden.
        this.context = context;
        this.handler = new WeakHandler(Looper.getMainLooper());
    }

    public void setAheadGameDetailSuccessListener(AheadGameDetailSuccessListener aheadGameDetailSuccessListener) {
        this.aheadGameDetailSuccessListener = aheadGameDetailSuccessListener;
    }

    //设置回调
    public void setRouteSelectedListener(NotificationPlayListener listener) {
        this.listener = listener;
    }

    /**
     * 外部调用放
     *
     * @param gameId 游戏的gameid
     */
    public void doPlayGameClick(final String gameId) {
        // Looks up the detail by game id and continues with the GameDetail overload using the
        // server's copy; an empty answer or a failure cancels instead.
        Map<String, Object> params = new HashMap<>();
        params.put("gameId", gameId);
        HttpUtil.getInstance().postHandler("game/lightPlayGame/v9.2.1/start", params, StartPlayBean.class, new HttpCallBack() {
            @Override
            public void success(Object result) {
                L.e(TAG, "外部获取成功");
                StartPlayBean bean = (StartPlayBean) result;
                if (bean != null) {
                    if (bean.resultData != null) {
                        // A null bean or a null resultData cancels the launch below.
                        doPlayGameClick(bean.resultData);
                        return;
                    }
                }
                cancelJump();
                resetPlayState();
            }

            @Override
            public void connectFail(String e) {
                L.e(TAG, "外部获取失败" + e);
                // When the activity is finishing or destroyed, nothing is cancelled or hidden.
                if (activityIsDestory()) {
                    return;
                }
                cancelJump();
                resetPlayState();
            }

            @Override
            public void fail(String errorMsg, String errorCode) {
                L.e(TAG, "外部获取失败" + errorMsg);
                if (activityIsDestory()) {
                    return;
                }
                cancelJump();
                resetPlayState();
            }
        });
    }

    //从启动页面进入游戏(已确定用户登录状态)
    public void gameLoadingAtyStartGame(UserVipInfoBeen.ResultDataBean memberRightsBean, GameDetail gameDetail, int currentGameType){
        // Launch from the game loading page, where login is already settled. The rights and detail
        // passed in are stored first, because getGameDetail and getLightPlayToken read
        // mMemberRightsBean.memberRights and gameDetail.memberGameLevel.
        // mIsClickFromGameLoadingAty is set to true and nothing in this class clears it, so every
        // later launch from this instance is handed to the listener.
        L.e(TAG, "开始通过gameId请求游戏");
        //标记点击是从启动页面来的
        mIsClickFromGameLoadingAty=true;
        this.mMemberRightsBean=memberRightsBean;
        this.gameDetail=gameDetail;
        // Type 8 needs a play token before its details: getLightPlayToken(false, ...) fetches the
        // token, then getGameDetailsForLightPlay fetches the detail and launches with type 8.
        // Every other type goes through getGameDetail and the network-dependent type selection.
        if (currentGameType==8){
            L.e(TAG, "威尔云游戏先获取token");
            gameStartType=8;
            getLightPlayToken(false,gameDetail.gameId);
        }else {
            L.e(TAG, "其他类型游戏");
            getGameDetail(gameDetail.gameId);
        }
    }

    /**
     * 通过gameid 获取详情
     *
     * @param gameId 游戏id
     */
    private void getGameDetail(final String gameId) {
        // isTry is 1 only for a trial member (MemberType 1) on a game whose memberGameLevel is
        // neither 0 nor 1. For example, MemberType 1 with level 2 sends isTry=1, while MemberType
        // 1 with level 1, or MemberType 2 with any level, sends 0.
        Map<String, Object> params = new HashMap<>();
        boolean showPreview = false;
        if (mMemberRightsBean.memberRights.MemberType == 1) {
            int userType = gameDetail.memberGameLevel;
            if (userType == 0 || userType == 1) {
                showPreview = false;
            } else {
                showPreview = true;
            }
        }
        int isTry = showPreview ? 1 : 0;
        params.put("gameId", gameId);
        params.put("isTry", isTry);
        HttpUtil.getInstance().postHandler("game/lightPlayGame/v9.2.1/start", params, StartPlayBean.class, new HttpCallBack() {
            @Override
            public void success(Object result) {

                // Responses that arrive after the screen has started finishing are dropped without
                // cancelling.
                if (activityIsDestory()) {
                    return;
                }
                StartPlayBean bean = (StartPlayBean) result;
                if (bean == null || bean.resultData == null) {
                    cancelJump(7);
                    resetPlayState();
                    return;
                }
                // The server's copy replaces the stored detail, so any field set on the old object
                // is lost from here on.
                gameDetail = bean.resultData;
                L.e(TAG, "游戏的横竖屏" + gameDetail.portrait);
                hasLoginPlayLogic(gameDetail);
            }

            @Override
            public void connectFail(String e) {
                if (activityIsDestory()) {
                    return;
                }
                // A network failure is reported twice: once as an error-log entry with an empty
                // code, and once as a BI "playerror" event carrying this endpoint and the current
                // gameStartType.
                GameErrorLogInfo gameErrorLogInfo = new GameErrorLogInfo("", e, ERROR_PATH);
                GamePlayEventReportUtil.getInstance().reportGameErrorLog(gameErrorLogInfo);
                cancelJump(7);
                resetPlayState();
                new SimpleBIInfo.Creator("playerror", "启动游戏报错")
                        .rese8("启动游戏报错")
                        .rese6("")
                        .reason(e)
                        .rese1(GlobalAboutGames.getInstance().currentRuningGameUUid)
                        .network(GlobalAboutGames.getInstance().mIpContent)
                        .rese9("game/lightPlayGame/v9.2.1/start")
                        .gameId(gameId)
                        .rese2("" + gameStartType)
                        .rese10("err5")
                        .submit();
            }

            @Override
            public void fail(String errorMsg, String errorCode) {
                if (activityIsDestory()) {
                    return;
                }
                GameErrorLogInfo gameErrorLogInfo = new GameErrorLogInfo("" + errorCode, errorMsg, ERROR_PATH);
                GamePlayEventReportUtil.getInstance().reportGameErrorLog(gameErrorLogInfo);
                cancelJump(7);
                resetPlayState();
                new SimpleBIInfo.Creator("playerror", "启动游戏报错")
                        .rese8("启动游戏报错")
                        .rese6("")
                        .reason(errorMsg)
                        .rese1(GlobalAboutGames.getInstance().currentRuningGameUUid)
                        .network(GlobalAboutGames.getInstance().mIpContent)
                        .rese9("game/lightPlayGame/v9.2.1/start")
                        .gameId(gameId)
                        .rese2("" + gameStartType)
                        .rese10("err5")
                        .submit();
            }
        });
    }

    /**
     * 单双模处理入口
     *
     * @param gameDetail 点击播放的游戏详情
     */
    public void doPlayGameClick(GameDetail gameDetail) {
        //判断gameType是否为空
        if (mGameTypeIsNull(gameDetail)){
            // A detail with no type information stops here without hiding the loading window or
            // notifying the listener.
            L.e(TAG,"游戏类型为空");
            return;
        }
        L.e(TAG, "版权信息" + gameDetail.memberGameLevel);
        // With no connection only a toast is shown; nothing is requested and no field changes.
        if (!NetworkUtils.isConnected()) {
            ToastUtils.showShort(R.string.net_disconnect_check);
            return;
        }
        // The global start type is cleared so that the value left by the previous game does not
        // persist; jumpToActivityOK sets it again once a type has been chosen.
        GlobalAboutGames.getInstance().gameStartType = -1;
        this.gameDetail = gameDetail;
        // Computed here because judgeIsShowMobileInternetDialog, which is reached through the
        // rights query below, reads it.
        mGameTypeIsSimulator = AppUtils.currentGameTypeIsSimulator(gameDetail.gameTypes, gameDetail.gameTypeList);
        //设置云游戏拦截逻辑
        CloudGamePlayManager.andPlayInterceptToAtack(this);
        //提前获取游戏详情
        aheadGetGameInfo(gameDetail.gameId);
        //当前不需要进入排队逻辑
        CloudGamePlayManager.mCurrentCloudGameNeedQueueUp = -1;
        //提前存储一波当前开始玩的游戏id，为当前正在玩的游戏失败后 返回到过度页使用
        GlobalAboutGames.getInstance().playCurrentGameID = gameDetail.gameId;
        //提前获取会员和游戏时长信息
        aheadGetUserVipAndGameRemianInfo(gameDetail,false,null);
    }

    //判断gameType是否为空
    private boolean mGameTypeIsNull(GameDetail gameDetail) {
        // A null detail counts as untyped. Otherwise the game is typed when gameTypes is non-empty
        // or gameTypeList has at least one entry. For example, an empty gameTypes with a
        // one-element list gives false, and an empty gameTypes with a null list gives true.
        if (gameDetail==null){
            return true;
        }
        boolean gameTypeIsNull=TextUtils.isEmpty(gameDetail.gameTypes);
        if (gameDetail.gameTypeList!=null && !gameDetail.gameTypeList.isEmpty()){
            gameTypeIsNull=false;
        }
        return gameTypeIsNull;
    }

    //开始切换
    public void doPlayGameClick(GameDetail gameDetail, boolean isSwitchFromCloudGame) {
        L.e(TAG,"开始进行线切换");
        // Line switch during a running cloud game. The detail's stored cloudGameType becomes the
        // start type directly, skipping the network and server type selection. singleLogic then
        // re-queries rights wherever it would otherwise call setData.
        this.isSwitchFromCloudGame=isSwitchFromCloudGame;
        if (gameDetail == null) {
            return;
        }
        this.gameDetail = gameDetail;
        gameStartType=gameDetail.cloudGameType;
        //单模逻辑
        singleLogic(isSwitchFromCloudGame,gameDetail);
    }

    //登录情况下，处理请求获取游戏详情后的播放逻辑
    private void hasLoginPlayLogic(final GameDetail gameDetail) {
        // Fresh state for a launch from the loading page: the save-status retry is re-armed and
        // any previous start type is discarded before judge4G_Wifi picks a new one.
        requestPortNumber = 0;
        gameStartType = -1;
        judge4G_Wifi(gameDetail);
    }

    //判断4g和wifi状态
    private void judge4G_Wifi(GameDetail gameDetail) {
        // A result of -1 means the game type could not be determined, and the launch is aborted.
        // Any connection that isNetworkUtils.isMobileNetwork does not report as mobile takes the
        // Wi-Fi branch.
        int currentGameType = CloudGamePlayManager.currentGameType(gameDetail);
        if (currentGameType == -1) {
            L.e(TAG, "获取到的游戏类型为未知状态");
            resetPlayState();
            cancelJump();
            return;
        }
        if (!NetworkUtils.isMobileNetwork()) {
           logicForWifi(currentGameType);
        } else {
            logicFor4G(currentGameType);
        }
    }
    /**
     * 从服务器获取当前进入游戏的gameStartype
     *
     */
    private void getStartTypeFromServer() {
        // Asks the server which core a dual-type game should use. For "1" and the arm fallbacks,
        // mCurrentGameSuportX86AndArm records whether type 3 would also be playable, and the
        // launch then commits to type 1. For "3", the launch commits to type 3 when
        // judgeCanPlayByVersion allows it and otherwise falls back to 1. The result continues
        // through showTrafficDialogOrPlay.
        HashMap getType = new HashMap();
        getType.put("gameId", gameDetail.gameId);
        HttpUtil.getInstance().postHandler(UrlPath.GET_GAME_PLAY_TYPE, getType, AddressForGameTypeResponse.class, new HttpCallBack() {
            @Override
            public void success(Object result) {
                if (activityIsDestory()) {
                    return;
                }
                // A null result, or a response without resultData or startType, cancels the
                // launch.
                if (result == null) {
                    //数据异常
                    resetPlayState();
                    cancelJump();
                } else {
                    AddressForGameTypeResponse response = (AddressForGameTypeResponse) result;
                    if (response != null && response.resultData != null && response.resultData.startType != null) {
                        AddressForGameTypeResponse.Data resultData = response.resultData;
                        //保存defaultRoute字段
                        GlobalAboutGames.getInstance().defaultRoute = resultData.defaultRoute;
                        switch (resultData.startType) {
                            case "1":
                                //选择华为arm
                                gameStartType = 3;
                                // gameStartType is set to 3 only so that judgeCanPlayByVersion
                                // evaluates the type-3 rules; its answer goes into the flag and
                                // the type is then fixed at 1. For example, on SDK 26 with
                                // isWebViewCanPlayX86 true the flag becomes true, on SDK 22 it
                                // becomes false, and the launch uses type 1 in both cases.
                                Flags.getInstance().mCurrentGameSuportX86AndArm = judgeCanPlayByVersion();
                                gameStartType = 1;
                                break;
                            case "3":
                                gameStartType = 3;
                                // Example: on SDK 26 with isWebViewCanPlayX86 true the launch
                                // keeps type 3 and the flag becomes true; on SDK 22 it drops to
                                // type 1 and the flag becomes false.
                                if (judgeCanPlayByVersion()) {
                                    gameStartType = 3;
                                    Flags.getInstance().mCurrentGameSuportX86AndArm = true;
                                } else {
                                    gameStartType = 1;
                                    Flags.getInstance().mCurrentGameSuportX86AndArm = false;
                                }
                                break;
                            // Any other startType falls back to gameStartTypeByAppStart. A value
                            // of 1, or any value other than 1 and 3, behaves like startType "1"; a
                            // value of 3 behaves like startType "3".
                            default:
                                //由客户端按启动时记录的类型选择
                                if (GlobalAboutGames.getInstance().gameStartTypeByAppStart == 1) {
                                    gameStartType = 3;
                                    Flags.getInstance().mCurrentGameSuportX86AndArm = judgeCanPlayByVersion();
                                    gameStartType = 1;
                                } else if (GlobalAboutGames.getInstance().gameStartTypeByAppStart == 3) {
                                    //优先x86，系统版本不支持时使用arm
                                    gameStartType = 3;
                                    if (judgeCanPlayByVersion()) {
                                        gameStartType = 3;
                                        Flags.getInstance().mCurrentGameSuportX86AndArm = true;
                                    } else {
                                        gameStartType = 1;
                                        Flags.getInstance().mCurrentGameSuportX86AndArm = false;
                                    }
                                } else {
                                    //默认arm
                                    gameStartType = 3;
                                    Flags.getInstance().mCurrentGameSuportX86AndArm = judgeCanPlayByVersion();
                                    gameStartType = 1;
                                }
                        }
                        showTrafficDialogOrPlay();
                    } else {
                        resetPlayState();
                        cancelJump();
                    }
                }
            }

            @Override
            public void connectFail(String e) {
                // On failure the loading window is hidden, the launch is cancelled, and the error
                // is recorded with the server-type endpoint in both BI and the error log.
                resetPlayState();
                cancelJump();
                new SimpleBIInfo.Creator("playerror", "启动游戏报错")
                        .rese8("启动游戏报错")
                        .rese6("")
                        .reason(e)
                        .rese1(GlobalAboutGames.getInstance().currentRuningGameUUid)
                        .network(GlobalAboutGames.getInstance().mIpContent)
                        .rese9(UrlPath.GET_GAME_PLAY_TYPE)
                        .gameId(gameDetail.gameId)
                        .rese2("" + gameStartType)
                        .rese10("err5")
                        .submit();
                GameErrorLogInfo gameErrorLogInfo = new GameErrorLogInfo("", e, ERROR_PATH);
                GamePlayEventReportUtil.getInstance().reportGameErrorLog(gameErrorLogInfo);
            }

            @Override
            public void fail(String errorMsg, String errorCode) {
                resetPlayState();
                cancelJump();
                new SimpleBIInfo.Creator("playerror", "启动游戏报错")
                        .rese8("启动游戏报错")
                        .rese6("")
                        .reason(errorMsg)
                        .rese1(GlobalAboutGames.getInstance().currentRuningGameUUid)
                        .network(GlobalAboutGames.getInstance().mIpContent)
                        .rese9(UrlPath.GET_GAME_PLAY_TYPE)
                        .gameId(gameDetail.gameId)
                        .rese2("" + gameStartType)
                        .rese10("err5")
                        .submit();
                GameErrorLogInfo gameErrorLogInfo = new GameErrorLogInfo("" + errorCode, errorMsg, ERROR_PATH);
                GamePlayEventReportUtil.getInstance().reportGameErrorLog(gameErrorLogInfo);
            }
        });
    }


    //wifi请求getstartType分支处理
    private void logicForWifi(int currentGameType) {
        //判断不同的情况，直接处理或者查询到getstartType进行处理

        //单模处理
        if (currentGameType!=7){
            // Any type other than 7 launches as a single-type game: the chosen type is the game
            // type itself and the dual-support flag is cleared. Type 7 needs the server to pick
            // the core.
            L.e(TAG,"单款游戏");
            gameStartType=currentGameType;
            Flags.getInstance().mCurrentGameSuportX86AndArm = false;
            //判断系统版本能否播放
            if (!judgeCanPlayByVersion()) {
                L.e("未获取到游戏类型");
                showCouldNotPlayDialog();
                AppUtils.hideLoadingWindow();
                resetPlayState();
                return;
            }
            singleLogic(false,gameDetail);
            return;
        }
        //双模处理
        L.e(TAG,"双款游戏");
        // gameStartType holds 7 only until getStartTypeFromServer replaces it with 1 or 3.
        gameStartType=currentGameType;
        //从服务器获取当前进入游戏的启动类型
        getStartTypeFromServer();
    }

    //4g请求getstartType分支处理
    private void logicFor4G(int currentGameType) {
        // Mobile-data counterpart of logicForWifi. Single types behave the same way, except that
        // mCurrentGameSuportX86AndArm keeps its previous value. Type 7 first goes through the
        // directional-flow check, and its answer arrives in gamePlay.
        if (currentGameType!=7){
            gameStartType=currentGameType;
            if (!judgeCanPlayByVersion()) {
                L.e("未获取到游戏类型");
                showCouldNotPlayDialog();
                AppUtils.hideLoadingWindow();
                return;
            }
            singleLogic(false,gameDetail);
            return;
        }
        DirectionalFlowUtil directionalFlowUtil = new DirectionalFlowUtil().setListener(this);
        directionalFlowUtil.directHandle(2, gameDetail);
    }

    /**
     * 根据当前手机的系统版本，判断是否能玩游戏
     */
    private boolean judgeCanPlayByVersion() {
        // Only types 3 and 5 are restricted: both need SDK 23 or higher, and type 3 also needs
        // isWebViewCanPlayX86. For example, type 5 on SDK 23 gives true, type 3 on SDK 28 with the
        // flag false gives false, and type 1 gives true on any version.
        if (gameStartType == 3 || gameStartType == 5) {
            if (Build.VERSION.SDK_INT < 23) {
                return false;
            } else if (gameStartType == 3) {
                return Flags.getInstance().isWebViewCanPlayX86;
            }
        }
        return true;
    }

    //单模处理
    private void singleLogic(boolean isSwitchFromCloudGame,GameDetail gameDetail) {
        // Continues a launch whose type is already chosen. Type 6 launches at once, and type 5
        // only logs and goes no further. Type 1 on mobile data first checks directional flow.
        // Every other case fetches rights, re-querying them when switching lines.
        L.e(TAG,"-----"+gameStartType);
        if (gameStartType==6||gameStartType==5){
            // h5和模拟器游戏特殊处理
            if (gameStartType==5) {
                L.e(TAG, "simulator------------------------------>游戏");
            } else {
                L.e(TAG, "h5---------------------------------->游戏");
                jumpToActivityOK();
            }
            return;
        }
        if (gameStartType==1){
            if (!NetworkUtils.isMobileNetwork()) {
                // 切换线路时重新获取会员和时长信息
                if (isSwitchFromCloudGame) {
                    aheadGetUserVipAndGameRemianInfo(gameDetail,true,null);
                } else {
                    setData();
                }
            } else {
                //移动网络下判断定向流量
                DirectionalFlowUtil directionalFlowUtil = new DirectionalFlowUtil().setListener(this);
                // The directional-flow result comes back through gamePlay, which sets the tip
                // fields and then continues the launch.
                directionalFlowUtil.directHandle(2, gameDetail);
            }
            return;
        }
        // 切换线路时重新获取会员和时长信息
        if (isSwitchFromCloudGame) {
            aheadGetUserVipAndGameRemianInfo(gameDetail,true,null);
        } else {
            setData();
        }
    }

    /**
     * 系统版本过低，无法播放的提示
     */
    private void showCouldNotPlayDialog() {
        // Shown when judgeCanPlayByVersion rejects the chosen type. Back and outside touches
        // cannot dismiss it, so its single button is the only way on. A BI entry is recorded both
        // when it is shown and when the button is clicked.
        CommonTipDialog dialog = new CommonTipDialog.Builder()
                .setLayoutView(R.layout.pay_result_dialog)
                .setDialogContent(R.id.dialog_content_id, context.getResources().getString(R.string.low_version_tip))
                .setActivity(context)
                .setDialogImgSign(R.id.dialog_img_sign_id, R.mipmap.dialog_sign_tip)
                .setButton1Id(R.id.dialog_button1_id, context.getResources().getString(R.string.yes))
                .build();
        dialog.setmClickListener(buttonId -> {
            new SimpleBIInfo.Creator("lowsystem_0", "系统版本过低提示弹窗")
                    .gameId(gameDetail.gameId)
                    .rese2(String.valueOf(gameStartType))
                    .rese8("点击 系统版本过低提示弹窗-好的按钮")
                    .submit();
            dialog.dismiss();
            // For a launch from the loading page, that page is told through GameStartTipEvent; in
            // every other case the launch is cancelled here.
            if(mIsClickFromGameLoadingAty){
                EventBus.getDefault().post(new GameStartTipEvent());
            } else {
                resetPlayState();
                cancelJump();
            }

        });
        new SimpleBIInfo.Creator("enter", "系统版本过低提示弹窗")
                .gameId(gameDetail.gameId)
                .rese2(String.valueOf(gameStartType))
                .rese8("进入 系统版本过低提示弹窗")
                .submit();
        dialog.show();
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        // Also stores a game record through saveBiInfoForGame_51, using the low-version message as
        // its text.
        CloudGamePlayManager.saveBiInfoForGame_51(gameDetail.gameId, 3, "0", 10, "",
                context.getResources().getString(R.string.low_version_tip));
    }

    /**
     * 重置状态（隐藏加载动画）
     */
    private void resetPlayState() {
        // Only hides the loading window and changes no field, so callers pair it with cancelJump
        // to end a launch.
        AppUtils.hideLoadingWindow();
    }


    //wifi状态或直接播放或者排队后 进入游戏逻辑
    private void showTrafficDialogOrPlay() {
        // When switching lines, rights are re-queried with isStartAgain true, which ends in
        // setData or getLightPlayToken; otherwise setData runs at once.
        if (isSwitchFromCloudGame){
            aheadGetUserVipAndGameRemianInfo(gameDetail,true,null);
        } else {
            setData();
        }
    }

    //定向流量判断结果回调，设置提示样式后启动游戏
    @Override
    public void gamePlay(boolean isWifiBackType, int is_show, int gameStyle) {
        // Callback from DirectionalFlowUtil.directHandle. For a one-type game with isWifiBackType
        // true, gameStyle maps to tipStyle/tipType: 0 gives 1/2, 1 gives 2/3 and sets the toast
        // flag, 3 gives 1/1, and anything else gives 0/0. The launch then continues. A two-type
        // game either asks the server for the core or, when switching, continues with the current
        // type. A list of any other size ends the call with no further step.
        if (gameDetail == null || gameDetail.gameTypeList == null) {
            resetPlayState();
            cancelJump();
            return;
        }
        int gameTpyeSize = gameDetail.gameTypeList.size();
        if (gameTpyeSize == 1) {
            if (isWifiBackType) {
                if (gameStyle == 0) {
                    gameDetail.tipStyle = 1;
                    gameDetail.tipType = 2;
                } else if (gameStyle == 1) {
                    Flags.getInstance().isFirectionalFlowToast = true;
                    gameDetail.tipStyle = 2;
                    gameDetail.tipType = 3;
                } else if (gameStyle == 3) {
                    gameDetail.tipStyle = 1;
                    gameDetail.tipType = 1;
                } else {
                    gameDetail.tipStyle = 0;
                    gameDetail.tipType = 0;
                }
            }
            showTrafficDialogOrPlay();
        } else if (gameTpyeSize == 2) {
            if (!isSwitchFromCloudGame){
                if (isWifiBackType) {
                    // For a two-type game the style-2 tip is applied only while
                    // isFirectionalFlowToast is still false, so it is set once until something
                    // clears that flag. Here, gameStyle 100 counts the same as 1.
                    if (gameStyle == 1||gameStyle == 100) {
                        if (!Flags.getInstance().isFirectionalFlowToast) {
                            Flags.getInstance().isFirectionalFlowToast = true;
                            gameDetail.tipStyle = 2;
                            gameDetail.tipType = 3;
                        }
                    } else if (gameStyle == 0) {
                        //展示默认toast
                        gameDetail.tipStyle = 1;
                        gameDetail.tipType = 2;
                    } else if (gameStyle == 3) {
                        gameDetail.tipStyle = 1;
                        gameDetail.tipType = 1;
                    }
                    // Same probe as in getStartTypeFromServer: type 3 is tested only to fill
                    // mCurrentGameSuportX86AndArm, then type 1 is set as the default until the
                    // server's answer overrides it.
                    gameStartType = 3;
                    Flags.getInstance().mCurrentGameSuportX86AndArm = judgeCanPlayByVersion();
                    gameStartType = 1;
                    //从服务器获取启动类型
                    getStartTypeFromServer();
                    return;
                }
                gameStartType = 3;
                Flags.getInstance().mCurrentGameSuportX86AndArm = judgeCanPlayByVersion();
                gameStartType = 1;
                //从服务器获取启动类型
                getStartTypeFromServer();
                return;
            }
            // Switching keeps the type given by the switch call, and the style-2 tip applies only
            // when that type is 1.
            if (isWifiBackType) {
                if (gameStyle == 1) {
                    if (gameStartType == 1) {
                        if (!Flags.getInstance().isFirectionalFlowToast) {
                            Flags.getInstance().isFirectionalFlowToast = true;
                            gameDetail.tipStyle = 2;
                            gameDetail.tipType = 3;
                        }
                    }
                } else if (gameStyle == 0) {
                    //展示默认toast
                    gameDetail.tipStyle = 1;
                    gameDetail.tipType = 2;
                } else if (gameStyle == 3) {
                    gameDetail.tipStyle = 1;
                    gameDetail.tipType = 1;
                }
            }
            showTrafficDialogOrPlay();
        }
    }

    @Override
    public void videoPlay(boolean isWifiBack, int is_show, int gameStyle) {

    }
    /**
     * 通过http请求 查询用户特权及游戏类型
     */
    private void setData() {
        // Queries the user's rights for this game. The user is marked as a member (MemberType 2,
        // playType 0) when judgeCurrentGamePlayType returns 101, and as a trial user (MemberType
        // 1, playType 1) otherwise. The chosen gameStartType is stored in the detail before
        // queryArchive continues.
        Map<String, Object> params = new HashMap<>();
        params.put("gameId", gameDetail.gameId);
        HttpUtil.getInstance().postHandler("member/memberights/v1.0.0.9/queryUnLoginUserRights", params, UserVipInfoBeen.class, new HttpCallBack() {
            @Override
            public void success(Object result) {
                // Every empty or unexpected answer cancels, and no retry is attempted.
                if (result == null) {
                    cancelJump();
                    resetPlayState();
                    return;
                }
                if (result instanceof UserVipInfoBeen) {
                    UserVipInfoBeen userVipInfoBeen = (UserVipInfoBeen) result;
                    if (userVipInfoBeen.resultData == null) {
                        cancelJump();
                        resetPlayState();
                        return;
                    }
                    // A missing memberRights is replaced with an empty one so that the MemberType
                    // writes below cannot hit null.
                    if (((UserVipInfoBeen.ResultDataBean) userVipInfoBeen.resultData).memberRights == null) {
                        //防范产品数据异常
                        ((UserVipInfoBeen.ResultDataBean) userVipInfoBeen.resultData).memberRights = new UserVipInfoBeen.ResultDataBean.MemberRightsBean();
                    }
                    mMemberRightsBean = userVipInfoBeen.resultData;
                    if (CloudGamePlayManager.judgeCurrentGamePlayType(gameDetail, mMemberRightsBean) == 101) {
                        L.e(TAG, "当前用户为vip用户");
                        mMemberRightsBean.memberRights.MemberType = 2;
                        gameDetail.playType = 0;
                    } else {
                        L.e(TAG, "当前用户为试玩用户");
                        mMemberRightsBean.memberRights.MemberType = 1;
                        gameDetail.playType = 1;
                    }
                    //存储当前进入游戏的游戏类型
                    gameDetail.cloudGameType = gameStartType;
                    //开启业务逻辑
                    queryArchive();
                } else {
                    cancelJump();
                    resetPlayState();
                }
            }

            @Override
            public void connectFail(String e) {
                cancelJump();
                resetPlayState();
            }

            @Override
            public void fail(String errorMsg, String errorCode) {
                cancelJump();
                resetPlayState();
            }
        });
    }

    /**
     * 根据存档接口返回判断游戏启动/存档中/异常
     */
    private void queryArchive() {
        //h5、模拟器及轻游戏直接拉起
        if (gameStartType == 6||gameStartType == 8||gameStartType == 5) {
            // Types 6, 8 and 5 skip the save check and launch at once, and type 4 sets load
            // globals first. Any other type waits 500 ms and then queries the save status.
            resetPlayState();
            jumpToActivityOK();
            return;
        }
        if (gameStartType == 4) {
            reportAndGetGameStartType();
            return;
        }
        if (handler!=null){
            // The activity is checked again after the delay because it may have finished during
            // the wait.
            handler.postDelayed(() -> {
                if (activityIsDestory()) {
                    return;
                }
                queryX86OrArmGameSavingStatus();
            }, 500);
        }else {
            queryX86OrArmGameSavingStatus();
        }
    }

    /**
     * 设置加载类型，并拉起游戏
     */
    private void reportAndGetGameStartType() {
        // Type 4 sets loadType "1" and beforeType 0 in GlobalAboutGames before the jump, so
        // later readers of those fields see them.
        L.e(TAG, "当前木鸡游戏包名 ：" + gameDetail.packageName);
        GlobalAboutGames.getInstance().loadType = "1";
        GlobalAboutGames.getInstance().beforeType = 0;
        resetPlayState();
        jumpToActivityOK();
    }

    /**
     * 网络请求
     * 查询x86或者arm的游戏存档状态
     */
    private void queryX86OrArmGameSavingStatus() {
        // Builds a signed save-status request. gameId carries the package name, source depends on
        // whether the type is 1 or 3 and stays unset for other types, and uid is filled only when
        // user info is available.
        CloudGameStatusBean cloudGameStatusBean = new CloudGameStatusBean();
        cloudGameStatusBean.bid = "BID_PLACEHOLDER";
        cloudGameStatusBean.gameId = gameDetail.packageName;
        if (gameStartType == 1) {
            cloudGameStatusBean.source = "HM";
        } else if (gameStartType == 3) {
            cloudGameStatusBean.source = "ZY";
        }
        L.e(TAG,"-------"+cloudGameStatusBean.source);
        cloudGameStatusBean.timestamp = String.valueOf(System.currentTimeMillis());
        if (MiguSdkUtils.getInstance().getUserInfo() != null) {
            cloudGameStatusBean.uid = MiguSdkUtils.getInstance().getUserInfo().getUserId();
        }
        // The token is the value AppUtils.getMd5FromString returns for bid, uid, gameId, source
        // and timestamp joined by '|'. A missing uid or source enters that string as "null"
        // through Java string concatenation.
        String token = cloudGameStatusBean.bid + "|" + cloudGameStatusBean.uid + "|" + cloudGameStatusBean.gameId + "|" + cloudGameStatusBean.source + "|" + cloudGameStatusBean.timestamp;
        cloudGameStatusBean.token = AppUtils.getMd5FromString(token);
        HttpUtil.getInstance().postForCloudGameStatus(cloudGameStatusBean, CloudGameStatusResponse.class, new CloudGameQueryStatusCallBack() {
            @Override
            public void success(Object result) {
                if (activityIsDestory()) {
                    return;
                }
                CloudGameStatusResponse cloudGameStatusResponse = (CloudGameStatusResponse) result;
                if (cloudGameStatusResponse == null) {
                    resetPlayState();
                    cancelJump();
                    return;
                }
                // Codes in the first group get one retry after 500 ms and then end with a 'saving'
                // toast. The second group launches the game. Any other code is logged and cancels.
                switch (cloudGameStatusResponse.resCode) {
                    //异常态
                    case "000001":
                    case "000005":
                    case "000006":
                    case "000007":
                    case "000009":
                    case "000011":
                        if (requestPortNumber == 0) {
                            // requestPortNumber is set to 1 inside the delayed task, before the
                            // activity check, so the retry counts as used even if the screen
                            // closed in between.
                            handler.postDelayed(() -> {
                                requestPortNumber = 1;
                                if (activityIsDestory()) {
                                    return;
                                }
                                queryX86OrArmGameSavingStatus();
                            }, 500);
                        } else {
                            ToastUtils.showShort(R.string.saving);
                            new SimpleBIInfo.Creator("playerror", "启动游戏报错")
                                    .rese8("启动游戏报错")
                                    .rese6("")
                                    .reason("游戏正在存档中")
                                    .gameId(gameDetail.gameId)
                                    .rese1(GlobalAboutGames.getInstance().currentRuningGameUUid)
                                    .network(GlobalAboutGames.getInstance().mIpContent)
                                    .rese2("" + gameStartType)
                                    .rese9("https://archive.cloudplay.example:2443/gameArchive/v1/archiveStatus")
                                    .rese10("err5")
                                    .submit();
                            resetPlayState();
                            cancelJump();
                        }
                        break;
                    //拉起状态
                    case "000010":
                    case "000002":
                        resetPlayState();
                        //可以恢复存档或者直接拉起游戏
                        jumpToActivityOK();
                        break;
                    default:
                        // Unknown codes go to the error log together with the server's code and
                        // message.
                        GameErrorLogInfo gameErrorLogInfo = new GameErrorLogInfo(cloudGameStatusResponse.resCode, cloudGameStatusResponse.resMessage, ERROR_PATH);
                        GamePlayEventReportUtil.getInstance().reportGameErrorLog(gameErrorLogInfo);
                        resetPlayState();
                        cancelJump();
                }

            }

            @Override
            public void connectFail(String error) {
                // Both failure callbacks write the BI and error-log entries first and then cancel;
                // fail also shows the 'saving' toast.
                new SimpleBIInfo.Creator("playerror", "启动游戏报错")
                        .rese8("启动游戏报错")
                        .rese6("")
                        .reason(error)
                        .rese9("https://archive.cloudplay.example:2443/gameArchive/v1/archiveStatus")
                        .gameId(gameDetail.gameId)
                        .rese1(GlobalAboutGames.getInstance().currentRuningGameUUid)
                        .network(GlobalAboutGames.getInstance().mIpContent)
                        .rese2("" + gameStartType)
                        .rese10("err5")
                        .submit();
                GameErrorLogInfo gameErrorLogInfo = new GameErrorLogInfo("", error, ERROR_PATH);
                GamePlayEventReportUtil.getInstance().reportGameErrorLog(gameErrorLogInfo);
                resetPlayState();
                cancelJump();
            }

            @Override
            public void fail(String errorMsg, String errorCode) {
                new SimpleBIInfo.Creator("playerror", "启动游戏报错")
                        .rese8("启动游戏报错")
                        .rese6("")
                        .reason(errorMsg)
                        .rese1(GlobalAboutGames.getInstance().currentRuningGameUUid)
                        .network(GlobalAboutGames.getInstance().mIpContent)
                        .rese9("https://archive.cloudplay.example:2443/gameArchive/v1/archiveStatus")
                        .gameId(gameDetail.gameId)
                        .rese2("" + gameStartType)
                        .rese10("err5")
                        .submit();
                ToastUtils.showShort(R.string.saving);
                GameErrorLogInfo gameErrorLogInfo = new GameErrorLogInfo("" + errorCode, errorMsg, ERROR_PATH);
                GamePlayEventReportUtil.getInstance().reportGameErrorLog(gameErrorLogInfo);
                resetPlayState();
                cancelJump();
            }
        });
    }

    //恢复存档返回
    @Override
    public void orgUserId(String mapUserId) {
        // Called through SimulatorReadInterface. The mapped user id is stored globally as
        // casuallyUserId before launching.
        GlobalAboutGames.getInstance().casuallyUserId = mapUserId;
        resetPlayState();
        jumpToActivityOK();
    }

    @Override
    public void getDataFailed(int which) {
        resetPlayState();
        cancelJump();
    }

    @Override
    public void readSucessHasDoc() {
        // The game launches the same way whether or not a saved document was found.
        jumpToActivityOK();
    }

    @Override
    public void readSucessNoDoc() {
        jumpToActivityOK();
    }

    @Override
    public void readFail() {
        // A read failure cancels and shows the same 'saving' toast used for save-status failures.
        resetPlayState();
        cancelJump();
        ToastUtils.showShort(context.getString(R.string.saving));
    }

    @Override
    public void readFailedByNetwork() {
        resetPlayState();
        cancelJump();
    }

    private void cancelJump(int... cancelTypes) {
        // Ends the launch by calling the listener's cancelPlay, unless the activity is finishing
        // or destroyed. It does not hide the loading window; callers do that with resetPlayState.
        if (activityIsDestory()) {
            return;
        }
        if (listener != null) {
            L.e(TAG,"请求失败");
            listener.cancelPlay();
        }
    }

    /**
     * 拉起游戏页面，或回调给过渡页面去启动
     */
    private void jumpToActivityOK() {
        // Final step of every successful path. It records the chosen type both in the detail and
        // globally, and clears tipStyle for any type other than 1. A fresh click starts
        // CloudGameAnimActivity directly; a switch or a loading-page launch passes the detail and
        // rights to the listener instead.
        if (activityIsDestory())
            return;
        L.e(TAG, "可以正常拉起游戏");
        resetPlayState();
        if (gameStartType != 1) {
            gameDetail.tipStyle = 0;
        }
        //存储当前进入游戏类型到gameDetail
        gameDetail.cloudGameType=gameStartType;
        //存储当前进入游戏的类型
        GlobalAboutGames.getInstance().gameStartType = gameStartType;
        if (!isSwitchFromCloudGame&&mIsClickFromGameLoadingAty==false){
            Bundle bundle = CloudGamePlayManager.setBundle(gameDetail, mMemberRightsBean, 4, 0, "gameSimcuitor");
            Intent intent = new Intent(context, CloudGameAnimActivity.class);
            intent.putExtra("bundle", bundle);
            context.startActivity(intent);
            // overridePendingTransition exists only on Activity, so any other context keeps the
            // default transition.
            if (context instanceof Activity) {
                ((Activity) context)
                        .overridePendingTransition(R.anim.migu_anim_activity_in1, R.anim.migu_anim_activity_out1);
            }
        } else {
            L.e(TAG, "------------回调给过度页面去启动");
            // For a one-type game the dual-support flag is cleared before the hand-off.
            if (gameDetail.gameTypeList.size() == 1) {
                Flags.getInstance().mCurrentGameSuportX86AndArm = false;
            }
            if (listener != null) {
                listener.jumpToPlayActivity(gameDetail, mMemberRightsBean);
            }
        }
    }

    /**
     * 判断是否展示手机流量网络提示框
     */
    private void judgeIsShowMobileInternetDialog() {
        // The mobile-data prompt appears only when the game is not a simulator, the connection is
        // mobile, and both isNotWifiTip and isFirstToastPlay are true. In every other case the
        // game starts directly.
        if (mGameTypeIsSimulator || !NetworkUtils.isMobileNetwork() || !Flags.getInstance().isNotWifiTip || !Flags.getInstance().isFirstToastPlay) {
            canNormalStartGame();
            return;
        }
        CommonTipDialog dialog = new CommonTipDialog.Builder()
                .setLayoutView(R.layout.dialog_double_btntip_layout)
                .setActivity(context)
                .setDialogImgSign(R.id.dialog_img_sign_id, R.mipmap.dialog_sign_tip)
                .setButton1Id(R.id.dialog_button1_id, context.getString(R.string.no))
                .setButton2Id(R.id.dialog_button2_id, context.getString(R.string.continue_click))
                .setDialogContent(R.id.dialog_content_id, "您当前非wifi网络\n请注意流量消耗~")
                .build();
        // The loading window is hidden first so that it does not cover the prompt.
        resetPlayState();
        dialog.show();
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setmClickListener(clickedButton -> {
            dialog.dismiss();
            // Button 1 cancels but leaves isFirstToastPlay true, so the prompt returns on the next
            // launch. The other button clears both flags, so later launches skip the prompt and
            // start at once.
            if (clickedButton == 1) {
                Flags.getInstance().isFirstToastPlay = true;
                resetPlayState();
                cancelJump();
            } else {
                Flags.getInstance().isFirstToastPlay = false;
                Flags.getInstance().isNotWifiTip = false;
                canNormalStartGame();
            }
        });
    }

    private void canNormalStartGame() {
        // Starts the play screen directly with the current detail and rights; unlike
        // jumpToActivityOK, it passes setBundle no extra tag.
        Bundle bundle = CloudGamePlayManager.setBundle(gameDetail, mMemberRightsBean, 4, 0);
        Intent intent = new Intent(context, CloudGameAnimActivity.class);
        intent.putExtra("bundle", bundle);
        context.startActivity(intent);
        if (context instanceof Activity) {
            ((Activity) context)
                    .overridePendingTransition(R.anim.migu_anim_activity_in1, R.anim.migu_anim_activity_out1);
        }
    }

    /**
     * Fetches the play token for a type-8 game, computing isTry the same way as getGameDetail.
     * With isStartAgain true, the token and user id are written into the current detail and the
     * game launches; otherwise they are passed on so the detail can be fetched first.
     */
    private void getLightPlayToken(final boolean isStartAgain, final String gameId) {
        Map<String, Object> params = new HashMap<>();
        boolean showPreview = false;
        if (mMemberRightsBean.memberRights.MemberType == 1) {
            int userType = gameDetail.memberGameLevel;
            if (userType == 0 || userType == 1) {
                showPreview = false;
            } else {
                showPreview = true;
            }
        }
        int isTry = showPreview ? 1 : 0;
        params.put("gameId", gameId);
        params.put("isTry", isTry);
        HttpUtil.getInstance().postHandler("member/userLp/v1.0.0.6/getUserToken", params, LightPlayTokenInfo.class, new HttpCallBack() {
            @Override
            public void success(Object result) {
                if (activityIsDestory()) {
                    return;
                }
                // Without a context nothing can be shown or started, so the launch is cancelled.
                if (context == null) {
                    cancelJump();
                    resetPlayState();
                    return;
                }
                if (result instanceof LightPlayTokenInfo) {
                    LightPlayTokenInfo lightPlayTokenInfo = (LightPlayTokenInfo) result;
                    if (lightPlayTokenInfo.resultData == null) {
                        cancelJump();
                        resetPlayState();
                        return;
                    }
                    String token = ((LightPlayTokenInfo.Data) lightPlayTokenInfo.resultData).token;
                    String userIdPL = ((LightPlayTokenInfo.Data) lightPlayTokenInfo.resultData).userIdPL;
                    // Both the token and the user id must be non-empty; if either is missing, the
                    // launch is cancelled.
                    if (TextUtils.isEmpty(token) || TextUtils.isEmpty(userIdPL)) {
                        cancelJump();
                        resetPlayState();
                        return;
                    }
                    if (isStartAgain) {
                        if (gameDetail == null) {
                            cancelJump();
                            return;
                        }
                        gameDetail.mToken = token;
                        gameDetail.userIdForLightPlay = userIdPL;
                        jumpToActivityOK();
                    } else {
                        getUserVipInfoForLightPlay(gameId, token, userIdPL);
                    }
                }
            }

            @Override
            public void connectFail(String e) {
                L.e(TAG, "获取token失败" + e);
                cancelJump();
                resetPlayState();
            }

            @Override
            public void fail(String errorMsg, String errorCode) {
                L.e(TAG, "获取token失败" + errorMsg + errorCode);
                if (activityIsDestory()) {
                    return;
                }
                // For this one error code a dialog that cannot be dismissed is shown, and its
                // button posts NeedFinishCurrentRuningGame. On this path the launch is neither
                // cancelled nor is the loading window hidden.
                if (TextUtils.equals(errorCode, "030066")) {
                    CommonTipDialog commonTipDialog = new CommonTipDialog.Builder()
                            .setDialogContent(R.id.dialog_content_id, "游戏服务器已满，\n请稍后再试")
                            .setDialogImgSign(R.id.dialog_img_sign_id, R.mipmap.dialog_sign_tip)
                            .setLayoutView(R.layout.pay_result_dialog)
                            .setButton1Id(R.id.dialog_button1_id, "我知道了")
                            .setActivity(context)
                            .build();
                    commonTipDialog.setCancelable(false);
                    commonTipDialog.setCanceledOnTouchOutside(false);
                    commonTipDialog.show();
                    commonTipDialog.setmClickListener(buttonId -> {
                        EventBus.getDefault().post(new NeedFinishCurrentRuningGame());
                    });
                } else {
                    cancelJump();
                    resetPlayState();
                }
            }
        });
    }

    /**
     * 显示会员等级不足或时长不足弹框
     * @param mContentMessage 弹框内容
     * @param mBtomBtnText 右侧按钮文字
     */
    private void showTipDialog(String mContentMessage, String mBtomBtnText, int messageType) {
        // Shows the two-button dialog for a low member level or short play time, first dismissing
        // any such dialog still on screen. messageType selects the BI events: 102 to 104 share one
        // set, 105 and 106 each have their own, and other values post none.
        if (activityIsDestory()){
            return;
        }
        if (mTipdialog!=null&&mTipdialog.isShowing()){
            mTipdialog.dismiss();
        }
        switch (messageType){
            case 102:
            case 103:
            case 104:
                new SimpleBIInfo.Creator("memberclasslow_0", "会员等级不足弹窗")
                        .rese8("点击 会员等级不足弹窗-开通会员")
                        .submit();
                break;
            case 105:
                new SimpleBIInfo.Creator("timeoutpacket_0", "游戏时长不足弹窗（引导时长包）")
                        .rese8("进入 游戏时长不足弹窗（引导时长包）")
                        .submit();
                break;
            case 106:
                new SimpleBIInfo.Creator("timeoutmember_0", "游戏时长不足弹窗（引导会员）")
                        .rese8("进入 游戏时长不足弹窗（引导会员）")
                        .submit();
                break;
        }
        // Button 1 is the cancel button; button 2 shows mBtomBtnText.
        mTipdialog = new CommonTipDialog.Builder()
                        .setLayoutView(R.layout.dialog_double_btntip_layout)
                        .setActivity(context)
                        .setDialogImgSign(R.id.dialog_img_sign_id, R.mipmap.dialog_sign_tip)
                        .setButton1Id(R.id.dialog_button1_id, "再想想")
                        .setButton2Id(R.id.dialog_button2_id, mBtomBtnText)
                        .setDialogContent(R.id.dialog_content_id, mContentMessage)
                        .build();
        mTipdialog.show();
        mTipdialog.setCanceledOnTouchOutside(false);
        mTipdialog.setCancelable(false);
        int messageTye=messageType;
        // Button 1 records a cancel event. The other button records its own event, then type 109
        // opens a web page through ACTION_VIEW and every other type opens the member page. Outside
        // a switch the launch is cancelled either way; during a switch NeedFinishCurrentRuningGame
        // is posted after either button.
        mTipdialog.setmClickListener(clickedButton -> {
            if (clickedButton == 1) {
                switch (messageTye){
                    case 102:
                    case 103:
                    case 104:
                        new SimpleBIInfo.Creator("memberclasslow_1", "会员等级不足弹窗")
                                .rese8("点击 会员等级不足弹窗-取消")
                                .submit();
                        break;
                    case 105:
                        new SimpleBIInfo.Creator("timeoutpacket_1", "游戏时长不足弹窗（引导时长包）")
                                .rese8("点击 游戏时长不足弹窗（引导时长包）-取消")
                                .submit();
                        break;
                    case 106:
                        new SimpleBIInfo.Creator("timeoutmember_1", "游戏时长不足弹窗（引导会员）")
                                .rese8("点击 游戏时长不足弹窗（引导会员）-取消")
                                .submit();
                        break;
                }
                mTipdialog.dismiss();
                if (!isSwitchFromCloudGame) {
                    cancelJump();
                    resetPlayState();
                }
            } else {
                switch (messageTye){
                    case 102:
                    case 103:
                    case 104:
                        new SimpleBIInfo.Creator("memberclasslow_2", "会员等级不足弹窗")
                                .rese8("点击 会员等级不足弹窗-开通会员")
                                .submit();
                        break;
                    case 105:
                        new SimpleBIInfo.Creator("timeoutpacket_2", "游戏时长不足弹窗（引导时长包）")
                                .rese8("点击 游戏时长不足弹窗（引导时长包）-购买时长")
                                .submit();
                        break;
                    case 106:
                        new SimpleBIInfo.Creator("timeoutmember_2", "游戏时长不足弹窗（引导会员）")
                                .rese8("点击 游戏时长不足弹窗（引导会员）-开通会员")
                                .submit();
                        break;
                }
                mTipdialog.dismiss();
                Bundle bundle = new Bundle();
                if (messageTye==109){
                    Uri uri = Uri.parse("http://www.cloudplay.example/h5/cloudgame/appdownload/appDownload.html");
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    context.startActivity(intent);
                } else {
                    CloudGamePlayManager.jumpVipActivity(context,bundle,gameDetail, mMemberRightsBean);
                }
                if (!isSwitchFromCloudGame) {
                    cancelJump();
                    resetPlayState();
                }
            }
            if (isSwitchFromCloudGame) {
                EventBus.getDefault().post(new NeedFinishCurrentRuningGame());
            }
        });
    }

    /**
     * 获取轻游戏的游戏详情
     */
    private void getUserVipInfoForLightPlay(String gameId, String token, String userIdPL) {
        // Only forwards to getGameDetailsForLightPlay; no rights query happens here.
        getGameDetailsForLightPlay(gameId, token, userIdPL);
    }

    private void getGameDetailsForLightPlay(final String gameId, final String token, final String userIdPL) {
        Map<String, Object> params = new HashMap<>();
        boolean showPreview = false;
        if (mMemberRightsBean.memberRights.MemberType == 1) {
            int userType = gameDetail.memberGameLevel;
            if (userType == 0 || userType == 1) {
                showPreview = false;
            } else {
                showPreview = true;
            }
        }
        int isTry = showPreview ? 1 : 0;
        params.put("gameId", gameId);
        params.put("isTry", isTry);
        HttpUtil.getInstance().postHandler("game/lightPlayGame/v9.2.1/start", params, StartPlayBean.class, new HttpCallBack() {
            @Override
            public void success(Object result) {
                if (activityIsDestory()) {
                    return;
                }
                // The loading window is hidden before the result is examined, so it is gone on
                // both the success path and the null path.
                resetPlayState();
                StartPlayBean bean = (StartPlayBean) result;
                if (bean == null || bean.resultData == null) {
                    cancelJump();
                    return;
                }
                // The server's detail replaces the stored one, so the token and user id from
                // getLightPlayToken are copied onto it, together with type 8, before launching.
                gameDetail = bean.resultData;
                gameDetail.mToken = token;
                gameDetail.cloudGameType = 8;
                gameDetail.userIdForLightPlay = userIdPL;
                gameStartType = 8;
                L.e(TAG, "游戏Id" + gameDetail.gameIdPL + "用户uid" + gameDetail.userIdForLightPlay);
                jumpToActivityOK();
            }

            @Override
            public void connectFail(String e) {
                if (activityIsDestory()) {
                    return;
                }
                GameErrorLogInfo gameErrorLogInfo = new GameErrorLogInfo("", e, ERROR_PATH);
                GamePlayEventReportUtil.getInstance().reportGameErrorLog(gameErrorLogInfo);
                cancelJump();
                resetPlayState();
                new SimpleBIInfo.Creator("playerror", "启动游戏报错")
                        .rese8("启动游戏报错")
                        .rese6("")
                        .reason(e)
                        .rese1(GlobalAboutGames.getInstance().currentRuningGameUUid)
                        .network(GlobalAboutGames.getInstance().mIpContent)
                        .rese9("game/lightPlayGame/v9.2.1/start")
                        .gameId(gameId)
                        .rese2("" + gameStartType)
                        .rese10("err5")
                        .submit();
            }

            @Override
            public void fail(String errorMsg, String errorCode) {
                if (activityIsDestory()) {
                    return;
                }
                GameErrorLogInfo gameErrorLogInfo = new GameErrorLogInfo("" + errorCode, errorMsg, ERROR_PATH);
                GamePlayEventReportUtil.getInstance().reportGameErrorLog(gameErrorLogInfo);
                cancelJump();
                resetPlayState();
                new SimpleBIInfo.Creator("playerror", "启动游戏报错")
                        .rese8("启动游戏报错")
                        .rese6("")
                        .reason(errorMsg)
                        .rese1(GlobalAboutGames.getInstance().currentRuningGameUUid)
                        .network(GlobalAboutGames.getInstance().mIpContent)
                        .rese9("game/lightPlayGame/v9.2.1/start")
                        .gameId(gameId)
                        .rese2("" + gameStartType)
                        .rese10("err5")
                        .submit();
            }
        });
    }

    /**
     * 判断当前activity是否是销毁状态
     * @return activity正在结束或已销毁时为true
     */
    private boolean activityIsDestory(){
        // A null context, or one that is not an Activity, counts as alive. For an Activity,
        // isDestroyed is consulted only above API 17; at or below that level isFinishing decides
        // alone.
        if (context==null){
            return false;
        }
        if(context instanceof Activity){
            Activity activity=(Activity) context;
            if (Build.VERSION.SDK_INT>17){
                return activity.isFinishing()||activity.isDestroyed();
            } else {
                return activity.isFinishing();
            }
        }
        return false;
    }

    public void aheadGetGameInfo(final String gameId) {
        // The global detail is cleared before the request so that the previous game's detail is
        // not left in place while this one is in flight; a failure leaves it null.
        GlobalAboutGames.getInstance().mGameDetail = null;
        Map<String, Object> params = new HashMap<>();
        params.put("gameId", gameId);
        HttpUtil.getInstance().postHandler("game/lightPlayGame/v9.2.1/start", params, StartPlayBean.class, new HttpCallBack() {
            @Override
            public void success(Object result) {
                L.e(TAG, "提前获取游戏详情成功");
                StartPlayBean bean = (StartPlayBean) result;
                // Stores the response's detail globally and passes it to
                // aheadGameDetailSuccessListener when one is set.
                GlobalAboutGames.getInstance().mGameDetail = bean.resultData;
                if (aheadGameDetailSuccessListener != null) {
                    aheadGameDetailSuccessListener.getSuccessGameDetail(bean.resultData);
                }
            }

            @Override
            public void connectFail(String e) {
                GlobalAboutGames.getInstance().mGameDetail = null;
            }

            @Override
            public void fail(String errorMsg, String errorCode) {
                GlobalAboutGames.getInstance().mGameDetail = null;
            }
        });
    }

    public void aheadGetUserVipAndGameRemianInfo(GameDetail gameDetail, boolean isStartAgain, CanNormalStartGameListener listener, boolean isSwitchFromCloudGame) {
        // Public entry point for a caller that supplies its own detail, switch flag and listener.
        // The fields are set first because the private overload's callbacks read
        // isSwitchFromCloudGame and later steps read gameDetail.
        this.gameDetail = gameDetail;
        this.isSwitchFromCloudGame = isSwitchFromCloudGame;
        aheadGetUserVipAndGameRemianInfo(gameDetail, isStartAgain, listener);
    }

    private void aheadGetUserVipAndGameRemianInfo(GameDetail gameDetail, final boolean isStartAgain, final CanNormalStartGameListener listener) {
        // The game type is computed before the request, so the type-8 check in the callbacks uses
        // the detail passed in.
        int gameType = CloudGamePlayManager.currentGameType(gameDetail);
        Map<String, Object> params = new HashMap<>();
        params.put("gameId", gameDetail.gameId);
        // Queries rights together with remaining play time, then branches on
        // judgeCurrentGamePlayType. 1001 shows an out-of-time dialog that only offers buying. 1002
        // warns that less than 15 minutes remain but lets the user continue. 1003 continues at
        // once. Any other result does nothing further.
        HttpUtil.getInstance().postHandler("member/memberights/v1.0.1.5/queryMemberRightsAndTime", params, UserVipInfoBeen.class, new HttpCallBack() {
            @Override
            public void success(Object result) {
                resetPlayState();
                if (result == null) {
                    // Failures pass 7 to cancelJump during a line switch and 10 otherwise, then
                    // hide the loading window.
                    if (isSwitchFromCloudGame) {
                        cancelJump(7);
                    } else {
                        cancelJump(10);
                    }
                    resetPlayState();
                    return;
                }
                if (result instanceof UserVipInfoBeen) {
                    UserVipInfoBeen userVipInfoBeen = (UserVipInfoBeen) result;
                    if (userVipInfoBeen.resultData == null) {
                        if (isSwitchFromCloudGame) {
                            cancelJump(7);
                        } else {
                            cancelJump(10);
                        }
                        resetPlayState();
                        return;
                    }
                    // Same guard as in setData: an empty memberRights stands in for a missing one.
                    if (((UserVipInfoBeen.ResultDataBean) userVipInfoBeen.resultData).memberRights == null) {
                        //防范产品数据异常
                        ((UserVipInfoBeen.ResultDataBean) userVipInfoBeen.resultData).memberRights = new UserVipInfoBeen.ResultDataBean.MemberRightsBean();
                    }
                    mMemberRightsBean = userVipInfoBeen.resultData;

                    int judgeCurrentGamePlayType = CloudGamePlayManager.judgeCurrentGamePlayType(gameDetail, mMemberRightsBean);
                    L.e(TAG, "当前玩游戏的类型----------------------->" + judgeCurrentGamePlayType);
                    if (judgeCurrentGamePlayType == 1001) {
                        VrTipDialog vrTipDialog = new VrTipDialog(context, "剩余游戏时长已用完", "我知道了", "订购");
                        vrTipDialog.show();
                        // The first button does nothing and the second opens BuyDialog, so the
                        // launch stops here either way.
                        vrTipDialog.setDoubleCallback(new VrTipDialog.DoubleBtnCallback() {
                            @Override
                            public void firstBtnClick() {

                            }

                            @Override
                            public void secondBtnClick() {
                                new BuyDialog(context).show();
                            }
                        });
                    } else if (judgeCurrentGamePlayType == 1002) {
                        VrTipDialog vrTipDialog = new VrTipDialog(context, "剩余游戏时长不足15分钟", "继续游戏", "订购");
                        vrTipDialog.show();
                        vrTipDialog.setDoubleCallback(new VrTipDialog.DoubleBtnCallback() {
                            @Override
                            public void firstBtnClick() {
                                // Continuing: a switch with a listener gets canNormalStart. A
                                // first check (isStartAgain false) goes to the mobile-data prompt.
                                // A repeat check fetches a new token for type 8, or calls setData
                                // for any other type.
                                if (listener != null && isSwitchFromCloudGame) {
                                    listener.canNormalStart(mMemberRightsBean);
                                } else {
                                    if (!isStartAgain) {
                                        judgeIsShowMobileInternetDialog();
                                    } else {
                                        if (gameType == 8) {
                                            getLightPlayToken(true, gameDetail.gameId);
                                        } else {
                                            setData();
                                        }
                                    }
                                }
                            }

                            @Override
                            public void secondBtnClick() {
                                new BuyDialog(context).show();
                            }
                        });
                    } else if (judgeCurrentGamePlayType == 1003) {
                        // Same continuation as the first button of the 1002 dialog, taken without
                        // asking the user.
                        if (listener != null && isSwitchFromCloudGame) {
                            listener.canNormalStart(mMemberRightsBean);
                        } else {
                            if (!isStartAgain) {
                                judgeIsShowMobileInternetDialog();
                            } else {
                                if (gameType == 8) {
                                    getLightPlayToken(true, gameDetail.gameId);
                                } else {
                                    setData();
                                }
                            }
                        }
                    }
                } else {
                    cancelJump();
                    resetPlayState();
                }
            }

            @Override
            public void connectFail(String e) {
                if (isSwitchFromCloudGame) {
                    cancelJump(7);
                } else {
                    cancelJump(10);
                }
                resetPlayState();
            }

            @Override
            public void fail(String errorMsg, String errorCode) {
                if (isSwitchFromCloudGame) {
                    cancelJump(7);
                } else {
                    cancelJump(10);
                }
                resetPlayState();
            }
        });
    }

    /**
     * Receives the detail prefetched by aheadGetGameInfo.
     */
    public interface AheadGameDetailSuccessListener{
        void getSuccessGameDetail(GameDetail gameDetail);
    }

    /**
     * Lets a switching caller take over once the rights allow play; it receives the fresh rights,
     * and the launch does not continue here.
     */
    public interface CanNormalStartGameListener {
        void canNormalStart(UserVipInfoBeen.ResultDataBean mMemberRightsBean);
    }

}
