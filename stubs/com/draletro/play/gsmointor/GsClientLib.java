// Stand-in for the native gsclient library (libgsclient.so, the client of the monitor on the game
// host; it can't be had), in place of GSMonitorClient's natives. No monitor can be reached here: a
// command is answered through the init callback as the monitor would, with onRetStatus(handle,
// cmdType, 0) (2 start, 3 stop, 4 pair) and, after a start, the render notice onMessage(handle, 0).
// Each call is recorded in `calls`.
package com.draletro.play.gsmointor;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

class GsClientLib {
    static final List<String> calls = Collections.synchronizedList(new ArrayList<String>());
    private static volatile INotificationCallback callback;
    private static long handle;

    private static void record(String what, Object... args) {
        calls.add(what + " " + Arrays.toString(args));
    }

    private static int answer(final int cmdType, final boolean renderNotice) {
        final INotificationCallback cb = callback;
        if (cb == null) return -1;
        final long h = ++handle;
        new Thread(new Runnable() {
            @Override
            public void run() {
                cb.onRetStatus(h, cmdType, 0);
                if (renderNotice) {
                    cb.onMessage(h, 0);
                }
            }
        }, "gsclient").start();
        return 0;
    }

    static int gsclient_init(INotificationCallback cb, String deviceid, String servuip, String path) {
        record("init", deviceid, servuip, path);
        callback = cb;
        return 0;
    }

    static int gsclient_match_pin(String serverip, int port, String code, String userid) {
        record("match_pin", serverip, port, code, userid);
        return answer(4, false);
    }

    static int gsclient_start_play_game(String serverip, int port, String gamePath, long gameId, String userid, String mac) {
        record("start_play_game", serverip, port, gamePath, gameId, userid, mac);
        return answer(2, true);
    }

    static int gsclient_start_play_game_by_id(String serverip, int port, long gameId, String userid, String mac) {
        record("start_play_game_by_id", serverip, port, gameId, userid, mac);
        return answer(2, true);
    }

    static int gsclient_stop_play_game(String serverip, int port, String gamePath, String userid) {
        record("stop_play_game", serverip, port, gamePath, userid);
        return answer(3, false);
    }

    static int gsclient_stop_play_game_by_id(String serverip, int port, long gameId, String userid) {
        record("stop_play_game_by_id", serverip, port, gameId, userid);
        return answer(3, false);
    }

    static int gsclient_reset(String serverip, int port, String userid) {
        record("reset", serverip, port, userid);
        return 0;
    }

    static int gsclient_clean_desktop(String serverip, int port, String mac) {
        record("clean_desktop", serverip, port, mac);
        return 0;
    }

    static int gsclient_cleanup() {
        record("cleanup");
        callback = null;
        return 0;
    }

    static int gsclient_report_state(String serverip, int port, int state, String userid) {
        record("report_state", serverip, port, state, userid);
        return 0;
    }
}
