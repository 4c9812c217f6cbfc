package cn.telvebex.gamehall.model.bean.rsp.vip;

/**
 * Another way to get membership shown on the cashier (redeem code, points exchange, a web page).
 */
public class MemberOpenTypeListBean {

    public String id;
    public String name;
    public int memberType;
    public String appUrl;
    public String icon;
}
