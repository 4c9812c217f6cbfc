package cn.telvebex.gamehall.model.bean;

/**
 * Posted when the low-version tip closes, so the loading screen goes on starting the game.
 */
public class GameStartTipEvent {
}
