/*
 * Sends JSON log records by HTTP POST from a background thread. A lazily created singleton holds
 * the user, game and SDK fields. log builds a record from those fields, a millisecond timestamp
 * and a formatted local date, then queues it to a handler on its own HandlerThread, which posts it
 * to the report URL. The constructor reads that URL from a system property and keeps it in a
 * static field so the handler can reach it.
 */
package com.ralmevex.lightvr.common;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.BidiFormatter;
import android.text.TextDirectionHeuristic;
import android.text.TextDirectionHeuristics;
import android.text.TextUtils;
import android.view.View;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

public class ReportLogger {
	private static volatile ReportLogger instance;
	private String userId = "0";
	private String gameId = "0";
	private String sdkType = "android";
	private String sdkVersion = com.ralmevex.lightvr.common.sdk.SdkInfo.VERSION;
	private SendHandler handler;
	/**
	 * Static so that the static nested SendHandler can read it; each constructor call overwrites
	 * it.
	 */
	private static String reportUrl;

	static class SendHandler extends Handler {
		SendHandler(Looper looper) {
			super(looper);
		}

		@Override
		public void handleMessage(Message msg) {
			String strReportData = (String) msg.obj;
			// Only messages with code 1001 are posted, and only when the URL is non-empty and the
			// payload is non-null; any other message is dropped silently.
			if (msg.what == 1001 && reportUrl != null
					&& reportUrl.length() > 0 && strReportData != null) {
				try {
					ReportLogger.post(reportUrl, strReportData);
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
		}
	}

	public ReportLogger() {
		reportUrl = System.getProperty("lightvr.report.url", "http://report.example/v1/logger?name=lightVRA-sdk");
		// The handler is bound to this thread's looper, so the network work in handleMessage runs
		// off the caller's thread.
		HandlerThread h1 = new HandlerThread("AndroidWatc");
		h1.start();
		handler = new SendHandler(h1.getLooper());
	}

	public static ReportLogger getInstance() {
		// The volatile field and the second null check inside the lock mean that concurrent first
		// callers build only one instance.
		if (instance == null) {
			synchronized (ReportLogger.class) {
				if (instance == null) {
					instance = new ReportLogger();
				}
			}
		}
		return instance;
	}

	public void setSdkType(String sdkType) {
		this.sdkType = sdkType;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public void setGameId(String gameId) {
		this.gameId = gameId;
	}
	
	public void log(int type,String desc){
		formatDate();
		now();
		JSONObject json = new JSONObject();
		try {
			json.put("sdk_type", sdkType);
			json.put("game_id", gameId);
			json.put("user_id", userId);
			json.put("sdk_version", sdkVersion);
			json.put("timestamp", now());
			json.put("date", formatDate());
			if(desc!=null)
				json.put("desc", desc);
			// The JSON text is followed by "\n\r" before it is queued.
			String strData = json.toString() + "\n\r";
			// obtainMessage sets what to 1001 and obj to the record, which are the two fields
			// handleMessage checks.
			Message msg = handler.obtainMessage(1001, strData);
			handler.sendMessage(msg);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	private String formatDate() {
		Calendar cal = Calendar.getInstance();

		int day = cal.get(Calendar.DAY_OF_MONTH);
		int month = cal.get(Calendar.MONTH);
		int year = cal.get(Calendar.YEAR);
		int hour = cal.get(Calendar.HOUR_OF_DAY);
		int minute = cal.get(Calendar.MINUTE);
		int second = cal.get(Calendar.SECOND);
		int ms = cal.get(Calendar.MILLISECOND);

		String shortTZDisplayName = formatTimeZone(Calendar.getInstance().getTimeZone(), true);

		// Calendar.MONTH counts from zero, so one is added. For example, March is 2 and prints as
		// 03, giving a string like 2024-03-07 09:05:03.042.
		String displayString = String.format("%4d-%02d-%02d %02d:%02d:%02d.%03d",year,month+1,day,hour,minute,second,ms,"UTF-8");

		return displayString + " " + shortTZDisplayName;
	}

	private String formatTimeZone(TimeZone tz, boolean daylightTime) {
		Date nowDate = new Date();
		// The pattern "ZZZZ" formats the zone as an offset from GMT for the current instant.
		SimpleDateFormat sdf = new SimpleDateFormat("ZZZZ");
		sdf.setTimeZone(tz);
		String shortTZDisplayName = sdf.format(nowDate);
		BidiFormatter bf = BidiFormatter.getInstance();
		boolean isRTL = (TextUtils.getLayoutDirectionFromLocale(Locale
				.getDefault()) == View.LAYOUT_DIRECTION_RTL) ? true : false;
		TextDirectionHeuristic heuristic = (isRTL) ? TextDirectionHeuristics.RTL
				: TextDirectionHeuristics.LTR;
		// Wraps the zone text for the default locale's direction, so it is not reordered when the
		// log text is shown in a right-to-left locale.
		String ret = bf.unicodeWrap(shortTZDisplayName, heuristic);
		return ret;

	}

	private long now() {
		return System.currentTimeMillis();
	}

	/**
	 * The second argument is the request body, and its UTF-8 bytes are written unchanged.
	 */
	public static void post(String httpsUrl, String filename) {
		HttpURLConnection connection = null;
		try {

			URL url = new URL(httpsUrl);
			connection = (HttpURLConnection) url
					.openConnection();

			connection.setDoOutput(true);
			connection.setDoInput(true);
			connection.setRequestMethod("POST");
			connection.setUseCaches(false);
			connection.setInstanceFollowRedirects(true);

			connection.connect();

			DataOutputStream out = new DataOutputStream(
					connection.getOutputStream());
			out.write(filename.getBytes("UTF-8"));
			out.flush();
			out.close();

			// Reading the response completes the exchange, and each line of the response is
			// printed to standard output.
			BufferedReader reader = new BufferedReader(new InputStreamReader(
					connection.getInputStream()));
			String line = null;
			while ((line = reader.readLine()) != null) {
				System.out.println(line);
			}
			reader.close();

		} catch (Exception e) {
		} finally {
			if (connection != null) {
				connection.disconnect();
			}
		}
	}
}
