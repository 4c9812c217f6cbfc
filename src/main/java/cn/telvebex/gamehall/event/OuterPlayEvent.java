package cn.telvebex.gamehall.event;

/**
 * Posted when an outside link asks to play a game while one is running.
 */
public class OuterPlayEvent {
}
