/*
 * An empty class; its instances hold no data, only their type.
 */
package cn.telvebex.gamehall.event.vip;

public class AiPaySuccessEvent {

}
