package cn.telvebex.gamehall.model.bean.rsp.game;

public class ClassifyNameBeen {

    public static class Data {
    }
}
