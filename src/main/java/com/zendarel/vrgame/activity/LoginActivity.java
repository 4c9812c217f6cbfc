/*
 * Runs the phone-plus-SMS-code login screen. The flow goes: initView wires the inputs, getSmsCode
 * asks the MiguSdkUtils singleton for a code, and loginBySms trades phone and code for a token.
 * checkToken then sends that token to the server and stores the returned phone and userId.
 * queryLoginUserInfo loads the profile and opens MainActivity. Three things are shared across
 * these steps: the send-code flag, the countdown timer, and the launch extras, which are read in
 * initData and passed on to MainActivity.
 */
package com.zendarel.vrgame.activity;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import cn.telvebex.gamehall.base.BaseActivity;
import cn.telvebex.gamehall.bi.SimpleBIInfo;
import cn.telvebex.gamehall.model.bean.entity.login.AuthLoginInfo;
import cn.telvebex.gamehall.model.bean.entity.login.UserInfoBean;
import cn.telvebex.gamehall.model.bean.req.RequestBean;
import cn.telvebex.gamehall.model.bean.req.login.LoginReqBean;
import cn.telvebex.gamehall.model.bean.rsp.login.LoginRspBean;
import cn.telvebex.gamehall.model.bean.rsp.login.UserInfoRsp;
import cn.telvebex.gamehall.net.HttpCallBack;
import cn.telvebex.gamehall.net.HttpUtil;
import cn.telvebex.gamehall.util.AppUtils;
import cn.telvebex.gamehall.util.L;
import cn.telvebex.gamehall.util.SPUtils;
import cn.telvebex.gamehall.util.ToastUtils;
import cn.telvebex.gamehall.util.miguSdk.MiguSdkUtils;
import cn.telvebex.gamehall.util.timer.ScheduledHandler;
import cn.telvebex.gamehall.util.timer.ScheduledTimer;

import com.zendarel.vrgame.R;
import com.zendarel.vrgame.widget.TipDialog;

/**
 * <pre>
 *     desc   : 登录页
 * </pre>
 */
public class LoginActivity extends BaseActivity {


    /**
     * View references are set in initView; login_tv works as the submit button, and verify() only
     * changes how it looks.
     */
    TextView login_tv;
    EditText phone_et;
    EditText sms_et;
    TextView get_sms_tv;
    // 是否允许发送短信验证码（倒计时结束前不可再次发送）
    boolean canSendSmsCode = true;
    /**
     * Drives the resend countdown: post() relabels get_sms_tv on each tick, and end() is the only
     * place that sets canSendSmsCode back to true.
     */
    private ScheduledTimer scheduledTimer = new ScheduledTimer(new ScheduledHandler() {
        @Override
        public void post(int count) {
            // Shows the seconds left as 60 minus the tick count; for example, count 1 gives
            // "(59秒)" and count 59 gives "(1秒)".
            get_sms_tv.setText("(" + (60-count) + "秒)");
        }

        @Override
        public void end() {
            // Re-enables sending and restores the button text once the countdown finishes.
            canSendSmsCode = true;
            get_sms_tv.setText("获取验证码");
        }
    }, 1000, 1000, 60);

    boolean isFromScheme;//是否是来自VR游戏
    boolean isFromLogout;//是否来自其他账号登录
    /**
     * gameid and packagename are not used on this screen; they are passed unchanged to
     * MainActivity after a successful login.
     */
    String gameid;
    String packagename;
    private InputMethodManager mInputMethodManager;

    @Override
    public void initData() {
        //是否来自外部游戏
        isFromScheme = getIntent().getBooleanExtra("isFromScheme",false);
        //是否来自其他账号登录
        isFromLogout = getIntent().getBooleanExtra("isFromLogout", false);
        gameid = getIntent().getStringExtra("gameid");
        packagename = getIntent().getStringExtra("packagename");
        // The input manager is used only by showSoftKey and hideSoftKey.
        mInputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    @Override
    public void initView() {
        // Initialises the login SDK before getSmsCode or getToken can run through the same
        // singleton.
        MiguSdkUtils.getInstance().initLoginSdk(LoginActivity.this);
        login_tv = (TextView) findViewById(R.id.login_tv);
        phone_et = (EditText) findViewById(R.id.phone_et);
        sms_et = (EditText) findViewById(R.id.sms_et);
        get_sms_tv = (TextView) findViewById(R.id.get_sms_tv);
        login_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String phone = phone_et.getText().toString().trim();
                String smsCode = sms_et.getText().toString().trim();
                // Uses the same thresholds as verify(); a phone under 11 characters or a code
                // under 6 does nothing here and shows no message, even though the button may look
                // dimmed.
                if (TextUtils.isEmpty(phone) || phone.length() < 11) {
                    return;
                }
                if (TextUtils.isEmpty(smsCode) || smsCode.length() < 6) {
                    return;
                }
                loginBySms(phone, smsCode);
            }
        });
        // 手机号输入监听
        phone_et.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Each edit in either field re-runs verify(), so the button's look always reflects
                // both fields together.
                verify();
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // 短信验证码输入监听
        sms_et.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                verify();
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        get_sms_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Ignores taps while a countdown is running.
                if (!canSendSmsCode) {
                    return;
                }
                String phone = phone_et.getText().toString().trim();
                // The phone must be at least 11 characters and start with "1"; for example,
                // "23812345678" fails on the prefix and opens the tip dialog instead of sending.
                if (TextUtils.isEmpty(phone) || phone.length() < 11 || !phone.startsWith("1")) {
                    TipDialog dialog = new TipDialog(LoginActivity.this);
                    dialog.show();
                    dialog.setContent("请输入正确的手机号码");
                } else {
                    // The flag is cleared before the request and is restored only by the timer's
                    // end(), so the button stays locked for the whole countdown even if the
                    // request fails.
                    canSendSmsCode = false;
                    getSmsCode(phone);
                }
            }
        });

        // 是否来自异地登录--弹窗提示
        if (isFromLogout) {
            // The launching intent's isFromLogout extra makes this screen explain, on entry, that
            // the account was signed in elsewhere.
            TipDialog dialog = new TipDialog(LoginActivity.this);
            dialog.show();
            dialog.setContent("你已经在其他设备登录");
        }
    }

    @Override
    public void getData() {

    }
    /**
     * Changes only the button's colour and background: it is dimmed while the phone is under 11
     * characters or the code under 6, and fully white once both are long enough.
     */
    private void verify() {
        String phone = phone_et.getText().toString().trim();
        String smsCode = sms_et.getText().toString().trim();
        if (TextUtils.isEmpty(phone) || phone.length() < 11) {
            login_tv.setTextColor(0x4cffffff);
            login_tv.setBackgroundResource(R.drawable.login_btn_unselected);
            return;
        }
        if (TextUtils.isEmpty(smsCode) || smsCode.length() < 6) {
            login_tv.setTextColor(0x4cffffff);
            login_tv.setBackgroundResource(R.drawable.login_btn_unselected);
            return;
        }
        login_tv.setTextColor(0xffffffff);
        login_tv.setBackgroundResource(R.drawable.login_btn_selected);
    }

    private void getSmsCode(String phone) {
        // The countdown restarts before the SDK call, so the on-screen timer does not wait for the
        // response.
        scheduledTimer.reStart();
        MiguSdkUtils.getInstance().getSmsCode(phone, new MiguSdkUtils.CallBack() {

            @Override
            public void success(String json) {
                ToastUtils.showShortSafe("短信验证码获取成功");
            }

            @Override
            public void fail(String error) {
                ToastUtils.showShortSafe(error);
            }
        });
    }


    private void loginBySms(String phone, String code) {
        //日志上报
        new SimpleBIInfo.Creator("login_8", "").rese8("请求统一认证SDK登录(有界面)").submit();
        // A successful SDK call hands the token to checkToken; a failure only shows the SDK's
        // error text.
        MiguSdkUtils.getInstance().getToken(phone, code, new MiguSdkUtils.CallBack() {
            @Override
            public void success(String token) {
                checkToken(token);
            }

            @Override
            public void fail(String error) {
                ToastUtils.showShortSafe(error);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the countdown when the screen is destroyed.
        scheduledTimer.cancel();
    }

    private void checkToken(String token) {
        // Skips the server check if the screen was already destroyed while the SDK call was in
        // flight.
        if (isActivityDestroyed) {
            return;
        }
        LoginReqBean requestBean = new LoginReqBean();
        requestBean.token = token;
        // Server-side check of the SDK token; a response with resultData counts as success, and
        // every other outcome sets the user_login flag to false.
        HttpUtil.getInstance().postHandler("user/userService/checkTokenForVR", requestBean,LoginRspBean.class, new HttpCallBack() {
            @Override
            public void success(Object response) {
                LoginRspBean rspBean = (LoginRspBean) response;
                if(rspBean.resultData != null){
                    AuthLoginInfo resultDataBean = rspBean.resultData;
                    // The identity is written both to the singleton, for the running app, and to
                    // SPUtils, for later launches.
                    MiguSdkUtils.getInstance().phone = resultDataBean.phone;
                    MiguSdkUtils.getInstance().userId = resultDataBean.userId;
                    SPUtils.putShareValue("userId", resultDataBean.userId);
                    SPUtils.putShareValue("phone", resultDataBean.phone);
                    AppUtils.setAmberData("user_login", true);
                    //日志上报
                    new SimpleBIInfo.Creator("login_9", "")
                            .rese8("请求统一认证SDK登录(有界面)-成功").submit();
                    // Login finishes only after the profile request also succeeds; until then the
                    // user stays on this screen.
                    queryLoginUserInfo();
                }else{
                    AppUtils.setAmberData("user_login", false);
                    showToast("登录失败");
                }
            }

            @Override
            public void fail(String failType, String failMsg) {
                AppUtils.setAmberData("user_login", false);
                showToast(failType);
            }

            @Override
            public void connectFail(String msg) {
                AppUtils.setAmberData("user_login", false);
                showToast(msg);
            }
        });

    }
    private void queryLoginUserInfo() {
        HttpUtil.getInstance().postHandler("user/userService/userInfo", new RequestBean<>(),UserInfoRsp.class, new HttpCallBack() {
            @Override
            public void success(Object response) {
                // Requires both a non-null response and a non-null resultData; anything else is
                // reported as a login failure.
                if (response!=null && ((UserInfoRsp)response).resultData!=null) {
                    UserInfoBean bean = ((UserInfoRsp)response).resultData;
                    if (bean!=null) {
                        MiguSdkUtils.getInstance().headUrl= bean.getHeadUrl();
                        MiguSdkUtils.getInstance().setUserInfo(bean);
                        // The launch extras from initData are forwarded so that MainActivity can
                        // continue a game-triggered start.
                        Intent intent = new Intent();
                        intent.putExtra("isFromScheme", isFromScheme);
                        intent.putExtra("gameid", gameid);
                        intent.putExtra("packagename", packagename);
                        jumpActivity(MainActivity.class, intent);
                        // Closes the login screen so that Back from MainActivity does not return
                        // here.
                        finish();
                    }else{
                        AppUtils.setAmberData("user_login",false);
                        showToast("登录失败");
                    }
                }else{
                    AppUtils.setAmberData("user_login",false);
                    showToast("登录失败");
                }
            }

            @Override
            public void fail(String failType, String failMsg) {
                AppUtils.setAmberData("user_login", false);
                showToast(failType);
            }

            @Override
            public void connectFail(String msg) {
                AppUtils.setAmberData("user_login", false);
                showToast(msg);
            }
        });
    }
    /**
     * 显示输入法
     */
    private void showSoftKey() {
        // Toggles the keyboard only when the manager reports no active input.
        if (!mInputMethodManager.isActive()) {
            mInputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     *  隐藏输入法
     */
    private void hideSoftKey(){
        if (mInputMethodManager.isActive()) {
            // Hides the keyboard using the window token of the SMS field.
            mInputMethodManager.hideSoftInputFromWindow(sms_et.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }
    @Override
    public void onBackPressed() {
         super.onBackPressed();
         L.e("LoginActivity", "onBackPressed");
        finish();
    }
    @Override
    public int getContentView() {
        return R.layout.activity_login;
    }
}
