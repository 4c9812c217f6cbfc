package cn.telvebex.gamehall.event;

/**
 * Posted by NetChangeReceiver when the connection turns to or from mobile data.
 */
public class NetChangeEvent {

    public final boolean isNotWifi;

    public NetChangeEvent(boolean isNotWifi) {
        this.isNotWifi = isNotWifi;
    }
}
