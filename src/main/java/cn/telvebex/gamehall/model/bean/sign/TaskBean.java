package cn.telvebex.gamehall.model.bean.sign;

public class TaskBean {
}
