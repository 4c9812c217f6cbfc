// Stand-in for the NOLO client SDK's HTTP helper (vendor jar, not available): posts JSON to
// NetConfig.BASEURL with OkHttp.
package com.belvonix.util;

import com.belvonix.androidsdkclient.net.NetConfig;

import java.io.IOException;

import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

public final class OkHttpUtils {
    private static final OkHttpUtils INSTANCE = new OkHttpUtils();
    private final OkHttpClient client = new OkHttpClient();

    public static OkHttpUtils getInstance() {
        return INSTANCE;
    }

    public void post(String json, Callback callback) {
        if (NetConfig.BASEURL == null || NetConfig.BASEURL.isEmpty()) {
            // Fails on the caller's thread with a null Call; OkHttp's enqueue reports off-thread
            // with the Call.
            callback.onFailure(null, new IOException("no report url"));
            return;
        }
        Request request = new Request.Builder().url(NetConfig.BASEURL)
                .post(RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json)).build();
        client.newCall(request).enqueue(callback);
    }
}
