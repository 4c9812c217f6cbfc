/*
 * Fans log calls out to registered LogTargets. Leveled calls take a tag stored per thread by
 * setTag, format the message, attach any throwable's stack trace and write to each enabled target;
 * dispatchMap passes a header map to every target. The target list is copy-on-write, so adding a
 * target never disturbs an iteration in progress.
 */
package com.draletro.core.logging.dispatch;

import java.util.LinkedHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class LogDispatcher implements LogApi {

    private CopyOnWriteArrayList<LogTarget> targets;

    /**
     * Each thread's tag is consumed by its next leveled call, so it applies to one message only;
     * setTag(null) leaves any pending tag in place.
     */
    private final ThreadLocal<String> pendingTag = new ThreadLocal();

    private synchronized void logInternal(int level, Throwable t, String message, Object... args) {
        String tag = tag();
        message = this.format(message, args);
        this.dispatch(level, tag, message, t);
    }

    private String tag() {
        String tag = pendingTag.get();
        if (tag != null) {
            pendingTag.remove();
            return tag;
        }
        return null;
    }

    public LogDispatcher() {
        this.targets = new CopyOnWriteArrayList();
    }

    public LogApi setTag(String tag) {
        if (tag != null) {
            pendingTag.set(tag);
        }
        return this;
    }

    /**
     * String.format runs only when arguments are given, so a message such as 50% with no arguments
     * passes through as is.
     */
    public String format(String message, Object... args) {
        if (args != null && !(args.length == 0)) {
            return String.format(message, args);
        } else {
            return message;
        }
    }

    public void clear() {
        this.targets.clear();
    }

    /**
     * No isEnabled check here, and every target receives the same map instance.
     */
    public synchronized void dispatchMap(int level, int code, String msg, LinkedHashMap<String, String> pmemap) {
        if (targets.size() > 0) {
            for (LogTarget target : this.targets) {
                target.writeMap(level, code, msg, pmemap);
            }
        }
    }

    public synchronized void dispatch(int level, String tag, String message, Throwable t) {
        // A throwable's stack trace is appended after " : ", or used alone when message is null;
        // an empty result becomes a fixed placeholder.
        if (t != null && message != null) {
            message += " : " + LogUtils.stackTraceToString(t);
        }
        if (t != null && message == null) {
            message = LogUtils.stackTraceToString(t);
        }
        if (LogUtils.isEmpty(message)) {
            message = "Empty/NULL log message";
        }
        if (targets.size() > 0) {
            for (LogTarget target : targets) {
                if (target.isEnabled(level, tag)) {
                    target.write(level, tag, message);
                }
            }
        }
    }

    public void addTarget(LogTarget target) {
        this.targets.add(target);
    }

    public void debug(Object object) {
        this.logInternal(3, null, LogUtils.stringify(object), new Object[0]);
    }

    public void error(Throwable t, String message, Object... args) {
        this.logInternal(6, t, message, args);
    }

    /**
     * Releases every target before emptying the list, so each writer can stop its background work.
     */
    public synchronized void release() {
        for (LogTarget target : targets) {
            target.release();
        }
        this.clear();
    }


    /**
     * Logged with no throwable, so info messages carry level 4 (Info).
     */
    public void info(String message, Object... args) {
        this.logInternal(4, null, message, args);
    }


    public void warn(String message, Object... args) {
        this.logInternal(5, null, message, args);
    }
}
