/*
 * Binds CloudVrService through Robolectric, registers a main-screen Messenger with it, then starts
 * CloudVRGameActivity and checks the relay in both directions. The game's session events reach the
 * registered client as what 4 messages. A play_end sent to the service as what 3 finishes the
 * game.
 */
package com.zendarel.vrgame.activity.cloudvr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;

import com.zendarel.vrgame.message.CloudVrService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The 5G cloud VR game: its session events reach the main screen through CloudVrService, and a play_end closes it. */
@RunWith(RobolectricTestRunner.class)
public class CloudVRGameActivityTest {

    @Test
    public void sessionEventsReachTheMainScreenAndPlayEndClosesTheGame() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        IBinder binder = Robolectric.setupService(CloudVrService.class).onBind(new Intent());
        // Any bindService call for CloudVrService, including the game's own, now gets this binder,
        // so the test and the game share one service.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, CloudVrService.class), binder);
        List<String> events = new ArrayList<>();
        Messenger mainClient = new Messenger(new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == 4) events.add(msg.getData().getString("eventType"));
            }
        });
        Messenger service = new Messenger(binder);
        Message register = Message.obtain(null, 1);
        register.replyTo = mainClient;
        // Registration comes before the game starts, so the service already has a client when the
        // game's first events arrive.
        service.send(register);

        Intent start = new Intent(app, CloudVRGameActivity.class).putExtra("gameId", "77").putExtra("gameName", "VR")
                .putExtra("userId", "10086").putExtra("protoData", "cHJvdG8=");
        ActivityController<CloudVRGameActivity> game = Robolectric.buildActivity(CloudVRGameActivity.class, start).setup();
        // One second of looper time lets the game bind and send its load and start events, in that
        // order.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(Arrays.asList("play_load", "play_start"), events);

        Message end = Message.obtain(null, 3);
        Bundle data = new Bundle();
        data.putString("eventType", "play_end");
        end.setData(data);
        service.send(end);
        // Delivers the relayed play_end to the game before the test checks that it is finishing.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(game.get().isFinishing());
    }
}
