/*
 * Installs one process-wide default uncaught-exception handler that writes the crash time, thread
 * name, channel and stack trace as a JSON record into the crash store under that time, then passes
 * the exception on to the handler it replaced.
 */
package com.zendarel.uem.crash;

import android.content.Context;
import android.util.Log;

import org.json.JSONObject;

/**
 * Stores an uncaught exception as a crash record for the next upload, then hands it on.
 */
public final class CrashHandler implements Thread.UncaughtExceptionHandler {
    private static final CrashHandler INSTANCE = new CrashHandler();
    private Context context;
    private Thread.UncaughtExceptionHandler previous;

    public static CrashHandler getInstance() {
        return INSTANCE;
    }

    public void register(Context context) {
        this.context = context.getApplicationContext();
        Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
        // Skipping when already installed keeps a second register from saving this handler as
        // previous, which would make uncaughtException call itself forever.
        if (current != this) {
            previous = current;
            Thread.setDefaultUncaughtExceptionHandler(this);
        }
    }

    @Override
    public void uncaughtException(Thread thread, Throwable e) {
        long time = System.currentTimeMillis();
        try {
            JSONObject record = new JSONObject();
            record.put("time", time);
            record.put("thread", thread.getName());
            record.put("channel", UemConfig.getInstance().getChannel());
            record.put("stack", Log.getStackTraceString(e));
            CrashUtils.getCrashStore(context).saveCrashData(time, record);
        } catch (Exception ex) {
            CrashUtils.logError("record crash failed " + ex);
        }
        // With no earlier handler, nothing runs after the record is saved.
        if (previous != null) {
            previous.uncaughtException(thread, e);
        }
    }
}
