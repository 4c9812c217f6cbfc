/*
 * Gathers launcher and intent constants and the native entry points of the Pvr_NativeSDK library,
 * which the static initializer loads before any member is used. The native methods cover sensors,
 * head and arm poses, controller vibration, HMD settings and config lookup. The capitalized static
 * methods forward to them one-to-one, except GetMainSensor and GetMainSensorOrientation, which
 * allocate the output arrays the native sensor call fills and return part of the data.
 */
package com.brilerel.vrlib;

public class QuasavexSDK {

    public static final String VR_LAUNCHER_CLASS_NAME = "com.lguplus.vr5gPicoHybrid.MainActivity";
    public static final String VR_LAUNCHER_PACKAGE_NAME = "com.lguplus.vr5gPicoHybrid";

    public static final String ACTION_HMD_DISCONNECTED = "pvr.action.intent.hmd.disconnected";
    public static final String HMD_BATTERY_SHOW_FLAG = "hmdBatteryFlag";
    public static final String PHONE_BATTERY_SHOW_FLAG = "phoneBatteryFlag";
    public static final String PHONE_OVERHEAT_SHOW_FLAG = "phoneOverheatFlag";

    public static boolean isunitylogo = false;

    static {
        // Runs on class initialization. If the library cannot be loaded, UnsatisfiedLinkError is
        // thrown and the class cannot be used.
        System.loadLibrary("Pvr_NativeSDK");
    }

    /**
     * HMD types
     */
    public enum DeviceTypes {
        /**
         * Declaration order fixes the ordinals 0 to 9; inserting or reordering constants shifts
         * every later value.
         */
        UNKONWN,
        SAMSUNG_GEARVR2,
        QUASAVEX_I,
        SAMSUNG_GEARVR1,
        ANTVR_JT1,
        MOJING_2,
        MOJING_3,
        FALCON,
        PICO1S,
        PICO2
    }

    /**
     * Each native declaration must keep matching what the loaded library binds, including this
     * class's package and name. A renamed method or changed parameter list fails with
     * UnsatisfiedLinkError at call time.
     */
    public static native void nativeInitPortalSdk(int dpi);

    public static native int resetSensor(int flag);

    public static native int resetSensorWithOption(int sensorType, int flag, int predictTime);

    public static native void ChangeScreenParameters(String type, int width, int height, double ipd, double ldp, double fovy);

    /**
     * Output parameters: the caller allocates the arrays and the native call writes into them.
     */
    public static native void getMainSensorState(float[] genter, float[] acc, float[]
            mag, int[] timestamp);

    public static native int getCurrentPlatformType(); ///< returned by DeviceTypes

    public static native void setCpuLevel(int level);

    /**
     * The trailing [] after the parameter list is legal Java array syntax and makes the return
     * type float[].
     */
    public static native float getHmdPose(float timeWarp)[];

    public static native void nativeawStartHeadTracker();

    public static native int enable6DofModule(boolean enable);

    public static native void setConnectState(int state);

    public static native void calcArmModelParameters();

    public static native void nativeDisableDevice();

    public static native void nativeEnableDevice();

    public static native void getElbowPose(float[] trans, float[] rot);
    public static native void getShoulderPose(float[] trans, float[] rot);
    public static native void getWristPose(float[] trans, float[] rot);
    public static native void getPointerPose(float[] trans, float[] rot);

    public static native void disableBoundarySystem();

    public static native void setControllerData(float[] Trans, float[] rot, float[] derivedTrans, int[] buttonAndTouches);

    public static native void setArmModelParameter(int first, int second, float x, float y, float z);

    public static native void setControllerVibrateMode(int[] mode);

    public static native void cancelControllerVibrate();

    public static native boolean hasControllerVibrator();

    public static native void setControllerVibrateTime(int ms);

    public static native void setSingleBuffer(int enable);

    /**
     * Both config getters take a flag that selects the value, and return int and float
     * respectively.
     */
    public static native int getIntConfig(int configFlag);                //flag to get IntConfig

    public static native float getFloatConfig(int configFlag);            //flag to get FloatConfig

    public static native int deInitConfigs();

    public static native String getSDKVersion();

    public static native int setShowFlag(String flagType, boolean bShow);

    public static native boolean getShowFlag(String flagType);

    public static native String[] gethmdVersioninfo();

    public static native boolean isHmdExist();

    public static native boolean setHmdScreenBrightness(int brightness);

    public static native int getHmdScreenBrightness();

    public static native int getPsensorState();

    public static native int startSensor(int flag);

    public static native int stopSensor(int flag);

    public static native int getDialogState();

    public static native void nativeawStopHeadTracker();

    public static native void setPupillaryPoint(boolean isLeft);

    public static native void changeHeadwear(int type);

    public static native void pauseUnity();

    public static native void nativeDisplayAdded();


    /**
     * These wrappers add no logic; arguments and results pass through unchanged.
     */
    public static int GetDialogState() {
        return getDialogState();
    }

    public static int GetIntConfig(int configFlag) {
        return getIntConfig(configFlag);
    }

    public static float GetFloatConfig(int configFlag) {
        return getFloatConfig(configFlag);
    }



    public static void SetSingleBuffer(int enable) {
        setSingleBuffer(enable);
    }

    public static void SetCpuLevel(int level) {
        setCpuLevel(level);
    }

    /**
     * Allocates output arrays of sizes 4, 3, 1 and 1, then returns 7 floats: indexes 0 to 3 from
     * genter and 4 to 6 from acc. mag and timestamp are discarded.
     */
    public static float[] GetMainSensor() {
        float[] genter = new float[4];
        float[] acc = new float[3];
        float[] mag = new float[1];
        int[] timestamp = new int[1];
        getMainSensorState(genter, acc, mag, timestamp);
        float[] mainSensor = {genter[0], genter[1], genter[2], genter[3], acc[0], acc[1], acc[2]};
        return mainSensor;
    }

    /**
     * Same native call as GetMainSensor, but returns only the 4-element genter array.
     */
    public static float[] GetMainSensorOrientation() {
        float[] genter = new float[4];
        float[] acc = new float[3];
        float[] mag = new float[1];
        int[] timestamp = new int[1];
        getMainSensorState(genter, acc, mag, timestamp);
        return genter;
    }

    /**
     * Delegates straight to pauseUnity.
     */
    public static void PauseATWThread() {
        pauseUnity();
    }

}
