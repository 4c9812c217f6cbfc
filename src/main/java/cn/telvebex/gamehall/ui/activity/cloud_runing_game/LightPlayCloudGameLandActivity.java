/*
 * Landscape variant of the cloud game screen. getChildLayoutView names the landscape layout, and
 * initChildContentView looks up each view by id and stores it in a field declared in
 * BaseLightPlayCloudGame.
 */
package cn.telvebex.gamehall.ui.activity.cloud_runing_game;

import cn.telvebex.gamehall.R;

public class LightPlayCloudGameLandActivity extends BaseLightPlayCloudGame {

    @Override
    protected int getChildLayoutView() {
        // The layout returned here must contain every id looked up in initChildContentView.
        return R.layout.activity_light_play_land;
    }

    @Override
    protected void initChildContentView() {
        // findViewById returns null for an id absent from the current content view, so these
        // lookups only work after activity_light_play_land is set as content.
        mLightPlayView = findViewById(R.id.light_play_view);
        gameIconImg = findViewById(R.id.game_icon);
        mGameNameText = findViewById(R.id.game_name);
        mGameLaucherRel = findViewById(R.id.game_satrt_lauch_rel);
        mStartGameAdRel = findViewById(R.id.start_game_rel);
        mStartGameImg = findViewById(R.id.start_game_boot_img);
        mSkipBtn = findViewById(R.id.skip_btn);
        mAdRecordTime = findViewById(R.id.ad_record_time);
        mGameLoadingRel = findViewById(R.id.game_satrt_loading_rel);
        mGameGuideLayout = findViewById(R.id.game_guide_view);
        mPcmEatpearsLoadingAnim = findViewById(R.id.pcm_eat_pearsId);
        mFloatActionButton = findViewById(R.id.Muji_Float_Button);
        mViewFlipper = findViewById(R.id.marquee_view);
        mTrialUserDragLin = findViewById(R.id.trial_user_drag_lin);
        mTipImageViews = findViewById(R.id.game_tips);
        mGameArchiveTip = findViewById(R.id.game_no_archive);
        mGameIconBg = findViewById(R.id.game_icon_bg);
        mGameLoadingImgBg = findViewById(R.id.game_loading_bg);
    }
}
