package cn.telvebex.gamehall.model.bean.gamelibrary;

/**
 * The new game categories handed to the VIP-zone and game-library lists.
 */
public class GameClassifyBean {

    public static class ClassifyListBean {
    }
}
