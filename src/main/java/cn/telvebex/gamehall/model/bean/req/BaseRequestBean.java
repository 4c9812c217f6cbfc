package cn.telvebex.gamehall.model.bean.req;

/**
 * An empty request body, for endpoints that need nothing but the signed headers.
 */
public class BaseRequestBean {
}
