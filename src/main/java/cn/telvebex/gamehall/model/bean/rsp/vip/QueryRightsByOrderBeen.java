package cn.telvebex.gamehall.model.bean.rsp.vip;

public class QueryRightsByOrderBeen {

    public static class ResultDataBean {
    }
}
