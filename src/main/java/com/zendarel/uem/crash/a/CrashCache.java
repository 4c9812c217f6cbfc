/*
 * Stores one JSON crash record per file named "<time>.crash" in the directory taken from
 * CrashUtils by init, which must run before any other call. loadCrashData joins every stored
 * record into one payload and reports the newest time. After the server accepts them,
 * deleteCrashData removes records up to that time. All access locks on the class, so static and
 * instance methods never interleave.
 */
package com.zendarel.uem.crash.a;

import android.content.Context;

import com.zendarel.uem.crash.CrashUtils;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FileInputStream;
import java.io.ByteArrayOutputStream;

/**
 * Crash records kept until the server takes them: one file per crash, named by its time.
 */
public final class CrashCache {
    private static final String SUFFIX = ".crash";
    /**
     * Null until init runs, and every method reads it.
     */
    private static File dir;

    public static synchronized void init() {
        dir = CrashUtils.crashDir;
        dir.mkdirs();
    }

    /** {payload, time of the newest record}; the payload is "{}" when nothing is stored. */
    public static synchronized String[] loadCrashData(Context context) {
        JSONObject payload = new JSONObject();
        long newest = 0;
        try {
            JSONArray list = new JSONArray();
            File[] files = dir.listFiles();
            if (files != null) {
                for (File f : files) {
                    long time = timeOf(f);
                    // Files not named "<number>.crash" are not records and are skipped.
                    if (time < 0) continue;
                    list.put(new JSONObject(read(f)));
                    newest = Math.max(newest, time);
                }
            }
            // With no records the key is left out, so the payload is "{}".
            if (list.length() > 0) payload.put("crashes", list);
        } catch (Exception e) {
            CrashUtils.logError("read crash data failed " + e);
        }
        // Example: files 1000.crash and 2000.crash give {"crashes":[...]} and "2000"; with no
        // records the time is "".
        return new String[]{payload.toString(), newest > 0 ? String.valueOf(newest) : ""};
    }

    /**
     * Locks on the class rather than the instance, so saves share one lock with the static load
     * and with deletes.
     */
    public void saveCrashData(long time, JSONObject record) {
        synchronized (CrashCache.class) {
            // A second record with the same time overwrites the first.
            try (FileOutputStream out = new FileOutputStream(new File(dir, time + SUFFIX))) {
                out.write(record.toString().getBytes("UTF-8"));
            } catch (Exception e) {
                CrashUtils.logError("save crash data failed " + e);
            }
        }
    }

    /** Removes the records made up to the given time. */
    public void deleteCrashData(long time) {
        synchronized (CrashCache.class) {
            File[] files = dir.listFiles();
            if (files == null) return;
            for (File f : files) {
                long t = timeOf(f);
                // Records newer than the given time stay, so a crash saved while an upload was in
                // flight survives the delete.
                if (t >= 0 && t <= time) f.delete();
            }
        }
    }

    /**
     * "123.crash" gives 123; "x.crash" or "123.txt" gives -1.
     */
    private static long timeOf(File f) {
        String name = f.getName();
        if (!name.endsWith(SUFFIX)) return -1;
        try {
            return Long.parseLong(name.substring(0, name.length() - SUFFIX.length()));
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    private static String read(File f) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int n;
        try (FileInputStream in = new FileInputStream(f)) {
            while ((n = in.read(buf)) > 0) out.write(buf, 0, n);
        }
        return out.toString("UTF-8");
    }
}
