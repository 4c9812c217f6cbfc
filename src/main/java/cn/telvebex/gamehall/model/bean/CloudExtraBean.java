package cn.telvebex.gamehall.model.bean;

/**
 * The other payload NotificationPlayListener.jumpToPlayActivity can open a game screen from.
 */
public class CloudExtraBean {
}
