package cn.telvebex.gamehall.model.bean.entity;

/**
 * The device and user record sent (as Base64 JSON) when a cloud game session starts.
 */
public class ProtoData {

    public String network;
    public String enterGameReason;
    public String imei;
    public String systemVersion;
    public String carrier;
    public String deviceId;
    public String brand;
    public String model;
    public String screen;
    public String address;
    public String city;
    public String clientIp;
    public String gameType;
    public String userIdType;
    public String deviceType;
    public String appType;
    public String uid;
    public String channelId;
    public String gameId;
    public String version;
    public String phone;
}
