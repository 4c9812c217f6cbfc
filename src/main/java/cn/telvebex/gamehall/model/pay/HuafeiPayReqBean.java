package cn.telvebex.gamehall.model.pay;

/**
 * Reports a phone-bill payment's outcome: type 1 subscribe / 2 unsubscribe, status 1 success /
 * 2 failure, for the order orderId.
 */
public class HuafeiPayReqBean {

    public int type;
    public int status;
    public String orderId;
}
