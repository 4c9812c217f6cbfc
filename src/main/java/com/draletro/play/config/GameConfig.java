/*
 * Lazily created process-wide singleton holding the current game id.
 */
package com.draletro.play.config;

/**
 * The game the stream view is playing.
 */
public class GameConfig {
    private static GameConfig instance;

    /**
     * -1 until setGameId is called.
     */
    private int gameId = -1;

    public static synchronized GameConfig getInstance() {
        if (instance == null) {
            instance = new GameConfig();
        }
        return instance;
    }

    public void setGameId(int gameId) {
        this.gameId = gameId;
    }
}
