/*
 * Holds this device's SDK identity: version, device name, OS text, device id, log path, and the
 * IPv4 and hardware address found on the network interfaces. The constructor fills defaults. init
 * gathers the real values and must follow AppInfo.init, because the device id is read with the
 * context stored there.
 */
package com.draletro.core.datacenter;

import android.content.Context;

import com.draletro.core.device.DeviceInfo;
import com.draletro.play.computers.IdentityManager;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;

public class SdkInfo {

    public String uuid;
    public String version;
    public String deviceName;
    public String osInfo;
    public String logPath;
    public String ip = "";
    public String mac = "";

    public SdkInfo() {
        uuid = "";
        version = "3.10";
        deviceName = "";
        osInfo = "";
        logPath = "/sdcard/lplogs";
    }

    /**
     * version is left alone here; init writes the same fixed value again.
     */
    public void reset(){
        // ip and mac are not cleared here.
        uuid = "";
        deviceName = "";
        osInfo = "";
        logPath = "/sdcard/lplogs";
    }

    /**
     * deviceName uses the given context, but IdentityManager is built from the context kept in
     * AppInfo, not from this argument.
     */
    public void init(Context context){
        deviceName = DeviceInfo.getDeviceName(context);
        osInfo = DeviceInfo.getOsInfo();
        version = "3.10";
        IdentityManager identityManager = new IdentityManager(DataCenter.getInstance().getAppInfo().context);
        String deviceId = identityManager.getDeviceId();
        this.uuid = deviceId;
        readAddress();
    }

    /** The first non-loopback IPv4 address of this device and the hardware address it sits on. */
    private void readAddress() {
        // Any failure is swallowed, so ip and mac keep their earlier values ("" at first); if
        // reading the hardware address fails, ip is already updated while mac is not.
        try {
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(ni.getInetAddresses())) {
                    if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
                        ip = address.getHostAddress();
                        byte[] hw = ni.getHardwareAddress();
                        StringBuilder sb = new StringBuilder();
                        for (int i = 0; hw != null && i < hw.length; i++) {
                            // Each byte becomes two lowercase hex digits joined by colons, so
                            // bytes 0x0a, 0x1b give "0a:1b"; a null hardware address leaves mac
                            // empty.
                            sb.append(i == 0 ? "" : ":").append(String.format("%02x", hw[i]));
                        }
                        mac = sb.toString();
                        return;
                    }
                }
            }
        } catch (Exception ignored) {
        }
    }


    public void setLogPath(String logPath){
        this.logPath = logPath;
    }

}
