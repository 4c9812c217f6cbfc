/*
 * Listens for posted status-bar notifications and forwards them to Unity as JSON.
 * onNotificationPosted maps the posting package to an index, skips the messaging package, and
 * sends appName (resolved by getAppName), time, title and text. These go to the
 * appNotificationCallback method of the Unity object named by HomeKeyReceiver.unityObjectName.
 * toggleNotificationListenerService disables and then re-enables this service's component.
 */
package com.brilerel.vrlib;

import android.app.Notification;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;
import android.util.Log;

import com.unity3d.player.UnityPlayer;

import org.json.JSONException;
import org.json.JSONObject;

public class NotificationMonitorService extends NotificationListenerService {
	public static final String TAG = "NotificationMonitor";

	public static final String MMS = "com.android.mms";
	public static final String QQ = "com.tencent.mobileqq";
	public static final String WX = "com.tencent.mm";

	/**
	 * Returns the package's application label as a String, or null after printing the trace when
	 * the lookup throws, e.g. for a package that is not installed.
	 */
	public static synchronized String getAppName(Context context, String packageName){
		try {
			PackageManager packageManager = context.getPackageManager();
			PackageInfo packInfo = packageManager.getPackageInfo(packageName,0);
			return packageManager.getApplicationLabel(packInfo.applicationInfo)+"";
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Switching the component off and then on makes the system unbind and rebind this listener
	 * service.
	 */
	public static void toggleNotificationListenerService(Context context) {
		PackageManager packageManager = context.getPackageManager();

		packageManager.setComponentEnabledSetting(new ComponentName(context, NotificationMonitorService.class),
				PackageManager.COMPONENT_ENABLED_STATE_DISABLED, 1);

		packageManager.setComponentEnabledSetting(new ComponentName(context, NotificationMonitorService.class),
				PackageManager.COMPONENT_ENABLED_STATE_ENABLED, 1);
	}

	@Override
	public void onNotificationPosted(StatusBarNotification sbn) {
		Notification notification = sbn.getNotification();
		Bundle extras = notification.extras;
		String notificationPkg = sbn.getPackageName();
		int appIndex = -1;
		// The three known packages map to 0, 1 and 2; any other package keeps -1.
		switch (notificationPkg) {
			case MMS:
				appIndex = 0;
				break;
			case QQ:
				appIndex = 1;
				break;
			case WX:
				appIndex = 2;
				break;
		}

		// Only index 0 is filtered out, so indexes 1, 2 and -1 are all forwarded.
		if (appIndex != 0) {//短信 不需要提示
			long when = sbn.getNotification().when;
			CharSequence title = extras.getCharSequence(Notification.EXTRA_TITLE);
			CharSequence head = extras.getCharSequence(Notification.EXTRA_TEXT);
			String packageLabel = getAppName(this, notificationPkg);
			JSONObject msg = new JSONObject();
			// A put failure is printed, and the message is still sent with the fields set before
			// it.
			try {
				msg.put("appName", packageLabel);
				msg.put("time", when);
				msg.put("title", title);
				msg.put("text", head);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			UnityPlayer.UnitySendMessage(HomeKeyReceiver.unityObjectName, "appNotificationCallback", msg.toString());
			Log.d(TAG, "Notification: " + notificationPkg + "::" + packageLabel + "::" + when + "::" + title + "::" + head);
		}
	}

	/**
	 * Removals are ignored; only posted notifications reach Unity.
	 */
	@Override
	public void onNotificationRemoved(StatusBarNotification sbn) {
	}

	@Override
	public void onListenerConnected() {
		Log.d(TAG, "onListenerConnected");
	}
}
