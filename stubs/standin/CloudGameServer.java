// Stand-in for a cloud game's servers (a game's server that can't be had here), on this machine: the
// union access host (HTTP /v1/union/apply and /release), the report and log hosts (/v1/client/report,
// /v1/logger: what arrives is kept) and the signalling WebSocket (/v1/endpoint?token=…, binary
// Cloudgame.CGMessage frames). It answers heartbeats, launches a game on a resource of its own
// (127.0.0.1, LSR, H.264) after an optional queue (a launch whose app token it does not accept is
// refused), answers queue rank, relaunch and exit, and can end a session from its side: a close code, an
// expired token, a balance of 0, or a dropped socket.
package standin;

import com.pb.Cloudgame;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.java_websocket.WebSocket;
import org.java_websocket.framing.CloseFrame;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.ByteBuffer;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

public class CloudGameServer {
    /** Bodies of the apply and release requests, the reported events and the uploaded log lines. */
    public final List<JSONObject> applies = new CopyOnWriteArrayList<>();
    public final List<JSONObject> releases = new CopyOnWriteArrayList<>();
    public final List<JSONObject> reports = new CopyOnWriteArrayList<>();
    public final List<String> logLines = new CopyOnWriteArrayList<>();
    /** Every signalling message received, in order. */
    public final List<Cloudgame.CGMessage> received = new CopyOnWriteArrayList<>();

    /** ret.code of the apply answers (0 grants an area). */
    public volatile int applyCode = 0;
    /** Period (ms) the heartbeat answers give; false stops answering them. */
    public volatile int heartbeatPeriodMs = 5000;
    public volatile boolean answerHeartbeats = true;
    /** false: every connection is closed with 4001, whatever token it shows. */
    public volatile boolean acceptTokens = true;
    /** Which app tokens a launch may carry (the game hall's backend issues them); a launch with another is refused with 1002. */
    public volatile java.util.function.Predicate<String> appTokens = token -> true;
    /** Players ahead in the queue at the next launch. */
    public volatile int queueAhead = 0;

    private final Set<String> tokens = new java.util.concurrent.CopyOnWriteArraySet<>();
    private final AtomicInteger ids = new AtomicInteger();
    private final HttpServer http;
    private final Signalling ws = new Signalling();

    public CloudGameServer() throws java.io.IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.setExecutor(Executors.newCachedThreadPool());
        http.createContext("/v1/union/apply", new Json() {
            @Override
            String answer(String body) throws Exception {
                JSONObject req = new JSONObject(body);
                applies.add(req);
                int n = ids.incrementAndGet();
                String token = "area-token-" + n;
                if (applyCode == 0) tokens.add(token);
                JSONObject access = new JSONObject().put("access_ipv4_address", "127.0.0.1")
                        .put("access_ipv4_port", ws.getPort()).put("area_type", req.optInt("area_type"));
                JSONObject granted = new JSONObject().put("flow_id", "flow-" + n).put("gid", req.optInt("ugid"))
                        .put("ugid", req.optInt("ugid")).put("uid", n).put("uuid", req.optInt("uuid"))
                        .put("token", token).put("access_info", access);
                return new JSONObject().put("ret", new JSONObject().put("code", applyCode)
                        .put("msg", applyCode == 0 ? "ok" : "refused").put("request_id", "req-" + n))
                        .put("body", granted).toString();
            }
        });
        http.createContext("/v1/union/release", new Json() {
            @Override
            String answer(String body) throws Exception {
                releases.add(new JSONObject(body));
                return "{\"ret\":{\"code\":0,\"msg\":\"ok\"}}";
            }
        });
        http.createContext("/v1/client/report", new Json() {
            @Override
            String answer(String body) throws Exception {
                reports.add(new JSONObject(body));
                return "{}";
            }
        });
        http.createContext("/v1/logger", new Json() {
            @Override
            String answer(String body) {
                logLines.add(body);
                return "{}";
            }
        });
    }

    /** Starts both servers and waits until they listen. */
    public CloudGameServer begin() throws InterruptedException {
        http.start();
        ws.start();
        ws.started.await();
        return this;
    }

    /** Forgets what arrived and restores the defaults, for the next session. */
    public void reset() {
        applies.clear();
        releases.clear();
        reports.clear();
        logLines.clear();
        received.clear();
        tokens.clear();
        ids.set(0);
        applyCode = 0;
        heartbeatPeriodMs = 5000;
        answerHeartbeats = true;
        acceptTokens = true;
        queueAhead = 0;
        appTokens = token -> true;
    }

    /** host:port of the HTTP hosts, the value of the SDK's setting lightplay.server. */
    public String address() {
        return "127.0.0.1:" + http.getAddress().getPort();
    }

    public void stop() throws InterruptedException {
        http.stop(0);
        ws.stop(1000);
    }

    /** Ends every session from the server side with this close code (4000 game over, 4003 kick-off …). */
    public void end(int closeCode) {
        for (WebSocket c : ws.getConnections()) c.close(closeCode, "server end");
    }

    /** The issued tokens expire: every connection is closed with 4001, as is any later one that shows them. */
    public void expireTokens() {
        tokens.clear();
        end(4001);
    }

    /** Drops every connection without a close handshake. */
    public void drop() {
        for (WebSocket c : ws.getConnections()) c.closeConnection(CloseFrame.ABNORMAL_CLOSE, "dropped");
    }

    /** Tells every connection the play time left on the account. */
    public void charge(long leftSeconds) {
        sendAll(29, Cloudgame.CGNtfGameCharge.newBuilder().setLeftDuration(leftSeconds).build());
    }

    /** How many messages of this command type have arrived. */
    public int count(Cloudgame.CmdType type) {
        int n = 0;
        for (Cloudgame.CGMessage m : received) if (m.getCmdtype() == type.getNumber()) n++;
        return n;
    }

    /** Whether a connection is open. */
    public boolean connected() {
        return !ws.getConnections().isEmpty();
    }

    private void sendAll(int cmd, com.google.protobuf.Message payload) {
        for (WebSocket c : ws.getConnections()) send(c, cmd, payload);
    }

    private static void send(WebSocket c, int cmd, com.google.protobuf.Message payload) {
        c.send(Cloudgame.CGMessage.newBuilder().setCmdtype(cmd).setVersion(4)
                .setPayload(payload.toByteString()).build().toByteArray());
    }

    private static Cloudgame.Result ok() {
        return Cloudgame.Result.newBuilder().setErrcode(0).setMessage("ok").build();
    }

    private static Cloudgame.CGNtfGameStatus status(Cloudgame.GameStatus s) {
        return Cloudgame.CGNtfGameStatus.newBuilder().setGameStatus(s).build();
    }

    /** The resource this server gives a launch: the stream host is this machine. */
    private void allocate(WebSocket c) {
        Cloudgame.GameResource resource = Cloudgame.GameResource.newBuilder()
                .setResourceIpv4Address("127.0.0.1").setResourceIpv4Portseg(480)
                .setResourceType(Cloudgame.ResourceType.LSR).setVmid(7).setChargeId("charge-1").build();
        send(c, 17, Cloudgame.CGNtfGameStatus.newBuilder().setGameStatus(Cloudgame.GameStatus.GameStatusAllocSuccess)
                .setRemainHoldDuration(300).setGameResource(resource)
                .setDecodeInfo(Cloudgame.DecodeInfo.newBuilder().setDecodeType(Cloudgame.DecodeType.H264)).build());
    }

    private class Signalling extends WebSocketServer {
        final CountDownLatch started = new CountDownLatch(1);

        Signalling() {
            super(new InetSocketAddress("127.0.0.1", 0));
            setReuseAddr(true);
        }

        @Override
        public void onOpen(WebSocket conn, ClientHandshake handshake) {
            String query = URI.create(handshake.getResourceDescriptor()).getQuery();
            String token = query == null ? "" : query.replaceAll(".*token=([^&]*).*", "$1");
            if (!acceptTokens || !tokens.contains(token)) refuse(conn);
        }

        private final Set<WebSocket> refused = new java.util.concurrent.CopyOnWriteArraySet<>();

        /** Serves nothing and closes with 4001 once the client has settled on the new connection. */
        private void refuse(final WebSocket conn) {
            refused.add(conn);
            new java.util.Timer(true).schedule(new java.util.TimerTask() {
                @Override
                public void run() {
                    conn.close(4001, "token invalid");
                }
            }, 200);
        }

        @Override
        public void onMessage(WebSocket conn, ByteBuffer bytes) {
            if (refused.contains(conn)) return;
            try {
                Cloudgame.CGMessage msg = Cloudgame.CGMessage.parseFrom(bytes);
                received.add(msg);
                switch (msg.getCmdtype()) {
                    case 5:
                        if (answerHeartbeats) {
                            send(conn, 6, Cloudgame.CGRspHeartbeat.newBuilder().setResult(ok()).setPeriod(heartbeatPeriodMs).build());
                        }
                        break;
                    case 7:
                        if (!appTokens.test(Cloudgame.CGReqLaunchGame.parseFrom(msg.getPayload()).getAppToken())) {
                            send(conn, 8, Cloudgame.CGRspLaunchGame.newBuilder().setResult(Cloudgame.Result.newBuilder()
                                    .setErrcode(1002).setMessage("app token invalid")).build());
                            break;
                        }
                        send(conn, 8, Cloudgame.CGRspLaunchGame.newBuilder().setResult(ok()).setFlowId("flow-" + ids.get()).build());
                        if (queueAhead > 0) {
                            send(conn, 17, status(Cloudgame.GameStatus.GameStatusAllocQueuing));
                        } else {
                            allocate(conn);
                        }
                        break;
                    case 21:
                        send(conn, 22, Cloudgame.CGRspLaunchRank.newBuilder().setResult(ok()).setRank(queueAhead)
                                .setTotal(queueAhead).setPeriod(1).build());
                        if (--queueAhead <= 0) {
                            queueAhead = 0;
                            send(conn, 17, status(Cloudgame.GameStatus.GameStatusAllocPrepare));
                            allocate(conn);
                        }
                        break;
                    case 31:
                        send(conn, 32, Cloudgame.CGRspRelaunchGame.newBuilder().setResult(ok()).build());
                        allocate(conn);
                        break;
                    case 9:
                        send(conn, 10, Cloudgame.CGRspExitGame.newBuilder().setResult(ok()).build());
                        break;
                    default:
                        break;
                }
            } catch (Exception e) {
                conn.close(CloseFrame.PROTOCOL_ERROR, "not a CGMessage");
            }
        }

        @Override
        public void onMessage(WebSocket conn, String message) {
            conn.close(CloseFrame.REFUSE, "binary frames only");
        }

        @Override
        public void onClose(WebSocket conn, int code, String reason, boolean remote) {
            refused.remove(conn);
        }

        @Override
        public void onError(WebSocket conn, Exception ex) {
        }

        @Override
        public void onStart() {
            started.countDown();
        }
    }

    /** A POST handler answering JSON. */
    private abstract static class Json implements HttpHandler {
        abstract String answer(String body) throws Exception;

        @Override
        public void handle(HttpExchange ex) throws java.io.IOException {
            InputStream in = ex.getRequestBody();
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            byte[] b = new byte[4096];
            for (int n; (n = in.read(b)) > 0; ) buf.write(b, 0, n);
            int code = 200;
            String out;
            try {
                out = answer(buf.toString("UTF-8"));
            } catch (Exception e) {
                code = 400;
                out = "{\"ret\":{\"code\":400,\"msg\":\"bad request\"}}";
            }
            byte[] bytes = out.getBytes("UTF-8");
            ex.getResponseHeaders().set("Content-Type", "application/json");
            ex.sendResponseHeaders(code, bytes.length);
            OutputStream os = ex.getResponseBody();
            os.write(bytes);
            os.close();
        }
    }
}
