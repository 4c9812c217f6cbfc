/*
 * Public fields for an overtime flag, a success flag and a remaining-time count.
 */
package cn.telvebex.gamehall.event.pay;

public class PayOverTimeEvent {
    public boolean mIsOverTime;

    public boolean mPaySuccess;

    public int mCurrentRemainTime;
}
