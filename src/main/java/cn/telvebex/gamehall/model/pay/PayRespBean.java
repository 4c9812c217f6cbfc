package cn.telvebex.gamehall.model.pay;

import cn.telvebex.gamehall.model.bean.rsp.BaseRspBean;

/**
 * An order and its state; payResult and payStatus are "0" pending, "1" paid, "2" failed.
 */
public class PayRespBean extends BaseRspBean<PayRespBean.Data> {

    public static class Data {
        public String orderId;
        public String payResult;
        public String payStatus;
    }
}
