/*
 * Shows the signed-in user's avatar, phone, time value and the app version, all read from the
 * MiguSdkUtils singleton when the screen is built. Switching account clears the stored identity,
 * signals MainActivity to close, and returns to LoginActivity. The version row reads
 * ClientUpdatePresenter's static update state and either offers an update through the presenter or
 * reports that the app is current.
 */
package com.zendarel.vrgame.activity;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.telvebex.gamehall.base.BaseActivity;
import cn.telvebex.gamehall.config.GlideApp;
import cn.telvebex.gamehall.event.FinishMainActivityEvent;
import cn.telvebex.gamehall.presenter.ClientUpdatePresenter;
import cn.telvebex.gamehall.util.AppUtils;
import cn.telvebex.gamehall.util.SPUtils;
import cn.telvebex.gamehall.util.miguSdk.MiguSdkUtils;
import cn.telvebex.gamehall.widget.dialog.BuyDialog;
import cn.telvebex.gamehall.widget.dialog.EquityDialog;
import cn.telvebex.gamehall.widget.dialog.VrTipDialog;

import com.zendarel.vrgame.R;
import com.ruffian.library.widget.RImageView;

import org.greenrobot.eventbus.EventBus;

/**
 * <pre>
 *     desc   : 我的
 * </pre>
 */
public class MineActivity extends BaseActivity {

    RImageView mine_user_head;
    TextView mine_user_nickname;
    TextView change_user_tv;
    RelativeLayout rl_mine_equity;
    TextView tv_buy;
    TextView tv_mine_time;
    RelativeLayout mine_rl_help;
    TextView tv_mine_version;
    RelativeLayout mine_rl_version;
    ClientUpdatePresenter mUpdataPresenter;


    @Override
    public void initData() {

    }

    @Override
    public void initView() {
        // The presenter is created in initView and is used only by the version row's "立即更新"
        // button.
        mUpdataPresenter = new ClientUpdatePresenter(this);

        mine_user_head = (RImageView) findViewById(R.id.mine_user_head);
        mine_user_nickname = (TextView) findViewById(R.id.mine_user_nickname);
        change_user_tv = (TextView) findViewById(R.id.change_user_tv);
        rl_mine_equity = (RelativeLayout) findViewById(R.id.rl_mine_equity);
        tv_buy = (TextView) findViewById(R.id.tv_buy);
        tv_mine_time = (TextView) findViewById(R.id.tv_mine_time);
        mine_rl_help = (RelativeLayout) findViewById(R.id.mine_rl_help);
        tv_mine_version = (TextView) findViewById(R.id.tv_mine_version);
        mine_rl_version = (RelativeLayout) findViewById(R.id.mine_rl_version);

        // Profile fields are read once here, so values changed later in the singleton do not
        // appear until the screen is reopened.
        setUser();

        change_user_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The identity is cleared from both stores that LoginActivity wrote, the persisted
                // SPUtils keys and the singleton fields, so nothing stale is left for the next
                // login.
                SPUtils.removeShareValue("phone");
                SPUtils.removeShareValue("userId");
                MiguSdkUtils.getInstance().userId=0;
                MiguSdkUtils.getInstance().phone="";
                // Posted before jumping to login so that MainActivity, which sits under this
                // screen, is finished as well.
                EventBus.getDefault().post(new FinishMainActivityEvent());
                AppUtils.setAmberData("user_switch", true);
                jumpActivity(LoginActivity.class);
                finish();
            }
        });

        mine_rl_help.setOnClickListener(view -> jumpActivity(HelpActivity.class));

        tv_buy.setOnClickListener(view -> new BuyDialog(MineActivity.this).show());

        rl_mine_equity.setOnClickListener(view -> new EquityDialog(MineActivity.this).show());

        mine_rl_version.setOnClickListener(view -> {
            // isAppNeedUpdate and updateVersionCode are static on ClientUpdatePresenter, so this
            // reads whatever an earlier update check left there.
            if (ClientUpdatePresenter.isAppNeedUpdate) {//有更新
                // Records that the user tapped while an update was pending, together with the
                // version it applies to.
                SPUtils.putShareValue("CLICTED_UPDATE", true);
                //重新赋值，代表最新update等级
                SPUtils.putShareValue("UPDATE_VERSION", ClientUpdatePresenter.updateVersionCode);
                if(mUpdataPresenter != null) {
                    VrTipDialog dialog = new VrTipDialog(MineActivity.this, "当前不是最新版本，请及时更新",
                            "我知道了", "立即更新");
                    dialog.setDoubleCallback(new VrTipDialog.DoubleBtnCallback() {
                        @Override
                        public void firstBtnClick() {
                            dialog.dismiss();
                        }

                        @Override
                        public void secondBtnClick() {
                            // Starts the update through the presenter; both callback bodies are
                            // empty, so this screen does not react to the result.
                            mUpdataPresenter.checkClientUpdateForWhiteAccount("", new ClientUpdatePresenter.Callback() {
                                @Override
                                public void update(boolean updateSuc) {

                                }

                                @Override
                                public void erro() {

                                }
                            }, true);
                            dialog.dismiss();
                        }
                    });
                    dialog.show();
                }
            } else {//无更新
                showNowIsNewst();
            }
        });
    }

    public void showNowIsNewst() {
        VrTipDialog vrTipDialog = new VrTipDialog(MineActivity.this, "您已是最新版本",
                "我知道了");
        vrTipDialog.setBtnCallback(new VrTipDialog.BtnCallback() {
            @Override
            public void btnClick() {
                vrTipDialog.dismiss();
            }
        });
        vrTipDialog.show();
    }

    private void setUser() {
        // Loads the avatar URL saved by LoginActivity into the round image view through Glide.
        GlideApp.with(this).load(MiguSdkUtils.getInstance().headUrl).into(mine_user_head);
        mine_user_nickname.setText(MiguSdkUtils.getInstance().phone);
        tv_mine_time.setText(MiguSdkUtils.getInstance().time);
        tv_mine_version.setText("版本号V" + AppUtils.getAppVersionName());
    }

    @Override
    public int getContentView() {
        return R.layout.activity_mine;
    }

    @Override
    public void getData() {

    }
}
