package cn.telvebex.gamehall.model.bean.rsp;

/**
 * Envelope of every main-API reply: returnCode "000000" is success.
 */
public class BaseRspBean<T> {

    public String returnCode;
    public String message;
    public T resultData;
}
