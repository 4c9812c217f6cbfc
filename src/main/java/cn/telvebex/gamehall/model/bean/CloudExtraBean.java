package cn.telvebex.gamehall.model.bean;

/**
 * What a play notification hands to NotificationPlayListener.jumpToPlayActivity.
 */
public class CloudExtraBean {
}
