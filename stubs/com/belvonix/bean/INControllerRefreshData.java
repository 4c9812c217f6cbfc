// Stand-in for the NOLO tracking service's AIDL types (vendor AIDL/bean, not available).
package com.belvonix.bean;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/** Pushed data of one device. */
public interface INControllerRefreshData extends IInterface {
    void onCallback(int nColor) throws RemoteException;
    void refreshNControllerData(NControllerData data) throws RemoteException;

    abstract class Stub extends Binder implements INControllerRefreshData {
        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
