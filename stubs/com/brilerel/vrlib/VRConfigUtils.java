// Stand-in for the headset's configuration reader (Pico system config): answers as a plain phone
// that is no VR9, has no HMD mode, fixed brightness and no render angle.
package com.brilerel.vrlib;

public final class VRConfigUtils {
    public static boolean isVR9() { return false; }
    public static boolean isPhoneHmdMode() { return false; }
    public static boolean isPhoneMode() { return false; }
    public static boolean isBrightnessAdjustable() { return false; }
    public static boolean isUseRenderAngle() { return false; }
    public static int getRenderAngle() { return 0; }
    public static int getScreenSetupDirection() { return 0; }
    public static int getSingleBuffer() { return 0; }
    public static boolean isBlackScreen() { return false; }
    public static boolean isHintScreen() { return false; }
    public static boolean isLaunchAppNoHmd() { return false; }
}
