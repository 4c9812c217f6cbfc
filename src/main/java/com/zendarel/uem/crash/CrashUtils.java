/*
 * Holds the agent's shared static state and helpers: setup stores the application context and
 * crash directory, init starts UemConfig, and toKey and encode turn a device id into an AES key
 * and encrypt text with it to Base64. All log output goes under one tag.
 */
package com.zendarel.uem.crash;

import android.app.Application;
import android.content.Context;
import android.util.Base64;
import android.util.Log;

import com.zendarel.uem.crash.a.CrashCache;

import java.io.File;
import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public final class CrashUtils {
    private static final String TAG = "UEM";
    /**
     * Public and mutable; null until setup, then the uem_crash folder under the app's files
     * directory.
     */
    public static File crashDir;
    /**
     * Package-wide context read by DeviceInfo; null until setup runs.
     */
    static Context appContext;

    private CrashUtils() {
    }

    public static void setup(Context context) {
        appContext = context.getApplicationContext();
        crashDir = new File(appContext.getFilesDir(), "uem_crash");
    }

    /** The agent's way in: UemConfig.init is reachable only from this package. */
    public static boolean init(Application application) {
        return UemConfig.init(application);
    }

    public static CrashCache getCrashStore(Context context) {
        return new CrashCache();
    }

    public static String readChannel(Application application) {
        return MetaDataReader.read(application, "CHANNEL");
    }

    /** AES-128 key (hex text) derived from the device id. */
    public static String toKey(String deviceId) {
        // Example: the MD5 digest is 16 bytes, giving 32 hex characters; the first 16 are kept,
        // and their 16 UTF-8 bytes form a 128-bit AES key. A null id throws inside the try, so the
        // result is null.
        try {
            byte[] md5 = MessageDigest.getInstance("MD5").digest(deviceId.getBytes("UTF-8"));
            StringBuilder hex = new StringBuilder();
            for (byte b : md5) hex.append(String.format("%02x", b));
            return hex.substring(0, 16);
        } catch (Exception e) {
            return null;
        }
    }

    /** AES/ECB/PKCS5 with the key, Base64; null without a key or on failure. */
    public static String encode(String value, String key) {
        // A null key, such as a failed toKey returns, gives null before any cipher work.
        if (value == null || key == null) return null;
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            // The key string's UTF-8 bytes are the raw key, so it must be 16, 24 or 32 bytes long;
            // toKey's 16 hex characters fit.
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key.getBytes("UTF-8"), "AES"));
            // NO_WRAP keeps the Base64 text on one line with no line breaks.
            return Base64.encodeToString(cipher.doFinal(value.getBytes("UTF-8")), Base64.NO_WRAP);
        } catch (Exception e) {
            logError("encode failed " + e);
            return null;
        }
    }

    public static void log(String msg) {
        Log.d(TAG, msg);
    }

    public static void logError(String msg) {
        Log.e(TAG, msg);
    }
}
