package cn.telvebex.gamehall.model.bean.gamelist;

public class FloorTypeRspBean {

    public static class Data {
    }
}
