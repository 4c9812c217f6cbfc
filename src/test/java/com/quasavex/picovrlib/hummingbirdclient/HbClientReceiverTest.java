/*
 * Registers HbClientReceiver for the Unity object "Controller", sends two broadcasts and checks
 * the messages logged under the Unity tag, each written as object.method(argument).
 */
package com.quasavex.picovrlib.hummingbirdclient;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HbClientReceiverTest {

    @Test
    public void controllerBroadcastsReachTheUnityObject() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        HbClientReceiver.startReceiver(activity, "Controller");

        activity.sendBroadcast(new Intent(HbClientReceiver.ACTION_BLEPICO_CONNECTED));
        activity.sendBroadcast(new Intent(HbClientReceiver.ACION_BLE_DEVICE_INFO)
                .putExtra("DeviceMac", "AA:BB").putExtra("DeviceRssi", -40));
        // Broadcasts are queued, so idling the main looper delivers them before the receiver is
        // unregistered.
        ShadowLooper.idleMainLooper();
        HbClientReceiver.stopReceiver(activity);

        // The connect broadcast gives a connect state of 1.
        assertEquals("Controller.setHbControllerConnectState(1)", ShadowLog.getLogsForTag("Unity").get(0).msg);
        // The Mac and RSSI extras are joined with ':' into one argument, which gives AA:BB:-40.
        assertEquals("Controller.setHbControllerMac(AA:BB:-40)", ShadowLog.getLogsForTag("Unity").get(1).msg);
    }
}
