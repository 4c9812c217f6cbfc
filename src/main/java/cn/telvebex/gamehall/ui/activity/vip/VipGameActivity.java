/*
 * Hosts the VIP page. It records a launch analytics event and adds the VIP fragment to the content
 * container. It wires the title bar's back button to close the screen and starts a login with the
 * presenter's default type. On destroy it clears the shared SDK singleton's login callback, user
 * id and phone, so later screens do not see this session's login state.
 */
package cn.telvebex.gamehall.ui.activity.vip;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import cn.telvebex.gamehall.R;
import cn.telvebex.gamehall.base.BaseActivity;
import cn.telvebex.gamehall.presenter.login.LoginPresenter;
import cn.telvebex.gamehall.ui.fragment.VIPFragment;
import cn.telvebex.gamehall.util.BIUtil;
import cn.telvebex.gamehall.util.miguSdk.MiguSdkUtils;
import cn.telvebex.gamehall.widget.title.TitleView;

public class VipGameActivity extends BaseActivity {

    @Override
    public void initData() {
        BIUtil.saveBIInfoType("launch", "\u542f\u52a8 \u5ba2\u6237\u7aef");
    }

    @Override
    public int getContentView() {
        return R.layout.migu_activity_vip_game;
    }

    TitleView mTitleView;

    @Override
    public void initView() {
        mTitleView = (TitleView) findViewById(R.id.game_top_layout);
        FragmentManager mFragmentManager = getSupportFragmentManager();
        FragmentTransaction mTransaction = mFragmentManager.beginTransaction();
        // The fragment comes from VIPFragment.getInstance() and is added to the container rather
        // than replacing anything in it.
        mTransaction.add(R.id.main_container_content, VIPFragment.getInstance());
        mTransaction.commit();
        mTitleView.setOnBackClickListener(() -> {
          finish();
        });
    }

    @Override
    public void getData() {
        LoginPresenter presenter = new LoginPresenter();
        presenter.login(presenter.DEFAULT_TYPE);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Runs after super.onDestroy; a user id of 0 and an empty phone are the values these
        // fields are reset to.
        MiguSdkUtils.getInstance().mLoginSuccessCallback = null;
        MiguSdkUtils.getInstance().userId = 0L;
        MiguSdkUtils.getInstance().phone = "";
    }
}
