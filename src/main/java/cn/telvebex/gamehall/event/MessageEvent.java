/*
 * Pairs a string event type with a raw, untyped Map of payload data.
 */
package cn.telvebex.gamehall.event;

import java.util.Map;

public class MessageEvent {
    public String eventType;
    public Map map;

}
