package cn.telvebex.gamehall.model.bean.rsp.game;

public class SubjectListBean {

    public static class Data {
    }
}
