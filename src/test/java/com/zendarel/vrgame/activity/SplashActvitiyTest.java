/*
 * Checks the privacy consent shown on first launch, with SplashActvitiy started the way the
 * launcher starts it. Agreeing opens LoginActivity, connects the push socket and is remembered, so
 * a later launch shows no dialog. The consent text's two links open web pages. Declining finishes
 * the splash and is not remembered, so the next launch asks again. Each test runs its own push
 * server and points the gamehall.push property at it.
 */
package com.zendarel.vrgame.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import cn.telvebex.gamehall.ui.activity.web.WebBrowserAty;

import com.zendarel.vrgame.R;
import com.zendarel.vrgame.widget.PrivacyUpdateDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.TimeUnit;

import standin.PushServer;

/** The first job: privacy consent on first launch, through SplashActvitiy as the manifest starts it. */
@RunWith(RobolectricTestRunner.class)
public class SplashActvitiyTest {
    private PushServer push;

    @Before
    public void startPush() throws Exception {
        // The server is started first so that its port can go into the gamehall.push URL the app
        // reads.
        push = new PushServer().begin();
        System.setProperty("gamehall.push", "ws://127.0.0.1:" + push.getPort());
    }

    @After
    public void stopPush() throws Exception {
        // Stops the server, waiting up to 1000 ms, and clears the property so that a later test
        // doesn't try to reach a closed port.
        push.stop(1000);
        System.clearProperty("gamehall.push");
    }

    private SplashActvitiy launch() {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        SplashActvitiy splash = Robolectric.buildActivity(SplashActvitiy.class, launcher).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return splash;
    }

    private static PrivacyUpdateDialog shownConsent() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog instanceof PrivacyUpdateDialog && dialog.isShowing() ? (PrivacyUpdateDialog) dialog : null;
    }

    @Test
    public void agreeOpensTheLoginScreenAndThePushSocketThenNoDialogAgain() throws Exception {
        SplashActvitiy splash = launch();
        PrivacyUpdateDialog consent = shownConsent();
        assertTrue("first launch shows the privacy dialog", consent != null);

        consent.findViewById(R.id.btn_positive).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        // Registration arrives on the server's own thread, so this polls for up to 10 seconds
        // without running the looper.
        long until = System.currentTimeMillis() + TimeUnit.SECONDS.toMillis(10);
        while (push.registrations.isEmpty() && System.currentTimeMillis() < until) {
            Thread.sleep(50);
        }
        assertFalse("the push socket registered", push.registrations.isEmpty());

        // Counts the dialogs shown so far; the second launch must add none.
        int shown = ShadowDialog.getShownDialogs().size();
        launch();
        assertEquals("a second launch shows no dialog", shown, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void eachLinkOpensItsPageAndDeclineFinishesAndTheDialogComesBack() {
        SplashActvitiy splash = launch();
        TextView text = shownConsent().findViewById(R.id.alignTv);
        // The consent text carries its links as ClickableSpans; two are expected, and each is
        // clicked directly.
        ClickableSpan[] links = ((Spanned) text.getText()).getSpans(0, text.length(), ClickableSpan.class);
        assertEquals(2, links.length);
        for (ClickableSpan link : links) {
            link.onClick(text);
            Intent page = shadowOf(splash).getNextStartedActivity();
            assertEquals(WebBrowserAty.class.getName(), page.getComponent().getClassName());
            // Each link opens WebBrowserAty with an http or https address in WEB_URL.
            assertTrue(page.getStringExtra("WEB_URL").startsWith("http"));
        }
        // Declining finishes the splash and is not remembered, so the next launch shows the dialog
        // again.
        shownConsent().findViewById(R.id.dia_firstentry_cancel).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(splash.isFinishing());

        launch();
        assertTrue("the next launch asks again", shownConsent() != null);
    }
}
