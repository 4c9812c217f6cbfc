/*
 * Gives the landscape game-loading page, built on BaseGameLoadingActivity, its layout and binds
 * that layout's views into fields the base class declares. The fields cover the launch screen, the
 * start advert with its skip button and timer, the loading animation and tips, and the normal and
 * VIP waiting views. CloudGameAnimActivity opens this page when a game's portrait flag is "0".
 */
package cn.telvebex.gamehall.ui.activity.cloud_runing_game;

import cn.telvebex.gamehall.R;

/**
 * 玩游戏横屏  Activity
 */

public class GameLoadingLandActivity extends BaseGameLoadingActivity {

    /**
     * CircuitLandGameActivity uses this same layout resource, but this page binds more ids from
     * it, such as the advert and waiting views.
     */
    @Override
    protected int getChildViewLayout() {
        return R.layout.game_start_launch_land_layout;
    }

    /**
     * Binds the same id list as GameLoadingPortraitActivity against a different layout; an id
     * absent from the layout leaves its field null.
     */
    @Override
    protected void initChildView() {
        mGameIcon = findViewById(R.id.game_icon);
        mGameName = findViewById(R.id.game_name);
        mGameLaucherRel = findViewById(R.id.game_satrt_lauch_rel);
        mStartGameAdRel = findViewById(R.id.start_game_rel);
        mStartGameImg = findViewById(R.id.start_game_boot_img);
        mSkipBtn = findViewById(R.id.skip_btn);
        mAdRecordTime = findViewById(R.id.ad_record_time);
        mGameLoadingRel = findViewById(R.id.game_satrt_loading_rel);
        mPcmEatpearsLoadingAnim = findViewById(R.id.pcm_eat_pearsId);
        mViewFlipper = findViewById(R.id.marquee_view);
        mTipImageViews = findViewById(R.id.game_tips);
        mFloatActionButton = findViewById(R.id.MujiFloatButton);
        mWaitTitle = findViewById(R.id.wait_title);
        mWaitCurrentProgress = findViewById(R.id.wait_currtnt_progress);
        mOtherGameList = findViewById(R.id.wait_other_game_list);
        mBuyVip = findViewById(R.id.wiat_buy_vip);
        mWaitRel = findViewById(R.id.wait_rel);
        mPrepareView = findViewById(R.id.prepare_bg);
        mGameArchiveTip = findViewById(R.id.game_no_archive);
        mGameIconBg = findViewById(R.id.game_icon_bg);
        mOtherRecordGame = findViewById(R.id.other_game_record);
        mServerAlerdyFullView = findViewById(R.id.wait_other_tip_view);
        mCard = findViewById(R.id.wait_card);
        mVipViewGroup = findViewById(R.id.vip_wait_group);
        mNormalViewGroup = findViewById(R.id.wait_group);
        mVipWaitTitle = findViewById(R.id.vip_wait_title);
        mVipWaitProcress = findViewById(R.id.vip_wait_currtnt_progress);
        mGameLoadingImgBg = findViewById(R.id.game_loading_bg);
        mWaitCardTip = findViewById(R.id.open_vip_tip);
    }

}
