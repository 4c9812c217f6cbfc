// Part of the backend stand-in (a server that can't be had here): the cloud-game launch. It answers a
// game's start detail (with the numeric id and the types that the cloud-game server knows, and for a
// native VR game the APK that the server serves, with the MD5 and size that it computes), the play type,
// the cloud-game token, the NOLO support flag and the recommend list, and keeps the play events that the
// app reports and the game servers' places: a number of free places (setting backend.places), players
// who hold one, and a queue of players who wait for one, with their positions; the first in the queue takes
// a place once one frees (a test frees places: free).
package standin;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

public class Launch {
    /** Free places on the game servers. */
    public volatile int places = Integer.getInteger("backend.places", 100);
    /** Users who hold a place. */
    public final Set<Long> playing = ConcurrentHashMap.newKeySet();
    /** Users waiting for a place, first first. */
    public final List<Long> waiting = new CopyOnWriteArrayList<>();
    /** Cloud-game tokens issued, and whom to. */
    public final Map<String, Long> tokens = new ConcurrentHashMap<>();
    /** Play events that the app reports (a native VR game opened, …), as they came. */
    public final List<JSONObject> events = new CopyOnWriteArrayList<>();
    /** Whether the NOLO support query answers "1". */
    public volatile boolean noloSupport = true;
    private final AtomicInteger issued = new AtomicInteger();
    private final Backend backend;

    Launch(Backend backend) {
        this.backend = backend;
        backend.on("game/lightPlayGame/v9.2.1/start", call -> detail(call.body.optString("gameId")));
        backend.on("user/gameQueueUp/v1.0.0.4/getGamePlayType", call -> {
            JSONObject game = backend.game(call.body.optString("gameId"));
            boolean in = admit(call.user());
            return Accounts.json("startType", game.optString("startType", game.optString("cloudGameType", "1")), "canPlay", in ? "1" : "0",
                    "queueUpReason", in ? "" : "1", "instanceOverFlowed", false, "defaultRoute", "1",
                    "vipIdentityFlag", call.user().vipFlag ? "1" : "0");
        });
        backend.on("user/consoleGameQueue/gameStart", call -> {
            backend.game(call.body.optString("gameId"));
            boolean in = admit(call.user());
            return Accounts.json("canPlay", in ? "1" : "0", "vipIdentityFlag", call.user().vipFlag ? "1" : "0",
                    "instanceOverFlowed", false, "queueUpReason", in ? "" : "1", "startType", "8");
        });
        Backend.Endpoint query = call -> queue(call.user());
        backend.on("user/consoleGameQueue/queryQueue", query);
        backend.on("user/queueUp/queryQueue", query);
        Backend.Endpoint quit = call -> {
            waiting.remove(call.user().userId);
            return null;
        };
        backend.on("user/consoleGameQueue/quitQueue", quit);
        backend.on("user/queueUp/quitQueue", quit);
        backend.on("member/userLp/v1.0.0.6/getUserToken", call -> {
            Backend.User user = call.user();
            backend.game(call.body.optString("gameId"));
            if (!admit(user)) throw new Backend.Refused("030066", "游戏服务器已满");
            String token = "lp-" + user.userId + "-" + issued.incrementAndGet();
            tokens.put(token, user.userId);
            return Accounts.json("token", token, "userIdPL", String.valueOf(user.userId));
        });
        backend.on("game/gameDetail/v1.0.0.2/getRecommendGamesById", call -> {
            String gameId = call.body.optString("gameId");
            JSONObject game = backend.game(gameId);
            JSONArray games = backend.games();
            JSONArray list = new JSONArray();
            for (int i = 0; i < games.length(); i++) {
                JSONObject other = games.getJSONObject(i);
                if (!other.optString("gameId").equals(gameId)
                        && other.optInt("cloudGameType") == game.optInt("cloudGameType")) list.put(other);
            }
            return list;
        });
        backend.on("game/nolo/v1.0.2.6/support", call -> noloSupport ? "1" : "0");
        backend.on("report/cloudGame/event", call -> {
            events.add(call.body);
            return null;
        });
    }

    /** Whether this token was issued by getUserToken (what the cloud-game server accepts). */
    public boolean issued(String token) {
        return tokens.containsKey(token);
    }

    /** Places free up (players elsewhere leave). */
    public void free(int count) {
        synchronized (this) {
            places += count;
        }
    }

    /** The user holds a place, takes a free one when it is their turn, or waits in the queue. */
    private boolean admit(Backend.User user) {
        synchronized (this) {
            if (playing.contains(user.userId)) return true;
            boolean first = waiting.isEmpty() || waiting.get(0) == user.userId;
            if (places > 0 && first) {
                places--;
                waiting.remove(user.userId);
                playing.add(user.userId);
                return true;
            }
            if (!waiting.contains(user.userId)) waiting.add(user.userId);
            return false;
        }
    }

    private JSONObject queue(Backend.User user) {
        boolean in = admit(user);
        int position = waiting.indexOf(user.userId) + 1;
        return Accounts.json("permitStartGame", in ? "1" : "0", "queuePosition", String.valueOf(position),
                "waitTimeStr", position + "分钟", "desc", in ? "" : "排队中", "instanceOverFlowed", false);
    }

    /** A game's start detail: the catalogue's, with the cloud-game id and a native game's APK. */
    private JSONObject detail(String gameId) throws Exception {
        JSONObject game = backend.game(gameId);
        if (!game.has("gameIdPL")) game.put("gameIdPL", String.valueOf(1000 + Math.abs(gameId.hashCode() % 9000)));
        if (!game.has("gameTypeList")) {
            JSONArray types = new JSONArray();
            for (String type : game.optString("gameTypes").split(",")) types.put(Accounts.json("type", Integer.parseInt(type.trim()), "url", ""));
            game.put("gameTypeList", types);
        }
        return game;
    }

    /**
     * A native VR game (vrGameType 3) gets the APK data/files/&lt;vrPackageName&gt;.apk that the server serves:
     * its URL, size and MD5 (a catalogue entry that states its own MD5 keeps it).
     */
    static JSONObject apk(Backend backend, JSONObject game) throws Exception {
        File file = backend.file(game.optString("vrPackageName") + ".apk");
        if (game.optInt("vrGameType") != 3 || !file.isFile()) return game;
        if (!game.has("vrFileMd5")) game.put("vrFileMd5", backend.md5(file.getName()));
        return game.put("vrFileUrl", backend.url() + "files/" + file.getName())
                .put("vrFileSize", String.valueOf(file.length()));
    }
}
