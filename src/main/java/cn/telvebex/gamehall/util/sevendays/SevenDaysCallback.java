/*
 * Methods the host implements to handle share, user-info and native-login requests.
 */
package cn.telvebex.gamehall.util.sevendays;

/**
 * 7日赚游戏接口回调
 */

public interface SevenDaysCallback {
    void requestShare(String url);
    void requestUserInfo();
    void requestNativeLogin();
}
