// Stand-in for the NOLO tracking service's AIDL types (vendor AIDL/bean, not available).
package com.belvonix.bean;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/** Service-side errors. */
public interface IExceptionListener extends IInterface {
    void onException(String message) throws RemoteException;

    abstract class Stub extends Binder implements IExceptionListener {
        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
