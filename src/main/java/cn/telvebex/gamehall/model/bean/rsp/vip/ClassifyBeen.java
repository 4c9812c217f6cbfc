package cn.telvebex.gamehall.model.bean.rsp.vip;

import java.util.ArrayList;

import cn.telvebex.gamehall.model.bean.GameDetail;
import cn.telvebex.gamehall.model.bean.rsp.BaseRspBean;

/**
 * A page of one category's games; queryTime is sent back to fetch the next page.
 */
public class ClassifyBeen extends BaseRspBean<ClassifyBeen.ResultDataBean> {

    public static class ResultDataBean {
        public String classifyId;
        public boolean lightPlayGame;
        public ArrayList<GameDetail> gameList;
        public String queryTime;
    }
}
