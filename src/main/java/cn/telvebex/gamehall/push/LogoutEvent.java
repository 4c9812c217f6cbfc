package cn.telvebex.gamehall.push;

/**
 * 登出事件
 */
public class LogoutEvent {
}
