/*
 * Formatting writer contract that WriterTargetAdapter wraps and FormattedLogWriter implements.
 */
package com.draletro.core.logging.dispatch;

import java.util.LinkedHashMap;

public interface LogWriter {

    void writeMap(int msg, int code, String content, LinkedHashMap<String, String> linkedHashMap);

    void write(int level, String tag, String message);

    void release();
}
