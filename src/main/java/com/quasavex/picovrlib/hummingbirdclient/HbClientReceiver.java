/*
 * Relays controller, service-binding and firmware-update broadcasts to a Unity GameObject as
 * UnitySendMessage calls. One static instance of this receiver is registered once by
 * startReceiver, which also records the GameObject name, and is removed by stopReceiver. onReceive
 * reads that shared name and sends a message only when it is non-empty. A second, independent
 * receiver of type OnBootReceiver is registered on the application context with its own flag and
 * filter.
 */
package com.quasavex.picovrlib.hummingbirdclient;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.Log;

import com.quasavex.hummingbirdsvc.OnBootReceiver;
import com.unity3d.player.UnityPlayer;

public class HbClientReceiver extends BroadcastReceiver {

	/**
	 * onReceive matches incoming actions against these exact strings, so a changed value must also
	 * change on the broadcasting side.
	 */
	public static final String ACION_BLE_DEVICE_INFO = "com.quasavex.wing.ble.lark2.broadcast.device.info";
	public static final String ACION_BLE_HBSERVICE_BINDED = "com.quasavex.wing.ble.broadcast.hbservice.binded";
	public static final String ACION_BLE_HBSERVICE_UNBINDED = "com.quasavex.wing.ble.broadcast.hbservice.unbinded";
	public static final String ACION_BLE_OTA_FAILED = "com.quasavex.wing.ble.updatefailed";
	public static final String ACION_BLE_OTA_SUCCESS = "com.quasavex.wing.ble.broadcast.ota.success";
	public static final String ACION_BLE_OTA_UPGRADE_PROGRES = "com.quasavex.wing.ble.broadcast.otaupgrade.progress";
	public static final String ACTION_BLEPICO_CONNECTED = "com.quasavex.wing.ble.picobroadcast.connected";
	public static final String ACTION_BLEPICO_DISCONNECTED = "com.quasavex.wing.ble.picobroadcast.disconnected";
	public static final String ACTION_BLE_TIMEOUT = "com.quasavex.wing.bluetooth.ble.broadcast.timeout";
	public static final String ACTION_HB_NOTIFY_AUTO_CONNECT_STATE = "com.quasavex.hummingbird.notifyAutoConnectState";
	public static final String ACTION_HUMMINGBIRD_CONTROLLER_DEVICE_DISCONNECT = "android.intent.pvrcon.disconnect";
	public static final String ACTION_HUMMINGBIRD_CONTROLLER_SERVICE_CREATED = "com.quasavex.hummingbird.service.picobroadcast.created";
	final static String TAG = "HbClientReceiver";
	/**
	 * A single shared instance lets stopReceiver unregister the same object that startReceiver
	 * registered.
	 */
	static HbClientReceiver receiver = new HbClientReceiver();
	/**
	 * Keeps the filter from being built and registered again until stopReceiver clears it.
	 */
	static boolean registeredReceiver = false;
	static Activity activity = null;
	/**
	 * Target GameObject for onReceive; while null or empty, every forwarding branch drops the
	 * event.
	 */
	static String unityObjectName = "";

	/**
	 * A repeated call while registered only replaces the target name. A null name leaves activity
	 * unchanged but still clears the target.
	 */
	public static void startReceiver(Activity mActivity, String unityObj_Name) {
		if (unityObj_Name == null) {
			Log.i("hbdebug", "startReceivernull");
		} else {
			activity = mActivity;
		}
		unityObjectName = unityObj_Name;

		if (registeredReceiver == false) {
			IntentFilter filter = new IntentFilter();
			filter.addAction(ACTION_BLE_TIMEOUT);
			filter.addAction(ACION_BLE_DEVICE_INFO);
			filter.addAction(ACTION_BLEPICO_CONNECTED);
			filter.addAction(ACTION_BLEPICO_DISCONNECTED);
			filter.addAction(ACION_BLE_HBSERVICE_BINDED);
			filter.addAction(ACION_BLE_HBSERVICE_UNBINDED);
			filter.addAction(ACION_BLE_OTA_UPGRADE_PROGRES);
			filter.addAction(ACION_BLE_OTA_FAILED);
			filter.addAction(ACION_BLE_OTA_SUCCESS);
			filter.addAction(ACTION_HB_NOTIFY_AUTO_CONNECT_STATE);
			filter.addAction(ACTION_HUMMINGBIRD_CONTROLLER_SERVICE_CREATED);
			filter.addAction(ACTION_HUMMINGBIRD_CONTROLLER_DEVICE_DISCONNECT);
			// Registered on this Activity rather than the application context, so it must be
			// unregistered through the same Activity.
			mActivity.registerReceiver(receiver, filter);
			registeredReceiver = true;
		}
	}

	public static void stopReceiver(Activity mActivity) {
		if (registeredReceiver) {
			// Clearing the name first makes any broadcast still in flight fall into the
			// non-forwarding branches.
			unityObjectName = null;
			mActivity.unregisterReceiver(receiver);
			registeredReceiver = false;
		}
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// Connection state is sent as a string code: "1" here, "0" on disconnect and "2" on
		// timeout.
		if (intent.getAction().equals(ACTION_BLEPICO_CONNECTED)) {
			if (unityObjectName != null && !unityObjectName.equals("")) {
				UnityPlayer.UnitySendMessage(unityObjectName,
						"setHbControllerConnectState", "1");
			} else {
				Log.d(TAG, "connect unityObjectName == null");
			}
		} else if (intent.getAction().equals(ACTION_BLEPICO_DISCONNECTED)) {
			if (unityObjectName != null && !unityObjectName.equals("")) {
				UnityPlayer.UnitySendMessage(unityObjectName,
						"setHbControllerConnectState", "0");
			} else {
				Log.d(TAG, "disconnect unityObjectName == null");
			}
		} else if (intent.getAction().equals(ACION_BLE_DEVICE_INFO)) {

			// The payload joins the MAC and RSSI with ':', so MAC M with RSSI -60 gives "M:-60". A
			// missing RSSI extra becomes 0, and a missing MAC becomes "null".
			String DeviceMac = intent.getStringExtra("DeviceMac");
			int rssi = intent.getIntExtra("DeviceRssi", 0);
			if (unityObjectName != null && !unityObjectName.equals("")) {
				UnityPlayer.UnitySendMessage(unityObjectName,
						"setHbControllerMac", DeviceMac + ":" + rssi);
			} else {
				Log.d(TAG, "DeviceMac unityObjectName == null");
			}
		} else if (intent.getAction().equals(ACION_BLE_HBSERVICE_BINDED)) {

			if (unityObjectName != null && !unityObjectName.equals("")) {
				UnityPlayer.UnitySendMessage(unityObjectName,
						"setHbServiceBindState", "1");
			} else {
				Log.d(TAG, "bindHB unityObjectName == null");
			}
		} else if (intent.getAction().equals(ACION_BLE_HBSERVICE_UNBINDED)) {

			if (unityObjectName != null && !unityObjectName.equals("")) {
				UnityPlayer.UnitySendMessage(unityObjectName,
						"setHbServiceBindState", "0");
			} else {
				Log.d(TAG, "unbindHB unityObjectName == null");
			}
		} else if (intent.getAction().equals(ACION_BLE_OTA_UPGRADE_PROGRES)) {
			// Progress is sent as its decimal string and defaults to 0 when the extra is absent,
			// so 42 becomes "42".
			int progress = intent.getIntExtra("progress", 0);
			if (unityObjectName != null && !unityObjectName.equals("")) {
				UnityPlayer.UnitySendMessage(unityObjectName,
						"setupdateProgress", progress + "");
			}
		} else if (intent.getAction().equals(ACION_BLE_OTA_SUCCESS)) {
			if (unityObjectName != null && !unityObjectName.equals("")) {
				UnityPlayer.UnitySendMessage(unityObjectName,
						"setupdateSuccess", "");
			}
		} else if (intent.getAction().equals(ACION_BLE_OTA_FAILED)) {
			if (unityObjectName != null && !unityObjectName.equals("")) {
				UnityPlayer.UnitySendMessage(unityObjectName,
						"setupdateFailed", "");
			}
		} else if (intent.getAction().equals(ACTION_HB_NOTIFY_AUTO_CONNECT_STATE)) {
			// This branch uses the object name carried in the intent, not unityObjectName, so it
			// reaches Unity even when startReceiver was never called. A missing state becomes -1.
			String objectName = intent.getStringExtra("UnityObjName");
			int autoConnectState = intent.getIntExtra("AutoConnectState", -1);
			Log.d(TAG, "Notify the autoConnectState to Unity : "
					+ autoConnectState);
			notifyUnityConnectState(objectName, autoConnectState);
		} else if (intent.getAction().equals(ACTION_BLE_TIMEOUT)) {
			if (unityObjectName != null && !unityObjectName.equals("")) {
				UnityPlayer.UnitySendMessage(unityObjectName,
						"setHbControllerConnectState", "2");
			}
		} else if (intent.getAction().equals(
				ACTION_HUMMINGBIRD_CONTROLLER_SERVICE_CREATED)) {
			// The service-created event is forwarded only when HbClientActivity's platform mode is
			// 0 and is ignored otherwise.
			if (HbClientActivity.platformTypeMode == 0) {
				if (unityObjectName != null && !unityObjectName.equals("")) {
					UnityPlayer.UnitySendMessage(unityObjectName,
							"callbackControllerServiceState", "1");
				}
			}
		} else if (intent.getAction().equals(
				ACTION_HUMMINGBIRD_CONTROLLER_DEVICE_DISCONNECT)) {
			Log.d(TAG, "android.intent.pvrcon.disconnect");
			// This action never messages Unity; it hands the disconnect to HbClientActivity.
			HbClientActivity.disconnectHbController();
		}

	}

	/**
	 * A null or empty name returns before any message is sent. Otherwise the state goes out as its
	 * decimal string, for example -1 becomes "-1".
	 */
	public void notifyUnityConnectState(String objectName, int connectState) {
		if (objectName == null || objectName.equals("")) {
			Log.w(TAG, "Invalid Unity object name.");
			return;
		}
		Log.w(TAG, "AutoConnectState = " + connectState);
		UnityPlayer.UnitySendMessage(objectName, "setHbAutoConnectState",
				Integer.toString(connectState));
	}

	/***********************receive onBoot ***********************************************/
	private static OnBootReceiver onBootrec = new OnBootReceiver();
	/**
	 * Guards the OnBootReceiver registration separately from registeredReceiver, so either
	 * receiver can run without the other.
	 */
	private static boolean hasOnBootReceiver = false;

	/**
	 * Registers through the application context, so the registration does not depend on the
	 * lifetime of the Context passed in.
	 */
	public static void startOnBootReceiver(Context mActivity) {
		if (!hasOnBootReceiver) {
			Log.d(TAG,
					"startOnBootReceiver "
							+ mActivity.getApplicationContext());
			IntentFilter filter = new IntentFilter();
			filter.addAction(ACION_BLE_DEVICE_INFO);
			filter.addAction(ACTION_BLEPICO_CONNECTED);
			filter.addAction(ACTION_BLEPICO_DISCONNECTED);
			// Besides the controller actions, this receiver also gets system Bluetooth adapter
			// on/off state changes.
			filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
			filter.addAction(ACION_BLE_DEVICE_INFO);
			mActivity.getApplicationContext().registerReceiver(
					onBootrec, filter);

			hasOnBootReceiver = true;
		}
	}

	public static void stopOnBootReceiver(Activity mActivity) {
		if (hasOnBootReceiver) {
			Log.d(TAG,
					"stopOnBootReceiver "
							+ mActivity.getApplicationContext());
			// Device scanning is stopped before the boot receiver is removed.
			HbClientActivity.scanHbDevice(false);
			mActivity.getApplicationContext().unregisterReceiver(
					onBootrec);
			hasOnBootReceiver = false;
		}
	}

}
