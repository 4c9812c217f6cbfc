/*
 * Runs the shared part of a cloud-game play screen, with subclasses filling in the layout, the
 * game start, tips, pause/resume and exit through the abstract hooks at the bottom. initData reads
 * the launch bundle into game detail, member rights and source type, and finishes the screen if
 * these are missing; initView and getData then show the loading page, its animations and rotating
 * tips. When a subclass reports the first frame, the loading views are torn down, either at once
 * or after the alpha animation ends or a 3-second fallback fires, and the per-user play countdown
 * is set up through TrialUserDragView. Countdown expiry, pay results arriving on the event bus,
 * and re-fetches of VIP rights then lead to the time-finish page, a relaunch through the loading
 * activity, or a resumed game.
 */
package cn.telvebex.gamehall.ui.activity.cloud_runing_game;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.support.constraint.ConstraintLayout;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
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
import cn.telvebex.gamehall.event.cloudGamePlay.NeedFinishCurrentRuningGame;
import cn.telvebex.gamehall.event.pay.PayOverTimeEvent;
import cn.telvebex.gamehall.model.bean.GameDetail;
import cn.telvebex.gamehall.model.bean.gamedetailbean.GameFinishEnty;
import cn.telvebex.gamehall.model.bean.rsp.mine.UserVipInfoBeen;
import cn.telvebex.gamehall.model.iview.UpdatePlayRecordUidApi;
import cn.telvebex.gamehall.presenter.game.UpdatePlayRecordUidPresenter;
import cn.telvebex.gamehall.util.L;
import cn.telvebex.gamehall.util.SPUtils;
import cn.telvebex.gamehall.util.ScreenUtils;
import cn.telvebex.gamehall.util.ToastUtils;
import cn.telvebex.gamehall.util.clickplayutils.CloudGamePlayManager;
import cn.telvebex.gamehall.util.clickplayutils.LoadingGameTextTipUtils;
import cn.telvebex.gamehall.util.miguSdk.MiguSdkUtils;
import cn.telvebex.gamehall.util.timer.TimeUtils;
import cn.telvebex.gamehall.widget.DragFloatActionButton;
import cn.telvebex.gamehall.widget.banner.WeakHandler;
import cn.telvebex.gamehall.widget.dialog.BaseDialog;
import cn.telvebex.gamehall.widget.dialog.ConfirmDialog;
import cn.telvebex.gamehall.widget.game.GameGuideLayout;
import cn.telvebex.gamehall.widget.game.RocketLoadingAnim;
import cn.telvebex.gamehall.widget.game.TrialUserDragView;
import cn.telvebex.gamehall.widget.image.RoundGameImageView;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 主要用于处理游戏倒计时相关，游戏界面隐藏虚拟按键，游戏卸载数据准备，游戏第一帧隐藏等
 */
public abstract class BasePlayGameActivity extends BaseActivity implements RocketLoadingAnim.NotifyAlphAnimatorEndListener {

    private static final String TAG = "CloudGameActivity";
    protected GameDetail mGameDetail;//游戏详情所有信息
    /**
     * Holds the cloudGameType of mGameDetail once initCommonBasicData has run, and stays -1 before
     * that; the type-specific branches throughout this class switch on it.
     */
    protected int mCurrentPlayGameType = -1;//当前游戏类型
    protected GameFinishEnty gameFinishEnty;
    /**
     * Reset on every onResume, so the load durations in saveBIinfoGame5 are measured from the most
     * recent resume, not from the first creation.
     */
    protected long mStartPlayTime;//当前用户开始游戏时间
    protected boolean mCurrentGameHasRealse;//当前游戏是否被回收
    /**
     * Set on pause and not cleared anywhere in this class.
     */
    protected boolean mCurrentWindiwPause;//应用是否onPause
    protected boolean mHasBuyVIPsuccess;
    /**
     * Set by jumpBaseLoadingActivity just before the relaunch and exit, so subclasses can tell a
     * relaunch exit apart from an ordinary one.
     */
    protected boolean mIsNeedSwitchResolutionToFinishGame;
    /**
     * Pay result kept by onPayResultEvent and handled only at the next onResume, then cleared so
     * it is handled once.
     */
    protected PayOverTimeEvent mPayOverTimeEvent;
    /**
     * Guards mWeakRunable so the loading teardown is posted at most once, whichever of the
     * animation callback or the 3-second fallback comes first.
     */
    private boolean mAlphValueHasEnd;
    protected long mVipMemberClickBuyTimeBtnTime;
    /**
     * Cleared on every resume; while true, countdown expiry stops before opening the time-finish
     * page.
     */
    private boolean mHasClickBuy;
    protected boolean mCurrentWindowIsResume;
    protected Bundle mCurrentParmsBundle;
    protected boolean mGameFirstFrameHasArrive;
    /**
     * Rights fetched ahead of countdown expiry by aheadGetUserVipInfos; for countdown users they
     * are handed to the time-finish page instead of memberRightsBean.
     */
    protected UserVipInfoBeen.ResultDataBean mAheadMemberRightsBeenForRecord;
    /**
     * Reported as rese9 in the end-of-game BI record in onDestroy.
     */
    protected String mCurrentGameCid = "";
    protected boolean mNewUserIsNeedGuide;
    /**
     * Never null once initCommonBasicData completes, because an empty bean with empty memberRights
     * is created when the bundle holds none.
     */
    protected UserVipInfoBeen.ResultDataBean memberRightsBean;
    /**
     * -1 marks a bundle with no valid source, which makes initCommonBasicData finish the screen.
     */
    protected int mCurrentGameSourceType;

    /**
     * Full-screen and keep-screen-on flags are applied to the window before super.onCreate, ahead
     * of whatever the base class does during creation.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        ScreenUtils.setFullScreen(this);
        //保持屏幕常亮
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        super.onCreate(savedInstanceState);
    }


    /**
     * Common data must be read first, because the child hook and every later step read
     * mGameDetail, memberRightsBean and mCurrentPlayGameType.
     */
    @Override
    public void initData() {
        initCommonBasicData();
        initChildData();
    }

    /**
     * Layout id comes entirely from the subclass.
     */
    @Override
    public int getContentView() {
        return getChildLayoutView();
    }


    /**
     * Left empty, so the result of requestReadExternalPermission (request code 1) is not acted on
     * in this class.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

    }


    /**
     * Relies on mGameDetail having been set by initData; the subclass views are bound first so the
     * icon, archive tip and animations below find their views.
     */
    @Override
    public void initView() {
        L.e(TAG, "当前游戏信息:--------->版权" + mGameDetail.memberGameLevel + "限免信息----------" + mGameDetail.freeSign);
        initChildView();
        setGameIcon();
        setGameLoadViewState(mGameDetail);
        // For every type except 6 the loading page gets the robot frame animation, the rocket
        // animation and the flipping tip texts; for type 6 none of them are started.
        if (mCurrentPlayGameType != 6) {//类型6不显示加载动画
            // Registers this activity so alphAnimatorEnd fires when the rocket animation's alpha
            // fade ends, which drives the loading teardown.
            mPcmEatpearsLoadingAnim.setNotifyAlphAnimatorEndListener(this);
            mTipImageViews.setImageResource(R.drawable.robot_anim);
            // The cast depends on robot_anim being a frame-animation drawable; the reference is
            // kept so the teardown runnable and onDestroy can stop it.
            animationDrawable = (AnimationDrawable) mTipImageViews.getDrawable();
            if (!animationDrawable.isRunning()) {
                animationDrawable.start();
            }
            if (mCurrentPlayGameType == 1) {
                if (mPcmEatpearsLoadingAnim != null) {
                    mPcmEatpearsLoadingAnim.setTextColorForArm();
                }
            }
            L.e(TAG, "需要显示动画");
            if (mPcmEatpearsLoadingAnim != null) {
                L.e(TAG, "显示吃豆人动画效果");
                // Start position comes from the launch bundle via CloudGamePlayManager, and the
                // 9000 value is passed with the true flag to the rocket animation's startAnim.
                mPcmEatpearsLoadingAnim.setmLastEaterPositionX(CloudGamePlayManager.getPcmPosition(mCurrentParmsBundle));
                mPcmEatpearsLoadingAnim.setVisibility(View.VISIBLE);
                mPcmEatpearsLoadingAnim
                        .startAnim(true, 9000);
            }
            // Fills mViewFlipper with loading tip views built from the game detail.
            LoadingGameTextTipUtils.getTipViews(this, mGameDetail, mViewFlipper);
        }
    }

    /**
     * 判断当前跳转页面是否可以重启
     */
    protected boolean  errorDialogRightBtnContentIsShowTryAgain(){
        // Once the first frame has arrived the answer is always false; before that it is true only
        // when the launch bundle carries the queue-start key, the same key that getParmsForRetry
        // forwards.
        if(mGameFirstFrameHasArrive){
            return false;
        }
        return mCurrentParmsBundle.containsKey("start_game_by_queue");
    }


    /**
     * Shows the novice guide only when the global guide switch is not "0",
     * queryIsNeedShowNewUserGuide has marked this user, and the float button exists, since the
     * guide is positioned against that button.
     */
    private void judgeIsNeedShowGuide() {
        if (mGameGuideLayout != null && !TextUtils
                .equals(GlobalAboutGames.getInstance().gameNoviceGuide, "0")) {
            if (mNewUserIsNeedGuide) {
                if (floatActionButton != null) {
                    mGameGuideLayout.setOrientation(mGameDetail.portrait, floatActionButton);
                    mGameGuideLayout.showGuideView();
                    mGameGuideLayout.setVisibility(View.VISIBLE);
                    // The flag is cleared only when the guide reports it has finished.
                    mGameGuideLayout.setShowGuildeOverListener(() -> mNewUserIsNeedGuide = false);
                }
            }
        }
    }


    /**
     * Loads the icon and name, lets the subclass load its data, sets loading-page visibility by
     * type, and only then asks the subclass to start the game.
     */
    @Override
    public void getData() {
        String gameIcon = mGameDetail.gameIcon;
        GlideApp.with(this).load(gameIcon).error(R.color.default_pic_loading_color)
                .into(gameIconImg.getImageView());
        mGameNameText.setText(mGameDetail.gameName);
        canGetChildData();
        // Type 6 hides the launcher and loading panels from the start, matching initView, which
        // starts no loading animation for it; the ad panel is hidden for every type.
        if (mCurrentPlayGameType != 6) {
            mGameLaucherRel.setVisibility(View.VISIBLE);
            mGameLoadingRel.setVisibility(View.VISIBLE);
            mStartGameAdRel.setVisibility(View.GONE);
        } else {
            mGameLaucherRel.setVisibility(View.GONE);
            mGameLoadingRel.setVisibility(View.GONE);
            mStartGameAdRel.setVisibility(View.GONE);
        }
        canInitiatGame();
    }

    /**
     * 初始化共用的基础数据
     */
    private void initCommonBasicData() {
        // A missing bundle, missing game detail or source type -1 all finish the screen and return
        // early, leaving the remaining fields at their defaults.
        mCurrentParmsBundle = CloudGamePlayManager.getBundle(getIntent());
        if (mCurrentParmsBundle == null) {
            needFinishGame();
            return;
        }
        mGameDetail = CloudGamePlayManager.getGameDetailByBundle(mCurrentParmsBundle);
        memberRightsBean = CloudGamePlayManager.getMemberRightsByBundle(mCurrentParmsBundle);
        mCurrentGameSourceType = CloudGamePlayManager.getGameSourceTypeByBundle(mCurrentParmsBundle);
        L.e(TAG, "当前游戏来源" + mCurrentGameSourceType);
        if (mGameDetail == null || mCurrentGameSourceType == -1) {
            needFinishGame();
            return;
        }
        // Replaces missing rights with an empty bean so later code can read memberRights fields
        // without null checks.
        if (memberRightsBean == null) {
            memberRightsBean = new UserVipInfoBeen.ResultDataBean();
            UserVipInfoBeen.ResultDataBean.MemberRightsBean memberRightsBean1
                    = new UserVipInfoBeen.ResultDataBean.MemberRightsBean();
            memberRightsBean.memberRights = memberRightsBean1;
        }
        mCurrentPlayGameType = mGameDetail.cloudGameType;

        // Every per-run flag is reset here, so a recreated activity starts from a clean state.
        mGameFirstFrameHasArrive = false;
        gameFinishEnty = new GameFinishEnty();
        mNewUserIsNeedGuide = false;
        mCurrentGameHasRealse = false;
        mVipMemberClickBuyTimeBtnTime = 0;
        mHasBuyVIPsuccess = false;
        // For type 8 the separate remainTimeLp value is copied into remainTime, so every later
        // check of remainTime (countdown, free toast) sees that value; updateUserUid repeats this
        // after a refresh.
        if (mCurrentPlayGameType == 8) {
            L.e(TAG, "当前是威尔云游戏需要使用单独时间");
            memberRightsBean.memberRights.remainTime = memberRightsBean.memberRights.remainTimeLp;
        }
        // Publishes the current type globally for code outside this activity.
        GlobalAboutGames.getInstance().gameStartType = mCurrentPlayGameType;
        mAlphValueHasEnd = false;
        mIsNeedSwitchResolutionToFinishGame = false;
    }


    /**
     * Called by subclasses when the first game frame arrives; the early return makes repeated
     * calls harmless, because the flag is set partway through the first call.
     */
    protected void mGameFirstFrameHasArrive() {
        if (mGameFirstFrameHasArrive) {
            return;
        }
        // Runs before the flag is set; it may also write the shared-preference marker, so the
        // guide decision is made once per first frame.
        queryIsNeedShowNewUserGuide();
        if (mCurrentPlayGameType != 8
                && mCurrentPlayGameType != 4) {
            if (floatActionButton != null) {
                L.e(TAG, "是否需要展示引导图" + mNewUserIsNeedGuide);
                floatActionButton.setPortrait(mGameDetail.portrait);
                floatActionButton.initDragFloatButtonPosition(false);

            }
        }
        mGameFirstFrameHasArrive = true;
        // Calls startAnim with false and 2500; the alpha end of this animation is what normally
        // triggers alphAnimatorEnd.
        mPcmEatpearsLoadingAnim.startAnim(false, 2500);
        L.e(TAG, "游戏第一帧到了，需要关闭动画");

        // Types 1, 3, 8 and 4 wait for the animation callback, with a 3000 ms fallback; every
        // other type sets up the countdown at once and does not post the loading teardown from
        // here.
        if (mCurrentPlayGameType == 1
                || mCurrentPlayGameType == 3
                || mCurrentPlayGameType == 8
                || mCurrentPlayGameType == 4) {
            L.e(TAG, "游戏第一帧到了，开始透明度");
            mWeakHandler
                    .postDelayed(mAlphRunable, 3000L);
        } else {
            initPlayGameType();
        }
    }


    private void initPlayGameType() {
        if (mGameDetail.freeSign == 1
                || mGameDetail.cloudGameType == 6) {//限免游戏或者类型6的游戏不需要初始化tip
            return;
        }

        if (mGameDetail.memberGameLevel != 0) {//如果是有版权的游戏
            if (memberRightsBean.memberRights.MemberType != 2) {
                //非vip用户需要开启游戏倒计时
                gameFinishEnty.tipType = 1;//试玩
                initTrialDragView(false, false);
                L.e(TAG, "试玩用户");
            } else {
                //判断Vip用户是否需要开启倒计时
                if (mIsNeedStartRecordTimeForLimitTimeUser()) {
                    initTrialDragView(false, true);
                    L.e(TAG, "Vip用户需要开启倒计时");
                } else {
                    L.e(TAG, "vip用户不用开始倒计时");
                }
            }
        } else {//非版权的游戏
            if (GlobalAboutGames.getInstance().gameTrialPlayTimeForNoCopyright == 0) {//为0不限制时间
                L.e(TAG, "非版权无时间限制试玩");
            } else {
                L.e(TAG, "非版权试玩");
                gameFinishEnty.tipType = 8;
                initTrialDragView(true, false);
            }
        }
    }

    @Override
    protected void onResume() {
        // Hides the navigation bar again before super.onResume, because returning from another
        // screen can bring it back.
        ScreenUtils.closeNegavtionBar(getWindow());
        super.onResume();
        mCurrentWindowIsResume = true;
        // Restarts the load-time baseline used by saveBIinfoGame5.
        mStartPlayTime = System.currentTimeMillis();
        mHasClickBuy = false;
        // A pay result that came in while this screen was hidden is handled now, so any navigation
        // it starts happens from a resumed activity.
        if (mPayOverTimeEvent != null) {
            L.e(TAG, "判断用户是否已经订购成功");
            onResultEvent(mPayOverTimeEvent);
            mPayOverTimeEvent = null;
        }
        // Null when no countdown was set up, so the check is needed.
        if (mTrialUserDragView != null) {
            mTrialUserDragView.onResume();
        }
    }

    @Override
    protected void onPause() {
        // Only flags are updated on pause; pausing the game itself is left to subclasses.
        super.onPause();
        mCurrentWindiwPause = true;
        mCurrentWindowIsResume = false;
    }


    /**
     * 设置游戏倒计时，非版权或者没有存档游戏，vip用户倒计时
     */
    private void initTrialDragView(boolean isTrialDragGone, boolean isVipUserRecordTime) {

        // Top offset is 50 dp when portrait is "0" and 60 dp otherwise; "0" is also the value that
        // selects the landscape activities elsewhere in this class.
        mTrialUserDragView = new TrialUserDragView.Builder()
                .setActivity(this)
                .setDefaultRight(ScreenUtils.dp2px(12))
                .setDefaultTop(ScreenUtils.dp2px(TextUtils.equals(mGameDetail.portrait, "0") ? 50 : 60))
                .setNeedNearEdge(true)
                .setView(mTrialUserDragLin)
                .mIsVipUserRecordTime(isVipUserRecordTime)
                .setBuyTargetVipName("订购")
                .setIsNeedGoneRightPath(true)
                .mIsGoneTrialDragView(isTrialDragGone)
                .mCurrentGameType(mCurrentPlayGameType)
                .mUserVipType(memberRightsBean)
                .mGameCopyRight(mGameDetail.memberGameLevel)
                .build();
        // Callbacks from the countdown view; each one checks isActivityDestroyed first so late
        // timer events do nothing after destruction.
        mTrialUserDragView.setRecordTimeFinishListener(new TrialUserDragView.DragViewNotificationListener() {
            @Override
            public void recordTimeFinish() {
                if (isActivityDestroyed) {
                    return;
                }
                // The subclass is always told the time ran out, even when mHasClickBuy then keeps
                // the time-finish page from opening.
                mCurrenGameRecordTimeFinish();
                if (mHasClickBuy) {
                    return;
                }
                jumpGameTimeFinishActivity();
            }

            @Override
            public void needAheadCheckUserVipInfo() {
                if (isActivityDestroyed) {
                    return;
                }
                // The view asks for rights before expiry so mAheadMemberRightsBeenForRecord is
                // ready when jumpGameTimeFinishActivity runs.
                aheadGetUserVipInfos();
            }

            @Override
            public void clickLoginBtn() {
                // Opens a fixed web page in an external viewer through ACTION_VIEW.
                Uri uri =
                        Uri.parse("http://download.example/h5/cloudgame/appdownload/appDownload.html");
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
            }
        });
    }


    @Override
    public void alphAnimatorEnd() {
        if (isActivityDestroyed) {
            return;
        }
        if (!mAlphValueHasEnd) {
            L.e(TAG, "动画结束");
            mWeakHandler.removeCallbacks(mAlphRunable);
            mAlphValueHasEnd = true;
            mWeakHandler.post(mWeakRunable);
        }
    }


    /**
     * Created on the main looper, so both runnables below run on the UI thread; onDestroy clears
     * all its pending callbacks.
     */
    protected WeakHandler mWeakHandler = new WeakHandler(Looper.getMainLooper());
    /**
     * Loading teardown: stops the frame and rocket animations and the tip flipper, hides the
     * loading panels, then sets up the countdown, tips, guide and the free-play toast.
     */
    private Runnable mWeakRunable = new Runnable() {
        @Override
        public void run() {
            if (isActivityDestroyed) {
                return;
            }
            if (animationDrawable != null) {
                if (animationDrawable.isRunning()) {
                    animationDrawable.stop();
                }
            }
            if (mPcmEatpearsLoadingAnim != null) {
                mPcmEatpearsLoadingAnim.onDestory();
                if (mViewFlipper != null) {
                    if (mViewFlipper.isFlipping()) {
                        mViewFlipper.stopFlipping();
                    }
                }
                mPcmEatpearsLoadingAnim.setVisibility(View.GONE);
            }
            mGameLaucherRel.setVisibility(View.GONE);//隐藏游戏启动页
            mGameLoadingRel.setVisibility(View.GONE);//隐藏title
            if (mStartGameAdRel.getVisibility() == View.VISIBLE) {
                mStartGameAdRel.setVisibility(View.GONE);
            }
            initPlayGameType();
            // Tips are shown only after the countdown mode is chosen, so subclasses can read
            // gameFinishEnty.tipType.
            caninitTip();
            // The guide is tried only for types 1 and 3; the guide query already returns false for
            // types 4, 6 and 8.
            if (mCurrentPlayGameType == 1
                    || mCurrentPlayGameType == 3) {
                judgeIsNeedShowGuide();
            }
            if (canShowFreeToast()) {
                ToastUtils.showShortUp(getString(R.string.freetime_game_tip));
            }
        }
    };
    /**
     * Fallback posted 3 s after the first frame; it skips posting when the animation callback has
     * already run the teardown.
     */
    private Runnable mAlphRunable = new Runnable() {
        @Override
        public void run() {
            if (isActivityDestroyed) {
                return;
            }
            if (mAlphValueHasEnd) {
                return;
            }
            mWeakHandler.post(mWeakRunable);
        }
    };


    /**
     * Only type 8 gets a rounded icon with its own background; other types keep the icon that
     * getData loaded.
     */
    private void setGameIcon() {
        if (gameIconImg == null) {
            return;
        }
        if (mCurrentPlayGameType == 8) {
            gameIconImg.setRectRadius(3.0F);
            CloudGamePlayManager.setLoadingGameIcon(mGameDetail, gameIconImg, mGameIconBg);
        }
    }


    /**
     * 根据版权、限免和会员状态提示用户可试玩的时长
     */
    private void showTip() {
        if (mCurrentPlayGameType == 1) {
            initTipForArm();
            return;
        }
        if (mGameDetail.memberGameLevel != 0) {
            if (mGameDetail.freeSign == 1 || memberRightsBean.memberRights.MemberType == 2) {
                return;
            }
            // The "no save" wording is used unless the global archive flag is "0", and never for
            // type 4.
            if (!TextUtils.equals(GlobalAboutGames.getInstance().archiveLogicFlag, "0")
                    && mCurrentPlayGameType != 4) {
                ToastUtils.showFrreFlowToast("游戏暂无存档，仅可试玩"
                        + TimeUtils.getMin(memberRightsBean.tryTimeLeft * 1000L));
            } else {
                ToastUtils.showFrreFlowToast("游戏仅可试玩"
                        + TimeUtils.getMin(memberRightsBean.tryTimeLeft * 1000L));
            }
        } else if (TextUtils.equals(mGameDetail.archivePath, "1")) {
            if (GlobalAboutGames.getInstance().gameTrialPlayTimeForNoCopyright != 0) {
                ToastUtils.showFrreFlowToast("游戏仅可试玩"
                        + TimeUtils.getMin(GlobalAboutGames.getInstance().gameTrialPlayTimeForNoCopyright));
            }
        } else if (GlobalAboutGames.getInstance().gameTrialPlayTimeForNoCopyright != 0) {
            if (mCurrentPlayGameType == 4) {
                ToastUtils.showFrreFlowToast("游戏仅可试玩"
                        + TimeUtils.getMin(GlobalAboutGames.getInstance().gameTrialPlayTimeForNoCopyright));
            } else {
                ToastUtils.showFrreFlowToast("游戏暂无存档，仅可试玩"
                        + TimeUtils.getMin(GlobalAboutGames.getInstance().gameTrialPlayTimeForNoCopyright));
            }
        } else if (mCurrentPlayGameType != 4) {
            ToastUtils.showFrreFlowToast("游戏暂无存档，仅供娱乐");
        }
    }


    /**
     * 根据定向流量和试玩信息给出提示
     */
    public void initTipForArm() {
        // tipStyle 2 shows a dialog whose cancel button exits the game; tipStyle 1 shows toasts or
        // dialogs by playType and tipType; any other style falls back to the trial-time toasts.
        if (mGameDetail.memberGameLevel != 0) {
            if (mGameDetail.tipStyle == 2) {
                // The confirm button only closes the dialog and play goes on; the cancel button
                // also calls needExitCurrentGame.
                ConfirmDialog dialog = new ConfirmDialog(this, "您的定向流量已用完",
                        getString(R.string.no), getString(R.string.continue_click), 16.0F, true);
                dialog.setClickListener(new BaseDialog.OnClickListener() {
                    @Override
                    public void onConfim() {
                        dialog.dismiss();
                    }

                    @Override
                    public void onCancel() {
                        dialog.dismiss();
                        needExitCurrentGame();
                    }
                });
                dialog.show();
            } else if (mGameDetail.tipStyle == 1) {
                // With playType 0 the tips are about the traffic package only, and tipType 3 shows
                // the same exit-or-continue dialog as tipStyle 2.
                if (mGameDetail.playType == 0) {
                    if (mGameDetail.tipType == 1) {
                        ToastUtils.showFrreFlowToast("您当前正在使用定向流量套餐体验游戏");
                    } else if (mGameDetail.tipType == 2) {
                        ToastUtils.showFrreFlowToast("您当前定向流量套餐剩余不足10%~");
                    } else if (mGameDetail.tipType == 3) {
                        ConfirmDialog dialog = new ConfirmDialog(this, "您当前定向流量套餐已用完~",
                                getString(R.string.no), getString(R.string.continue_click), 16.0F, true);
                        dialog.setClickListener(new BaseDialog.OnClickListener() {
                            @Override
                            public void onConfim() {
                                dialog.dismiss();
                            }

                            @Override
                            public void onCancel() {
                                dialog.dismiss();
                                needExitCurrentGame();
                            }
                        });
                        dialog.show();
                    }
                } else {
                    // Example: tryTimeLeft 600 gives 600 × 1000 = 600000, then /60 = 10000 and
                    // /1000 = 10 minutes; the int cast is applied to the product before dividing.
                    int tryMinutes = (int) (memberRightsBean.tryTimeLeft * 1000L) / 60 / 1000;
                    if (mGameDetail.tipType == 1) {
                        ToastUtils.showFrreFlowToast("您正使用定向流量体验会员游戏,可体验"
                                + tryMinutes + "分钟");
                    } else if (mGameDetail.tipType == 2) {
                        ToastUtils.showFrreFlowToast("您当前定向流量套餐剩余不足10%,仅可体验"
                                + tryMinutes + "分钟");
                    }
                }
            } else {
                // Same rule as showTip: VIP users and limited-free games get no trial toast.
                if (mGameDetail.freeSign == 1 || memberRightsBean.memberRights.MemberType == 2) {
                    return;
                }
                if (!TextUtils.equals(GlobalAboutGames.getInstance().archiveLogicFlag, "0")) {
                    ToastUtils.showFrreFlowToast("游戏暂无存档，仅可试玩"
                            + TimeUtils.getMin(memberRightsBean.tryTimeLeft * 1000L));
                } else {
                    ToastUtils.showFrreFlowToast("游戏仅可试玩"
                            + TimeUtils.getMin(memberRightsBean.tryTimeLeft * 1000L));
                }
            }
        } else if (mGameDetail.tipStyle == 2) {
            ConfirmDialog dialog = new ConfirmDialog(this, "您的定向流量已用完",
                    getString(R.string.no), getString(R.string.continue_click), 16.0F, true);
            dialog.setClickListener(new BaseDialog.OnClickListener() {
                @Override
                public void onConfim() {
                    dialog.dismiss();
                }

                @Override
                public void onCancel() {
                    dialog.dismiss();
                    needExitCurrentGame();
                }
            });
            dialog.show();
        } else if (mGameDetail.tipStyle == 1) {
            int tryMinutes = (int) (memberRightsBean.tryTimeLeft * 1000L / 60L) / 1000;
            if (mGameDetail.tipType == 1) {
                if (GlobalAboutGames.getInstance().gameTrialPlayTimeForNoCopyright != 0) {
                    ToastUtils.showFrreFlowToast("您正使用定向流量体验试玩游戏,仅可试玩"
                            + tryMinutes + "分钟");
                }
            } else if (mGameDetail.tipType == 2
                    && GlobalAboutGames.getInstance().gameTrialPlayTimeForNoCopyright != 0) {
                ToastUtils.showFrreFlowToast("您当前定向流量套餐剩余不足10%,仅可试玩"
                        + tryMinutes + "分钟");
            }
        } else if (TextUtils.equals(mGameDetail.archivePath, "1")) {
            if (GlobalAboutGames.getInstance().gameTrialPlayTimeForNoCopyright != 0) {
                ToastUtils.showFrreFlowToast("游戏仅可试玩"
                        + TimeUtils.getMin(GlobalAboutGames.getInstance().gameTrialPlayTimeForNoCopyright));
            }
        } else if (GlobalAboutGames.getInstance().gameTrialPlayTimeForNoCopyright != 0) {
            ToastUtils.showFrreFlowToast("游戏暂无存档，仅可试玩"
                    + TimeUtils.getMin(GlobalAboutGames.getInstance().gameTrialPlayTimeForNoCopyright));
        } else {
            ToastUtils.showFrreFlowToast("游戏暂无存档，仅供娱乐");
        }
    }


    /**
     * 设置存档提示和加载背景图
     */
    private void setGameLoadViewState(GameDetail detail) {
        // The archive tip shows only when archivePath is "0" and CloudGamePlayManager treats the
        // game as an arm or x86 game; the launch picture is loaded in every case.
        if (mGameArchiveTip == null) {
            return;
        }
        if (TextUtils.equals(detail.archivePath, "0") && CloudGamePlayManager.currentGameIsArmOrX86(detail)) {
            mGameArchiveTip.setVisibility(View.VISIBLE);
        } else {
            mGameArchiveTip.setVisibility(View.GONE);
        }
        GlideApp.with(this).load(detail.launchPic).into(mGameLoadingImgBg);
    }


    /**
     * 判断当前用户是否按会员身份游戏
     */
    protected boolean mCurrentPlayUserIsMember() {
        L.e(TAG, "----当前会员状态-----------" + memberRightsBean.memberRights.MemberType);
        if (mGameDetail.freeSign == 1) {//限免游戏按会员处理
            L.e(TAG, "限时免费游戏");
            return true;
        }
        if (mGameDetail.memberGameLevel == 0) {//非版权游戏默认试玩
            return false;
        }
        return memberRightsBean != null
                && memberRightsBean.memberRights.MemberType == 2;
    }

    /**
     * Default countdown title text; subclasses may override it.
     */
    protected String getRecordTimeTitle() {
        return getString(R.string.record_time_tip1);
    }


    protected void needFinishGame() {
        // The transition is applied after finish so the custom exit animation is used.
        finish();
        overridePendingTransition(R.anim.migu_anim_activity_in1, R.anim.migu_anim_activity_out1);
    }


    /**
     * 隐藏游戏内part内的虚拟按键
     */
    protected void hideNavigationBar() {
        // Applied only when the global flag says the device has a navigation bar; the non-sticky
        // immersive flag means a user swipe brings the bars back until this is called again.
        if (Flags.getInstance().hasNavBar) {
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB) {

                View decorView = getWindow().getDecorView();
                int uiOptions =
                        View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                                View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
                                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                                View.SYSTEM_UI_FLAG_HIDE_NAVIGATION |
                                View.SYSTEM_UI_FLAG_FULLSCREEN |
                                View.SYSTEM_UI_FLAG_IMMERSIVE;
                decorView.setSystemUiVisibility(uiOptions);
            }
        }
    }


    protected void needStopPcmLoad() {
        // Once the first frame has arrived, the rocket animation is left to the first-frame code
        // and is not stopped here.
        if (mGameFirstFrameHasArrive) {
            return;
        }
        if (mPcmEatpearsLoadingAnim != null && mPcmEatpearsLoadingAnim.getVisibility() == View.VISIBLE) {
            L.e(TAG, "暂停吃豆人");
            mPcmEatpearsLoadingAnim.stopAnim();
        }
    }

    /**
     * Robot frame animation started in initView; kept so the teardown runnable and onDestroy can
     * stop it.
     */
    private AnimationDrawable animationDrawable;

    private boolean canShowFreeToast() {
        // Only limited-free games of types other than 6 can show the toast; it shows when the user
        // is not logged in, has no rights, has rightsType "-1", or has a time package with no time
        // left (remainTime ≤ 0).
        if (mCurrentPlayGameType == 6 || mGameDetail.freeSign == 0) {
            return false;
        }
        if (!MiguSdkUtils.getInstance().isLogin()) {
            return true;
        }
        if (memberRightsBean == null) {
            return true;
        }
        if (TextUtils.equals(memberRightsBean.memberRights.rightsType, "-1")) {
            return true;
        }
        return TextUtils.equals(memberRightsBean.memberRights.isLimitTime, "0")
                && memberRightsBean.memberRights.remainTime <= 0;
    }


    @Override
    protected void onDestroy() {
        // Reports the end-of-game BI record only for source type 4, then stops the flipper,
        // pending runnables and the countdown view's work.
        super.onDestroy();
        if (animationDrawable != null) {
            if (animationDrawable.isRunning()) {
                animationDrawable.stop();
            }
        }

        if (mCurrentGameSourceType == 4) {
            new SimpleBIInfo.Creator("game_35", "云游戏运行页面")
                    .rese1(GlobalAboutGames.getInstance().currentRuningGameUUid)
                    .rese8("结束云游戏")
                    .gameId(mGameDetail.gameId)
                    .rese2(mCurrentPlayGameType + "")
                    .rese9(mCurrentGameCid)
                    .submit();
        }

        mViewFlipper.stopFlipping();
        if (mWeakHandler != null) {
            // Passing null removes every pending callback and message, so neither the fallback nor
            // the teardown runs after destruction.
            mWeakHandler.removeCallbacksAndMessages(null);
        }
        if (mTrialUserDragView != null) {
            mTrialUserDragView.stopDownload();
        }
    }


    /**
     * 游戏第一帧到达时检测是否需要展示新手引导图
     */

    private void queryIsNeedShowNewUserGuide() {
        // Types 6, 8 and 4 never show the guide; for the others, with the global switch "1", only
        // the first launch on this install shows it, because the shared-preference marker is
        // written at that moment.
        if (mCurrentPlayGameType == 6
                || mCurrentPlayGameType == 8
                || mCurrentPlayGameType == 4) {
            mNewUserIsNeedGuide = false;
            return;//这些类型不需要引导图
        }
        if (TextUtils.equals(GlobalAboutGames.getInstance().gameNoviceGuide, "1")) {//需要才处理否则默认就行
            if (TextUtils.isEmpty(SPUtils.getShareString("gameNoviceGuideNew"))) {
                SPUtils.putShareValue("gameNoviceGuideNew", "gameNoviceGuideNew");
                mNewUserIsNeedGuide = true;
            } else {
                mNewUserIsNeedGuide = false;
            }
        } else {
            mNewUserIsNeedGuide = false;
        }
    }


    /**
     * 判断当前用户是否是倒计时用户
     */
    protected boolean isNeedReportGamePauseOrStart() {
        if (memberRightsBean == null) {
            L.e(TAG, "不是倒计时30分钟");
            return false;
        }

        if (mGameDetail.memberGameLevel == 0) {//非版权游戏
            L.e(TAG, "不是倒计时30分钟");
            return false;
        }
        if (mGameDetail.freeSign == 1) {
            L.e(TAG, "不是倒计时30分钟");
            return false;
        }
        boolean isCountdownLimitTimeUser = memberRightsBean.memberRights.MemberType == 2
                && TextUtils.equals(memberRightsBean.memberRights.isLimitTime, "0");
        if (isCountdownLimitTimeUser) {
            L.e(TAG, "是倒计时30分钟");
        } else {
            L.e(TAG, "不是倒计时30分钟");
        }
        return isCountdownLimitTimeUser;
    }

    /**
     * 上报游戏加载相关的BI信息
     *
     * @param loadTime 等待时长
     */
    protected void saveBIinfoGame5(long loadTime, String from, int type) {
        // Type 0 reports the first frame with the caller's load time, type 1 the start of loading,
        // type 2 the cloud-service start with its route, and type 3 the first frame timed from the
        // last resume with the extra timers zeroed.
        switch (type) {
            case 0:
                String recordName = "游戏第一帧到达（" + mGameDetail.gameName + "游戏名称）（加载时长"
                        + loadTime + "毫秒）";
                // Time since the last onResume, reported as the loading duration beside the
                // caller's loadTime.
                long currentPlayTime = System.currentTimeMillis() - mStartPlayTime;
                new SimpleBIInfo.Creator("game_5", "云游戏运行页面")
                        .rese1(GlobalAboutGames.getInstance().currentRuningGameUUid)//操作ID(UUID)
                        .rese8(recordName)//	操作内容
                        .rese3(overTime())//	限免计时时长
                        .rese5(GlobalAboutGames.getInstance().mAdvertisementShowTime + "")//	广告计时时长
                        .rese6(String.valueOf(currentPlayTime))//	加载过程时长
                        .rese7(loadTime + "")//	后台计时时长
                        .gameId(mGameDetail.gameId)//游戏id
                        .rese2(String.valueOf(mCurrentPlayGameType))//云游戏类型
                        .rese9(from)//云游戏进入来源
                        .submit();
                break;
            case 1:
                new SimpleBIInfo.Creator("game_28", "云游戏运行页面")
                        .rese1(GlobalAboutGames.getInstance().currentRuningGameUUid)
                        .rese8("开始加载云游戏页面")
                        .gameId(mGameDetail.gameId)//游戏id
                        .submit();
                break;
            case 2:
                String nameNew = String.valueOf(mCurrentPlayGameType);
                // For types 3 and 1 on a game that supports both routes, the reported route is the
                // global default route instead of the type number.
                if (mCurrentPlayGameType == 3
                        || mCurrentPlayGameType == 1) {
                    if (Flags.getInstance().mCurrentGameSuportX86AndArm) {
                        nameNew = GlobalAboutGames.getInstance().defaultRoute;
                    } else {
                        nameNew = String.valueOf(mCurrentPlayGameType);
                    }
                }
                new SimpleBIInfo.Creator("game_29", "云游戏运行页面")
                        .rese1(GlobalAboutGames.getInstance().currentRuningGameUUid)
                        .rese8("启动云服务")
                        .rese5(String.valueOf(loadTime))
                        .rese7("")
                        .gameId(mGameDetail.gameId)//游戏id
                        .rese2(String.valueOf(mCurrentPlayGameType))//云游戏类型
                        .rese9("")
                        .rese10(nameNew)
                        .submit();
                break;
            case 3:
                long currentTime = System.currentTimeMillis();
                currentPlayTime = currentTime - mStartPlayTime;
                recordName = "游戏第一帧到达（" + mGameDetail.gameName + "游戏名称）（加载时长"
                        + currentPlayTime + "毫秒）";
                new SimpleBIInfo.Creator("game_5", "云游戏运行页面")
                        .rese1(GlobalAboutGames.getInstance().currentRuningGameUUid)
                        .rese8(recordName)//	操作内容
                        .rese5("0")//	广告计时时长
                        .rese3("0")//	限免计时时长
                        .rese6(String.valueOf(currentPlayTime))//	加载过程时长
                        .rese7("0")//	后台计时时长
                        .gameId(mGameDetail.gameId)//游戏id
                        .rese2(String.valueOf(mCurrentPlayGameType))//云游戏类型
                        .rese9(from)//云游戏进入来源
                        .submit();
                break;
        }
    }

    private String overTime() {
        // Picks the overtime value by type and source: with source 1, type 1 reads the x86 value
        // and type 3 the arm value; with any other source the mapping is the same; type 8 reads
        // its own value and other types report "".
        if (mCurrentPlayGameType == 3
                || mCurrentPlayGameType == 1) {
            if (mCurrentGameSourceType == 1) {
                if (mCurrentPlayGameType == 1) {
                    return GlobalAboutGames.getInstance().x86OverTime + "";
                } else {
                    return GlobalAboutGames.getInstance().mArmOverTime + "";
                }
            } else {
                if (mCurrentPlayGameType == 3) {
                    return GlobalAboutGames.getInstance().mArmOverTime + "";
                } else {
                    return GlobalAboutGames.getInstance().x86OverTime + "";
                }
            }
        } else if (mCurrentPlayGameType == 8) {
            return GlobalAboutGames.getInstance().lightPlayOverTime + "";
        } else {
            return "";
        }
    }


    /**
     *return true有时间限制，false没有时间限制
     */
    protected boolean mIsNeedStartRecordTimeForLimitTimeUser() {
        // 24 × 60 × 60 × 1000 = 86,400,000 ms, so a time package with one day or less left starts
        // the countdown and sets tipType 9.
        if (TextUtils.equals(memberRightsBean.memberRights.isLimitTime, "0")
                && memberRightsBean.memberRights.remainTime <= 24 * 60 * 60 * 1000) {//时长包，且剩余时长不足24小时
            L.e(TAG, "时长包用户需要开启玩游戏倒计时");
            gameFinishEnty.tipType = 9;
            return true;
        } else {
            return false;
        }
    }

    /**
     * 跳转结束游戏页面
     */
    protected void jumpGameTimeFinishActivity() {
        L.e(TAG, "跳转结束页面，使用当前的倒计时");
        // The current type is written back into the detail that goes to the finish page, since
        // jumpBaseLoadingActivity may have changed cloudGameType.
        mGameDetail.cloudGameType = mCurrentPlayGameType;
        Intent intent2;
        if (TextUtils.equals(mGameDetail.portrait, "0")) {
            intent2 = new Intent(BasePlayGameActivity.this, GamePlayTimeFinishLandActivity.class);
        } else {
            intent2 = new Intent(BasePlayGameActivity.this, GamePlayTimeFinishActivity.class);
        }
        // Countdown users pass the rights fetched ahead of time; all others pass the current
        // rights and are also marked with gameTry.
        intent2.putExtra("memberrights",
                isNeedReportGamePauseOrStart() ? mAheadMemberRightsBeenForRecord : memberRightsBean);
        intent2.putExtra("gameEnty", gameFinishEnty);
        intent2.putExtra("gameDetail", mGameDetail);
        if (!isNeedReportGamePauseOrStart()) {
            intent2.putExtra("gameTry", true);
        }
        startActivity(intent2);
        // The finish page is started before this game exits.
        needExitCurrentGame();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPayResultEvent(PayOverTimeEvent event) {
        this.mPayOverTimeEvent = event;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onResultEvent(NeedFinishCurrentRuningGame event) {
        if (this.isActivityDestroyed) {
            return;
        }
        needExitCurrentGame();
    }

    /**
     * Source 6 ignores pay results. If payment timed out but succeeded, the game relaunches,
     * except type 8 for non-countdown users, which exits. If it timed out unpaid, the countdown is
     * removed and the finish page opens. If it did not time out, a successful payment refreshes
     * countdown users' rights or relaunches the others (type 8 exits); no payment resumes the game
     * and its countdown.
     */
    private void onResultEvent(PayOverTimeEvent event) {
        L.e(TAG, "支付超时" + event.mPaySuccess + event.mIsOverTime);
        if (mCurrentGameSourceType == 6) {
            return;
        }
        if (event.mIsOverTime) {
            if (event.mPaySuccess) {//超时且已购买
                if (isNeedReportGamePauseOrStart()
                        || mCurrentPlayGameType != 8) {
                    jumpBaseLoadingActivity(mCurrentPlayGameType);//直接重启
                    L.e(TAG, "支付成功超时");
                    return;
                } else {
                    mHasBuyVIPsuccess = true;
                    needExitCurrentGame();
                    return;
                }
            }
            L.e(TAG, "没有支付超时");
            mHasBuyVIPsuccess = true;
            if (mTrialUserDragView != null) {
                mTrialUserDragView.needRemoveRecordFloatDrag();
            }
            jumpGameTimeFinishActivity();
        } else {
            if (event.mPaySuccess) {
                L.e(TAG, "没有超时支付成功");
                if (mTrialUserDragView != null) {
                    mTrialUserDragView.needRemoveRecordFloatDrag();
                }
                if (isNeedReportGamePauseOrStart()) {//倒计时用户，游戏过程中充值成功
                    L.e(TAG, "play用户更新vip信息");
                    updateUserUid();
                } else {
                    if (mCurrentPlayGameType == 8) {
                        mHasBuyVIPsuccess = true;
                        needExitCurrentGame();
                        return;
                    }
                    L.e(TAG, "试玩用户更新vip信息");
                    jumpBaseLoadingActivity(mCurrentPlayGameType);//直接重启,重新创建
                }
            } else {
                //未超时也未支付，需要恢复倒计时和游戏
                needResumeGame();
                if (mTrialUserDragView != null) {
                    mTrialUserDragView.needStartRecordTime(false);
                }
            }
        }
    }

    /**
     * 游戏重新拉起
     */
    protected void jumpBaseLoadingActivity(int gameType) {
        // Sets the relaunch flag and target type, builds a fresh launch bundle with the current
        // rights, starts the matching loading activity for the orientation, and exits this game.
        L.e(TAG, "开始重新拉起游戏,目标游戏类型" + gameType);
        mIsNeedSwitchResolutionToFinishGame = true;
        mGameDetail.cloudGameType = gameType;

        Intent intent2;
        if (TextUtils.equals(mGameDetail.portrait, "0")) {
            intent2 = new Intent(this, GameLoadingLandActivity.class);
        } else {
            intent2 = new Intent(this, GameLoadingPortraitActivity.class);
        }
        Bundle bundle;
        // Types 1 and 8 add the "stick" argument to the bundle; the retry parameter keeps queue
        // launches marked while the first frame is still missing.
        if (mCurrentPlayGameType == 1
                || mCurrentPlayGameType == 8) {
            bundle = CloudGamePlayManager
                    .setBundle(mGameDetail, memberRightsBean,
                            3,
                            0, "stick", getParmsForRetry());
        } else {
            bundle = CloudGamePlayManager
                    .setBundle(mGameDetail, memberRightsBean, 3,
                            0, getParmsForRetry());
        }
        intent2.putExtra("bundle", bundle);
        startActivity(intent2);
        needExitCurrentGame();
    }

    /**
     * 未授予存储读写权限时申请权限
     */
    protected void requestReadExternalPermission() {
        // Asks for both storage permissions together whenever either one is not granted (0 is
        // PERMISSION_GRANTED).
        if (ContextCompat.checkSelfPermission(this, "android.permission.READ_EXTERNAL_STORAGE") != 0
                || ContextCompat.checkSelfPermission(this, "android.permission.WRITE_EXTERNAL_STORAGE") != 0) {
            ActivityCompat.requestPermissions(this,
                    new String[]{"android.permission.READ_EXTERNAL_STORAGE",
                            "android.permission.WRITE_EXTERNAL_STORAGE"}, 1);
        }
    }

    private void updateUserUid() {
        // Re-fetches rights after a countdown user paid during play; a failure or an empty reply
        // falls back to a full relaunch.
        new UpdatePlayRecordUidPresenter().getUserVipInfos(new UpdatePlayRecordUidApi() {
            @Override
            public void fail(String msg) {
                if (isActivityDestroyed) {
                    return;
                }
                L.e(TAG, "更新失败" + msg);
                jumpBaseLoadingActivity(mCurrentPlayGameType);
            }

            @Override
            public void upSuccess(final UserVipInfoBeen userVipBeen) {
                if (isActivityDestroyed) {
                    return;
                }
                if (userVipBeen == null || userVipBeen.resultData == null
                        || userVipBeen.resultData.memberRights == null) {
                    jumpBaseLoadingActivity(mCurrentPlayGameType);
                    return;
                }
                // The game is resumed before the new rights are applied, so the countdown restart
                // below uses the refreshed bean.
                needResumeGame();
                L.e(TAG, "更新用户uid,设置时长");
                memberRightsBean = userVipBeen.resultData;
                // Marks the user as VIP whatever the reply says, so later member checks treat this
                // session as member play.
                memberRightsBean.memberRights.MemberType = 2;
                if (mCurrentPlayGameType == 8) {
                    L.e(TAG, "当前是威尔云游戏需要使用单独时间");
                    memberRightsBean.memberRights.remainTime
                            = memberRightsBean.memberRights.remainTimeLp;
                }
                // The countdown restarts with the new rights only if the user is still a countdown
                // user.
                if (isNeedReportGamePauseOrStart() && mTrialUserDragView != null) {
                    mTrialUserDragView
                            .needRestartRecordTime(memberRightsBean);
                }
            }
        }, mGameDetail.gameId);
    }

    //提前获取用户会员权益
    private void aheadGetUserVipInfos() {
        // Stores the fetched rights only when both resultData and memberRights are present; a
        // failure is just logged, leaving the earlier value in place.
        new UpdatePlayRecordUidPresenter().getUserVipInfos(new UpdatePlayRecordUidApi() {
            @Override
            public void upSuccess(UserVipInfoBeen userVipBeen) {
                if (isActivityDestroyed) {
                    return;
                }
                L.e(TAG, "获取用户会员信息成功");
                if (userVipBeen.resultData != null && userVipBeen.resultData.memberRights != null) {
                    mAheadMemberRightsBeenForRecord = userVipBeen.resultData;
                }
            }

            @Override
            public void fail(String s) {
                L.e(TAG, "提前获取失败-------------------" + s);
            }
        }, mGameDetail.gameId);
    }

    protected String enterGameReason() {
        // Source 4 reports no reason; otherwise "2" marks a game started from the queue.
        if (mCurrentGameSourceType == 4) {
            return "";
        }
        if (mCurrentParmsBundle.containsKey("start_game_by_queue")) {
            return "2";
        }
        return "";
    }

    /**
     * 获取重新拉起游戏时需要带入的参数
     *
     * @return 首帧未到达且是排队进入时返回排队标记，否则为空
     */
    protected String getParmsForRetry() {
        // The queue marker is forwarded only before the first frame and never for type 8, so a
        // relaunch after a failed start keeps its queue state.
        if (mGameFirstFrameHasArrive
                || mCurrentPlayGameType == 8) {//已经到达首帧或者类型8，无需带入
            return "";
        }
        //排队进入游戏才需要带入
        if (mCurrentParmsBundle.containsKey("start_game_by_queue")) {
            L.e(TAG, "排队进入游戏，失败重启");
            return "start_game_by_queue";
        }

        return "";
    }

    /**
     * Called by getData after the name and icon are set and before loading-panel visibility is
     * decided.
     */
    protected abstract void canGetChildData();

    /**
     * Called after initCommonBasicData, so the shared fields are ready.
     */
    protected abstract void initChildData();

    /**
     * Last step of getData; subclasses start the cloud game here.
     */
    protected abstract void canInitiatGame();

    /**
     * Called from the loading teardown after the countdown mode has been chosen.
     */
    protected abstract void caninitTip();

    /**
     * Called first in initView, so it must bind the protected view fields below before the base
     * class uses them.
     */
    protected abstract void initChildView();

    /**
     * Returned as the activity's content layout.
     */
    protected abstract int getChildLayoutView();

    /**
     * Called for every exit path: the time-finish page, relaunches, dialogs and exit events.
     */
    protected abstract void needExitCurrentGame();

    /**
     * Called when payment was not completed, and after rights are refreshed for countdown users.
     */
    protected abstract void needResumeGame();

    protected abstract void needPauseGame();

    /**
     * Called when the countdown runs out, before the time-finish page may open.
     */
    protected abstract void mCurrenGameRecordTimeFinish();

    //region VIEW控件 protect
    protected ImageView mGameLoadingImgBg;//loading之后用来过度的logo背景图
    /**
     * Ad countdown text view.
     */
    protected TextView mAdRecordTime;//广告剩余时间
    protected TextView mGameNameText;//loading上的游戏名字
    /**
     * Null-checked in setGameIcon but used directly by getData, so layouts are expected to provide
     * it.
     */
    protected RoundGameImageView gameIconImg;//游戏图标
    protected View mGameIconBg;
    /**
     * Positioned after the first frame by portrait value, and used as the anchor for the novice
     * guide.
     */
    protected DragFloatActionButton floatActionButton;

    protected RelativeLayout mLodingRel;//loading父控件
    /**
     * Container handed to the TrialUserDragView builder for the countdown bar.
     */
    protected ConstraintLayout mTrialUserDragLin;//倒计时黄条
    /**
     * Launcher and loading panels are shown during loading and hidden by the teardown runnable;
     * type 6 hides them from the start.
     */
    protected RelativeLayout mGameLaucherRel;
    protected ConstraintLayout mGameLoadingRel;

    protected TextView mSkipBtn;//跳过广告
    protected ImageView mStartGameImg;//广告宣传图
    protected TrialUserDragView mTrialUserDragView;
    /**
     * Ad panel; it is hidden in every branch of getData and again in the teardown.
     */
    protected RelativeLayout mStartGameAdRel;
    /**
     * Rocket loading animation; its alpha-end callback drives the teardown.
     */
    protected RocketLoadingAnim mPcmEatpearsLoadingAnim;
    protected ImageView mTipImageViews;
    /**
     * Filled by LoadingGameTextTipUtils and stopped in the teardown and in onDestroy.
     */
    protected ViewFlipper mViewFlipper;
    protected GameGuideLayout mGameGuideLayout;//新手引导
    protected TextView mGameArchiveTip;//游戏暂无存档提示

    //endregion


}
