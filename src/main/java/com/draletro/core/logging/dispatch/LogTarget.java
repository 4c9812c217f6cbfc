/*
 * Destination registered with LogDispatcher; dispatch checks isEnabled for each target, while
 * dispatchMap writes to every target.
 */
package com.draletro.core.logging.dispatch;

import java.util.LinkedHashMap;

public interface LogTarget {

    void write(int level, String tag, String message);

    boolean writeMap(int level, int code, String message, LinkedHashMap<String, String> pmemap);

    boolean isEnabled(int level, String tag);

    void release();
}
