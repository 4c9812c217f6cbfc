/*
 * Holds one scanned device's name and MAC address and keeps a running RSSI average, which
 * updateExistDeviceRssi updates by folding another reading for the same MAC into a stored sum and
 * count.
 */
package com.quasavex.hummingbirdsvc;

import android.util.Log;

public class HbDeviceInfo {
    private String TAG = "HbDeviceInfo";
    private String mDeviceName;
    private String mDeviceMacAddress;
    private int mSumDeviceRssi;
    private int mScanCount;
    private int mAvgDeviceRssi;
    /**
     * Adds the other object's current average as one sample, bumps the count and recomputes a
     * truncating integer mean; a different MAC only logs a warning. Example: sum -120 over 2 scans
     * plus an update of -70 gives sum -190, count 3 and average -63.
     */
    public void updateExistDeviceRssi(HbDeviceInfo updateDeviceInfo){
        if(updateDeviceInfo.getDeviceMacAddress().equals(mDeviceMacAddress)){
            mScanCount++;
            mSumDeviceRssi += updateDeviceInfo.getDeviceRssi();
            if (mScanCount!=0){
                mAvgDeviceRssi = mSumDeviceRssi/mScanCount;
            }
        }else{
            Log.w(TAG,"Not the same MAC address.");
        }
    }
    public void setDeviceName(String deviceName){
        mDeviceName = deviceName;
    }

    public String getDeviceName(){
        return mDeviceName;
    }

    public void setDeviceMacAddress(String deviceMacAddress){
        mDeviceMacAddress = deviceMacAddress;
    }
    public String getDeviceMacAddress(){
        return mDeviceMacAddress;
    }

    /**
     * Writes the average directly and leaves sum and count alone, so the next update recomputes
     * the average from those two fields.
     */
    public void setDeviceRssi(int rssi){
        mAvgDeviceRssi = rssi;
    }
    public int getDeviceRssi(){
        return  mAvgDeviceRssi;
    }
    public void setSumDeviceRssi(int sumRssi){
        mSumDeviceRssi = sumRssi;
    }
    public int getSumDeviceRssi(){
        return mSumDeviceRssi;
    }
    public void setScanCount(int scanCount){
        mScanCount = scanCount;
    }
    public int getScanCount(){
        return mScanCount;
    }

}
