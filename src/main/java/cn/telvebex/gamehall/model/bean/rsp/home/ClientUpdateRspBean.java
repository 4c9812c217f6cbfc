package cn.telvebex.gamehall.model.bean.rsp.home;

public class ClientUpdateRspBean {
}
