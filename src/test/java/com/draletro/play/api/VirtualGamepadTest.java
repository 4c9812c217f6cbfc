/*
 * Starts a stream whose virtual gamepad layout comes from a local HTTP server, waits for the
 * layout, then checks a tap, opacity, hiding and a switch to the SIMPLE layout. The server answers
 * with LAYOUTS, one group in mode 1 holding a single 60x60 button. The URL must be set on
 * VirtualEntityManager after the rig resets it and before start().
 */
package com.draletro.play.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.draletro.play.binding.input.virtualController.GamepadController;
import com.draletro.play.binding.input.virtualController.entity.VirtualEntityManager;
import com.limelight.lightstream.NvConnection;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, qualifiers = "w640dp-h360dp-land-mdpi")
public class VirtualGamepadTest {
    /**
     * The single key's cmd of 4096 is the value expected in the first field of the controller
     * packet when it is pressed.
     */
    private static final String LAYOUTS = "{\"gid\":0,\"default_mode\":1,\"controller_list\":[{\"mode\":1,\"name\":\"one\","
            + "\"keys\":[{\"id\":1,\"keyLayout\":{\"left\":10,\"top\":10,\"width\":60,\"height\":60},"
            + "\"keyData\":{\"viewType\":100,\"cmd\":[4096],\"name\":\"A\",\"desc\":\"A\"}}]}]}";
    private StreamRig rig;
    private HttpServer server;

    @After
    public void tearDown() {
        if (rig != null) rig.close();
        if (server != null) server.stop(0);
    }

    @Test
    public void layoutFromTheUrlAndTheAssetsPressesReachTheStream() throws Exception {
        // Port 0 lets the system pick a free port, which is read back through getAddress().
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/layout", exchange -> {
            byte[] body = LAYOUTS.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        rig = new StreamRig();
        VirtualEntityManager.getInstance().setControllerInfoUrl("http://127.0.0.1:" + server.getAddress().getPort() + "/layout");
        rig.start();
        GamepadController pad = rig.gamepad();
        // The layout is fetched asynchronously, so the loop sleeps and idles the main looper until
        // elements appear or 5 s pass.
        for (long end = System.nanoTime() + 5_000_000_000L; pad.getElements().isEmpty() && System.nanoTime() < end; ) {
            Thread.sleep(20);
            StreamRig.idle();
        }
        assertEquals(1, pad.getElements().size());
        // default_mode 1 from the JSON becomes the virtual type.
        assertEquals(1, VirtualEntityManager.getInstance().getVirtualType());

        NvConnection conn = rig.conn();
        conn.sent.clear();
        // tap() presses at (5, 5), which is inside the 60x60 button.
        tap(pad.getElements().get(0));
        assertEquals("controller [4096, 0, 0, 0, 0, 0, 0]", conn.sent.get(0));
        assertEquals("controller [0, 0, 0, 0, 0, 0, 0]", conn.sent.get(1));

        rig.play.setVirtualControlAlpha(50);
        // An alpha of 50 gives an opacity of 127, half of 255 rounded down.
        assertEquals(127, (int) ReflectionHelpers.getField(pad.getElements().get(0), "opacity"));
        rig.play.hideVirtualControl();
        assertFalse(pad.getElements().get(0).isShown());
        // SIMPLE swaps in a 16-element layout and shows the pad again after the hide above.
        rig.play.setVirtualControlType(VirtualControlType.SIMPLE);
        assertEquals(16, pad.getElements().size());
        assertTrue(pad.getElements().get(0).isShown());
    }

    /**
     * Sends a down and an up at (5, 5) in the view's own coordinates, with the same timestamp.
     */
    private static void tap(View v) {
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 5, 5, 0));
    }
}
