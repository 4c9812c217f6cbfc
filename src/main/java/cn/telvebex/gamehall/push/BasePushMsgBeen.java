package cn.telvebex.gamehall.push;

/**
 * Generic push envelope; T is the type of the payload carried in msg.
 */
public class BasePushMsgBeen<T> {

    //数据报文唯一标识。
    public String transactionId;
    //用户标识。
    public String userId;
    //设备ID
    public String deviceId;
    //当前的事件类型。
    public String eventType;
    //推送时间。
    public String sendPushMsgTime;
    //消息内容。
   public T msg;

}
