/*
 * Response wrapper for a game search, with a total count, a page count and a list of game details.
 */
package cn.telvebex.gamehall.model.bean.rsp.game;

import cn.telvebex.gamehall.model.bean.GameDetail;
import cn.telvebex.gamehall.model.bean.rsp.BaseRspBean;

import java.util.List;

public class SearchGameListRsp extends BaseRspBean<SearchGameListRsp.Data> {

    public static class Data {
        public int total;
        public int totalPage;
        public List<GameDetail> vrGameInfoList;
    }
}
