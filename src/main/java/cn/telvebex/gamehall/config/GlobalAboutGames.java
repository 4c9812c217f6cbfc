package cn.telvebex.gamehall.config;

public class GlobalAboutGames {
    private static final GlobalAboutGames INSTANCE = new GlobalAboutGames();
    public String gameStartPriorityType;
    public String playCurrentGameID;
    public String currentRuningGameUUid;
    public int gameStartType;

    public static GlobalAboutGames getInstance() {
        return INSTANCE;
    }
}
