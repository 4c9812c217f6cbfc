package cn.telvebex.gamehall.model.bean.req.web;

public class RegistData {
}
