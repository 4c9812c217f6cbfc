/*
 * Checks that quality, frame rate, cursor and full-screen settings made before start() appear in
 * the connection's StreamConfiguration. It also checks that a bit-rate change made after start is
 * sent at once as a single packet.
 */
package com.draletro.play.api;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.limelight.lightstream.NvConnection;
import com.limelight.lightstream.StreamConfiguration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, qualifiers = "w800dp-h360dp-land-mdpi")
public class StreamSettingsTest {
    private StreamRig rig;

    @After
    public void tearDown() {
        if (rig != null) rig.close();
    }

    @Test
    public void settingsApplyAtTheNextStreamSetUpAndBitRateAtOnce() {
        rig = new StreamRig();
        rig.play.setQuality(PlayQualityLevel.P1080);
        rig.play.setFrameRate(PlayFrameRate.F60);
        rig.play.showCursor(true);
        rig.play.setFullScreenMode(true);
        rig.start();

        NvConnection conn = rig.conn();
        StreamConfiguration config = conn.config;
        assertEquals(1920, config.width);
        assertEquals(1080, config.height);
        assertEquals(60, config.refreshRate);
        // 9600 * 16 / 25 - 500 = 6144 - 500 = 5644, the bit rate expected for P1080 at 60 frames.
        assertEquals(9600 * 16 / 25 - 500, config.bitrate);
        assertEquals(1, config.withHWCursor);
        // At mdpi, 800 dp is 800 px, so in full-screen mode the stream view spans the whole screen
        // width.
        assertEquals(800, rig.layOut(800, 360).getWidth());

        conn.sent.clear();
        rig.play.setBitRateEnum(PlayBitRate.HIGH);
        // HIGH goes out as bitRate [2], and it is the only packet sent.
        assertEquals(Collections.singletonList("bitRate [2]"), conn.sent);
        assertEquals(PlayBitRate.HIGH, rig.play.getBitRate());
    }
}
