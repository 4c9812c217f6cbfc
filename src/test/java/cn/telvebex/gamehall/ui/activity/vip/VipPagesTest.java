/*
 * Starts two paying screens directly with Robolectric, each built from an intent with the extras
 * its code reads. The privilege detail gets a game's record time and a hint, shows both, and its
 * "立即开通" finishes it and starts the cashier with a combo bundle. The pay-result page posts one
 * AiPaySuccessEvent while it is set up and finishes itself. Each test ends by destroying the
 * screens that started built and unregistering the subscriber.
 */
package cn.telvebex.gamehall.ui.activity.vip;

import static cn.telvebex.gamehall.ui.activity.vip.Screens.started;
import static cn.telvebex.gamehall.ui.activity.vip.Screens.tap;
import static cn.telvebex.gamehall.ui.activity.vip.Screens.texts;
import static com.zendarel.vrgame.AppRig.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import cn.telvebex.gamehall.R;
import cn.telvebex.gamehall.config.GlobalAboutGames;
import cn.telvebex.gamehall.event.vip.AiPaySuccessEvent;

import com.zendarel.vrgame.AppRig;
import com.zendarel.vrgame.activity.MainActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** The paying screens that nothing in the code starts: Android starts them by intent, with the extras their code reads. */
@RunWith(RobolectricTestRunner.class)
public class VipPagesTest {
    @Rule
    public AppRig app = new AppRig();

    /** Stands where the cashier listens for the pay-result page. */
    public static class Cashier {
        final List<Object> events = new CopyOnWriteArrayList<>();

        @Subscribe
        public void on(AiPaySuccessEvent event) {
            events.add(event);
        }
    }

    private final Cashier cashier = new Cashier();

    @After
    public void forget() {
        Screens.closeAll();
        if (EventBus.getDefault().isRegistered(cashier)) EventBus.getDefault().unregister(cashier);
    }

    @Test
    public void thePrivilegeDetailOpensTheCashierWithTheGamesCountdown() {
        MainActivity main = signIn("13800001608");
        // Four minutes in milliseconds, 240000, for the detail's countdown to show.
        GlobalAboutGames.getInstance().mCurrentRecordTime = 4 * 60 * 1000;
        Intent intent = new Intent(main, VipPrivilegeDetailInfoActivity.class)
                .putExtra("playGame", true)
                .putExtra("recomendDialog", "试玩即将结束，开通会员继续畅玩")
                .putExtra("IsNeedShowRecordTime", true);
        // Built straight from the intent; only the cashier goes through started.
        VipPrivilegeDetailInfoActivity detail = Robolectric.buildActivity(VipPrivilegeDetailInfoActivity.class, intent).setup().get();
        assertTrue(texts(detail).contains("试玩即将结束，开通会员继续畅玩"));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.time_record).getVisibility());

        tap(detail.getWindow().getDecorView(), "立即开通");
        assertTrue(detail.isFinishing());
        VipActivity vip = started(VipActivity.class).get();
        // The detail passes its playGame extra to the cashier inside the "combo" bundle.
        Bundle combo = vip.getIntent().getBundleExtra("combo");
        assertTrue(combo.containsKey("playGame"));
        assertEquals(View.VISIBLE, vip.findViewById(R.id.tab_rel).getVisibility());
        // The cashier shows the same hint in its tab header.
        assertTrue(texts(vip.findViewById(R.id.tab_rel)).contains("试玩即将结束，开通会员继续畅玩"));
    }

    @Test
    public void thePayResultPagePostsItsEventAndCloses() {
        MainActivity main = signIn("13800001609");
        // Registered before the page is built, because the page posts its event while it is set
        // up.
        EventBus.getDefault().register(cashier);
        AlpaySuccessActivity page = Robolectric.buildActivity(AlpaySuccessActivity.class,
                new Intent(main, AlpaySuccessActivity.class)).setup().get();
        // Exactly one event, and the page has finished by the end of setup.
        assertEquals(1, cashier.events.size());
        assertTrue(page.isFinishing());
    }
}
