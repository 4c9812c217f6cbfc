// Stand-in for the NOLO tracking service's beans (vendor AIDL/bean, not available).
package com.belvonix.bean;

/** Pose of one tracked device. */
public class NTrackedDevicePose {
}
