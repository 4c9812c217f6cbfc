/*
 * Maps the coming-soon reply: resultData is a list of wrappers, and each wrapper carries its game
 * in gameInfoResp rather than being the game.
 */
package cn.telvebex.gamehall.model.bean.rsp.vip;

import java.util.ArrayList;

import cn.telvebex.gamehall.model.bean.GameDetail;
import cn.telvebex.gamehall.model.bean.rsp.BaseRspBean;

/**
 * Games coming soon to the VIP zone.
 */
public class CommingGamesBean extends BaseRspBean<ArrayList<CommingGamesBean.ResultDataBean>> {

    public static class ResultDataBean {
        public GameDetail gameInfoResp;
    }
}
