package cn.telvebex.gamehall.model.bean.subject;

public class SubjectDetailRspBean {
}
