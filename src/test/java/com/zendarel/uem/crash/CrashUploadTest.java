/*
 * Runs the crash path end to end. AgentEngine installs an uncaught-exception handler, and an
 * exception passed to that handler is cached. CrashUploader then posts the cache to a local
 * server, and the cache is emptied once the server answers with code 200. The upload URL comes
 * from the uem.crash.url system property, and both the default handler and the property are
 * restored in finally.
 */
package com.zendarel.uem.crash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.provider.Settings;

import com.sun.net.httpserver.HttpServer;
import com.zendarel.uem.comm.AgentEngine;
import com.zendarel.uem.crash.a.CrashCache;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CrashUploadTest {

    @Test
    public void crashIsUploadedAndDroppedOnceTheServerTakesIt() throws Exception {
        BlockingQueue<String> bodies = new ArrayBlockingQueue<>(4);
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/udcc/uploadCrash.html", exchange -> {
            InputStream in = exchange.getRequestBody();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            for (int n; (n = in.read(buf)) > 0; ) body.write(buf, 0, n);
            bodies.add(body.toString("UTF-8"));
            // The reply body that the uploader should accept as success.
            byte[] reply = "{\"code\":\"200\"}".getBytes("UTF-8");
            exchange.sendResponseHeaders(200, reply.length);
            exchange.getResponseBody().write(reply);
            exchange.close();
        });
        server.start();
        System.setProperty("uem.crash.url", "http://127.0.0.1:" + server.getAddress().getPort() + "/udcc/uploadCrash.html");
        Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
        try {
            Application app = RuntimeEnvironment.getApplication();
            // Sets a fixed ANDROID_ID before the engine starts.
            Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "0123456789abcdef");
            // Clears any existing handler, so the one read back below is the one that
            // AgentEngine.start installs.
            Thread.setDefaultUncaughtExceptionHandler(null);
            AgentEngine.start(app, "YOUR_AGENT_KEY", "1000100");

            // Calls the handler directly on the test thread instead of letting a thread die, so
            // the test keeps running.
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), new IllegalStateException("boom"));
            // The first entry returned by loadCrashData is the cached JSON, which now holds a
            // crashes entry.
            assertTrue(CrashCache.loadCrashData(app)[0].contains("crashes"));

            new CrashUploader(app).upload();
            String body = bodies.poll(10, TimeUnit.SECONDS);
            // The body is form-encoded with appKey, data and timeZone fields.
            assertTrue(body, body.contains("appKey=") && body.contains("data=") && body.contains("timeZone="));
            long end = System.currentTimeMillis() + 5000;
            // The cache is cleared only after the reply is handled, so the test polls for up to 5
            // s until the cache reads back as {}.
            while (!"{}".equals(CrashCache.loadCrashData(app)[0]) && System.currentTimeMillis() < end) {
                Thread.sleep(50);
            }
            assertEquals("{}", CrashCache.loadCrashData(app)[0]);
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(before);
            System.clearProperty("uem.crash.url");
            server.stop(0);
        }
    }
}
