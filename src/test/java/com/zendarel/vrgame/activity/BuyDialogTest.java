/*
 * Buys play time from the Mine page's BuyDialog against the test backend, whose orders stay unpaid
 * until a test pays them. placed presses the dialog's button once to create an order, then finds
 * that order in app.backend.orders by user and pay type. pressForTip presses the same button again
 * and returns the text of the tip that answers it, so placed must come first in each dialog.
 */
package com.zendarel.vrgame.activity;

import static com.zendarel.vrgame.AppRig.idleUntil;
import static com.zendarel.vrgame.AppRig.next;
import static com.zendarel.vrgame.AppRig.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.TextView;

import cn.telvebex.gamehall.widget.dialog.BuyDialog;
import cn.telvebex.gamehall.widget.dialog.VrTipDialog;

import com.zendarel.vrgame.AppRig;
import com.zendarel.vrgame.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import standin.Orders;

/** Buying play time from the Mine page: orders on the stand-in's billing, which answers unpaid. */
@RunWith(RobolectricTestRunner.class)
public class BuyDialogTest {
    @Rule
    public AppRig app = new AppRig();

    static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    /** Presses the dialog's button and waits for the tip that answers it. */
    static String pressForTip(Dialog buy) {
        // Taken before the click so the wait needs a newer dialog, not a tip left over from an
        // earlier press.
        Dialog before = ShadowDialog.getLatestDialog();
        buy.findViewById(R.id.btn_get_note).performClick();
        idleUntil("the tip", () -> ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog() instanceof VrTipDialog);
        return text(ShadowDialog.getLatestDialog(), R.id.content_tv);
    }

    Orders.Order placed(Dialog buy, long userId, String payType) {
        TextView button = buy.findViewById(R.id.btn_get_note);
        button.performClick();
        // The label turning to "我已订购" shows that the order went through; only then is it looked
        // up.
        idleUntil("the order", () -> "我已订购".equals(button.getText().toString()));
        // findFirst().get() throws when no order of this user and pay type exists, which fails the
        // test.
        Orders.Order order = app.backend.orders.orders.values().stream()
                .filter(o -> o.userId == userId && o.payType.equals(payType)).findFirst().get();
        return order;
    }

    @Test
    public void aPhoneBillOrderStaysUnpaidUntilPaidAndThenTheTimeFollows() {
        String phone = "13800001331";
        MainActivity main = signIn(phone);
        TextView header = main.findViewById(R.id.time_tv);
        idleUntil("the play time", () -> "5小时0分钟".equals(header.getText().toString()));
        main.findViewById(R.id.rl_mine).performClick();
        MineActivity mine = next(MineActivity.class);
        long userId = app.backend.usersByPhone.get(phone).userId;
        mine.findViewById(R.id.tv_buy).performClick();
        Dialog buy = ShadowDialog.getLatestDialog();
        assertTrue(buy instanceof BuyDialog);

        // No pay way is tapped first, so the order is expected to carry the pay type CALLS.
        Orders.Order order = placed(buy, userId, "CALLS");
        assertEquals("正在支付中", pressForTip(buy));
        assertEquals("我已订购", text(buy, R.id.btn_get_note));

        // Paying on the backend lets the next press's status query see the order as paid.
        app.backend.orders.pay(order.orderId);
        assertEquals("订购成功!", pressForTip(buy));
        assertEquals("获取订购短信", text(buy, R.id.btn_get_note));
        // The time is 5 hours before and 35 after, so the paid order is expected to add 30 hours,
        // both in the header and in the dialog.
        idleUntil("the header's new time", () -> "35小时0分钟".equals(header.getText().toString()));
        assertEquals("35小时0分钟", text(buy, R.id.time_tv));
    }

    @Test
    public void aWeChatOrAlipayOrderIsPlacedOnTheThirdPartyWayAndQueriedThere() {
        String phone = "13800001332";
        MineActivity mine = MineActivityTest.openMine(phone);
        long userId = app.backend.usersByPhone.get(phone).userId;
        mine.findViewById(R.id.tv_buy).performClick();
        Dialog buy = ShadowDialog.getLatestDialog();

        buy.findViewById(R.id.rl_pay_wechat).performClick();
        placed(buy, userId, "WX");
        // While the order waits, the way to pay can't change.
        buy.findViewById(R.id.rl_pay_ali).performClick();
        // Cleared here so that the check below sees only the calls made by this press.
        app.backend.calls.clear();
        assertEquals("正在支付中", pressForTip(buy));
        assertTrue(app.backend.calls.contains("member/thirdpay/v1.0.1.2/querySubscribeStatus"));
        // The dismissed dialog was held to WeChat; a new one is opened to order with Alipay.
        buy.dismiss();

        mine.findViewById(R.id.tv_buy).performClick();
        Dialog again = ShadowDialog.getLatestDialog();
        again.findViewById(R.id.rl_pay_ali).performClick();
        placed(again, userId, "AP");
        assertEquals("正在支付中", pressForTip(again));
    }
}
