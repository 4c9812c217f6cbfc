package cn.telvebex.gamehall.model.bean.rsp.vip;

import java.util.List;

import cn.telvebex.gamehall.model.bean.rsp.BaseRspBean;

/**
 * State of the user's third-party monthly subscriptions, one entry per charge id.
 */
public class ThridPayConsecutiveMonthlyBeen extends BaseRspBean<ThridPayConsecutiveMonthlyBeen.ResultDataBean> {

    public static class ResultDataBean {
        public List<ListBean> list;

        public static class ListBean {
            public String chargeId;
            public String orderStatus;
            public String isFirstOrder;
        }
    }
}
