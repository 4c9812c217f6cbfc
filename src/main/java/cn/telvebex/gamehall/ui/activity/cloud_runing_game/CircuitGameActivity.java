/*
 * Supplies the launch layout for a BaseCircuitActivity and binds its views into the base class
 * fields the loading screen uses.
 */
package cn.telvebex.gamehall.ui.activity.cloud_runing_game;

import android.support.constraint.ConstraintLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import cn.telvebex.gamehall.R;
import cn.telvebex.gamehall.widget.MujiDragFloatActionButton;
import cn.telvebex.gamehall.widget.game.RocketLoadingAnim;
import cn.telvebex.gamehall.widget.image.RoundGameImageView;

public class CircuitGameActivity extends BaseCircuitActivity {
    @Override
    int initChildContentView() {
        return R.layout.game_start_launch_layout;
    }

    /**
     * Binds views by id from game_start_launch_layout. This includes mFloatActionButton from
     * R.id.MujiFloatButton, so every id looked up here has to exist in that layout.
     */
    @Override
    void initChildView() {
        mGameIcon = (RoundGameImageView) findViewById(R.id.game_icon);
        mGameName = (TextView) findViewById(R.id.game_name);
        mGameLaucherRel = (RelativeLayout) findViewById(R.id.game_satrt_lauch_rel);
        mStartGameAdRel = (RelativeLayout) findViewById(R.id.start_game_rel);
        mGameLoadingRel = (ConstraintLayout) findViewById(R.id.game_satrt_loading_rel);
        mPcmEatpearsLoadingAnim = (RocketLoadingAnim) findViewById(R.id.pcm_eat_pearsId);
        mViewFlipper = (ViewFlipper) findViewById(R.id.marquee_view);
        mTipImageViews = (ImageView) findViewById(R.id.game_tips);
        mFloatActionButton = (MujiDragFloatActionButton) findViewById(R.id.MujiFloatButton);
        mGameArchiveTip = (TextView) findViewById(R.id.game_no_archive);
        mGameIconBg = findViewById(R.id.game_icon_bg);
        mGameLoadingImgBg = (ImageView) findViewById(R.id.game_loading_bg);
    }
}
