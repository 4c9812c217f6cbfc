package cn.telvebex.gamehall.model.bean.req.web;

/**
 * Who registers on the push socket: the device, the user (empty when signed out) and the type.
 */
public class RegistData {

    public String deviceId;
    public int type;
    public String userId;
}
