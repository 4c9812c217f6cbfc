package cn.telvebex.gamehall.model.bean.req.login;

public class LoginReqBean {
}
