package cn.telvebex.gamehall.model.bean.gamedetailbean;

public class GameFinishEnty {
}
