// Stand-in for the NOLO tracking service's AIDL types (vendor AIDL/bean, not available).
package com.belvonix.bean;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/** Service command to the game (x == 3: quit). */
public interface ICallback extends IInterface {
    void onResult(NVector2 result) throws RemoteException;

    abstract class Stub extends Binder implements ICallback {
        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
