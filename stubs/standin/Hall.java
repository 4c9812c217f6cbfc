// Part of the backend stand-in (a server that can't be had here): the game hall's own home and the
// screens it opens (start-up parameters, floors, recommend/newest/free/activity lists, subjects,
// classify, floor-by-id, game detail with its recommended and developer games and articles,
// subscribe and collect, article detail with its like and collect, behaviour reports, the VIP zone's
// lists), answered from data/hall.json and the catalogue (games.json); subscriptions, collected
// games, collected and liked articles and reports are kept per user.
package standin;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

class Hall {
    /** Games each user subscribed to. */
    static final Map<Long, Set<String>> subscribed = new ConcurrentHashMap<>();
    /** Games each user collected. */
    static final Map<Long, Set<String>> collectedGames = new ConcurrentHashMap<>();
    /** Articles (ids) each user collected, and each user liked. */
    static final Map<Long, Set<String>> collectedArticles = new ConcurrentHashMap<>();
    static final Map<Long, Set<String>> praisedArticles = new ConcurrentHashMap<>();
    /** Behaviour reports: "articleId:event". */
    static final List<String> reports = new CopyOnWriteArrayList<>();

    static void register(Backend backend) {
        backend.on("game/system/getStartParams", call -> {
            JSONArray params = data(backend).getJSONArray("startParams");
            String push = backend.push == null ? "" : backend.push.url();
            return new JSONArray(params.toString().replace("{push}", push));
        });
        // The home: its floors (setting hall.floors names the list), then each floor's content.
        backend.on("h5/province/v1.0.1.0/queryFloorList", call -> {
            JSONArray floors = data(backend).optJSONArray(System.getProperty("hall.floors", "floors"));
            if (floors == null) throw new Backend.Refused("400001", "楼层配置不存在");
            return Accounts.json("floorTypeList", floors);
        });
        backend.on("h5/province/v1.0.1.0/queryGameRecommend", call -> games(backend, "recommend"));
        backend.on("h5/province/v1.0.1.0/queryFreeGame", call -> games(backend, "free"));
        backend.on("h5/province/v1.0.1.0/queryNewestGame", call -> Accounts.json("gameList", page(games(backend, "newest"), call)));
        backend.on("h5/province/v1.0.1.0/queryActivityInfos", call -> Accounts.json("activityList", data(backend).getJSONArray("activities")));
        backend.on("h5/province/v1.0.1.0/querySubjectList", call -> {
            JSONArray subjects = data(backend).getJSONArray("subjects");
            JSONArray list = new JSONArray();
            for (int i = 0; i < subjects.length(); i++) {
                JSONObject s = subjects.getJSONObject(i);
                list.put(Accounts.json("id", s.getInt("id"), "tone", s.getString("tone"),
                        "advertisePic", s.getString("advertisePic"), "advertiseListPic", s.getString("advertiseListPic")));
            }
            return page(list, call);
        });
        backend.on("h5/province/v1.0.1.0/querySubjectDetail", call -> subjectDetail(backend, call.body.optString("subjectId")));
        backend.on("h5/province/v1.0.1.0/queryClassifyList", call -> {
            JSONArray classify = data(backend).getJSONArray("classify");
            JSONArray list = new JSONArray();
            for (int i = 0; i < classify.length(); i++) {
                JSONObject c = classify.getJSONObject(i);
                list.put(Accounts.json("classifyId", c.getInt("classifyId"), "classifyName", c.getString("classifyName")));
            }
            return list;
        });
        Backend.Endpoint classifyGames = call -> {
            String id = call.body.optString("classifyId");
            JSONArray games = classified(backend, "classify", id);
            if (games.length() == 0) games = classified(backend, "vipClassify", id); // the VIP zone's classes
            return Accounts.json("classifyId", id, "gameList", page(games, call), "queryTime", "");
        };
        backend.on("h5/province/v1.0.1.0/queryClassifyGames", classifyGames);
        backend.on("game/gameClassify/v9.1.0/queryClassifyGames", classifyGames);
        backend.on("game/gameClassify/v9.2.1/queryLPGameListByHeat", call -> {
            String id = call.body.optString("classifyId");
            JSONArray games = classified(backend, call.body.optInt("memberAreaFlag") == 1 ? "vipClassify" : "classify", id);
            return Accounts.json("list", page(games, call), "queryTime", "");
        });
        backend.on("game/floor/v1.0.0.4/getGameByFloorId", call -> Accounts.json("list",
                page(ids(backend, data(backend).getJSONObject("floorGames").optJSONArray(call.body.optString("floorId"))), call)));

        // Game detail.
        backend.on("game/gameDetail/v9.2.1/getGameBaseInfo", call -> {
            String gameId = call.body.optString("gameId");
            JSONObject game = backend.game(gameId);
            game.put("isSubscribe", has(subscribed, call, gameId) ? "1" : "0");
            game.put("isCollect", has(collectedGames, call, gameId) ? "1" : "0");
            JSONArray media = new JSONArray();
            for (String pic : new String[] {game.getString("gameCover"), game.getString("recommendPic")}) {
                media.put(Accounts.json("type", 1, "objectUrl", pic, "coverUrl", pic, "portrait", 0, "resolution", "1280*720"));
            }
            JSONObject data = data(backend);
            return Accounts.json("gameInfoResp", game, "mediaList", media,
                    "honorList", data.getJSONObject("honors").optJSONArray(gameId) == null ? new JSONArray() : data.getJSONObject("honors").getJSONArray(gameId),
                    "evaluateList", data.getJSONObject("evaluations").optJSONArray(gameId) == null ? new JSONArray() : data.getJSONObject("evaluations").getJSONArray(gameId));
        });
        backend.on("game/gameDetail/v9.1.1/getRecommendGames", call -> {
            JSONArray list = new JSONArray();
            JSONArray recommend = games(backend, "recommend");
            for (int i = 0; i < recommend.length(); i++) {
                if (!recommend.getJSONObject(i).getString("gameId").equals(call.body.optString("gameId"))) list.put(recommend.get(i));
            }
            return list;
        });
        backend.on("game/gameDetail/v9.1.1/getDeveloperGames", call -> {
            String developer = backend.game(call.body.optString("gameId")).optString("developerName");
            JSONArray all = backend.games();
            JSONArray list = new JSONArray();
            for (int i = 0; i < all.length(); i++) {
                if (developer.equals(all.getJSONObject(i).optString("developerName"))) list.put(all.get(i));
            }
            return Accounts.json("developerName", developer, "developerGames", list);
        });
        backend.on("game/gameDetail/v9.2.1/getGameArticles", call -> {
            JSONArray articles = data(backend).getJSONArray("articles");
            JSONArray list = new JSONArray();
            for (int i = 0; i < articles.length(); i++) {
                if (articles.getJSONObject(i).getString("gameId").equals(call.body.optString("gameId"))) {
                    list.put(article(articles.getJSONObject(i), call));
                }
            }
            return Accounts.json("articleList", page(list, call), "queryTime", "");
        });
        backend.on("game/subscribe/v9.0.0/subscribe", call -> keep(subscribed, call, backend.game(call.body.optString("gameId")).getString("gameId")));
        backend.on("game/gameDetail/v9.2.1/collectGame", call -> keep(collectedGames, call, backend.game(call.body.optString("gameId")).getString("gameId")));
        backend.on("game/article/v9.1.0/queryDetailById", call -> article(article(backend, call), call));
        backend.on("game/article/v9.1.0/praiseArticle", call -> kept(backend, praisedArticles, call));
        backend.on("game/article/v9.1.0/collectArticle", call -> kept(backend, collectedArticles, call));
        backend.on("report/clientReport/v9.2.0/keyBehaviorReport", call -> {
            reports.add(call.body.optString("articleId") + ":" + call.body.optString("event"));
            return null;
        });

        // The VIP zone.
        backend.on("member/selection/v1.0.0.9/queryMemberGamesExternalSdk", call -> wrapped(backend, "vipChoose", "videoList"));
        backend.on("game/GameRecommend/v1.0.0.9/queryGameRankList", call -> wrapped(backend, "vipRank", "mediaList"));
        backend.on("game/GameRecommend/v9.0.0/queryPlanGameList", call -> wrapped(backend, "vipPlan", "mediaList"));
        backend.on("game/GameRecommend/v1.0.1.0/queryNewGameListMemberSdk", call -> Accounts.json("gameList", page(games(backend, "vipNew"), call), "queryTime", ""));
        backend.on("game/gameClassify/v1.0.0.9/queryClassifyList", call -> {
            JSONArray classify = data(backend).getJSONArray("vipClassify");
            JSONArray list = new JSONArray();
            for (int i = 0; i < classify.length(); i++) {
                JSONObject c = classify.getJSONObject(i);
                list.put(Accounts.json("classifyId", c.getString("classifyId"), "classifyName", c.getString("classifyName"),
                        "lightPlayGame", c.getBoolean("lightPlayGame")));
            }
            return list;
        });
        backend.on("game/gameClassify/v1.0.0.9/queryClassifyGamesOfGenuine", call -> {
            String id = call.body.optString("classifyId");
            return Accounts.json("classifyId", id, "gameList", page(classified(backend, "vipClassify", id), call), "queryTime", "");
        });
    }

    private static JSONObject data(Backend backend) throws Exception {
        return new JSONObject(backend.text("hall.json"));
    }

    /** The catalogue games of a list of ids in hall.json. */
    private static JSONArray games(Backend backend, String list) throws Exception {
        return ids(backend, data(backend).getJSONArray(list));
    }

    private static JSONArray ids(Backend backend, JSONArray ids) throws Exception {
        JSONArray games = new JSONArray();
        for (int i = 0; ids != null && i < ids.length(); i++) games.put(backend.game(ids.getString(i)));
        return games;
    }

    /** The games of a classify id in one of hall.json's classify lists; none for an unknown id. */
    private static JSONArray classified(Backend backend, String list, String id) throws Exception {
        JSONArray classify = data(backend).getJSONArray(list);
        for (int i = 0; i < classify.length(); i++) {
            if (classify.getJSONObject(i).getString("classifyId").equals(id)) return ids(backend, classify.getJSONObject(i).getJSONArray("games"));
        }
        return new JSONArray();
    }

    /** Each game as {gameInfoResp, <media>:[its cover]}, as the VIP zone's lists carry them. */
    private static JSONArray wrapped(Backend backend, String list, String media) throws Exception {
        JSONArray games = games(backend, list);
        JSONArray out = new JSONArray();
        for (int i = 0; i < games.length(); i++) {
            JSONObject game = games.getJSONObject(i);
            JSONArray pics = new JSONArray().put(Accounts.json("type", "1", "url", game.getString("gameCover"),
                    "coverUrl", game.getString("gameCover"), "portrait", "0"));
            out.put(Accounts.json("gameInfoResp", game, media, pics, "judgeList", new JSONArray()));
        }
        return out;
    }

    /** The page that pageNumber/pageSize ask for (1-based); all when they are absent. */
    private static JSONArray page(JSONArray all, Backend.Call call) throws Exception {
        int size = call.body.optInt("pageSize", all.length());
        int from = (Math.max(call.body.optInt("pageNumber", 1), 1) - 1) * size;
        JSONArray page = new JSONArray();
        for (int i = from; i < Math.min(from + size, all.length()); i++) page.put(all.get(i));
        return page;
    }

    /** Adds the id to the user's set (type "1") or takes it out; the answer carries no data. */
    private static Object keep(Map<Long, Set<String>> kept, Backend.Call call, String id) throws Backend.Refused {
        Set<String> ids = kept.computeIfAbsent(call.user().userId, user -> ConcurrentHashMap.newKeySet());
        if ("1".equals(call.body.optString("type"))) ids.add(id);
        else ids.remove(id);
        return null;
    }

    /** A like or collect of an article (type "1") or its undoing ("0"); the answer is the article as it now is. */
    private static JSONObject kept(Backend backend, Map<Long, Set<String>> kept, Backend.Call call) throws Exception {
        JSONObject a = article(backend, call);
        keep(kept, call, a.getString("id"));
        return article(a, call);
    }

    /** Whether the call's user (if any) has the id in that set. */
    private static boolean has(Map<Long, Set<String>> kept, Backend.Call call, String id) {
        return call.user != null && kept.getOrDefault(call.user.userId, Collections.emptySet()).contains(id);
    }

    /** The article of the call's articleId in hall.json. */
    private static JSONObject article(Backend backend, Backend.Call call) throws Exception {
        JSONArray articles = data(backend).getJSONArray("articles");
        for (int i = 0; i < articles.length(); i++) {
            if (articles.getJSONObject(i).getString("id").equals(call.body.optString("articleId"))) return articles.getJSONObject(i);
        }
        throw new Backend.Refused("300001", "文章不存在");
    }

    /** An article as the app reads it: its media, the call's user's like and collect, and the counts with every user's. */
    private static JSONObject article(JSONObject a, Backend.Call call) throws Exception {
        String id = a.getString("id");
        JSONArray media = new JSONArray();
        JSONArray pictures = a.getJSONArray("pictures");
        for (int i = 0; i < pictures.length(); i++) {
            media.put(Accounts.json("id", i + 1, "articleId", a.getLong("id"), "type", 1, "objectUrl", pictures.getString(i),
                    "thumbnail", pictures.getString(i), "portrait", 0, "resolution", "1280*720", "width", 1280, "height", 720));
        }
        if (a.has("video")) { // a video article: its video, the picture its cover (the stand-in player fetches nothing)
            media = new JSONArray().put(media.getJSONObject(0).put("type", 2).put("objectUrl", a.getString("video"))
                    .put("coverUrl", pictures.getString(0)).put("fileSize", "0").put("videoDuration", 60000));
        }
        return Accounts.json("id", a.getLong("id"), "themeId", a.getLong("themeId"), "themeName", a.getString("themeName"),
                "contentTxt", a.getString("contentTxt"), "praise", has(praisedArticles, call, id), "praiseNum", a.getLong("praiseNum") + count(praisedArticles, id),
                "collect", has(collectedArticles, call, id), "collectNum", a.getLong("collectNum") + count(collectedArticles, id), "mediaList", media);
    }

    /** How many users have the id in that set. */
    private static long count(Map<Long, Set<String>> kept, String id) {
        return kept.values().stream().filter(ids -> ids.contains(id)).count();
    }

    private static JSONObject subjectDetail(Backend backend, String id) throws Exception {
        JSONArray subjects = data(backend).getJSONArray("subjects");
        for (int i = 0; i < subjects.length(); i++) {
            JSONObject s = subjects.getJSONObject(i);
            if (!s.getString("id").equals(id)) continue;
            JSONArray floors = new JSONArray()
                    .put(Accounts.json("type", 1, "subtype", 0, "content", s.getString("desc")))
                    .put(Accounts.json("type", 2, "pictureUrl", s.getString("advertisePic"), "resolution", "1280*720", "picPortrait", 0));
            JSONArray games = s.getJSONArray("games");
            for (int g = 0; g < games.length(); g++) {
                floors.put(Accounts.json("type", 4, "gameInfoResp", backend.game(games.getString(g))));
            }
            return Accounts.json("subjectDetail", Accounts.json("title", s.getString("title"), "tone", s.getString("tone"),
                    "textColor", s.getString("textColor"), "backgroundPic", s.getString("advertisePic"), "resolution", "1280*720"),
                    "subjectFloorList", floors);
        }
        throw new Backend.Refused("300002", "专题不存在");
    }
}
