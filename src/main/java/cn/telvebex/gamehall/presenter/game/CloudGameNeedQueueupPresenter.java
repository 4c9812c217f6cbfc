/*
 * Decides whether a cloud game can start at once or must wait in a queue, then polls the queue
 * until the server permits a start, and reports each outcome to listener interfaces. Every request
 * goes through HttpUtil.postHandler. Game type 8 (the LightPlay path) uses the console-queue
 * endpoints, and any other type uses the user queue endpoints. Results are written to the shared
 * static CloudGamePlayManager.mCurrentCloudGameNeedQueueUp: the two entry checks first reset it to
 * -1, then each branch sets it to 1, 2, 3 or 4. Polling is a Runnable posted on the supplied
 * WeakHandler every DELAY_TIME milliseconds; it stops rescheduling when a start is permitted, when
 * mCanContinueRequest turns false, or when the activity is gone.
 */
package cn.telvebex.gamehall.presenter.game;

import android.app.Activity;
import android.os.Build;
import android.text.TextUtils;

import cn.telvebex.gamehall.config.GlobalAboutGames;
import cn.telvebex.gamehall.config.UrlPath;
import cn.telvebex.gamehall.model.bean.GameDetail;
import cn.telvebex.gamehall.model.bean.rsp.AddressForGameTypeResponse;
import cn.telvebex.gamehall.model.bean.rsp.BaseRspBean;
import cn.telvebex.gamehall.model.bean.rsp.game.AheadQueueInfo;
import cn.telvebex.gamehall.model.bean.rsp.mine.UserVipInfoBeen;
import cn.telvebex.gamehall.model.bean.rsp.vip.OtherNoQueueGameBeen;
import cn.telvebex.gamehall.model.bean.rsp.vip.QueryGameQueueUpInfoBeen;
import cn.telvebex.gamehall.net.HttpCallBack;
import cn.telvebex.gamehall.net.HttpUtil;
import cn.telvebex.gamehall.util.AppUtils;
import cn.telvebex.gamehall.util.L;
import cn.telvebex.gamehall.util.NetworkUtils;
import cn.telvebex.gamehall.util.clickplayutils.CloudGamePlayManager;
import cn.telvebex.gamehall.widget.banner.WeakHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class CloudGameNeedQueueupPresenter {
    private final String PERMIT_START_GAME_1 = "1";
    /**
     * Log tag used by every L.e call in this class.
     */
    private static final String TAG = "CloudGameActivity";
    /**
     * Selects the endpoint family for every check, poll and quit. The value 8 takes the LightPlay
     * path; any other value, including the default 0 from the no-argument constructor, takes the
     * Arm path.
     */
    private int mCurrentGameType;
    /**
     * Game id used by queue polling. The entry checks and the quit calls take their own gameId
     * argument, so polling follows this id even if a different one was passed there.
     */
    private String mGameId;
    private Activity mActivity;
    /**
     * Sent as playType 0 (try) or 1 (full) on LightPlay polls; the Arm path ignores it.
     */
    private boolean mIsTryGame;
    /**
     * Set only by checkQueueInfoForRetry. Once true, each timed poll passes isAd, so the Arm query
     * adds queryQueueType=1. Nothing here resets it.
     */
    private boolean mIsAd;
    //定时器查询时间
    private final int DELAY_TIME = GlobalAboutGames.getInstance().queryQueueInterval;
    /**
     * Only the six-argument constructor sets this. When it is null, a poll runs once and is never
     * rescheduled.
     */
    private WeakHandler mHander;
    /**
     * May be null, since two constructors leave it unset; every callback site checks it before
     * use.
     */
    private QueryQueueInfoResult mQueryQueueResultListener;
    //定时器是否可以继续执行
    private boolean mCanContinueRequest = true;
    /**
     * Receives only the results of aheadQueryCurrentGameQueueInfo.
     */
    private AheadQueryQueueInfoListener aheadQueryQueueInfoListener;

    /**
     * Callbacks of the main flow. queryQueueType receives 1, 2 or 4 from this class, never 3; a
     * full game is reported through currentGameHot instead, with false from the entry check and
     * true from polling. canStartGame gets false from the entry checks and the retry, and true
     * when polling sees the queue end.
     */
    public interface QueryQueueInfoResult {
        //查询游戏排队信息
        void queryGameQueueUpInfo(QueryGameQueueUpInfoBeen queryGameQueueUpInfoBeen);

        //游戏爆满情况，是否还继续排队
        void currentGameHot(boolean isContinueQueueUp);

        //能否正常进入游戏
        void canStartGame(boolean isAtPlaying);

        //查询失败
        void queryFail();

        //无网情况
        void currentNetError();

        //查询海马游戏
        void currentGameIsArm();

        //查询推荐游戏
        void getRecommendGamesByIdSuccess(ArrayList<GameDetail> gameDetails);

        void queryQueueType(int queryQueueType);
    }

    /**
     * Result of queryUserVipInfo. querySuccess is also sent when the request or its payload fails,
     * following that method's rule.
     */
    public interface QueryUserVipInfoListener {
        void queryFail();

        void querySuccess();
    }

    /**
     * Results of aheadQueryCurrentGameQueueInfo; isNeddQueue(false) is sent when the server
     * reports the game playable now.
     */
    public interface AheadQueryQueueInfoListener {
        void isNeddQueue(boolean isNeedQueue);

        void queryFail();

        void hotGame();

        void vipWait();
    }

    /**
     * Leaves type 0 and no game id, listener or handler. Such an instance takes the Arm path and
     * cannot poll repeatedly.
     */
    public CloudGameNeedQueueupPresenter() {
    }

    /**
     * Without a listener or handler, results reach only the static state and
     * aheadQueryQueueInfoListener, and any poll sends a single request.
     */
    public CloudGameNeedQueueupPresenter(int currentGameType, String gameId, boolean isTyrGame) {
        mGameId = gameId;
        mCurrentGameType = currentGameType;
        mIsTryGame = isTyrGame;
    }

    /**
     * The only constructor that enables timed polling, since only it supplies the handler and the
     * activity the runnable checks. The activity must be non-null whenever a handler is passed.
     */
    public CloudGameNeedQueueupPresenter(QueryQueueInfoResult mQueryQueueResultListener, String gameId, WeakHandler mHander
            , Activity activity, int currentGameType, boolean isTyrGame) {
        this.mQueryQueueResultListener = mQueryQueueResultListener;
        mGameId = gameId;
        this.mHander = mHander;
        mActivity = activity;
        mCurrentGameType = currentGameType;
        mIsTryGame = isTyrGame;
    }

    public void setAheadQueryQueueInfoListener(AheadQueryQueueInfoListener aheadQueryQueueInfoListener) {
        this.aheadQueryQueueInfoListener = aheadQueryQueueInfoListener;
    }

    /**
     * Lets the screen pause or resume polling. Resuming does not post the runnable, so a query
     * must be started again if nothing is pending.
     */
    public void setmCanContinueRequest(boolean mCanContinueRequest) {
        this.mCanContinueRequest = mCanContinueRequest;
    }

    public boolean getCanContinueRequest() {
        return this.mCanContinueRequest;
    }

    /**
     * 查询当前用户Vip信息，查询接口失败时按可以进入游戏处理
     */
    public void queryUserVipInfo(final QueryUserVipInfoListener queryUserVipInfo) {
        // Reads the global current game, not mGameId, so the check applies to whatever game
        // GlobalAboutGames holds. With none set, the listener gets queryFail and no request is
        // sent.
        final GameDetail gameDetail = GlobalAboutGames.getInstance().mGameDetail;
        if (gameDetail == null) {
            if (queryUserVipInfo != null) {
                queryUserVipInfo.queryFail();
            }
            return;
        }
        String url = "member/memberights/v1.0.0.6/queryMemberRightsAndTime";
        Map<String, String> map = new HashMap<>();
        map.put("gameId", gameDetail.gameId);
        HttpUtil.getInstance().postHandler(url, map, UserVipInfoBeen.class, new HttpCallBack() {
            @Override
            public void success(Object result) {
                // Following the method's rule, an unusable payload counts as allowed and gives
                // querySuccess, not queryFail.
                if (!(result instanceof UserVipInfoBeen)) {
                    if (queryUserVipInfo != null) {
                        L.e(TAG, "查询用户Vip信息失败2");
                        queryUserVipInfo.querySuccess();
                    }
                    return;
                }
                UserVipInfoBeen vipInfoBeen = (UserVipInfoBeen) result;
                if (vipInfoBeen.resultData == null || vipInfoBeen.resultData.memberRights == null) {
                    if (queryUserVipInfo != null) {
                        L.e(TAG, "查询用户Vip信息失败1");
                        queryUserVipInfo.querySuccess();
                    }
                    return;
                }
                UserVipInfoBeen.ResultDataBean.MemberRightsBean memberRightsBean = vipInfoBeen.resultData.memberRights;
                // The VIP bean is broadcast on the default EventBus only once resultData and
                // memberRights are present, and before any decision, so subscribers get it even
                // when the outcome is queryFail.
                EventBus.getDefault().post(vipInfoBeen);
                //如果是LightPlay游戏
                if (CloudGamePlayManager.currentGameType(gameDetail) == 8) {
                    int playType = CloudGamePlayManager.judgeCurrentGamePlayType(gameDetail, vipInfoBeen.resultData);
                    if (queryUserVipInfo == null) {
                        return;
                    }
                    if (playType == 101) {
                        queryUserVipInfo.querySuccess();
                    } else {
                        queryUserVipInfo.queryFail();
                    }
                    return;
                }
                // The VIP flag alone is enough; remaining time is not checked for VIPs.
                if (memberRightsBean.vipFlag) {
                    // 返回true，表明是VIP
                    if (queryUserVipInfo != null) {
                        L.e(TAG, "当前用户是vip");
                        queryUserVipInfo.querySuccess();
                    }
                    return;
                }
                if (gameDetail == null) {
                    L.e(TAG, "当前用户是vip");
                    queryUserVipInfo.querySuccess();
                    return;
                }
                // A non-VIP still passes while member-level rights are in force. Example:
                // memberGameLevel 2, rightsType "3" and remainTime 120 give querySuccess. The same
                // values with remainTime 0, or rightsType "-1", or memberGameLevel 0, give
                // queryFail.
                if (gameDetail.memberGameLevel != 0 && !TextUtils.equals("-1", memberRightsBean.rightsType)
                        && memberRightsBean.remainTime > 0) {
                    if (queryUserVipInfo != null) {
                        L.e(TAG, "当前用户是vip");
                        queryUserVipInfo.querySuccess();
                    }
                } else {
                    if (queryUserVipInfo != null) {
                        L.e(TAG, "查询用户Vip信息失败2");
                        queryUserVipInfo.queryFail();
                    }
                }
            }

            @Override
            public void connectFail(String msg) {
                // A network failure is treated as allowed, like the server error below, so a
                // failed request never blocks entry.
                if (queryUserVipInfo != null) {
                    L.e(TAG, "查询用户Vip信息失败3" + msg);
                    queryUserVipInfo.querySuccess();
                }
            }

            @Override
            public void fail(String resultCode, String msg) {
                if (queryUserVipInfo != null) {
                    L.e(TAG, "查询用户Vip信息失败4" + resultCode);
                    queryUserVipInfo.querySuccess();
                }
            }
        });
    }

    /**
     * 查询当前游戏是否繁忙
     */
    public void queryCurrentGameIsFree(GameDetail currentYouKeDetail, final boolean isFromLoadingAty, boolean isTryGame, final boolean isFromRuningAty) {
        // Resets the shared state to -1 so that a value from an earlier check is not read while
        // this one is pending. The branch depends on mCurrentGameType, not on the passed detail,
        // and isTryGame and isFromRuningAty only matter on the LightPlay path.
        CloudGamePlayManager.mCurrentCloudGameNeedQueueUp = -1;
        L.e(TAG, "轮询时间" + DELAY_TIME);
        if (mCurrentGameType == 8) {
            L.e(TAG, "当前是LightPlay游戏");
            queryCurrentGameIsFreeForLightPlay(currentYouKeDetail.gameId, isTryGame, isFromLoadingAty, isFromRuningAty);
        } else {
            L.e(TAG, "当前是海马游戏查存档");
            queryCurrentGameIsFreeForArm(currentYouKeDetail, isFromLoadingAty);
        }
    }

    /**
     * 查询当前游戏是否繁忙
     */
    private void queryCurrentGameIsFreeForArm(GameDetail currentYouKeDetail, final boolean isFromLoadingAty) {
        // Arm entry check. isFromLoadingAty gates every success-path listener call and the start
        // of polling; when it is false, a successful response only updates gameStartType and the
        // static queue state. Failures still report queryFail.
        final String url = UrlPath.GET_GAME_PLAY_TYPE;
        Map<String, String> map = new HashMap<>();
        map.put("gameId", currentYouKeDetail.gameId);
        HttpUtil.getInstance().postHandler(url, map, AddressForGameTypeResponse.class, new HttpCallBack() {
            @Override
            public void success(Object resultData) {
                if (resultData == null) {
                    if (mQueryQueueResultListener != null) {
                        mQueryQueueResultListener.queryFail();
                        L.e(TAG, "获取游戏推荐线路失败");
                    }
                    return;
                }
                // A payload of another type ends the callback with no listener call and no state
                // change, leaving the static value at -1.
                if (!(resultData instanceof AddressForGameTypeResponse)) {
                    return;
                }
                AddressForGameTypeResponse addressForGameTypeResponse = (AddressForGameTypeResponse) resultData;
                if (addressForGameTypeResponse.resultData != null) {
                    if (AppUtils.checkStringLawful(addressForGameTypeResponse.resultData.startType)) {
                        // startType is stored globally whenever it passes checkStringLawful,
                        // whoever the caller is. On a loading screen with a listener, a startType
                        // of "1" also triggers currentGameIsArm.
                        GlobalAboutGames.getInstance().gameStartType = Integer.parseInt(addressForGameTypeResponse.resultData.startType);
                        if (isFromLoadingAty) {
                            if (mQueryQueueResultListener != null) {
                                if (TextUtils.equals(addressForGameTypeResponse.resultData.startType, String.valueOf(1))) {
                                    mQueryQueueResultListener.currentGameIsArm();
                                }
                            }
                        }
                    }
                    //当前游戏空闲，可以正常进入游戏
                    if (TextUtils.equals(addressForGameTypeResponse.resultData.canPlay, "1")) {
                        CloudGamePlayManager.mCurrentCloudGameNeedQueueUp = 2;
                        if (isFromLoadingAty) {
                            if (mQueryQueueResultListener != null) {
                                L.e(TAG, "当前游戏空闲可以正常进入");
                                mQueryQueueResultListener.queryQueueType(2);
                                mQueryQueueResultListener.canStartGame(false);
                            }
                        }
                    } else {
                        //支持开启X86模拟器
                        if (TextUtils.equals(addressForGameTypeResponse.resultData.startType, "3")
                                && CloudGamePlayManager.judgeCanPlayByVersionForX86()) {
                            CloudGamePlayManager.mCurrentCloudGameNeedQueueUp = 2;
                            if (isFromLoadingAty) {
                                if (mQueryQueueResultListener != null) {
                                    mQueryQueueResultListener.canStartGame(false);
                                }
                            }
                            return;
                        }
                        if (isFromLoadingAty) {
                            if (mQueryQueueResultListener != null) {
                                mQueryQueueResultListener.currentGameIsArm();
                            }
                        }
                        // Reason "1" takes precedence over instanceOverFlowed: reason "1" with
                        // overflow true yields 4 and queryQueueType(4), never currentGameHot.
                        // Overflow alone yields 3 with currentGameHot(false); otherwise the result
                        // is 1 with queryQueueType(1).
                        if (TextUtils.equals(addressForGameTypeResponse.resultData.queueUpReason, "1")) {
                            CloudGamePlayManager.mCurrentCloudGameNeedQueueUp = 4;
                            if (isFromLoadingAty) {
                                if (mQueryQueueResultListener != null) {
                                    mQueryQueueResultListener.queryQueueType(4);
                                }
                            }
                        } else if (addressForGameTypeResponse.resultData.instanceOverFlowed) {
                            if (isFromLoadingAty) {
                                if (mQueryQueueResultListener != null) {
                                    mQueryQueueResultListener.currentGameHot(false);
                                }
                            }
                            CloudGamePlayManager.mCurrentCloudGameNeedQueueUp = 3;
                        } else {
                            CloudGamePlayManager.mCurrentCloudGameNeedQueueUp = 1;
                            if (isFromLoadingAty) {
                                if (mQueryQueueResultListener != null) {
                                    mQueryQueueResultListener.queryQueueType(1);
                                }
                            }
                        }
                        //当前游戏需要排队，开始轮询查询排队信息
                        if (isFromLoadingAty) {
                            if (mQueryQueueResultListener != null) {
                                L.e(TAG, "需要排队");
                                queryCurrentGameQueueUpInfo();
                            }
                        }
                    }
                } else {
                    if (mQueryQueueResultListener != null) {
                        mQueryQueueResultListener.queryFail();
                        L.e(TAG, "获取游戏推荐线路失败");
                    }
                }
            }

            @Override
            public void connectFail(String exception) {
                if (mQueryQueueResultListener != null) {
                    mQueryQueueResultListener.queryFail();
                    L.e(TAG, "获取游戏推荐线路失败");
                }
            }

            @Override
            public void fail(String resultCode, String msg) {
                if (mQueryQueueResultListener != null) {
                    mQueryQueueResultListener.queryFail();
                    L.e(TAG, "获取游戏推荐线路失败");
                }
            }
        });
    }

    /**
     * Arm poll: one request per call, and the response decides whether to reschedule the runnable.
     * The varargs flag only counts when its first element is true.
     */
    private void queryCurrentGameQueueUpInfoForArm(boolean... isAd) {
        String url = "user/queueUp/queryQueue";
        Map<String, String> map = new HashMap<>();
        map.put("gameId", mGameId);
        if (isAd != null && isAd.length > 0 && isAd[0]) {
            //如果是看广告回来排队的 1为广告排队，其他值或者不传是正常排队(vip或者非vip)
            map.put("queryQueueType", "1");
        }
        HttpUtil.getInstance().postHandler(url, map, QueryGameQueueUpInfoBeen.class, new HttpCallBack() {
            @Override
            public void success(Object result) {
                // A null or foreign payload returns without rescheduling, which silently ends
                // polling.
                if (result == null) {
                    return;
                }
                if (!(result instanceof QueryGameQueueUpInfoBeen)) {
                    return;
                }
                QueryGameQueueUpInfoBeen queryGameQueueUpInfoBeen = (QueryGameQueueUpInfoBeen) result;
                if (queryGameQueueUpInfoBeen.resultData != null) {
                    L.e(TAG, "排队信息" + queryGameQueueUpInfoBeen.resultData.queuePosition + "----\n" + queryGameQueueUpInfoBeen.resultData.permitStartGame);
                    //当前游戏排队结束，可以进入游戏
                    if (TextUtils.equals(queryGameQueueUpInfoBeen.resultData.permitStartGame, "1")) {
                        CloudGamePlayManager.mCurrentCloudGameNeedQueueUp = 2;
                        if (mQueryQueueResultListener != null) {
                            mQueryQueueResultListener.canStartGame(true);
                        }
                    } else {
                        //当前游戏是否爆满
                        if (queryGameQueueUpInfoBeen.resultData.instanceOverFlowed) {
                            L.e(TAG, "游戏火爆");
                            CloudGamePlayManager.mCurrentCloudGameNeedQueueUp = 3;
                            if (mQueryQueueResultListener != null) {
                                mQueryQueueResultListener.currentGameHot(true);
                            }
                        } else {
                            CloudGamePlayManager.mCurrentCloudGameNeedQueueUp = 1;
                        }
                        //查询当前游戏排队信息
                        if (mQueryQueueResultListener != null) {
                            mQueryQueueResultListener.queryGameQueueUpInfo(queryGameQueueUpInfoBeen);
                        }
                        // Calling removeCallbacks before postDelayed keeps at most one pending
                        // runnable, even if two responses arrive before it fires.
                        if (mHander != null && mCanContinueRequest) {
                            mHander.removeCallbacks(runnable);
                            mHander.postDelayed(runnable, DELAY_TIME);
                        }
                    }
                } else {
                    // An empty resultData keeps the loop alive without any listener call, as do
                    // the transport failures below.
                    if (mHander != null && mCanContinueRequest) {
                        mHander.removeCallbacks(runnable);
                        mHander.postDelayed(runnable, DELAY_TIME);
                    }
                }
            }

            @Override
            public void connectFail(String exception) {
                L.e(TAG, "------------------------------->>>" + exception);
                if (mHander != null && mCanContinueRequest) {
                    mHander.removeCallbacks(runnable);
                    mHander.postDelayed(runnable, DELAY_TIME);
                }
            }

            @Override
            public void fail(String resultCode, String msg) {
                L.e(TAG, "------------------------------->>>" + resultCode);
                if (mHander != null && mCanContinueRequest) {
                    mHander.removeCallbacks(runnable);
                    mHander.postDelayed(runnable, DELAY_TIME);
                }
            }
        });
    }

    /**
     * 查询当前游戏排队信息，针对两种游戏分开查询
     *
     * @param isAd 是否是看广告回来排队
     */
    public void queryCurrentGameQueueUpInfo(boolean... isAd) {
        if (mCurrentGameType == 8) {
            L.e(TAG, "LightPlay游戏");
            queryCurrentGameQueueUpInfoForLightPlay();
        } else {
            L.e(TAG, "海马游戏");
            queryCurrentGameQueueUpInfoForArm(isAd);
        }
    }

    /**
     * 查询同类推荐游戏
     */
    public void getRecommendGamesById(String gameId) {
        String url = "game/gameDetail/v1.0.0.2/getRecommendGamesById";
        Map<String, String> map = new HashMap<>();
        map.put("gameId", gameId);
        HttpUtil.getInstance().postHandler(url, map, OtherNoQueueGameBeen.class,
                new HttpCallBack() {
                    @Override
                    public void success(Object resultData) {
                        if (resultData == null) {
                            return;
                        }

                        if (!(resultData instanceof OtherNoQueueGameBeen)) {
                            return;
                        }
                        OtherNoQueueGameBeen responseBean = (OtherNoQueueGameBeen) resultData;
                        if (responseBean.resultData != null) {
                            ArrayList<GameDetail> gameDetails = responseBean.resultData;
                            if (mQueryQueueResultListener != null) {
                                mQueryQueueResultListener.getRecommendGamesByIdSuccess(gameDetails);
                            }
                        }
                    }

                    @Override
                    public void connectFail(String exception) {
                        L.e(TAG, "获取同类推荐游戏失败");
                    }

                    @Override
                    public void fail(String resultCode, String msg) {
                        L.e(TAG, "获取同类推荐游戏失败");
                    }
                });
    }

    /**
     * 退出游戏队列
     */
    private void quitGameQueueForArm(String gameId) {
        String url = "/user/queueUp/quitQueue";
        Map<String, String> map = new HashMap<>();
        map.put("gameId", gameId);
        HttpUtil.getInstance().postHandler(url, map, BaseRspBean.class, new HttpCallBack() {
            @Override
            public void success(Object result) {
                L.e(TAG, "退出游戏队列成功");
            }

            @Override
            public void connectFail(String exception) {
                L.e(TAG, "退出游戏队列失败");
            }

            @Override
            public void fail(String resultCode, String msg) {
                L.e(TAG, "退出游戏队列失败");
            }
        });
    }

    /**
     * The flag is cleared before the request, so the pending runnable returns at its check and any
     * in-flight poll response skips rescheduling; the posted runnable itself is not removed. The
     * quit endpoint follows mCurrentGameType but uses the gameId given here.
     */
    public void quitGameQueue(String gameId) {
        mCanContinueRequest = false;
        if (mCurrentGameType == 8) {
            quitGameQueueForLightPlay(gameId);
        } else {
            quitGameQueueForArm(gameId);
        }
    }

    /**
     * Pre-check that writes the shared state: it resets it to -1 and posts currLineGameType 1. On
     * a queue result with isFromBaseLogining false, the listener only hears isNeddQueue(true) and
     * no polling starts. With the flag true, it hears vipWait, hotGame or isNeddQueue(true), and a
     * poll begins through queryCurrentGameQueueUpInfo.
     */
    public void aheadQueryCurrentGameQueueInfo(String gameId, final boolean isFromBaseLogining) {
        CloudGamePlayManager.mCurrentCloudGameNeedQueueUp = -1;
        String url = "user/gameQueueUp/v1.0.0.4/lineSwtich";
        Map<String, String> map = new HashMap<>();
        map.put("gameId", gameId);
        map.put("currLineGameType", "1");
        HttpUtil.getInstance().postHandler(url, map, AheadQueueInfo.class, new HttpCallBack() {
            @Override
            public void success(Object result) {
                if (result == null) {
                    if (aheadQueryQueueInfoListener != null) {
                        aheadQueryQueueInfoListener.queryFail();
                    }
                    return;
                }
                // As in the other handlers, a foreign payload ends the callback silently, so
                // neither queryFail nor isNeddQueue arrives.
                if (!(result instanceof AheadQueueInfo)) {
                    return;
                }
                AheadQueueInfo aheadQueueInfo = (AheadQueueInfo) result;
                if (aheadQueueInfo.resultData == null) {
                    if (aheadQueryQueueInfoListener != null) {
                        aheadQueryQueueInfoListener.queryFail();
                    }
                    return;
                }
                //当前游戏空闲，可以正常进入
                if (TextUtils.equals(aheadQueueInfo.resultData.canPlay, "1")) {
                    CloudGamePlayManager.mCurrentCloudGameNeedQueueUp = 2;
                    if (aheadQueryQueueInfoListener != null) {
                        aheadQueryQueueInfoListener.isNeddQueue(false);
                    }
                } else {//正常排队不管是普通排队还是会员排队都显示排队
                    if (aheadQueryQueueInfoListener != null && !isFromBaseLogining) {
                        aheadQueryQueueInfoListener.isNeddQueue(true);
                    }
                    //1为会员排队
                    if (TextUtils.equals(aheadQueueInfo.resultData.queueUpReason, "1")) {
                        CloudGamePlayManager.mCurrentCloudGameNeedQueueUp = 4;
                        if (aheadQueryQueueInfoListener != null && isFromBaseLogining) {
                            aheadQueryQueueInfoListener.vipWait();
                            queryCurrentGameQueueUpInfo();
                        }
                    } else {
                        if (aheadQueueInfo.resultData.instanceOverFlowed) {
                            CloudGamePlayManager.mCurrentCloudGameNeedQueueUp = 3;
                            if (isFromBaseLogining) {
                                if (aheadQueryQueueInfoListener != null) {
                                    aheadQueryQueueInfoListener.hotGame();
                                    queryCurrentGameQueueUpInfo();
                                }
                            }
                        } else {
                            CloudGamePlayManager.mCurrentCloudGameNeedQueueUp = 1;
                            if (aheadQueryQueueInfoListener != null && isFromBaseLogining) {
                                aheadQueryQueueInfoListener.isNeddQueue(true);
                                queryCurrentGameQueueUpInfo();
                            }
                        }
                    }
                }
            }

            @Override
            public void connectFail(String exception) {
                if (aheadQueryQueueInfoListener != null) {
                    aheadQueryQueueInfoListener.queryFail();
                }
            }

            @Override
            public void fail(String resultCode, String msg) {
                if (aheadQueryQueueInfoListener != null) {
                    aheadQueryQueueInfoListener.queryFail();
                }
            }
        });
    }

    /**
     * Used only by the runnable, which only runs when a handler was given, so the six-argument
     * constructor has also supplied mActivity. Above SDK 17 a destroyed activity also stops
     * polling; otherwise only isFinishing is checked.
     */
    private boolean activityIsDestory() {
        if (Build.VERSION.SDK_INT > 17) {
            return mActivity.isFinishing() || mActivity.isDestroyed();
        } else {
            return mActivity.isFinishing();
        }
    }

    /**
     * 查询当前游戏是否繁忙(LightPlay游戏查询是否繁忙)
     */
    private void queryCurrentGameIsFreeForLightPlay(String gameId, boolean isTry, final boolean isFromLoadingAty, final boolean isFromRuningAty) {
        String url = "user/consoleGameQueue/gameStart";
        Map<String, String> map = new HashMap<>();
        map.put("gameId", gameId);
        //playType 游戏玩法 0 试玩 1 完整版
        map.put("playType", isTry ? "0" : "1");
        HttpUtil.getInstance().postHandler(url, map, AddressForGameTypeResponse.class, new HttpCallBack() {
            @Override
            public void success(Object resultData) {
                if (resultData == null) {
                    if (mQueryQueueResultListener != null) {
                        mQueryQueueResultListener.queryFail();
                        L.e(TAG, "获取游戏推荐线路失败");
                    }
                    return;
                }
                if (!(resultData instanceof AddressForGameTypeResponse)) {
                    return;
                }
                AddressForGameTypeResponse addressForGameTypeResponse = (AddressForGameTypeResponse) resultData;
                if (addressForGameTypeResponse.resultData != null) {
                    //当前游戏空闲，可以正常进入游戏
                    if (TextUtils.equals(addressForGameTypeResponse.resultData.canPlay, "1")
                            || isFromRuningAty) {
                        CloudGamePlayManager.mCurrentCloudGameNeedQueueUp = 2;
                        if (isFromLoadingAty) {
                            if (mQueryQueueResultListener != null) {
                                L.e(TAG, "当前游戏空闲可以正常进入");
                                mQueryQueueResultListener.queryQueueType(2);
                                mQueryQueueResultListener.canStartGame(false);
                            }
                        }
                    } else {
                        //无游玩权限需要排队
                        if (TextUtils.equals(addressForGameTypeResponse.resultData.vipIdentityFlag, "1")) {
                            //vip排队
                            CloudGamePlayManager.mCurrentCloudGameNeedQueueUp = 4;
                            if (isFromLoadingAty && mQueryQueueResultListener != null) {
                                mQueryQueueResultListener.queryQueueType(4);
                            }
                        } else if (addressForGameTypeResponse.resultData.instanceOverFlowed) {
                            //游戏火爆
                            if (isFromLoadingAty) {
                                if (mQueryQueueResultListener != null) {
                                    mQueryQueueResultListener.currentGameHot(false);
                                }
                            }
                            CloudGamePlayManager.mCurrentCloudGameNeedQueueUp = 3;
                        } else {
                            //普通排队中
                            CloudGamePlayManager.mCurrentCloudGameNeedQueueUp = 1;
                            if (isFromLoadingAty && mQueryQueueResultListener != null) {
                                mQueryQueueResultListener.queryQueueType(1);
                            }
                        }
                        //当前游戏需要排队，开始轮询查询排队信息
                        if (isFromLoadingAty) {
                            if (mQueryQueueResultListener != null) {
                                L.e(TAG, "需要排队");
                                queryCurrentGameQueueUpInfo();
                            }
                        }
                    }
                } else {
                    if (mQueryQueueResultListener != null) {
                        mQueryQueueResultListener.queryFail();
                        L.e(TAG, "获取游戏推荐线路失败");
                    }
                }
            }

            @Override
            public void connectFail(String exception) {
                if (mQueryQueueResultListener != null) {
                    mQueryQueueResultListener.queryFail();
                    L.e(TAG, "获取游戏推荐线路失败");
                }
            }

            @Override
            public void fail(String resultCode, String msg) {
                if (mQueryQueueResultListener != null) {
                    mQueryQueueResultListener.queryFail();
                    L.e(TAG, "获取游戏推荐线路失败");
                }
            }
        });
    }

    /**
     * 查询当前游戏排队信息(LightPlay游戏)
     */
    private void queryCurrentGameQueueUpInfoForLightPlay() {
        // LightPlay poll. It mirrors the Arm poll in every branch, including the
        // single-pending-runnable reschedule, but sends playType from mIsTryGame and never an ad
        // flag.
        String url = "user/consoleGameQueue/queryQueue";
        Map<String, String> map = new HashMap<>();
        map.put("gameId", mGameId);
        map.put("playType", mIsTryGame ? "0" : "1");
        HttpUtil.getInstance().postHandler(url, map, QueryGameQueueUpInfoBeen.class, new HttpCallBack() {
            @Override
            public void success(Object result) {
                if (result == null) {
                    return;
                }
                if (!(result instanceof QueryGameQueueUpInfoBeen)) {
                    return;
                }
                QueryGameQueueUpInfoBeen queryGameQueueUpInfoBeen = (QueryGameQueueUpInfoBeen) result;
                if (queryGameQueueUpInfoBeen.resultData != null) {
                    L.e(TAG, "排队信息" + queryGameQueueUpInfoBeen.resultData.queuePosition + "----\n" + queryGameQueueUpInfoBeen.resultData.permitStartGame);
                    //当前游戏排队结束，可以进入游戏
                    if (TextUtils.equals(queryGameQueueUpInfoBeen.resultData.permitStartGame, "1")) {
                        CloudGamePlayManager.mCurrentCloudGameNeedQueueUp = 2;
                        if (mQueryQueueResultListener != null) {
                            mQueryQueueResultListener.canStartGame(true);
                        }
                    } else {
                        //当前游戏是否爆满
                        if (queryGameQueueUpInfoBeen.resultData.instanceOverFlowed) {
                            L.e(TAG, "游戏火爆");
                            CloudGamePlayManager.mCurrentCloudGameNeedQueueUp = 3;
                            if (mQueryQueueResultListener != null) {
                                mQueryQueueResultListener.currentGameHot(true);
                            }
                        } else {
                            CloudGamePlayManager.mCurrentCloudGameNeedQueueUp = 1;
                        }
                        //查询当前游戏排队信息
                        if (mQueryQueueResultListener != null) {
                            mQueryQueueResultListener.queryGameQueueUpInfo(queryGameQueueUpInfoBeen);
                        }
                        if (mHander != null && mCanContinueRequest) {
                            mHander.removeCallbacks(runnable);
                            mHander.postDelayed(runnable, DELAY_TIME);
                        }
                    }
                } else {
                    if (mHander != null && mCanContinueRequest) {
                        mHander.removeCallbacks(runnable);
                        mHander.postDelayed(runnable, DELAY_TIME);
                    }
                }
            }

            @Override
            public void connectFail(String exception) {
                L.e(TAG, "------------------------------->>>" + exception);
                if (mHander != null && mCanContinueRequest) {
                    mHander.removeCallbacks(runnable);
                    mHander.postDelayed(runnable, DELAY_TIME);
                }
            }

            @Override
            public void fail(String resultCode, String msg) {
                L.e(TAG, "------------------------------->>>" + resultCode);
                if (mHander != null && mCanContinueRequest) {
                    mHander.removeCallbacks(runnable);
                    mHander.postDelayed(runnable, DELAY_TIME);
                }
            }
        });
    }

    /**
     * 退出游戏队列---(LightPlay游戏)
     */
    private void quitGameQueueForLightPlay(String gameId) {
        // Like the Arm quit, it only logs; quitGameQueue has already cleared mCanContinueRequest
        // before this runs.
        String url = "user/consoleGameQueue/quitQueue";
        Map<String, String> map = new HashMap<>();
        map.put("gameId", gameId);
        HttpUtil.getInstance().postHandler(url, map, BaseRspBean.class, new HttpCallBack() {
            @Override
            public void success(Object result) {
                L.e(TAG, "退出游戏队列成功");
            }

            @Override
            public void connectFail(String exception) {
                L.e(TAG, "退出游戏队列失败");
            }

            @Override
            public void fail(String resultCode, String msg) {
                L.e(TAG, "退出游戏队列失败");
            }
        });
    }

    /**
     * 再次尝试广告排队
     */
    public void checkQueueInfoForRetry(String gameId) {
        // Retry of the ad queue. On canPlay "1" it only reports canStartGame(false) and leaves the
        // static state unchanged. Otherwise it reports queryQueueType 4 or 1 from vipFlag, marks
        // the instance as ad-queued, re-enables polling and starts a poll with isAd true.
        String url = "user/gameQueueUp/retryQueue";
        Map<String, String> map = new HashMap<>();
        map.put("gameId", gameId);
        HttpUtil.getInstance().postHandler(url, map, AheadQueueInfo.class, new HttpCallBack() {
            @Override
            public void success(Object result) {
                // A null payload, a foreign type or an empty resultData produce no callback at
                // all; only transport and server failures report queryFail.
                if (result != null && (result instanceof AheadQueueInfo)) {
                    AheadQueueInfo aheadQueueInfo = (AheadQueueInfo) result;
                    if (aheadQueueInfo.resultData != null) {
                        if (TextUtils.equals(aheadQueueInfo.resultData.canPlay, "1")) {
                            //游戏不用排队
                            if (mQueryQueueResultListener != null) {
                                mQueryQueueResultListener.canStartGame(false);
                            }
                        } else {
                            //游戏排队
                            if (TextUtils.equals(aheadQueueInfo.resultData.vipFlag, "1")) {
                                if (mQueryQueueResultListener != null) {
                                    //会员
                                    mQueryQueueResultListener.queryQueueType(4);
                                }
                            } else {
                                //普通
                                if (mQueryQueueResultListener != null) {
                                    mQueryQueueResultListener.queryQueueType(1);
                                }
                            }
                            // Both fields are set before the poll, so the rescheduled runnable
                            // keeps sending the ad flag and is not blocked by an earlier
                            // quitGameQueue.
                            mIsAd = true;
                            mCanContinueRequest = true;
                            queryCurrentGameQueueUpInfo(true);
                        }
                    }
                }
            }

            @Override
            public void connectFail(String exception) {
                if (mQueryQueueResultListener != null) {
                    mQueryQueueResultListener.queryFail();
                }
            }

            @Override
            public void fail(String resultCode, String msg) {
                if (mQueryQueueResultListener != null) {
                    mQueryQueueResultListener.queryFail();
                }
            }
        });
    }

    /**
     * Timer body, posted only by poll responses. It rechecks the activity and the flag at run
     * time, because either may change during the delay.
     */
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            if (activityIsDestory() || !mCanContinueRequest) {
                return;
            }
            // When offline with a listener, polling stops and currentNetError fires. Without a
            // listener the check falls through and the poll is still sent.
            if (!NetworkUtils.isConnected()) {
                if (mQueryQueueResultListener != null) {
                    mCanContinueRequest = false;
                    mQueryQueueResultListener.currentNetError();
                    return;
                }
            }
            // mIsAd is passed as the varargs element, so after an ad retry the Arm poll adds
            // queryQueueType=1.
            if (mIsAd) {
                queryCurrentGameQueueUpInfo(mIsAd);
            } else {
                queryCurrentGameQueueUpInfo();
            }
        }
    };
}
