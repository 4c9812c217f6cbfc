package cn.telvebex.gamehall.model.bean.rsp.vip;

public class ClassifyBeen {

    public static class ResultDataBean {
    }
}
