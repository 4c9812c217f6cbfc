package cn.telvebex.gamehall.model.bean.rsp.vip;

public class CommingGamesBean {

    public static class ResultDataBean {
    }
}
