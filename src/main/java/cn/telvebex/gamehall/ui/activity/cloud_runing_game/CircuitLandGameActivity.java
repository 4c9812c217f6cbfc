/*
 * Gives a landscape game-start page built on BaseCircuitActivity its layout, and binds that
 * layout's views into fields the base class declares. initChildContentView picks the layout and
 * initChildView fills the fields from it.
 */
package cn.telvebex.gamehall.ui.activity.cloud_runing_game;

import cn.telvebex.gamehall.R;

/**
 * 回路普通测试用户  横屏页面
 */

public class CircuitLandGameActivity extends BaseCircuitActivity {
    @Override
    int initChildContentView() {
        return R.layout.game_start_launch_land_layout;
    }

    /**
     * Lookups succeed only once the layout above is the content view; an id absent from it leaves
     * its field null.
     */
    @Override
    void initChildView() {
        mGameIcon = findViewById(R.id.game_icon);
        mGameName = findViewById(R.id.game_name);
        mGameLaucherRel = findViewById(R.id.game_satrt_lauch_rel);
        mStartGameAdRel = findViewById(R.id.start_game_rel);
        mGameLoadingRel = findViewById(R.id.game_satrt_loading_rel);
        mPcmEatpearsLoadingAnim = findViewById(R.id.pcm_eat_pearsId);
        mViewFlipper = findViewById(R.id.marquee_view);
        mTipImageViews = findViewById(R.id.game_tips);
        mFloatActionButton = findViewById(R.id.MujiFloatButton);
        mGameArchiveTip = findViewById(R.id.game_no_archive);
        mGameIconBg = findViewById(R.id.game_icon_bg);
        mGameLoadingImgBg = findViewById(R.id.game_loading_bg);
    }
}
