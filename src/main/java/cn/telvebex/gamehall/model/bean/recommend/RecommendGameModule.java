/*
 * Wraps one home-recommendation entry for a multi-type list adapter: each constructor stores one
 * payload and picks the item type that getItemType reports. A null payload leaves every payload
 * field null and the type at its default 16715810.
 */
package cn.telvebex.gamehall.model.bean.recommend;

import android.text.TextUtils;

import cn.telvebex.gamehall.model.bean.GameDetail;
import cn.telvebex.gamehall.model.bean.gamelibrary.GameSubjectsBean;
import cn.telvebex.gamehall.model.bean.rsp.vip.QueryVipActivitysyPicMode;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * 首页推荐-推荐游戏模块
 */
public class RecommendGameModule implements MultiItemEntity {

    public GameDetail gameInfo;
    public GameSubjectsBean themeInfo;
    public QueryVipActivitysyPicMode.ActivityForVipFrgMode activityInfo;
    public int type = 16715810;

    public RecommendGameModule(GameDetail config) {
        if (config == null) return;
        gameInfo = config;
        // The type follows the game's video: an empty or null videoUrl gives 16715800; with a
        // video, videoPortrait 0 gives 16715808 and any other value gives 16715809.
        if (TextUtils.isEmpty(config.videoUrl))
            type = 16715800;
        else if (config.videoPortrait == 0)
            type = 16715808;
        else
            type = 16715809;
    }

    public RecommendGameModule(GameSubjectsBean config) {
        if (config == null) return;
        type = 16715801;
        themeInfo = config;
    }

    public RecommendGameModule(QueryVipActivitysyPicMode.ActivityForVipFrgMode config) {
        if (config == null) return;
        type = 16715812;
        activityInfo = config;
    }

    /**
     * Entry with no payload; true gives 16715811 and false keeps 16715810.
     */
    public RecommendGameModule(boolean isMore) {
        if (isMore) type = 16715811;
        else type = 16715810;
    }

    @Override
    public int getItemType() {
        return type;
    }

}
