/*
 * Starts UnityPlayerNativeActivityPico and checks that a phone-state change and an activity result
 * are forwarded to Unity as object.method(json) messages logged under the Unity tag. The phone
 * callback goes to the object named in HomeKeyReceiver.unityObjectName. The payment result goes to
 * PicoPayment with the request code and the intent's extras in JSON.
 */
package com.unity3d.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.brilerel.vrlib.HomeKeyReceiver;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.Collections;
import java.util.List;

/** The headset SDK's native library is absent: robolectric.properties instruments QuasavexSDK (no-op natives). */
@RunWith(RobolectricTestRunner.class)
public class UnityPlayerNativeActivityPicoTest {

    @Test
    public void hostForwardsCallsAndPaymentResultToUnity() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The permission is granted before setup, so the activity already holds it when it starts.
        org.robolectric.Shadows.shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        // Static target for the phone callback, which must be set before the activity starts.
        HomeKeyReceiver.unityObjectName = "VRHome";
        Intent intent = new Intent(app, UnityPlayerNativeActivityPico.class);
        assertNotNull(app.getPackageManager().resolveActivity(intent, 0));
        UnityPlayerNativeActivityPico host = Robolectric.buildActivity(UnityPlayerNativeActivityPico.class, intent).setup().get();
        ShadowLog.clear(); // the phone listener reports the idle state on registration

        host.onPhoneStateChanged(1, "10086", Collections.singletonList("Ann"));
        host.onActivityResult(32973, Activity.RESULT_OK, new Intent().putExtra("error", "0"));

        List<ShadowLog.LogItem> sent = ShadowLog.getLogsForTag("Unity");
        assertEquals(2, sent.size());
        // The status is sent as the string "1", and the first name in the contact list fills
        // contactName.
        assertEquals("VRHome.phoneStateCallback({\"status\":\"1\",\"phoneNumber\":\"10086\",\"contactName\":\"Ann\"})", sent.get(0).msg);
        String pay = sent.get(1).msg;
        assertTrue(pay, pay.startsWith("PicoPayment.ActivityForResultCallback("));
        // The JSON argument is the text between the first '(' and the closing ')'.
        JSONObject json = new JSONObject(pay.substring(pay.indexOf('(') + 1, pay.length() - 1));
        assertEquals(32973, json.getInt("requestCode"));
        // The error extra comes through as given, next to requestCode.
        assertEquals("0", json.getString("error"));
    }
}
