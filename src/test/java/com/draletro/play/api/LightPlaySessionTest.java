/*
 * Runs LightPlay sessions against a local CloudGameServer and checks each phase: init and logging,
 * prepare with its apply and launch, the stream, pause and resume, reconnects, relaunches,
 * reports, release and the ways a session ends. The server address is set once per class in a
 * system property, and reset clears the server before each test. Listeners set in init collect
 * error codes, statuses and prepared calls into thread-safe lists and counters, and waitFor drives
 * the main looper until a condition holds. tearDown releases the session and uninits the SDK so
 * the next test starts without an instance.
 */
package com.draletro.play.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.os.Handler;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.draletro.core.SDKManager;
import com.limelight.lightstream.NvConnection;
import com.pb.Cloudgame;

import org.json.JSONObject;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.MediaCodecInfoBuilder;
import org.robolectric.shadows.ShadowMediaCodecList;

import java.io.File;
import java.net.URLDecoder;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import standin.CloudGameServer;

/** Session jobs of the SDK, driven through LightPlay in the order BaseLightPlayCloudGame drives it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LightPlaySessionTest {
    /**
     * Shared by every test in the class; setUp resets it so one test's requests do not show up in
     * the next.
     */
    private static CloudGameServer server;

    /**
     * Copy-on-write lists because listeners can add entries from SDK threads while waitFor reads
     * them on the test thread.
     */
    private final List<Integer> errors = new CopyOnWriteArrayList<>();
    private final List<Integer> statuses = new CopyOnWriteArrayList<>();
    /**
     * Each entry is status/v1, so a status and its first value can be matched as one string, e.g.
     * 2010/120.
     */
    private final List<String> statusValues = new CopyOnWriteArrayList<>();
    private final AtomicInteger prepared = new AtomicInteger();
    /** How often the stream has been put in the placeholder's place. */
    private final AtomicInteger streamShown = new AtomicInteger();
    private LightPlay play;
    /** Whether the prepared callback starts play as the app's does: its 30 s first-frame timers outlive a session ended before the first frame, so tests that stop short of the stream leave it off. */
    private boolean startOnPrepared;
    private Activity activity;
    private LightPlayView view;

    @BeforeClass
    public static void serve() throws Exception {
        server = new CloudGameServer().begin();
        // Set once for the class and cleared in close, so the address holds for every test's
        // session.
        System.setProperty("lightplay.server", server.address());
    }

    @AfterClass
    public static void close() throws Exception {
        server.stop();
        System.clearProperty("lightplay.server");
    }

    @Before
    public void setUp() {
        server.reset();
        // A plain activity hosts a root FrameLayout holding the LightPlayView; the hierarchy
        // listener is attached after that view is added, so streamShown counts only views added
        // later.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout root = new FrameLayout(activity);
        view = new LightPlayView(activity);
        root.addView(view);
        activity.setContentView(root);
        root.setOnHierarchyChangeListener(new ViewGroup.OnHierarchyChangeListener() {
            @Override
            public void onChildViewAdded(View parent, View child) {
                streamShown.incrementAndGet();
            }

            @Override
            public void onChildViewRemoved(View parent, View child) {
            }
        });
    }

    @After
    public void tearDown() {
        // When release returns true, the test waits for the SDK instance to go away; if an
        // instance is still left, or there was no release, uninit is called directly so no SDK
        // state leaks into the next test.
        if (play != null && play.release()) {
            waitFor(() -> !SDKManager.hasInstance());
        }
        if (SDKManager.hasInstance()) {
            SDKManager.getInstance().uninit();
        }
    }

    /** init, listeners and the calls the app makes before prepare. */
    private void init() {
        play = new LightPlay();
        play.setLogPath(new File(RuntimeEnvironment.getApplication().getFilesDir(), "lplogs").getPath());
        // The user id 10086 and "user-token" come back in the apply request as uuid and utoken, as
        // the prepare test checks.
        play.init(RuntimeEnvironment.getApplication(), "APP_ID_PLACEHOLDER", "APP_KEY_PLACEHOLDER", "SDK_ID_PLACEHOLDER",
                "SECRET_KEY_PLACEHOLDER", "10086", "user-token", true);
        play.setOnErrorListener((code, msg) -> errors.add(code));
        play.setOnStatusListener((status, v1, v2, msg) -> {
            statusValues.add(status + "/" + v1);
            statuses.add(status);
        });
        Handler main = new Handler(Looper.getMainLooper());
        // The prepared callback is posted to the main looper because startPlay works on views; the
        // counter rises before play starts.
        play.setOnPreparedListener(() -> main.post(() -> {
            prepared.incrementAndGet();
            if (startOnPrepared) play.startPlay(view, activity);
        }));
        play.setVibrate(false);
        play.setVirtualControlAlpha(25);
    }

    /** Runs the main looper (the SDK's event bus delivers there) until the condition holds, for at most 10 s. */
    private static void waitFor(BooleanSupplier condition) {
        // Deadline of 10 s; each round advances the main looper's clock by 10 ms so due tasks run,
        // then sleeps 5 ms so background threads can progress.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    private static String decoded(List<String> lines) {
        try {
            // toString joins the lines with brackets and commas; decoding the whole string lets
            // contains find a URL-encoded phrase.
            return URLDecoder.decode(lines.toString(), "UTF-8");
        } catch (java.io.UnsupportedEncodingException e) {
            throw new AssertionError(e);
        }
    }

    private static boolean reported(int event) {
        // Matches any report with that event code; optInt gives 0 where the field is missing.
        for (JSONObject r : server.reports) {
            if (r.optInt("event") == event) return true;
        }
        return false;
    }

    @Test
    public void initStartsLoggingAndUninitStops() {
        init();
        // The SDK counts as playing right after init, before any prepare.
        assertTrue(SDKManager.getInstance().isPlaying());
        waitFor(() -> decoded(server.logLines).contains("API-> init"));

        play.uninit();
        assertFalse(SDKManager.getInstance().isPlaying());
        // After uninit, prepare is refused and no apply reaches the server; play is cleared so
        // tearDown does not release it.
        assertFalse(play.prepare("42"));
        assertTrue(server.applies.isEmpty());
        play = null;
    }

    @Test
    public void prepareAppliesLaunchesAndReportsPrepared() throws Exception {
        server.queueAhead = 1;
        init();
        assertTrue(play.prepare("42", "opaque-data"));

        waitFor(() -> statuses.contains(2004));
        JSONObject apply = server.applies.get(0);
        assertEquals(10086, apply.getInt("uuid"));
        assertEquals(42, apply.getInt("ugid"));
        assertEquals("user-token", apply.getString("utoken"));
        // Keeps the last ReqLaunchGame the server received, decoded from its payload, so the game
        // id, opaque data and area token can be checked.
        Cloudgame.CGReqLaunchGame launch = null;
        for (Cloudgame.CGMessage m : server.received) {
            if (m.getCmdtype() == Cloudgame.CmdType.ReqLaunchGame.getNumber()) launch = Cloudgame.CGReqLaunchGame.parseFrom(m.getPayload());
        }
        assertEquals(42, launch.getGameId());
        assertEquals("opaque-data", launch.getOpaque());
        assertEquals("area-token-1", launch.getHeader().getToken());
        assertTrue(server.count(Cloudgame.CmdType.ReqHeartbeat) > 0);
        assertTrue(server.count(Cloudgame.CmdType.ReqLaunchRank) > 0);
        assertTrue(statuses.contains(2002));
        waitFor(() -> prepared.get() == 1);
    }

    /** Stands in for the platform: the stream view's surface is created and sized. */
    private void surfaceReady() {
        // Robolectric never creates surfaces, so the callbacks registered on the fake holder are
        // called by hand: created, then changed to 1280x720.
        SurfaceView stream = find((ViewGroup) activity.getWindow().getDecorView());
        SurfaceHolder holder = stream.getHolder();
        for (SurfaceHolder.Callback cb : shadowOf(stream).getFakeSurfaceHolder().getCallbacks()) {
            cb.surfaceCreated(holder);
            cb.surfaceChanged(holder, 0, 1280, 720);
        }
    }

    /**
     * Depth-first search that returns the first SurfaceView found, or null when the tree has none.
     */
    private static SurfaceView find(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View v = group.getChildAt(i);
            if (v instanceof SurfaceView) return (SurfaceView) v;
            if (v instanceof ViewGroup) {
                SurfaceView s = find((ViewGroup) v);
                if (s != null) return s;
            }
        }
        return null;
    }

    /** A device with an H.264 decoder prepares a game and starts play, its stream view's surface ready. */
    private void playToStream() {
        // A test decoder for video/avc that outputs to a surface is registered so the device can
        // decode the stream.
        ShadowMediaCodecList.addCodec(MediaCodecInfoBuilder.newBuilder().setName("OMX.test.avc.decoder")
                .setCapabilities(MediaCodecInfoBuilder.CodecCapabilitiesBuilder.newBuilder()
                        .setMediaFormat(MediaFormat.createVideoFormat("video/avc", 1280, 720))
                        .setColorFormats(new int[]{MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface}).build()).build());
        // Set before init so the prepared callback starts play; streamShown reaching 1 means the
        // stream view was added to the root, after which its surface can be readied.
        startOnPrepared = true;
        init();
        play.prepare("42", "opaque-data");
        waitFor(() -> streamShown.get() == 1);
        surfaceReady();
    }

    private void playToFirstFrame() {
        playToStream();
        // Status 2001 is where this helper stops waiting; the first-frame test then expects
        // PLAYING and the LightPlayView hidden.
        waitFor(() -> statuses.contains(2001));
    }

    @Test
    public void startPlayShowsTheStreamToTheFirstFrame() {
        playToFirstFrame();
        assertEquals(PlayStatus.PLAYING, play.getCurrentStatus());
        assertEquals(View.GONE, view.getVisibility());
    }

    /** Waits for the exit path to finish: the SDK gives up its instances. */
    private void tornDown() {
        // Both the SDK and LightPlay instances must be gone and the server connection closed; play
        // is nulled so tearDown skips release.
        waitFor(() -> !SDKManager.hasInstance());
        assertEquals(null, LightPlay.getInstance());
        waitFor(() -> !server.connected());
        play = null;
    }

    /**
     * Reaches prepared without starting play, since startOnPrepared stays false, so no first-frame
     * timers are left behind.
     */
    private void prepared() {
        init();
        play.prepare("42", "opaque-data");
        waitFor(() -> prepared.get() == 1);
    }

    @Test
    public void pauseAndResumeFollowTheActivity() {
        playToFirstFrame();
        // onStop pauses and onResume resumes; both transitions must reach the server as the two
        // report codes waited for below.
        play.onStop();
        assertEquals(PlayStatus.PAUSE, play.getCurrentStatus());
        play.onResume();
        assertEquals(PlayStatus.PLAYING, play.getCurrentStatus());
        waitFor(() -> reported(3200000) && reported(3200001));
    }

    @Test
    public void aDroppedSocketIsReconnected() {
        prepared();
        // Heartbeats are counted before the drop, so a higher count later shows they resumed on
        // the new socket; a single apply shows the reconnect did not apply again.
        int heartbeats = server.count(Cloudgame.CmdType.ReqHeartbeat);
        server.drop();
        waitFor(() -> reported(100010));
        assertTrue(server.connected());
        waitFor(() -> server.count(Cloudgame.CmdType.ReqHeartbeat) > heartbeats);
        assertEquals(1, server.applies.size());
    }

    @Test
    public void aStreamFailingBeforeTheFirstFrameIsRelaunched() {
        // The stream start fails before the first frame; the test expects one relaunch and a
        // second stream view while prepared stays at 1, then readies the new surface.
        NvConnection.failNextStart = "RTSP handshake";
        playToStream();
        waitFor(() -> streamShown.get() == 2);
        assertEquals(1, server.count(Cloudgame.CmdType.ReqRelaunchGame));
        assertEquals(1, prepared.get());
        surfaceReady();
        waitFor(() -> statuses.contains(2001));
        assertEquals(PlayStatus.PLAYING, play.getCurrentStatus());
        waitFor(() -> reported(1600003));
    }

    @Test
    public void closeCode4001AppliesAgainAndRelaunches() {
        prepared();
        // After the tokens expire the SDK applies again and relaunches, so prepared reaches 2 with
        // no error reported.
        server.expireTokens();
        waitFor(() -> prepared.get() == 2);
        // A reconnect that still shows the old token may be refused once more before the new apply lands.
        assertTrue(server.applies.size() >= 2);
        assertTrue(server.count(Cloudgame.CmdType.ReqLaunchGame) >= 2);
        assertTrue(errors.isEmpty());
    }

    @Test
    public void reportsReachTheListenersAndTheReportUrl() throws Exception {
        prepared();
        // A charge of 120 reaches the status listener as 2010/120 and the report URL as event
        // 1900010, carrying the session's flow id and uuid.
        server.charge(120);
        waitFor(() -> statusValues.contains("2010/120"));
        waitFor(() -> reported(1900010));
        JSONObject report = null;
        for (JSONObject r : server.reports) if (r.getInt("event") == 1900010) report = r;
        assertEquals(2010, report.getInt("appcode"));
        assertEquals("flow-1", report.getString("flow_id"));
        assertEquals("10086", report.getString("uuid"));
    }

    @Test
    public void releaseSendsTheExitReleasesTheAreaAndTearsDown() throws Exception {
        playToFirstFrame();
        // release returns true here; the exit goes to the server as one ReqExitGame, and the area
        // release carries ugid 42, flow-1 and type 0.
        assertTrue(play.release());
        tornDown();
        assertEquals(1, server.count(Cloudgame.CmdType.ReqExitGame));
        waitFor(() -> server.releases.size() == 1);
        JSONObject release = server.releases.get(0);
        assertEquals(42, release.getInt("ugid"));
        assertEquals("flow-1", release.getString("flow_id"));
        assertEquals(0, release.getInt("type"));
        assertTrue(errors.isEmpty());
    }

    @Test
    public void aBalanceOfZeroEndsTheSessionFromTheServer() {
        playToFirstFrame();
        // A zero balance ends the session from the server side: the client sends no ReqExitGame of
        // its own, yet the area is still released.
        server.charge(0);
        tornDown();
        assertTrue(statuses.contains(2011));
        waitFor(() -> server.releases.size() == 1);
        assertEquals(0, server.count(Cloudgame.CmdType.ReqExitGame));
    }

    @Test
    public void aKickOffEndsTheSessionWithoutReleasingTheArea() {
        prepared();
        // Ending with 4003 gives status 2009 and no area release, while 4000 in the last test
        // gives 2007 and one release.
        server.end(4003);
        tornDown();
        assertTrue(statuses.contains(2009));
        assertTrue(server.releases.isEmpty());
    }

    @Test
    public void prepareBeforeInitIsRefused() {
        // Without init, prepare is refused, the SDK is not playing and no apply is sent.
        play = new LightPlay();
        assertFalse(play.prepare("42"));
        assertFalse(SDKManager.getInstance().isPlaying());
        assertTrue(server.applies.isEmpty());
    }

    @Test
    public void aFailedApplyEndsTheSessionWithAnError() {
        // The failing apply ends the session with error 1001 before any launch or prepared call.
        server.applyCode = 3400010;
        init();
        play.prepare("42", "opaque-data");
        tornDown();
        assertTrue(errors.contains(1001));
        assertEquals(0, prepared.get());
        assertEquals(0, server.count(Cloudgame.CmdType.ReqLaunchGame));
    }

    @Test
    public void closeCode4001OnEveryTryEndsTheSession() {
        // With every token refused, the SDK makes three applies in all before ending with error
        // 1006.
        server.acceptTokens = false;
        init();
        play.prepare("42", "opaque-data");
        tornDown();
        assertTrue(errors.contains(1006));
        assertEquals(3, server.applies.size());
        assertEquals(0, prepared.get());
    }

    @Test
    public void aHeartbeatTimeoutEndsTheSession() {
        // A 100 ms heartbeat period makes the timeout arrive quickly; heartbeats stop being
        // answered only after prepare, so the session starts first.
        server.heartbeatPeriodMs = 100;
        prepared();
        server.answerHeartbeats = false;
        tornDown();
        assertTrue(statuses.contains(2020));
    }

    @Test
    public void aGameExitReportedByTheServerEndsTheSession() {
        prepared();
        server.end(4000);
        tornDown();
        assertTrue(statuses.contains(2007));
        waitFor(() -> server.releases.size() == 1);
    }
}
