package cn.telvebex.gamehall.event;

/**
 * Posted after the user subscribes to or unsubscribes from a game.
 */
public class SubscribeEvent {
}
