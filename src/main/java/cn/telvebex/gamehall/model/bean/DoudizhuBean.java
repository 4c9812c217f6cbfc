package cn.telvebex.gamehall.model.bean;

/**
 * Start parameters of a web card game: the address to open.
 */
public class DoudizhuBean {

    public String url;
}
