// Stand-in for the NOLO tracking service's beans (vendor AIDL/bean, not available).
package com.belvonix.bean;

public class NControllerData {
    private int nElectricityLevel;
    private int nElectricityValue;
    private NTrackedDevicePose nTrackedPose = new NTrackedDevicePose();
    private NControllerState nControllerState = new NControllerState();

    public int getnElectricityLevel() { return nElectricityLevel; }
    public int getnElectricityValue() { return nElectricityValue; }
    public NTrackedDevicePose getnTrackedPose() { return nTrackedPose; }
    public NControllerState getnControllerState() { return nControllerState; }
}
