package cn.telvebex.gamehall.model.bean.rsp.gamedetail;

public class GameBaseInfo {
}
