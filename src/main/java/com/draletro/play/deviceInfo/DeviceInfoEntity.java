package com.draletro.play.deviceInfo;

/**
 * Device details sent with the launch request (serialised by Gson under these field names).
 */
public class DeviceInfoEntity {
    public String board;
    public String brand;
    public String cpu;
    public String hardware;
    public String model;
    public String produt;
    public String manufacturer;
    public String sdk;
    public String os_version;
    public String network;
}
