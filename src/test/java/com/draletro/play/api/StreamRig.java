/*
 * Builds the Robolectric activity, LightPlayView and initialised LightPlay shared by the
 * play-screen tests, and start() drives them to a running stream by hand. The constructor first
 * prepares static state (a fake decoder and a reset layout manager). start() lays the view out and
 * fires the surface callbacks itself, and close() undoes the singletons so the next test starts
 * fresh. Tests read the view's private fields by reflection for their assertions.
 */
package com.draletro.play.api;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.draletro.core.SDKManager;
import com.draletro.core.datacenter.entity.SessionStats;
import com.draletro.play.binding.input.virtualController.GamepadController;
import com.draletro.play.binding.input.virtualController.entity.VirtualEntityManager;
import com.draletro.play.ui.StreamView;
import com.limelight.lightstream.NvConnection;

import org.robolectric.Robolectric;
import org.robolectric.shadows.MediaCodecInfoBuilder;
import org.robolectric.shadows.ShadowMediaCodecList;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.time.Duration;

/**
 * The play screen's part for the input tests: an activity holding the placeholder LightPlayView,
 * a LightPlay session started by address (as a direct-IP start fills the DataCenter) and the
 * surface callbacks Robolectric does not make, up to a started stream stand-in.
 */
final class StreamRig {
    final Activity activity;
    final LightPlayView view;
    final LightPlay play;

    StreamRig() {
        // Registers a surface-output AVC decoder at 1280x720, so a decoder lookup has an AVC entry
        // to find.
        ShadowMediaCodecList.addCodec(MediaCodecInfoBuilder.newBuilder().setName("fake.avc.decoder")
                .setCapabilities(MediaCodecInfoBuilder.CodecCapabilitiesBuilder.newBuilder()
                        .setMediaFormat(MediaFormat.createVideoFormat(MediaFormat.MIMETYPE_VIDEO_AVC, 1280, 720))
                        .setProfileLevels(new MediaCodecInfo.CodecProfileLevel[0])
                        .setColorFormats(new int[]{MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface}).build())
                .build());
        // Clears the static singleton so a layout left by an earlier test is not reused.
        // VirtualGamepadTest sets its layout URL on the fresh instance after this constructor.
        VirtualEntityManager.sVirtualEntityManager = null;
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout root = new FrameLayout(activity);
        view = new LightPlayView(activity);
        root.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        activity.setContentView(root);
        play = new LightPlay();
        play.setLogPath(new File(activity.getCacheDir(), "lplogs").getPath());
        // init runs here, before any startPlay; tests that change settings do so between the
        // constructor and start().
        play.init(activity.getApplicationContext(), "APP_ID_PLACEHOLDER", "APP_KEY_PLACEHOLDER", "SDK_ID_PLACEHOLDER",
                "SECRET_KEY_PLACEHOLDER", "u1", "token", true);
        // Sets the shared SessionStats flag directly, since nothing in the rig connects a
        // websocket.
        SessionStats.getInstance().websocketConnected = true;
    }

    /** Starts play on the local address; the stream starts once the surface is there. */
    StreamRig start() {
        // Robolectric's clock does not move by itself, so it is moved on 3 s before startPlay.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(3));
        play.startPlay("127.0.0.1", 7, view, activity);
        // Runs what startPlay posted to the main looper, so the view's fields are filled before
        // layOut and streamView() read them.
        idle();
        layOut();
        SurfaceHolder holder = streamView().getHolder();
        // Robolectric makes no surface, so the callbacks are called directly, sized 1280x720 to
        // match the fake decoder's format.
        view.surfaceCreated(holder);
        view.surfaceChanged(holder, 0, 1280, 720);
        // Lets the stream set-up posted by the surface callbacks run before the tests read conn().
        idle();
        return this;
    }

    /**
     * Reads the view's private conn field; tests use its sent list and its config.
     */
    NvConnection conn() {
        return ReflectionHelpers.getField(view, "conn");
    }

    GamepadController gamepad() {
        return ReflectionHelpers.getField(view, "virtualController");
    }

    StreamView streamView() {
        return ReflectionHelpers.getField(view, "streamView");
    }

    StreamView layOut() {
        return layOut(activity.getResources().getDisplayMetrics().widthPixels, activity.getResources().getDisplayMetrics().heightPixels);
    }

    /** The stream view laid out at w x h, as the screen would after the surface size is set. */
    StreamView layOut(int w, int h) {
        // Measures and lays out the parent with EXACTLY specs, so the stream view gets its size
        // without a real layout pass.
        streamView().requestLayout();
        View container = (View) streamView().getParent();
        container.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
        container.layout(0, 0, w, h);
        return streamView();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Uninits the SDK singleton, drops the codec registered in the constructor and nulls both
     * static instances, so the next rig builds new ones.
     */
    void close() {
        SDKManager.getInstance().uninit();
        ShadowMediaCodecList.reset();
        LightPlay.mInstance = null;
        LightPlayView.mInstance = null;
    }
}
