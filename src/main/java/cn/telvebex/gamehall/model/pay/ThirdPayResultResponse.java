package cn.telvebex.gamehall.model.pay;

public class ThirdPayResultResponse {
}
