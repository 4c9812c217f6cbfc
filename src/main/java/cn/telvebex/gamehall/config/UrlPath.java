package cn.telvebex.gamehall.config;

import android.text.TextUtils;

/**
 * API paths, and the settings that point the addresses the code names at another server: the
 * system property gamehall.server ("http://host:port") for the HTTP services and gamehall.push
 * ("ws://host:port") for the push socket. When it is set, at() keeps an address's path and
 * replaces its scheme and host; unset, the address stays.
 */
public class UrlPath {
    public static final String GET_GAME_PLAY_TYPE = "user/gameQueueUp/v1.0.0.4/getGamePlayType";
    /** Error-log service path, joined to the start-up parameter's log URL. */
    public static final String UP_GAME_ERROR_LOG = "gameErrorLog/upload";
    public static final String REPORT_CLOUD_GAME_EVENT = "report/cloudGame/event";

    public static String at(String address) {
        String server = System.getProperty(address.startsWith("ws") ? "gamehall.push" : "gamehall.server");
        if (TextUtils.isEmpty(server)) return address;
        if (server.endsWith("/")) server = server.substring(0, server.length() - 1);
        int hostStart = address.indexOf("://") + 3;
        int pathStart = address.indexOf('/', hostStart);
        String path = pathStart < 0 ? "/" : address.substring(pathStart);
        return server + path;
    }
}
