// Stand-in for the NOLO tracking service's AIDL types (vendor AIDL/bean, not available).
package com.belvonix.bean;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/** Authentication result: 200 = accepted. */
public interface IAuthentiListener extends IInterface {
    void onResult(int ret) throws RemoteException;

    abstract class Stub extends Binder implements IAuthentiListener {
        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
