/*
 * Routes the app at launch, either to the main screen or to the login screen, carrying any game
 * deep link along. On a run where the stored first-entry tag is set, it shows a privacy dialog;
 * accepting it clears the tag and reruns initData and initView by hand. On later runs it starts
 * the websocket and parses a "gameplay" link; a user who is already logged in goes straight to
 * MainActivity. Otherwise it asks a launcher-side bound service for an SSO token, falls back to a
 * token cached for the saved phone, checks that token with the server and loads the profile.
 * Success opens MainActivity and any failure opens LoginActivity; both receive the isFromScheme,
 * gameid and packagename extras.
 */
package com.zendarel.vrgame.activity;

import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import cn.telvebex.gamehall.base.BaseActivity;
import cn.telvebex.gamehall.bi.SimpleBIInfo;
import cn.telvebex.gamehall.config.GlobalAboutGames;
import cn.telvebex.gamehall.model.bean.entity.login.AuthLoginInfo;
import cn.telvebex.gamehall.model.bean.entity.login.UserInfoBean;
import cn.telvebex.gamehall.model.bean.req.RequestBean;
import cn.telvebex.gamehall.model.bean.req.login.LoginReqBean;
import cn.telvebex.gamehall.model.bean.rsp.login.LoginRspBean;
import cn.telvebex.gamehall.model.bean.rsp.login.UserInfoRsp;
import cn.telvebex.gamehall.net.HttpCallBack;
import cn.telvebex.gamehall.net.HttpUtil;
import cn.telvebex.gamehall.net.WebSocketUtil;
import cn.telvebex.gamehall.ui.activity.web.WebBrowserAty;
import cn.telvebex.gamehall.util.AppUtils;
import cn.telvebex.gamehall.util.L;
import cn.telvebex.gamehall.util.SPUtils;
import cn.telvebex.gamehall.util.ToastUtils;
import cn.telvebex.gamehall.util.miguSdk.MiguSdkUtils;

import com.zendarel.vrgame.R;
import com.zendarel.vrgame.utils.FirstEntrySPUtils;
import com.zendarel.vrgame.widget.PrivacyUpdateDialog;
import com.miguvr.miguloginbinder.IMiguLoginAidl;
import com.miguvr.miguloginbinder.listener.IGetTokenListener;

public class SplashActvitiy extends BaseActivity {
    private static final String TAG = "SplashActvitiy";
    /**
     * Package and intent action of the external login service; ssoLogin binds to them explicitly.
     */
    private static final String MIGUVR_PACKAGE_NAME = "cn.migu.mgpvrlauncher";
    private static final String SERVICE_NAME = "miguvrlib.login.action.LOGIN_BINDER_SERVICE";
    /**
     * Static, so the last binder proxy outlives this activity and is shared by any later instance;
     * it is replaced on each onServiceConnected.
     */
    private static IMiguLoginAidl miguLoginAidl;
    /**
     * Deep-link state. initData and onNewIntent fill these fields, and every route to the next
     * screen copies them into the intent extras.
     */
    String gameid;
    String packagename;
    boolean isFromScheme;
    private PrivacyUpdateDialog statsmentDialog;
    /**
     * Guards showStatementDialog so that repeated initData/initView calls do not stack a second
     * dialog; each dialog callback resets it.
     */
    private boolean statsmentDialogisShow = false;
    /**
     * Set as soon as bindService is attempted, whatever it returns; onDestroy reads it to decide
     * whether to unbind.
     */
    private boolean hasBindService = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void getData() {

    }

    @Override
    public int getContentView() {
        return R.layout.activity_splash;
    }

    /**
     * Handles the non-first-run case: it opens the websocket, then decides isFromScheme from the
     * launch URI. For example, a URI with host "GamePlay" and query gameid=42 matches, because the
     * host is lower-cased, and sets the flag true. A matching host with only packagename sets it
     * true only if that package is installed. Any other host, or no URI, sets it false.
     */
    @Override
    public void initData() {
        FirstEntrySPUtils.initUtils(this);
        boolean tag = FirstEntrySPUtils.getTag();
        if(!tag) {
            L.e("wyc--", "不是首次进入");
            WebSocketUtil.getInstance().setUrl(GlobalAboutGames.getInstance().websocketUrl);
            WebSocketUtil.getInstance().request();
            Uri uri = getIntent().getData();
            Uri data = uri;
            if (data != null) {
                String host = data.getHost();
                if (!TextUtils.isEmpty(host) && TextUtils.equals(host.toLowerCase(), "gameplay")) {
                    gameid = data.getQueryParameter("gameid");
                    packagename = data.getQueryParameter("packagename");
                    if (!TextUtils.isEmpty(gameid)) {
                        isFromScheme = true;
                    } else if (!TextUtils.isEmpty(packagename)) {
                        if (AppUtils.isApkInstalled(packagename)) {
                            isFromScheme = true;
                        } else {
                            isFromScheme = false;
                        }
                    }
                } else {
                    isFromScheme = false;
                }
            } else {
                isFromScheme = false;
            }
            // Runs before initView's ssoLogin. When the user is already logged in, the link is
            // forwarded here and the activity finishes, so no login attempt follows.
            doScheme();

        } else {
            L.e("wyc--", "是首次进入");
            showStatementDialog();
        }
    }

    /**
     * Shows the dialog only while the statement has not been accepted and no dialog is already up.
     * Accepting it stores the pass and clears the tag before calling initData and initView, so
     * those calls take the normal path instead of coming back here.
     */
    private void showStatementDialog() {
        DisplayMetrics metric = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metric);
        int width = metric.widthPixels;
        int height = metric.heightPixels;
        if (!FirstEntrySPUtils.getStatementPass()) {
            if (!statsmentDialogisShow) {
                statsmentDialog = new PrivacyUpdateDialog(this);
                statsmentDialog.setDialogListener(new PrivacyUpdateDialog.DialogListener() {
                    @Override
                    public void ok() {
                        FirstEntrySPUtils.changeTag(false);
                        FirstEntrySPUtils.setStatementPass();
                        initData();
                        initView();
                        statsmentDialogisShow = false;
                    }

                    @Override
                    public void cancel() {
                        statsmentDialogisShow = false;
                        // Declining ends the splash screen without any login attempt.
                        finish();
                    }

                    @Override
                    public void dismiss() {
                        statsmentDialogisShow = false;

                        L.e("wyc--finish");
                    }

                    @Override
                    public void showMess(String privacy, int flag) {
                        // The dialog passes the URL of the page the user tapped; the flag is not
                        // used here.
                        showPrivacyoragreen(privacy);
                    }
                });
                statsmentDialog.show();
                statsmentDialogisShow = true;
            }

        }
    }

    /**
     * Opens the given privacy or agreement URL in the in-app browser, with its title bar enabled.
     */
    private void showPrivacyoragreen(String common_url) {
        Intent intent = new Intent(this, WebBrowserAty.class);
        intent.putExtra("WEB_URL", common_url);
        intent.putExtra("WEB_TITLE", true);
        startActivity(intent);
    }

    /**
     * Repeats initData's link parsing for a link delivered to an already running instance. Here a
     * gameplay host with neither parameter clears isFromScheme. setIntent comes first so that
     * getIntent returns the new link.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        this.setIntent(intent);
        Uri uri = getIntent().getData();
        Uri data = uri;
        if (data != null) {
            String host = data.getHost();
            if (!TextUtils.isEmpty(host) && TextUtils.equals(host.toLowerCase(), "gameplay")) {
                gameid = data.getQueryParameter("gameid");
                packagename = data.getQueryParameter("packagename");
                if (!TextUtils.isEmpty(gameid)) {
                    isFromScheme = true;
                } else if (!TextUtils.isEmpty(packagename)) {
                    if (AppUtils.isApkInstalled(packagename)) {
                        isFromScheme = true;
                    } else {
                        isFromScheme = false;
                    }
                } else {
                    isFromScheme = false;
                }
            } else {
                isFromScheme = false;
            }
        } else {
            isFromScheme = false;
        }
        doScheme();
    }

    /**
     * Does nothing unless the link is valid and the login SDK already reports a session. In that
     * case it skips token checks entirely, and MainActivity receives the link extras.
     */
    private void doScheme() {
        if (isFromScheme) {
            boolean isLogin = MiguSdkUtils.getInstance().isLogin();
            if (isLogin) {
                Intent intent = new Intent();
                intent.putExtra("isFromScheme", isFromScheme);
                intent.putExtra("gameid", gameid);
                intent.putExtra("packagename", packagename);
                jumpActivity(MainActivity.class, intent);
                finish();
            }
        }
    }

    @Override
    public void initView() {
        // Reads the same tag as initData. On a first run this only re-requests the dialog, which
        // the show guard keeps single.
        boolean tag = FirstEntrySPUtils.getTag();
        if(!tag){
            // A link that doScheme() already handed to the main screen has finished this one.
            if (!isFinishing()) ssoLogin();
        } else{
            showStatementDialog();
        }

    }

    // Binds to the launcher's login service to obtain an SSO token; falls back to local login.
    private void ssoLogin() {
        Intent intent = new Intent();
        intent.setAction(SERVICE_NAME);
        intent.setPackage(MIGUVR_PACKAGE_NAME);
        // BIND_AUTO_CREATE starts the remote service if needed. A false return means the service
        // could not be found or bound, so the cached-token path in selfLogin runs at once.
        boolean b = bindService(intent, connection, BIND_AUTO_CREATE);
        hasBindService = true;
        L.e(TAG, b + "||" + miguLoginAidl);
        if (!b) {
            selfLogin();
        }
    }

    /**
     * Drives the SSO path. It converts the binder to the interface and, unless the activity is
     * already destroyed, requests a token. A non-empty token is checked with the server, while an
     * empty token, a null proxy or any exception from the remote call falls back to selfLogin.
     */
    private ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            miguLoginAidl = IMiguLoginAidl.Stub.asInterface(service);
            // Connection can arrive after the user has left. In that case no token is requested,
            // but the proxy is still stored in the static field.
            if (!isActivityDestroyed) {
                try {
                    if (miguLoginAidl != null) {
                        miguLoginAidl.getSSOToken(new IGetTokenListener.Stub() {
                            @Override
                            public void onGetToken(String s) throws RemoteException {
                                L.e(TAG, "LQRRRR onGetToken:" + (TextUtils.isEmpty(s) ? "empty" : "received"));
                                if (!TextUtils.isEmpty(s)) {
                                    checkToken(s);
                                } else {
                                    selfLogin();
                                }
                            }
                        });
                    } else {
                        L.e(TAG, "LQRRRR onGetToken:null");
                        selfLogin();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    L.e(TAG, "LQRRRR onGetToken:fail");
                    selfLogin();
                }
            }

            L.e("miguLoginAidl", miguLoginAidl);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {

        }
    };

    /**
     * Fallback login path. The phone number is the one checkToken saved after an earlier
     * successful login, so a first-time user with no saved phone goes straight to LoginActivity.
     * Otherwise the SDK is asked for a cached token for that phone. Success joins the same server
     * check as the SSO token, and failure shows the SDK's message and opens LoginActivity.
     */
    private void selfLogin() {
        MiguSdkUtils.getInstance().initLoginSdk(this);
        String phone = SPUtils.getShareString("phone");
        if (TextUtils.isEmpty(phone)) {
            Intent intent = new Intent();
            intent.putExtra("isFromScheme", isFromScheme);
            intent.putExtra("gameid", gameid);
            intent.putExtra("packagename", packagename);
            jumpActivity(LoginActivity.class, intent);
            finish();
            overridePendingTransition(R.anim.migu_anim_activity_in1, R.anim.migu_anim_activity_out1);
        } else {
            MiguSdkUtils.getInstance().getCacheToken(phone, new MiguSdkUtils.CallBack() {
                @Override
                public void success(String ticketId) {
                    checkToken(ticketId);
                }

                @Override
                public void fail(String message) {
                    ToastUtils.showShortSafe(message);
                    Intent intent = new Intent();
                    intent.putExtra("isFromScheme", isFromScheme);
                    intent.putExtra("gameid", gameid);
                    intent.putExtra("packagename", packagename);
                    jumpActivity(LoginActivity.class, intent);
                    finish();
                    overridePendingTransition(R.anim.migu_anim_activity_in1, R.anim.migu_anim_activity_out1);
                }
            });
        }


    }

    /**
     * Posts the token to the server. A response carrying resultData counts as accepted: its phone
     * and userId go into the SDK singleton and shared preferences, which gives selfLogin a phone
     * to use on the next launch, and the profile is then fetched. An empty result, a connection
     * failure or a server failure each record a failed login, show a toast and open LoginActivity
     * with the link extras.
     */
    private void checkToken(String s) {
        // Both the binder callback and the SDK callback can fire after the activity is gone;
        // returning here avoids starting screens from a destroyed activity.
        if (isActivityDestroyed) {
            return;
        }

        new SimpleBIInfo.Creator("login_5", "").rese8("请求统一认证SDK登录(无界面)").submit();
        LoginReqBean reqBean = new LoginReqBean();
        reqBean.token = s;
        HttpUtil.getInstance().postHandler("user/userService/checkTokenForVR", reqBean, LoginRspBean.class, new HttpCallBack() {
            @Override
            public void success(Object result) {
                LoginRspBean responseBean = (LoginRspBean) result;
                if (responseBean.resultData != null) {
                    AuthLoginInfo userInfo = responseBean.resultData;

                    MiguSdkUtils.getInstance().phone = userInfo.phone;
                    MiguSdkUtils.getInstance().userId = userInfo.userId;
                    SPUtils.putShareValue("userId", userInfo.userId);
                    SPUtils.putShareValue("phone", userInfo.phone);
                    //埋点
                    new SimpleBIInfo.Creator("login_6", "").rese8("请求统一认证SDK登录(无界面)-成功").submit();
                    // Records the login outcome under "user_login"; every failure path in this
                    // class writes false under the same key.
                    AppUtils.setAmberData("user_login", true);
                    // The login only completes once the profile request succeeds; navigation to
                    // MainActivity happens there, not here.
                    queryLoginUserInfo();
                } else {
                    //埋点
                    new SimpleBIInfo.Creator("login_7", "").rese8("请求统一认证SDK登录(无界面)-失败").submit();
                    AppUtils.setAmberData("user_login", false);
                    showToast("登录失败");
                    Intent intent = new Intent();
                    intent.putExtra("isFromScheme", isFromScheme);
                    intent.putExtra("gameid", gameid);
                    intent.putExtra("packagename", packagename);
                    jumpActivity(LoginActivity.class, intent);
                    finish();
                    overridePendingTransition(R.anim.migu_anim_activity_in1, R.anim.migu_anim_activity_out1);

                }
            }

            @Override
            public void connectFail(String error) {
                //埋点
                new SimpleBIInfo.Creator("login_7", "").rese8("请求统一认证SDK登录(无界面)-失败").submit();
                AppUtils.setAmberData("user_login", false);
                showToast(error);
                Intent intent = new Intent();
                intent.putExtra("isFromScheme", isFromScheme);
                intent.putExtra("gameid", gameid);
                intent.putExtra("packagename", packagename);
                jumpActivity(LoginActivity.class, intent);
                finish();
                overridePendingTransition(R.anim.migu_anim_activity_in1, R.anim.migu_anim_activity_out1);
            }

            @Override
            public void fail(String result, String code) {
                //埋点
                new SimpleBIInfo.Creator("login_7", "").rese8("请求统一认证SDK登录(无界面)-失败").submit();
                AppUtils.setAmberData("user_login", false);
                showToast(result);
                Intent intent = new Intent();
                intent.putExtra("isFromScheme", isFromScheme);
                intent.putExtra("gameid", gameid);
                intent.putExtra("packagename", packagename);
                jumpActivity(LoginActivity.class, intent);
                finish();
                overridePendingTransition(R.anim.migu_anim_activity_in1, R.anim.migu_anim_activity_out1);
            }
        });
    }

    private void queryLoginUserInfo() {
        RequestBean reqBean = new RequestBean<>();
        // Only a non-null profile leads to MainActivity. Every failure path here shows a toast and
        // opens LoginActivity, as a refused token does.
        HttpUtil.getInstance().postHandler("user/userService/userInfo", reqBean, UserInfoRsp.class, new HttpCallBack() {
            @Override
            public void success(Object result) {
                if (result != null) {
                    UserInfoRsp userInfoRsp = (UserInfoRsp) result;
                    if (userInfoRsp.resultData != null) {
                        UserInfoBean userInfoBean = userInfoRsp.resultData;
                        if (userInfoBean != null) {
                            // The head URL is set separately before the whole bean is handed to
                            // the SDK helper.
                            MiguSdkUtils.getInstance().headUrl = userInfoBean.getHeadUrl();
                            MiguSdkUtils.getInstance().setUserInfo(userInfoBean);
                            Intent intent = new Intent();
                            intent.putExtra("isFromScheme", isFromScheme);
                            intent.putExtra("gameid", gameid);
                            intent.putExtra("packagename", packagename);
                            jumpActivity(MainActivity.class, intent);
                            finish();
                        } else {
                            AppUtils.setAmberData("user_login", false);
                            showToast("登录失败");
                            toLogin();
                        }
                        // Returns so that the generic failure lines below run only when the result
                        // or its resultData is null.
                        return;
                    }
                }
                AppUtils.setAmberData("user_login", false);
                showToast("登录失败");
                toLogin();
            }

            @Override
            public void connectFail(String error) {
                AppUtils.setAmberData("user_login", false);
                showToast(error);
                toLogin();
            }

            @Override
            public void fail(String result, String code) {
                AppUtils.setAmberData("user_login", false);
                showToast(result);
                toLogin();
            }
        });
    }

    /** Opens LoginActivity with the deep-link extras, as the failed logins above do. */
    private void toLogin() {
        Intent intent = new Intent();
        intent.putExtra("isFromScheme", isFromScheme);
        intent.putExtra("gameid", gameid);
        intent.putExtra("packagename", packagename);
        jumpActivity(LoginActivity.class, intent);
        finish();
        overridePendingTransition(R.anim.migu_anim_activity_in1, R.anim.migu_anim_activity_out1);
    }

    /**
     * Clears the first-entry helper and releases the service binding that ssoLogin made, so the
     * connection is not held past this activity.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        FirstEntrySPUtils.onDestory();
        if (hasBindService) {
            unbindService(connection);

        }
    }
}
