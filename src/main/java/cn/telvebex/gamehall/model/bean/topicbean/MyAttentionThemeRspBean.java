package cn.telvebex.gamehall.model.bean.topicbean;

public class MyAttentionThemeRspBean {
}
