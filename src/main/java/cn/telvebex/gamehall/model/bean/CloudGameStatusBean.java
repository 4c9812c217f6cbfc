package cn.telvebex.gamehall.model.bean;

/**
 * Request for a simulator game's archive status; token is the MD5 of the other fields joined by "|".
 */
public class CloudGameStatusBean {

    public String bid;
    public String uid;
    public String gameId;
    public String source;
    public String timestamp;
    public String token;
}
