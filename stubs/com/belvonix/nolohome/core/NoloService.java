// Stand-in for the NOLO HOME app's tracking service (a device service, not available). No
// tracker is connected, and it holds no registered app keys: every authentication is refused
// (403), so the client keeps serving empty poses and states.
package com.belvonix.nolohome.core;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

import com.belvonix.bean.IAIDLDemo;
import com.belvonix.bean.IAuthentiListener;
import com.belvonix.bean.ICallback;
import com.belvonix.bean.IExceptionListener;
import com.belvonix.bean.INControllerRefreshData;
import com.belvonix.bean.INoloParsedDataListener;
import com.belvonix.bean.NControllerState;
import com.belvonix.bean.NTrackedDevicePose;

import java.util.HashMap;
import java.util.Map;

public class NoloService extends Service {
    public static final int AUTH_REFUSED = 403;

    private final IAIDLDemo.Stub binder = new IAIDLDemo.Stub() {
        private final Map<String, IAuthentiListener> authListeners = new HashMap<>();

        @Override public int add(int a, int b) { return a + b; }
        @Override public String exchange(String request) { return null; }

        @Override
        public void authenticate(String appKey, String packageName) throws RemoteException {
            Log.i("NoloService", "authenticate " + packageName + ": refused");
            IAuthentiListener listener = authListeners.get(appKey);
            if (listener != null) listener.onResult(AUTH_REFUSED);
        }

        @Override public void registerAuthentiListener(String appKey, IAuthentiListener l) { authListeners.put(appKey, l); }
        @Override public void unregisterAuthentiListener(String appKey, IAuthentiListener l) { authListeners.remove(appKey); }
        @Override public void registerCallback(String appKey, ICallback c) { }
        @Override public void unregisterCallback(String appKey, ICallback c) { }
        @Override public void registerExceptionListener(String pkg, IExceptionListener l) { }
        @Override public void unregisterExceptionListener(String pkg, IExceptionListener l) { }
        @Override public void registerNoloParsedDataListener(String pkg, INoloParsedDataListener l) { }
        @Override public void unregisterNoloParsedDataListener(String pkg, INoloParsedDataListener l) { }
        @Override public void registerLRefreshDataListener(String pkg, INControllerRefreshData l) { }
        @Override public void unregisterLRefreshDataListener(String pkg, INControllerRefreshData l) { }
        @Override public void registerRRefreshDataListener(String pkg, INControllerRefreshData l) { }
        @Override public void unregisterRRefreshDataListener(String pkg, INControllerRefreshData l) { }
        @Override public void registerBSRefreshDataListener(String pkg, INControllerRefreshData l) { }
        @Override public void unregisterBSRefreshDataListener(String pkg, INControllerRefreshData l) { }
        @Override public void registerHMDRefreshDataListener(String pkg, INControllerRefreshData l) { }
        @Override public void unregisterHMDRefreshDataListener(String pkg, INControllerRefreshData l) { }
        @Override public int getElectricityByDeviceType(int devType) { return 0; }
        @Override public int getElectricityValueByDeviceType(int devType) { return 0; }
        @Override public NTrackedDevicePose getPoseByDeviceType(int devType) { return new NTrackedDevicePose(); }
        @Override public NControllerState getControllerStatesByDeviceType(int devType) { return new NControllerState(); }
        @Override public int getNoloHardwareVersionByDeviceType(int devType) { return 0; }
        @Override public float getNoloSoftwareVersionByDeviceType(int devType) { return 0; }
        @Override public int getNoloSoVersion() { return 0; }
        @Override public void setHmdType(int hmdModel) { }
        @Override public void SetHmdTrackingCenter(float x, float y, float z) { }
        @Override public void triggerHapticPulse(int deviceType, int millisecond) { }
        @Override public int setPredictionTime(int millisecond) { return 0; }
        @Override public void reportError(String msg) { Log.w("NoloService", msg); }
        @Override public void reportGameCondition(int condition, String appKey, String processName) { }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }
}
