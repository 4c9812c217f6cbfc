package cn.telvebex.gamehall.util.clickplayutils;

/** Outcome of fetching a visitor's (not logged-in) play identity before a game starts. */
public interface NotificationVisitorListener {
    /** The visitor's user id for restoring the game's save. */
    void orgUserId(String mapUserId);

    void getDataFailed(int which);
}
