/*
 * Keeps one OkHttp WebSocket to the push server and reacts to its messages. setUrl or
 * buildDirectFlowConnect writes a signed address into the static url, and request opens the socket
 * with it. On open, the listener sets the shared isConnect flag and sends a registration. A push
 * with eventType "4" becomes a LogoutEvent. A failure on the current socket clears the flag and
 * reconnects after two seconds; a close clears it so that request can open a new socket.
 */
package cn.telvebex.gamehall.net;

import android.text.TextUtils;

import cn.telvebex.gamehall.config.GlobalAboutGames;
import cn.telvebex.gamehall.config.UrlPath;
import cn.telvebex.gamehall.model.bean.req.web.RegistData;
import cn.telvebex.gamehall.model.bean.req.web.RegisterBean;
import cn.telvebex.gamehall.push.BasePushMsgBeen;
import cn.telvebex.gamehall.push.LogoutEvent;
import cn.telvebex.gamehall.util.AppUtils;
import cn.telvebex.gamehall.util.L;
import cn.telvebex.gamehall.util.miguSdk.MiguSdkUtils;

import com.google.gson.Gson;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

import okio.ByteString;

import org.greenrobot.eventbus.EventBus;

public class WebSocketUtil {

    public static String url = "ws://link.gamehall.example:8086/websocket";
    private static WebSocketUtil webSocketUtil;
    private OkHttpClient okHttpClient;
    private boolean isConnect;
    private WebSocket webSocket;

    private WebSocketUtil() {
        // Timeouts are 600 seconds, and a ping every 5 seconds keeps the socket alive and lets
        // OkHttp notice a dead peer through onFailure.
        okHttpClient = new OkHttpClient.Builder()
                .retryOnConnectionFailure(true)
                .connectTimeout(10 * 60, TimeUnit.SECONDS)
                .readTimeout(10 * 60, TimeUnit.SECONDS)
                .writeTimeout(10 * 60, TimeUnit.SECONDS)
                .pingInterval(5, TimeUnit.SECONDS)
                .build();
    }

    public static WebSocketUtil getInstance() {
        if (webSocketUtil == null) webSocketUtil = new WebSocketUtil();
        return webSocketUtil;
    }

    // Builds the signed connection URL; falls back to the default address when none is given
    public void setUrl(String url) {
        long timestamp = System.currentTimeMillis();
        // The sign is the MD5 of device id, timestamp and salt, joined in that order; the same
        // timestamp goes into the query.
        String md5 = GlobalAboutGames.getInstance().UUID + timestamp + "YOUR_SIGN_SALT";
        String sign = AppUtils.getMd5FromString(md5);
        // For a logged-out user this stays empty, so the address still ends with "&userId=".
        String userId = "";
        if (MiguSdkUtils.getInstance().isLogin() && MiguSdkUtils.getInstance().getLoginInfo() != null) {
            userId = MiguSdkUtils.getInstance().getLoginInfo().userId + "";
        }
        String fullUrl = url + "?deviceId=" + GlobalAboutGames.getInstance().UUID + "&timestamp=" + timestamp + "&sign=" + sign + "&userId=" + userId;
        L.e("WebSocket----ULR", fullUrl);
        // This assigns the static url, because the parameter hides it. A null or empty argument
        // selects the default address from UrlPath.at instead of fullUrl.
        if (!TextUtils.isEmpty(url))
            this.url = fullUrl;
        else
            this.url = UrlPath.at("ws://link.gamehall.example:8086/websocket") + "?deviceId=" + GlobalAboutGames.getInstance().UUID + "&timestamp=" + timestamp + "&sign=" + sign + "&userId=" + userId;
        L.e("---------setUrl---------", this.url);
    }

    public void request() {
        // isConnect is set only in onOpen, so a call made while a handshake is still pending
        // passes this check.
        if (isConnect) {
            return;
        }
        L.e("-------request------dev-", url);
        Request request = new Request.Builder().url(url).build();
        WebSocketListener webSocketListener = new WebSocketListener() {
            @Override
            public void onOpen(WebSocket webSocket, Response response) {
                super.onOpen(webSocket, response);
                L.e("WebSocket-onOpen", response);
                L.e("WebSocket-onMessage", "连接成功");
                isConnect = true;
                // Registration with type 1 is sent right after the handshake, through the
                // webSocket field stored by request.
                register(1);
            }

            @Override
            public void onMessage(WebSocket webSocket, String text) {
                super.onMessage(webSocket, text);
                L.e("WebSocket-onMessage", text);
                try {
                    Gson gson = new Gson();
                    BasePushMsgBeen basePushMsgBeen = gson.fromJson(text, BasePushMsgBeen.class);
                    // Only eventType "4" triggers anything; text that fails to parse is caught and
                    // only printed.
                    if (basePushMsgBeen != null && TextUtils.equals(basePushMsgBeen.eventType, "4"))
                        EventBus.getDefault().post(new LogoutEvent());
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onMessage(WebSocket webSocket, ByteString bytes) {
                super.onMessage(webSocket, bytes);
                L.e("WebSocket-onMessage2", bytes);
            }

            @Override
            public void onClosing(WebSocket webSocket, int code, String reason) {
                super.onClosing(webSocket, code, reason);
                L.e("WebSocket-onClosing", reason);
                // Answering the peer's close with code 1000 completes the closing handshake, after
                // which onClosed follows.
                webSocket.close(1000, null);
            }

            @Override
            public void onClosed(WebSocket webSocket, int code, String reason) {
                super.onClosed(webSocket, code, reason);
                L.e("WebSocket-onClosed", reason);
                // Clearing the flag lets the next request or buildDirectFlowConnect open a fresh
                // socket.
                isConnect = false;
            }

            @Override
            public void onFailure(WebSocket webSocket, Throwable t, Response response) {
                super.onFailure(webSocket, t, response);
                L.e("WebSocket-onFailure", t);
                L.e("WebSocket-onMessage", "-------WebSocket-onFailure");
                // Failures from a socket that request has already cancelled and replaced are
                // ignored, so only the current socket schedules a reconnect.
                if (webSocket != WebSocketUtil.this.webSocket) return;
                isConnect = false;
                try {
                    // The wait blocks OkHttp's socket thread; the flag is checked again afterwards
                    // so that a connection opened in the meantime is kept.
                    Thread.sleep(2 * 1000);
                    if (!isConnect)
                        reConnect();
                } catch (InterruptedException ie) {
                    try {
                        // Restores the interrupt status that sleep cleared; no reconnect happens
                        // in this case.
                        Thread.currentThread().interrupt();
                    } catch (Exception e) {

                    }
                    L.e("WebSocket-reConnect_error");
                }
            }
        };
        // Cancelling drops the earlier socket at once, so only the newest one stays referenced.
        if (webSocket != null) webSocket.cancel();
        webSocket = okHttpClient.newWebSocket(request, webSocketListener);
    }

    /** Opens the push socket with the free-flow pseudo code in its address, unless it is already open. */
    public void buildDirectFlowConnect(String pcId) {
        if (isConnect) {
            return;
        }
        // setUrl overwrites url, so the pseudoCode must be appended after it; with pcId X the
        // address ends in "&pseudoCode=X".
        setUrl(GlobalAboutGames.getInstance().websocketUrl);
        url = url + "&pseudoCode=" + pcId;
        request();
    }

    //发送注册接口
    public void register(int type) {
        // Until request has run there is no socket, and nothing is sent.
        if (webSocket == null) {
            return;
        }
        L.e("send_register", "-------->>>>>");
        RegisterBean bean = new RegisterBean();
        RegistData registData = new RegistData();
        registData.deviceId = GlobalAboutGames.getInstance().UUID;
        registData.type = type;
        if (MiguSdkUtils.getInstance().isLogin() && MiguSdkUtils.getInstance().getLoginInfo() != null) {
            registData.userId = MiguSdkUtils.getInstance().getLoginInfo().getUserId() + "";
        } else {
            registData.userId = "";
        }
        bean.data = registData;
        Gson gson = new Gson();
        sendMessage(gson.toJson(bean));
    }

    public void sendMessage(String message) {
        if (webSocket == null) {
            return;
        }
        L.e("webSocket_hashcode", webSocket.hashCode());
        // send returns false when the socket is closing or closed, or when its outgoing queue is
        // full; the result is only logged.
        L.e("WebSocket-sendMessage", webSocket.send(message) + "|" + message);
    }

    public void close(String reason) {
        try {
            // Code 1000 is a normal closure; isConnect is cleared later, when onClosed runs.
            if (webSocket != null)
                webSocket.close(1000, reason);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void reConnect() {
        // Reuses the current url and does nothing while isConnect is still true.
        request();
    }

    /**
     * 彻底销毁
     */
    public void destroy() {
        // The singleton keeps this client after its dispatcher threads are shut down.
        okHttpClient.dispatcher().executorService().shutdown();
    }
}
