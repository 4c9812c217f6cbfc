/*
 * Keeps the current user's login state in a lazily created singleton and wraps the Migu SSO auth
 * API for SMS codes, tokens and agreement pages. initLoginSdk must run first to build the API
 * client. After that, getSmsCode, getToken and getCacheToken call it asynchronously and report
 * back through CallBack. The public userId and phone fields feed isLogin, getLoginInfo and
 * getUserInfo. login hands control to MiguGameSdk's login callback.
 */
package cn.telvebex.gamehall.util.miguSdk;

import android.content.Context;

import cn.telvebex.gamehall.model.bean.entity.login.AuthLoginInfo;
import cn.telvebex.gamehall.model.bean.entity.login.UserInfoBean;
import cn.telvebex.gamehall.sdk.MiguGameSdk;
import cn.telvebex.gamehall.util.L;

import com.cmcc.migusso.sdk.auth.MiguAuthApi;
import com.cmcc.migusso.sdk.auth.MiguAuthFactory;
import com.cmcc.migusso.sdk.auth.TokenListener;

import org.json.JSONObject;

public class MiguSdkUtils {
    /**
     * Zero means no user is logged in, as isLogin checks; the value is also copied into the beans
     * built by getLoginInfo and getUserInfo.
     */
    public long userId;
    public String phone;
    public String headUrl;
    public String token;
    public String time;
    public String cityCode;
    public LoginSuccessCallback mLoginSuccessCallback;
    /**
     * volatile so the double-checked locking in getInstance hands other threads a fully built
     * instance.
     */
    private volatile static MiguSdkUtils sInstance;
    private MiguAuthApi mAuthnHelper;

    public static MiguSdkUtils getInstance() {
        if (sInstance == null) {
            synchronized (MiguSdkUtils.class) {
                if (sInstance == null) {
                    sInstance = new MiguSdkUtils();
                }
            }
        }
        return sInstance;
    }

    /**
     * A null callback leaves any earlier stored callback in place, and the stored one is not
     * called here. The login itself is left to MiguGameSdk.mLoginCallback, and nothing happens if
     * that is unset.
     */
    public void login(Context context, LoginSuccessCallback callback) {
        if (callback != null) {
            mLoginSuccessCallback = callback;
        }
        if (MiguGameSdk.mLoginCallback != null) {
            MiguGameSdk.mLoginCallback.login();
        }
    }

    public boolean isLogin() {
        return userId != 0L;
    }

    private AuthLoginInfo authLoginInfo;
    private UserInfoBean userInfo;

    /**
     * Returns one cached object, created on first use, whose userId and phone are overwritten from
     * the current fields on every call, so anyone holding it also sees the refreshed values.
     */
    public AuthLoginInfo getLoginInfo() {
        if (authLoginInfo == null) {
            authLoginInfo = new AuthLoginInfo();
            authLoginInfo.userId = userId;
            authLoginInfo.phone = phone;
        } else {
            authLoginInfo.userId = userId;
            authLoginInfo.phone = phone;
        }
        return authLoginInfo;
    }

    /**
     * Caches the same way as getLoginInfo; userId becomes its decimal string, so a logged-out user
     * gives "0".
     */
    public UserInfoBean getUserInfo() {
        if (userInfo == null) {
            userInfo = new UserInfoBean();
            userInfo.setUserId("" + userId);
            userInfo.setPhone(phone);
        } else {
            userInfo.setUserId("" + userId);
            userInfo.setPhone(phone);
        }
        return userInfo;
    }

    /**
     * getUserInfo returns the bean stored here, but first overwrites its userId and phone with
     * this object's fields.
     */
    public void setUserInfo(UserInfoBean userInfo) {
        this.userInfo = userInfo;
    }

    /**
     * Must run before getSmsCode, getToken or getCacheToken, which use mAuthnHelper without a null
     * check.
     */
    public void initLoginSdk(Context context) {
        mAuthnHelper = MiguAuthFactory.createMiguApi(context);
    }

    public interface CallBack {
        void success(String token);

        void fail(String msg);
    }

    public void getSmsCode(String phone, final CallBack callBack) {
        L.e("MiguSdkUtils", "getSmsCode");
        mAuthnHelper.getSmsCode("YOUR_APP_ID", "YOUR_APP_KEY", phone, "3", new TokenListener() {
            @Override
            public void onGetTokenComplete(JSONObject jObj) {
                // Only result code 102000 counts as success, and success passes an empty string;
                // anything else, including a missing code read as -1, goes to fail with
                // resultString.
                int code = jObj.optInt("resultCode", -1);
                String message = jObj.optString("resultString");
                L.e("MiguSdkUtils", jObj.toString());
                if (code == 102000) {
                    if (callBack != null) {
                        callBack.success("");
                    }
                } else if (callBack != null) {
                    callBack.fail(message);
                }
            }
        });
    }

    /**
     * Exchanges the phone number and SMS code for a token, which is read from the result's "token"
     * key under the same success rule as getSmsCode.
     */
    public void getToken(String phone, String sms, final CallBack callBack) {
        mAuthnHelper.getAccessTokenByCondition("YOUR_APP_ID", "YOUR_APP_KEY", 3, phone, sms, new TokenListener() {
            @Override
            public void onGetTokenComplete(JSONObject jObj) {
                L.e("MiguSdkUtils", jObj.toString());
                int code = jObj.optInt("resultCode", -1);
                String message = jObj.optString("resultString");
                if (code == 102000) {
                    if (callBack != null) {
                        String token = jObj.optString("token");
                        callBack.success(token);
                    }
                } else if (callBack != null) {
                    callBack.fail(message);
                }
            }
        });
    }

    /**
     * Handles the result the same way as getToken, but requests the token without an SMS code.
     */
    public void getCacheToken(String phone, final CallBack callBack) {
        mAuthnHelper.getAccessToken("YOUR_APP_ID", "YOUR_APP_KEY", phone, "default", new TokenListener() {
            @Override
            public void onGetTokenComplete(JSONObject jObj) {
                L.e("MiguSdkUtils", jObj.toString());
                int code = jObj.optInt("resultCode", -1);
                String message = jObj.optString("resultString");
                if (code == 102000) {
                    if (callBack != null) {
                        String token = jObj.optString("token");
                        callBack.success(token);
                    }
                } else if (callBack != null) {
                    callBack.fail(message);
                }
            }
        });
    }

    /**
     * Does nothing before initLoginSdk; showMiguPrivacy differs only by passing 2 instead of 1.
     */
    public void showMiguProtocol(Context context) {
        if (mAuthnHelper == null) {
            return;
        }
        mAuthnHelper.showMiguProtocol(context, 1, "YOUR_APP_ID");
    }

    public void showMiguPrivacy(Context context) {
        if (mAuthnHelper == null) {
            return;
        }
        mAuthnHelper.showMiguProtocol(context, 2, "YOUR_APP_ID");
    }
}
