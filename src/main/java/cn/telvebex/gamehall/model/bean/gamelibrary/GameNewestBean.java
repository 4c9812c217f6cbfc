/*
 * Fixes BaseRspBean's payload type to ResultDataBean, which holds the newest games as an ArrayList
 * of GameDetail.
 */
package cn.telvebex.gamehall.model.bean.gamelibrary;

import java.util.ArrayList;

import cn.telvebex.gamehall.model.bean.GameDetail;
import cn.telvebex.gamehall.model.bean.rsp.BaseRspBean;

/**
 * The newest games (h5/province/queryNewestGame).
 */
public class GameNewestBean extends BaseRspBean<GameNewestBean.ResultDataBean> {

    public static class ResultDataBean {
        public ArrayList<GameDetail> gameList;
    }
}
