/*
 * Drives LightPlay's debug_get and debug_set through a started stream rig and checks that the QR
 * code address serves the session's details over HTTP. Each command is KEY followed by a
 * four-digit code, and values set through one code are read back through another. Setting the
 * server address also changes NetConfig2's apply URL. tearDown closes the rig after each test,
 * even a failed one.
 */
package com.draletro.play.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.draletro.play.config.NetConfig2;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, qualifiers = "w640dp-h360dp-land-mdpi")
public class DebugCommandsTest {
    private static final String KEY = "8DF20A61-298E-4696-A1ED-22C51E47CDCF";
    private StreamRig rig;

    @After
    public void tearDown() {
        if (rig != null) rig.close();
    }

    @Test
    public void debugCommandsReadAndSetAndTheQrCodeAddressServesTheSession() throws Exception {
        rig = new StreamRig().start();
        LightPlay play = rig.play;
        // Before any set, code 1007 reads the resolution as a string.
        assertEquals("1280x720", play.debug_get(KEY + "1007"));
        // A value set through 2001 as int 1 reads back through 1002 as a Long, so the comparison
        // needs 1L.
        assertTrue(play.debug_set(KEY + "2001", 1, null, null, null));
        assertEquals(1L, play.debug_get(KEY + "1002"));
        assertTrue(play.debug_set(KEY + "2005", true, null, null, null));
        assertEquals(true, play.debug_get(KEY + "1004"));
        // With a first argument other than the one accepted below, 2004 returns false; the
        // accepted call then points the apply URL at the given host and port.
        assertFalse(play.debug_set(KEY + "2004", "another", "127.0.0.1:1", null, null));
        assertTrue(play.debug_set(KEY + "2004", "d0a7b54dc45968d3e76e853106ad", "127.0.0.1:18108", null, null));
        assertEquals("http://127.0.0.1:18108/v1/union/apply", NetConfig2.getInstance().getApplyUrl());

        String address = play.getQrcodeAddress();
        assertTrue(address, address.matches("http://[0-9.]+:[0-9]+/"));
        // The body is read in 1 KB chunks until read returns no more bytes, and it must hold the
        // game line and the host line, each ending in a newline.
        try (InputStream in = new URL(address).openStream()) {
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buf = new byte[1024];
            for (int n; (n = in.read(buf)) > 0; ) body.write(buf, 0, n);
            String text = body.toString("UTF-8");
            assertTrue(text, text.contains("game=7\n") && text.contains("host=127.0.0.1:51883\n"));
        }
    }
}
