/*
 * Carries one boolean pay status, false until a caller assigns it.
 */
package cn.telvebex.gamehall.event.pay;

public class PayEvent {
    public boolean payStatus;
}
