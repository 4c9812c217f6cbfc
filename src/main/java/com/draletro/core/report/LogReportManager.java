/*
 * Builds event reports as JSON from the shared DataCenter state and posts them to a push URL in
 * the background. report runs on the caller's thread, reads every field at that moment and queues
 * the finished string. A dedicated HandlerThread takes the queued strings one at a time, in order,
 * and sends each as an HTTP POST. getInstance gives one manager per process, and its sdk flow id
 * stays fixed for that manager.
 */
package com.draletro.core.report;

import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.BidiFormatter;
import android.text.TextDirectionHeuristic;
import android.text.TextDirectionHeuristics;
import android.text.TextUtils;
import android.view.View;

import com.draletro.core.datacenter.DataCenter;
import com.draletro.core.device.DeviceInfo;
import com.draletro.core.log.LightLogger;
import com.draletro.play.config.NetConfig2;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Push单例实现类,用户发送统计
 */
public class LogReportManager {

    private static String TAG = "LogReportManager";

    public static String reportTag = "ReportWater";
    /**
     * Random 10-character id made once in the constructor and sent with every report from this
     * manager.
     */
    private String sdkFlowId;
    public static final MediaType jsonMediaType = MediaType.parse("application/json; charset=utf-8");
    private String deviceModel;

    // 单例
    private static volatile LogReportManager instance;
    // 消息处理线程
    private ReportHandler handler;

    public LogReportManager(){
        this.sdkFlowId = DeviceInfo.randomString(10);
        this.deviceModel = (Build.BRAND + " " + Build.MODEL);
        // Reports queue on this looper thread, so the network calls stay off the caller's thread;
        // the thread is not quit here.
        HandlerThread handlerThread = new HandlerThread("AndroidWatc");
        handlerThread.start();
        this.handler = new ReportHandler(handlerThread.getLooper());
    }

    /**
     * Formats the zone's offset with pattern "ZZZZ", giving text such as "GMT+08:00". It then
     * wraps that text in direction marks for the default locale, so it reads correctly in
     * right-to-left layouts.
     */
    private String formatZone(TimeZone tz, boolean descriptive) {
        Date dateNow = new Date();
        SimpleDateFormat formatter = new SimpleDateFormat("ZZZZ");
        formatter.setTimeZone(tz);
        String dateString = formatter.format(dateNow);

        BidiFormatter formatterb = BidiFormatter.getInstance();
        Locale loc = Locale.getDefault();
        boolean isRtl = TextUtils.getLayoutDirectionFromLocale(loc) == View.LAYOUT_DIRECTION_RTL;
        TextDirectionHeuristic hu = isRtl ? TextDirectionHeuristics.RTL : TextDirectionHeuristics.LTR;
        dateString = formatterb.unicodeWrap(dateString, hu);
        return dateString;
    }
    /**
     * Builds local time as year-month-day hour:minute:second.millis plus the zone text; month gets
     * 1 added because Calendar counts months from 0.
     */
    private String formatTimestamp() {
        Calendar calendar =  Calendar.getInstance();
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        int month = calendar.get(Calendar.MONTH);
        int year = calendar.get(Calendar.YEAR);
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);
        int second = calendar.get(Calendar.SECOND);
        int millisecond = calendar.get(Calendar.MILLISECOND);
        TimeZone tz = Calendar.getInstance().getTimeZone();
        String t = formatZone(tz, true);

        String time = String.format("%4d-%02d-%02d %02d:%02d:%02d.%03d", year, month + 1, day, hour, minute, second, millisecond, "UTF-8");
        return time + " " +  t;
    }

    /**
     * 获取实例
     */
    public static LogReportManager getInstance() {
        // 双deck效验
        if (instance == null) {
            // The second null check under the class lock stops two threads that both saw null from
            // each creating a manager.
            synchronized (LogReportManager.class) {
                if (instance == null) {
                    instance = new LogReportManager();
                }
            }
        }
        return instance;
    }

    private long currentTime() {
        return System.currentTimeMillis();
    }

    /**
     * 发送信息
     */
    public void report(int code, String msg, final int appCode, String extraData) {
        // Zero or negative event codes are dropped before any work.
        if (code <= 0) {
            return;
        }

        JSONObject jj = new JSONObject();
        try {
            jj.put("date", formatTimestamp());
            jj.put("event", code);
            jj.put("appcode", appCode);
            // A null message leaves out "desc"; a null extraData removes "event_param", since
            // org.json's put with null deletes the key.
            if (msg != null) {
                jj.put("desc", msg);
            }
            jj.put("flow_id", getFlowId());
            jj.put("sdk_flow_id", sdkFlowId);
            jj.put("sdk_type", "Android");
            // Key names do not follow the getters: "game_id" takes uGameId, "ugid" takes gameId,
            // "user_id" takes GameInfo.uid and "uuid" takes AppInfo.userId.
            jj.put("game_id", getUGameId());
            jj.put("user_id", this.getUserId());
            jj.put("uuid", this.getUuid());
            jj.put("ugid", getGameId());
            jj.put("user_ip", this.getUserIp());
            jj.put("mac", this.getMacAddress());
            jj.put("sdk_version", this.getSdkVersion());
            jj.put("vmid", this.getVmId());
            jj.put("event_param", extraData);
            jj.put("timestamp", this.currentTime());
            jj.put("appid", this.getAppId());
            jj.put("bizid", this.getBizId());
            jj.put("model", this.deviceModel);
            jj.put("area_type", this.getAreaType());
            String lastParam = jj.toString();

            // A what of 1001 is the only kind ReportHandler acts on; the JSON text travels as obj.
            Message message = this.handler.obtainMessage(1001, lastParam);
            this.handler.sendMessage(message);
            LightLogger.logWithDepth(8, TAG, appCode, "LogReport," + lastParam);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * These getters read DataCenter on each call, so a report carries the state at report time, or
     * the default values after a reset.
     */
    int getGameId() {
        return DataCenter.getInstance().getGameInfo().gameId;
    }
    String getAppId() {
        return DataCenter.getInstance().getAppInfo().appId;
    }
    int getUGameId() {
        return DataCenter.getInstance().getGameInfo().uGameId;
    }
    int getAreaType() {
        return DataCenter.getInstance().getGameInfo().areaType;
    }
    String getBizId() {
        return DataCenter.getInstance().getAppInfo().bizId;
    }
    String getFlowId() {
        return DataCenter.getInstance().getGameInfo().flowId;
    }
    String getMacAddress() {
        return DataCenter.getInstance().getSdkInfo().mac;
    }
    String getUserId() {
        return DataCenter.getInstance().getGameInfo().uid;
    }
    String getUserIp() {
        return DataCenter.getInstance().getSdkInfo().ip;
    }
    String getUuid() {
        return DataCenter.getInstance().getAppInfo().userId;
    }
    String getSdkVersion() {
        return DataCenter.getInstance().getSdkInfo().version;
    }
    long getVmId() {
        return DataCenter.getInstance().getGameInfo().vmId;
    }


    /**
     * handler
     */
    static class ReportHandler extends Handler {

        ReportHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message message) {

            String body = (String) message.obj;
            String url;
            if (message.what == 1001) {
                // The URL is read for every message; if it is missing or empty, the report is
                // dropped, not kept for later.
                url = NetConfig2.getInstance().getPushUrl();
                if (url == null || url.length() <= 0) {
                    return;
                }
                if (body == null) {
                    return;
                }
                // A fresh client is built for each report with a 10-second read timeout; execute
                // blocks this thread, so later reports wait until this one ends.
                final OkHttpClient client = new OkHttpClient.Builder()
                        .readTimeout(10, TimeUnit.SECONDS)
                        .build();
                RequestBody requestBody = RequestBody.create(jsonMediaType, body);
                Request request = new Request.Builder().url(url).post(requestBody).build();
                Call call = client.newCall(request);

                try {
                    // The response is closed without reading its status or body; network errors
                    // are only logged, and there is no retry.
                    call.execute().close();
                } catch (Exception e) {
                    LightLogger.log(8, LogReportManager.TAG, "Report onError:" + e.toString());
                }
            }
        }
    }
}
