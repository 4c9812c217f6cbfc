package cn.telvebex.gamehall.event.cloudGamePlay;

/**
 * Posted when the running game and its screens must close before another starts.
 */
public class NeedFinishCurrentRuningGame {
}
