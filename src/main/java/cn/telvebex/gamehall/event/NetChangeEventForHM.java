package cn.telvebex.gamehall.event;

/**
 * Posted by NetChangeReceiver on every connectivity change, for the cloud-game screens.
 */
public class NetChangeEventForHM {
}
