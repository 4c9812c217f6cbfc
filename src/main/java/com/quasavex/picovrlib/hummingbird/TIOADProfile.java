/*
 * Holds the OAD service and characteristic UUID strings and the intent action names, and tests
 * whether a GATT service is the OAD one.
 */
package com.quasavex.picovrlib.hummingbird;

import android.bluetooth.BluetoothGattService;

public class TIOADProfile {
	private static final String TAG = TIOADProfile.class.getSimpleName();
	
    private static final String oadService_UUID = "f000ffc0-0451-4000-b000-000000000000"; 
    private static final String oadImageNotify_UUID = "f000ffc1-0451-4000-b000-000000000000";
    private static final String oadBlockRequest_UUID = "f000ffc2-0451-4000-b000-000000000000";
    public static final String ACTION_PREPARE_FOR_OAD = "com.quasavex.wing.ble.ti.profiles.ACTION_PREPARE_FOR_OAD";
    public static final String ACTION_RESTORE_AFTER_OAD = "com.quasavex.wing.ble.ti.profiles.ACTION_RESTORE_AFTER_OAD";	
	
	/**
	 * Compares the UUID's string form, which UUID.toString renders in lowercase, against the
	 * lowercase constant; a null service throws NullPointerException.
	 */
	public static boolean isCorrectService(BluetoothGattService service) {
    	// Is this the OAD service?
    	return service.getUuid().toString().compareTo(oadService_UUID) == 0;
	}
}
