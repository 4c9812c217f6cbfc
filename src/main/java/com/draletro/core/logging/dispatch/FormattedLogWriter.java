/*
 * Formats log calls for two outputs. write resolves the tag, appends caller details and emits the
 * text line by line to the sink's console path, splitting large messages; writeMap completes the
 * caller's header map with level, thread, code, content and caller file and line, then passes it
 * to the sink as a record. Caller details come from the current stack: findCallerIndex finds where
 * the dispatcher frames end, and stackOffset and depth step outward from there. build() creates
 * the handler thread and FileLogHandler that HandlerLogSink posts records to; both sit in static
 * fields that release stops.
 */
package com.draletro.core.logging.dispatch;

import android.os.Handler;
import android.os.HandlerThread;

import com.draletro.core.log.LightLogger;

import java.net.URLEncoder;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Locale;

public class FormattedLogWriter implements LogWriter {

    /**
     * Reused for every call and emptied before each message; calls reach it through
     * LogDispatcher's synchronized dispatch methods.
     */
    private StringBuilder builder;
    private Date date;
    private DateFormat timeFormat;

    private final LogSink sink;
    private final String defaultTag;
    private int stackOffset;
    /**
     * Set by Builder.level but passed as the stack depth to formatMessage and addHeaders, not used
     * as a filter; writeMap filters on LightLogger.minLevel.
     */
    private int minLevel;

    private FormattedLogWriter(Builder builder) {
        this.date = builder.date;
        this.timeFormat = builder.timeFormat;
        this.minLevel = builder.level;
        this.stackOffset = builder.stackOffset;
        this.sink = builder.sink;
        this.defaultTag = builder.defaultTag;
        String tag = builder.tag;
        handlerThread = builder.handlerThread;
        handler = builder.handler;
    }

    /**
     * Static, so each construction overwrites them and release() stops whichever thread was built
     * last.
     */
    private static HandlerThread handlerThread;
    private static Handler handler;

    /**
     * Skips the first five entries and returns the index just before the first frame outside
     * LogDispatcher and LogHolder, or -1 if there is none. Example: if that frame is at 8, it
     * returns 7; stackOffset 1 gives 8, the facade method, and depth 1 then names frame 9, its
     * caller.
     */
    private int findCallerIndex(StackTraceElement[] callStack) {
        int i = 5, len = callStack.length;
        for (; i < len; i++) {
            String name = callStack[i].getClassName();
            if (!name.equals(LogDispatcher.class.getName())
                    && !name.equals(LogHolder.class.getName())) {
                return i - 1;
            }
        }
        return -1;
    }

    public static Builder builder() {
        return new Builder();
    }

    /**
     * Names the numeric levels for the Level field; any value outside 2 to 9 gives Unknow.
     */
    private String levelName(int level) {
        String levelString;
        switch (level) {
            case 2:
                levelString = "Trace";
                break;
            case 3:
                levelString = "Debug";
                break;
            case 4:
                levelString = "Info";
                break;
            case 5:
                levelString = "Warn";
                break;
            case 6:
                levelString = "Error";
                break;
            case 7:
                levelString = "Fatal";
                break;
            case 8:
                levelString = "Server";
                break;
            case 9:
                levelString = "Water";
                break;
            default:
                levelString = "Unknow";
        }

        return levelString;
    }

    private String formatMessage(int level, String tag, int depth, String message) {
        StackTraceElement[] callStack = Thread.currentThread().getStackTrace();
        String currentThreadName = Thread.currentThread().getName();
        long currentThreadId = Thread.currentThread().getId();

        int callStackIndex = this.findCallerIndex(callStack) + this.stackOffset;
        int len = callStack.length;
        // Clamps depth to the stack: with 20 frames, index 18 and depth 5, depth becomes 1 and
        // frame 19 is used.
        if (depth + callStackIndex > len) {
            depth = callStack.length - callStackIndex - 1;
        }
        if (builder == null) {
            this.builder = new StringBuilder();
        } else {
            this.builder.delete(0, this.builder.length());
        }
        this.builder.append(message);
        // Append the first reachable caller frame, searching from the requested depth downwards.
        while (depth > 0) {
            int stackIndex = callStackIndex + depth;
            if (stackIndex < callStack.length) {
                // Appended as " Class.method()  (File.java:line) thread:name-id", using the class
                // name without its package.
                this.builder
                        .append(' ')
                        .append("")
                        .append(this.simpleClassName(callStack[stackIndex].getClassName()))
                        .append(".")
                        .append(callStack[stackIndex].getMethodName())
                        .append("() ")
                        .append(" (")
                        .append(callStack[stackIndex].getFileName())
                        .append(":")
                        .append(callStack[stackIndex].getLineNumber())
                        .append(")")
                        .append(" thread:").append(currentThreadName + "-" + currentThreadId);
                break;
            }
            depth--;
        }
        return this.builder.toString();
    }

    /**
     * An empty tag, or one equal to defaultTag, becomes defaultTag; with defaultTag empty, any
     * other tag passes through unchanged; otherwise the two are joined, so App and Net give
     * App-Net.
     */
    private String resolveTag(String tag) {
        if (LogUtils.isEmpty(this.defaultTag) || LogUtils.isEmpty(tag) || LogUtils.isEqual(this.defaultTag, tag)) {
            if (LogUtils.isEmpty(tag) || LogUtils.isEqual(this.defaultTag, tag)) {
                tag = this.defaultTag;
            }
        } else {
            tag = this.defaultTag + "-" + tag;
        }
        return tag;
    }

    /**
     * Takes the frame one past callStackIndex, which in the usual chain is the facade's caller,
     * for LFILE and LLINE, and the current epoch milliseconds for Timestamp.
     */
    private HashMap<String, String> addHeaders(LinkedHashMap<String, String> params, int depth) {
        StackTraceElement[] callStack = Thread.currentThread().getStackTrace();

        int callStackIndex = this.findCallerIndex(callStack) + this.stackOffset;
        int len = callStack.length;
        if (depth + callStackIndex > len) {
            depth = callStack.length - callStackIndex;
        }

        callStackIndex++;

        params.put("LFILE", callStack[callStackIndex].getFileName());
        params.put("Timestamp", "" + System.currentTimeMillis());
        params.put("LLINE", String.valueOf(callStack[callStackIndex].getLineNumber()));

        return params;
    }

    private String simpleClassName(String name) {
        int lastIndex = name.lastIndexOf(".");
        return name.substring(lastIndex + 1);
    }

    private void emit(int printLevel, String tag, String msg) {
        this.sink.write(printLevel, tag, msg);
    }

    /**
     * Keeps Content on one line: a\r\nb\nc becomes "a  b c".
     */
    private String flattenNewlines(String str) {
        return str.replace("\r\n", "  ").replace("\n", " ");
    }

    /**
     * Splits on the platform line separator and emits each line with a leading space.
     */
    private void emitLines(int printLevel, String tag, String customPrefixMsg) {
        String[] lines = customPrefixMsg.split(System.getProperty("line.separator"));
        int len = lines.length;
        for (int i = 0; i < len; ++i) {
            String line = lines[i];
            this.emit(printLevel, tag, " " + line);
        }
    }

    @Override
    public void writeMap(int level, int code, String msg, LinkedHashMap<String, String> params) {
        // The text with caller details goes to the console path; the record's Content keeps the
        // raw msg.
        String _msg = this.formatMessage(level, null, this.minLevel, msg);

        int showLog = 0;
        String threadName = null, indentity = null;
        String tag = null;
        if (params != null) {
            indentity = params.get("ShowFlag");
            // Removed from the shared map so it is not part of the stored record; LightLogger sets
            // it again on each call.
            params.remove("ShowFlag");
            if (indentity != null && indentity.length() > 0) {
                showLog = Integer.parseInt(indentity);
            }
            tag = params.get("Tag");
        }

        if (tag == null) {
            tag = "Default";
        }
        // Console output depends only on ShowFlag, whatever minLevel is.
        if (showLog == 1) {
            this.sink.write(level, tag, _msg);
        }
        // Only records at or above LightLogger.minLevel are completed and handed to the sink for
        // upload and storage.
        if (level >= LightLogger.minLevel && params != null) {
            try {
                threadName = Thread.currentThread().getName();
            } catch (Exception e) {
                params = null;
                e.printStackTrace();
            }
            if (params != null) {
                try {
                    // Every map-based LightLogger method sets Time, so this URL-encoded fallback
                    // applies only to maps from other callers.
                    if (!params.containsKey("Time")) {
                        this.date.setTime(System.currentTimeMillis());
                        params.put("Time", URLEncoder.encode(this.timeFormat.format(date), "UTF-8"));
                    }
                    params.put("Level", levelName(level));
                    params.put("Thread", threadName);
                    params.put("Code", String.valueOf(code));
                    params.put("Content", this.flattenNewlines(msg));

                    this.addHeaders(params, this.minLevel);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (params != null) {
                this.sink.writeMap(level, code, _msg, params);
            }
        }
    }

    @Override
    public void write(int level, String tag, String message) {
        tag = resolveTag(tag);
        message = formatMessage(level, tag, this.minLevel, message);

        // Messages over 4000 bytes in the default charset (UTF-8) are cut into pieces of at most
        // 4000 bytes, each cut moved back so it never splits a multi-byte character.
        byte[] bytes = message.getBytes();
        int length = bytes.length;
        if (length <= 4000) {
            this.emitLines(level, tag, message);
            return;
        }
        int count;
        // Example: a 9000-byte message goes out as 4000, 4000 and 1000 bytes when no cut lands
        // inside a character; if byte 4000 is a continuation byte, the first piece ends earlier
        // and the next one starts at that character's lead byte.
        for (int i = 0; i < length; i += count) {
            count = Math.min(length - i, 4000);
            while (count < length - i && (bytes[i + count] & 0xC0) == 0x80) {
                count--;
            }
            this.emitLines(level, tag, new String(bytes, i, count));
        }
    }

    /**
     * quitSafely lets messages already queued, such as pending file writes, finish before the
     * looper stops; the static fields are then cleared.
     */
    @Override
    public void release() {
        if (handler != null) {
            handler.removeCallbacks(null);
            handler = null;
        }
        if (handlerThread != null) {
            handlerThread.quitSafely();
            handlerThread = null;
        }
    }

    /**
     * Defaults are level 2, stackOffset 0 and an empty defaultTag.
     */
    public static class Builder {

        int level = 2;
        int stackOffset = 0;
        Date date;
        DateFormat timeFormat;
        String tag;
        String defaultTag = "";

        HandlerThread handlerThread;
        Handler handler;
        LogSink sink;

        private Builder() {
        }

        public Builder level(int level) {
            this.level = level;
            return this;
        }

        public Builder tag(String name) {
            this.tag = name;
            return this;
        }

        /**
         * With no sink set, starts a HandlerThread and a FileLogHandler on its looper. The handler
         * uses tag as the directory and 1048576 bytes (1 MiB) as the size at which a file rolls
         * over, and it is wrapped in a HandlerLogSink.
         */
        public FormattedLogWriter build() {
            if (date == null) {
                date = new Date();
            }
            if (timeFormat == null) {
                timeFormat = new SimpleDateFormat("yyyy.MM.dd--HH-mm-ss.SSS", Locale.CHINA);
            }
            if (this.sink == null) {
                this.handlerThread = new HandlerThread("VIULoggerThread");
                this.handlerThread.start();
                this.handler = new HandlerLogSink.FileLogHandler(this.handlerThread.getLooper(), tag, 1048576);
                this.sink = new HandlerLogSink(this.handler);
            }
            return new FormattedLogWriter(this);
        }

        public Builder stackOffset(int i) {
            this.stackOffset = i;
            return this;
        }
    }
}
