// Stand-in for the lightVR cloud-VR SDK's activity (stream client and VR renderer, not
// available). It draws nothing; once resumed it reports the session events a served stream
// would: connected (to lightvr.server, default 127.0.0.1), loading, loading end, started.
package com.ralmevex.lightvr;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class PicoActivity extends Activity {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnErrorCallback onErrorCallback;
    private OnGameEventCallback onGameEventCallback;
    private String uid;
    private String gameId;
    private String prodata;
    private boolean testUser;
    private boolean sessionRunning;

    public void setUid(String uid) { this.uid = uid; }

    public void setGameId(String gameId) { this.gameId = gameId; }

    public void setProdata(String prodata) { this.prodata = prodata; }

    public void setTestUser(boolean testUser) { this.testUser = testUser; }

    public void setOnErrorCallback(OnErrorCallback callback) { this.onErrorCallback = callback; }

    public void setOnGameEventCallback(OnGameEventCallback callback) { this.onGameEventCallback = callback; }

    @Override
    protected void onResume() {
        super.onResume();
        if (sessionRunning) return;
        if (prodata == null || prodata.isEmpty()) {
            if (onErrorCallback != null) onErrorCallback.onError(-1, "no session data for game " + gameId);
            return;
        }
        sessionRunning = true;
        final String server = System.getProperty("lightvr.server", "127.0.0.1");
        // Unlike the SDK, which reports events as a real stream connects and loads, these are
        // posted on fixed delays: 7 with the server at 100 ms, then 2, 3 and 1 at 200, 300 and 400
        // ms.
        final int[] events = {7, 2, 3, 1};
        for (int i = 0; i < events.length; i++) {
            final int event = events[i];
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (sessionRunning && onGameEventCallback != null) {
                        onGameEventCallback.onGameEvent(event, event == 7 ? server : "");
                    }
                }
            }, 100L * (i + 1));
        }
    }

    public void quitGame() {
        sessionRunning = false;
        handler.removeCallbacksAndMessages(null);
    }
}
