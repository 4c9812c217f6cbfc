/*
 * Drives the end-of-session screen for a cloud game, with subclasses supplying the layout views.
 * It reads the game detail, finish entity and member rights from the launching intent, and closes
 * at once if the first two are missing. On every resume it asks the server for the member rights
 * and remaining time for this game, sets tipType to 11 or 1, and defaultDeal turns that into the
 * title and the main button's text. The main button opens a purchase dialog for tipType 1 and
 * relaunches the game's loading screen otherwise. EventBus handlers refresh that state after
 * payment events and close the screen on request.
 */
package cn.telvebex.gamehall.ui.activity.cloud_runing_game;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.telvebex.gamehall.R;
import cn.telvebex.gamehall.base.BaseActivity;
import cn.telvebex.gamehall.bi.SimpleBIInfo;
import cn.telvebex.gamehall.config.GlideApp;
import cn.telvebex.gamehall.config.GlobalAboutGames;
import cn.telvebex.gamehall.event.FinishMainEvent;
import cn.telvebex.gamehall.event.cloudGamePlay.NeedFinishCurrentRuningGame;
import cn.telvebex.gamehall.event.pay.PayEvent;
import cn.telvebex.gamehall.event.pay.PayOverTimeEvent;
import cn.telvebex.gamehall.model.bean.GameDetail;
import cn.telvebex.gamehall.model.bean.gamedetailbean.GameFinishEnty;
import cn.telvebex.gamehall.model.bean.rsp.mine.UserVipInfoBeen;
import cn.telvebex.gamehall.model.listener.NoDoubleClickListener;
import cn.telvebex.gamehall.net.HttpCallBack;
import cn.telvebex.gamehall.net.HttpUtil;
import cn.telvebex.gamehall.util.L;
import cn.telvebex.gamehall.util.ScreenUtils;
import cn.telvebex.gamehall.util.clickplayutils.CloudGamePlayManager;
import cn.telvebex.gamehall.util.clickplayutils.PlayIntercept;
import cn.telvebex.gamehall.widget.dialog.BuyDialog;
import cn.telvebex.gamehall.widget.dialog.CommonTipDialog;
import cn.telvebex.gamehall.widget.image.RoundGameImageView;
import cn.telvebex.gamehall.widget.progressbar.GameDownloadProgressBar;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Abstract base for the finish screen; a subclass only has to bind its views in initChildView.
 */
public abstract class BaseGamePlayTimeFinishActivity extends BaseActivity {
    private static final String TAG = "BaseGamePlayTimeFinishA";
    private GameDetail mGameDetail;
    private PlayIntercept mPlayIntercept;
    private UserVipInfoBeen.ResultDataBean memberRightsBean;
    /**
     * tipType values handled here are 1 (no time left, offer purchase), 11 (time left, replay), 8
     * (just paid, replay) and 9 (gets its own title when payment succeeds).
     */
    private GameFinishEnty mGameFinishEnty;//当前结束页的tipType
    protected RoundGameImageView mGameIcon;
    protected View mGameIconBg;
    protected TextView mGameName;
    protected TextView mDialogTitle;
    protected GameDownloadProgressBar progress_bar;
    protected TextView mNoArchive;
    private int mCurrentPageRightTip;
    protected ViewGroup downloadLL;
    protected TextView goBuyVip;
    protected TextView exitGame;
    protected RelativeLayout relativeLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate, so full-screen mode is set before any setup the base class
        // does.
        ScreenUtils.setFullScreen(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initData() {
        Intent mIntent = getIntent();
        mPlayIntercept = new PlayIntercept(this);
        if (mIntent.hasExtra("gameDetail")) {
            mGameDetail = (GameDetail) mIntent.getParcelableExtra("gameDetail");
        }
        if (mIntent.hasExtra("gameEnty")) {
            mGameFinishEnty = (GameFinishEnty) mIntent.getParcelableExtra("gameEnty");
            L.e(TAG + "-tipType", mGameFinishEnty.tipType);
        }
        if (mIntent.hasExtra("memberrights")) {
            memberRightsBean = (UserVipInfoBeen.ResultDataBean) mIntent.getParcelableExtra("memberrights");
        }
        // Later methods read both objects, so the screen closes if either extra was absent.
        if (mGameDetail == null || mGameFinishEnty == null) {
            finishActivity();
        }
    }


    @Override
    public void initView() {
        // Subclasses must assign the protected views here; progress_bar, mGameName, mDialogTitle,
        // downloadLL, goBuyVip and exitGame are used below with no null check. setGameIcon and
        // setGameLoadViewState return early when their views are missing.
        initChildView();
        progress_bar.setBigStyle(true);

        GlideApp.with(this).load(mGameDetail.gameIcon).error(R.color.default_pic_loading_color).into(mGameIcon.getImageView());
        mGameName.setText(mGameDetail.gameName);
        //游戏图标特殊处理
        setGameIcon();
        setGameLoadViewState(mGameDetail);

        // This text comes from the tipType passed in the intent and is replaced once
        // getUserVipInfo returns.
        defaultDeal();

        exitGame.setOnClickListener(v -> {
            // The analytics event ties the click to the running session UUID and substitutes the
            // game name for the placeholder.
            new SimpleBIInfo.Creator("game_33", "云游戏运行页面")
                    .rese1(GlobalAboutGames.getInstance().currentRuningGameUUid)
                    .rese8("点击 云游戏运行页面-结束页面-退出按钮（xxx游戏）")
                    .replaceXXX(mGameDetail.gameName)
                    .rese2(String.valueOf(mGameDetail.cloudGameType))
                    .gameId(mGameDetail.gameId)
                    .submit();
            showExitDialog();
        });


        goBuyVip.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {

                dealClick();
            }
        });
    }

    private void dealClick() {
        // Only tipType 1 leads to the purchase dialog; 11, 8, 9 or any other value relaunches the
        // game.
        if (mGameFinishEnty != null && mGameFinishEnty.tipType == 1) {
            new BuyDialog(this).show();
        }else {
            canStartGame();
        }
    }


    //跳转会员页
    private void jumpVipOrVipTransFormActivity() {
        // The "playGame" entry goes into the bundle handed to the VIP page together with the game
        // and rights.
        Bundle mBundle = new Bundle();
        mBundle.putString("playGame", "playGame");
        CloudGamePlayManager.jumpVipActivity(this, mBundle, mGameDetail, memberRightsBean);
    }

    //获取vip信息
    private void jumpWelcomeActivity() {
        getUserVipInfo();
    }


    @Override
    protected void onResume() {
        super.onResume();
        ScreenUtils.closeNegavtionBar(getWindow());
        // Posts FinishMainEvent on every resume, then re-queries the rights, so returning from a
        // purchase elsewhere updates tipType and the button.
        EventBus.getDefault().post(new FinishMainEvent());
        getUserVipInfo();
    }


    public void showExitDialog() {
        CommonTipDialog dialog = new CommonTipDialog.Builder()
                .setLayoutView(R.layout.dialog_double_btntip_layout)
                .setDialogImgSign(R.id.dialog_img_sign_id, R.mipmap.dialog_sign_tip)
                .setActivity(this)
                .setDialogContent(R.id.dialog_content_id, getString(R.string.exit_game_tip))
                .setButton1Id(R.id.dialog_button1_id, getString(R.string.no))
                .setButton2Id(R.id.dialog_button2_id, getString(R.string.exit_game_sure))
                .setButton2IdStyle(R.drawable.color_stroke_ship_00c657, getResources().getColor(R.color.color_00C657))
                .build();
        dialog.setmClickListener((which) -> {
            // which == 1 is the first button (the "no" label) and only dismisses; any other value
            // confirms the exit.
            if (which == 1) {
                new SimpleBIInfo.Creator("game_3", "云游戏运行页面")
                        .rese1(GlobalAboutGames.getInstance().currentRuningGameUUid)
                        .gameId(mGameDetail.gameId)
                        .rese2(String.valueOf(mGameDetail.cloudGameType))
                        .rese8("点击 云游戏运行页面-退出游戏按钮-取消退出（xxx游戏名称）").submit();
                dialog.dismiss();
            } else {

                // Chooses the analytics event by comparing the main button's current text with the
                // trial_reminder_member4 string.
                if (TextUtils.equals(goBuyVip.getText(), getString(R.string.trial_reminder_member4))) {
                    new SimpleBIInfo.Creator("tryendpacket_1", "试玩结束页面（引导时长包）")
                            .rese1(GlobalAboutGames.getInstance().currentRuningGameUUid)
                            .rese8("点击 试玩结束页面（引导时长包）-退出游戏").submit();
                } else {
                    new SimpleBIInfo.Creator("tryendmember_1", "试玩结束页面（引导会员）")
                            .rese1(GlobalAboutGames.getInstance().currentRuningGameUUid)
                            .rese8("点击 试玩结束页面（引导会员）-退出游戏").submit();
                }
                // Disables the main button so it cannot start a relaunch while the screen is
                // finishing.
                goBuyVip.setClickable(false);

                finishActivity();
                overridePendingTransition(R.anim.migu_anim_activity_in1, R.anim.migu_anim_activity_out1);
                dialog.dismiss();
            }
        });
        dialog.show();
        // The dialog can't be closed by an outside touch or Back, so the user has to pick a
        // button.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void needFinishEvent(NeedFinishCurrentRuningGame event) {
        // Ignores the event if the base class reports the activity as already destroyed.
        if (isActivityDestroyed) {
            return;
        }
        finishActivity();
        overridePendingTransition(R.anim.migu_anim_activity_in1, R.anim.migu_anim_activity_out1);
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onResultEvent(PayOverTimeEvent event) {
        L.e(TAG, "支付超时" + event.mPaySuccess);
        if (event.mPaySuccess) {
            L.e(TAG, "没有超时支付成功");
            // After a successful payment, tipType 9 gets the finished title and the replay text;
            // other types just show "PLAY".
            if (mGameFinishEnty.tipType == 9) {
                mDialogTitle.setText(getString(R.string.current_game_has_finish));
                goBuyVip.setText(getString(R.string.start_game_again));
            } else {
                goBuyVip.setText("PLAY");
            }
            // Setting tipType 8 sends the next main-button click to canStartGame. Example: tipType
            // 1 before payment becomes 8, so the button relaunches instead of opening BuyDialog.
            mGameFinishEnty.tipType = 8;
            mCurrentPageRightTip = mGameFinishEnty.tipType;

        }
    }

    /**
     * 初始化本地时间提示
     */
    private void defaultDeal() {
        // The download row and progress bar are hidden every time, whatever the tipType.
        downloadLL.setVisibility(View.GONE);
        progress_bar.setVisibility(View.GONE);
        // For example, tipType 1 shows the "time used up" title with an order button; 11 shows the
        // finished title with a replay button.
        if (mGameFinishEnty != null && mGameFinishEnty.tipType == 1) {
            mDialogTitle.setText(("剩余游戏时长已用完"));
            goBuyVip.setText(("订购"));
        }else {
            goBuyVip.setText(getString(R.string.start_game_again));
            mDialogTitle.setText(getString(R.string.current_game_has_finish));
        }
    }

    //查询会员权益及剩余时长
    private void getUserVipInfo() {
        Map<String, String> map = new HashMap<String, String>();
        map.put("gameId", mGameDetail.gameId);
        // Only the gameId is posted. A remainTime of 0 or less, or missing rights, gives tipType
        // 1; a positive remainTime gives 11. defaultDeal then redraws the texts.
        HttpUtil.getInstance().postHandler("member/memberights/v1.0.1.5/queryMemberRightsAndTime", map, UserVipInfoBeen.class, new HttpCallBack() {
            @Override
            public void success(Object object) {
                UserVipInfoBeen bean = (UserVipInfoBeen) object;
                // A null response changes nothing, and the empty fail and connectFail handlers
                // also keep the current tipType and texts.
                if (bean != null) {
                    memberRightsBean = bean.resultData;
                    if (memberRightsBean != null && memberRightsBean.memberRights != null && memberRightsBean.memberRights.remainTime > 0) {
                        mGameFinishEnty.tipType = 11;
                        defaultDeal();
                    } else {
                        mGameFinishEnty.tipType = 1;
                        defaultDeal();
                    }
                }
            }

            @Override
            public void fail(String resultCode, String msg) {
            }

            @Override
            public void connectFail(String msg) {
            }
        });
    }


    private void canStartGame() {
        Intent mIntent;
        // portrait "0" picks the landscape loading screen; any other value, including null, picks
        // the portrait one.
        if (TextUtils.equals(mGameDetail.portrait, "0")) {
            mIntent = new Intent(this, GameLoadingLandActivity.class);
        } else {
            mIntent = new Intent(this, GameLoadingPortraitActivity.class);
        }
        mIntent.putExtra("bundle", CloudGamePlayManager.setBundle(mGameDetail, memberRightsBean, 3, 0, "timefinish"));
        startActivity(mIntent);
        // The finish screen closes right after starting the loading screen, so Back does not
        // return here.
        finishActivity();

        overridePendingTransition(R.anim.migu_anim_activity_in1, R.anim.migu_anim_activity_out1);

    }

    /**
     * Must assign the protected view fields before initView goes on to use them.
     */
    protected abstract void initChildView();

    private void setGameIcon() {
        if (mGameIcon == null) {
            return;
        }
        // Only cloudGameType 8 gets the rounded icon, with radius 3 and the loading-style icon and
        // background.
        if (mGameDetail.cloudGameType == 8) { //圆角图标
            mGameIcon.setRectRadius(3F);
            CloudGamePlayManager.setLoadingGameIcon(mGameDetail, mGameIcon, mGameIconBg);
        }
    }

    /**
     * archivePath为0且为ARM或X86游戏时显示无存档提示
     */
    private void setGameLoadViewState(GameDetail gameDetail) {
        if (mNoArchive == null) {
            return;
        }
        // A null archivePath fails the equals check, so the notice stays hidden.
        if (TextUtils.equals(gameDetail.archivePath, "0") && CloudGamePlayManager.currentGameIsArmOrX86(gameDetail)) {
            mNoArchive.setVisibility(View.VISIBLE);
        } else {
            mNoArchive.setVisibility(View.GONE);
        }
    }


    /**
     * Returns an empty string when the entity or the title view is missing. Unknown tipTypes fall
     * back to the trial-finished text.
     */
    public String getFinishTitle() {
        if (mGameFinishEnty==null||mDialogTitle == null) {
            return "";
        } else {
            switch (mGameFinishEnty.tipType) {
                case 1:
                    return getString(R.string.trail_time_finish);
                case 11:
                    return getString(R.string.current_game_has_finish);
                case 8://支付成功，再玩一次
                    // For tipType 8 this getter also hides the title view as a side effect.
                    mDialogTitle.setVisibility(View.GONE);
                    return getString(R.string.trail_time_finish);
                case 9:
                    return getString(R.string.member_time_runoutof);
                default:
                    return getString(R.string.trail_time_finish);
            }
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void event(PayEvent event) {
        // Any payment event triggers a fresh rights query, so tipType and the button follow the
        // new purchase.
        getUserVipInfo();
    }


    @Override
    public void getData() {

    }
}
