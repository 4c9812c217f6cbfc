package cn.telvebex.gamehall.event;

/** Placeholder (owner: gh-model). */
public class NetChangeEvent {
    public boolean isNotWifi;

    public NetChangeEvent(boolean isNotWifi) {
        this.isNotWifi = isNotWifi;
    }
}
