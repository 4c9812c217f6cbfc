/*
 * Holds a user's profile in private fields. Only userId has both a getter and a setter; phone can
 * only be set, and headUrl and nickname can only be read.
 */
package cn.telvebex.gamehall.model.bean.entity.login;

/**
 * The user's profile: id, phone, avatar and nickname.
 */
public class UserInfoBean {

    private String userId;
    private String phone;
    private String headUrl;
    private String nickname;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getHeadUrl() {
        return headUrl;
    }

    public String getNickname() {
        return nickname;
    }
}
