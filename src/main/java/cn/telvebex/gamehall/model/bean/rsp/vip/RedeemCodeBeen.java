package cn.telvebex.gamehall.model.bean.rsp.vip;

import cn.telvebex.gamehall.model.bean.rsp.BaseRspBean;

/**
 * What a redeem code gives: type 1 a length in days, otherwise an end date. The server has sent
 * the text under both spellings, displayTime and disaplayTime.
 */
public class RedeemCodeBeen extends BaseRspBean<RedeemCodeBeen.ResultDataBean> {

    public static class ResultDataBean {
        public int type;
        public String displayTime;
        public String disaplayTime;
    }
}
