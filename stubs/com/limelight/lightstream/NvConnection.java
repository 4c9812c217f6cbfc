// Stand-in for the streaming stack's connection (com.limelight vendor fork; RTSP handshake, video,
// audio and input streams over a native library). No stream host can be reached here: start()
// walks the listener through the stages, connection started and the first input and render frames
// on a worker thread (or fails at the stage named in failNextStart, as a host that refuses the stream
// would); every input the SDK sends is recorded in `sent` so that it can be checked.
package com.limelight.lightstream;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class NvConnection {
    public String flowId;
    public String userId;
    public String host;
    public int serverNumber;
    public String uuid;
    public StreamConfiguration config;
    public volatile boolean started;
    /** The stage at which the next start fails (once); null: starts succeed. */
    public static volatile String failNextStart;
    public final List<String> sent = Collections.synchronizedList(new ArrayList<String>());

    private Thread worker;

    public NvConnection(String host, int serverNumber, String uuid, StreamConfiguration config, Object cryptoProvider) {
        this.host = host;
        this.serverNumber = serverNumber;
        this.uuid = uuid;
        this.config = config;
    }

    public void setParams(String host, int serverNumber, String flowId, String uid, StreamConfiguration config, Object cryptoProvider) {
        this.host = host;
        this.serverNumber = serverNumber;
        this.flowId = flowId;
        this.userId = uid;
        this.config = config;
    }

    public void start(Object audioRenderer, Object videoDecoder, final LightStreamConnectionListener listener, Object activity) {
        started = true;
        final String fail = failNextStart;
        failNextStart = null;
        worker = new Thread(new Runnable() {
            @Override
            public void run() {
                if (fail != null) {
                    listener.stageStarting(fail);
                    listener.stageFailed(fail, -1);
                    return;
                }
                for (String stage : new String[]{"RTSP handshake", "control stream", "video stream", "audio stream", "input stream"}) {
                    if (!started) return;
                    listener.stageStarting(stage);
                    listener.stageComplete(stage);
                }
                if (!started) return;
                listener.connectionStarted();
                listener.onFirstFrame(1, 0);
                listener.onFirstFrame(0, 0);
            }
        }, "NvConnection");
        worker.start();
    }

    public void stop() {
        started = false;
    }

    private void record(String what, Object... args) {
        sent.add(what + " " + Arrays.toString(args));
    }

    public void sendMouseScroll(byte clicks) { record("mouseScroll", clicks); }
    public void sendMouseButtonDown(byte button) { record("mouseButtonDown", button); }
    public void sendMouseButtonUp(byte button) { record("mouseButtonUp", button); }
    public void sendMouseMove(short dx, short dy) { record("mouseMove", dx, dy); }
    public void sendMouseMoveAbsolute(short x, short y) { record("mouseMoveAbsolute", x, y); }
    public void sendKeyboardInput(short keyMap, byte keyDirection, byte modifier) { record("keyboard", keyMap, keyDirection, modifier); }
    public void sendControllerInput(short buttonFlags, byte leftTrigger, byte rightTrigger,
                                    short leftStickX, short leftStickY, short rightStickX, short rightStickY) {
        record("controller", buttonFlags, leftTrigger, rightTrigger, leftStickX, leftStickY, rightStickX, rightStickY);
    }
    public void sendBitRate(short level) { record("bitRate", level); }
}
