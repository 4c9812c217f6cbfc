/*
 * Runs the loading and queue screen shown before a cloud game starts. Game detail and member
 * rights come from the launching intent's bundle, and a queue presenter is asked whether the game
 * has a free place. The presenter's callbacks then switch the screen between a queue view, a plain
 * loading view and an optional ad area. Once the game may start, canNormalStartGame and
 * canInitiatGame pass control to PlayIntercept, whose jumpToPlayActivity callback lets
 * selectStartGameType open the play activity chosen by cloud game type and orientation. initData
 * must run before initView and getData, which read the detail and presenter it creates. State is
 * shared through the GlobalAboutGames singleton (run UUID, cached detail) and a static queue flag
 * in CloudGamePlayManager.
 */
package cn.telvebex.gamehall.ui.activity.cloud_runing_game;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.constraint.Group;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import cn.telvebex.gamehall.R;
import cn.telvebex.gamehall.base.BaseActivity;
import cn.telvebex.gamehall.bi.SimpleBIInfo;
import cn.telvebex.gamehall.config.Flags;
import cn.telvebex.gamehall.config.GlideApp;
import cn.telvebex.gamehall.config.GlobalAboutGames;
import cn.telvebex.gamehall.event.FinishMainEvent;
import cn.telvebex.gamehall.event.NetChangeEventForHM;
import cn.telvebex.gamehall.event.OuterPlayEvent;
import cn.telvebex.gamehall.event.ScreenEvent;
import cn.telvebex.gamehall.event.cloudGamePlay.FinishCloudGameStickyEvent;
import cn.telvebex.gamehall.event.cloudGamePlay.NeedFinishCurrentRuningGame;
import cn.telvebex.gamehall.event.pay.PayOverTimeEvent;
import cn.telvebex.gamehall.model.bean.CloudExtraBean;
import cn.telvebex.gamehall.model.bean.GameDetail;
import cn.telvebex.gamehall.model.bean.GameStartTipEvent;
import cn.telvebex.gamehall.model.bean.rsp.mine.UserVipInfoBeen;
import cn.telvebex.gamehall.model.bean.rsp.vip.QueryGameQueueUpInfoBeen;
import cn.telvebex.gamehall.model.listener.NoDoubleNetClickListener;
import cn.telvebex.gamehall.presenter.game.CloudGameNeedQueueupPresenter;
import cn.telvebex.gamehall.ui.activity.user.CustomerServiceActivity;
import cn.telvebex.gamehall.ui.adapter.vipadapter.OtherNoQueueGameAdapter;
import cn.telvebex.gamehall.util.AppUtils;
import cn.telvebex.gamehall.util.L;
import cn.telvebex.gamehall.util.NetworkUtils;
import cn.telvebex.gamehall.util.ScreenUtils;
import cn.telvebex.gamehall.util.ToastUtils;
import cn.telvebex.gamehall.util.clickplayutils.CloudGamePlayManager;
import cn.telvebex.gamehall.util.clickplayutils.LoadingGameTextTipUtils;
import cn.telvebex.gamehall.util.clickplayutils.NotificationPlayListener;
import cn.telvebex.gamehall.util.clickplayutils.PlayIntercept;
import cn.telvebex.gamehall.util.timer.ScheduledHandler;
import cn.telvebex.gamehall.util.timer.ScheduledTimer;
import cn.telvebex.gamehall.widget.MujiDragFloatActionButton;
import cn.telvebex.gamehall.widget.banner.WeakHandler;
import cn.telvebex.gamehall.widget.dialog.CommonTipDialog;
import cn.telvebex.gamehall.widget.game.RocketLoadingAnim;
import cn.telvebex.gamehall.widget.image.RoundGameImageView;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Implements the PlayIntercept, recommended-game adapter and queue presenter listener interfaces,
 * so all three report straight back into this activity. Subclasses supply only the layout and the
 * view binding.
 */
public abstract class BaseGameLoadingActivity extends BaseActivity implements NotificationPlayListener, OtherNoQueueGameAdapter.NotificationItemClickListener, CloudGameNeedQueueupPresenter.QueryQueueInfoResult {
    private static final String TAG = "BaseGameLoadingActivity";
    /**
     * Dialog kinds passed to showCloseDialog. 1 is a launch error offering a restart or help. 2 is
     * no network, with a retry button. 3 is a missed queue turn, with a requeue button. 4 is a
     * membership offer raised from a full recommended game.
     */
    private final int ERROR_TYPE_1 = 1;
    private final int ERROR_TYPE_2 = 2;
    private final int ERROR_TYPE_3 = 3;
    private final int ERROR_TYPE_4 = 4;
    /**
     * Marker for a launch started from a recommended game. clickItem passes it to
     * CloudGamePlayManager.setBundle, and initData later checks the new bundle for it as a key.
     */
    private final String FROM_CLICK_OTHER_RECOMMEND_GAME = "otherRecommendGame";
    /**
     * Runs the delayed starts (mRunnable, mRunableForH5, the 2 s queue hand-off). onDestroy clears
     * its callbacks and sets it to null, so posted work checks isActivityDestroyed first.
     */
    private WeakHandler mHander = new WeakHandler();
    /**
     * These views are assigned by the subclass in initChildView. mGameLoadingRel, mTipImageViews,
     * mBuyVip, mOtherGameList, mFloatActionButton and the wait views are used without null checks,
     * so every subclass layout must provide them.
     */
    protected ImageView mTipImageViews;
    protected TextView mSkipBtn;
    protected RelativeLayout mGameLaucherRel;
    protected ConstraintLayout mGameLoadingRel;
    protected ViewFlipper mViewFlipper;
    protected RoundGameImageView mGameIcon;
    protected TextView mGameName;
    protected ImageView mStartGameImg;
    protected RelativeLayout mStartGameAdRel;
    protected ImageView mCard;
    protected TextView mAdRecordTime;
    protected MujiDragFloatActionButton mFloatActionButton;
    protected RocketLoadingAnim mPcmEatpearsLoadingAnim;
    protected TextView mGameArchiveTip;
    protected ImageView mGameLoadingImgBg;
    protected ConstraintLayout mWaitRel;
    protected TextView mBuyVip;
    protected TextView mWaitTitle;
    protected TextView mWaitCurrentProgress;
    protected View mGameIconBg;
    protected ConstraintLayout mOtherRecordGame;
    protected TextView mVipWaitTitle;
    protected TextView mVipWaitProcress;
    protected Group mNormalViewGroup;
    protected Group mVipViewGroup;
    protected RecyclerView mOtherGameList;
    protected View mPrepareView;
    protected TextView mWaitCardTip;
    protected View mServerAlerdyFullView;
    /**
     * Created by startCodeRecordTime and cancelled in onDestroy, so no tick reaches the views
     * after destruction.
     */
    protected ScheduledTimer mAdScheduledTimer;
    private Bundle mBundle;
    /**
     * Comes from CloudGamePlayManager.currentGameType for source type 4 and from the detail's
     * cloudGameType otherwise. Code below branches on the values 1, 3, 4, 6, 7 and 8.
     */
    private int mCurrentGameType;
    /**
     * Stays -1 until cancelPlay sets it. showCloseDialog reports 10 to analytics while it is still
     * -1.
     */
    private int mErrorType;
    /**
     * Seconds left on the ad countdown, computed as countdownTimes minus the timer's tick count.
     */
    private int mCurrentRecordTime;
    private int countdownTimes;
    private GameDetail mIntentGameDetail;
    private UserVipInfoBeen.ResultDataBean mMemberRightsBean;
    /**
     * Decided in canNormalStartGame. mRunnable starts the game only while it is false; when true,
     * the start comes from the ad countdown end or from onResume instead.
     */
    private boolean mIsNeedRequestAdResource;
    private CommonTipDialog gameCloseDialog;
    private boolean mIsFromGameRuningActivity;
    private CommonTipDialog commonCloseDialog;
    private PlayIntercept mPlayIntercept;
    /**
     * Set by the first successful pay event, so later pay events do not restart the launch a
     * second time.
     */
    private boolean mHasStartGame;
    /**
     * When set, onResume clears it and starts the launch, for the case of coming back from an ad
     * page.
     */
    private boolean mUserIsClickAd;
    private AnimationDrawable animationDrawable;
    private CloudGameNeedQueueupPresenter mCloudGameNeedQueueupPresenter;
    /**
     * True while the queue view is showing. Both exit paths then call quitGameQueue so the
     * server-side place is released.
     */
    private boolean mCurrentGameIsQueueing;
    private OtherNoQueueGameAdapter mOtherNoQueueGameAdapter;
    /**
     * Starts at 1 and rises with each retry or requeue. It is reported as rese6 in game_42.
     */
    private int mUserClickQueueAgainTimes;
    /**
     * Stays -1 when no dialog is active. netWorkChange retries automatically only while this holds
     * ERROR_TYPE_2.
     */
    private int mCurrentDialogType;
    /**
     * Holds the time the queue view was first shown; 0 means it has not been shown yet.
     * saveBiForGame_42 subtracts it from the current time to get the time spent queueing.
     */
    private long mQueueUseTotalTime;
    /**
     * Selects which set of wait views, VIP or normal, each queue update and error writes into.
     */
    private boolean mCurrentQueueInfoIsVipWait;
    /**
     * Makes sure the game_38 "queue start" event is sent only once per page, even though position
     * updates keep arriving.
     */
    private boolean mQueueInfoHasSaveForBi;
    private boolean mCurrentGameHasStarting;
    /**
     * Cleared as soon as canStartGame fires. From then on, membership and recommended-game taps
     * are ignored while the launch is in progress.
     */
    private boolean mCanJumpOtherPage;
    /**
     * Set when currentGameHot reports true. clickItem then offers the membership dialog instead of
     * switching games.
     */
    private boolean mIsNeedTipGameHot;
    /**
     * Makes currentGameHot act on its first call only.
     */
    private boolean mHasTipCurrentGameHot;
    /**
     * True once the loading animation has been started on the delayed path, so canInitiatGame does
     * not start it again.
     */
    private boolean mPcmHasShow;
    /**
     * True between onResume and onPause. It is also cleared when leaving for the membership page.
     * A canStartGame(true) that arrives while it is false is treated as a missed turn.
     */
    private boolean mCurrentPageIsResumeForQueue;
    /**
     * Page entry time. canInitiatGame reports the elapsed milliseconds as rese5 of game_53.
     */
    private long mEnterCurrentPageTime;
    /**
     * Set when the bundle has "aheadQueueInfo". In that case the run UUID is kept, entry analytics
     * are skipped and no ad is requested.
     */
    private boolean mIsFromRuningGameAutoSwitch;
    private boolean mIsFromClickOtherRecomendGame;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        ScreenUtils.setFullScreen(this);
        // Keeps the display awake through a queue wait, which can be long and involve no touches.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        super.onCreate(savedInstanceState);
    }

    /**
     * Returned through getContentView as the layout to inflate.
     */
    protected abstract int getChildViewLayout();

    /**
     * Must assign the protected view fields. initView calls it before touching any of them.
     */
    protected abstract void initChildView();

    /**
     * Reads the launch bundle, works out where the launch came from, resets the per-launch flags
     * and creates the presenter and adapter. If the bundle or game detail is missing, it finishes
     * the activity and returns early, leaving the presenter and adapter unset. gameFinishEvent
     * calls it again if the detail is still null.
     */
    @Override
    public void initData() {
        mErrorType = -1;
        mEnterCurrentPageTime = System.currentTimeMillis();
        ScreenUtils.setTranslucentStatu(this);
        mPcmHasShow = false;
        mCurrentDialogType = -1;
        startGameIsFromQueue = false;
        mBundle = CloudGamePlayManager.getBundle(getIntent());
        mIntentGameDetail = CloudGamePlayManager.getGameDetailByBundle(mBundle);
        mMemberRightsBean = CloudGamePlayManager.getMemberRightsByBundle(mBundle);
        if (mBundle == null || mIntentGameDetail == null) {
            finishActivity();
            return;
        }
        // These three flags depend only on whether the key is present; the values stored under
        // those keys are never read here.
        mIsFromClickOtherRecomendGame = mBundle.containsKey(FROM_CLICK_OTHER_RECOMMEND_GAME);
        mIsFromRuningGameAutoSwitch = mBundle.containsKey("aheadQueueInfo");
        final boolean b = mBundle.containsKey("switchCircuitQueueInfo");
        // Source type 4 is logged as a normal start; clickItem also relaunches with 4. Every other
        // source counts as coming from the running game, and only then is the static queue flag
        // changed.
        if (CloudGamePlayManager.getGameSourceTypeByBundle(mBundle) == 4) {
            L.e(TAG, "正常启动");
            mIsFromGameRuningActivity = false;
            mCurrentGameType = CloudGamePlayManager.currentGameType(mIntentGameDetail);
        } else {
            mCurrentGameType = mIntentGameDetail.cloudGameType;
            //当前游戏为海马游戏,且排队过号后重新排队
            if (mBundle.containsKey("start_game_by_queue") && mCurrentGameType == 1) {
                L.e(TAG, "排队失败重试");
                CloudGamePlayManager.mCurrentCloudGameNeedQueueUp = -1;
            } else if (!mIsFromRuningGameAutoSwitch) {
                L.e(TAG, "来自再玩一次，或者重新启动");
                CloudGamePlayManager.mCurrentCloudGameNeedQueueUp = 2;
            } else if (b) {
                L.e(TAG, "游戏中手动线路切换");
                CloudGamePlayManager.mCurrentCloudGameNeedQueueUp = -1;
            } else {//游戏中智能切换过来的
                L.e(TAG, "游戏中自动线路切换");
            }
            mIsFromGameRuningActivity = true;
        }
        mPlayIntercept = new PlayIntercept(this);
        mPlayIntercept.setRouteSelectedListener(this);
        mUserIsClickAd = false;
        mCurrentPageIsResumeForQueue = true;
        mHasStartGame = false;
        mQueueInfoHasSaveForBi = false;
        mCanJumpOtherPage = true;
        //生成随机UUID 只是用于游戏启动流程中，游戏启动过程只有一个uuid
        //游戏中自动线路切换过程不用重新生成
        if (!mIsFromRuningGameAutoSwitch) {
            GlobalAboutGames.getInstance().currentRuningGameUUid = CloudGamePlayManager.getRandomUUIDForCurrentCloudGame();
            GlobalAboutGames.getInstance().mAdvertisementShowTime = 0;
            GlobalAboutGames.getInstance().mStartRequestGameTime = System.currentTimeMillis();
        }
        L.e(TAG, "当前游戏类型" + mCurrentGameType);
        // Only a fresh launch records game_28; an automatic line switch continues the same run.
        if (!mIsFromRuningGameAutoSwitch) {
            new SimpleBIInfo.Creator("game_28", "云游戏运行页面").rese1(GlobalAboutGames.getInstance().currentRuningGameUUid).rese8("开始加载云游戏页面").gameId(mIntentGameDetail.gameId).submit();
        }
        // mMemberRightsBean and its memberRights are dereferenced here without a check, so the
        // bundle must carry member rights. The presenter receives the MemberType == 1 test as a
        // boolean fixed at creation.
        mCloudGameNeedQueueupPresenter = new CloudGameNeedQueueupPresenter(this, mIntentGameDetail.gameId, mHander, this, mCurrentGameType, mMemberRightsBean.memberRights.MemberType == 1);
        // A portrait value of "0" marks landscape and picks the landscape item layout. The same
        // test is used for the list orientation in initView.
        mOtherNoQueueGameAdapter = new OtherNoQueueGameAdapter(this, TextUtils.equals(mIntentGameDetail.portrait, "0") ? R.layout.item_wait_other_game_land : R.layout.item_wait_other_game_potrit, this, mIntentGameDetail.portrait, mCurrentGameType);
        mUserClickQueueAgainTimes = 1;
        mCurrentGameIsQueueing = false;
        mIsNeedTipGameHot = false;
        mHasTipCurrentGameHot = false;
        // Set from the bundle after the earlier reset. portraitSelect forwards it to the play
        // activity, and it changes the action button of the ERROR_TYPE_1 dialog.
        startGameIsFromQueue = mBundle.containsKey("start_game_by_queue");

    }

    /**
     * Binds the subclass views, sets up the float button, animation, tips, membership button and
     * recommended list, then fills the archive tip and background from the best detail available.
     * It ends by telling the main screen to finish.
     */
    @Override
    public void initView() {
        initChildView();
        initFloatButton();
        setGameIcon();
        // The loading area stays hidden until a presenter callback decides between the queue view
        // and the start path.
        mGameLoadingRel.setVisibility(View.GONE);
        mTipImageViews.setImageResource(R.drawable.robot_anim);// 将动画资源对应robot_anim
        // The cast relies on robot_anim being a frame animation. The null check skips starting
        // when no drawable is present.
        animationDrawable = (AnimationDrawable) mTipImageViews.getDrawable();
        if (animationDrawable != null) {
            animationDrawable.start();
            L.e(TAG, "开始动画");
        }
        LoadingGameTextTipUtils.getTipViews(this, mIntentGameDetail, mViewFlipper); //获取游戏提示语
        mBuyVip.setOnClickListener(new NoDoubleNetClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                if (!mCanJumpOtherPage) {
                    return;
                }
                //跳转到购买会员
                new SimpleBIInfo.Creator("game_44", "云游戏运行页面").gameId(mIntentGameDetail.gameId)
                        .rese8("点击 排队页面-开通会员").rese1(GlobalAboutGames.getInstance().currentRuningGameUUid).submit();
                // Marks the page as not in front. A turn that arrives while the membership page is
                // open then shows the missed-turn dialog instead of starting the game.
                mCurrentPageIsResumeForQueue = false;
                // Stores this game as the global detail when none is cached, or always on an
                // automatic switch, so code reading GlobalAboutGames.mGameDetail sees the current
                // game.
                if (GlobalAboutGames.getInstance().mGameDetail == null || mIsFromRuningGameAutoSwitch) {
                    GlobalAboutGames.getInstance().mGameDetail = mIntentGameDetail;
                }
                Bundle bundle = new Bundle();
                bundle.putString("playGame", "playGame");
                bundle.putBoolean("vip_activity_from_baseLoading", true);
                CloudGamePlayManager.jumpVipActivity(BaseGameLoadingActivity.this, bundle, mIntentGameDetail, mMemberRightsBean);

            }
        });
        LinearLayoutManager linearLayoutManager;
        // Landscape ("0") lists recommended games vertically and portrait lists them horizontally;
        // the overrides block scrolling on the cross axis.
        if (TextUtils.equals(mIntentGameDetail.portrait, "0")) {
            linearLayoutManager = new LinearLayoutManager(this) {
                @Override
                public boolean canScrollHorizontally() {
                    //禁止RecyclerView 横向滑动
                    return false;
                }
            };
            linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        } else {
            linearLayoutManager = new LinearLayoutManager(this) {
                @Override
                public boolean canScrollVertically() {
                    //禁止RecyclerView 纵向滑动
                    return false;
                }
            };
            linearLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
        }
        mOtherGameList.setLayoutManager(linearLayoutManager);
        mOtherGameList.setAdapter(mOtherNoQueueGameAdapter);
        //游戏icon显示
        GlideApp.with(this).load(mIntentGameDetail.gameIcon).error(R.color.default_pic_loading_color).into(mGameIcon.getImageView());
        //游戏名称
        mGameName.setText(mIntentGameDetail.gameName);
        //海马游戏
        setProgressColorForArm();
        // Three sources for the archive tip and background: the intent detail when coming from the
        // running game, a fresh fetch after a recommended-game tap, or the cached global detail
        // when its gameId matches.
        if (mIsFromGameRuningActivity) {//从游戏中发起的第二次进入
            setGameLoadViewState(mIntentGameDetail);
        } else {
            if (mIsFromClickOtherRecomendGame) {//从排队页面发起
                //从排队页面点击其他推荐游戏进入加载页面
                mPlayIntercept.setAheadGameDetailSuccessListener(listener);

                mPlayIntercept.aheadGetGameInfo(mIntentGameDetail.gameId);
            } else {
                //首页发起的第一次启动，预先拿到进入游戏后的背景显示不同的标签以及背景图
                if (GlobalAboutGames.getInstance().mGameDetail != null) {//有缓存进行复用
                    final GameDetail gameDetail = GlobalAboutGames.getInstance().mGameDetail;
                    if (TextUtils.equals(gameDetail.gameId, mIntentGameDetail.gameId)) {
                        setGameLoadViewState(gameDetail);
                        // This return also skips the FinishMainEvent post at the end of the
                        // method.
                        return;
                    }
                }
                //没有缓存则进行重新拉取详情
                mPlayIntercept.setAheadGameDetailSuccessListener(listener);
                mPlayIntercept.aheadGetGameInfo(mIntentGameDetail.gameId);
            }

        }
        // 通知MainActivity finish
        EventBus.getDefault().post(new FinishMainEvent());
    }

    /**
     * Handles the fetched detail from aheadGetGameInfo. It does nothing after destruction or for a
     * null detail, which leaves the tip and background as they were.
     */
    private PlayIntercept.AheadGameDetailSuccessListener listener = gameDetail -> {
        if (isActivityDestroyed) {
            return;
        }
        if (gameDetail != null) {
            setGameLoadViewState(gameDetail);
        }
    };

    /**
     * Shows the archive tip only when archivePath is "0" and
     * CloudGamePlayManager.currentGameIsArmOrX86 is true. It then loads launchPic as the
     * background.
     */
    private void setGameLoadViewState(GameDetail gameDetail) {
        if (mGameArchiveTip == null) {
            return;
        }
        if (TextUtils.equals(gameDetail.archivePath, "0") && CloudGamePlayManager.currentGameIsArmOrX86(gameDetail)) {
            mGameArchiveTip.setVisibility(View.VISIBLE);
        } else {
            mGameArchiveTip.setVisibility(View.GONE);
        }
        GlideApp.with(this).load(gameDetail.launchPic).into(mGameLoadingImgBg);
    }

    /**
     * Only type 8 games get a corner radius of 3 and the icon set by
     * CloudGamePlayManager.setLoadingGameIcon; other types keep the layout's icon.
     */
    private void setGameIcon() {
        if (mGameIcon == null) {
            return;
        }
        if (mCurrentGameType == 8) {//轻量化游戏图标重置
            mGameIcon.setRectRadius(3);
            CloudGamePlayManager.setLoadingGameIcon(mIntentGameDetail, mGameIcon, mGameIconBg);
        }
    }

    /**
     * Positions the draggable button for the game's orientation. A plain tap on the button does
     * nothing; any index from its inner button opens the exit dialog after logging game_1.
     */
    private void initFloatButton() {
        mFloatActionButton.setVisibility(View.VISIBLE);
        mFloatActionButton.setPortrait(mIntentGameDetail.portrait, false);
        //初始化FloatButton位置
        mFloatActionButton.initDragFloatButtonPosition();
        mFloatActionButton.setOnClickListener(view -> {
        });
        mFloatActionButton.setButtonOnClickListener(index -> {
            // Type 7 is sent as an empty rese2, and every other type as its number. The exit
            // dialog reports game_2, game_3 and exit the same way.
            new SimpleBIInfo.Creator("game_1", "云游戏运行页面").rese1(GlobalAboutGames.getInstance().currentRuningGameUUid)
                    .gameId(mIntentGameDetail.gameId)
                    .rese2(mCurrentGameType == 7 ? "" : String.valueOf(mCurrentGameType))
                    .rese8("点击 云游戏运行页面-退出游戏按钮（xxx游戏名称）").submit();
            showExitDialog();

        });
    }

    @Override
    public int getContentView() {
        return getChildViewLayout();
    }

    @Override
    public void getData() {
        // The queue view is shown only by presenter callbacks: a free place (or a start from the
        // running game) comes back as canStartGame(false), the normal path.
        mCloudGameNeedQueueupPresenter.queryCurrentGameIsFree(mIntentGameDetail, true, mMemberRightsBean.memberRights.MemberType == 1, mIsFromGameRuningActivity);
    }

    /**
     * 只用于路由排队相关查询和显示排队界面
     *
     * @param queueInfoIsVipWait
     */
    private void needShowQueueView(boolean queueInfoIsVipWait) {
        // Exit paths read this flag to decide whether to call quitGameQueue.
        mCurrentGameIsQueueing = true;
        // Recorded only once. A requeue after a missed turn keeps the first time, so game_42
        // covers every retry.
        if (mQueueUseTotalTime == 0) {
            mQueueUseTotalTime = System.currentTimeMillis();
        }
        if (mPrepareView != null) {
            mPrepareView.setVisibility(View.GONE);
        }
        if (mGameLaucherRel != null) {
            mGameLaucherRel.setVisibility(View.VISIBLE);
        }
        if (mGameLoadingRel != null) {
            mGameLoadingRel.setVisibility(View.GONE);
        }
        if (mStartGameAdRel != null) {
            mStartGameAdRel.setVisibility(View.GONE);
        }
        if (mWaitRel != null) {
            mWaitRel.setVisibility(View.VISIBLE);
        }
        mCurrentQueueInfoIsVipWait = queueInfoIsVipWait;
        // The VIP and normal wait views are mutually exclusive. Later updates go to whichever set
        // mCurrentQueueInfoIsVipWait points at.
        if (queueInfoIsVipWait) {//vip用户排队
            L.e(TAG, "vip用户排队");
            mVipViewGroup.setVisibility(View.VISIBLE);
            mNormalViewGroup.setVisibility(View.GONE);
            mWaitTitle.setVisibility(View.GONE);
            mWaitCurrentProgress.setVisibility(View.GONE);
            mOtherRecordGame.setVisibility(View.GONE);
            mVipWaitProcress.setVisibility(View.VISIBLE);
            mVipWaitTitle.setVisibility(View.VISIBLE);
        } else {
            L.e(TAG, "非vip用户排队");
            mVipViewGroup.setVisibility(View.GONE);
            mNormalViewGroup.setVisibility(View.VISIBLE);
            mVipWaitProcress.setVisibility(View.GONE);
            mVipWaitTitle.setVisibility(View.GONE);
            mWaitTitle.setVisibility(View.VISIBLE);
            mWaitCurrentProgress.setVisibility(View.VISIBLE);
            // For type 8 games, the wait card text depends on the meal code from
            // currentGameNeedBuyMealType. Codes 104, 103 and 102 each set their own prompt; any
            // other code leaves the layout's text.
            if (mCurrentGameType == 8) {
                switch (CloudGamePlayManager.currentGameNeedBuyMealType(mIntentGameDetail, mMemberRightsBean)) {
                    case 104://月卡
                        mWaitCardTip.setText("开通星河云游会员(月卡)\n免排队立刻玩");
                        break;
                    case 103:
                        mWaitCardTip.setText("开通星河云游会员(季卡)\n免排队立刻玩");
                        break;
                    case 102:
                        mWaitCardTip.setText("开通星河云游会员(年卡)\n免排队立刻玩");
                        break;
                }
            }
        }
    }

    /**
     * Shows only the launcher container and hides the loading, ad and wait areas.
     * canNormalStartGame then turns the loading area back on.
     */
    private void needShowNotQueueView() {
        mCurrentGameIsQueueing = false;
        if (mPrepareView != null) {
            mPrepareView.setVisibility(View.GONE);
        }
        if (mGameLaucherRel != null) {
            mGameLaucherRel.setVisibility(View.VISIBLE);
        }
        if (mGameLoadingRel != null) {
            mGameLoadingRel.setVisibility(View.GONE);
        }
        if (mStartGameAdRel != null) {
            mStartGameAdRel.setVisibility(View.GONE);
        }
        if (mWaitRel != null) {
            mWaitRel.setVisibility(View.GONE);
        }
    }

    /**
     * Decides whether an ad is shown before launch. There is no ad when the start-ad flag is off
     * or on an automatic switch. A start from the running game shows one unless cloudGameType is
     * 6; otherwise CloudGamePlayManager decides. With an ad, this method only hides the wait and
     * prepare views.
     */
    public void canNormalStartGame() {
        mCurrentGameIsQueueing = false;
        if (mWaitRel != null) {
            mWaitRel.setVisibility(View.GONE);
        }
        if (mPrepareView != null) {
            mPrepareView.setVisibility(View.GONE);
        }
        //插屏是否开关显示广告区域
        if (!Flags.getInstance().mStartGameAdIsOpen || mIsFromRuningGameAutoSwitch) {
            mIsNeedRequestAdResource = false;
        } else {
            //判断游戏是否显示广告
            if (mIsFromGameRuningActivity && mIntentGameDetail.cloudGameType != 6) {
                mIsNeedRequestAdResource = true;
            } else {
                mIsNeedRequestAdResource = CloudGamePlayManager.mCurrentCouldGameCanShowAd(mIntentGameDetail);
            }
        }

        if (!mIsNeedRequestAdResource) {
            //不需要请求广告，不需要展示广告布局
            mGameLaucherRel.setVisibility(View.VISIBLE);
            mGameLoadingRel.setVisibility(View.VISIBLE);
            mStartGameAdRel.setVisibility(View.GONE);
            // Example: a play-again from the running game without "timefinish" or
            // "start_game_by_queue" keys starts the animation here and launches 3 s later. With a
            // "stick" key, it waits for the sticky gameFinishEvent to post mRunnable instead.
            // Every other case launches at once.
            if (!mIsFromRuningGameAutoSwitch && mIsFromGameRuningActivity && !mBundle.containsKey("timefinish") && !mBundle.containsKey("start_game_by_queue")) {
                mPcmHasShow = true;
                if (mPcmEatpearsLoadingAnim != null) {
                    mPcmEatpearsLoadingAnim.setVisibility(View.VISIBLE);
                    mPcmEatpearsLoadingAnim.setFromLoadingGameActivity();
                    mPcmEatpearsLoadingAnim.startAnim(true);
                }
                if (!mBundle.containsKey("stick")) {
                    //游戏中发起的第二次启动
                    L.e(TAG, "x86游戏再玩一次");
                    // Removing the callback first keeps a single pending start, even if this path
                    // runs twice.
                    mHander.removeCallbacks(mRunnable);
                    mHander.postDelayed(mRunnable, 3000);
                }
            } else {
                canInitiatGame();
            }
        }
    }

    /**
     * The delayed start re-checks both destruction and the ad flag, because either can change
     * during the 3 s wait.
     */
    private Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            if (!isActivityDestroyed) {
                if (!mIsNeedRequestAdResource) {
                    canInitiatGame();
                }
            }
        }
    };

    /**
     * Queue type 1 shows the normal queue with recommended games, and 4 shows the VIP queue. Any
     * other value shows the plain launcher without a wait area.
     */
    @Override
    public void queryQueueType(int queueType) {
        if (isActivityDestroyed) {
            return;
        }
        L.e(TAG, "查询到当前游戏需要排队");
        if (queueType == 1) {
            needShowQueueView(false);
            //重新获取随机游戏
            mCloudGameNeedQueueupPresenter.getRecommendGamesById(mIntentGameDetail.gameId);

        } else if (queueType == 4) {
            needShowQueueView(true);

        } else {
            needShowNotQueueView();
        }
    }

    /**
     * Hides the progress text of the current wait view and opens the no-network dialog.
     * netWorkChange retries on its own once the connection returns.
     */
    @Override
    public void currentNetError() {
        if (isActivityDestroyed) {
            return;
        }
        L.e(TAG, "无网络");
        if (mCurrentQueueInfoIsVipWait) {
            if (mVipWaitProcress != null) {
                mVipWaitProcress.setVisibility(View.INVISIBLE);
            }
        } else {
            if (mWaitCurrentProgress != null) {
                mWaitCurrentProgress.setVisibility(View.INVISIBLE);
            }
        }
        showCloseDialog(2);
    }

    /**
     * An INVISIBLE progress view means an error or missed-turn message is on screen. The first
     * fresh update restores the normal waiting title, colour and 14 dip size before writing the
     * position text.
     */
    @Override
    public void queryGameQueueUpInfo(QueryGameQueueUpInfoBeen data) {
        if (isActivityDestroyed) {
            return;
        }
        CharSequence stateInfo = CloudGamePlayManager.getQueueStateInfo(data);
        if (!mQueueInfoHasSaveForBi) {
            mQueueInfoHasSaveForBi = true;
            // Sends the first reported queue position once, as rese3.
            new SimpleBIInfo.Creator("game_38", "云游戏运行页面").gameId(mIntentGameDetail.gameId)
                    .rese8("开始排队").rese1(GlobalAboutGames.getInstance().currentRuningGameUUid).rese3(data.resultData.queuePosition).submit();
        }
        if (mCurrentQueueInfoIsVipWait) {
            if (mVipWaitProcress.getVisibility() == View.INVISIBLE) {
                mVipWaitProcress.setVisibility(View.VISIBLE);
                mVipWaitTitle.setText(getString(R.string.play_wait_user_more));
                mVipWaitTitle.setTextColor(getResources().getColor(R.color.color_9397A2));
                mVipWaitTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
            }
            mVipWaitProcress.setText(stateInfo);


        } else {
            if (mWaitCurrentProgress.getVisibility() == View.INVISIBLE) {
                mWaitCurrentProgress.setVisibility(View.VISIBLE);
                mWaitTitle.setText(getString(R.string.play_wait_user_more));
                mWaitTitle.setTextColor(getResources().getColor(R.color.color_9397A2));
                mWaitTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
            }
            mWaitCurrentProgress.setText(stateInfo);
        }
    }

    /**
     * A turn (success) that arrives while the page is not in front counts as missed: the wait
     * title turns red and the requeue dialog opens, with polling left as it was. Otherwise polling
     * stops and navigation is blocked. Success shows "will start" for 2 s before starting; false
     * starts at once.
     */
    @Override
    public void canStartGame(boolean success) {
        if (isActivityDestroyed) {
            return;
        }
        if (!mCurrentPageIsResumeForQueue && success) {//此页面处于不可见状态
            //排队已经过号提示
            if (mCurrentQueueInfoIsVipWait) {
                mVipWaitProcress.setVisibility(View.INVISIBLE);
                mVipWaitTitle.setText(getString(R.string.play_wait_over_time));
                mVipWaitTitle.setTextColor(getResources().getColor(R.color.color_FF2641));
                mVipWaitTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
            } else {
                mWaitCurrentProgress.setVisibility(View.INVISIBLE);
                mWaitTitle.setText(getString(R.string.play_wait_over_time));
                mWaitTitle.setTextColor(getResources().getColor(R.color.color_FF2641));
                mWaitTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
            }
            showCloseDialog(3);
            //过号提示
            new SimpleBIInfo.Creator("game_39", "云游戏运行页面").rese8("弹出-排队过号弹窗")
                    .gameId(mIntentGameDetail.gameId).rese1(GlobalAboutGames.getInstance().currentRuningGameUUid).submit();
            return;
        }
        if (gameCloseDialog != null && gameCloseDialog.isShowing()) {
            gameCloseDialog.dismiss();
        }
        mCanJumpOtherPage = false;
        mCloudGameNeedQueueupPresenter.setmCanContinueRequest(false);
        if (success) {
            // Reason 2 in game_42 means the user's turn was reached.
            saveBiForGame_42(2);
            if (mCurrentQueueInfoIsVipWait) {
                mVipWaitProcress.setVisibility(View.INVISIBLE);
                mVipWaitTitle.setText(getString(R.string.play_wait_will_start_game));
                mVipWaitTitle.setTextColor(getResources().getColor(R.color.color_9397A2));
                mVipWaitTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
            } else {
                mWaitCurrentProgress.setVisibility(View.INVISIBLE);
                mWaitTitle.setText(getString(R.string.play_wait_will_start_game));
                mWaitTitle.setTextColor(getResources().getColor(R.color.color_9397A2));
                mWaitTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);

            }
            mHander.postDelayed(() -> {
                if (isActivityDestroyed) {
                    return;
                }
                //标记排队获取

                startGameIsFromQueue = true;
                needShowNotQueueView();
                canNormalStartGame();
            }, 2000);

        } else {
            needShowNotQueueView();
            canNormalStartGame();
        }
    }

    /**
     * Keeps at most the first three recommended games; subList passes a view of the received list,
     * not a copy.
     */
    @Override
    public void getRecommendGamesByIdSuccess(ArrayList<GameDetail> mGameInfoList) {
        //如果数量大于3，调用subList获取前三
        if (isActivityDestroyed) {
            return;
        }
        if (mOtherNoQueueGameAdapter != null) {
            if (mGameInfoList.size() > 3) {
                mOtherNoQueueGameAdapter.setNewData(mGameInfoList.subList(0, 3));
            } else {
                mOtherNoQueueGameAdapter.setNewData(mGameInfoList);
            }
        }

    }

    @Override
    public void queryFail() {
        if (isActivityDestroyed) {
            return;
        }
        // Calls cancelPlay with no arguments, which keeps any earlier mErrorType.
        cancelPlay();
    }

    /**
     * True when the launch came through the queue, either from the bundle or after a reached turn.
     */
    private boolean startGameIsFromQueue;

    //关闭游戏点击事件
    private void showCloseDialog(int errorType) {
        if (isActivityDestroyed) {
            return;
        }
        if (commonCloseDialog != null && commonCloseDialog.isShowing()) {
            commonCloseDialog.dismiss();
        }
        if (gameCloseDialog != null && gameCloseDialog.isShowing()) {
            gameCloseDialog.dismiss();
        }
        mCurrentDialogType = errorType;
        String dialog_content = "";
        String curClickText;
        int viwId = R.id.dialog_big_img_sing_id;
        int imgResource = R.mipmap.migu_error_tip;
        switch (errorType) {
            case ERROR_TYPE_1:
                dialog_content = getResources().getString(R.string.runing_game_error);
                String cancelTv = getString(R.string.runing_game_need_help);
                // A launch that came through the queue offers a restart. Any other launch offers
                // the help page, which also finishes this activity.
                if (startGameIsFromQueue) {
                    curClickText = getString(R.string.runing_game_start_again);
                } else {
                    curClickText = cancelTv;
                }
                // Reports error code 10 while mErrorType is still -1, otherwise the code given to
                // cancelPlay.
                CloudGamePlayManager.saveBiInfoForGame_51(mIntentGameDetail.gameId, mCurrentGameType
                        , "0"
                        , mErrorType == -1 ? 10 : mErrorType
                        , "", dialog_content);
                break;
            case ERROR_TYPE_2:
                //弹出报错框：无网络连接
                viwId = R.id.dialog_img_sign_id;
                imgResource = R.mipmap.dialog_sign_tip;
                dialog_content = getResources().getString(R.string.runing_game_not_net);
                curClickText = getString(R.string.play_wait_tryagain);
                break;
            case ERROR_TYPE_3:
                //过号提示
                viwId = R.id.dialog_img_sign_id;
                imgResource = R.mipmap.dialog_sign_tip;
                dialog_content = getResources().getString(R.string.play_wait_over_time);
                curClickText = getString(R.string.play_wait_again);
                break;
            case ERROR_TYPE_4:
                //开通会员界面
                viwId = R.id.dialog_img_sign_id;
                imgResource = R.mipmap.dialog_sign_tip;
                dialog_content = getResources().getString(R.string.open_vip_no_queue);
                curClickText = "订购";
                break;
            default:
                curClickText = "";
        }
        String message = getString(R.string.runing_game_exit);
        // Only the membership offer uses a cancel label; every other type uses the exit label.
        if (errorType == ERROR_TYPE_4) {
            message = "取消";
        }
        gameCloseDialog = new CommonTipDialog.Builder().setLayoutView(R.layout.dialog_double_btntip_layout).setDialogContent(R.id.dialog_content_id, dialog_content).setActivity(this).setDialogImgSign(viwId, imgResource).setButton1Id(R.id.dialog_button1_id, message).setButton2Id(R.id.dialog_button2_id, curClickText).build();
        //type 1 -> 关闭
        String finalCurClickText = curClickText;
        gameCloseDialog.setmClickListener(type -> {
            if (type == 1) {//点击关闭
                if (errorType == ERROR_TYPE_4) {
                    gameCloseDialog.dismiss();
                    return;
                }
                if (errorType == ERROR_TYPE_3) {
                    new SimpleBIInfo.Creator("game_41", "云游戏运行页面").rese8("点击-排队过号弹窗-取消")
                            .gameId(mIntentGameDetail.gameId).rese1(GlobalAboutGames.getInstance().currentRuningGameUUid).submit();
                }
                if (mCurrentGameIsQueueing) {
                    mCloudGameNeedQueueupPresenter.quitGameQueue(mIntentGameDetail.gameId);
                    //打点
                    saveBiForGame_42(0);
                }
                gameCloseDialog.dismiss();
                finishActivity();
            } else {
                // With no network, a toast appears and the dialog stays open. It also returns
                // early if the presenter is already polling, for example after netWorkChange has
                // restarted it, so no second query loop starts.
                if (errorType == ERROR_TYPE_2) {//重连
                    if (!NetworkUtils.isConnected()) {
                        L.e(TAG, "无可用网络");
                        ToastUtils.showShortUp(getString(R.string.net_disconnect_check));
                        return;
                    }
                    gameCloseDialog.dismiss();
                    if (mCloudGameNeedQueueupPresenter.getCanContinueRequest()) {
                        return;
                    }
                    L.e(TAG, "开始重新查询排队");
                    mUserClickQueueAgainTimes++;

                    mCurrentDialogType = -1;
                    mCloudGameNeedQueueupPresenter.setmCanContinueRequest(true);
                    mCloudGameNeedQueueupPresenter.queryCurrentGameQueueUpInfo();
                } else if (errorType == ERROR_TYPE_3) {
                    //重新排队过号提示
                    gameCloseDialog.dismiss();
                    //重新查询排队
                    mUserClickQueueAgainTimes++;
                    mCloudGameNeedQueueupPresenter.setmCanContinueRequest(true);
                    mCloudGameNeedQueueupPresenter.queryCurrentGameQueueUpInfo();
                    new SimpleBIInfo.Creator("game_40", "云游戏运行页面").rese8("点击-排队过号弹窗-重新排队")
                            .gameId(mIntentGameDetail.gameId).rese1(GlobalAboutGames.getInstance().currentRuningGameUUid).submit();
                } else if (errorType == ERROR_TYPE_1) {
                    //错误弹窗，重启或联系客服
                    if (!NetworkUtils.isConnected()) {
                        ToastUtils.showShortUp(getString(R.string.net_disconnect_check));
                        return;
                    } else {
                        gameCloseDialog.dismiss();
                        // Chooses by comparing the button label with the restart string, so
                        // restart and help stay tied to the text picked above.
                        // canInitiatGame(true) skips the game_53 report.
                        if (TextUtils.equals(finalCurClickText, getString(R.string.runing_game_start_again))) {
                            mCurrentGameHasStarting = false;
                            canInitiatGame(true);
                        } else {
                            startActivity(new Intent(this, CustomerServiceActivity.class));
                            finishActivity();

                        }
                    }
                } else if (errorType == ERROR_TYPE_4) {
                    new SimpleBIInfo.Creator("game_48", "云游戏运行页面")
                            .rese1(GlobalAboutGames.getInstance().currentRuningGameUUid)
                            .rese8("点击 排队页面-推荐游戏-爆满状态-开通会员弹窗-开通按钮")
                            .rese2(String.valueOf(mCurrentGameType == 8 ? 8 : 1))
                            .gameId(mIntentGameDetail.gameId).submit();
                    if (GlobalAboutGames.getInstance().mGameDetail == null || (mIsFromRuningGameAutoSwitch)) {
                        GlobalAboutGames.getInstance().mGameDetail = mIntentGameDetail;
                    }
                    // Marks the page as not in front before opening the membership page, matching
                    // the membership button in initView.
                    mCurrentPageIsResumeForQueue = false;
                    Bundle bundle = new Bundle();
                    bundle.putString("playGame", "playGame");
                    bundle.putBoolean("vip_activity_from_baseLoading", true);
                    CloudGamePlayManager.jumpVipActivity(this, bundle, mIntentGameDetail, mMemberRightsBean);
                    gameCloseDialog.dismiss();
                }
            }


        });
        gameCloseDialog.show();
        // Not cancelable by back or an outside touch, so the user must pick one of the buttons.
        gameCloseDialog.setCancelable(false);
        gameCloseDialog.setCanceledOnTouchOutside(false);
    }

    /**
     * Types 3 and 4 always record error 10. Other types take the first vararg when one is given
     * and otherwise keep the previous value. In every case the launch-error dialog opens.
     */
    @Override
    public void cancelPlay(int... errorType) {
        if (isActivityDestroyed) {
            return;
        }
        //关闭游戏，根据接口返回，显示不同界面点击事件
        if (mCurrentGameType == 3 || mCurrentGameType == 4) {
            mErrorType = 10;
        } else {
            if (errorType != null && errorType.length > 0) {
                mErrorType = errorType[0];
                L.e(TAG, "弹窗类型" + mErrorType);
            }
        }

        showCloseDialog(ERROR_TYPE_1);
    }

    @Override
    public void jumpToLoginActivity() {

    }

    /**
     * For cloudGameType 6, the member rights and the intent detail are replaced, the animation
     * finishes over 3000 ms and the launch runs after 4000 ms. Other types replace only the member
     * rights and launch at once with the supplied detail.
     */
    @Override
    public void jumpToPlayActivity(GameDetail gameDetail, UserVipInfoBeen.ResultDataBean data) {
        if (isActivityDestroyed) {
            return;
        }
        if (gameDetail.cloudGameType == 6) {
            L.e(TAG, "-----请求成功----->>>>木鸡--H5");

            this.mMemberRightsBean = data;
            this.mIntentGameDetail = gameDetail;
            mPcmEatpearsLoadingAnim.startAnim(false, 3000);
            mHander.postDelayed(mRunableForH5, 4000);
        } else {
            this.mMemberRightsBean = data;
            selectStartGameType(gameDetail, this.mMemberRightsBean);
        }
    }


    @Override
    public void jumpToPlayActivity(CloudExtraBean extraBean) {

    }

    /**
     * Launches with the fields stored by jumpToPlayActivity, so it uses the detail returned by
     * PlayIntercept.
     */
    private Runnable mRunableForH5 = new Runnable() {
        @Override
        public void run() {
            if (isActivityDestroyed) {
                return;
            }
            selectStartGameType(mIntentGameDetail, mMemberRightsBean);
        }
    };

    /**
     * Stops the dialogs, tip flipper and animation, then opens the play activity. Types 3 and 6
     * open web activities and 8 opens the light-play ones, landscape when portrait is "0". Any
     * other type opens nothing and the page stays up.
     */
    private void selectStartGameType(GameDetail gameDetail, UserVipInfoBeen.ResultDataBean data) {
        L.e(TAG, "开始启动游戏=====" + gameDetail.cloudGameType);
        if (commonCloseDialog != null && commonCloseDialog.isShowing()) {
            commonCloseDialog.dismiss();
        }
        if (gameCloseDialog != null && gameCloseDialog.isShowing()) {
            gameCloseDialog.dismiss();
        }
        if (mViewFlipper != null && mViewFlipper.isFlipping()) {
            mViewFlipper.stopFlipping();
        }
        if (mPcmEatpearsLoadingAnim != null) {
            mPcmEatpearsLoadingAnim.onDestory();
        }
        //0 横屏
        String portrait = gameDetail.portrait;
        switch (gameDetail.cloudGameType) {
            case 3:
                if ("0".equals(portrait)) {
                    portraitSelect(CloudGameLandSpaceWebActivity.class, gameDetail, data);
                } else {
                    portraitSelect(CloudGameWebActivity.class, gameDetail, data);
                }
                break;
            case 6:
                // Each type 6 launch stores a newly generated channel id in the global state
                // before opening the page.
                GlobalAboutGames.getInstance().channelIDForH5 = AppUtils.generateChannelIdForH5();
                if ("0".equals(portrait)) {
                    portraitSelect(CloudGameLandSpaceWebActivity.class, gameDetail, data);
                } else {
                    portraitSelect(CloudGameWebActivity.class, gameDetail, data);

                }
                break;
            case 8:
                if ("0".equals(portrait)) {
                    portraitSelect(LightPlayCloudGameLandActivity.class, gameDetail, data);
                } else {
                    portraitSelect(LightPlayCloudGamePortraitActivity.class, gameDetail, data);
                }
                break;
        }
    }


    /**
     * Saves the float button position, then passes on the detail, member rights, the original
     * source type, the animation's last x position and the queue marker. Finishing afterwards
     * keeps this page out of the back stack.
     */
    public void portraitSelect(Class targetClass, GameDetail gameDetail, UserVipInfoBeen.ResultDataBean data) {
        //保存浮窗位置
        CloudGamePlayManager.saveSingleDrawFloatLocation(mFloatActionButton, gameDetail);
        Intent intent = new Intent(this, targetClass);
        intent.putExtra("bundle", CloudGamePlayManager.setBundle(gameDetail, data, CloudGamePlayManager.getGameSourceTypeByBundle(mBundle), mPcmEatpearsLoadingAnim.getmLasteEatErPositionX(), startGameIsFromQueue ? "start_game_by_queue" : ""));
        startActivity(intent);
        overridePendingTransition(R.anim.migu_anim_activity_in1, R.anim.migu_anim_activity_out1);
        finishActivity();

    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        L.e("onKeyDown", keyCode + "" + "|" + event.getAction());
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Back never closes the page directly; it opens the exit confirmation.
     */
    @Override
    public void onBackPressed() {
        showExitDialog();
    }

    /**
     * Hides the navigation bar again after every return to the page, and marks the page as in
     * front for the queue check in canStartGame.
     */
    @Override
    protected void onResume() {
        super.onResume();
        closeNegavtionBar(getWindow());
        mCurrentPageIsResumeForQueue = true;
        if (mUserIsClickAd) {
            //从广告详情跳转回来
            mUserIsClickAd = false;
            canInitiatGame();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        mCurrentPageIsResumeForQueue = false;

    }

    private void canInitiatGame() {
        canInitiatGame(false);
    }

    /**
     * isStart is true only for the restart button, which skips game_53. The animation starts here
     * unless the delayed path already showed it. Any pending mRunnable is removed so the
     * auto-start cannot fire a second launch.
     */
    private void canInitiatGame(boolean isStart) {
        if (isActivityDestroyed) {
            return;
        }
        if (!mPcmHasShow && mPcmEatpearsLoadingAnim != null) {
            mPcmEatpearsLoadingAnim.setVisibility(View.VISIBLE);
            mPcmEatpearsLoadingAnim.setFromLoadingGameActivity();
            mPcmEatpearsLoadingAnim.startAnim(true);
        }
        if (mHander != null) {
            mHander.removeCallbacks(mRunnable);
        }
        // A start from the running game goes through doPlayGameClick; every other start goes
        // through gameLoadingAtyStartGame. Both end in a callback from PlayIntercept.
        if (mIsFromGameRuningActivity) {
            mPlayIntercept.doPlayGameClick(mIntentGameDetail, true);
        } else {
            if (!isStart) {
                new SimpleBIInfo.Creator("game_53", "云游戏运行页面").rese8("准备云服务").gameId(mIntentGameDetail.gameId)
                        .rese5(System.currentTimeMillis() - mEnterCurrentPageTime + "")
                        .rese1(GlobalAboutGames.getInstance().currentRuningGameUUid).submit();
            }
            mPlayIntercept.gameLoadingAtyStartGame(mMemberRightsBean, mIntentGameDetail, mCurrentGameType);
        }
    }

    /**
     * 开始倒计时
     *
     * @param codeTime 倒计时秒数
     */
    protected void startCodeRecordTime(int codeTime) {
        // The label shows codeTime first. A tick with times below codeTime shows codeTime - times;
        // for example, with codeTime 5, times 2 shows 3. Once times reaches codeTime, the ad area
        // is hidden and the launch starts, but only if mStartGameAdRel is bound.
        L.e(TAG, "启动倒计时");

        if (mAdRecordTime != null) {
            mAdRecordTime.setText(codeTime + "");
        }
        countdownTimes = codeTime;
        mAdScheduledTimer = new ScheduledTimer(new ScheduledHandler() {
            @Override
            public void post(int times) {
                if (isActivityDestroyed) {
                    return;
                }
                if (times <= countdownTimes - 1) {
                    L.e(TAG, "----" + countdownTimes + "--times" + times);
                    mCurrentRecordTime = countdownTimes - times;
                    if (mAdRecordTime != null) {
                        mAdRecordTime.setText(mCurrentRecordTime + "");
                    }
                } else {
                    if (mStartGameAdRel != null) {
                        mStartGameAdRel.setVisibility(View.GONE);
                        canInitiatGame();
                    }
                }
                //广告倒计时变量存储
                GlobalAboutGames.getInstance().mAdvertisementShowTime = times * 1000;
            }

            @Override
            public void end() {

            }
        }, 1000, 1000, codeTime);
        mAdScheduledTimer.start();
    }


    @Override
    protected void onDestroy() {
        // Clearing the global detail stops the next launch from reusing this game's archive tip
        // and background in initView.
        super.onDestroy();
        if (animationDrawable != null && animationDrawable.isRunning()) {
            animationDrawable.stop();
        }
        //当前页面销毁，需要清空缓存GameDetail
        GlobalAboutGames.getInstance().mGameDetail = null;
        if (gameCloseDialog != null && gameCloseDialog.isShowing()) {
            gameCloseDialog.dismiss();
        }
        if (commonCloseDialog != null && commonCloseDialog.isShowing()) {
            commonCloseDialog.dismiss();
        }
        if (mAdScheduledTimer != null) {
            mAdScheduledTimer.cancel();
        }
        if (mViewFlipper != null && mViewFlipper.isFlipping()) {
            mViewFlipper.stopFlipping();
        }
        //页面销毁之前取消请求
        if (mHander != null) {
            // Polling is stopped before the handler is dropped, so no presenter request runs on
            // behalf of a destroyed page.
            if (mCloudGameNeedQueueupPresenter != null) {
                mCloudGameNeedQueueupPresenter.setmCanContinueRequest(false);
            }
            mHander.removeCallbacksAndMessages(null);
            mHander = null;
        }
    }

    /**
     * Any GameStartTipEvent closes the page, dismissing the error dialog first.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void gameTipEvent(GameStartTipEvent event) {
        if (gameCloseDialog != null && gameCloseDialog.isShowing()) {
            gameCloseDialog.dismiss();
        }
        finishActivity();
    }


    /**
     * As a sticky subscriber it also receives an event posted before this page registered. It
     * re-runs initData if needed, then schedules the 3 s start that the "stick" path in
     * canNormalStartGame waits for. A queue-started launch skips scheduling. Removing the event
     * stops it from firing again.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void gameFinishEvent(FinishCloudGameStickyEvent event) {
        L.e(TAG, "开始请求游戏");
        if (mIntentGameDetail == null) {
            initData();
        }
        if (mBundle != null && mBundle.containsKey("start_game_by_queue")) {
            EventBus.getDefault().removeStickyEvent(event);
            return;
        }
        mHander.postDelayed(mRunnable, 3000);
        EventBus.getDefault().removeStickyEvent(event);
    }

    /**
     * Finishes with the same transition animation used when a play activity opens.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onResultEvent(NeedFinishCurrentRuningGame game) {
        if (isActivityDestroyed) {
            return;
        }
        if (gameCloseDialog != null && gameCloseDialog.isShowing()) {
            gameCloseDialog.dismiss();
        }
        //通知当前loadingViewActivity执行finishActivity动作
        overridePendingTransition(R.anim.migu_anim_activity_in1, R.anim.migu_anim_activity_out1);
        finishActivity();
    }

    /**
     * Only when Flags reports a navigation bar. The listener re-applies the immersive flags
     * whenever system UI visibility changes, so a swipe that reveals the bar is hidden again. SDK
     * 19 and up use sticky immersive mode; older versions fall back to low profile.
     */
    public static void closeNegavtionBar(Window window) {
        if (window != null) {
            if (Flags.getInstance().hasNavBar) {
                window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
                window.getDecorView().setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
                    @Override
                    public void onSystemUiVisibilityChange(int visibility) {
                        int uiVisibility = Build.VERSION.SDK_INT >= 19 ? (View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY) : (View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_LOW_PROFILE);
                        window.getDecorView().setSystemUiVisibility(uiVisibility);
                    }
                });
            }
        }
    }

    /**
     * 退出按钮
     */
    private void showExitDialog() {
        if (commonCloseDialog != null && commonCloseDialog.isShowing()) {
            commonCloseDialog.dismiss();
        }
        commonCloseDialog = new CommonTipDialog.Builder().setLayoutView(R.layout.dialog_double_btntip_layout).setDialogImgSign(R.id.dialog_img_sign_id, R.mipmap.dialog_sign_tip).setActivity(this).setDialogContent(R.id.dialog_content_id, getString(R.string.exit_game_tip)).setButton1Id(R.id.dialog_button1_id, getString(R.string.no)).setButton2Id(R.id.dialog_button2_id, getString(R.string.exit_game_sure)).setButton2IdStyle(R.drawable.color_stroke_ship_00c657, getResources().getColor(R.color.color_00C657)).build();
        commonCloseDialog.setmClickListener(type -> {
            commonCloseDialog.dismiss();
            String code = "";
            if (type == 1) {
                new SimpleBIInfo.Creator("game_3", "云游戏运行页面").rese1(GlobalAboutGames.getInstance().currentRuningGameUUid)
                        .rese8("点击 云游戏运行页面-退出游戏按钮-取消退出（xxx游戏名称）")
                        .gameId(mIntentGameDetail.gameId)
                        .rese2(mCurrentGameType != 7 ? String.valueOf(mCurrentGameType) : code)
                        .submit();
            } else {
                if (mCurrentGameIsQueueing) {
                    mCloudGameNeedQueueupPresenter.quitGameQueue(mIntentGameDetail.gameId);
                    //打点
                    saveBiForGame_42(0);
                }
                new SimpleBIInfo.Creator("game_2", "云游戏运行页面").rese1(GlobalAboutGames.getInstance().currentRuningGameUUid)
                        .rese8("点击 云游戏运行页面-退出游戏按钮-确定退出（xxx游戏名称）")
                        .gameId(mIntentGameDetail.gameId)
                        .rese2(mCurrentGameType == 7 ? code : String.valueOf(mCurrentGameType))
                        .submit();
                new SimpleBIInfo.Creator("exit", "云游戏运行页面").rese1(GlobalAboutGames.getInstance().currentRuningGameUUid)
                        .rese8("退出 云游戏运行页面（xxx游戏名称）")
                        .rese2(mCurrentGameType != 7 ? String.valueOf(mCurrentGameType) : code)
                        .gameId(mIntentGameDetail.gameId)
                        .submit();
            }
            if (type != 1) {
                finishActivity();
            }
        });
        commonCloseDialog.show();
        commonCloseDialog.setCanceledOnTouchOutside(false);
        commonCloseDialog.setCancelable(false);
    }

    /**
     * A launch request from outside the app closes this loading page.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleSchemeEvent(OuterPlayEvent event) {
        finishActivity();
    }

    /**
     * When the hot flag is set, a tap on a recommended game opens the membership offer. Otherwise
     * it leaves the queue, records reason 3, stops polling and all handler work, and sets the
     * static queue flag to 2. It then opens a loading activity for the tapped game's orientation
     * with source type 4 and finishes this page.
     */
    @Override
    public void clickItem(GameDetail gameDetail) {
        if (!mCanJumpOtherPage) {
            return;
        }
        if (mIsNeedTipGameHot) {
            new SimpleBIInfo.Creator("game_47", "云游戏运行页面").rese1(GlobalAboutGames.getInstance().currentRuningGameUUid)
                    .rese8("进入 排队页面-推荐游戏-爆满状态-开通会员弹窗")
                    .rese2(String.valueOf(mCurrentGameType == 8 ? 8 : 1))
                    .gameId(mIntentGameDetail.gameId)
                    .submit();
            showCloseDialog(ERROR_TYPE_4);
        } else {
            //离开当前排队页面，终止当前排队
            mCloudGameNeedQueueupPresenter.quitGameQueue(mIntentGameDetail.gameId);
            // Only logs; no ad request follows from this check.
            if (!TextUtils.equals(mIntentGameDetail.portrait, gameDetail.portrait)) {
                L.e(TAG, "需要重新请求广告");
            }
            saveBiForGame_42(3);
            mCloudGameNeedQueueupPresenter.setmCanContinueRequest(false);

            mHander.removeCallbacksAndMessages(null);
            CloudGamePlayManager.mCurrentCloudGameNeedQueueUp = 2;
            Intent intent1;
            if (TextUtils.equals("0", gameDetail.portrait)) {//横屏需要跳转GameLoadingLandActivity
                intent1 = new Intent(this, GameLoadingLandActivity.class);
            } else {
                intent1 = new Intent(this, GameLoadingPortraitActivity.class);
            }
            intent1.putExtra("bundle", CloudGamePlayManager.setBundle(gameDetail, mMemberRightsBean, 4, 0.0f, FROM_CLICK_OTHER_RECOMMEND_GAME));
            startActivity(intent1);
            overridePendingTransition(R.anim.migu_anim_activity_in1, R.anim.migu_anim_activity_out1);
            finishActivity();
        }
    }

    /**
     * Ignored after a launch has started or when payment failed. On success it stops polling and
     * pending handler work, records reason 1 and goes straight to the start path, skipping any
     * remaining queue wait.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onResultEvent(PayOverTimeEvent event) {
        if (event == null) {
            return;
        }
        if (isActivityDestroyed) {
            return;
        }
        if (mHasStartGame) {
            return;
        }
        if (event.mPaySuccess) {
            L.e(TAG, "----------------支付结果" + event.mPaySuccess);
            if (gameCloseDialog != null && gameCloseDialog.isShowing()) {
                gameCloseDialog.dismiss();
            }
            //状态置为true
            mHasStartGame = true;
            //取消自行重新请求
            mCloudGameNeedQueueupPresenter.setmCanContinueRequest(false);
            mHander.removeCallbacksAndMessages(null);
            if (event.mPaySuccess) {
                //打点
                saveBiForGame_42(1);
                needShowNotQueueView();
                canNormalStartGame();
            }

        }

    }

    /**
     * The reasons used are 0 for quitting, 1 for paying, 2 for a reached turn and 3 for switching
     * games. Example: a queue view shown 45000 ms earlier sends rese5 "45000".
     */
    private void saveBiForGame_42(int reason) {
        long totalTime = System.currentTimeMillis() - mQueueUseTotalTime;
        new SimpleBIInfo.Creator("game_42", "云游戏运行页面").rese8("结束排队").gameId(mIntentGameDetail.gameId)
                .rese5(String.valueOf(totalTime))
                .rese6(String.valueOf(mUserClickQueueAgainTimes))
                .rese1(GlobalAboutGames.getInstance().currentRuningGameUUid)
                .reason(String.valueOf(reason))
                .submit();
    }

    /**
     * Acts only while the no-network dialog is the active type. Resetting the type to -1 makes
     * repeated change events trigger a single retry, and an existing poll blocks a second one.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void netWorkChange(NetChangeEventForHM event) {
        //必须首先考虑页面是否处于销毁状态，其次判断网络是否存在
        if (isActivityDestroyed) {
            return;
        }
        if (!NetworkUtils.isConnected()) {
            return;
        }
        if (mCurrentDialogType == ERROR_TYPE_2) {//当前是无网络弹窗
            if (mCloudGameNeedQueueupPresenter.getCanContinueRequest()) {
                return;
            }
            L.e(TAG, "开始重新查询排队");
            mUserClickQueueAgainTimes++;
            mCurrentDialogType = -1;
            mCloudGameNeedQueueupPresenter.setmCanContinueRequest(true);
            mCloudGameNeedQueueupPresenter.queryCurrentGameQueueUpInfo();
        }
    }

    /**
     * Acts on the first call only. true sets the flag that turns recommended-game taps into the
     * membership offer. false shows the normal queue with the recommended list hidden and moves
     * the wait card into its place.
     */
    @Override
    public void currentGameHot(boolean mIsCurrentGameHot) {
        if (mHasTipCurrentGameHot || isActivityDestroyed) {
            return;
        }
        mHasTipCurrentGameHot = true;
        if (mServerAlerdyFullView != null) {
            L.e(TAG, "游戏火爆提示");
            mServerAlerdyFullView.setBackgroundResource(R.mipmap.server_alerdy_full);
        }
        if (mIsCurrentGameHot) {
            mIsNeedTipGameHot = true;
        } else {
            needShowQueueView(false);
            if (mOtherRecordGame != null) {
                mOtherRecordGame.setVisibility(View.GONE);
            }
            if (mCard != null) {
                setWaitCardLocation();
            }
        }
    }

    /**
     * Both orientations give the card 315 x 178 dp. Landscape places it 20 dp below the progress
     * text; portrait centres it in the parent.
     */
    private void setWaitCardLocation() {
        if (TextUtils.equals(mIntentGameDetail.portrait, "0")) {//横屏
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) mCard.getLayoutParams();
            layoutParams.leftToLeft = ConstraintLayout.LayoutParams.PARENT_ID;
            layoutParams.rightToRight = ConstraintLayout.LayoutParams.PARENT_ID;
            layoutParams.topToBottom = R.id.wait_currtnt_progress;
            layoutParams.width = ScreenUtils.dp2px(315);
            layoutParams.height = ScreenUtils.dp2px(178);
            layoutParams.topMargin = ScreenUtils.dp2px(20);
            mCard.setLayoutParams(layoutParams);
        } else {//竖屏
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) mCard.getLayoutParams();
            layoutParams.leftToLeft = ConstraintLayout.LayoutParams.PARENT_ID;
            layoutParams.rightToRight = ConstraintLayout.LayoutParams.PARENT_ID;
            layoutParams.topToTop = ConstraintLayout.LayoutParams.PARENT_ID;
            layoutParams.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID;
            layoutParams.width = ScreenUtils.dp2px(315);
            layoutParams.height = ScreenUtils.dp2px(178);
            layoutParams.topMargin = 0;
            mCard.setLayoutParams(layoutParams);
        }
    }

    @Override
    public void currentGameIsArm() {
        if (mPcmEatpearsLoadingAnim != null) {
            mPcmEatpearsLoadingAnim.setTextColorForArm();
        }
    }

    /**
     * From the running game, only cloudGameType 1 recolours the progress text. Otherwise
     * mCurrentGameType is checked first, then the static queue flag: 1 always recolours, and 2
     * recolours only when the global start type is 1. Type 8 never does.
     */
    private void setProgressColorForArm() {

        L.e(TAG, "------------------------" + mPcmEatpearsLoadingAnim);
        if (mIsFromGameRuningActivity) {
            if (mIntentGameDetail.cloudGameType == 1) {
                if (mPcmEatpearsLoadingAnim != null) {
                    mPcmEatpearsLoadingAnim.setTextColorForArm();
                }
            }
        } else {
            //mCurrentGameType优先级高于查询到后台返回值
            if (mPcmEatpearsLoadingAnim != null) {
                if (mCurrentGameType == 8) {
                    //当前游戏为轻量化游戏
                } else if (mCurrentGameType == 1) {
                    mPcmEatpearsLoadingAnim.setTextColorForArm();
                    L.e(TAG, "当前为海马游戏----->1");
                } else if (CloudGamePlayManager.mCurrentCloudGameNeedQueueUp == 1) {
                    L.e(TAG, "当前为海马游戏----->2");
                    mPcmEatpearsLoadingAnim.setTextColorForArm();
                } else if (CloudGamePlayManager.mCurrentCloudGameNeedQueueUp == 2) {
                    if (GlobalAboutGames.getInstance().gameStartType == 1) {
                        L.e(TAG, "当前为海马游戏----->3");
                        mPcmEatpearsLoadingAnim.setTextColorForArm();
                    }
                }
            }
        }
    }


    /**
     * Refreshes the member rights used by later membership jumps and launches. The presenter keeps
     * the member flag it was created with.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onResultEvent(UserVipInfoBeen info) {
        //重新获取vip数据
        mMemberRightsBean = info.resultData;
    }


    /**
     * Only logs the screen event type; nothing else reacts to it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void event(ScreenEvent screenEvent) {
        L.e("ScreenEvent-loading", screenEvent.type);
        int type = screenEvent.type;
    }

}
