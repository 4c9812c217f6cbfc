package cn.telvebex.gamehall.model.bean.rsp;

/**
 * Reply to an error report; nothing in it is read.
 */
public class ExceptionRspBean extends BaseRspBean<Object> {
}
