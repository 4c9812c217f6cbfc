package cn.telvebex.gamehall.model.pay;

import cn.telvebex.gamehall.model.bean.rsp.BaseRspBean;

/**
 * A phone-bill order: its id and the encrypted parameters (cipher) the pay page needs.
 */
public class HuaFeiRespBean extends BaseRspBean<HuaFeiRespBean.Data> {

    public static class Data {
        public String orderId;
        public String cipher;
    }
}
