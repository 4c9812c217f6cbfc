/*
 * Carries one boolean overtime flag, false until a caller assigns it.
 */
package cn.telvebex.gamehall.event.pay;

public class PaySuccessEvent {
    public boolean mIsOverTime;
}
