/*
 * Bridges calls from a page's JavaScript to native code. Each @JavascriptInterface method takes
 * strings from the page, and most post a lambda to a WeakHandler on the main looper, so the
 * registered callback runs on the UI thread and not on the bridge thread that WebView uses for
 * these calls. Three callback slots route the events: MUJI game events, X86 stream events
 * (resolutions, latency, first frame, cloud info and errors) and SevenDays page requests (login,
 * user info, share). Each lambda checks its callback for null only when it runs, so events that
 * arrive before a setter is called are dropped. Payment results skip the handler and go out as
 * H5HuafeiPayEvent on EventBus's default bus.
 */
package cn.telvebex.gamehall.ui.activity.cloud_runing_game;

import android.content.Context;
import android.net.Uri;
import android.os.Looper;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import cn.telvebex.gamehall.event.H5HuafeiPayEvent;
import cn.telvebex.gamehall.model.bean.ResolutionInfo;
import cn.telvebex.gamehall.util.L;
import cn.telvebex.gamehall.util.clickplayutils.MujiDocumentCallback;
import cn.telvebex.gamehall.util.clickplayutils.X86DocumentCallback;
import cn.telvebex.gamehall.util.sevendays.SevenDaysCallback;
import cn.telvebex.gamehall.widget.banner.WeakHandler;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

public class JavaScriptInterface {
    /**
     * Public and set through setMujiData; starts as an empty string rather than null.
     */
    public String gameId = "";
    private MujiDocumentCallback mujiDocumentCallback;
    private X86DocumentCallback x86DocumentCallback;
    /**
     * Bound to the main looper so every posted lambda below runs on the UI thread, because
     * JavascriptInterface methods are invoked on a background thread.
     */
    private WeakHandler mHander = new WeakHandler(Looper.getMainLooper());

    public Context mContext;

    public JavaScriptInterface(Context context) {
        mContext = context;
    }

    @JavascriptInterface
    public void gameDetailJump(String join) {
        // A null or empty argument returns early, so Uri.parse is never given null.
        if (TextUtils.isEmpty(join)) {
            return;
        }
        Uri uri = Uri.parse(join);
        String gameid = uri.getQueryParameter("gameid");//配置中的key
    }

    /**
     * 此方法用于MUJI游戏回调
     */
    void setMujiDocumentCallback(MujiDocumentCallback mujiDocumentCallback) {
        // Package-private, so only classes in this package can register it; the lambdas read this
        // field when they run, not when they are posted.
        this.mujiDocumentCallback = mujiDocumentCallback;
    }

    public void setMujiData(String gameId) {
        this.gameId = gameId;
    }
    @JavascriptInterface
    public void MUJIStartGame(String id){
        L.e("CloudGameActivity", "MUJI_MUJIStartGame");
        // The id argument is not used; only the callback call is deferred to the main thread.
        mHander.post(() -> {
            if (mujiDocumentCallback != null) {
                mujiDocumentCallback.mujiStart();
            }
        });
    }
    @JavascriptInterface
    public void MUJIStartGameRead(String id){
        L.e("CloudGameActivity", "MUJI_data_MUJIStartGameRead");
        mHander.post(() -> {
            if (mujiDocumentCallback != null) {
                mujiDocumentCallback.mujiReadFromClient();
            }
        });
    }
    @JavascriptInterface
    public void recordData(String id){
        L.e("CloudGameActivity", "MUJI_data_recordData"+id);
        mHander.post(() -> {
            if (mujiDocumentCallback != null) {
                // The page's id reaches mujiRecord unchanged; the lambda captures it, so it stays
                // valid after this method returns.
                mujiDocumentCallback.mujiRecord(id);
            }
        });
    }

    /**
     * 此方法用于X86游戏回调
     */
    void setX86DocumentCallback(X86DocumentCallback x86DocumentCallback) {
        this.x86DocumentCallback = x86DocumentCallback;
    }

    /**
     * 清晰度逻辑
     *
     * @param resolutions
     */
    @JavascriptInterface
    public void gameResolutions(String resolutions) {
        L.e("gameResolutions", resolutions);
        mHander.post(() -> {
            // Parsing runs inside the posted lambda, so malformed JSON is caught here on the main
            // thread and the callback is then skipped.
            try {
                Gson gs = new Gson();
                // The anonymous TypeToken subclass keeps the generic ArrayList<ResolutionInfo>
                // type, so Gson builds ResolutionInfo elements instead of generic maps; a null
                // string makes Gson return null, which is still passed on.
                ArrayList<ResolutionInfo> resolutionsList = gs.fromJson(resolutions, new TypeToken<ArrayList<ResolutionInfo>>() {
                }.getType());
                if (x86DocumentCallback != null) {
                    x86DocumentCallback.x86GameResolutions(resolutionsList);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }

    @JavascriptInterface
    public void latency(String latency) { // 延时
        L.e("latency", latency);
        mHander.post(() -> {
            if (x86DocumentCallback != null) {
                // The latency string is passed through as text; no parsing or range check happens
                // here.
                x86DocumentCallback.X86Latency(latency);
            }
        });
    }

    @JavascriptInterface
    public void firstFrameArrived(String arrived) { // 第一帧是否到达
        L.e("FirstFrameEvent", arrived);
        mHander.post(() -> {
            if (x86DocumentCallback != null) {
                x86DocumentCallback.X86firstFrameArrived(arrived);
            }
        });
    }

    @JavascriptInterface
    public void cloudGameInfo(String cloudGameInfo) {
        L.e("cloudIdInfo", cloudGameInfo);
        mHander.post(() -> {
            if (x86DocumentCallback != null) {
                x86DocumentCallback.X86cloudGameInfo(cloudGameInfo);
            }
        });
    }


    @JavascriptInterface
    public void cloudIdInfo(String cloudIdInfo) {
        mHander.post(() -> {
            if (x86DocumentCallback != null) {
                x86DocumentCallback.X86cloudIdInfo(cloudIdInfo);
            }
        });
    }

    @JavascriptInterface
    public void cloudGameErr(String cloudGameErr) {
        L.e("cloudIdInfo", cloudGameErr);
        mHander.post(() -> {
            if (x86DocumentCallback != null) {
                x86DocumentCallback.X86cloudGameErr(cloudGameErr);
            }
        });
    }

    /**
     * Set by setSevenDaysCallback; the callback in place when a lambda runs is the one that
     * receives the request.
     */
    private SevenDaysCallback sevenDaysCallback;

    public void setSevenDaysCallback(SevenDaysCallback sevenDaysCallback) {
        this.sevenDaysCallback = sevenDaysCallback;
    }

    /**
     * 返回到应用登录页面
     */
    @JavascriptInterface
    public void requestNativeLogin() {
        L.e("requestNativeLogin");
        mHander.post(() -> {
            L.e("requestNativeLogin", "----------------");
            if (sevenDaysCallback != null) {
                sevenDaysCallback.requestNativeLogin();
            }
        });
    }
      /**
     * 请求用户信息
     */
    @JavascriptInterface
    public void requestUserInfo() {
        mHander.post(() -> {
            L.e("requestUserInfo","----------------");
            if (sevenDaysCallback != null) {
                sevenDaysCallback.requestUserInfo();
            }
        });
    }

    /**
     * 分享七天领福利内容
     * @param url
     */
    @JavascriptInterface
    public void share(String url) {
        mHander.post(() -> {
            L.e("requestNativeLogin", "----------------");
            if (sevenDaysCallback != null) {
                // The url from the page goes to requestShare as given.
                sevenDaysCallback.requestShare(url);
            }
        });
    }

    /**
     * 支付成功
     * @param payType 支付类型
     * @param orderId 支付订单号
     */
    @JavascriptInterface
    public void paySuccess(int payType, String orderId) {
        // Posted straight from the calling bridge thread instead of through mHander, so the thread
        // each subscriber runs on depends on its own EventBus thread mode.
        H5HuafeiPayEvent event = new H5HuafeiPayEvent();
        event.orderId = orderId;
        // success is the only difference from payFail, which builds the same event with false.
        event.success = true;
        // A numeric argument from JavaScript is converted to this int payType.
        event.type = payType;
        EventBus.getDefault().post(event);
    }

    /**
     * 支付失败
     * @param payType 支付类型
     * @param orderId 支付订单号
     */
    @JavascriptInterface
    public void payFail(int payType, String orderId) {
        H5HuafeiPayEvent event = new H5HuafeiPayEvent();
        event.orderId = orderId;
        event.success = false;
        event.type = payType;
        EventBus.getDefault().post(event);
    }
}
