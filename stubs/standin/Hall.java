// Part of the backend stand-in (a server that can't be had here): the game hall's own home and the
// screens it opens (start-up parameters, floors, recommend/newest/free/activity lists, subjects,
// classify, floor-by-id, game detail with its recommended and developer games and articles,
// subscribe, article detail, behaviour reports, the VIP zone's lists), answered from
// data/hall.json and the catalogue (games.json); subscriptions and reports are kept per user.
package standin;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

class Hall {
    /** Games each user subscribed to. */
    static final Map<Long, Set<String>> subscribed = new ConcurrentHashMap<>();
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
            boolean sub = call.user != null && subscribed.getOrDefault(call.user.userId, java.util.Collections.emptySet()).contains(gameId);
            game.put("isSubscribe", sub ? "1" : "0");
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
                    list.put(article(articles.getJSONObject(i)));
                }
            }
            return Accounts.json("articleList", page(list, call), "queryTime", "");
        });
        backend.on("game/subscribe/v9.0.0/subscribe", call -> {
            String gameId = backend.game(call.body.optString("gameId")).getString("gameId");
            Set<String> games = subscribed.computeIfAbsent(call.user().userId, id -> ConcurrentHashMap.newKeySet());
            if ("1".equals(call.body.optString("type"))) games.add(gameId);
            else games.remove(gameId);
            return null;
        });
        backend.on("game/article/v9.1.0/queryDetailById", call -> {
            JSONArray articles = data(backend).getJSONArray("articles");
            for (int i = 0; i < articles.length(); i++) {
                if (articles.getJSONObject(i).getString("id").equals(call.body.optString("articleId"))) {
                    return article(articles.getJSONObject(i));
                }
            }
            throw new Backend.Refused("300001", "文章不存在");
        });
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

    private static JSONObject article(JSONObject a) throws Exception {
        JSONArray media = new JSONArray();
        JSONArray pictures = a.getJSONArray("pictures");
        for (int i = 0; i < pictures.length(); i++) {
            media.put(Accounts.json("id", i + 1, "articleId", a.getLong("id"), "type", 1, "objectUrl", pictures.getString(i),
                    "thumbnail", pictures.getString(i), "portrait", 0, "resolution", "1280*720", "width", 1280, "height", 720));
        }
        return Accounts.json("id", a.getLong("id"), "themeId", a.getLong("themeId"), "themeName", a.getString("themeName"),
                "contentTxt", a.getString("contentTxt"), "praise", false, "praiseNum", a.getLong("praiseNum"),
                "collect", false, "collectNum", a.getLong("collectNum"), "mediaList", media);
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
