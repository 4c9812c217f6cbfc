package cn.telvebex.gamehall.model.bean.rsp.vip;

public class OtherNoQueueGameBeen {
}
