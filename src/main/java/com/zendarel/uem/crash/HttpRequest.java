/*
 * Builds a form-encoded body from the parameters, sends it in one blocking call to execute, and
 * reports the outcome to the UploadCallback given at construction. A 200 reply's full body goes to
 * onUploadResponse together with this request, so the receiver can read the times set through
 * setTimestamp and setTimeOverride. Any other status, or a thrown exception, becomes an
 * onUploadFailure message. Parameters and times must be set before execute runs.
 */
package com.zendarel.uem.crash;

import com.zendarel.uem.crash.b.HttpMethod;
import com.zendarel.uem.crash.b.UploadCallback;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * One form-encoded request to the crash server; the reply goes to the callback.
 */
public class HttpRequest {
    private final String url;
    private final UploadCallback callback;
    private final HttpMethod method;
    /**
     * Insertion order is kept, so the body lists parameters in the order addParam was called; a
     * repeated key replaces its value but keeps its first place.
     */
    private final Map<String, String> params = new LinkedHashMap<>();
    private long timestamp;
    private String timeOverride;

    public HttpRequest(String url, UploadCallback callback, HttpMethod method) {
        this.url = url;
        this.callback = callback;
        this.method = method;
    }

    public void addParam(String key, String value) {
        params.put(key, value);
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    /** The time the request was made: crash records up to it count as sent. */
    public long getDefaultTime() {
        return timestamp;
    }

    /** The time of the newest record sent, when the cache knows it. */
    public void setTimeOverride(String timeOverride) {
        this.timeOverride = timeOverride;
    }

    public String getTimeOverride() {
        return timeOverride;
    }

    /**
     * Blocks for the whole exchange, so callers run it off the main thread, as UploadThread does.
     */
    void execute() {
        HttpURLConnection connection = null;
        try {
            StringBuilder body = new StringBuilder();
            for (Map.Entry<String, String> e : params.entrySet()) {
                if (body.length() > 0) body.append('&');
                // Values are UTF-8 URL-encoded and a null value becomes empty, while keys go as
                // given: a="x y" then b=null gives a=x+y&b=.
                body.append(e.getKey()).append('=')
                        .append(URLEncoder.encode(e.getValue() == null ? "" : e.getValue(), "UTF-8"));
            }
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setRequestMethod(method.name());
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            OutputStream out = connection.getOutputStream();
            out.write(body.toString().getBytes("UTF-8"));
            out.close();
            // Reading the status completes the send and waits for the reply, bounded by the two
            // 15-second timeouts.
            int code = connection.getResponseCode();
            // Only 200 counts as success: another 2xx status, such as 204, is still reported as
            // "http 204", and its body is not read.
            if (code != HttpURLConnection.HTTP_OK) {
                callback.onUploadFailure("http " + code);
                return;
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            while ((n = in.read(buf)) > 0) bytes.write(buf, 0, n);
            in.close();
            callback.onUploadResponse(bytes.toByteArray(), this);
        } catch (Exception e) {
            callback.onUploadFailure(e.toString());
        } finally {
            // Runs on every path, the early return included, so the connection is released however
            // execute ends.
            if (connection != null) connection.disconnect();
        }
    }
}
