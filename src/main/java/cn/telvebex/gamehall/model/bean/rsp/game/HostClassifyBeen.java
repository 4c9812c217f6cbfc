package cn.telvebex.gamehall.model.bean.rsp.game;

public class HostClassifyBeen {
}
