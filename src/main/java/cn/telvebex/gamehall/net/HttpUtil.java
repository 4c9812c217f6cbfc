/*
 * Sends the app's HTTP requests through OkHttp and turns each reply into success, fail or
 * connectFail on an HttpCallBack or CloudGameQueryStatusCallBack. On the main path, post or get
 * serialises the request object with Gson and encrypts it with AESSecretUtil. addSimpleHeaders
 * then attaches device and user headers and an MD5 signature, the call is enqueued, and parseJson
 * decrypts the reply and chooses success or fail from its returnCode. Other paths serve the
 * cloud-archive service (plain JSON, a shorter header set, success whenever a result code is
 * present), raw file upload, error-log upload and a query-string lookup, each with its own parser.
 * The public wrappers such as postHandler, getHandler and postForCloudGameStatus repost every
 * result to the main thread. The singleton, the OkHttpClient and its builder are static fields
 * shared across the class.
 */
package cn.telvebex.gamehall.net;

import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import cn.telvebex.gamehall.R;
import cn.telvebex.gamehall.config.GlobalAboutGames;
import cn.telvebex.gamehall.config.UrlPath;
import cn.telvebex.gamehall.model.bean.CloudGameStatusBean;
import cn.telvebex.gamehall.model.bean.directionalflow.PseudoCodeResponse;
import cn.telvebex.gamehall.model.bean.rsp.BaseRspBean;
import cn.telvebex.gamehall.model.bean.rsp.CloudGameDocumentUploadBean;
import cn.telvebex.gamehall.model.bean.rsp.CloudGameReadSumulatorDoctResponse;
import cn.telvebex.gamehall.model.bean.rsp.CloudGameStatusResponse;
import cn.telvebex.gamehall.model.bean.rsp.login.MiguCloudPicResponse;
import cn.telvebex.gamehall.sdk.SdkConfig;
import cn.telvebex.gamehall.util.AESSecretUtil;
import cn.telvebex.gamehall.util.AppUtils;
import cn.telvebex.gamehall.util.L;
import cn.telvebex.gamehall.util.NetworkUtils;
import cn.telvebex.gamehall.util.ObjectUtils;
import cn.telvebex.gamehall.util.ScreenUtils;
import cn.telvebex.gamehall.util.StringUtils;
import cn.telvebex.gamehall.util.Utils;
import cn.telvebex.gamehall.util.miguSdk.MiguSdkUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.File;
import java.io.IOException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.security.SecureRandom;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class HttpUtil {

    /**
     * Single instance handed out by both getInstance overloads; it is created on the first call
     * and reused after that.
     */
    private static HttpUtil httpUtil;
    /**
     * Client used by post, get, doPostFile, postForErrorLog, the three cloud-archive calls,
     * getForPseudoCode and cancel; it is built in the constructor with both interceptors and
     * 10-second timeouts.
     */
    private static OkHttpClient okHttpClient;
    /**
     * Builder kept after the client is built; it holds the two interceptors added in the
     * constructor.
     */
    private static OkHttpClient.Builder okHttpBuilder;
    /**
     * Base address that post, postConnectTime and get join to their path argument by plain
     * concatenation, so no separator is inserted between the two.
     */
    private String url = UrlPath.at("https://api.service.example/");
    /**
     * Value of returnCode that parseJson treats as success; any other non-empty code is passed to
     * fail together with the server's message.
     */
    private static final String SUCCESS_CODE = "000000";
    private static final int DEFAULT_CACHE_TIME = 5;
    /**
     * Written on every getInstance call: the no-argument overload resets it to false and the other
     * overload stores its argument. Being volatile, the newest value is visible to other threads.
     */
    private static volatile boolean mCurrentIsTrailUser;
    /**
     * Error-log base address, copied from GlobalAboutGames whenever that value is non-empty. It
     * keeps the last non-empty value, so a later empty setting does not clear it.
     */
    private String upErrorLogUrl;

    /**
     * Assigns the static builder and client. Application interceptors run in the order they are
     * added, so GameInterceptor runs before UserInterceptor on every request sent through
     * okHttpClient.
     */
    public HttpUtil() {
        okHttpBuilder = new OkHttpClient.Builder()
                .addInterceptor(new GameInterceptor())
                .addInterceptor(new UserInterceptor());
        // Each 10-second limit applies separately to connecting, to each read and to each write.
        // retryOnConnectionFailure lets OkHttp retry some connection-level failures on its own
        // before onFailure is reached.
        okHttpClient = okHttpBuilder.connectTimeout(10, TimeUnit.SECONDS)
                .readTimeout(10, TimeUnit.SECONDS)
                .writeTimeout(10, TimeUnit.SECONDS)
                .retryOnConnectionFailure(true).build();
    }

    /**
     * Returns the shared instance, creating it on first use, and sets mCurrentIsTrailUser to false
     * on every call.
     */
    public static HttpUtil getInstance() {
        mCurrentIsTrailUser = false;
        if (httpUtil == null) {
            httpUtil = new HttpUtil();
        }
        return httpUtil;
    }

    /**
     * Same as the no-argument overload, but stores the caller's value in mCurrentIsTrailUser. Each
     * call overwrites the flag, so it always reflects the most recent caller.
     */
    public static HttpUtil getInstance(boolean currentIsTrailUser) {
        mCurrentIsTrailUser = currentIsTrailUser;
        if (httpUtil == null) {
            httpUtil = new HttpUtil();
        }
        return httpUtil;
    }


    /**
     * Encrypted, signed POST to url + path. The callback runs on an OkHttp worker thread, or on
     * the calling thread for the offline and enqueue-failure cases, which is why public callers go
     * through postHandler.
     */
    private void post(final String path, Object param, final Class cls, final HttpCallBack callBack) {
        // The network check comes first: with no network nothing is built or sent, and connectFail
        // receives the localized net_disable text.
        if (NetworkUtils.isConnected()) {
            String requestJson = "";
            // A null param leaves the body as an empty string, which is still encrypted and signed
            // like any other body.
            if (param != null) {
                requestJson = buildParams(param);
            }
            L.d(requestJson);
            // The encrypted text is used three ways: as the request body, as part of the signature
            // in addSimpleHeaders, and, decrypted again, in the response log line.
            final String requestJson2 = AESSecretUtil.encryption(requestJson);
            Request.Builder builder = new Request.Builder();
            builder.url(url + path);
            // Tagging the request with the param object lets cancel(param) find this call later.
            // cancel compares tags with equals, so an equal param object also matches.
            builder.tag(param);
            RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), requestJson2);
            builder.post(body);
            // The signature covers this exact encrypted string, so any change to requestJson2
            // after this point would make the signature no longer match the body.
            addSimpleHeaders(builder, requestJson2);
            Request request = builder.build();
            // Logs every header name and value, one per line, next to the encrypted body.
            Headers headers = request.headers();
            if (headers != null) {
                StringBuilder sbHeader = new StringBuilder();
                for (int i = 0; i < headers.size(); i++) {
                    sbHeader.append(headers.name(i) + ":" + headers.value(i) + "\n");
                }
                L.d("request-param:" + requestJson2 + "\n" + "request-header-param:" + sbHeader.toString());
            }
            try {
                okHttpClient.newCall(request).enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        // A call stopped through cancel also ends here. It is only logged and the
                        // callback is not told, so code that cancels must not wait for a reply.
                        if (call.isCanceled()) {
                            L.e("bugs", "cancel");
                        } else {
                            L.e(e.getMessage());
                            callBack.connectFail(e.getMessage());
                        }
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        ResponseBody body = response.body();
                        // The HTTP status code is not examined. Any response with a body goes to
                        // parseJson, which decides success only from the decrypted returnCode.
                        if (null != callBack) {
                            // A null body is reported through fail with an empty code, not as a
                            // connection problem.
                            if (body == null) {
                                callBack.fail("response is empty", "");
                                L.d(path + "\n" + "request-param:" + AESSecretUtil.decryption(requestJson2) + "\n" + "response-param:" + "response is empty");
                            } else {
                                // body.string() reads the whole body and closes it, so it can be
                                // called only once; the same text feeds both the log and
                                // parseJson.
                                String responseJson = body.string();
                                L.d(path + "\n" + "request-param:" + AESSecretUtil.decryption(requestJson2) + "\n" + "response-param:" + AESSecretUtil.decryption(responseJson));
                                // true tells parseJson to decrypt the text before Gson reads it.
                                parseJson(responseJson, cls, callBack, true);
                            }
                        }
                    }
                });
            } catch (Exception e) {
                // An exception thrown while enqueuing is reported as connectFail with the fixed
                // text crash, on the calling thread.
                e.printStackTrace();
                callBack.connectFail("crash");
            }
        } else {
            callBack.connectFail(Utils.getContext().getResources().getString(R.string.net_disable));
        }
    }

    /**
     * 设置超时时间
     *
     * @param path
     * @param param
     * @param cls
     * @param seconds
     * @param callBack
     */
    private void postConnectTime(final String path, Object param, final Class cls, int seconds, final HttpCallBack callBack) {
        // A new client is built on each call, using the caller's limit for connect, read and
        // write; for example, seconds = 3 gives a 3-second limit on each. Unlike okHttpClient, it
        // has no interceptors and does not retry. After that, the method follows post step by
        // step.
        OkHttpClient mClient = new OkHttpClient.Builder().connectTimeout(seconds, TimeUnit.SECONDS)
                .readTimeout(seconds, TimeUnit.SECONDS)
                .writeTimeout(seconds, TimeUnit.SECONDS)
                .retryOnConnectionFailure(false).build();
        if (NetworkUtils.isConnected()) {
            String requestJson = "";
            if (param != null) {
                requestJson = buildParams(param);
            }
            L.d(requestJson);
            final String requestJson2 = AESSecretUtil.encryption(requestJson);
            Request.Builder builder = new Request.Builder();
            builder.url(url + path);
            builder.tag(param);
            RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), requestJson2);
            builder.post(body);
            addSimpleHeaders(builder, requestJson2);
            Request request = builder.build();
            Headers headers = request.headers();
            if (headers != null) {
                StringBuilder sbHeader = new StringBuilder();
                for (int i = 0; i < headers.size(); i++) {
                    sbHeader.append(headers.name(i) + ":" + headers.value(i) + "\n");
                }
                L.d("request-param:" + requestJson2 + "\n" + "request-header-param:" + sbHeader.toString());
            }
            try {
                mClient.newCall(request).enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        if (call.isCanceled()) {
                            L.e("bugs", "cancel");
                        } else {
                            L.e(e.getMessage());
                            callBack.connectFail(e.getMessage());
                        }
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        ResponseBody body = response.body();
                        if (null != callBack) {
                            if (body == null) {
                                callBack.fail("response is empty", "");
                                L.d(path + "\n" + "request-param:" + AESSecretUtil.decryption(requestJson2) + "\n" + "response-param:" + "response is empty");
                            } else {
                                String responseJson = body.string();
                                L.d(path + "\n" + "request-param:" + AESSecretUtil.decryption(requestJson2) + "\n" + "response-param:" + AESSecretUtil.decryption(responseJson));
                                parseJson(responseJson, cls, callBack, true);
                            }
                        }
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
                callBack.connectFail("crash");
            }
        } else {
            callBack.connectFail(Utils.getContext().getResources().getString(R.string.net_disable));
        }
    }

    /**
     * Adds the common headers and signs the request. param must be the exact body text as sent:
     * the encrypted JSON for post, and an empty string for GET requests. The signature is the MD5
     * of time, random digits, param and AESSecretUtil.k1() joined in that order, so changing any
     * of the four parts, or their order, changes it.
     */
    private Request.Builder addSimpleHeaders(Request.Builder builder, String param) {
        builder.addHeader("userType", "0");
        builder.addHeader("identityILd", "");
        builder.addHeader("passId", "");
        // Appending an empty string turns the phone field into text; if phone is null, the header
        // carries the text null.
        String phone = MiguSdkUtils.getInstance().phone + "";
        builder.addHeader("msisdn", phone);
        long userId = MiguSdkUtils.getInstance().userId;
        // A userId of 0 is treated as no user, so the userId header is left out. cookieMd5 is
        // still sent below and then carries 0.
        if (userId != 0) {
            builder.addHeader("userId", userId + "");
        }
        builder.addHeader("cookieMd5", "" + userId);
        builder.addHeader("userIpv6", NetworkUtils.getIpAddress());
        builder.addHeader("platform", "1");
        builder.addHeader("terminal", "1");
        builder.addHeader("engineRoom", "1");
        // An empty or null IMEI becomes an empty string before StringUtils.checkLetterOrNumber
        // processes it, so the header value is never null.
        String imei = !TextUtils.isEmpty(AppUtils.getImei()) ? AppUtils.getImei() : "";
        builder.addHeader("imei", StringUtils.checkLetterOrNumber(imei));
        builder.addHeader("model", StringUtils.checkChinese(android.os.Build.MODEL));
        // Screen size is sent as width*height, for example 1080*2340.
        String width = ScreenUtils.getScreenWidth() + "";
        String height = ScreenUtils.getScreenHeight() + "";
        builder.addHeader("screen", width + "*" + height);
        String carrier = NetworkUtils.getNetworkOperatorName();
        String brand = Build.BRAND;
        // OkHttp rejects header values that contain characters outside printable ASCII, so carrier
        // and brand are URL-encoded first: a space becomes + and non-ASCII text becomes %XX bytes.
        // If encoding throws, whichever value was not yet encoded stays raw.
        try {
            carrier = URLEncoder.encode(carrier, "utf-8");
            brand = URLEncoder.encode(Build.BRAND, "utf-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        builder.addHeader("brand", brand);
        builder.addHeader("carrier", carrier);
        builder.addHeader("appVersion", SdkConfig.appVersion);
        builder.addHeader("realAppVersion", StringUtils.checkEmpty(AppUtils.getAppVersionName()));
        builder.addHeader("systemversion", android.os.Build.VERSION.RELEASE);
        builder.addHeader("deviceid", GlobalAboutGames.getInstance().UUID);
        builder.addHeader("appchannel", SdkConfig.appChannel);
        builder.addHeader("networktype", NetworkUtils.getNetworkTypeString());
        Calendar instance = Calendar.getInstance();
        // Local clock time in the 17-character form yyyyMMddHHmmssSSS, down to the millisecond. It
        // is sent as a header and also begins the signed string.
        String time = new SimpleDateFormat("yyyyMMddHHmmssSSS").format(instance.getTime());
        if (!TextUtils.isEmpty(time)) {
            builder.addHeader("time", time);
        } else {
            builder.addHeader("time", "");
        }
        // nextInt(900000) yields 0 to 899999, and adding 100000 gives 100000 to 999999. So
        // randomDigit always has six digits with no leading zero: 0 becomes 100000 and 899999
        // becomes 999999.
        int noneZero = new SecureRandom().nextInt(900000) + 100000;
        builder.addHeader("randomDigit", noneZero + "");
        builder.addHeader("peekaboo", 1 + "");
        // For time T, random digits R and body E, the signed text is T + R + E + k1 with no
        // separators. Because T always has 17 characters and R always has 6, the body always
        // begins at character 23.
        String a = time + noneZero + param + AESSecretUtil.k1();
        String signature = ObjectUtils.MD5(a);
        builder.addHeader("signature", signature);
        builder.addHeader("appType", SdkConfig.appType);
        return builder;
    }

    /**
     * Serialises any request object with Gson. disableHtmlEscaping keeps characters such as <, >,
     * = and & literal instead of writing Unicode escape sequences, so the text that gets encrypted
     * is the plain JSON.
     */
    private String buildParams(Object param) {
        Gson gson = new GsonBuilder().disableHtmlEscaping().create();
        String s = gson.toJson(param);
        return s;
    }

    /**
     * Reply parser shared by post, postConnectTime, get and postForErrorLog. isDecryp says whether
     * the text must first go through AESSecretUtil.decryption. cls must be a BaseRspBean subclass,
     * because any other type ends in fail.
     */
    private void parseJson(String responseStr, Class cls, HttpCallBack callBack, boolean isDecryp) {
        try {
            if (isDecryp) {
                responseStr = AESSecretUtil.decryption(responseStr);
            }
            Gson gson = new Gson();
            Object container;
            // Gson maps the JSON onto cls. Empty text gives null, which fails the instanceof test
            // below, and malformed JSON throws into the catch.
            container = gson.fromJson(responseStr, cls);
            if (container instanceof BaseRspBean) {
                BaseRspBean baseRspBean = (BaseRspBean) container;
                String returnCode = baseRspBean.returnCode;
                String msg = baseRspBean.message;
                // Three outcomes: an empty returnCode fails with the text returnCode is empty; a
                // code other than 000000 fails with the server's message and code; and 000000
                // succeeds.
                if (!TextUtils.isEmpty(returnCode)) {
                    if (!SUCCESS_CODE.equals(returnCode)) {
                        callBack.fail(msg, returnCode);
                        L.e("returnCode is " + returnCode + "|" + msg);
                        return;
                    }
                    // A missing resultData is only logged. Success is still reported with the
                    // whole container, so callers must cope with a null resultData.
                    Object resultData = baseRspBean.resultData;
                    if (resultData == null) {
                        String errorMsg = "resultData is empty";
                        L.e(errorMsg);
                    }
                    // The whole parsed object is passed on, not just resultData, so callers cast
                    // it back to the cls they asked for.
                    callBack.success(container);
                } else {
                    callBack.fail("returnCode is empty", "");
                    L.e("returnCode is empty");
                }
            } else {
                // Also reached when Gson returned null or cls is not a BaseRspBean, with the same
                // message as the empty-code case.
                callBack.fail("returnCode is empty", "");
                L.e("returnCode is empty");
            }
        } catch (Exception e) {
            // Decryption and parsing errors end here with an empty code. As a result, fail
            // receives a non-empty code only when the server itself returned a code other than
            // 000000.
            callBack.fail(e.getMessage(), "");
            L.e(e.getMessage());
        }
    }

    /**
     * Public form of post. Each of the three results is reposted through a Handler on the main
     * looper, because post calls back on an OkHttp worker thread. The offline result also arrives
     * on the main thread, one message later.
     */
    public void postHandler(final String path, Object param, final Class cls, final HttpCallBack callBack) {
        post(path, param, cls, new HttpCallBack() {
            @Override
            public void success(final Object object) {
                // A new Handler per result is enough, because only the main looper is needed and
                // the Handler holds no other state.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        callBack.success(object);
                    }
                });
            }

            @Override
            public void connectFail(final String msg) {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        callBack.connectFail(msg);
                    }
                });
            }

            @Override
            public void fail(final String msg, final String returnCode) {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        callBack.fail(msg, returnCode);
                    }
                });
            }
        });
    }

    /**
     * 设置超时时间
     *
     * @param path
     * @param param
     * @param cls
     * @param seconds
     * @param callBack
     */
    public void postConnectTimeHandler(final String path, Object param, final Class cls, int seconds, final HttpCallBack callBack) {
        // Same main-thread wrapping as postHandler, but over postConnectTime, so the caller
        // chooses the timeout in seconds.
        postConnectTime(path, param, cls, seconds, new HttpCallBack() {
            @Override
            public void success(final Object object) {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        callBack.success(object);
                    }
                });
            }

            @Override
            public void connectFail(final String msg) {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        callBack.connectFail(msg);
                    }
                });
            }

            @Override
            public void fail(final String msg, final String returnCode) {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        callBack.fail(msg, returnCode);
                    }
                });
            }
        });
    }

    /**
     * Public form of get with the same main-thread wrapping; it also logs the path and which of
     * the three results arrived.
     */
    public void getHandler(final String path, final Class cls, final HttpCallBack callBack) {
        Log.e("0130", "path===" + path);
        get(path, cls, new HttpCallBack() {
            @Override
            public void success(final Object object) {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        Log.e("0130", "success=");
                        callBack.success(object);
                    }
                });
            }

            @Override
            public void connectFail(final String msg) {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        Log.e("0130", "connectFail=");
                        callBack.connectFail(msg);
                    }
                });
            }

            @Override
            public void fail(final String msg, final String returnCode) {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        Log.e("0130", "fail----msg=" + msg);
                        callBack.fail(msg, returnCode);
                    }
                });
            }
        });
    }

    /**
     * Signed GET to url + path. There is no network check here, so with no network the result
     * comes through onFailure as connectFail carrying OkHttp's message. The reply is decrypted
     * like a post reply.
     */
    public void get(final String path, final Class cls, final HttpCallBack callBack) {
        Request.Builder builder = new Request.Builder();
        // The signature is built over an empty body because a GET carries none. Headers may be
        // added before url, since Request.Builder only needs both before build.
        addSimpleHeaders(builder, "");
        builder.url(url + path);
        builder.get();
        Request request = builder.build();
        Headers headers = request.headers();
        if (headers != null) {
            StringBuilder sbHeader = new StringBuilder();
            for (int i = 0; i < headers.size(); i++) {
                sbHeader.append(headers.name(i) + ":" + headers.value(i) + "\n");
            }
            L.d("request-param:" + "\n" + "response-param:" + sbHeader.toString());
        }
        // Unlike post, a canceled call is not filtered out here and still reaches connectFail.
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                L.e(e.getMessage());
                callBack.connectFail(e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                ResponseBody body = response.body();
                if (null != callBack) {
                    if (body == null) {
                        callBack.fail("response is empty", "");
                        L.d("request-param:" + "\n" + "response-param:" + "response is empty");
                    } else {
                        String responseJson = body.string();
                        L.d("request-param:" + "\n" + "response-param:" + responseJson);
                        parseJson(responseJson, cls, callBack, true);
                    }
                }
            }
        });
    }

    /**
     * Main-thread wrapper around doPostFile, with the same three reposted results as postHandler.
     */
    public void doPostFileHandler(final String upFileUrl, final File uploadFile, final Class cls, final HttpCallBack callBack) {
        doPostFile(upFileUrl, uploadFile, cls, new HttpCallBack() {
            @Override
            public void success(final Object obj) {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        callBack.success(obj);
                    }
                });
            }

            @Override
            public void connectFail(final String msg) {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        callBack.connectFail(msg);
                    }
                });
            }

            @Override
            public void fail(final String msg, final String returnCode) {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        callBack.fail(msg, returnCode);
                    }
                });
            }
        });
    }

    /**
     * 通用文件上传
     */
    public void doPostFile(String upFileUrl, File uploadFile, Class cls, HttpCallBack callBack) {
        // The file is sent as the raw request body with type image/png, not as a multipart form,
        // whatever the file's real format. OkHttp reads the file from disk when the request is
        // written, so the file must still exist at that point.
        RequestBody multipartBody = RequestBody.create(MediaType.parse("image/png"), uploadFile);
        // upFileUrl is a full address, not a path under url, and none of the signed headers are
        // added.
        Request request = new Request.Builder().url(upFileUrl).post(multipartBody).build();
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                L.e("picUpload", "onFailure: " + e);
                callBack.connectFail(e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                ResponseBody body = response.body();
                if (null != callBack) {
                    if (body == null) {
                        callBack.fail("response is empty", "");
                        L.d("request-param:" + "response-param:" + "response is empty");
                    } else {
                        try {
                            String responseData = body.string();
                            L.e("picUpload", "成功" + responseData);
                            Gson gson = new Gson();
                            // The reply is neither decrypted nor passed through parseJson. cls has
                            // to map onto MiguCloudPicResponse, whose isSuccess decides between
                            // success and fail, with msg and ret as the message and code.
                            Object container = gson.fromJson(responseData, cls);
                            if (container != null && container instanceof MiguCloudPicResponse) {
                                MiguCloudPicResponse miguCloudResult = (MiguCloudPicResponse) container;
                                if (miguCloudResult.isSuccess()) {
                                    callBack.success(miguCloudResult);
                                } else {
                                    callBack.fail(miguCloudResult.msg, miguCloudResult.ret);
                                }
                            } else {
                                // Any other type, or a null parse, is reported as connectFail
                                // carrying the raw reply text rather than a network message.
                                callBack.connectFail(responseData);
                            }
                        } catch (Exception e) {
                            // JSON errors also go to connectFail here, unlike parseJson, which
                            // reports them through fail.
                            callBack.connectFail(e.getMessage());
                        }
                    }
                }
            }
        });
    }

    /**
     * Main-thread wrapper around postForErrorLog; param must already be a JSON string, since it is
     * sent as given.
     */
    public void postHandlerErrorLog(final String path, String param, final Class cls, final HttpCallBack callBack) {
        L.e("---------postHandlerForMuji-------------");
        postForErrorLog(path, param, cls, new HttpCallBack() {
            @Override
            public void success(final Object object) {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        callBack.success(object);
                    }
                });
            }

            @Override
            public void connectFail(final String msg) {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        callBack.connectFail(msg);
                    }
                });
            }

            @Override
            public void fail(final String msg, final String returnCode) {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        callBack.fail(msg, returnCode);
                    }
                });
            }
        });
    }

    /**
     * Posts a plain JSON string, neither encrypted nor signed, to the error-log base address plus
     * / plus path, then parses the reply without decryption.
     */
    private void postForErrorLog(final String path, final String requestJson, final Class cls, final HttpCallBack callBack) {
        if (NetworkUtils.isConnected()) {
            Request.Builder builder = new Request.Builder();
            // The address is refreshed from GlobalAboutGames on each call when that value is set;
            // otherwise the one stored earlier in upErrorLogUrl is reused.
            if (!TextUtils.isEmpty(GlobalAboutGames.getInstance().mUpErrorLogUrl)) {
                upErrorLogUrl = GlobalAboutGames.getInstance().mUpErrorLogUrl;
            }
            // When no address is known at all, the method returns without sending anything and
            // without calling any callback method.
            if (TextUtils.isEmpty(upErrorLogUrl)) {
                return;
            }
            // A slash is always inserted, so for base b and path p the request goes to b/p.
            builder.url(upErrorLogUrl + "/" + path);
            RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), requestJson);
            builder.post(body);
            // Uses the reduced header set, which has no signature and no user fields.
            addSimpleHeadersErrorLog(builder, requestJson);
            Request request = builder.build();
            Headers headers = request.headers();
            if (headers != null) {
                StringBuilder sbHeader = new StringBuilder();
                for (int i = 0; i < headers.size(); i++) {
                    sbHeader.append(headers.name(i) + ":" + headers.value(i) + "\n");
                }
                L.d("request-param:" + requestJson + "\n" + "request-header-param:" + sbHeader.toString());
            }
            try {
                okHttpClient.newCall(request).enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        L.e(e.getMessage());
                        callBack.connectFail(e.getMessage());
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        ResponseBody body = response.body();
                        if (null != callBack) {
                            if (body == null) {
                                callBack.fail("response is empty", "");
                                L.d("request-param:" + requestJson + "\n" + "response-param:" + "response is empty");
                            } else {
                                String responseJson = body.string();
                                L.d(path + "\n" + "request-param:" + requestJson + "\n" + "response-param:" + responseJson);
                                // false means error-log replies are read as plain JSON, but they
                                // must still be a BaseRspBean with code 000000 to count as
                                // success.
                                parseJson(responseJson, cls, callBack, false);
                            }
                        }
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
                callBack.connectFail("crash");
            }
        } else {
            callBack.connectFail(Utils.getContext().getResources().getString(R.string.net_disable));
        }
    }

    /**
     * Header set for the cloud-archive service: a bid chosen by gameStartType, an optional userId
     * and packageId, the game type, device id, beforeType and a millisecond timestamp. Unlike
     * addSimpleHeaders, it adds no signature.
     */
    private Request.Builder addSimpleHeadersForMuji(Request.Builder builder, String param) {
        // bid header depends on the game start type
        switch (GlobalAboutGames.getInstance().gameStartType) {
            // Only types 1, 3 and 4 get a bid header; any other gameStartType sends the request
            // without one.
            case 1:
                builder.addHeader("bid", "YOUR_BID_TYPE_1");
                break;
            case 4:
                builder.addHeader("bid", "YOUR_BID_TYPE_4");
                break;
            case 3:
                builder.addHeader("bid", "YOUR_BID_TYPE_3");
                break;
        }
        // userId is read from the login info only when isLogin is true and the info exists, so a
        // logged-out user sends no userId header.
        if (MiguSdkUtils.getInstance().isLogin() && MiguSdkUtils.getInstance().getLoginInfo() != null) {
            builder.addHeader("userId", MiguSdkUtils.getInstance().getLoginInfo().getUserId() + "");
        }
        // packageId is left out when packageName is null or empty, because OkHttp does not accept
        // a null header value.
        if (!TextUtils.isEmpty(GlobalAboutGames.getInstance().packageName)) {
            builder.addHeader("packageId", GlobalAboutGames.getInstance().packageName);
        }
        builder.addHeader("gameType", String.valueOf(GlobalAboutGames.getInstance().gameStartType));
        builder.addHeader("deviceId", GlobalAboutGames.getInstance().UUID);
        int beforeType = GlobalAboutGames.getInstance().beforeType;
        builder.addHeader("beforeType", String.valueOf(beforeType));
        // timestamp is in epoch milliseconds, unlike the formatted local time that
        // addSimpleHeaders sends.
        long currentTimeMillis = System.currentTimeMillis();
        builder.addHeader("timestamp", String.valueOf(currentTimeMillis));
        return builder;
    }


    /**
     * Reduced header set for the error-log service: no signature, no user fields. imei and model
     * are filtered as in addSimpleHeaders.
     */
    private Request.Builder addSimpleHeadersErrorLog(Request.Builder builder, String param) {
        builder.addHeader("deviceId", GlobalAboutGames.getInstance().UUID);
        builder.addHeader("platform", "1");
        builder.addHeader("terminal", "1");
        builder.addHeader("engineRoom", "1");
        String imei = !TextUtils.isEmpty(AppUtils.getImei()) ? AppUtils.getImei() : "";
        String carrier = NetworkUtils.getNetworkOperatorName();
        L.e("carrier", carrier);
        String brand = Build.BRAND;
        // Same encoding of carrier and brand as in addSimpleHeaders, for the same header-value
        // rule; the carrier is logged before it is encoded.
        try {
            carrier = URLEncoder.encode(carrier, "utf-8");
            brand = URLEncoder.encode(Build.BRAND, "utf-8");
        } catch (Exception e) {
            e.printStackTrace();
        }

        builder.addHeader("imei", StringUtils.checkLetterOrNumber(imei));
        builder.addHeader("model", StringUtils.checkChinese(Build.MODEL));
        builder.addHeader("carrier", carrier);
        // Here appVersion carries the app's own version name, whereas addSimpleHeaders sends
        // SdkConfig.appVersion under that name and puts the version name in realAppVersion.
        builder.addHeader("appVersion", StringUtils.checkEmpty(AppUtils.getAppVersionName()));
        builder.addHeader("systemversion", android.os.Build.VERSION.RELEASE);
        builder.addHeader("appchannel", SdkConfig.appChannel);
        builder.addHeader("networktype", NetworkUtils.getNetworkTypeString());
        builder.addHeader("brand", brand);
        return builder;
    }

    /**
     * 云盘游戏查询游戏存档状态接口
     *
     * @param cloudGameStatusBean
     * @param cls
     * @param callBack
     */
    public void postForCloudGameStatus(CloudGameStatusBean cloudGameStatusBean, final Class cls, final CloudGameQueryStatusCallBack callBack) {
        // Queries the archive status at a fixed address and reposts each result of
        // postforCloudGameStatus to the main thread.
        postforCloudGameStatus(UrlPath.at("https://archive.service.example:2443/gameArchive/v1/archiveStatus"), cloudGameStatusBean, cls, new CloudGameQueryStatusCallBack() {
            @Override
            public void success(final Object object) {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        callBack.success(object);
                    }
                });
            }

            @Override
            public void connectFail(final String msg) {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        callBack.connectFail(msg);
                    }
                });
            }

            @Override
            public void fail(final String msg, final String returnCode) {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        callBack.fail(msg, returnCode);
                    }
                });
            }
        });
    }

    /**
     * 获取云游戏状态
     *
     * @param path
     * @param cloudGameStatusBean
     * @param cls
     * @param callBack
     */
    public void postforCloudGameStatus(String path, CloudGameStatusBean cloudGameStatusBean, final Class cls, final CloudGameQueryStatusCallBack callBack) {
        // POSTs the bean as plain JSON to path, which is a full address, with the archive headers.
        // The reply is parsed as CloudGameStatusResponse.
        Request.Builder builder = new Request.Builder();
        builder.url(path);
        MediaType json = MediaType.parse("application/json; charset=utf-8");
        Gson gson = new Gson();
        // This uses the default Gson, so HTML-sensitive characters in the bean are written as
        // escape sequences, unlike buildParams and the upload call.
        String param = gson.toJson(cloudGameStatusBean);
        RequestBody body = RequestBody.create(json, param);
        builder.post(body);
        addSimpleHeadersForMuji(builder, param);
        Request request = builder.build();
        Headers headers = request.headers();
        if (headers != null) {
            StringBuilder sbHeader = new StringBuilder();
            for (int i = 0; i < headers.size(); i++) {
                sbHeader.append(headers.name(i) + ":" + headers.value(i) + "\n");
            }
            L.d("request-param:" + param + "\n" + "request-header-param:" + sbHeader.toString());
        }
        try {
            okHttpClient.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    L.e(e.getMessage());
                    callBack.connectFail(e.getMessage());
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    ResponseBody body = response.body();
                    if (null != callBack) {
                        if (body == null) {
                            callBack.fail("response is empty", "");
                            L.d("request-param:" + param + "\n" + "response-param:" + "response is empty");
                        } else {
                            String responseJson = body.string();
                            // No decryption step: archive replies are read as plain JSON.
                            parseJsonForCloudGameStatus(responseJson, CloudGameStatusResponse.class, callBack);
                        }
                    }
                }
            });
        } catch (Exception e) {
            // A failure to enqueue is only printed, and no callback method is called in that case.
            e.printStackTrace();
        }
    }

    /**
     * Success here only means that resCode is present. Any non-empty value, including an error
     * code, goes to success, so callers must check resCode themselves. An empty code, a null parse
     * or a JSON error goes to fail with an empty code.
     */
    private void parseJsonForCloudGameStatus(String responseStr, Class cls, CloudGameQueryStatusCallBack callBack) {
        try {
            Gson gson = new Gson();
            Object container = gson.fromJson(responseStr, cls);
            if (container instanceof CloudGameStatusResponse) {
                CloudGameStatusResponse cloudGameStatusResponse = (CloudGameStatusResponse) container;
                String returnCode = cloudGameStatusResponse.resCode;
                if (!TextUtils.isEmpty(returnCode)) {
                    callBack.success(container);
                } else {
                    callBack.fail("returnCode is empty", "");
                    L.e("returnCode is empty");
                }
            } else {
                callBack.fail("returnCode is empty", "");
                L.e("returnCode is empty");
            }
        } catch (Exception e) {
            callBack.fail(e.getMessage(), "");
            L.e(e.getMessage());
        }
    }


    /**
     * 查询游戏存档状态接口，用于读档
     *
     * @param cloudGameStatusBean
     * @param cls
     * @param callBack
     */
    public void postForCloudGameDocumentRead(CloudGameStatusBean cloudGameStatusBean, final Class cls, final CloudGameQueryStatusCallBack callBack) {
        // Same main-thread pattern as postForCloudGameStatus, used to read an archive from its own
        // fixed address.
        postforCloudGameStatusRead("https://archive.service.example:2443/gameArchive/v1/archiveService", cloudGameStatusBean, cls, new CloudGameQueryStatusCallBack() {
            @Override
            public void success(final Object object) {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        callBack.success(object);
                    }
                });
            }

            @Override
            public void connectFail(final String msg) {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        callBack.connectFail(msg);
                    }
                });
            }

            @Override
            public void fail(final String msg, final String returnCode) {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        callBack.fail(msg, returnCode);
                    }
                });
            }
        });
    }

    /**
     * 获取云游戏存档
     *
     * @param path
     * @param cloudGameStatusBean
     * @param cls
     * @param callBack
     */
    public void postforCloudGameStatusRead(String path, CloudGameStatusBean cloudGameStatusBean, final Class cls, final CloudGameQueryStatusCallBack callBack) {
        // Same steps as postforCloudGameStatus, except that the reply is parsed as
        // CloudGameReadSumulatorDoctResponse.
        Request.Builder builder = new Request.Builder();
        builder.url(path);
        MediaType json = MediaType.parse("application/json; charset=utf-8");
        Gson gson = new Gson();
        String param = gson.toJson(cloudGameStatusBean);
        RequestBody body = RequestBody.create(json, param);
        builder.post(body);
        addSimpleHeadersForMuji(builder, param);
        Request request = builder.build();
        Headers headers = request.headers();
        if (headers != null) {
            StringBuilder sbHeader = new StringBuilder();
            for (int i = 0; i < headers.size(); i++) {
                sbHeader.append(headers.name(i) + ":" + headers.value(i) + "\n");
            }
            L.d("request-param:" + param + "\n" + "request-header-param:" + sbHeader.toString());
        }
        try {
            okHttpClient.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    L.e(e.getMessage());
                    callBack.connectFail(e.getMessage());
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    ResponseBody body = response.body();
                    if (null != callBack) {
                        if (body == null) {
                            callBack.fail("response is empty", "");
                            L.d("request-param:" + param + "\n" + "response-param:" + "response is empty");
                        } else {
                            String responseJson = body.string();
                            parseJsonForCloudGameStatusForRead(responseJson, CloudGameReadSumulatorDoctResponse.class, callBack);
                        }
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same rule as parseJsonForCloudGameStatus, applied to CloudGameReadSumulatorDoctResponse: a
     * non-empty resCode alone means success.
     */
    private void parseJsonForCloudGameStatusForRead(String responseStr, Class cls, CloudGameQueryStatusCallBack callBack) {
        try {
            Gson gson = new Gson();
            Object container = gson.fromJson(responseStr, cls);
            if (container instanceof CloudGameReadSumulatorDoctResponse) {
                CloudGameReadSumulatorDoctResponse cloudGameStatusResponse = (CloudGameReadSumulatorDoctResponse) container;
                String returnCode = cloudGameStatusResponse.resCode;
                if (!TextUtils.isEmpty(returnCode)) {
                    callBack.success(container);
                } else {
                    callBack.fail("returnCode is empty", "");
                    L.e("returnCode is empty");
                }
            } else {
                callBack.fail("returnCode is empty", "");
                L.e("returnCode is empty");
            }
        } catch (Exception e) {
            callBack.fail(e.getMessage(), "");
            L.e(e.getMessage());
        }
    }

    /**
     * 云盘档案上传接口
     *
     * @param cloudGameStatusBean
     * @param cls
     * @param callBack
     */
    public void postForCloudGameDocumentForUpload(CloudGameDocumentUploadBean cloudGameStatusBean, final Class cls, final CloudGameQueryStatusCallBack callBack) {
        // Uploads an archive and reposts the result to the main thread. It uses the same address
        // as the read call; the two requests differ by HTTP method.
        postforCloudForUpload("https://archive.service.example:2443/gameArchive/v1/archiveService", cloudGameStatusBean, cls, new CloudGameQueryStatusCallBack() {
            @Override
            public void success(final Object object) {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        callBack.success(object);
                    }
                });
            }

            @Override
            public void connectFail(final String msg) {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        callBack.connectFail(msg);
                    }
                });
            }

            @Override
            public void fail(final String msg, final String returnCode) {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        callBack.fail(msg, returnCode);
                    }
                });
            }
        });
    }

    /**
     * 上传档案
     *
     * @param path
     * @param cloudGameStatusBean
     * @param cls
     * @param callBack
     */
    public void postforCloudForUpload(String path, CloudGameDocumentUploadBean cloudGameStatusBean, final Class cls, final CloudGameQueryStatusCallBack callBack) {
        // Sends the upload bean with PUT rather than POST; the reply is read as
        // CloudGameStatusResponse.
        Request.Builder builder = new Request.Builder();
        builder.url(path);
        MediaType json = MediaType.parse("application/json; charset=utf-8");
        // disableHtmlEscaping keeps characters such as < and = literal in the upload JSON, so
        // string content in the bean is sent unchanged.
        Gson gson = new GsonBuilder().disableHtmlEscaping().create();
        String param = gson.toJson(cloudGameStatusBean);
        RequestBody body = RequestBody.create(json, param);
        builder.put(body);
        addSimpleHeadersForMuji(builder, param);
        Request request = builder.build();
        Headers headers = request.headers();
        if (headers != null) {
            StringBuilder sbHeader = new StringBuilder();
            for (int i = 0; i < headers.size(); i++) {
                sbHeader.append(headers.name(i) + ":" + headers.value(i) + "\n");
            }
            L.d("request-param:" + param + "\n" + "request-header-param:" + sbHeader.toString());
        }
        try {
            okHttpClient.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    L.e(e.getMessage());
                    callBack.connectFail(e.getMessage());
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    ResponseBody body = response.body();
                    if (null != callBack) {
                        if (body == null) {
                            callBack.fail("response is empty", "");
                            L.d("request-param:" + param + "\n" + "response-param:" + "response is empty");
                        } else {
                            String responseJson = body.string();
                            parseJsonForCloudForUpload(responseJson, CloudGameStatusResponse.class, callBack);
                        }
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same non-empty resCode rule as the status parser: the value of the code is not checked here.
     */
    private void parseJsonForCloudForUpload(String responseStr, Class cls, CloudGameQueryStatusCallBack callBack) {
        try {
            Gson gson = new Gson();
            Object container = gson.fromJson(responseStr, cls);
            if (container instanceof CloudGameStatusResponse) {
                CloudGameStatusResponse cloudGameStatusResponse = (CloudGameStatusResponse) container;
                String returnCode = cloudGameStatusResponse.resCode;
                if (!TextUtils.isEmpty(returnCode)) {
                    callBack.success(container);
                } else {
                    callBack.fail("returnCode is empty", "");
                    L.e("returnCode is empty");
                }
            } else {
                callBack.fail("returnCode is empty", "");
                L.e("returnCode is empty");
            }
        } catch (Exception e) {
            callBack.fail(e.getMessage(), "");
            L.e(e.getMessage());
        }
    }

    /**
     * Cancels every running or queued call on okHttpClient whose request tag equals tag; a null
     * tag does nothing. Of the requests sent through okHttpClient, only post sets a tag, and a
     * post canceled this way ends silently in its onFailure.
     */
    public void cancel(Object tag) {
        if (tag != null) {
            if (null != okHttpClient) {
                // 遍历所有的请求
                for (Call call : okHttpClient.dispatcher().runningCalls()) {
                    // call.request().tag() may be null for untagged requests, so the comparison
                    // starts from tag, which is known to be non-null here.
                    if (tag.equals(call.request().tag())) {
                        call.cancel();
                    }
                }
                // Queued calls are checked too, so a request still waiting for a dispatcher slot
                // is stopped before it starts.
                for (Call call : okHttpClient.dispatcher().queuedCalls()) {
                    if (tag.equals(call.request().tag())) {
                        call.cancel();
                    }
                }
            }
        }
    }

    /**
     * Main-thread wrapper around getForPseudoCode; query is appended to the lookup address as its
     * query string.
     */
    public void getHandlerForPseudoCode(final String query, final Class cls, final HttpCallBack callBack) {
        getForPseudoCode(query, cls, new HttpCallBack() {
            @Override
            public void success(final Object object) {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        callBack.success(object);
                    }
                });
            }

            @Override
            public void connectFail(final String msg) {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        callBack.connectFail(msg);
                    }
                });
            }

            @Override
            public void fail(final String msg, final String returnCode) {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        callBack.fail(msg, returnCode);
                    }
                });
            }
        });
    }

    /**
     * Signed GET to a lookup address instead of url; the reply is parsed by parseJsonForPseudoCode
     * without decryption.
     */
    private void getForPseudoCode(final String query, final Class cls, final HttpCallBack callBack) {
        Request.Builder builder = new Request.Builder();
        // An empty string is signed as the body, as in get.
        addSimpleHeaders(builder, "");
        String head = "";
        // GlobalAboutGames.wabpUrl replaces the built-in address whenever it is non-empty.
        if (TextUtils.isEmpty(GlobalAboutGames.getInstance().wabpUrl)) {
            head = UrlPath.at("https://wap.passport.example/openapi/wabpGetUseInfo?");
        } else {
            head = GlobalAboutGames.getInstance().wabpUrl;
        }
        String url = "";

        // Joins head and query with the right separator. For head a?b=1 and query c=2 the result
        // is a?b=1&c=2; a head of a? gives a?c=2, and a head of a also gives a?c=2. query is
        // appended unchanged.
        if (head.contains("?")) {
            if (head.endsWith("?")) {
                url = head + query;
            } else {
                url = head + "&" + query;
            }
        } else {
            url = head + "?" + query;
        }
        builder.url(url);
        builder.get();
        Request request = builder.build();
        Headers headers = request.headers();
        if (headers != null) {
            StringBuilder sbHeader = new StringBuilder();
            for (int i = 0; i < headers.size(); i++) {
                sbHeader.append(headers.name(i) + ":" + headers.value(i) + "\n");
            }
            L.d("request-param:" + "\n" + "response-param:" + sbHeader.toString());
        }
        // As in get, a canceled call still reaches connectFail.
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                L.e(e.getMessage());
                callBack.connectFail(e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                ResponseBody body = response.body();
                if (null != callBack) {
                    if (body == null) {
                        callBack.fail("response is empty", "");
                        L.d("request-param:" + "\n" + "response-param:" + "response is empty");
                    } else {
                        String responseJson = body.string();
                        L.d("request-param:" + "\n" + "response-param:" + responseJson);
                        // The reply text goes to the parser exactly as received.
                        parseJsonForPseudoCode(responseJson, cls, callBack);
                    }
                }
            }
        });
    }

    /**
     * Success requires a PseudoCodeResponse whose resultcode is exactly 0. Any other non-empty
     * code fails with desc and that code; an empty code, a null parse or a JSON error fails with
     * an empty code.
     */
    private void parseJsonForPseudoCode(String responseStr, Class cls, HttpCallBack callBack) {
        try {
            Gson gson = new Gson();
            Object container = gson.fromJson(responseStr, cls);
            if (container instanceof PseudoCodeResponse) {
                PseudoCodeResponse cloudGameStatusResponse = (PseudoCodeResponse) container;
                String returnCode = cloudGameStatusResponse.resultcode;
                String msg = cloudGameStatusResponse.desc;
                if (!TextUtils.isEmpty(returnCode)) {
                    if (!"0".equals(returnCode)) {
                        callBack.fail(msg, returnCode);
                        L.e("returnCode is " + returnCode + "|" + msg);
                        return;
                    }
                    callBack.success(container);
                } else {
                    callBack.fail("returnCode is empty", "");
                    L.e("returnCode is empty");
                }
            } else {
                callBack.fail("returnCode is empty", "");
                L.e("returnCode is empty");
            }
        } catch (Exception e) {
            callBack.fail(e.getMessage(), "");
            L.e(e.getMessage());
        }
    }

}
