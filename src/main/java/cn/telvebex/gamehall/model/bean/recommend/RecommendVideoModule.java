/*
 * Wraps one game for a multi-type list with the fixed item type 16715809, the same type
 * RecommendGameModule picks for a game with a video and non-zero videoPortrait.
 */
package cn.telvebex.gamehall.model.bean.recommend;

import cn.telvebex.gamehall.model.bean.GameDetail;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * 首页推荐-热门视频
 */
public class RecommendVideoModule implements MultiItemEntity {

    public GameDetail gameInfo;
    public int type = 16715809;

    public RecommendVideoModule(GameDetail config) {
        if (config == null) return;
        gameInfo = config;
    }

    @Override
    public int getItemType() {
        return type;
    }

}
