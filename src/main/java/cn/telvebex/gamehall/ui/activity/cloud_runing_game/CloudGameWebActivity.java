/*
 * Supplies the web layout for a cloud-game page built on BaseCloudGameActivity, and binds its
 * views into fields the base class declares: the web view, the launch and advert views, the ping
 * and resolution controls, the float buttons and the loading tips. getChildContentView chooses the
 * layout and initChildContentView fills the fields from it.
 */
package cn.telvebex.gamehall.ui.activity.cloud_runing_game;

import cn.telvebex.gamehall.R;

public class CloudGameWebActivity extends BaseCloudGameActivity {

    /**
     * This resource is the only difference from CloudGameLandSpaceWebActivity, which binds the
     * same ids to its landscape layout.
     */
    @Override
    protected int getChildContentView() {
        return R.layout.activity_cloudgame_web;
    }

    /**
     * Every lookup reads from the layout returned above; an id that layout lacks leaves its field
     * null for the base class.
     */
    @Override
    protected void initChildContentView() {
        gameIconImg = findViewById(R.id.game_icon);
        mGameNameText = findViewById(R.id.game_name);
        mGameLaucherRel = findViewById(R.id.game_satrt_lauch_rel);
        mTrialUserDragLin = findViewById(R.id.trial_user_drag_lin);
        mStartGameAdRel = findViewById(R.id.start_game_rel);
        mStartGameImg = findViewById(R.id.start_game_boot_img);
        mSkipBtn = findViewById(R.id.skip_btn);
        mAdRecordTime = findViewById(R.id.ad_record_time);
        mGameLoadingRel = findViewById(R.id.game_satrt_loading_rel);
        ping_relativelayout = findViewById(R.id.ping_rl);
        cadunText = findViewById(R.id.cadun_tv);
        floatActionButton = findViewById(R.id.floatBt);
        mujiFloatActionButton = findViewById(R.id.Muji_Float_Button);
        pingtv = findViewById(R.id.pingtv);
        webView = findViewById(R.id.webView);
        mResolutionRel = findViewById(R.id.resolution_relayoutId);
        mResolutionTextShow = findViewById(R.id.resolution_text);
        mClickResolutionBtn = findViewById(R.id.resolution_click_btn);
        mLodingRel = findViewById(R.id.loading_layout);
        mGameGuideLayout = findViewById(R.id.game_guide_view);
        mPcmEatpearsLoadingAnim = findViewById(R.id.pcm_eat_pearsId);
        mViewFlipper = findViewById(R.id.marquee_view);
        mTipImageViews = findViewById(R.id.game_tips);
        mGameArchiveTip = findViewById(R.id.game_no_archive);
        mGameIconBg = findViewById(R.id.game_icon_bg);
        mGameLoadingImgBg = findViewById(R.id.game_loading_bg);
    }

}
