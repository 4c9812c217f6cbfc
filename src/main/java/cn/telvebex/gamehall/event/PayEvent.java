package cn.telvebex.gamehall.event;

/**
 * Marker class with no fields; its type alone is the signal. It extends the pay package's
 * PayEvent so that a post reaches the subscribers of both.
 */
public class PayEvent extends cn.telvebex.gamehall.event.pay.PayEvent {
    public PayEvent() {
    }

}
