// Part of the small Fast Android Networking replacement (see AndroidNetworking): one request,
// run on OkHttp's dispatcher, its result handed to the listeners on the main thread.
package com.androidnetworking.common;

import android.os.Handler;
import android.os.Looper;

import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.AnalyticsListener;
import com.androidnetworking.interfaces.StringRequestListener;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class ANRequest {
    private static OkHttpClient client;

    public static synchronized OkHttpClient client() {
        if (client == null) {
            client = new OkHttpClient();
        }
        return client;
    }

    private final String url;
    private final RequestBody body;
    private final Object tag;
    private AnalyticsListener analyticsListener;

    ANRequest(String url, RequestBody body, Object tag) {
        this.url = url;
        this.body = body;
        this.tag = tag;
    }

    public ANRequest setAnalyticsListener(AnalyticsListener listener) {
        this.analyticsListener = listener;
        return this;
    }

    public void getAsString(final StringRequestListener listener) {
        final long start = System.currentTimeMillis();
        final Request request;
        try {
            Request.Builder builder = new Request.Builder().url(url).tag(tag);
            request = (body == null ? builder.get() : builder.post(body)).build();
        } catch (IllegalArgumentException e) {
            deliver(listener, null, new ANError(e.getMessage(), e));
            return;
        }
        client().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                deliver(listener, null, new ANError(e.getMessage(), e));
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    String text = response.body() == null ? "" : response.body().string();
                    if (analyticsListener != null) {
                        long sent = body == null ? 0 : body.contentLength();
                        analyticsListener.onReceived(System.currentTimeMillis() - start, sent, text.length(), false);
                    }
                    if (response.isSuccessful()) {
                        deliver(listener, text, null);
                    } else {
                        deliver(listener, null, new ANError("HTTP " + response.code() + ": " + text, null));
                    }
                } catch (IOException e) {
                    deliver(listener, null, new ANError(e.getMessage(), e));
                } finally {
                    response.close();
                }
            }
        });
    }

    private static void deliver(final StringRequestListener listener, final String body, final ANError error) {
        if (listener == null) return;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (error == null) {
                    listener.onResponse(body);
                } else {
                    listener.onError(error);
                }
            }
        });
    }

    public static class GetRequestBuilder {
        private final String url;
        private Object tag;

        public GetRequestBuilder(String url) {
            this.url = url;
        }

        public GetRequestBuilder setTag(Object tag) {
            this.tag = tag;
            return this;
        }

        /**
         * The priority is ignored in this stub: every request goes straight to OkHttp's
         * dispatcher. Fast Android Networking, by contrast, uses the priority to order requests in
         * its own executor.
         */
        public GetRequestBuilder setPriority(Priority priority) {
            return this;
        }

        public ANRequest build() {
            return new ANRequest(url, null, tag);
        }
    }

    public static class PostRequestBuilder {
        private final String url;
        private String body = "";

        public PostRequestBuilder(String url) {
            this.url = url;
        }

        public PostRequestBuilder addStringBody(String body) {
            this.body = body;
            return this;
        }

        public ANRequest build() {
            return new ANRequest(url, RequestBody.create(MediaType.parse("text/plain; charset=utf-8"), body), null);
        }
    }
}
