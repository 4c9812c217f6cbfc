// Stand-in for the NOLO tracking service's AIDL interface (vendor, not available). Only an
// in-process binder is understood (no proxy): the stand-in service runs in the caller's process.
package com.belvonix.bean;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface IAIDLDemo extends IInterface {
    int add(int a, int b) throws RemoteException;
    String exchange(String request) throws RemoteException;
    void authenticate(String appKey, String packageName) throws RemoteException;
    void registerAuthentiListener(String appKey, IAuthentiListener listener) throws RemoteException;
    void unregisterAuthentiListener(String appKey, IAuthentiListener listener) throws RemoteException;
    void registerCallback(String appKey, ICallback callback) throws RemoteException;
    void unregisterCallback(String appKey, ICallback callback) throws RemoteException;
    void registerExceptionListener(String pkg, IExceptionListener listener) throws RemoteException;
    void unregisterExceptionListener(String pkg, IExceptionListener listener) throws RemoteException;
    void registerNoloParsedDataListener(String pkg, INoloParsedDataListener listener) throws RemoteException;
    void unregisterNoloParsedDataListener(String pkg, INoloParsedDataListener listener) throws RemoteException;
    void registerLRefreshDataListener(String pkg, INControllerRefreshData listener) throws RemoteException;
    void unregisterLRefreshDataListener(String pkg, INControllerRefreshData listener) throws RemoteException;
    void registerRRefreshDataListener(String pkg, INControllerRefreshData listener) throws RemoteException;
    void unregisterRRefreshDataListener(String pkg, INControllerRefreshData listener) throws RemoteException;
    void registerBSRefreshDataListener(String pkg, INControllerRefreshData listener) throws RemoteException;
    void unregisterBSRefreshDataListener(String pkg, INControllerRefreshData listener) throws RemoteException;
    void registerHMDRefreshDataListener(String pkg, INControllerRefreshData listener) throws RemoteException;
    void unregisterHMDRefreshDataListener(String pkg, INControllerRefreshData listener) throws RemoteException;
    int getElectricityByDeviceType(int devType) throws RemoteException;
    int getElectricityValueByDeviceType(int devType) throws RemoteException;
    NTrackedDevicePose getPoseByDeviceType(int devType) throws RemoteException;
    NControllerState getControllerStatesByDeviceType(int devType) throws RemoteException;
    int getNoloHardwareVersionByDeviceType(int devType) throws RemoteException;
    float getNoloSoftwareVersionByDeviceType(int devType) throws RemoteException;
    int getNoloSoVersion() throws RemoteException;
    void setHmdType(int hmdModel) throws RemoteException;
    void SetHmdTrackingCenter(float x, float y, float z) throws RemoteException;
    void triggerHapticPulse(int deviceType, int millisecond) throws RemoteException;
    int setPredictionTime(int millisecond) throws RemoteException;
    void reportError(String msg) throws RemoteException;
    void reportGameCondition(int condition, String appKey, String processName) throws RemoteException;

    /**
     * This Stub has no onTransact override, so a transaction from another process falls to
     * Binder's default handling. AIDL-generated Stubs, by contrast, dispatch each method by its
     * transaction code.
     */
    abstract class Stub extends Binder implements IAIDLDemo {
        private static final String DESCRIPTOR = "com.belvonix.bean.IAIDLDemo";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IAIDLDemo asInterface(IBinder binder) {
            // A binder from another process has no local interface, so this returns null.
            // AIDL-generated code would instead wrap such a binder in a Proxy.
            return binder == null ? null : (IAIDLDemo) binder.queryLocalInterface(DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
