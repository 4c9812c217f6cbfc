package cn.telvebex.gamehall.model.bean.gamelibrary;

public class GameClassifyBean {

    public static class ClassifyListBean {
    }
}
