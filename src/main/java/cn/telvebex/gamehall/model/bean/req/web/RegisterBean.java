package cn.telvebex.gamehall.model.bean.req.web;

/**
 * The register message sent on the push socket.
 */
public class RegisterBean {

    public RegistData data;
}
