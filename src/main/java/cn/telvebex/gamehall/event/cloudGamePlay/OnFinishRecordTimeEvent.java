package cn.telvebex.gamehall.event.cloudGamePlay;

/**
 * Posted when the play-time countdown of a cloud game runs out.
 */
public class OnFinishRecordTimeEvent {
}
