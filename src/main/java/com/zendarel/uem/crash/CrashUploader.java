/*
 * Sends cached crash records to a crash-collection endpoint and clears them once the server
 * accepts them. upload reads the app key and the cached data, encodes them with a key derived from
 * the device id, and stores a POST HttpRequest in the package-visible field. It then starts an
 * UploadThread with this uploader. The outcome comes back through onUploadResponse or
 * onUploadFailure. Only a reply whose JSON "code" is "200" deletes stored crash data; every other
 * outcome just logs.
 */
package com.zendarel.uem.crash;

import android.content.Context;
import android.text.TextUtils;

import com.zendarel.uem.crash.a.CrashCache;
import com.zendarel.uem.crash.b.HttpMethod;
import com.zendarel.uem.crash.b.UploadCallback;

import org.json.JSONObject;

public class CrashUploader implements UploadCallback {
    private static final String TAG = CrashUploader.class.getSimpleName();

    private Context context;
    HttpRequest request;

    public CrashUploader(Context context) {
        this.context = context;
    }

    @Override
    public final void onUploadResponse(byte[] bytes, HttpRequest request) {
        try {
            // An empty body is ignored. A JSON parse error, or a code other than "200", leaves the
            // cached data in place; exceptions reach the catch, which only logs.
            String result = new String(bytes, "utf-8");
            CrashUtils.log("post returned data：" + result);
            if (!result.equals("")) {
                JSONObject jsonObject = new JSONObject(result);
                String code = jsonObject.optString("code");
                if ("200".equals(code)) {
                    long time = request.getDefaultTime();

                    // The tail is the second value upload loaded from CrashCache. When present, it
                    // replaces the request's default time as the deletion cutoff. A non-numeric
                    // tail throws NumberFormatException, so nothing is deleted.
                    String tail = request.getTimeOverride();
                    if (!TextUtils.isEmpty(tail)) {
                        time = Long.parseLong(tail);
                    }

                    CrashUtils.log("删除crash数据");
                    CrashUtils.getCrashStore(context).deleteCrashData(time);
                    CrashUtils.log("upload crash data success");
                }
            }
        } catch (Exception e) {
            CrashUtils.logError("upload crash data failed");
        }
    }

    @Override
    public final void onUploadFailure(String exception) {
        CrashUtils.logError("upload crash data failure " + exception);
    }

    public final void upload() {
        CrashUtils.log("上传异常信息");
        // The system property "uem.crash.url" overrides the built-in endpoint.
        String url = System.getProperty("uem.crash.url", "https://crash.example:18088/udcc/uploadCrash.html");
        request = new HttpRequest(url, this, HttpMethod.POST);
        String appkey = UemConfig.getInstance().getAppKey();
        String mac = DeviceInfo.getDeviceId();
        // encryption key derived from the device id
        String secret = mac == null ? null : CrashUtils.toKey(mac);

        // The key is encoded only when it is non-empty. A missing key, or an encoding that yields
        // null or "", stops the upload before the cache is read.
        if (!TextUtils.isEmpty(appkey)) {
            appkey = CrashUtils.encode(appkey, secret);
        }

        if (appkey == null || appkey.isEmpty()) {
            onUploadFailure("");
            return;
        }

        // The cache is initialized before loading.
        CrashCache.init();
        String[] crashData = CrashCache.loadCrashData(context);

        // Nothing is sent when the cache returns null, an empty first value, or an empty JSON
        // object "{}".
        if (crashData == null || crashData[0].equals(new JSONObject().toString()) || TextUtils.isEmpty(crashData[0])) {

            CrashUtils.log("无异常信息");
            onUploadFailure("");
            return;
        }

        String data = crashData[0];
        String tail = crashData[1];

        request.setTimestamp(System.currentTimeMillis());
        request.setTimeOverride(tail);

        CrashUtils.log("url = " + url);
        CrashUtils.log("upload data = " + data);
        String version = "V1.0";

        // The version and data use the same device-derived secret as the app key, while the time
        // zone is sent unencoded.
        version = CrashUtils.encode(version, secret);
        data = CrashUtils.encode(data, secret);

        request.addParam("appKey", appkey);
        request.addParam("data", data);
        request.addParam("timeZone", DeviceInfo.getTimeZone());
        request.addParam("version", version);
        // The send happens off the calling thread. The response and failure callbacks arrive
        // through this object.
        new UploadThread(this).start();
    }
}
