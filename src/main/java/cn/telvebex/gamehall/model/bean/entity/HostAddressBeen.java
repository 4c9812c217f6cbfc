package cn.telvebex.gamehall.model.bean.entity;

/**
 * One start-up parameter: its key and value.
 */
public class HostAddressBeen {

    public String keyName;
    public String content;
}
