package cn.telvebex.gamehall.model.bean.rsp;

public class DoudizhiResponse {
}
