package cn.telvebex.gamehall.model.bean;

/** Placeholder (owner: gh-model): the fields the utilities read. */
public class GameDetail {
    public String gameId;
    public String gameName;
    public String putawayStatus;
    public int freeSign;
    public int memberGameLevel;
}
