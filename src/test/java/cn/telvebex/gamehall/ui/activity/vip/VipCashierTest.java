/*
 * Drives the VIP cashier, VipActivity, through its pay paths against the AppRig backend, where an
 * order stays unpaid until a test pays it. The cashier opens either as the home opens it, with no
 * extras, or as a game's play chain opens it, with a bundle and a current game. A test picks a tab
 * and a pay way, confirms the dialog, and follows the WebBrowserAty with the pay page. pay and
 * back pause and resume the controllers as Android does when the browser covers the cashier and
 * then closes. The order is then left unpaid, paid on the backend, or confirmed through the page's
 * AndroidNative bridge, and the test checks the dialogs, toasts, EventBus events, backend records
 * and unsubscribing. The after method destroys the started screens and unregisters the listener,
 * so neither carries into the next test.
 */
package cn.telvebex.gamehall.ui.activity.vip;

import static cn.telvebex.gamehall.ui.activity.vip.Screens.dialog;
import static cn.telvebex.gamehall.ui.activity.vip.Screens.fetch;
import static cn.telvebex.gamehall.ui.activity.vip.Screens.pageOf;
import static cn.telvebex.gamehall.ui.activity.vip.Screens.started;
import static cn.telvebex.gamehall.ui.activity.vip.Screens.tap;
import static cn.telvebex.gamehall.ui.activity.vip.Screens.tapDialog;
import static cn.telvebex.gamehall.ui.activity.vip.Screens.texts;
import static cn.telvebex.gamehall.ui.activity.vip.Screens.waitFor;
import static com.zendarel.vrgame.AppRig.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;

import cn.telvebex.gamehall.R;
import cn.telvebex.gamehall.config.GlobalAboutGames;
import cn.telvebex.gamehall.event.PayEvent;
import cn.telvebex.gamehall.event.pay.PayOverTimeEvent;
import cn.telvebex.gamehall.event.pay.PaySuccessEvent;
import cn.telvebex.gamehall.model.bean.GameDetail;
import cn.telvebex.gamehall.model.bean.rsp.mine.UserVipInfoBeen;
import cn.telvebex.gamehall.ui.activity.cloud_runing_game.JavaScriptInterface;
import cn.telvebex.gamehall.ui.activity.web.WebBrowserAty;
import cn.telvebex.gamehall.util.clickplayutils.CloudGamePlayManager;

import com.google.gson.Gson;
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
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** The VIP cashier on the backend stand-in, where billing answers unpaid unless a test pays. */
@RunWith(RobolectricTestRunner.class)
public class VipCashierTest {
    /**
     * A fresh app and backend for each test method.
     */
    @Rule
    public AppRig app = new AppRig();

    /** Stands where the game hall's screens listen: the events that the cashier posts. */
    public static class Listener {
        /**
         * A thread-safe list, because subscribers with no thread mode run on whatever thread posts
         * the event.
         */
        final List<Object> events = new CopyOnWriteArrayList<>();

        /**
         * EventBus delivers by parameter type, so each of the three methods records only its own
         * event class.
         */
        @Subscribe
        public void on(PayEvent event) {
            events.add(event);
        }

        @Subscribe
        public void on(PayOverTimeEvent event) {
            events.add(event);
        }

        @Subscribe
        public void on(PaySuccessEvent event) {
            events.add(event);
        }
    }

    /**
     * Only the tests that check events register it; forget unregisters it only when registered.
     */
    private final Listener listener = new Listener();

    @After
    public void forget() {
        // Screens.closeAll destroys every controller that started built, so no cashier left over
        // from this test receives the next test's events.
        Screens.closeAll();
        if (EventBus.getDefault().isRegistered(listener)) EventBus.getDefault().unregister(listener);
    }

    /** The game hall home's way in: the cashier with no extras. */
    private static ActivityController<VipActivity> fromHome(MainActivity main) {
        // The intent has no extras, as the home sends it; started waits for it and builds the
        // screen from it.
        main.startActivity(new Intent(main, VipActivity.class));
        ActivityController<VipActivity> cashier = started(VipActivity.class);
        // The monthly package's name shows only once the packages have loaded.
        waitFor("the packages", () -> texts(cashier.get()).contains("连续包月会员"));
        return cashier;
    }

    /** A play chain's way in: the cashier for the game that waits (hall003), with the chain's bundle. */
    private ActivityController<VipActivity> fromGame(MainActivity main, Bundle bundle) throws Exception {
        // Builds the waiting game from the backend's JSON for hall003 with Gson and makes it the
        // global current game, because the cashier's game path reads that global.
        GameDetail game = new Gson().fromJson(app.backend.game("hall003").toString(), GameDetail.class);
        GlobalAboutGames.getInstance().mGameDetail = game;
        // A rights object with nothing set apart from an empty memberRights bean.
        UserVipInfoBeen.ResultDataBean rights = new UserVipInfoBeen.ResultDataBean();
        rights.memberRights = new UserVipInfoBeen.ResultDataBean.MemberRightsBean();
        // The chain's own way to the cashier, which starts it with this bundle and game.
        CloudGamePlayManager.jumpVipActivity(main, bundle, game, rights);
        ActivityController<VipActivity> cashier = started(VipActivity.class);
        waitFor("the packages", () -> texts(cashier.get()).contains("连续包月会员"));
        return cashier;
    }

    private static View tab(VipActivity cashier, int index) {
        // A tab's view is found by its place in the fragment manager's list.
        return cashier.getSupportFragmentManager().getFragments().get(index).getView();
    }

    /** Confirms the cashier's button and the pay dialog; the browser with the pay page. */
    private static ActivityController<WebBrowserAty> pay(ActivityController<VipActivity> cashier, String price, List<String> shown) {
        // The button's text carries the price: "10.0" gives "确认支付 ¥10.0元".
        tap(cashier.get().getWindow().getDecorView(), "确认支付 ¥" + price + "元");
        // The dialog's texts are copied before its confirm tap closes it.
        shown.addAll(dialog());
        tapDialog("确认支付");
        ActivityController<WebBrowserAty> browser = started(WebBrowserAty.class);
        // The browser now covers the cashier, so the cashier is paused as Android would pause it.
        cashier.pause();
        return browser;
    }

    /** The user leaves the pay page with Back. */
    private static void back(ActivityController<WebBrowserAty> browser, ActivityController<VipActivity> cashier) {
        // Back must finish the browser; its pause and the cashier's resume follow, and the resume
        // is what starts the pay-result query.
        browser.get().onBackPressed();
        assertTrue(browser.get().isFinishing());
        browser.pause();
        cashier.resume();
    }

    @Test
    public void anAlipayOrderLeftUnpaidIsQueriedOnReturnAndTheScreenSaysSo() throws Exception {
        ActivityController<VipActivity> cashier = fromHome(signIn("13800001601"));
        assertTrue(texts(tab(cashier.get(), 0)).contains("成为会员，畅享专属特权"));
        // the signed-in user's picture (loaded over the placeholder) and name
        ImageView head = tab(cashier.get(), 0).findViewById(R.id.user_head_img);
        // Waits until the head image is no longer the default placeholder, so the picture has
        // loaded.
        waitFor("the user's picture", () -> shadowOf(head.getDrawable()).getCreatedFromResId() != R.mipmap.ic_default_user_head);
        // The phone shows masked: its first three digits, four stars, its last four.
        assertTrue(texts(tab(cashier.get(), 0)).contains("138****1601"));
        // The duration tab: its recommended package, paid by Alipay.
        tap(tab(cashier.get(), 0), "更多游戏时长购买方式");
        List<String> payDialog = new CopyOnWriteArrayList<>();
        // No pay way is tapped on this tab, and the dialog names Alipay.
        ActivityController<WebBrowserAty> browser = pay(cashier, "10.0", payDialog);
        assertTrue(payDialog.toString(), payDialog.containsAll(Arrays.asList("10小时畅玩时长包", "¥10.0", "支付宝", "订购后立即生效，费用一次性扣取", "30天")));

        String page = pageOf(browser.get());
        // The order id is the last path segment: a page ending in "pay/abc" gives "abc".
        String orderId = page.substring(page.lastIndexOf('/') + 1);
        assertEquals(app.backend.url() + "pay/" + orderId, page);
        // The backend records the order with pay type "AP".
        assertEquals("AP", app.backend.orders.orders.get(orderId).payType);
        // fetch asks the backend over HTTP, so this checks the page as served, not just its
        // address.
        assertTrue(fetch(page).contains("待支付：请在支付宝中完成付款"));

        // The order is still unpaid, so the query made on return ends in the timeout toast; the
        // cashier stays open.
        back(browser, cashier);
        waitFor("the unpaid order's answer", () -> "支付结果查询超时，请稍后在会员页查看".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(app.backend.calls.contains("member/thirdpay/v9.0.0/querySubscribeStatus"));
        assertFalse(app.backend.orders.orders.get(orderId).paid);
        assertFalse(cashier.get().isFinishing());
    }

    @Test
    public void aWeChatOrderThatATestPaysLetsTheWaitingGameGoOnAndCanBeUnsubscribed() throws Exception {
        MainActivity main = signIn("13800001602");
        EventBus.getDefault().register(listener);
        // The queue's "open VIP", as the loading screen starts it for the game it waits for.
        Bundle bundle = new Bundle();
        bundle.putString("playGame", "playGame");
        bundle.putBoolean("vip_activity_from_baseLoading", true);
        ActivityController<VipActivity> cashier = fromGame(main, bundle);

        // The tap picks WeChat, which the 9.9 package's price below follows.
        tap(tab(cashier.get(), 0), "微信支付");
        ActivityController<WebBrowserAty> browser = pay(cashier, "9.9", new CopyOnWriteArrayList<>());
        String page = pageOf(browser.get());
        String orderId = page.substring(page.lastIndexOf('/') + 1);
        // The order is paid on the backend before the user comes back, so the query made on return
        // finds it paid.
        app.backend.orders.pay(orderId);
        back(browser, cashier);

        waitFor("the paid order's answer", () -> dialog().contains("订购成功！"));
        // The PayEvent is posted by the time the success dialog shows.
        assertTrue(listener.events.stream().anyMatch(e -> e instanceof PayEvent));
        tapDialog("我知道了");
        // Only after the dialog's button does the cashier post a PayOverTimeEvent with mPaySuccess
        // set, and it finishes.
        waitFor("the game told to go on", () -> listener.events.stream()
                .anyMatch(e -> e instanceof PayOverTimeEvent && ((PayOverTimeEvent) e).mPaySuccess));
        assertTrue(cashier.get().isFinishing());

        // The cashier again, from the home: the member's state and the monthly package to unsubscribe.
        ActivityController<VipActivity> again = fromHome(main);
        // Reopened from the home, the cashier sees the monthly package in force and offers to
        // unsubscribe it.
        waitFor("the unsubscribe state", () -> texts(again.get()).contains("退订"));
        assertEquals(View.VISIBLE, tab(again.get(), 0).findViewById(R.id.vip_badge).getVisibility());
        // The membership runs 31 days from today.
        assertTrue(texts(tab(again.get(), 0)).contains("有效期：" + LocalDate.now().plusDays(31)));
        tap(again.get().getWindow().getDecorView(), "退订");
        assertTrue(dialog().toString(), dialog().get(0).startsWith("即将帮您退订"));
        // After confirming, the backend's billing has to list the paid order as cancelled.
        tapDialog("确定");
        waitFor("the unsubscribed answer", () -> dialog().contains("退订成功！"));
        assertTrue(app.backend.billing.cancelled.contains(orderId));
    }

    @Test
    public void thePhoneBillPageResultIsSavedAndThePollFindsItUnpaid() throws Exception {
        ActivityController<VipActivity> cashier = fromHome(signIn("13800001603"));
        tap(tab(cashier.get(), 0), "话费支付");
        List<String> payDialog = new CopyOnWriteArrayList<>();
        ActivityController<WebBrowserAty> browser = pay(cashier, "15.0", payDialog);
        assertTrue(payDialog.toString(), payDialog.containsAll(Arrays.asList("连续包月", "话费", "订购后立即生效，费用按月扣取")));

        String page = pageOf(browser.get());
        // The phone-bill page carries the package's codes; fee 1500.0 is the ¥15.0 price times
        // 100.
        assertTrue(page, page.startsWith(app.backend.url() + "html/miniPay/index.html?channelCode=CH0001&spServCode=SPS0001&productID=CALLS-VIP-M&cpID=CP0001&spCode=SP0001&payType=7&operCode=01&fee=1500.0"));
        // The regex replaces the whole address with the hex digits after "&orderId=".
        String orderId = page.replaceAll(".*&orderId=([0-9a-f]+).*", "$1");
        String served = fetch(page);
        // The served page shows the monthly price and calls the bridge with 1 and this order id.
        assertTrue(served, served.contains("15.00元/月，从话费中扣除") && served.contains("AndroidNative.paySuccess(1,'" + orderId + "')"));

        // The page's "确认支付" calls the bridge that the browser gives it.
        bridge(browser).paySuccess(1, orderId);
        // Billing saves the report the bridge sent for this order as "1/1".
        waitFor("the result saved", () -> "1/1".equals(app.backend.billing.callsReports.get(orderId)));
        // The cashier then polls, with a "查询中" dialog that goes away when the poll gives up.
        waitFor("the poll", () -> dialog().contains("查询中"));
        waitFor("the poll's end", () -> !dialog().contains("查询中"));
        // Six rights queries in all; the unpaid order stays unpaid and the user does not become
        // VIP.
        assertEquals(6, Collections.frequency(app.backend.calls, "member/memberights/v1.0.0.6/queryPortaloneRights"));
        assertFalse(app.backend.orders.orders.get(orderId).paid);
        assertFalse(app.backend.usersByPhone.get("13800001603").vipFlag);
    }

    @Test
    public void aPhoneBillOrderThatATestPaysIsConfirmedAndThenUnsubscribedThroughThePage() throws Exception {
        MainActivity main = signIn("13800001604");
        EventBus.getDefault().register(listener);
        // The time-over page's way in.
        Bundle bundle = new Bundle();
        bundle.putString("playGame", "playGame");
        // No loading flag in the bundle, unlike the WeChat test.
        ActivityController<VipActivity> cashier = fromGame(main, bundle);
        tap(tab(cashier.get(), 0), "话费支付");
        ActivityController<WebBrowserAty> browser = pay(cashier, "15.0", new CopyOnWriteArrayList<>());
        String orderId = pageOf(browser.get()).replaceAll(".*&orderId=([0-9a-f]+).*", "$1");
        // Paying first means the bridge's report meets a paid order, and the success dialog shows
        // without any rights poll.
        app.backend.orders.pay(orderId);
        bridge(browser).paySuccess(1, orderId);
        waitFor("the paid answer", () -> dialog().contains("订购成功！"));
        assertFalse(app.backend.calls.contains("member/memberights/v1.0.0.6/queryPortaloneRights"));
        tapDialog("我知道了");
        // On this way in, the dialog's button posts a PaySuccessEvent.
        assertTrue(listener.events.stream().anyMatch(e -> e instanceof PaySuccessEvent));
        assertTrue(cashier.get().isFinishing());

        // The phone-bill monthly package in force: the cashier offers to unsubscribe it, on the page.
        ActivityController<VipActivity> again = fromHome(main);
        waitFor("the unsubscribe state", () -> texts(again.get()).contains("退订"));
        tap(again.get().getWindow().getDecorView(), "退订");
        tapDialog("确定");
        // A phone-bill monthly package is unsubscribed through a page in the browser, not
        // directly.
        ActivityController<WebBrowserAty> unsubscribe = started(WebBrowserAty.class);
        String page = pageOf(unsubscribe.get());
        // operCode 02 marks an unsubscribe page; the order page used 01.
        assertTrue(page, page.contains("&operCode=02&"));
        String unsubscribeId = page.replaceAll(".*&orderId=([0-9a-f]+).*", "$1");
        assertTrue(fetch(page).contains("AndroidNative.paySuccess(2,'" + unsubscribeId + "')"));
        // The page's call with 2 reports the unsubscribe; billing saves it as "2/1" and cancels
        // the first order.
        bridge(unsubscribe).paySuccess(2, unsubscribeId);
        waitFor("the unsubscribed answer", () -> dialog().contains("退订成功！"));
        assertEquals("2/1", app.backend.billing.callsReports.get(unsubscribeId));
        assertTrue(app.backend.billing.cancelled.contains(orderId));
    }

    /** The bridge that the browser gives its pages; a page's button calls it. */
    private static JavaScriptInterface bridge(ActivityController<WebBrowserAty> browser) {
        WebView view = browser.get().findViewById(R.id.webView);
        // The interface the browser registered under the name that the served pages call.
        return (JavaScriptInterface) shadowOf(view).getJavascriptInterface("AndroidNative");
    }
}
