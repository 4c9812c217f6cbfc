package cn.telvebex.gamehall.model.bean.rsp.game;

public class ClassifyBean {

    public static class Data {
    }
}
