package cn.telvebex.gamehall.model.bean.rsp.gamedetail;

public class LightPlayTokenInfo {

    public static class Data {
    }
}
