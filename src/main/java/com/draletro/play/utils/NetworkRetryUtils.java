/*
 * Sends a GET or POST with OkHttp, re-sends it on a transport failure, and reports the outcome to
 * a ResultCallback. RetryBuilder sets the retry count, which the constructor copies into
 * maxRetries. Each attempt builds a fresh OkHttpClient and Call and enqueues it. Results therefore
 * arrive on OkHttp's worker threads, and the failure handler re-issues the same request from
 * there.
 */
package com.draletro.play.utils;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import com.draletro.core.log.LightLogger;
import com.draletro.core.report.LogReportManager;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class NetworkRetryUtils<T> {

    private static String TAG = "NetWorkRetryUtils";

    /**
     * The counter is shared by getWithRetry and postWithRetry and is never reset, so every retry
     * made through one instance counts against the same budget.
     */
    private int retryAttempt;
    private int maxRetries;

    public NetworkRetryUtils(RetryBuilder builder) {
        this.maxRetries = builder.retryCount;
    }

    public Call buildGetCall(String url) {
        OkHttpClient client = new OkHttpClient.Builder()
                .readTimeout(3, TimeUnit.SECONDS)
                .connectTimeout(3, TimeUnit.SECONDS)
                .build();
        return client.newCall(new Request.Builder()
                .url(url)
                .build());
    }

    public Call buildPostCall(String url, String content) {
        OkHttpClient client = new OkHttpClient.Builder()
                .readTimeout(10, TimeUnit.SECONDS)
                .build();
        RequestBody requestBody = RequestBody.create(LogReportManager.jsonMediaType, content);
        return client.newCall(new Request.Builder()
                .url(url)
                .post(requestBody)
                .build());
    }

    public void getWithRetry(final String url, final ResultCallback callback) {
        Call call = buildGetCall(url);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A re-send happens while retryAttempt < maxRetries - 1. With retryCount 3,
                // counter values 0 and 1 trigger a re-send and 2 reports the failure. A count of 0
                // or 1 never re-sends.
                if (retryAttempt < maxRetries - 1) {
                    getWithRetry(url, callback);
                    retryAttempt++;
                } else {
                    callback.onFailure(e.getMessage());
                    LightLogger.log(8, TAG, "Report onError:" + e.toString());
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // A non-2xx status is not retried; its body text is handed to onFailure.
                // body().string() reads the whole body, and an IOException from it leaves
                // onResponse.
                if (response.isSuccessful()) {
                    callback.onSuccess(response.body().string());
                } else {
                    callback.onFailure(response.body().string());
                }
            }
        });
    }

    public void postWithRetry(final String url, final String content, final ResultCallback callback){
        Call call = buildPostCall(url, content);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Same retry rule as getWithRetry, drawing on the same counter.
                if (retryAttempt < maxRetries - 1) {
                    postWithRetry(url, content, callback);
                    retryAttempt++;
                } else {
                    callback.onFailure(e.getMessage());
                    LightLogger.log(8, TAG, "Report onError:" + e.toString());
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response.isSuccessful()) {
                    callback.onSuccess(response.body().string());
                } else {
                    callback.onFailure(response.body().string());
                }
            }
        });

    }


    public static class RetryBuilder{

        private int retryCount;

        public RetryBuilder setRetryCount(int retryCount) {
            this.retryCount = retryCount;
            return this;
        }

        /**
         * build and build2 both create the instance. A retry count that was never set stays 0, so
         * no re-sends happen.
         */
        public NetworkRetryUtils build() {
            return build2();
        }

        public NetworkRetryUtils build2() {
            return new NetworkRetryUtils(this);
        }
    }
}
