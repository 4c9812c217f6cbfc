package cn.telvebex.gamehall.model.bean.entity.login;

/**
 * The signed-in user as the token check returns it.
 */
public class AuthLoginInfo {

    public long userId;
    public String phone;

    public long getUserId() {
        return userId;
    }
}
