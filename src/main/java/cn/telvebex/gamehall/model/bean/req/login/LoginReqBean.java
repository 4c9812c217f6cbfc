package cn.telvebex.gamehall.model.bean.req.login;

/**
 * Sends the sign-in service's token to be checked.
 */
public class LoginReqBean {

    public String token;
}
