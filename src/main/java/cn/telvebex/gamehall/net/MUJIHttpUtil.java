/*
 * Sends JSON POST requests to an archive address and reports each result to an HttpCallBack
 * through success, fail or connectFail. postHandlerForMuji is the public entry. It wraps the
 * caller's callback so each result is reposted to the main thread, then hands off to postForMuji.
 * postForMuji picks the base address, adds headers through addSimpleHeadersForMuji and enqueues
 * the call on the static OkHttpClient. parseJson decodes the reply into the class the caller
 * passes. The package name stored by setRequestParam stays on the singleton and goes out as a
 * header on every later request.
 */
package cn.telvebex.gamehall.net;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import cn.telvebex.gamehall.R;
import cn.telvebex.gamehall.config.GlobalAboutGames;
import cn.telvebex.gamehall.model.bean.rsp.BaseRspBean;
import cn.telvebex.gamehall.util.L;
import cn.telvebex.gamehall.util.NetworkUtils;
import cn.telvebex.gamehall.util.Utils;
import cn.telvebex.gamehall.util.miguSdk.MiguSdkUtils;

import com.google.gson.Gson;

import java.io.IOException;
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

public class MUJIHttpUtil {
    private String url = "https://beta.gamehall.example/";
    private static final int DEFAULT_CACHE_TIME = 5;
    private static MUJIHttpUtil MJHttpUtil;
    private static OkHttpClient.Builder okHttpBuilder;
    private static OkHttpClient okHttpClient;

    /**
     * Only a returnCode exactly equal to this string counts as success in parseJson; any other
     * non-empty code goes to fail together with the server's message.
     */
    private static final String SUCCESS_CODE = "000000";
    private String packageName;
    /**
     * Once it is filled from archiveUrl it keeps that value on later calls, even if archiveUrl
     * becomes empty; the fallback is used only when neither has been set.
     */
    private String cloudGameUrl = "";
    private String upErrorLogUrl;   // 错误日志上报地址


    public MUJIHttpUtil() {
        okHttpBuilder = new OkHttpClient.Builder();
        //超时时间
        okHttpClient = okHttpBuilder.connectTimeout(10, TimeUnit.SECONDS)
                .readTimeout(10, TimeUnit.SECONDS)
                .writeTimeout(10, TimeUnit.SECONDS)
                .retryOnConnectionFailure(true)
                .build();
    }

    /**
     * Later calls return the same object, so packageName and cloudGameUrl carry over between
     * requests.
     */
    public static MUJIHttpUtil getInstance() {
        if (MJHttpUtil == null)
            MJHttpUtil = new MUJIHttpUtil();
        return MJHttpUtil;
    }

    public void postHandlerForMuji(final String path, final String param, final Class cls, final HttpCallBack callBack) {
        L.e("---------postHandlerForMuji-------------");

        // The inner callback runs on an OkHttp worker thread for network results, or on the
        // caller's thread when there is no network. Reposting each branch through a main-looper
        // Handler means callBack always runs on the main thread.
        postForMuji(path, param, cls, new HttpCallBack() {
            @Override
            public void success(final Object object) {
                Handler handler = new Handler(Looper.getMainLooper());
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        callBack.success(object);
                    }
                });
            }

            @Override
            public void connectFail(final String msg) {
                Handler handler = new Handler(Looper.getMainLooper());
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        L.e("MuJi", "-------->>>"+msg);
                        callBack.connectFail(msg);
                    }
                });
            }

            @Override
            public void fail(final String msg, final String returnCode) {
                Handler handler = new Handler(Looper.getMainLooper());
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        L.e("MuJi", "-------->>>"+msg);
                        callBack.fail(msg, returnCode);
                    }
                });
            }

        });
    }

    private void postForMuji(String method, final String param, final Class cls, final HttpCallBack callBack) {
        // With no connection it fails at once with the localized net_disable text and builds no
        // request.
        if (!NetworkUtils.isConnected()) {
            callBack.connectFail(Utils.getContext().getResources().getString(R.string.net_disable));
            return;
        }
        Request.Builder builder = new Request.Builder();
        if (!TextUtils.isEmpty(GlobalAboutGames.getInstance().archiveUrl))
            cloudGameUrl = GlobalAboutGames.getInstance().archiveUrl;
        if (TextUtils.isEmpty(cloudGameUrl))
            cloudGameUrl = "https://archive.gamehall.example:7085";

        // For example, base B and method "game/list" give "B/game/list"; a method that starts with
        // "/" would give a double slash.
        String s = cloudGameUrl + "" + "/" + method;

        builder.url(s);

        builder.post(RequestBody.create(MediaType.parse("application/json; charset=utf-8"), param));

        // Headers must be added before build(), because the built Request is what gets sent and
        // what the header log below reads.
        addSimpleHeadersForMuji(builder, param);

        Request request = builder.build();
        Headers headers = request.headers();
        if (headers != null) {
            StringBuilder stringBuilder = new StringBuilder();
            for (int i = 0; i < headers.size(); i++) {
                stringBuilder.append(headers.name(i)).append(":").append(headers.value(i)).append("\n");
            }
            String say = stringBuilder.toString();
            L.d("request-param:" + param + "\nrequest-header-param:" + say);
        }

        // Only exceptions thrown while creating or enqueueing the call reach this catch and become
        // connectFail("crash"); everything later runs inside the callbacks on OkHttp's thread.
        try {
            L.e("----URL----test--MUJI", s);
            okHttpClient.newCall(request).enqueue(new Callback() {

                @Override
                public void onFailure(Call call, IOException e) {
                    L.e("----URL----test--MUJI", e.getMessage());
                    // Transport errors such as timeouts or refused connections go to connectFail,
                    // which keeps them apart from failures the server reports.
                    callBack.connectFail(e.getMessage());
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    L.e("----URL----test--MUJI", url + "onResponse");
                    // The HTTP status code is not checked; any body, including an error page, is
                    // handed to parseJson and judged by its returnCode.
                    ResponseBody responseBody = response.body();
                    if (responseBody == null) {
                        callBack.fail("response is empty", "");
                        L.d("request-param:" + param + "\nresponse-param:" + "response is empty");
                        return;
                    }
                    String json = responseBody.string();
                    L.d(method + "\nrequest-param:" + param + "\nresponse-param:" + json);
                    parseJson(json, cls, callBack);

                }
            });

        } catch (Exception e) {
            e.printStackTrace();
            callBack.connectFail("crash");
        }

    }

    /**
     * The bid, gameType, deviceId, beforeType and millisecond timestamp headers are always added.
     * userId is added only for a logged-in user with login info, and packageId only when
     * setRequestParam stored a non-empty name.
     */
    private void addSimpleHeadersForMuji(Request.Builder builder, String body) {

        L.e("muji", "===========" + GlobalAboutGames.getInstance().gameStartType);

        builder.addHeader("bid", "YOUR_BID");

        if (MiguSdkUtils.getInstance().isLogin() && MiguSdkUtils.getInstance().getLoginInfo() != null) {
            L.e("muji", "真是uid");
            builder.addHeader("userId", MiguSdkUtils.getInstance().getLoginInfo().getUserId() + "");
        }

        if (!TextUtils.isEmpty(packageName)) {
            L.e("muji", "游戏包名"+packageName);
            builder.addHeader("packageId", packageName);
        }


        builder.addHeader("gameType", "4");
        builder.addHeader("deviceId", GlobalAboutGames.getInstance().UUID);
        builder.addHeader("beforeType", "4");
        builder.addHeader("timestamp", String.valueOf(System.currentTimeMillis()));

    }


    /**
     * An empty body makes fromJson return null. Like a result that is not a BaseRspBean, it is
     * then reported as "returnCode is empty" with an empty code.
     */
    private void parseJson(String json, Class cls, HttpCallBack callBack) {
        try {
            Gson gson = new Gson();
            Object object = gson.fromJson(json, cls);
            if (object instanceof BaseRspBean) {
                BaseRspBean baseRspBean = (BaseRspBean) object;
                String returnCode = baseRspBean.returnCode;
                String message = baseRspBean.message;
                if (TextUtils.isEmpty(returnCode)) {
                    callBack.fail("returnCode is empty", "");
                    L.e("returnCode is empty");
                    return;
                }
                if (!SUCCESS_CODE.equals(returnCode)) {
                    callBack.fail(message, returnCode);
                    L.e("returnCode is " + returnCode + "|" + message);
                    return;
                }
                // A null resultData is only logged and the call still counts as a success, so
                // callers must handle missing data.
                if (baseRspBean.resultData == null) {
                    L.e("resultData is empty");
                }
                callBack.success(object);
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
     * An empty or null value leaves the packageId header off later requests.
     */
    public void setRequestParam(String packageName) {
        this.packageName = packageName;
    }
}
