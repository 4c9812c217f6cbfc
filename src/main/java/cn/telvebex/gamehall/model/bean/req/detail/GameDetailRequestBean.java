package cn.telvebex.gamehall.model.bean.req.detail;

public class GameDetailRequestBean {
}
