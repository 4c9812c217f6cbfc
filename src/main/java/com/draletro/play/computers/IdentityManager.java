/*
 * Returns the same id on every call once an id has been stored. The first call generates a random
 * id and saves it under a fixed preferences file and key.
 */
package com.draletro.play.computers;

import android.content.Context;
import android.content.SharedPreferences;

import java.security.SecureRandom;

/**
 * This install's device id: 16 hex digits, made once and kept in the app's preferences.
 */
public class IdentityManager {
    private static final String PREFS = "lightplay_identity";
    private static final String KEY = "device_id";

    private final Context context;

    public IdentityManager(Context context) {
        this.context = context;
    }

    /**
     * Synchronized so that two threads sharing this instance cannot each generate and store a
     * different id.
     */
    public synchronized String getDeviceId() {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String id = prefs.getString(KEY, null);
        if (id == null) {
            // %016x pads to 16 digits and prints negative longs as unsigned hex, so 255 gives
            // "00000000000000ff".
            id = String.format("%016x", new SecureRandom().nextLong());
            prefs.edit().putString(KEY, id).apply();
        }
        return id;
    }
}
