package cn.telvebex.gamehall.event;

/**
 * Posted when the user collects or un-collects something; type 1 is a game.
 */
public class MyCollectionEvent {

    public final int type;
    public final boolean collected;

    public MyCollectionEvent(int type, boolean collected) {
        this.type = type;
        this.collected = collected;
    }
}
