/*
 * Carries a single boolean that stays false until a caller sets it.
 */
package cn.telvebex.gamehall.event.topic;

public class RedDotShowEvent {
    public boolean isNew; //是否是新消息
}
