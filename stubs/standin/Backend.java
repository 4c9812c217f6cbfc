// Stand-in for the game hall's backend (a server that can't be had here): an HTTP server on this
// machine. Requests and replies travel in the API's envelope (AES/ECB/PKCS5, Base64, key of the
// setting gamehall.aesKey); a reply is {"returnCode","message","resultData"}. It keeps users (a phone
// becomes a user on its first sign-in), each user's play time and rights, and serves the catalogue and
// other content from the data files in stubs/standin/data (setting backend.data), with placeholder
// pictures under /pic/ and files (APKs) under /files/. Endpoints are registered by area (Accounts,
// Orders, …); an unknown path is refused.
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicLong;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class Backend {
    /** One endpoint: the resultData for a request, or Refused. */
    public interface Endpoint {
        Object answer(Call call) throws Exception;
    }

    /** A reply with a returnCode other than "000000"; the app shows its message. */
    public static class Refused extends Exception {
        public final String code;

        public Refused(String code, String message) {
            super(message);
            this.code = code;
        }
    }

    /** A decrypted request: its path (no leading slashes), body, headers and the user that they name. */
    public static class Call {
        public final String path;
        public final JSONObject body;
        public final Map<String, String> headers;
        public final User user;

        Call(String path, JSONObject body, Map<String, String> headers, User user) {
            this.path = path;
            this.body = body;
            this.headers = headers;
            this.user = user;
        }

        public String device() {
            return headers.getOrDefault("deviceid", "");
        }

        /** The signed-in user, or Refused as the service answers a request without one. */
        public User user() throws Refused {
            if (user == null) throw new Refused("100002", "用户未登录");
            return user;
        }
    }

    /** A user and what the backend keeps for them. */
    public static class User {
        public final long userId;
        public final String phone;
        /** Device that signed in last. */
        public volatile String device = "";
        /** Remaining play time (ms); isLimitTime "1" means no limit. */
        public volatile long remainTime;
        public volatile String isLimitTime = "0";
        public volatile boolean vipFlag;
        public volatile String rightsType = "0";
        public volatile String isMonthlyContinuous = "0";
        /** The user's rights packages, as queryAllRightsByUserId lists them. */
        public final JSONArray rights;

        User(long userId, String phone, long remainTime, JSONArray rights) {
            this.userId = userId;
            this.phone = phone;
            this.remainTime = remainTime;
            this.rights = rights;
        }

        /** remainTime as the header shows it: "hours:minutes". */
        public String remainTimeDisplay() {
            long minutes = remainTime / 60000;
            return minutes / 60 + ":" + minutes % 60;
        }
    }

    /** Play time (ms) of a new user; tests set it to reach the used-up and short-time cases. */
    public volatile long newUserTime = Long.getLong("backend.newUserTime", 5 * 3600_000L);
    /** How long a file (an APK) takes to start coming (ms): a slow line, so that a test can catch a download running. */
    public volatile long fileDelayMs;
    /** Phones whose sign-in the backend refuses (a stopped account). */
    public final java.util.Set<String> stopped = ConcurrentHashMap.newKeySet();
    /** Paths asked, in order. */
    public final List<String> calls = new CopyOnWriteArrayList<>();
    public final Map<String, User> usersByPhone = new ConcurrentHashMap<>();
    private final Map<Long, User> usersById = new ConcurrentHashMap<>();
    private final Map<String, Endpoint> endpoints = new ConcurrentHashMap<>();
    private final AtomicLong ids = new AtomicLong(10000);
    private final File data = new File(System.getProperty("backend.data", "stubs/standin/data"));
    private final HttpServer http;
    /** Orders placed and their state. */
    public final Orders orders;
    /** Packages, phone-bill orders, redeem codes and the pay pages (Billing). */
    public volatile Billing billing;
    /** Game launches: play type, tokens, the servers' places and queue. */
    public final Launch launch;
    /** Web, x86 and H5 games: pages, lines, save status, free flow. */
    public final WebGames webGames;
    /** Gets forced-logout pushes; may be null. */
    public final PushServer push;

    public Backend(PushServer push) throws IOException {
        this.push = push;
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.setExecutor(Executors.newCachedThreadPool());
        http.createContext("/pic/", this::picture);
        http.createContext("/files/", this::file);
        http.createContext("/", this::api);
        Accounts.register(this);
        orders = new Orders(this);
        Billing.register(this);
        launch = new Launch(this);
        VrHall.register(this);
        webGames = new WebGames(this);
        Hall.register(this);
        http.start();
    }

    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    public void stop() {
        http.stop(0);
    }

    /** Serves the paths under prefix with a handler of its own (pages, services without the envelope). */
    public void serve(String prefix, com.sun.net.httpserver.HttpHandler handler) {
        http.createContext(prefix, handler);
    }

    public void on(String path, Endpoint endpoint) {
        endpoints.put(path, endpoint);
    }

    public User user(long userId) {
        return usersById.get(userId);
    }

    /** The user of this phone, made on first use. */
    public User userOf(String phone) {
        return usersByPhone.computeIfAbsent(phone, p -> {
            User user = new User(ids.incrementAndGet(), p, newUserTime, array("rights.json"));
            usersById.put(user.userId, user);
            return user;
        });
    }

    /** A data file's JSON, with {server} replaced by this server's address. */
    public String text(String name) {
        try {
            return new String(Files.readAllBytes(new File(data, name).toPath()), StandardCharsets.UTF_8)
                    .replace("{server}", url());
        } catch (IOException e) {
            throw new IllegalStateException("data file " + name, e);
        }
    }

    public JSONArray array(String name) {
        try {
            return new JSONArray(text(name));
        } catch (Exception e) {
            throw new IllegalStateException("data file " + name, e);
        }
    }

    /** The catalogue (games.json): VR games (vrGameType 1-3) and the game hall's cloud games. */
    public JSONArray games() {
        JSONArray games = array("games.json");
        try {
            for (int i = 0; i < games.length(); i++) Launch.apk(this, games.getJSONObject(i));
        } catch (Exception e) {
            throw new IllegalStateException("files", e);
        }
        return games;
    }

    /** A game of the catalogue, or Refused as the service answers an unknown id. */
    public JSONObject game(String gameId) throws Exception {
        JSONArray games = games();
        for (int i = 0; i < games.length(); i++) {
            if (games.getJSONObject(i).optString("gameId").equals(gameId)) return games.getJSONObject(i);
        }
        throw new Refused("200001", "游戏不存在");
    }

    /** A file that the server serves under /files/ (APKs): data/files/name. */
    public File file(String name) {
        return new File(new File(data, "files"), name);
    }

    /** The MD5 (hex) of a served file, as the server computes it. */
    public String md5(String name) throws Exception {
        byte[] digest = java.security.MessageDigest.getInstance("MD5").digest(Files.readAllBytes(file(name).toPath()));
        StringBuilder hex = new StringBuilder();
        for (byte b : digest) hex.append(String.format("%02x", b));
        return hex.toString();
    }

    private void file(HttpExchange exchange) throws IOException {
        try {
            Thread.sleep(fileDelayMs);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        File file = file(exchange.getRequestURI().getPath().substring("/files/".length()));
        if (!file.isFile()) {
            exchange.sendResponseHeaders(404, -1);
            return;
        }
        exchange.getResponseHeaders().set("Content-Type", "application/vnd.android.package-archive");
        exchange.sendResponseHeaders(200, file.length());
        try (OutputStream out = exchange.getResponseBody()) {
            Files.copy(file.toPath(), out);
        }
    }

    private void picture(HttpExchange exchange) throws IOException {
        byte[] png = Files.readAllBytes(new File(data, "placeholder.png").toPath());
        send(exchange, 200, "image/png", png);
    }

    private void api(HttpExchange exchange) throws IOException {
        // The raw request target: a path that starts with "//" would otherwise read as a host.
        String path = exchange.getRequestURI().toString().replaceAll("[?#].*", "").replaceAll("^/+", "");
        calls.add(path);
        Map<String, String> headers = new ConcurrentHashMap<>();
        exchange.getRequestHeaders().forEach((k, v) -> headers.put(k.toLowerCase(), v.get(0)));
        JSONObject reply = new JSONObject();
        try {
            String plain = decrypt(read(exchange.getRequestBody()));
            JSONObject body = plain.trim().startsWith("{") ? new JSONObject(plain) : new JSONObject();
            String userId = headers.get("userid");
            User user = userId == null ? null : usersById.get(Long.parseLong(userId));
            Endpoint endpoint = endpoints.get(path);
            if (endpoint == null) throw new Refused("999999", "unknown path " + path);
            Object result = endpoint.answer(new Call(path, body, headers, user));
            reply.put("returnCode", "000000").put("message", "").put("resultData", result == null ? JSONObject.NULL : result);
        } catch (Refused refused) {
            try {
                reply.put("returnCode", refused.code).put("message", refused.getMessage());
            } catch (Exception ignored) {
            }
        } catch (Exception e) {
            try {
                reply.put("returnCode", "999998").put("message", String.valueOf(e));
            } catch (Exception ignored) {
            }
        }
        send(exchange, 200, "application/json; charset=utf-8", encrypt(reply.toString()).getBytes(StandardCharsets.UTF_8));
    }

    /** Sends a whole reply: its status, content type and body (none when empty). */
    static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    static String read(InputStream in) throws IOException {
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        byte[] chunk = new byte[8192];
        for (int n; (n = in.read(chunk)) > 0; ) buffer.write(chunk, 0, n);
        return buffer.toString("UTF-8");
    }

    private static Cipher cipher(int mode) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        String key = System.getProperty("gamehall.aesKey", "YOUR_AES_KEY_128");
        cipher.init(mode, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"));
        return cipher;
    }

    public static String encrypt(String plain) {
        try {
            return Base64.getEncoder().encodeToString(cipher(Cipher.ENCRYPT_MODE).doFinal(plain.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public static String decrypt(String body) throws Exception {
        return new String(cipher(Cipher.DECRYPT_MODE).doFinal(Base64.getDecoder().decode(body.trim())), StandardCharsets.UTF_8);
    }
}
