package cn.telvebex.gamehall.model.bean.rsp.game;

import java.util.ArrayList;

import cn.telvebex.gamehall.model.bean.GameDetail;
import cn.telvebex.gamehall.model.bean.rsp.BaseRspBean;

/**
 * A page of games by heat (or the VR list); queryTime is sent back to fetch the next page.
 */
public class HostClassifyBeen extends BaseRspBean<HostClassifyBeen.ResultDataBean> {

    public static class ResultDataBean {
        public ArrayList<GameDetail> list;
        public String queryTime;
    }
}
