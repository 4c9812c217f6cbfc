package com.draletro.core.datacenter;

import android.content.Context;

import com.draletro.core.device.DeviceInfo;
import com.draletro.play.computers.IdentityManager;

/**
 * Device and SDK details that are read into every report.
 */
public class SdkInfo {

    public String deviceId;
    public String sdkVersion;
    public String deviceName;
    public String osInfo;
    public String logPath;

    public SdkInfo() {
        deviceId = "";
        sdkVersion = "3.10";
        deviceName = "";
        osInfo = "";
        logPath = "/sdcard/lplogs";
    }

    /**
     * sdkVersion is left alone here; init writes the same fixed value again.
     */
    public void reset(){
        deviceId = "";
        deviceName = "";
        osInfo = "";
        logPath = "/sdcard/lplogs";
    }

    public void init(Context context){
        deviceName = DeviceInfo.getDeviceName(context);
        osInfo = DeviceInfo.getOsInfo();
        sdkVersion = "3.10";
        // Takes the context from AppInfo rather than the argument, so AppInfo.init must have run
        // first.
        IdentityManager identityManager = new IdentityManager(DataCenter.getInstance().getAppInfo().context);
        String deviceId = identityManager.getDeviceId();
        this.deviceId = deviceId;
    }


    public void setLogPath(String logPath){
        this.logPath = logPath;
    }

}
