package cn.telvebex.gamehall.model.bean.rsp.mine;

public class ExperienceVipBeen {
}
