package cn.telvebex.gamehall.model.bean.req.game;

/**
 * Subscribes to ("1") or unsubscribes from ("0") a game's launch.
 */
public class GameSubscribeReqBean {

    public String gameId;
    public String type;
}
