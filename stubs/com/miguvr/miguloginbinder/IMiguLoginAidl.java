// Stand-in for the launcher's login AIDL (generated form) of com.miguvr.miguloginbinder; the launcher app is absent.
package com.miguvr.miguloginbinder;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.miguvr.miguloginbinder.listener.IGetTokenListener;

public interface IMiguLoginAidl extends IInterface {
    void getSSOToken(IGetTokenListener listener) throws RemoteException;

    abstract class Stub extends Binder implements IMiguLoginAidl {
        private static final String DESCRIPTOR = "com.miguvr.miguloginbinder.IMiguLoginAidl";
        static final int TRANSACTION_getSSOToken = IBinder.FIRST_CALL_TRANSACTION;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IMiguLoginAidl asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface local = obj.queryLocalInterface(DESCRIPTOR);
            if (local instanceof IMiguLoginAidl) {
                return (IMiguLoginAidl) local;
            }
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (code == TRANSACTION_getSSOToken) {
                data.enforceInterface(DESCRIPTOR);
                getSSOToken(IGetTokenListener.Stub.asInterface(data.readStrongBinder()));
                reply.writeNoException();
                return true;
            }
            return super.onTransact(code, data, reply, flags);
        }

        private static class Proxy implements IMiguLoginAidl {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public void getSSOToken(IGetTokenListener listener) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeStrongBinder(listener != null ? listener.asBinder() : null);
                    remote.transact(TRANSACTION_getSSOToken, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
