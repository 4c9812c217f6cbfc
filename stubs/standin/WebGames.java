// Part of the backend stand-in (servers that can't be had here): the web, x86 and H5 cloud games (cloud
// types 3 and 6). It serves each game's page (/webgame/<gameId>/index.html, a plain stand-in page that
// calls the app's AndroidNative methods), answers an H5 game's start address (getUserStartGameParams),
// keeps each user's chosen line (saveUserGameRoute) and the places of the line-1 servers that a line
// switch asks for (lineSwtich), and stands in for the archive service's save status
// (/gameArchive/v1/archiveStatus, plain JSON), the operator's pseudo codes (/openapi/wabpGetUseInfo,
// plain JSON) and each user's free-flow package (hasOrderFreeFlow).
package standin;

import com.sun.net.httpserver.HttpExchange;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class WebGames {
    /** Free places on the line-1 servers that a line switch moves to (setting backend.linePlaces). */
    public volatile int linePlaces = Integer.getInteger("backend.linePlaces", 10);
    /** Each user's chosen line per game: userId -> gameId -> gameType. */
    public final Map<Long, Map<String, String>> routes = new ConcurrentHashMap<>();
    /** Games whose save is being written, as "uid|packageName": the archive service answers "saving". */
    public final Set<String> saving = ConcurrentHashMap.newKeySet();
    /** Free-flow packages by userId: the share left ("10", "0" or more); none when absent. */
    public final Map<Long, String> freeFlow = new ConcurrentHashMap<>();
    /** Pseudo codes issued, and whose. */
    private final Map<String, Long> pseudoCodes = new ConcurrentHashMap<>();
    private final Backend backend;

    WebGames(Backend backend) {
        this.backend = backend;
        backend.on("user/userService/v8.2.0/getUserStartGameParams", call -> {
            String gameUrl = call.body.optString("gameUrl");
            gameByUrl(gameUrl);
            return Accounts.json("url", gameUrl + (gameUrl.contains("?") ? "&" : "?") + "userId=" + call.user().userId
                    + "&source=" + call.body.optString("source"));
        });
        backend.on("user/userService/saveUserGameRoute", call -> {
            backend.game(call.body.optString("gameId"));
            routes.computeIfAbsent(call.user().userId, k -> new ConcurrentHashMap<>())
                    .put(call.body.optString("gameId"), call.body.optString("gameType"));
            return null;
        });
        backend.on("user/gameQueueUp/v1.0.0.4/lineSwtich", call -> {
            Backend.User user = call.user();
            JSONObject game = backend.game(call.body.optString("gameId"));
            boolean hasLine = false;
            JSONArray types = game.optJSONArray("gameTypeList");
            for (int i = 0; types != null && i < types.length(); i++) {
                hasLine |= types.getJSONObject(i).optString("type").equals(call.body.optString("currLineGameType"));
            }
            if (!hasLine) throw new Backend.Refused("200002", "该游戏无此线路");
            boolean free = linePlaces > 0;
            return Accounts.json("canPlay", free ? "1" : "0", "queueUpReason", !free && user.vipFlag ? "1" : "0",
                    "instanceOverFlowed", false, "vipFlag", user.vipFlag ? "1" : "0");
        });
        backend.on("member/freeFlow/v9.0.0/hasOrderFreeFlow", call -> {
            Long userId = pseudoCodes.get(call.body.optString("pseudoCode"));
            if (userId == null) throw new Backend.Refused("300001", "伪码无效");
            String left = freeFlow.get(userId);
            return Accounts.json("isOrder", left == null ? "0" : "1", "leftFlow", left == null ? "" : left);
        });
        backend.serve("/webgame/", this::page);
        plain("/gameArchive/v1/archiveStatus", exchange -> archiveStatus(new JSONObject(Backend.read(exchange.getRequestBody()))));
        plain("/openapi/wabpGetUseInfo", this::pseudoCode);
    }

    /** The catalogue game that has a line with this page address. */
    private JSONObject gameByUrl(String url) throws Exception {
        JSONArray games = backend.games();
        for (int i = 0; i < games.length(); i++) {
            JSONArray types = games.getJSONObject(i).optJSONArray("gameTypeList");
            for (int j = 0; types != null && j < types.length(); j++) {
                String line = types.getJSONObject(j).optString("url");
                if (!line.isEmpty() && url.startsWith(line)) return games.getJSONObject(i);
            }
        }
        throw new Backend.Refused("200001", "游戏不存在");
    }

    /** The page of /webgame/<gameId>/index.html: data/webgame.html with the game's id and name. */
    private void page(HttpExchange exchange) throws IOException {
        backend.calls.add(exchange.getRequestURI().getPath().substring(1));
        String[] parts = exchange.getRequestURI().getPath().split("/");
        String html = null;
        try {
            JSONObject game = backend.game(parts.length > 2 ? parts[2] : "");
            html = backend.text("webgame.html").replace("{gameId}", game.optString("gameId"))
                    .replace("{gameName}", game.optString("gameName"));
        } catch (Exception unknown) {
            // not a game of the catalogue
        }
        Backend.send(exchange, html == null ? 404 : 200, "text/html; charset=utf-8",
                html == null ? new byte[0] : html.getBytes(StandardCharsets.UTF_8));
    }

    /** "000010": no save being written, the game may start; "000001": saving, try later. */
    private JSONObject archiveStatus(JSONObject request) throws Exception {
        if (request.optString("gameId").isEmpty()) return Accounts.json("resCode", "000003", "resMessage", "参数错误");
        boolean busy = saving.contains(request.optString("uid") + "|" + request.optString("gameId"));
        return Accounts.json("resCode", busy ? "000001" : "000010", "resMessage", busy ? "存档中" : "");
    }

    /** The operator knows the phone behind the connection: here the user that the request names. */
    private JSONObject pseudoCode(HttpExchange exchange) throws Exception {
        String userId = exchange.getRequestHeaders().getFirst("userId");
        Backend.User user = userId == null ? null : backend.user(Long.parseLong(userId));
        if (user == null) return Accounts.json("resultcode", "1", "desc", "无法识别号码");
        String pcId = "pc" + user.userId;
        pseudoCodes.put(pcId, user.userId);
        return Accounts.json("resultcode", "0", "desc", "", "pcId", pcId);
    }

    private interface Plain {
        JSONObject answer(HttpExchange exchange) throws Exception;
    }

    /** A service of its own (no envelope): plain JSON replies. */
    private void plain(String path, Plain service) {
        backend.serve(path, exchange -> {
            backend.calls.add(path.substring(1));
            JSONObject reply;
            try {
                reply = service.answer(exchange);
            } catch (Exception e) {
                exchange.sendResponseHeaders(500, -1);
                return;
            }
            Backend.send(exchange, 200, "application/json; charset=utf-8", reply.toString().getBytes(StandardCharsets.UTF_8));
        });
    }
}
