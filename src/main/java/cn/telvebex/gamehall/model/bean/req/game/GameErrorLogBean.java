package cn.telvebex.gamehall.model.bean.req.game;

public class GameErrorLogBean {
}
