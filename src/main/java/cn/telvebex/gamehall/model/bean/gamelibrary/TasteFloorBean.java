package cn.telvebex.gamehall.model.bean.gamelibrary;

public class TasteFloorBean {

    public static class ListBean {
    }
}
