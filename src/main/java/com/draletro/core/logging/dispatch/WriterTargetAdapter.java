/*
 * Adapts a LogWriter to LogTarget by forwarding each call. It reports every level and tag as
 * enabled, so any filtering happens inside the writer.
 */
package com.draletro.core.logging.dispatch;

import java.util.LinkedHashMap;

public class WriterTargetAdapter implements LogTarget {

    private LogWriter writer;

    public WriterTargetAdapter(LogWriter writer) {
        this.writer = writer;
    }

    public void write(int level, String tag, String message) {
        writer.write(level, tag, message);
    }

    /**
     * Returns false whatever the writer did.
     */
    public boolean writeMap(int msg, int code, String content, LinkedHashMap<String, String> linkedHashMap) {
        writer.writeMap(msg, code, content, linkedHashMap);
        return false;
    }

    public boolean isEnabled(int level, String tag) {
        return true;
    }

    public void release() {
        this.writer.release();
    }
}
