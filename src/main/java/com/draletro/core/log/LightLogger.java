/*
 * Static logging facade that stamps a shared header map with app, session, network and device
 * fields plus time, tag and a visibility flag, then hands it to a LogDispatcher. init must run
 * before anything is written: it prunes the log directory by age and size, registers a
 * FormattedLogWriter whose handler thread writes files under that directory, and installs
 * LogBridge so native log lines flow back in. The map-based calls are synchronized and all reuse
 * the one header map. shutdown releases the writer and the bridge so that init can run again.
 */
package com.draletro.core.log;

import android.os.Environment;

import com.draletro.core.datacenter.DataCenter;
import com.draletro.core.device.DeviceInfo;
import com.draletro.core.logging.dispatch.FormattedLogWriter;
import com.draletro.core.logging.dispatch.LogDispatcher;
import com.draletro.core.logging.dispatch.WriterTargetAdapter;
import com.draletro.play.utils.FileUtils2;
import com.draletro.play.utils.NetworkUtils2;

import java.io.File;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Locale;

public final class LightLogger {

    static LogBridge bridge;
    private static LogDispatcher dispatcher = new LogDispatcher();
    private static DateFormat dayFormat = null;
    private static Date today = null;
    /**
     * Running size of the log directory as measured by FileUtils2 in mode 2; init sets it and both
     * prune helpers subtract each file they delete.
     */
    private static double totalSize;

    private static boolean initialized = false;

    /**
     * Set once buildHeaders fills the map; refreshHeaders, init and shutdown clear it so the app,
     * device and session values are read again.
     */
    private static boolean headersBuilt = false;

    /**
     * Shared by every map-based call and changed by the writer downstream (ShowFlag removed;
     * Level, Content and caller fields added), so keys from one call stay until the next call
     * overwrites them. The third constructor argument makes the map access-ordered: every put or
     * get moves that key to the end of the iteration order.
     */
    private static LinkedHashMap headers = new LinkedHashMap(12, 0.75f, true);

    /**
     * Checked by FormattedLogWriter.writeMap and again by the file handler; 5 is the Warn level,
     * so Trace, Debug and Info records are neither uploaded nor stored.
     */
    public static int minLevel = 5;

    /**
     * Enables logcat output in HandlerLogSink.write and is copied into each record's ShowFlag.
     */
    public static boolean showLog = false;

    /**
     * Fills the map only after init and only once per cleared build flag; before init the
     * dispatcher has no targets, so nothing is written anyway.
     */
    static void buildHeaders() {
        if (!headersBuilt && initialized) {
            headersBuilt = true;
            // Clearing first drops the writer-added keys left over from earlier calls.
            headers.clear();
            headers.put("UID", DataCenter.getInstance().getAppInfo().userId);
            headers.put("FLOWID", DataCenter.getInstance().getGameInfo().flowId);
            headers.put("UIP", DataCenter.getInstance().getSdkInfo().ip);
            headers.put("UMAC", DataCenter.getInstance().getSdkInfo().mac);
            headers.put("UAPP", DataCenter.getInstance().getAppInfo().appId);
            headers.put("Version", DataCenter.getInstance().getSdkInfo().version);
            headers.put("NetType", NetworkUtils2.getNetworkName(DataCenter.getInstance().getAppInfo().context));
            headers.put("Product", DeviceInfo.getProduct());
            headers.put("PModel", DeviceInfo.getModel());
            headers.put("SVersion", DeviceInfo.getSdkVersion() + "");
            headers.put("Display", DeviceInfo.getDisplay());
            headers.put("UGID", String.format("%d", DataCenter.getInstance().getGameInfo().gameId));
        }
    }

    /**
     * depth is passed in dispatchMap's code slot, so FormattedLogWriter records it as the Code
     * field rather than using it to choose a stack frame.
     */
    public static synchronized void logWithDepth(int level, String tag, int depth, String msg) {
        buildHeaders();
        addTimeHeader(headers);
        headers.put("Tag", tag);
        headers.put("ShowFlag", showLog ? "1" : "0");
        dispatcher.dispatchMap(level, depth, msg, headers);
    }

    /**
     * Not synchronized itself, but it delegates to logWithDepth, which is; code reaches the
     * record's Code field.
     */
    public static void logWithCode(int level, String tag, int code, String msg) {
        logWithDepth(level, tag, code, msg);
    }

    /**
     * Entry used by LogBridge for native lines: code 0, and ShowFlag follows showLog.
     */
    public static synchronized void log(int level, String tag, String msg) {
        buildHeaders();
        addTimeHeader(headers);
        headers.put("Tag", tag);
        headers.put("ShowFlag", showLog ? "1" : "0");
        dispatcher.dispatchMap(level, 0, msg, headers);
    }

    /**
     * Uses the dispatcher's plain write path, not the header map: the tag is stored for this
     * thread and consumed by the next call, and the line reaches logcat only when showLog is set
     * and never reaches the log file.
     */
    public static void debug(String tag, String msg) {
        dispatcher.setTag(tag);
        dispatcher.debug(msg);
    }

    private static void addTimeHeader(LinkedHashMap map) {
        // Calendar.MONTH is zero-based, hence month + 1, so month value 0 prints as 01; the other
        // fields are zero-padded, so 9 h 7 min 3 s 45 ms prints as 09:07:03.045.
        Calendar cal = Calendar.getInstance();
        int date = cal.get(Calendar.DATE);
        int month = cal.get(Calendar.MONTH);
        int year = cal.get(Calendar.YEAR);
        int hour = cal.get(Calendar.HOUR_OF_DAY);
        int minute = cal.get(Calendar.MINUTE);
        int second = cal.get(Calendar.SECOND);
        int millisecond = cal.get(Calendar.MILLISECOND);
        String time = String.format("%4d-%02d-%02d %02d:%02d:%02d.%03d",
                year, month + 1, date, hour, minute, second, millisecond, "UTF-8");
        map.put("Time", time);
    }

    /**
     * Deletes non-gsclient files oldest first. A .log file is removed only while totalSize is
     * above 5 * 1024, and only if it has an underscore and a non-negative index between the first
     * underscore and the last dot (D_3.log gives 3); its size is subtracted first. Files not
     * ending in .log are deleted without changing totalSize.
     */
    private static boolean trimLogDir(String dirPath) {
        File[] files = null;
        if (dirPath != null && !dirPath.isEmpty()) {
            File file = new File(dirPath);
            files = file.listFiles();
        }

        // Ascending lastModified order, so the loop reaches the oldest files first.
        Arrays.sort(files, new Comparator<File>() {
            @Override
            public boolean equals(Object other) {
                return true;
            }

            @Override
            public int compare(File f1, File f2) {
                long diff = f1.lastModified() - f2.lastModified();
                if (diff > 0) {
                    return 1;
                } else if (diff == 0) {
                    return 0;
                } else {
                    return -1;
                }
            }
        });

        if ((files != null)) {
            for (File f : files) {
                String fn = f.getName();
                if (fn.contains("gsclient")) {
                    continue;
                }
                if (fn.endsWith(".log")) {
                    if (fn.indexOf("_") < 0) {
                        continue;
                    }
                    String idxstr = fn.substring(fn.indexOf("_") + 1, fn.lastIndexOf(".")).toString();
                    int fileIdx = Integer.parseInt(idxstr);
                    if (fileIdx < 0 || !(totalSize > 5 * 1024)) {
                        continue;
                    }
                    double fileSize = 0;
                    try {
                        fileSize = FileUtils2.getFileSize(f, 2);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    totalSize -= fileSize;
                }
                f.delete();
            }
        }
        return false;
    }

    /**
     * Deletes .log files whose name begins with a yyyy.MM.dd day (the pattern FileLogHandler uses
     * for file names) dated at least expiredDay whole days before the cached today, as long as
     * totalSize stays above 5 * 1024. Other files that are not gsclient files are deleted
     * outright.
     */
    private static boolean removeExpiredLogs(String dirPath, int expiredDay) {
        File[] files = null;
        if (dirPath != null && !dirPath.isEmpty()) {
            File file = new File(dirPath);
            files = file.listFiles();
        }

        if ((files != null)) {
            if (today == null) {
                today = new Date();
            }
            if (dayFormat == null) {
                dayFormat = new SimpleDateFormat("yyyy.MM.dd", Locale.CHINA);
            }
            for (File f : files) {
                String fn = f.getName();
                if (fn.contains("gsclient")) {
                    continue;
                }
                if (fn.endsWith(".log")) {
                    if (fn.indexOf("_") < 0) {
                        continue;
                    }
                    String dayStr = fn.substring(0, fn.indexOf("_")).toString();
                    Date d = null;
                    try {
                        d = dayFormat.parse(dayStr);
                        long diff = today.getTime() - d.getTime();
                        // Integer division truncates, so a file dated 7 days and 20 hours earlier
                        // counts as 7 days.
                        long days = diff / (1000 * 60 * 60 * 24);
                        if (days >= expiredDay && totalSize > 5 * 1024) {
                            // 500 is the amount subtracted if FileUtils2 throws.
                            double fileSize = 500;
                            try {
                                fileSize = FileUtils2.getFileSize(f, 2);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            totalSize -= fileSize;
                            f.delete();
                        }
                    } catch (ParseException e) {
                        e.printStackTrace();
                        // A day prefix that does not parse stops the scan, and the remaining files
                        // are left alone for this pass.
                        break;
                    }
                } else {
                    f.delete();
                }
            }
        }
        return false;
    }

    /**
     * Rebuilds the map immediately, for use after app, game or network info changes.
     */
    public static synchronized void refreshHeaders() {
        headersBuilt = false;
        buildHeaders();
    }

    /**
     * Forces ShowFlag to 1 so the writer sends the line to the sink's console path; HandlerLogSink
     * still prints it only when showLog is true.
     */
    public static synchronized void logVisible(int level, String tag, String msg) {
        buildHeaders();
        addTimeHeader(headers);
        headers.put("Tag", tag);
        headers.put("ShowFlag", "1");
        dispatcher.dispatchMap(level, 0, msg, headers);
    }

    /**
     * Does work only on the first call until shutdown resets the flag. A null or empty path falls
     * back to sdcard/lplogs under external storage.
     */
    public static void init(String path) {
        if (initialized == true) {
            return;
        }
        initialized = true;
        headersBuilt = false;
        String deploy_path = null;

        if (path != null && !path.isEmpty()) {
            deploy_path = path;
        } else {
            deploy_path = Environment.getExternalStorageDirectory().getAbsolutePath()
                    + File.separatorChar + "sdcard/lplogs";
        }
        // Shrink the log directory: first drop logs of older days, then the oldest files.
        int deleteLevel = 7;
        totalSize = FileUtils2.getPathSize(deploy_path, 2, "gsclient");
        int force = 0;
        // Each pass lowers the age threshold by one day, from 6 down to 1. The loop ends when the
        // size falls to 10 * 1024, after 100 passes, or when removeExpiredLogs returns false.
        while (totalSize > 10 * 1024 && deleteLevel > 1) {
            --deleteLevel;
            force++;
            if (force > 100) {
                break;
            }
            if (!removeExpiredLogs(deploy_path, deleteLevel)) {
                break;
            }
        }

        force = 0;
        // Next comes the oldest-first trim toward 5 * 1024, limited to 1000 passes and by
        // trimLogDir's return value.
        while (totalSize > 5 * 1024) {
            force++;
            if (force > 1000) {
                break;
            }
            if (!trimLogDir(deploy_path)) {
                break;
            }
        }

        // level(1) becomes the writer's minLevel, which it uses as a stack depth, so lines name
        // the frame one past the LightLogger method. The directory goes in through tag(): build()
        // gives it to FileLogHandler as the log folder, and defaultTag stays empty.
        FormattedLogWriter fileWriter = FormattedLogWriter.builder()
                .level(1)
                .stackOffset(1)
                .tag(deploy_path)
                .build();
        dispatcher.addTarget(new WriterTargetAdapter(fileWriter));

        // Installed last, so bridged native lines find the file target already registered.
        bridge = new LogBridge();
        bridge.install();
    }

    public static void info(String tag, String msg) {
        dispatcher.setTag(tag);
        dispatcher.info(msg);
    }

    /**
     * Releasing the dispatcher stops the writer's handler thread and empties the target list, and
     * a later init registers a fresh writer.
     */
    public static void shutdown() {
        initialized = false;
        headersBuilt = false;
        dispatcher.release();
        if (bridge != null) {
            bridge.uninstall();
            bridge = null;
        }
    }

    public static void warn(String tag, String msg) {
        dispatcher.setTag(tag);
        dispatcher.warn(msg);
    }
}
