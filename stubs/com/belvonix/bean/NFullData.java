// Stand-in for the NOLO tracking service's beans (vendor AIDL/bean, not available).
package com.belvonix.bean;

/** One push of all devices' data: one NControllerData per device. */
public class NFullData {
    private final NControllerData hmd = new NControllerData();
    private final NControllerData leftController = new NControllerData();
    private final NControllerData rightController = new NControllerData();
    private final NControllerData baseStation = new NControllerData();
    private final int[] hardwareVersion = new int[4];
    private final float[] softwareVersion = new float[4];

    public int getHmdElectricity() { return hmd.getnElectricityLevel(); }
    public int getHmdElectricityValue() { return hmd.getnElectricityValue(); }
    public NTrackedDevicePose getHmdPose() { return hmd.getnTrackedPose(); }
    public NControllerState getHmdState() { return hmd.getnControllerState(); }
    public int getHmdNoloHardwareVersion() { return hardwareVersion[0]; }
    public float getHmdNoloSoftwareVersion() { return softwareVersion[0]; }
    public int getLeftControllerElectricity() { return leftController.getnElectricityLevel(); }
    public int getLeftControllerElectricityValue() { return leftController.getnElectricityValue(); }
    public NTrackedDevicePose getLeftControllerPose() { return leftController.getnTrackedPose(); }
    public NControllerState getLeftControllerState() { return leftController.getnControllerState(); }
    public int getLeftControllerNoloHardwareVersion() { return hardwareVersion[1]; }
    public float getLeftControllerNoloSoftwareVersion() { return softwareVersion[1]; }
    public int getRightControllerElectricity() { return rightController.getnElectricityLevel(); }
    public int getRightControllerElectricityValue() { return rightController.getnElectricityValue(); }
    public NTrackedDevicePose getRightControllerPose() { return rightController.getnTrackedPose(); }
    public NControllerState getRightControllerState() { return rightController.getnControllerState(); }
    public int getRightControllerNoloHardwareVersion() { return hardwareVersion[2]; }
    public float getRightControllerNoloSoftwareVersion() { return softwareVersion[2]; }
    public int getBaseStationElectricity() { return baseStation.getnElectricityLevel(); }
    public int getBaseStationElectricityValue() { return baseStation.getnElectricityValue(); }
    public NTrackedDevicePose getBaseStationPose() { return baseStation.getnTrackedPose(); }
    public NControllerState getBaseStationState() { return baseStation.getnControllerState(); }
    public int getBaseStationNoloHardwareVersion() { return hardwareVersion[3]; }
    public float getBaseStationNoloSoftwareVersion() { return softwareVersion[3]; }
}
