/*
 * Opens the redeem screen from the cashier's second tab and enters codes into it. The backend's
 * billing.codes map holds the codes a test adds, each with its number of days, and any other code
 * is refused. A valid code goes through a confirm dialog, is used up, posts a successful
 * PayOverTimeEvent and adds that many days of membership. A refused code gets a dialog after the
 * expiry query and adds no rights, and a blank code is stopped by the screen before any request.
 * After each test the started screens are destroyed and the subscriber is unregistered.
 */
package cn.telvebex.gamehall.ui.activity.vip;

import static cn.telvebex.gamehall.ui.activity.vip.Screens.dialog;
import static cn.telvebex.gamehall.ui.activity.vip.Screens.started;
import static cn.telvebex.gamehall.ui.activity.vip.Screens.tap;
import static cn.telvebex.gamehall.ui.activity.vip.Screens.tapDialog;
import static cn.telvebex.gamehall.ui.activity.vip.Screens.texts;
import static cn.telvebex.gamehall.ui.activity.vip.Screens.waitFor;
import static com.zendarel.vrgame.AppRig.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import cn.telvebex.gamehall.R;
import cn.telvebex.gamehall.event.pay.PayOverTimeEvent;

import com.zendarel.vrgame.AppRig;
import com.zendarel.vrgame.activity.MainActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** Redeeming a code from the cashier, on the stand-in that refuses every code a test did not make valid. */
@RunWith(RobolectricTestRunner.class)
public class VipRedeemCodeTest {
    @Rule
    public AppRig app = new AppRig();

    /** Stands where a waiting game listens. */
    public static class Game {
        final List<PayOverTimeEvent> results = new CopyOnWriteArrayList<>();

        @Subscribe
        public void on(PayOverTimeEvent event) {
            results.add(event);
        }
    }

    private final Game game = new Game();

    @After
    public void forget() {
        Screens.closeAll();
        if (EventBus.getDefault().isRegistered(game)) EventBus.getDefault().unregister(game);
    }

    private static View durationTab(VipActivity cashier) {
        // The second fragment in the manager's list is the tab with the other ways to open.
        return cashier.getSupportFragmentManager().getFragments().get(1).getView();
    }

    private static ActivityController<VipActivity> cashier(MainActivity main) {
        main.startActivity(new Intent(main, VipActivity.class));
        ActivityController<VipActivity> cashier = started(VipActivity.class);
        // The redeem row's text shows once that tab has loaded.
        waitFor("the other ways to open", () -> texts(durationTab(cashier.get())).contains("兑换码开通"));
        return cashier;
    }

    /** The cashier's "兑换码开通" row; the redeem screen. */
    private static VipRedeemCodeActivity redeemScreen(MainActivity main) {
        tap(durationTab(cashier(main).get()), "兑换码开通");
        return started(VipRedeemCodeActivity.class).get();
    }

    private static void redeem(VipRedeemCodeActivity screen, String code) {
        ((EditText) screen.findViewById(R.id.edit)).setText(code);
        // The button reads the text just set in the edit field.
        tap(screen.getWindow().getDecorView(), "立即兑换");
    }

    @Test
    public void aCodeThatATestMadeValidIsConfirmedAndAddsTheRights() {
        MainActivity main = signIn("13800001605");
        VipRedeemCodeActivity screen = redeemScreen(main);
        // Registered once the screen is open, so it receives only the redeem's result.
        EventBus.getDefault().register(game);
        // The code is valid for 30 days; redeeming it removes it.
        app.backend.billing.codes.put("VIP30-1605", 30);
        redeem(screen, "VIP30-1605");
        // The dialog shows the masked phone and the code's 30 days.
        waitFor("the confirm dialog", () -> dialog().contains("即将为138****1605兑换\n星辰游戏会员\n有效期：30天"));
        tapDialog("确定");
        waitFor("the redeemed answer", () -> dialog().contains("兑换成功"));
        tapDialog("我知道了");
        // Closing the success dialog posts a PayOverTimeEvent with mPaySuccess set and finishes
        // the screen.
        assertTrue(game.results.get(0).mPaySuccess);
        assertTrue(screen.isFinishing());
        // The code is gone, so it cannot be redeemed a second time.
        assertFalse(app.backend.billing.codes.containsKey("VIP30-1605"));

        // The cashier shows the member's new state.
        VipActivity again = cashier(main).get();
        View combo = again.getSupportFragmentManager().getFragments().get(0).getView();
        // The membership now runs 30 days from today.
        waitFor("the member's state", () -> texts(combo).contains("有效期：" + LocalDate.now().plusDays(30)));
        assertEquals(View.VISIBLE, combo.findViewById(R.id.vip_badge).getVisibility());
    }

    @Test
    public void aRefusedCodeShowsTheRefusal() {
        VipRedeemCodeActivity screen = redeemScreen(signIn("13800001606"));
        redeem(screen, "NOT-A-CODE");
        waitFor("the refusal", () -> dialog().contains("兑换码无效或已使用"));
        // The refusal comes after the expiry query, and no rights request follows.
        assertTrue(app.backend.calls.contains("member/memberQuery/v9.0.0/queryCdkExpireTime"));
        assertFalse(app.backend.calls.contains("member/memberights/v9.0.0/addMemberRights"));
        assertFalse(app.backend.usersByPhone.get("13800001606").vipFlag);
        tapDialog("我知道了");
        // Closing the refusal keeps the screen open for another code.
        assertFalse(screen.isFinishing());
    }

    @Test
    public void anEmptyCodeAsksForOne() {
        VipRedeemCodeActivity screen = redeemScreen(signIn("13800001607"));
        // A code of spaces counts as empty: a toast, and no request goes out.
        redeem(screen, "   ");
        assertEquals("兑换码不能为空", ShadowToast.getTextOfLatestToast());
        assertFalse(app.backend.calls.contains("member/memberQuery/v9.0.0/queryCdkExpireTime"));
        assertFalse(screen.isFinishing());
    }
}
