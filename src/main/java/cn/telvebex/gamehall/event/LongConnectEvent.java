package cn.telvebex.gamehall.event;

/**
 * Posted when the push connection is (re)established, so a running web game registers again.
 */
public class LongConnectEvent {
}
