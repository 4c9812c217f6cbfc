/*
 * An empty class; its instances hold no data, only their type.
 */
package cn.telvebex.gamehall.event.pay;

public class UserEvent {
}
