package cn.telvebex.gamehall.model.bean.rsp.vip;

public class QueryUerVipTypeListBeen {

    public static class ResultDataBean {
    }
}
