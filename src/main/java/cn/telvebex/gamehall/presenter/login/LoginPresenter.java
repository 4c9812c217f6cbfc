/*
 * Sends the phone number held in the MiguSdkUtils singleton to the createUserByPhone endpoint. On
 * a response that carries result data, it stores the returned user id back in that singleton and
 * posts a LoginEvent on the default EventBus. When the caller passed LOGIN_TYPE, a pending
 * mLoginSuccessCallback is run once and then cleared. Connection failures and server errors are
 * ignored, so no event, callback or log upload follows them.
 */
package cn.telvebex.gamehall.presenter.login;

import android.text.TextUtils;

import cn.telvebex.gamehall.event.LoginEvent;
import cn.telvebex.gamehall.model.bean.rsp.login.LoginRspBean;
import cn.telvebex.gamehall.net.HttpCallBack;
import cn.telvebex.gamehall.net.HttpUtil;
import cn.telvebex.gamehall.sdk.SdkConfig;
import cn.telvebex.gamehall.util.BIUtil;
import cn.telvebex.gamehall.util.miguSdk.MiguSdkUtils;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

public class LoginPresenter {
    /**
     * Values for login's type argument. Only a value equal to LOGIN_TYPE changes behaviour, by
     * firing the pending success callback.
     */
    public int DEFAULT_TYPE = 0;
    public int LOGIN_TYPE = 1;

    public void login(int type) {
        // Channel "5" also sends token and cityCode along with the phone; other channels send the
        // phone alone. Both branches handle the response the same way.
        if (SdkConfig.appChannel.equals("5")) {
            // With no phone number, nothing is sent, and neither the event nor the callback fires.
            if (TextUtils.isEmpty(MiguSdkUtils.getInstance().phone))
                return;
            HashMap map = new HashMap<>();
            map.put("phone", MiguSdkUtils.getInstance().phone);
            map.put("token", MiguSdkUtils.getInstance().token);
            map.put("cityCode", MiguSdkUtils.getInstance().cityCode);
            HttpUtil.getInstance().postHandler("user/userService/v1.0.0.9/createUserByPhone", map, LoginRspBean.class, new HttpCallBack() {
                @Override
                public void success(Object o) {
                    LoginRspBean loginRspBean = (LoginRspBean) o;
                    // The user id and LoginEvent are only set and posted when resultData is
                    // present.
                    if (loginRspBean != null && loginRspBean.resultData != null) {
                        MiguSdkUtils.getInstance().userId = loginRspBean.resultData.getUserId();
                        EventBus.getDefault().post(new LoginEvent());
                    }
                    // This check sits outside the resultData check above, so the callback also
                    // runs when the response has no resultData. It is nulled afterwards so that it
                    // fires at most once.
                    if (type == LOGIN_TYPE && MiguSdkUtils.getInstance().mLoginSuccessCallback != null) {
                        MiguSdkUtils.getInstance().mLoginSuccessCallback.success();
                        MiguSdkUtils.getInstance().mLoginSuccessCallback = null;
                    }
                    // The login log is uploaded on every success response, whatever it contains.
                    BIUtil.uploadLoginInfoLog("2", 0L);
                }

                // Failures are swallowed. The pending callback stays set, so a later LOGIN_TYPE
                // call that succeeds can still fire it.
                @Override
                public void connectFail(String msg) {

                }

                @Override
                public void fail(String errorCode, String msg) {

                }
            });
        } else {
            // Same phone check as in the channel "5" branch.
            if (TextUtils.isEmpty(MiguSdkUtils.getInstance().phone))
                return;
            HashMap map = new HashMap<>();
            map.put("phone", MiguSdkUtils.getInstance().phone);
            HttpUtil.getInstance().postHandler("user/userService/v1.0.0.9/createUserByPhone", map, LoginRspBean.class, new HttpCallBack() {
                @Override
                public void success(Object o) {
                    LoginRspBean loginRspBean = (LoginRspBean) o;
                    if (loginRspBean != null && loginRspBean.resultData != null) {
                        MiguSdkUtils.getInstance().userId = loginRspBean.resultData.getUserId();
                        EventBus.getDefault().post(new LoginEvent());
                    }
                    if (type == LOGIN_TYPE && MiguSdkUtils.getInstance().mLoginSuccessCallback != null) {
                        MiguSdkUtils.getInstance().mLoginSuccessCallback.success();
                        MiguSdkUtils.getInstance().mLoginSuccessCallback = null;
                    }
                    BIUtil.uploadLoginInfoLog("2", 0L);
                }

                @Override
                public void connectFail(String msg) {

                }

                @Override
                public void fail(String errorCode, String msg) {

                }
            });
        }
    }
}
