package cn.telvebex.gamehall.model.bean.rsp.gamedetail;

import cn.telvebex.gamehall.model.bean.rsp.BaseRspBean;

/**
 * The light-play stream token and the user id the stream service knows.
 */
public class LightPlayTokenInfo extends BaseRspBean<LightPlayTokenInfo.Data> {

    public static class Data {
        public String token;
        public String userIdPL;
    }
}
