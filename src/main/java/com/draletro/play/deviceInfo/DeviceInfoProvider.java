/*
 * Collects android.os.Build fields and the network name into a DeviceInfoEntity and serializes it
 * to JSON with Gson.
 */
package com.draletro.play.deviceInfo;

import android.content.Context;
import android.os.Build;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.draletro.core.log.LightLogger;
import com.draletro.play.utils.NetworkUtils2;

import java.lang.reflect.Type;

public class DeviceInfoProvider {
    private static DeviceInfoProvider instance;

    private static String TAG = "DeviceInfo";

    /**
     * Lazily creates the shared instance on first call, without synchronization.
     */
    public static DeviceInfoProvider getInstance() {
        if (instance == null) {
            instance = new DeviceInfoProvider();
        }
        return instance;
    }

    /**
     * Copies the static Build constants field by field; each call builds a new entity.
     */
    public DeviceInfoEntity collectDeviceInfo() {
        DeviceInfoEntity info = new DeviceInfoEntity();

        info.board = Build.BOARD;
        info.brand = Build.BRAND;
        info.cpu = Build.CPU_ABI;
        info.hardware = Build.HARDWARE;
        info.model = Build.MODEL;
        info.produt = Build.PRODUCT;
        info.manufacturer = Build.MANUFACTURER;
        info.sdk = Build.VERSION.SDK;
        info.os_version = Build.ID;

        return info;
    }

    public String getDeviceInfo(Context context) {
        DeviceInfoProvider deviceInfoProvider = DeviceInfoProvider.getInstance();
        DeviceInfoEntity deviceInfoEntity = deviceInfoProvider.collectDeviceInfo();
        // Concatenating with "" keeps the field a String and turns a null name into "null".
        deviceInfoEntity.network = "" + NetworkUtils2.getNetworkName(context);
        Gson gson = new Gson();
        String deviceInfoJson = null;
        // If serialization throws, the failure is logged and the method returns null instead of
        // JSON.
        try {
            Type type = new TypeToken<DeviceInfoEntity>() {
            }.getType();
            deviceInfoJson = gson.toJson(deviceInfoEntity, type);
        } catch (Exception e) {
            LightLogger.log(8, TAG, "deviceInfo to json failed " + e.toString());
        }

        return deviceInfoJson;
    }
}
