/*
 * Response bean parameterized on its own type; activityList holds game-related activities, each
 * with an ad picture path and the URL it links to.
 */
package cn.telvebex.gamehall.model.bean.rsp.game;

import cn.telvebex.gamehall.model.bean.rsp.BaseRspBean;

import java.util.ArrayList;

/**
 * 游戏相关活动数据
 */

public class GameActiveRspBean extends BaseRspBean<GameActiveRspBean> {
    /**
     * 返回结果
     */
    public ArrayList<Data> activityList;

    public class Data{
        /**
         * 活动广告图片路径
         */
        public String activityPic;
        /**
         * 活动广告跳转url
         */
        public String url;
    }
}
