/*
 * Public mutable fields for a success flag, an int type and an order id.
 */
package cn.telvebex.gamehall.event;

public class H5HuafeiPayEvent {
    public boolean success;//true成功 ，false失败
    public int type;
    public String orderId;
}
