package cn.telvebex.gamehall.model.pay;

import cn.telvebex.gamehall.model.bean.rsp.BaseRspBean;

/**
 * A web-pay order: its id, the pay page to open (gwURL) and the payment's transaction id.
 */
public class WebPaySubscribeRspBean extends BaseRspBean<WebPaySubscribeRspBean.Data> {

    public static class Data {
        public String orderId;
        public String gwURL;
        public String transactionId;
    }
}
