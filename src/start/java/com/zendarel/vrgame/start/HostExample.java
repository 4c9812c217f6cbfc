package com.zendarel.vrgame.start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;

import cn.telvebex.gamehall.sdk.MiguGameInfo;
import cn.telvebex.gamehall.sdk.MiguGameSdk;

import java.io.File;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import standin.Backend;
import standin.PushServer;

/**
 * `mvn -Pstart test -Dstart.test=HostExample [-Dhost.phone=...]`: a host app's part of the game hall's entry
 * (init, a login callback, startMiguGamePlay with the host's phone), on the stand-ins; Android (Robolectric)
 * starts the screen it asks for. Prints what is on screen, saves a PNG.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HostExample {
    /** The host's signed-in user; empty: nobody signed in yet. */
    static final String PHONE = System.getProperty("host.phone", "13800001234");

    @Test
    public void host() throws Exception {
        PushServer push = new PushServer().begin();
        System.setProperty("gamehall.push", "ws://127.0.0.1:" + push.getPort());
        Backend backend = new Backend(push);
        System.setProperty("gamehall.server", backend.url());
        Application application = RuntimeEnvironment.getApplication();
        String qualifiers = System.getProperty("start.qualifiers");
        if (qualifiers != null && !qualifiers.isEmpty()) RuntimeEnvironment.setQualifiers(qualifiers);

        // The host app's part.
        MiguGameSdk.init(application);
        MiguGameSdk.setLoginCallBack(() -> {
            System.out.println("[host] the game hall asks the host to sign a user in");
            MiguGameInfo signedIn = new MiguGameInfo();
            signedIn.setPhone("13800009999");
            MiguGameSdk.setMiguGameInfo(signedIn);
        });
        MiguGameInfo info = new MiguGameInfo();
        info.setPhone(PHONE);
        MiguGameSdk.startMiguGamePlay(info);

        // Android's part: start the screen that was asked for.
        Intent started = shadowOf(application).getNextStartedActivity();
        Activity screen = Robolectric.buildActivity(Class.forName(started.getComponent().getClassName())
                .asSubclass(Activity.class), started).setup().get();
        long idleMs = Long.getLong("start.idleMs", 1000);
        long until = System.currentTimeMillis() + idleMs;
        while (System.currentTimeMillis() < until) { // replies arrive from the stand-in's threads
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
        System.out.println("[host] on screen (" + screen.getClass().getSimpleName() + "), paths asked: " + backend.calls);
        for (String line : Screen.texts()) System.out.println("[host]   " + line);
        Bitmap bmp = Screen.capture();
        File png = Screen.savePng(bmp, "target/start/host.png");
        System.out.println("[host] screenshot " + bmp.getWidth() + "x" + bmp.getHeight() + ": " + png);
        push.stop();
        backend.stop();
    }
}
