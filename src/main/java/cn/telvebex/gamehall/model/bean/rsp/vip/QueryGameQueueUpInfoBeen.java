/*
 * Holds the response for a game's current queue state, wrapping one ResultDataBean whose position,
 * wait time and start permission arrive as strings, plus an overflow flag.
 */
package cn.telvebex.gamehall.model.bean.rsp.vip;

import cn.telvebex.gamehall.model.bean.rsp.BaseRspBean;

/**
 * Description:查询当前游戏排队等待信息
 */


public class QueryGameQueueUpInfoBeen extends BaseRspBean<QueryGameQueueUpInfoBeen.ResultDataBean> {


    public static class ResultDataBean {
        public String desc;//描述
        public String permitStartGame;//是否允许启动游戏
        public String queuePosition;//排队顺位
        public String waitTimeStr;//等待时间
        public boolean instanceOverFlowed;
    }
}
