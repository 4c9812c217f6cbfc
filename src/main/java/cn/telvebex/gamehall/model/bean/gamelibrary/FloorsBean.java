/*
 * Fixes BaseRspBean's payload type to ResultDataBean, whose one field is the floor's game list.
 */
package cn.telvebex.gamehall.model.bean.gamelibrary;

import java.util.List;

import cn.telvebex.gamehall.model.bean.GameDetail;
import cn.telvebex.gamehall.model.bean.rsp.BaseRspBean;

/**
 * The games of one floor (game/floor/getGameByFloorId).
 */
public class FloorsBean extends BaseRspBean<FloorsBean.ResultDataBean> {

    public static class ResultDataBean {
        public List<GameDetail> list;
    }
}
