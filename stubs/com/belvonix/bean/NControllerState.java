// Stand-in for the NOLO tracking service's beans (vendor AIDL/bean, not available).
package com.belvonix.bean;

/** Buttons and touch state of one device. */
public class NControllerState {
}
