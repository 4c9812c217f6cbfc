package cn.telvebex.gamehall.model.pay;

public class HuaFeiRespBean {

    public static class Data {
    }
}
