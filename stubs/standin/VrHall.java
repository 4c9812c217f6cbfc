// Part of the backend stand-in (a server that can't be had here): the VR game hall's main screen. The
// VR list and search answer from the catalogue's VR games (those with vrGameType; search matches the
// names and tags); a native game (vrPackageName) gets the URL of data/files/<vrPackageName>.apk, and
// the MD5 and size that this server computes. Help answers from data/help.json; the client update
// from data/<versionFile>, with its APK's URL, MD5 and size computed likewise.
package standin;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Locale;

public class VrHall {
    /** The data file of the newest client that queryGuideUpgradeVersion answers (a test publishes another). */
    public static volatile String versionFile = "version.json";
    /** Whether the VR list's service is down (a test's failed call). */
    public static volatile boolean listDown;

    static void register(Backend backend) {
        backend.on("game/vrRelGame/v1.0.1.1/queryVRRelGameList", call -> {
            if (listDown) throw new Backend.Refused("999999", "系统繁忙，请稍后再试");
            JSONArray games = vrGames(backend, "");
            int page = Math.max(call.body.optInt("page", 1), 1);
            int size = Math.max(call.body.optInt("pageSize", 10), 1);
            return Accounts.json("list", slice(games, page, size), "queryTime", String.valueOf(System.currentTimeMillis()));
        });
        backend.on("game/vrSearch/v1.0.2.0/vrGameSearch", call -> {
            String keyword = call.body.optString("keyword").trim();
            if (keyword.isEmpty()) throw new Backend.Refused("200002", "搜索关键字不能为空");
            JSONArray found = vrGames(backend, keyword);
            int size = Math.max(call.body.optInt("pageSize", 10), 1);
            return Accounts.json("total", found.length(), "totalPage", (found.length() + size - 1) / size,
                    "vrGameInfoList", slice(found, Math.max(call.body.optInt("pageNum", 1), 1), size));
        });
        backend.on("game/VrFeedback/V1.0.2.2/queryVRHelpInfo", call -> Accounts.json("vrHelpInfoList", backend.array("help.json")));
        backend.on("game/version/queryGuideUpgradeVersion", call -> {
            JSONObject version = new JSONObject(backend.text(versionFile));
            String apk = version.optString("file");
            if (!apk.isEmpty()) version.put("versionUrl", backend.url() + "files/" + apk);
            if (!apk.isEmpty() && backend.file(apk).isFile()) {
                version.put("md5Code", backend.md5(apk)).put("fileSize", String.valueOf(backend.file(apk).length()));
            }
            return version;
        });
    }

    /** The catalogue's VR games (their APKs as Backend.games gives them) whose names or tags hold the keyword, and
     * the games of a developer so named. */
    static JSONArray vrGames(Backend backend, String keyword) throws Exception {
        JSONArray games = backend.games();
        JSONArray vr = new JSONArray();
        for (int i = 0; i < games.length(); i++) {
            JSONObject game = games.getJSONObject(i);
            // The search also finds a developer's games by the developer's name (the developer page asks so).
            boolean byDeveloper = !keyword.isEmpty() && keyword.equals(game.optString("developerName"));
            if (!game.has("vrGameType") && !byDeveloper) continue;
            String words = game.optString("vrGameName") + " " + game.optString("gameName") + " " + game.optString("tags");
            if (!byDeveloper && !words.toLowerCase(Locale.ROOT).contains(keyword.toLowerCase(Locale.ROOT))) continue;
            vr.put(game);
        }
        return vr;
    }

    /** Page `page` (from 1) of `size` entries. */
    static JSONArray slice(JSONArray all, int page, int size) throws Exception {
        JSONArray part = new JSONArray();
        long from = (long) (page - 1) * size;
        for (long i = from; i < Math.min(all.length(), from + size); i++) part.put(all.get((int) i));
        return part;
    }
}
