/*
 * Output end of FormattedLogWriter: records go through writeMap and tagged console lines through
 * write.
 */
package com.draletro.core.logging.dispatch;

import java.util.HashMap;

public interface LogSink {

    void writeMap(int level, int code, String msg, HashMap<String, String> params);

    void write(int level, String tag, String message);
}
