/*
 * Acts as a short hand-off page. It unpacks the game detail and membership rights from the
 * launching intent, opens the landscape or portrait game-loading page with a rebuilt bundle, and
 * closes itself. initData fills mBundle, gamedetail, memberRightsBean and portrait, which
 * toCloudGameActivity, called from initView, then reads. The page also closes on a
 * FinishCloudGameEvent and ignores the back key.
 */
package cn.telvebex.gamehall.ui.activity.cloud_runing_game;

import android.animation.ObjectAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ImageView;

import cn.telvebex.gamehall.R;
import cn.telvebex.gamehall.base.BaseActivity;
import cn.telvebex.gamehall.event.FinishMainEvent;
import cn.telvebex.gamehall.event.cloudGamePlay.FinishCloudGameEvent;
import cn.telvebex.gamehall.model.bean.GameDetail;
import cn.telvebex.gamehall.model.bean.rsp.mine.UserVipInfoBeen;
import cn.telvebex.gamehall.util.ScreenUtils;
import cn.telvebex.gamehall.util.clickplayutils.CloudGamePlayManager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CloudGameAnimActivity extends BaseActivity {
    private static final String TAG = "CloudGameAnimActivity";
    boolean isTo;
    public GameDetail gamedetail;
    private Bundle mBundle;
    private UserVipInfoBeen.ResultDataBean memberRightsBean;
    ImageView imageview;
    /**
     * Defaults to "0", the value that selects the landscape loading page; initData overwrites it
     * with the game's own flag.
     */
    private String portrait = "0";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Full screen is applied before super.onCreate, so it is in place before the base class
        // sets up the page.
        ScreenUtils.setFullScreen(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    public int getContentView() {
        return R.layout.activity_cloud_game_anim;
    }

    @Override
    public void initData() {
        // A missing bundle or game detail ends the page through finishActivity and returns before
        // later fields are set.
        mBundle = CloudGamePlayManager.getBundle(getIntent());
        if (mBundle == null) {
            finishActivity();
            return;
        }
        gamedetail = CloudGamePlayManager.getGameDetailByBundle(mBundle);
        memberRightsBean = CloudGamePlayManager.getMemberRightsByBundle(mBundle);
        if (gamedetail == null) {
            finishActivity();
            return;
        }
        portrait = gamedetail.portrait;
    }

    @Override
    protected void onResume() {
        // Runs on every resume, so the navigation bar is closed again whenever the page returns to
        // the foreground.
        ScreenUtils.closeNegavtionBar(getWindow());
        super.onResume();

    }

    @Override
    public void initView() {
        imageview = findViewById(R.id.imageview);
        // Navigation starts as soon as the image view is bound, without waiting for user input.
        toCloudGameActivity();
    }

    @Override
    public void getData() {

    }

    private void alphaIn() {
        ObjectAnimator animator = ObjectAnimator.ofFloat(imageview, "alpha", 1f);
        animator.setDuration(500);
        animator.start();
    }

    private void alphaOut() {
        ObjectAnimator animator = ObjectAnimator.ofFloat(imageview, "alpha", 0f);
        animator.setDuration(500);
        animator.start();
    }

    /**
     * 跳转到玩游戏页面
     */
    private void toCloudGameActivity() {
        // When the bundle carries the "gameSimcuitor" key, the whole branch is skipped and the
        // page stays open.
        if ((!mBundle.containsKey("gameSimcuitor"))) {
            //跳转到玩游戏正常页面
            Intent intent;
            // A portrait value of "0" opens GameLoadingLandActivity; "1", or a null value
            // (TextUtils.equals handles it), opens GameLoadingPortraitActivity.
            if (TextUtils.equals("0", portrait)) {
                intent = new Intent(this, GameLoadingLandActivity.class);
            } else {
                intent = new Intent(this, GameLoadingPortraitActivity.class);
            }
            // The incoming bundle is not forwarded; a new one is built from the detail and rights
            // plus the fixed values 4 and 0f.
            intent.putExtra("bundle", CloudGamePlayManager.setBundle(
                    gamedetail
                    , memberRightsBean
                    , 4
                    , 0f));
            startActivity(intent);
            // 普通入场
            overridePendingTransition(R.anim.migu_anim_activity_in1, R.anim.migu_anim_activity_out1);
            // Closing and posting FinishMainEvent follow startActivity, so the loading page is
            // already requested when they run.
            finishActivity();
            EventBus.getDefault().post(new FinishMainEvent());
        }
    }


    /**
     * The destroyed check skips finish for a page that is already gone.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void event(FinishCloudGameEvent hardChangeEvent) {
        if (!isActivityDestroyed) {
            finish();
        }
    }

    /**
     * super is not called, so the back key neither finishes this page nor navigates back.
     */
    @Override
    public void onBackPressed() {
        //nothing important
    }

}
