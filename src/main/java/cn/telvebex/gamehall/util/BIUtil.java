/*
 * Every save method ends in store, which appends one JSON line to bi_info.log in the app's files
 * directory. Event overloads fill an ExtraBean, set rese8 to the content, stamp the event type and
 * opTime, and store it as kind "event". Login and video logs are stored as "login" and "video".
 * store is synchronized, so lines written by this process's threads do not interleave. Write
 * errors are logged and the record is dropped.
 */
package cn.telvebex.gamehall.util;

import com.google.gson.Gson;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

import cn.telvebex.gamehall.model.bean.BI.BIInfo;
import cn.telvebex.gamehall.model.bean.BI.ExtraBean;
import cn.telvebex.gamehall.model.bean.BI.VideoInfoLogBean;

/**
 * Keeps the BI records (events, login and video logs) for the BI upload: each one is appended as
 * a line of JSON to files/bi_info.log, {"kind":…, "record":…}.
 */
public class BIUtil {
    static final String FILE = "bi_info.log";

    /**
     * A new formatter is made on each call because SimpleDateFormat is not thread-safe. The result
     * is 14 digits, a dot and three millisecond digits.
     */
    private static String opTime() {
        return new SimpleDateFormat("yyyyMMddHHmmss.SSS", Locale.CHINA).format(new Date());
    }

    private static synchronized void store(String kind, Object record) {
        Map<String, Object> line = new LinkedHashMap<>();
        line.put("kind", kind);
        line.put("record", record);
        // Opened in append mode, so earlier lines are kept, and the file is created when missing.
        try (FileOutputStream out = new FileOutputStream(new File(Utils.getContext().getFilesDir(), FILE), true)) {
            out.write((new Gson().toJson(line) + "\n").getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            L.e("BIUtil", "BI record lost: " + e.getMessage());
        }
    }

    public static void saveBIInfo(BIInfo info) {
        store("event", info);
    }

    /** An event whose description (rese8) is content, with the caller's extra values. */
    public static void saveBIInfo(String eventType, String content, ExtraBean extra) {
        // A null extra becomes a fresh bean. A caller's bean is changed in place, since its rese8
        // is overwritten.
        if (extra == null) extra = new ExtraBean();
        extra.rese8 = content;
        BIInfo info = new BIInfo();
        info.setEventType(eventType);
        info.setOpTime(opTime());
        info.setExtra(extra);
        saveBIInfo(info);
    }

    public static void saveBIInfo(String eventType, String content, String page, String index, String gameId,
                                  String reason, String definition, String pageName, String labelName, String network) {
        ExtraBean extra = new ExtraBean();
        extra.page = page;
        extra.index = index;
        extra.gameId = gameId;
        extra.reason = reason;
        extra.definition = definition;
        extra.pageName = pageName;
        extra.labelName = labelName;
        extra.network = network;
        saveBIInfo(eventType, content, extra);
    }

    public static void saveBIInfoType(String eventType, String content) {
        saveBIInfo(eventType, content, new ExtraBean());
    }

    /** loginType: "1" to foreground, "2" logged in, "3" to background; duration in seconds. */
    public static void uploadLoginInfoLog(String loginType, long duration) {
        // LinkedHashMap keeps the JSON keys in the order loginType, duration, opTime.
        Map<String, Object> record = new LinkedHashMap<>();
        record.put("loginType", loginType);
        record.put("duration", duration);
        record.put("opTime", opTime());
        store("login", record);
    }

    public static void uploadVideoInfoLog(VideoInfoLogBean bean) {
        store("video", bean);
    }
}
