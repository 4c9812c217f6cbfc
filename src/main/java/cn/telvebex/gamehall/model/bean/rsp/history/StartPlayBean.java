package cn.telvebex.gamehall.model.bean.rsp.history;

public class StartPlayBean {
}
