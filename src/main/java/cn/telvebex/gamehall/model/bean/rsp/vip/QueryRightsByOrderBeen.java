package cn.telvebex.gamehall.model.bean.rsp.vip;

import cn.telvebex.gamehall.model.bean.rsp.BaseRspBean;

/**
 * The rights an order bought; a non-empty expireTime means they are in force.
 */
public class QueryRightsByOrderBeen extends BaseRspBean<QueryRightsByOrderBeen.ResultDataBean> {

    public static class ResultDataBean {
        public String expireTime;
    }
}
