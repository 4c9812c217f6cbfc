/*
 * Binds the views of the portrait play-time dialog onto fields of BaseGamePlayTimeFinishActivity,
 * using the layout that the landscape dialog also uses.
 */
package cn.telvebex.gamehall.ui.activity.cloud_runing_game;

import cn.telvebex.gamehall.R;

/**
 * 玩游戏时长弹窗
 */

public class GamePlayTimeFinishActivity extends BaseGamePlayTimeFinishActivity {

    @Override
    public int getContentView() {
        return R.layout.dialog_layout_trail;
    }

    @Override
    protected void initChildView() {
        mDialogTitle = findViewById(R.id.trail_title);
        exitGame = findViewById(R.id.exit_game);
        goBuyVip = findViewById(R.id.get_vip);
        relativeLayout = findViewById(R.id.trail_rel);
        // The background is the only difference from the landscape dialog; it needs relativeLayout
        // from the line above, since a null lookup would throw here.
        relativeLayout.setBackgroundResource(R.mipmap.pright_game_start_bg);
        mGameName = findViewById(R.id.game_name);
        mGameIcon = findViewById(R.id.game_icon);
        mGameIconBg = findViewById(R.id.game_icon_bg);
        mNoArchive = findViewById(R.id.game_no_archive);
        downloadLL = findViewById(R.id.download_ll);
        progress_bar = findViewById(R.id.progress_bar);
    }
}
