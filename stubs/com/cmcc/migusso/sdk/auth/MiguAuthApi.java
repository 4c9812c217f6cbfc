// Stand-in for the Migu SSO SDK's auth API: a sign-in service that can't be had here.
// It sends no SMS; it accepts a 6-digit code for a phone number, hands out a token for it and
// remembers that token for the cached-token call, answering on the main thread with the SDK's
// result codes (102000 = success).
package com.cmcc.migusso.sdk.auth;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class MiguAuthApi {
    static final int SUCCESS = 102000;
    static final int FAILED = 102101;
    private static final Map<String, String> TOKENS = new HashMap<>();
    private final Handler handler = new Handler(Looper.getMainLooper());

    MiguAuthApi(Context context) {
    }

    public void getSmsCode(String appId, String appKey, String phone, String type, TokenListener listener) {
        answer(listener, phone != null && phone.matches("\\d{11}") ? SUCCESS : FAILED, null);
    }

    public void getAccessTokenByCondition(String appId, String appKey, int type, String phone, String sms, TokenListener listener) {
        if (phone == null || sms == null || !sms.matches("\\d{6}")) {
            answer(listener, FAILED, null);
            return;
        }
        String token = UUID.randomUUID().toString().replace("-", "");
        synchronized (TOKENS) {
            TOKENS.put(phone, token);
        }
        answer(listener, SUCCESS, token);
    }

    public void getAccessToken(String appId, String appKey, String phone, String type, TokenListener listener) {
        String token;
        synchronized (TOKENS) {
            token = TOKENS.get(phone);
        }
        answer(listener, token != null ? SUCCESS : FAILED, token);
    }

    /** The phone that this stand-in issued a token for, or null: what the backend stand-in checks. */
    public static String phoneOf(String token) {
        synchronized (TOKENS) {
            for (Map.Entry<String, String> e : TOKENS.entrySet()) {
                if (e.getValue().equals(token)) return e.getKey();
            }
        }
        return null;
    }

    public void showMiguProtocol(Context context, int type, String appId) {
        Log.i("MiguAuthApi", "protocol page " + type + " is not available in this stand-in");
    }

    private void answer(final TokenListener listener, int code, String token) {
        final JSONObject json = new JSONObject();
        try {
            json.put("resultCode", code);
            json.put("resultString", code == SUCCESS ? "success" : "failed");
            if (token != null) {
                json.put("token", token);
            }
        } catch (JSONException ignored) {
        }
        handler.post(() -> listener.onGetTokenComplete(json));
    }
}
