/*
 * Forwards calls and SMS to one callback. A PhoneStateListener registered with the
 * TelephonyManager passes each call state with its number. A receiver for SMS_RECEIVED joins a
 * message's parts and passes it as JSON with phoneNumber, body, time and, when found, contactName.
 * Both paths look the number up in the contacts PhoneLookup table. The two sources are registered
 * and unregistered by separate calls, and nothing is delivered while no callback is set.
 */
package com.brilerel.vrlib;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.Telephony;
import android.telephony.PhoneStateListener;
import android.telephony.SmsMessage;
import android.telephony.TelephonyManager;
import android.util.Log;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Watches incoming calls and SMS and hands them to the listener, with the contact's name when the
 * number is in the contacts.
 */
public class SmsPhoneMonitor {
    private static final String TAG = "SmsPhoneMonitor";

    public interface onSmsPhoneStateCallback {
        /** isPhoneCalling: TelephonyManager.CALL_STATE_*; names: contacts with that number. */
        void onPhoneStateChanged(int isPhoneCalling, String phoneNumber, List<String> names);

        void onSmsReceived(JSONObject sms);
    }

    private final Context context;
    private onSmsPhoneStateCallback listener;

    private final PhoneStateListener phoneStateListener = new PhoneStateListener() {
        @Override
        public void onCallStateChanged(int state, String phoneNumber) {
            if (listener != null) {
                // Names are looked up on every state change, including idle, where an empty number
                // gives an empty list.
                listener.onPhoneStateChanged(state, phoneNumber, contactNames(phoneNumber));
            }
        }
    };

    private final BroadcastReceiver smsReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context c, Intent intent) {
            if (listener == null) return;
            // A long SMS arrives as several parts in one broadcast; their bodies are joined in
            // order, and the sender and time come from the first part.
            SmsMessage[] messages = Telephony.Sms.Intents.getMessagesFromIntent(intent);
            if (messages == null || messages.length == 0) return;
            StringBuilder body = new StringBuilder();
            for (SmsMessage m : messages) body.append(m.getMessageBody());
            String number = messages[0].getOriginatingAddress();
            JSONObject sms = new JSONObject();
            // A JSON error is logged, and the object is still delivered with the fields set so
            // far.
            try {
                sms.put("phoneNumber", number);
                sms.put("body", body.toString());
                sms.put("time", messages[0].getTimestampMillis());
                List<String> names = contactNames(number);
                // Only the first matching contact name is sent.
                if (names.size() > 0) sms.put("contactName", names.get(0));
            } catch (Exception e) {
                Log.e(TAG, "sms " + e);
            }
            listener.onSmsReceived(sms);
        }
    };

    public SmsPhoneMonitor(Context context) {
        this.context = context;
    }

    public void setMonitorListener(onSmsPhoneStateCallback listener) {
        this.listener = listener;
    }

    public void registeSmsPhoneReceiver() {
        context.registerReceiver(smsReceiver, new IntentFilter(Telephony.Sms.Intents.SMS_RECEIVED_ACTION));
    }

    public void unregisteSmsPhoneReceiver() {
        // Unregistering a receiver that is not registered throws IllegalArgumentException; logging
        // it here lets this be called more than once.
        try {
            context.unregisterReceiver(smsReceiver);
        } catch (IllegalArgumentException e) {
            Log.w(TAG, "sms receiver not registered");
        }
    }

    public void registePhoneStateListener() {
        telephony().listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
    }

    public void unRegistePhoneStateListener() {
        // LISTEN_NONE stops all callbacks to this listener.
        telephony().listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
    }

    private TelephonyManager telephony() {
        return (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    }

    private List<String> contactNames(String number) {
        List<String> names = new ArrayList<>();
        // A null or empty number gives an empty list without a query.
        if (number == null || number.isEmpty()) return names;
        // The number is URL-encoded because PhoneLookup reads it as the last path segment of the
        // filter URI.
        Uri uri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(number));
        // try-with-resources closes the cursor; a failed query is logged and returns the names
        // read so far.
        try (Cursor cursor = context.getContentResolver().query(uri,
                new String[]{ContactsContract.PhoneLookup.DISPLAY_NAME}, null, null, null)) {
            while (cursor != null && cursor.moveToNext()) names.add(cursor.getString(0));
        } catch (Exception e) {
            Log.w(TAG, "contacts not readable: " + e);
        }
        return names;
    }
}
