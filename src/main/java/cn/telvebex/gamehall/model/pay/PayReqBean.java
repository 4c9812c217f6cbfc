package cn.telvebex.gamehall.model.pay;

/**
 * Asks for a phone-bill order id: type 1 subscribe, 2 unsubscribe, for the package chargeId.
 */
public class PayReqBean<T> {

    public int type;
    public T chargeId;
}
