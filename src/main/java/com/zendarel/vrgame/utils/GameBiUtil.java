/*
 * Submits two analytics events for the cloud game run page through SimpleBIInfo, both tagged with
 * rese2 "11". One is an error event carrying the install result and channel type name; the other
 * marks the cloud service start for a game.
 */
package com.zendarel.vrgame.utils;

import cn.telvebex.gamehall.bi.SimpleBIInfo;

public class GameBiUtil {

    public static void gameErro(String gameId,String installResult,String channelTypeName) {
        new SimpleBIInfo.Creator("game_34", "云游戏运行页面")
                .rese8("威尔-" + installResult + "错误")
                .gameId(gameId)
                .rese6(channelTypeName)
                .reason(installResult)
                .rese2("11")
                .submit();
    }

    public static void gameStart(String gameId) {
        new SimpleBIInfo.Creator("game_29", "云游戏运行页面")
                .rese8("启动云服务")
                .gameId(gameId)
                .rese2("11")
                .submit();
    }
}
