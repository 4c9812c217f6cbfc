package cn.telvebex.gamehall.model.bean.req;

public class RequestBean<T> {
}
