/*
 * Writes SDK log lines to Android's log at info level when marked important, at debug level
 * otherwise.
 */
package com.zendarel.unionsdk.api.run;

import android.util.Log;

final class Logger {
    private Logger() {
    }

    static void log(String tag, String msg) {
        log(tag, msg, false);
    }

    /** important: always shown (info), otherwise a debug line. */
    static void log(String tag, String msg, boolean important) {
        if (important) {
            Log.i(tag, msg);
        } else {
            Log.d(tag, msg);
        }
    }
}
