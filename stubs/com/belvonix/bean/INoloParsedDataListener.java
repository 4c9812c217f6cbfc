// Stand-in for the NOLO tracking service's AIDL types (vendor AIDL/bean, not available).
package com.belvonix.bean;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/** Pushed data of all devices. */
public interface INoloParsedDataListener extends IInterface {
    void onCallback(int nColor) throws RemoteException;
    void refreshFullData(NFullData data) throws RemoteException;

    abstract class Stub extends Binder implements INoloParsedDataListener {
        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
