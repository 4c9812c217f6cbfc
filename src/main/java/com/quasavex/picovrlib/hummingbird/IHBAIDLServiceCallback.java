/*
 * Declares a two-method callback that reports a connection status and a scanned device's name, MAC
 * and RSSI, together with its Binder plumbing. Stub receives incoming transactions and dispatches
 * them to the implementing subclass. Proxy runs on the calling side and packs each call into a
 * Parcel sent through the remote binder. asInterface chooses between the two and returns the local
 * object directly when it is in the same process.
 */
package com.quasavex.picovrlib.hummingbird;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IHBAIDLServiceCallback extends IInterface{
    public void feedbackConnectStatus(int status) throws RemoteException;
    public void feedbackDeviceInfo(String deviceName, String deviceMac, int rssi) throws RemoteException;

    public abstract class Stub extends Binder implements IHBAIDLServiceCallback {
        private static final String DESCRIPTOR = "com.quasavex.picovrlib.hummingbird.IHBAIDLServiceCallback";
        /**
         * Proxy sends these constants while onTransact matches the literals 1 and 2.
         * FIRST_CALL_TRANSACTION is 1, so the values agree, and renumbering either side alone
         * would misroute calls.
         */
        static final int TRANSACTION_feedbackConnectStatus = (IBinder.FIRST_CALL_TRANSACTION + 0);
        static final int TRANSACTION_feedbackDeviceInfo = (IBinder.FIRST_CALL_TRANSACTION + 1);

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IHBAIDLServiceCallback asInterface(IBinder obj) {
            if(obj == null) {
                return null;
            } else {
                IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
                // A non-null local result is used directly; otherwise every call is marshalled
                // through a new Proxy.
                return (IHBAIDLServiceCallback) (iin != null && iin instanceof IHBAIDLServiceCallback ? (IHBAIDLServiceCallback)iin : new IHBAIDLServiceCallback.Stub.Proxy(obj));
            }
        }

        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch(code) {
                case 1:
                    data.enforceInterface(DESCRIPTOR);
                    int _arg0 = data.readInt();
                    this.feedbackConnectStatus(_arg0);
                    reply.writeNoException();
                    return true;
                // The two strings and the int are read in the same order that Proxy's
                // feedbackDeviceInfo writes them.
                case 2:
                    data.enforceInterface(DESCRIPTOR);
                    String _arg1 = data.readString();
                    String _arg2 = data.readString();
                    int _arg3 = data.readInt();
                    this.feedbackDeviceInfo(_arg1, _arg2, _arg3);
                    reply.writeNoException();
                    return true;
                // Answers the descriptor query with DESCRIPTOR, the same string attachInterface
                // registered.
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        public IBinder asBinder() {
            return this;
        }

        /**
         * Holds only the remote binder and builds a fresh request Parcel and reply Parcel for each
         * call.
         */
        private static class Proxy implements IHBAIDLServiceCallback {
            private IBinder mRemote;

            Proxy(IBinder remote) {
                this.mRemote = remote;
            }

            public IBinder asBinder() {
                return this.mRemote;
            }

            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            /**
             * Flags 0 makes transact synchronous, so it blocks until the remote side replies.
             * readException rethrows any exception the remote side reported, and the finally block
             * recycles both Parcels even when transact throws.
             */
            public void feedbackConnectStatus(int status) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(status);
                    this.mRemote.transact(Stub.TRANSACTION_feedbackConnectStatus, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }

            }

            public void feedbackDeviceInfo(String deviceName, String deviceMac, int rssi) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(deviceName);
                    _data.writeString(deviceMac);
                    _data.writeInt(rssi);
                    this.mRemote.transact(Stub.TRANSACTION_feedbackDeviceInfo, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }

            }
        }
    }
}
