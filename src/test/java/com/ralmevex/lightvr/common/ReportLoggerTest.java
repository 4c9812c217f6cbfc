/*
 * Points ReportLogger at a local HTTP server through the lightvr.report.url system property, logs
 * one record and checks that the posted body is one JSON object. The object must carry the user
 * id, the game id and a non-ASCII description. The handler reads the whole request body into a
 * queue, so the test thread can wait for the post to arrive.
 */
package com.ralmevex.lightvr.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Application;

import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ReportLoggerTest {

    @Test
    public void logRecordIsPostedAsOneUtf8JsonLine() throws Exception {
        BlockingQueue<String> bodies = new ArrayBlockingQueue<>(4);
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/v1/logger", exchange -> {
            InputStream in = exchange.getRequestBody();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            // Reads until read stops returning data, so the body is complete before it is decoded
            // as UTF-8.
            for (int n; (n = in.read(buf)) > 0; ) body.write(buf, 0, n);
            bodies.add(body.toString("UTF-8"));
            // A length of -1 tells HttpServer that the response has no body.
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
        server.start();
        System.setProperty("lightvr.report.url", "http://127.0.0.1:" + server.getAddress().getPort() + "/v1/logger?name=lightVRA-sdk");
        try {
            ReportLogger logger = new ReportLogger();
            logger.setUserId("u7");
            logger.setGameId("g42");
            // The Chinese text checks that the body survives UTF-8 encoding and decoding.
            logger.log(1, "串流开始");

            // Waits up to 10 s for the handler to queue a body; null means nothing arrived.
            String body = bodies.poll(10, TimeUnit.SECONDS);
            assertNotNull(body);
            // trim drops a trailing line break, so a one-line record parses as a single object.
            JSONObject record = new JSONObject(body.trim());
            assertEquals("g42", record.getString("game_id"));
            assertEquals("u7", record.getString("user_id"));
            assertEquals("串流开始", record.getString("desc"));
        } finally {
            // Clearing the property and stopping the server in finally keeps them from leaking
            // into other tests.
            System.clearProperty("lightvr.report.url");
            server.stop(0);
        }
    }
}
