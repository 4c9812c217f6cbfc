/*
 * Keeps one WebSocket connection per process behind a lazily created singleton. connect builds a
 * client whose callbacks keep the connected flag and the per-connect counters, report status
 * codes, and pass binary frames to the MessageListener. The same callbacks drive two schedulers: a
 * ReconnectScheduler that calls reconnect, and a HeartbeatScheduler that sends through send and
 * reacts to network-type events from the event bus. close stops both schedulers, unregisters the
 * events and drops the client. init must supply the Context before reconnect runs, and a
 * TokenInvalidListener must be set before a token-invalid close can arrive.
 */
package com.draletro.play.manager;

import android.content.Context;

import com.draletro.core.bus.ConnectEvent;
import com.draletro.core.bus.EventBusManager;
import com.draletro.core.bus.RecoverEvent;
import com.draletro.core.bus.ResolutionEvent;
import com.draletro.core.datacenter.DataCenter;
import com.draletro.core.datacenter.entity.SessionStats;
import com.draletro.core.log.LightLogger;
import com.draletro.core.net.config.NetConfig2;
import com.draletro.core.net.keepalive.HeartbeatScheduler;
import com.draletro.core.net.keepalive.ReconnectScheduler;
import com.draletro.core.report.ReportCodeSender;
import com.draletro.core.report.StatusCode;
import com.draletro.core.util.DeviceInfo;
import com.draletro.play.config.ErrorCode;
import com.draletro.play.utils.NetworkUtils2;
import com.pb.Cloudgame;

import java.net.URI;
import java.net.URISyntaxException;
import java.nio.ByteBuffer;

import org.greenrobot.eventbus.Subscribe;
import org.java_websocket.client.WebSocketClient;
import org.java_websocket.handshake.ServerHandshake;

public class WebSocketManager {

    /**
     * Holds the current client. Each connect that gets past its early return replaces it, and
     * close sets it to null. Callbacks compare against it, so a client that is no longer current,
     * or one that arrives after close, is ignored.
     */
    private WebSocketClient socketClient;
    private Context context;

    private HeartbeatScheduler heartbeatCallback;
    private ReconnectScheduler connectionCallback;

    /**
     * Set true in onOpen and false in onClose and close. While it is true, connect returns at
     * once.
     */
    private boolean connected = false;
    /**
     * Neither connect nor close resets this count, so it counts token-invalid closes across
     * connects for the life of this instance.
     */
    private volatile int tokenInvalidCount = 0;
    /**
     * closeCount counts only closes whose code is not game exit, token invalid or kick off,
     * because those three return before the increment.
     */
    private int closeCount = 0;
    private int openCount = 0;
    private int errorCount = 0;

    private MessageListener messageListener;
    private TokenInvalidListener tokenListener;
    private static volatile WebSocketManager instance;

    /**
     * Returns at once when there is no client. Otherwise it resets the flag and the three
     * counters, stops and drops both schedulers, and then closes and drops the client. Because
     * both schedulers become null, the next connect creates new ones.
     */
    private void close() {
        if (socketClient == null) return;
        connected = false;
        openCount = 0;
        closeCount = 0;
        errorCount = 0;
        if (heartbeatCallback != null) {
            // The events are unregistered together with the heartbeat scheduler because connect
            // registers them only when it creates that scheduler.
            EventBusManager.getInstance().unregister(ConnectEvent.class, this);
            EventBusManager.getInstance().unregister(ResolutionEvent.class, this);
            heartbeatCallback.stop();
            heartbeatCallback = null;
        }
        if (connectionCallback != null) {
            connectionCallback.stop();
            connectionCallback = null;
        }
        LightLogger.log(9,"WebSocketManager", "close and clear websocket");
        if (socketClient != null && !socketClient.isClosed()) {
            LightLogger.log(9,"WebSocketManager", "close websocket ");
            socketClient.close();
        }
        // With the field null, the dropped client's later callbacks return early at their null
        // check.
        socketClient = null;

    }


    /**
     * Double-checked locking on the volatile field, so only one instance is created even if
     * several threads call this at the same time.
     */
    public static WebSocketManager getInstance() {
        if (instance == null) {
            synchronized (WebSocketManager.class) {
                if (instance == null) {
                    LightLogger.log(9,"WebSocketManager", "API-> createInstance");
                    instance = new WebSocketManager();
                }
            }
        }
        return instance;
    }

    /**
     * Closes the current instance and drops it. The next getInstance returns a new object, so the
     * context and the listeners must be set again.
     */
    public static void releaseInstance() {
        synchronized (WebSocketManager.class) {
            if (instance != null) {
                LightLogger.log(9,"WebSocketManager", "API-> releaseInstance");
                instance.close();
                instance = null;
            }
        }
    }


    /**
     * Returns 0 when the data is sent, -1 for null data, -2 when no client exists, 1 when the
     * client is not open, and 2 when sending throws. Synchronized, so the heartbeat and other
     * callers do not send at the same time.
     */
    public synchronized int send(byte[] data) {
        int result;
        if (data == null) {
            LightLogger.log(6,"WebSocketManager", "send fail, data is null");
            result = -1;
        } else if (socketClient != null) {
            try {
                if (socketClient.isOpen()) {
                    socketClient.send(data);
                    result = 0;
                } else {
                    LightLogger.log(6,"WebSocketManager", "send fail, webSocketClient is not open, state: " + socketClient.getReadyState());
                    result = 1;
                }

            } catch (Exception exception) {
                LightLogger.log(6,"WebSocketManager", "send Exception， " + exception.toString());
                result = 2;
            }

        } else {
            LightLogger.log(6,"WebSocketManager", "send fail, webSocketClient is null");
            result = -2;
        }
        return result;
    }

    /**
     * Stores the context that reconnect checks for a network and that onOpen passes to the
     * reconnect scheduler.
     */
    public void init(Context context) {
        this.context = context;
    }

    public void setMessageListener(MessageListener listener) {
        this.messageListener = listener;
    }

    public void setTokenInvalidListener(TokenInvalidListener listener) {
        this.tokenListener = listener;
    }


    public void onHeartbeat(Cloudgame.CGRspHeartbeat rspHeartbeat) {
        LightLogger.log(3,"WebSocketManager", "[net]RSP:cmd:   beat heart code "
                + rspHeartbeat.getResult().getErrcode() + " msg " + rspHeartbeat.getResult().getMessage() + " resp body:" + DeviceInfo.formatForLog(rspHeartbeat.toString()));
        // Only a response with error code 0 reaches the heartbeat scheduler. Any other response is
        // only logged.
        if (rspHeartbeat.getResult().getErrcode() == 0) {
            if (heartbeatCallback != null) {
                heartbeatCallback.onHeartbeatResponse(rspHeartbeat);
            }
        }

    }

    public interface MessageListener {
        void onMessage(ByteBuffer message);
    }

    public interface TokenInvalidListener {

        /**
         * The close code is passed as kickType, the close reason as msg, and the running
         * tokenInvalidCount as count.
         */
        void onWebsockectTokenInvalid(int kickType,String msg,int count);
    }

    /**
     * When false, every client callback returns before changing state or reporting, so counters,
     * the connected flag and the listeners stay as they are until setEnabled(true) or the next
     * connect.
     */
    boolean callbackEnabled = true;

    public void connect(String url, String token) {
        try {

            // Only an opened connection blocks a new one. While a client is still connecting, a
            // second connect replaces socketClient, and the earlier client is closed by its own
            // onOpen.
            if (connected) {
                return;
            }

            // Counters restart for this connect(). openCount 0 is what marks the first success and
            // separates initial failures from later ones.
            callbackEnabled = true;
            openCount = 0;
            closeCount = 0;
            errorCount = 0;
            LightLogger.log(8,"WebSocketManager", "API-> open url:" + url + ", areaToken:***");

            socketClient = new WebSocketClient(new URI(url)) {
                @Override
                public void onOpen(ServerHandshake handshakedata) {

                    // A client closed or replaced while still connecting opens anyway; it is closed
                    // here.
                    if (socketClient != this) {
                        close();
                        return;
                    }

                    if (!callbackEnabled) {
                        return;
                    }

                    LightLogger.log(8,"WebSocketManager", "CB-> onOpen," + String.format("url:%s,appToken:%s", url, "***"));

                    SessionStats.getInstance().setConnected(true);

                    connected = true;
                    // openCount 0 means no open since connect, so the connect-success report goes
                    // out once per connect. Opens after reconnect only increment the count, taking
                    // it to 2, 3 and so on.
                    if (0 == openCount) {
                        ReportCodeSender.getInstance().sendWithMessage(StatusCode.CODE_INIT_CONNECT_SUCC, ",版本号:" + DataCenter.getInstance().getSdkInfo().version);
                    }
                    openCount++;

                    // connected is already true when the schedulers are told. The RecoverEvent is
                    // posted last, after both schedulers have been told.
                    if (connectionCallback != null) {
                        connectionCallback.onNetworkConnected3(context);
                    }

                    if (heartbeatCallback != null) {
                        heartbeatCallback.onNetworkConnected2();
                    }

                    //通知其他模块连接已恢复
                    EventBusManager.getInstance().post(new RecoverEvent());
                }

                @Override
                public void onMessage(String message) {

                    if (socketClient == null) {
                        return;
                    }

                    if (!callbackEnabled) {
                        return;
                    }

                    // Text frames are only logged. Only binary frames reach the MessageListener.
                    LightLogger.log(3,"WebSocketManager", "CB-> onMessage," + String.format("message:%s", message));

                }


                @Override
                public void onMessage(ByteBuffer bytes) {
                    // Binary frames are logged before the checks, so they are logged even when
                    // dropped.
                    LightLogger.log(3,"WebSocketManager", "CB-> onMessage");

                    if (socketClient == null) {
                        return;
                    }

                    if (!callbackEnabled) {
                        return;
                    }

                    if(messageListener!=null){
                        messageListener.onMessage(bytes);
                    }

                }

                @Override
                public void onClose(int code, String reason, boolean remote) {

                    if (socketClient == null) {
                        return;
                    }

                    if (!callbackEnabled) {
                        return;
                    }

                    LightLogger.log(6,"WebSocketManager", "CB-> onClose," + String.format("code:%d,reason:%s,remote:%b", code, reason, remote));

                    SessionStats.getInstance().setConnected(false);

                    connected = false;

                    if (heartbeatCallback != null) {
                        heartbeatCallback.onNetworkClosed2();
                    }
                    // Game exit, token invalid and kick off each cancel the reconnect scheduler
                    // and return early, so none of them counts in closeCount or sends the closed
                    // report.
                    if (code == ErrorCode.GAME_EXIT) {
                        //主动退出操作
                        if (connectionCallback != null) {
                            connectionCallback.cancel();
                        }
                        ReportCodeSender.getInstance().sendDefault(StatusCode.CODE_WEBSOCKET_CLOSE_GAMEOVER);
                        return;
                    }

                    if (code == ErrorCode.TOKEN_INVALID) {
                        //上报一次websocket token失效消息
                        if (connectionCallback != null) {
                            connectionCallback.cancel();
                        }
                        // closeCount 0 means no counted close since connect(): the listener is told
                        // and tokenInvalidCount grows. Otherwise it is only reported.
                        // tokenListener must be set before this point, as it is called without a
                        // null check.
                        if (closeCount == 0) {
                            tokenInvalidCount += 1;
                            tokenListener.onWebsockectTokenInvalid(code,reason,tokenInvalidCount);
                        } else {
                            ReportCodeSender.getInstance().sendDefault(StatusCode.CODE_WEBSOCKET_CLOSE_RESUME_TOKENVALID);
                        }
                        //上报websocket token 失效
                        return;
                    } else if (code == ErrorCode.KICK_OFF) {
                        if (connectionCallback != null) {
                            connectionCallback.cancel();
                        }
                        //被踢下线
                        ReportCodeSender.getInstance().sendDefault(StatusCode.CODE_BE_NOTIFY_KICKOFF);

                        //上报被踢下线
                        return;
                    } else {
                        // Any other code is mapped to a status code and reported. The reconnect
                        // scheduler is then told of the close, which lets it retry.
                        StatusCode statusCode = StatusCode.getEnum(code, 0, false, "websokect colse error");
                        ReportCodeSender.getInstance().sendDefault(statusCode);

                        //上报正常网络断开
                        if (connectionCallback != null) {
                            connectionCallback.onNetworkClosed3();
                        }
                    }

                    // For example, after one ordinary close closeCount is 1. A later token-invalid
                    // close then only sends the resume report, and the listener is not called.
                    closeCount += 1;

                    ReportCodeSender.getInstance().send(StatusCode.CODE_INIT_CONNECT_CLOSED, String.format("code:%d, reason:%s", code, reason), 0, 0, "" + closeCount);
                }

                @Override
                public void onError(Exception ex) {

                    if (socketClient == null) {
                        return;
                    }

                    if (!callbackEnabled) {
                        return;
                    }

                    String retMsg = "";
                    if (ex != null) {
                        retMsg = ex.toString();
                    }

                    LightLogger.log(6,"WebSocketManager", "CB-> onError, msg:" + retMsg);

                    // errorCount is reset only by connect and close, so it keeps counting across
                    // reconnect attempts.
                    errorCount += 1;

                    //发送错误日志
                    if (openCount == 0) {
                        ReportCodeSender.getInstance().send(StatusCode.CODE_INIT_CONNECT_FAILED, retMsg + url + " appToken ***", 0, 0, Integer.toString(errorCount));
                        if (connectionCallback != null) {
                            connectionCallback.onNetworkConnectFail2();
                        }

                    }

                }
            };
            // Both schedulers are reused across connects until close drops them. Only the token
            // below is refreshed each time.
            if (connectionCallback == null) {
                connectionCallback = new ReconnectScheduler(NetConfig2.ReportChannel.ACC) {
                    @Override
                    public void onReconnect() {
                        WebSocketManager.this.reconnect();
                    }
                };
            }

            if (heartbeatCallback == null) {
                heartbeatCallback = new HeartbeatScheduler(NetConfig2.ReportChannel.ACC) {
                    @Override
                    public void sendMessage(String reqBody, int reqCmd, byte[] data) {
                        // The request body and command are ignored. Only the bytes are sent, and
                        // the send result is not checked.
                        WebSocketManager.this.send(data);
                    }

                    @Override
                    public void onBeTimeout() {
                        //服务端心跳超时
                        ReportCodeSender.getInstance().sendDefault(StatusCode.CODE_STREAM_END_HEARTBET_TIMEOUT);

                    }

                    @Override
                    public void onSdkTimeout() {
                        //客户端心跳超时
                        ReportCodeSender.getInstance().sendDefault(StatusCode.CODE_INIT_SDK_HEART_TIMEOUT);

                        // A client-side heartbeat timeout is passed to the reconnect scheduler as
                        // a close, just like an ordinary close code.
                        if (connectionCallback != null) {
                            connectionCallback.onNetworkClosed3();
                        }
                    }
                };
                // Registered only together with a new heartbeat scheduler, so repeated connects do
                // not register twice. close undoes this.
                EventBusManager.getInstance().register(ConnectEvent.class, this);
                EventBusManager.getInstance().register(ResolutionEvent.class, this);
            }

            if (heartbeatCallback != null) {
                // Each connect passes its token to the heartbeat scheduler, even when the
                // scheduler is being reused.
                heartbeatCallback.setToken2(token);
            }
            // The client connects on its own thread, started once the schedulers and the token are
            // in place, so its first callbacks find them.
            new Thread(socketClient).start();


        } catch (URISyntaxException e) {
            e.printStackTrace();
        }
    }

    public void setEnabled(boolean en) {
        LightLogger.log(9,"WebSocketManager", "API-> setCallbackEnabled:" + en);
        // Switches the callback gate described at callbackEnabled. It does not close or reopen
        // anything.
        callbackEnabled = en;
    }

    public boolean isConnected() {
        return connected;
    }

    /**
     * Called by the reconnect scheduler. It reuses the existing client object, so that client's
     * callbacks still see socketClient == this. Without a network or a client it only logs.
     */
    void reconnect() {

        boolean netWorkAble = NetworkUtils2.isNetworkConnected(this.context);

        try {
            if (socketClient != null && netWorkAble) {
                socketClient.reconnect();
                LightLogger.log(9,"WebSocketManager", "API-> reconnect websocket,net state:" + socketClient.getReadyState());
            } else {
                LightLogger.log(6,"WebSocketManager", "API-> reconnect websocket fail,network available:" + netWorkAble);
            }
        } catch (Throwable t) {
            t.printStackTrace();

            LightLogger.log(6,"WebSocketManager", "API-> reconnect websocket exception,net state:" + socketClient.getReadyState() + ",msg:" + t.getMessage());
        }
    }

    /**
     * Closes any existing client, connected or not, before connecting again.
     */
    public void restart(String url, String token) {
        // close clears connected, so the connect below gets past its early return and builds a new
        // client and new schedulers.
        if (isConnected() || socketClient != null) {
            close();
        }
        connect(url, token);
    }


    @Subscribe
    public void onEvent(ResolutionEvent event) {
        // A ResolutionEvent passes true to the heartbeat scheduler.
        if (heartbeatCallback != null) {
            heartbeatCallback.onNetworkTypeChanged(true);
        }
    }

    @Subscribe
    public void onEvent(ConnectEvent event) {
        // A ConnectEvent passes false to the heartbeat scheduler.
        if (heartbeatCallback != null) {
            heartbeatCallback.onNetworkTypeChanged(false);
        }
    }

}
