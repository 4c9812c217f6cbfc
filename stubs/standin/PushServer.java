// Stand-in for the game hall's push server (a server that can't be had here): a WebSocket server on
// this machine. It keeps the register messages that clients send ({"data":{deviceId,type,userId}})
// and pushes BasePushMsgBeen-shaped JSON to the connections of a user (eventType "4" = forced logout).
package standin;

import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;
import org.json.JSONObject;

import java.net.InetSocketAddress;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;

public class PushServer extends WebSocketServer {
    /** userId ("" when signed out) of each connection, from its last register message. */
    private final Map<WebSocket, String> users = new ConcurrentHashMap<>();
    /** Every register message received, in order. */
    public final List<JSONObject> registrations = new CopyOnWriteArrayList<>();
    private final CountDownLatch started = new CountDownLatch(1);

    public PushServer() {
        super(new InetSocketAddress("127.0.0.1", 0));
        setReuseAddr(true);
    }

    /** Starts the server and waits until it listens. */
    public PushServer begin() throws InterruptedException {
        start();
        started.await();
        return this;
    }

    public String url() {
        return "ws://127.0.0.1:" + getPort() + "/websocket";
    }

    /** Sends a push with this event type to every connection registered for userId; returns how many got it. */
    public int push(String userId, String eventType) {
        int sent = 0;
        for (Map.Entry<WebSocket, String> e : users.entrySet()) {
            if (e.getValue().equals(userId) && e.getKey().isOpen()) {
                JSONObject msg = new JSONObject();
                try {
                    msg.put("userId", userId).put("eventType", eventType).put("sendPushMsgTime", String.valueOf(System.currentTimeMillis()));
                } catch (Exception ignored) {
                }
                e.getKey().send(msg.toString());
                sent++;
            }
        }
        return sent;
    }

    @Override
    public void onOpen(WebSocket conn, ClientHandshake handshake) {
        users.put(conn, "");
    }

    @Override
    public void onClose(WebSocket conn, int code, String reason, boolean remote) {
        users.remove(conn);
    }

    @Override
    public void onMessage(WebSocket conn, String message) {
        try {
            JSONObject data = new JSONObject(message).getJSONObject("data");
            users.put(conn, data.optString("userId"));
            registrations.add(data);
        } catch (Exception ignored) {
            // not a register message: the push server only listens for those
        }
    }

    @Override
    public void onError(WebSocket conn, Exception ex) {
        ex.printStackTrace();
    }

    @Override
    public void onStart() {
        started.countDown();
    }
}
