/*
 * Exercises sign-in from the launcher against the test SSO, push server and backend. It covers SMS
 * login, input checks and a refused account, the silent sign-in on a later launch, a logout pushed
 * when the same phone signs in on another device, and switching accounts. AppRig shares the
 * backend and push server across the JVM, so each test uses its own phone. Anything a test swaps
 * on the backend is put back before the test ends.
 */
package com.zendarel.vrgame.activity;

import static com.zendarel.vrgame.AppRig.idleUntil;
import static com.zendarel.vrgame.AppRig.launch;
import static com.zendarel.vrgame.AppRig.next;
import static com.zendarel.vrgame.AppRig.signIn;
import static com.zendarel.vrgame.AppRig.typeAndLogin;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.widget.TextView;

import cn.telvebex.gamehall.config.GlobalAboutGames;
import cn.telvebex.gamehall.model.bean.req.login.LoginReqBean;
import cn.telvebex.gamehall.model.bean.rsp.login.LoginRspBean;
import cn.telvebex.gamehall.net.HttpCallBack;
import cn.telvebex.gamehall.net.HttpUtil;
import cn.telvebex.gamehall.util.SPUtils;
import cn.telvebex.gamehall.util.miguSdk.MiguSdkUtils;

import com.cmcc.migusso.sdk.auth.MiguAuthFactory;
import com.zendarel.vrgame.AppRig;
import com.zendarel.vrgame.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.Map;

import standin.Backend;

/**
 * Signing in from the launcher on the SSO, push and backend stand-ins. Each test signs in its own phone:
 * the stand-ins and the push socket outlive a test, and a phone seen on another device is logged out.
 */
@RunWith(RobolectricTestRunner.class)
public class SignInTest {
    @Rule
    public AppRig app = new AppRig();

    private static String text(android.app.Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void smsLoginOpensTheMainScreenWithThePhoneAndItsHead() {
        MainActivity main = signIn("13800000001");
        assertEquals("13800000001", text(main, R.id.phone_tv));
        long userId = app.backend.usersByPhone.get("13800000001").userId;
        // The head URL is built from the backend address and the user id, so user 7 would get
        // url() + "pic/head-7.png".
        assertEquals(app.backend.url() + "pic/head-" + userId + ".png", MiguSdkUtils.getInstance().headUrl);
        // A later launch signs in with the phone kept in shared preferences; the second-launch
        // test removes it to force the login screen.
        assertEquals("13800000001", SPUtils.getShareString("phone"));
    }

    @Test
    public void aShortPhoneAMissingCodeAndARefusedTokenStayOnTheLoginScreen() {
        launch();
        LoginActivity login = next(LoginActivity.class);
        ((TextView) login.findViewById(R.id.phone_et)).setText("1380000");
        login.findViewById(R.id.get_sms_tv).performClick();
        Dialog tip = ShadowDialog.getLatestDialog();
        assertEquals("请输入正确的手机号码", ((TextView) tip.findViewById(R.id.content_tv)).getText().toString());

        // First a 7-digit phone, then an empty code: neither login may reach the backend.
        typeAndLogin(login, "1380000", "123456");
        typeAndLogin(login, "13800000002", "");
        // Runs the looper once so that any request queued by the taps would be sent before calls
        // is checked; AppRig clears calls before each test.
        idleUntil("nothing", () -> true);
        assertTrue("no sign-in was asked for", app.backend.calls.isEmpty());

        // The backend refuses a phone listed in stopped; the app shows the "账号已停用" toast and stays
        // on the login screen.
        app.backend.stopped.add("13800000002");
        typeAndLogin(login, "13800000002", "123456");
        idleUntil("the refusal", () -> "账号已停用".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertTrue(!login.isFinishing());
    }

    @Test
    public void aSecondLaunchSignsInSilentlyAndWithoutAPhoneTheLoginScreenOpens() {
        signIn("13800000003").finish();
        // Clears the in-memory user so the next launch must sign in from what was saved, not reuse
        // the user who is still signed in.
        MiguSdkUtils.getInstance().userId = 0;
        launch();
        MainActivity main = next(MainActivity.class);
        assertEquals("13800000003", text(main, R.id.phone_tv));

        // The token holds but the profile can't be had: the login screen, not a splash that stays.
        Map<String, Backend.Endpoint> endpoints = ReflectionHelpers.getField(app.backend, "endpoints");
        Backend.Endpoint profile = endpoints.put("user/userService/userInfo", call -> {
            // The token still checks out, but the profile call fails with code 500; the splash is
            // expected to fall back to the login screen.
            throw new Backend.Refused("500", "服务繁忙");
        });
        try {
            launch();
            next(LoginActivity.class);
        } finally {
            endpoints.put("user/userService/userInfo", profile);
        }

        SPUtils.removeShareValue("phone");
        launch();
        next(LoginActivity.class);
    }

    @Test
    public void aSignInOnAnotherDeviceLogsThisOneOut() {
        MainActivity main = signIn("13800000004");
        String userId = String.valueOf(MiguSdkUtils.getInstance().userId);
        // The logout reaches this device over its push socket, so the test waits until that socket
        // has registered with this user's id.
        idleUntil("the push socket registered for the user", () -> app.push.registrations.stream().anyMatch(r -> r.optString("userId").equals(userId)));

        // The other device: its own id, and a token that the SSO gave it for the same phone.
        String thisDevice = GlobalAboutGames.getInstance().UUID;
        // A different UUID makes the backend see a second device; it is put back once that device
        // has signed in.
        GlobalAboutGames.getInstance().UUID = "another-device";
        String[] token = new String[1];
        // Asks the SSO for a token for the same phone with code 654321, as the other device would,
        // then checks that token on the backend the way the app's login does.
        MiguAuthFactory.createMiguApi(RuntimeEnvironment.getApplication()).getAccessTokenByCondition("", "", 3, "13800000004", "654321", json -> token[0] = json.optString("token"));
        idleUntil("the other device's token", () -> token[0] != null);
        LoginReqBean request = new LoginReqBean();
        request.token = token[0];
        boolean[] signedIn = new boolean[1];
        HttpUtil.getInstance().postHandler("user/userService/checkTokenForVR", request, LoginRspBean.class, new HttpCallBack() {
            @Override
            public void success(Object o) {
                signedIn[0] = true;
            }

            @Override
            public void fail(String msg, String code) {
            }

            @Override
            public void connectFail(String msg) {
            }
        });
        idleUntil("the other device signed in", () -> signedIn[0]);
        GlobalAboutGames.getInstance().UUID = thisDevice;

        // The push that follows is expected to finish the main screen and open LoginActivity with
        // isFromLogout set and a tip shown.
        LoginActivity login = next(LoginActivity.class);
        assertTrue(main.isFinishing());
        assertEquals("你已经在其他设备登录", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.content_tv)).getText().toString());
        assertTrue(login.getIntent().getBooleanExtra("isFromLogout", false));
    }

    @Test
    public void switchAccountFromTheMainScreenAndFromMineThenANewPhoneSignsIn() {
        MainActivity main = signIn("13800000005");
        main.findViewById(R.id.change_user_tv).performClick();
        // Switching account clears the saved phone and the user id before the login screen opens.
        assertEquals("", SPUtils.getShareString("phone"));
        assertEquals(0, MiguSdkUtils.getInstance().userId);
        typeAndLogin(next(LoginActivity.class), "13800000006", "123456");
        main = next(MainActivity.class);
        assertEquals("13800000006", text(main, R.id.phone_tv));

        main.findViewById(R.id.rl_mine).performClick();
        // The same switch from the Mine page; the first phone then signs back in.
        next(MineActivity.class).findViewById(R.id.change_user_tv).performClick();
        assertEquals(0, MiguSdkUtils.getInstance().userId);
        typeAndLogin(next(LoginActivity.class), "13800000005", "123456");
        assertEquals("13800000005", text(next(MainActivity.class), R.id.phone_tv));
    }
}
