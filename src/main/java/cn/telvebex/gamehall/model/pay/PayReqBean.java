package cn.telvebex.gamehall.model.pay;

public class PayReqBean<T> {
}
