/*
 * Shared base for the loading screen shown while a cloud game switches circuit. It combines a
 * loading animation, rotating tips and a draggable exit button with a GameSwitchCircuitPresenter,
 * which reports back through the listener methods. Subclasses supply the layout id and bind the
 * protected views, and initView relies on initData having already set the bundle and game detail.
 * A sticky FinishCloudGameStickyEvent starts the switch: for games not flagged as Arm, the
 * presenter is asked to play after three seconds. canSuccessPlayGame then forwards type 3 games to
 * a portrait or landscape web activity and simply finishes for other types.
 */
package cn.telvebex.gamehall.ui.activity.cloud_runing_game;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.constraint.ConstraintLayout;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import cn.telvebex.gamehall.R;
import cn.telvebex.gamehall.base.BaseActivity;
import cn.telvebex.gamehall.bi.SimpleBIInfo;
import cn.telvebex.gamehall.config.GlideApp;
import cn.telvebex.gamehall.config.GlobalAboutGames;
import cn.telvebex.gamehall.event.cloudGamePlay.FinishCloudGameStickyEvent;
import cn.telvebex.gamehall.event.cloudGamePlay.NeedFinishCurrentRuningGame;
import cn.telvebex.gamehall.model.bean.GameDetail;
import cn.telvebex.gamehall.model.bean.rsp.mine.UserVipInfoBeen;
import cn.telvebex.gamehall.presenter.game.GameSwitchCircuitPresenter;
import cn.telvebex.gamehall.util.L;
import cn.telvebex.gamehall.util.ScreenUtils;
import cn.telvebex.gamehall.util.clickplayutils.CloudGamePlayManager;
import cn.telvebex.gamehall.util.clickplayutils.LoadingGameTextTipUtils;
import cn.telvebex.gamehall.widget.MujiDragFloatActionButton;
import cn.telvebex.gamehall.widget.dialog.CommonTipDialog;
import cn.telvebex.gamehall.widget.game.RocketLoadingAnim;
import cn.telvebex.gamehall.widget.image.RoundGameImageView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class BaseCircuitActivity extends BaseActivity implements GameSwitchCircuitPresenter.NotificationSwitchCircuitListener {

    private static final String TAG = "BaseCircuitActivity";
    private GameDetail mGameDetail;
    private Bundle mParmsBundle;
    private String mImageBg;
    protected RocketLoadingAnim mPcmEatpearsLoadingAnim;
    protected ImageView mGameLoadingImgBg;
    protected MujiDragFloatActionButton mFloatActionButton;
    protected TextView mGameName, mGameArchiveTip;
    protected ViewFlipper mViewFlipper;
    private GameSwitchCircuitPresenter presenter;
    protected ConstraintLayout mGameLoadingRel;
    protected RelativeLayout mStartGameAdRel, mGameLaucherRel;
    private String mPackageName, mGameId;
    protected View mGameIconBg;
    protected RoundGameImageView mGameIcon;
    private CommonTipDialog commonCloseDialog;
    private AnimationDrawable animationDrawable;
    protected ImageView mTipImageViews;
    private int mNumber;
    /**
     * True when the incoming bundle has a "gameTypeIsArm" key. Only the key's presence matters,
     * and it decides what gameFinishEvent does.
     */
    private boolean mCircuteGameIsFromArm;
    private boolean mHasReceiveEvent;//是否接收到了stick事件
    /**
     * Subclasses must assign the protected views here: mTipImageViews, mPcmEatpearsLoadingAnim,
     * mFloatActionButton, mGameName, mGameIcon and the three layout containers. initView
     * dereferences them without null checks, while mGameArchiveTip may stay null.
     */
    abstract void initChildView();

    abstract int initChildContentView();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        ScreenUtils.setFullScreen(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initData() {
        mHasReceiveEvent = false;
        mNumber = 0;
        // A missing bundle or game detail finishes the activity at once. A missing bundle returns
        // early, whereas a missing detail still reads the Arm flag but leaves presenter unset.
        mParmsBundle = CloudGamePlayManager.getBundle(getIntent());
        if (mParmsBundle == null) {
            canFinishCurrentGame();
            return;
        }
        mGameDetail = CloudGamePlayManager.getGameDetailByBundle(mParmsBundle);
        if (mGameDetail != null) {
            mImageBg = mGameDetail.gameIcon;
            mPackageName = mGameDetail.packageName;
            mGameId = mGameDetail.gameId;
            presenter = new GameSwitchCircuitPresenter(mGameDetail, this, this);
        } else {
            canFinishCurrentGame();
        }
        mCircuteGameIsFromArm = mParmsBundle.containsKey("gameTypeIsArm");
    }

    @Override
    public int getContentView() {
        return initChildContentView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        ScreenUtils.closeNegavtionBar(getWindow());
    }

    @Override
    public void initView() {
        initChildView();
        initBg();
        setGameLoadViewState(mGameDetail);
        LoadingGameTextTipUtils.getTipViews(this, mGameDetail, mViewFlipper);
        mTipImageViews.setImageResource(R.drawable.robot_anim);
        animationDrawable = (AnimationDrawable) mTipImageViews.getDrawable();
        if (!animationDrawable.isRunning()) {
            animationDrawable.start();
        }

        // Type 1 games get the alternative loading text colour.
        if (mGameDetail.cloudGameType == 1 && mPcmEatpearsLoadingAnim != null) {
            mPcmEatpearsLoadingAnim.setTextColorForArm();//加载文字颜色更改
        }
        mGameLaucherRel.setVisibility(View.VISIBLE);
        mGameLoadingRel.setVisibility(View.VISIBLE);
        mStartGameAdRel.setVisibility(View.GONE);
        mPcmEatpearsLoadingAnim.setVisibility(View.VISIBLE);
        // When the bundle carries "showPcmFromStart", the animation resumes from the saved x
        // position. A non-zero position starts it with 9000 as its second argument, and zero falls
        // back to the plain start.
        if (mParmsBundle.containsKey("showPcmFromStart")) {
            float lastEaterPositionX = CloudGamePlayManager.getPcmPosition(mParmsBundle);
            L.e(TAG, "------" + lastEaterPositionX);
            mPcmEatpearsLoadingAnim.setmLastEaterPositionX(lastEaterPositionX);
            if (lastEaterPositionX != 0) {
                mPcmEatpearsLoadingAnim.startAnim(true, 9000);
            } else {
                mPcmEatpearsLoadingAnim.startAnim(true);
            }
        } else {
            mPcmEatpearsLoadingAnim.setFromLoadingGameActivity();
            mPcmEatpearsLoadingAnim.startAnim(true);
        }

        initFloatButton();
    }


    private void initFloatButton() {
        mFloatActionButton.setVisibility(View.VISIBLE);
        mFloatActionButton.setPortrait(mGameDetail.portrait, false);
        mFloatActionButton.initDragFloatButtonPosition();

        mFloatActionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        // The exit button records a BI click event with the running game's UUID and game id, then
        // asks for confirmation instead of leaving right away.
        mFloatActionButton.setButtonOnClickListener(type -> {

            new SimpleBIInfo.Creator("game_1", "云游戏运行页面")
                    .rese1(GlobalAboutGames.getInstance().currentRuningGameUUid)
                    .gameId(mGameDetail.gameId)
                    .rese2(mGameDetail + "")
                    .rese8("点击 云游戏运行页面-退出游戏按钮（xxx游戏名称）").submit();

            showExitDialog();
        });
    }

    @Override
    public void selectCircuitFail() {
        // Returns once the activity is destroyed, so late presenter callbacks never call finish or
        // set a transition on a dead screen.
        if (isActivityDestroyed) return;
        finish();
        overridePendingTransition(R.anim.migu_anim_activity_in1, R.anim.migu_anim_activity_out1);
    }

    @Override
    public void canFinishCurrentGame() {
        if (isActivityDestroyed) return;
        finish();
        overridePendingTransition(R.anim.migu_anim_activity_in1, R.anim.migu_anim_activity_out1);
    }

    @Override
    public void canSuccessPlayGame(GameDetail gameDetail, UserVipInfoBeen.ResultDataBean userVipInfoBeen) {
        if (isActivityDestroyed) return;
        //横屏还是竖玩竖玩,判断依据
        String portrait = gameDetail.portrait;
        // Only type 3 games go on to a web activity. A portrait value of "0" picks
        // CloudGameLandSpaceWebActivity, and any other value, including null, picks
        // CloudGameWebActivity. Every other type just closes this screen.
        if (gameDetail.cloudGameType != 3) {
            finish();
        } else if ("0".equals(portrait)) {
            portraitSelect(gameDetail, userVipInfoBeen, CloudGameLandSpaceWebActivity.class);
        } else {
            portraitSelect(gameDetail, userVipInfoBeen, CloudGameWebActivity.class);
        }
    }

    private void portraitSelect(GameDetail gameDetail, UserVipInfoBeen.ResultDataBean mVipInfoBeen, Class cloudGameActivity) {
        // Saves the float button position and stops the animation and tip flipper. It then passes
        // the pcm x position, source type and queue marker to the next activity so that activity
        // can continue from the same state.
        CloudGamePlayManager.saveSingleDrawFloatLocation(mFloatActionButton, gameDetail);
        mPcmEatpearsLoadingAnim.onDestory();
        if (mViewFlipper != null && mViewFlipper.isFlipping()) {
            mViewFlipper.stopFlipping();
        }
        int gameSourceTypeByBundle = CloudGamePlayManager.getGameSourceTypeByBundle(mParmsBundle);
        float pcmPosition = mPcmEatpearsLoadingAnim.getmLasteEatErPositionX();
        // When present, the marker is forwarded as the key string itself; otherwise it is an empty
        // string.
        String start_game_by_queue = mParmsBundle.containsKey("start_game_by_queue") ? "start_game_by_queue" : "";
        Intent intent = new Intent(this, cloudGameActivity);
        intent.putExtra("bundle", CloudGamePlayManager.setBundle
                ((gameDetail), mVipInfoBeen, gameSourceTypeByBundle, pcmPosition, start_game_by_queue));
        startActivity(intent);
        overridePendingTransition(R.anim.migu_anim_activity_in1, R.anim.migu_anim_activity_out1);
        finish();
    }

    private void initBg() {
        if (!TextUtils.isEmpty(mGameDetail.gameName)) {
            mGameName.setText(mGameDetail.gameName);
        }
        if (!TextUtils.isEmpty(mImageBg)) {
            GlideApp.with(this).load(mImageBg).into(mGameIcon.getImageView());
        }
    }

    @Override
    public void getData() {

    }


    /**
     * The Handler is bound to the calling thread's looper. gameFinishEvent is delivered on MAIN,
     * so the delayed call runs on the main thread. The destroyed check stops a switch from
     * starting if the user left during the delay.
     */
    private void canToPlayGame(int millisecond) {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isActivityDestroyed) return;
                presenter.needToPlaySwitchGame();
            }
        }, millisecond);
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void gameFinishEvent(FinishCloudGameStickyEvent event) {
        // Sticky events are delivered again on each registration, so this flag makes sure only the
        // first delivery is handled.
        if (mHasReceiveEvent) return;
        L.i(TAG, "切换线路");
        mHasReceiveEvent = true;
        // If the event arrives before initData has filled the bundle, initData runs here first so
        // that mCircuteGameIsFromArm is known.
        if (mParmsBundle == null)//如果初始化没初始化成功
            initData();
        // Arm-flagged games only log here. Only the other direction schedules
        // needToPlaySwitchGame, after 3000 ms.
        if (mCircuteGameIsFromArm) {
            //不管登录没登录，海马切X86
            L.i(TAG, "已登录用户，海马切x86");
        } else {
            Log.i(TAG, "已登录用户，x86切海马");
            //x86切海马
            canToPlayGame(3000);
        }
        // Removing the sticky event stops later subscribers from receiving it again.
        EventBus.getDefault().removeStickyEvent(event);
    }

    public void showExitDialog() {
        commonCloseDialog = new CommonTipDialog.Builder()
                .setLayoutView(R.layout.dialog_double_btntip_layout)
                .setDialogImgSign(R.id.dialog_img_sign_id, R.mipmap.dialog_sign_tip)
                .setActivity(this)
                .setDialogContent(R.id.dialog_content_id, getString(R.string.exit_game_tip))
                .setButton1Id(R.id.dialog_button1_id, getString(R.string.no))
                .setButton2Id(R.id.dialog_button2_id, getString(R.string.exit_game_sure))
                .setButton2IdStyle(R.drawable.color_stroke_ship_00c657, getResources().getColor(R.color.color_00C657))
                .build();
        // which == 1 is button1, the "no" choice, which only logs a cancel event. Any other value
        // logs the confirm event and closes the activity.
        commonCloseDialog.setmClickListener(which -> {
            commonCloseDialog.dismiss();
            if (which == 1) {
                new SimpleBIInfo.Creator("game_3", "云游戏运行页面")
                        .rese8("点击 云游戏运行页面-退出游戏按钮-取消退出（xxx游戏名称）")
                        .gameId(mGameDetail.gameId)
                        .rese2(mGameDetail.cloudGameType + "").submit();
            } else {
                new SimpleBIInfo.Creator("game_2", "云游戏运行页面")
                        .rese8("点击 云游戏运行页面-退出游戏按钮-确定退出（xxx游戏名称）")
                        .gameId(mGameDetail.gameId)
                        .rese2(mGameDetail.cloudGameType + "").submit();
            }
            if (which != 1) {
                finishActivity();
            }
        });
        commonCloseDialog.show();
        // The dialog cannot be dismissed with back or an outside touch, so the user must pick one
        // of the two buttons.
        commonCloseDialog.setCanceledOnTouchOutside(false);
        commonCloseDialog.setCancelable(false);
    }

    private void setGameLoadViewState(GameDetail gameDetail) {
        if (mGameArchiveTip == null) return;
        // The archive tip is shown only when archivePath equals "0" and currentGameIsArmOrX86
        // returns true. A null archivePath hides it.
        if (TextUtils.equals(gameDetail.archivePath, "0") && CloudGamePlayManager.currentGameIsArmOrX86(gameDetail)) {
            mGameArchiveTip.setVisibility(View.VISIBLE);
        } else {
            mGameArchiveTip.setVisibility(View.GONE);
        }
        GlideApp.with(this).load(gameDetail.launchPic).into(mGameLoadingImgBg);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the robot tip frame animation started in initView.
        if (animationDrawable != null && animationDrawable.isRunning()) {
            animationDrawable.stop();
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onResultEvent(NeedFinishCurrentRuningGame game) {
        if (isActivityDestroyed) return;
        // Any NeedFinishCurrentRuningGame posted while this screen is alive closes it, using the
        // same transition as the other exit paths.
        overridePendingTransition(R.anim.migu_anim_activity_in1, R.anim.migu_anim_activity_out1);
        finishActivity();
    }
}
