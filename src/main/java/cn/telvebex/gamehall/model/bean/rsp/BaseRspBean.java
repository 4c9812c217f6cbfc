package cn.telvebex.gamehall.model.bean.rsp;

/** Placeholder (owner: gh-model). */
public class BaseRspBean<T> {
    public String returnCode;
    public String message;
    public T resultData;
}
