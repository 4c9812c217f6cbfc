package cn.telvebex.gamehall.event.cloudGamePlay;

/**
 * Posted when a cloud game session ends, with what the next screen needs to know about it.
 */
public class FinishCloudGameEvent {

    public String gameName;
    public String gameId;
    public String portrait;
    public int gameType;
    public String gameCid;
    public String userId;
    public boolean mCurrentUserIsMember;
}
