/*
 * Checks that NotificationMonitorService forwards a chat app's notification to Unity and ignores
 * an SMS one. posted builds each notification with channel "c", id 1 and post time 1000, and the
 * test feeds them to the service directly. What reaches Unity is read back from the log under the
 * "Unity" tag, as a call on the object named in HomeKeyReceiver.unityObjectName carrying JSON
 * title and text.
 */
package com.brilerel.vrlib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.app.Notification;
import android.graphics.Typeface;
import android.os.Process;
import android.service.notification.StatusBarNotification;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.StyleSpan;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NotificationMonitorServiceTest {

    /**
     * The package name is passed as both package and op package; tag is null and uid, pid and
     * score are zero.
     */
    private static StatusBarNotification posted(String pkg, String title, CharSequence text) {
        Notification n = new Notification.Builder(RuntimeEnvironment.getApplication(), "c")
                .setContentTitle(title).setContentText(text).setWhen(1000L).build();
        return new StatusBarNotification(pkg, pkg, 1, null, 0, 0, 0, n, Process.myUserHandle(), 1000L);
    }

    @Test
    public void chatNotificationGoesToUnityButSmsDoesNot() {
        // The static name set here is the prefix the assertion expects on the Unity call.
        HomeKeyReceiver.unityObjectName = "VRHome";
        NotificationMonitorService service = Robolectric.setupService(NotificationMonitorService.class);

        // a chat app's message is styled text (a CharSequence, not a String)
        SpannableString styled = new SpannableString("see you");
        // Bold over the first three characters; the expected text "see you" shows that spans are
        // dropped when the text goes into the JSON.
        styled.setSpan(new StyleSpan(Typeface.BOLD), 0, 3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        service.onNotificationPosted(posted(NotificationMonitorService.WX, "Ann", styled));
        service.onNotificationPosted(posted(NotificationMonitorService.MMS, "Bob", "code 1234"));

        List<ShadowLog.LogItem> sent = ShadowLog.getLogsForTag("Unity");
        // Exactly one entry, so the MMS notification must not produce any Unity message.
        assertEquals(1, sent.size());
        assertTrue(sent.get(0).msg, sent.get(0).msg.startsWith("VRHome.appNotificationCallback({"));
        assertTrue(sent.get(0).msg, sent.get(0).msg.contains("\"title\":\"Ann\"") && sent.get(0).msg.contains("\"text\":\"see you\""));
    }
}
