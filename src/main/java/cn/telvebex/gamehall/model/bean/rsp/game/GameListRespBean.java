/*
 * Maps a category reply whose resultData is an object, so the games are read from
 * resultData.gameList rather than from resultData itself.
 */
package cn.telvebex.gamehall.model.bean.rsp.game;

import java.util.ArrayList;

import cn.telvebex.gamehall.model.bean.GameDetail;
import cn.telvebex.gamehall.model.bean.rsp.BaseRspBean;

/**
 * The games of one home-page category.
 */
public class GameListRespBean extends BaseRspBean<GameListRespBean.ResultDataBean> {

    public static class ResultDataBean {
        public ArrayList<GameDetail> gameList;
    }
}
