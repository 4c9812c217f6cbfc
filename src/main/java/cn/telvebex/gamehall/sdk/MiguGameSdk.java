/*
 * Static entry point a host application uses to open the game hall. init must run first: it keeps
 * the application context that startMiguGamePlay later uses to launch GameActivity, sets up shared
 * utilities and fixes a device identifier. User fields from a MiguGameInfo are copied into the
 * shared MiguSdkUtils singleton, and the token and city code are copied only when
 * SdkConfig.appChannel is "5". setMiguGameInfo also starts a login, while setLoginCallBack only
 * stores the callback in a static field.
 */
package cn.telvebex.gamehall.sdk;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import cn.telvebex.gamehall.config.GlobalAboutGames;
import cn.telvebex.gamehall.presenter.login.LoginPresenter;
import cn.telvebex.gamehall.ui.activity.game.GameActivity;
import cn.telvebex.gamehall.util.AppUtils;
import cn.telvebex.gamehall.util.DeviceCommenInfo;
import cn.telvebex.gamehall.util.SPUtils;
import cn.telvebex.gamehall.util.Utils;
import cn.telvebex.gamehall.util.miguSdk.MiguSdkUtils;
import cn.telvebex.gamehall.util.screenutils.ScreenAdapterTools;

import java.util.UUID;

public class MiguGameSdk {
    public static Application mApplication;
    public static LoginCallback mLoginCallback;

    public static void init(Context context) {
        mApplication = (Application) context.getApplicationContext();
        Utils.init(mApplication);
        ScreenAdapterTools.init(mApplication);
        initUUID();
        DeviceCommenInfo.getInstance().init();
    }

    /**
     * Picks the identifier in this order: the Android ID when it is non-empty, then the value
     * saved under "UUID" in shared preferences, then a new value built from the current
     * millisecond time followed by a random UUID. A new value is saved so later launches reuse it.
     */
    private static void initUUID() {
        if (TextUtils.isEmpty(AppUtils.getAndroidID())) {
            String oldMobileDeviceToken = SPUtils.getShareString("UUID");
            if (TextUtils.isEmpty(oldMobileDeviceToken)) {
                GlobalAboutGames.getInstance().UUID = System.currentTimeMillis() + UUID.randomUUID().toString();
                SPUtils.putShareValue("UUID",
                        GlobalAboutGames.getInstance().UUID);
            } else {
                GlobalAboutGames.getInstance().UUID = oldMobileDeviceToken;
            }
        } else {
            GlobalAboutGames.getInstance().UUID = AppUtils.getAndroidID();
        }
    }

    public static void startMiguGamePlay(MiguGameInfo info) {
        if (info != null) {
            MiguSdkUtils.getInstance().phone = info.getPhone();
            if (SdkConfig.appChannel.equals("5")) {
                MiguSdkUtils.getInstance().token = info.getToken();
                MiguSdkUtils.getInstance().cityCode = info.getCityCode();
            }
        }
        Intent intent = new Intent(mApplication, GameActivity.class);
        // The Intent is started from the Application context rather than an Activity, so it needs
        // FLAG_ACTIVITY_NEW_TASK.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mApplication.startActivity(intent);
    }

    public static void setMiguGameInfo(MiguGameInfo info) {
        if (info != null) {
            MiguSdkUtils.getInstance().phone = info.getPhone();
            if (SdkConfig.appChannel.equals("5")) {
                MiguSdkUtils.getInstance().token = info.getToken();
                MiguSdkUtils.getInstance().cityCode = info.getCityCode();
            }
            LoginPresenter loginPresenter = new LoginPresenter();
            loginPresenter.login(loginPresenter.LOGIN_TYPE);
        }
    }

    public static void setLoginCallBack(LoginCallback loginCallback) {
        mLoginCallback = loginCallback;
    }
}
