package cn.telvebex.gamehall.model.bean.rsp.login;

public class MiguCloudPicResponse {
}
