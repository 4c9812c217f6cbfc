package cn.telvebex.gamehall.model.pay;

public class PayRespBean {

    public static class Data {
    }
}
