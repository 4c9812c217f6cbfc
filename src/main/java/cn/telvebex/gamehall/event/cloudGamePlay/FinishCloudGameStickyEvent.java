package cn.telvebex.gamehall.event.cloudGamePlay;

/**
 * Posted (sticky) when a cloud game closes, so the launch screens still open close too.
 */
public class FinishCloudGameStickyEvent {
}
