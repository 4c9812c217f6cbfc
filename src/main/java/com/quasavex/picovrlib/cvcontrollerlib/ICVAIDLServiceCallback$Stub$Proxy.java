/*
 * Implements each callback by packing its arguments into a Parcel and sending it to the remote
 * binder as one transaction, identified by the matching TRANSACTION_ constant of
 * ICVAIDLServiceCallback$Stub. Every method follows the same steps: obtain a data and a reply
 * parcel, write the interface token, write the arguments in parameter order, transact
 * synchronously, rethrow any exception carried in the reply, and recycle both parcels. The
 * receiving side must read the token and fields in exactly this order and with the same types.
 */
package com.quasavex.picovrlib.cvcontrollerlib;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

/** Sending side: marshals each call into a transaction on the remote binder. */
class ICVAIDLServiceCallback$Stub$Proxy implements ICVAIDLServiceCallback {
  /**
   * Written first into every request; the receiving side checks it against its own descriptor, so
   * the two strings must match exactly.
   */
  private static final String DESCRIPTOR = "com.quasavex.picovrlib.cvcontrollerlib.ICVAIDLServiceCallback";
  /**
   * Every call goes to this object; a RemoteException from transact, for example when the other
   * process has died, passes straight to the caller.
   */
  private final IBinder mRemote;

  ICVAIDLServiceCallback$Stub$Proxy(IBinder remote) {
    mRemote = remote;
  }

  @Override
  public IBinder asBinder() {
    // Returns the remote binder itself, so handing this proxy across binder again passes the
    // original object.
    return mRemote;
  }

  /**
   * Two ints in parameter order; flag 0 makes transact block until the other side has handled the
   * call and written its reply.
   */
  @Override
  public void feedbackConnectStatus(int arg0, int arg1) throws RemoteException {
    Parcel data = Parcel.obtain();
    Parcel reply = Parcel.obtain();
    try {
      // The token must precede the arguments, or the receiver's interface check fails.
      data.writeInterfaceToken(DESCRIPTOR);
      data.writeInt(arg0);
      data.writeInt(arg1);
      mRemote.transact(ICVAIDLServiceCallback$Stub.TRANSACTION_feedbackConnectStatus, data, reply, 0);
      // Rethrows an exception the receiving side wrote into the reply; a normal reply reads
      // nothing further.
      reply.readException();
    } finally {
      // Recycled in finally so both pooled parcels go back to the pool even when transact or
      // readException throws.
      reply.recycle();
      data.recycle();
    }
  }

  /**
   * Two strings then an int; writeString also takes null, which the receiver reads back as null,
   * so the int's position stays fixed.
   */
  @Override
  public void feedbackDeviceInfo(String arg0, String arg1, int arg2) throws RemoteException {
    Parcel data = Parcel.obtain();
    Parcel reply = Parcel.obtain();
    try {
      data.writeInterfaceToken(DESCRIPTOR);
      data.writeString(arg0);
      data.writeString(arg1);
      data.writeInt(arg2);
      mRemote.transact(ICVAIDLServiceCallback$Stub.TRANSACTION_feedbackDeviceInfo, data, reply, 0);
      reply.readException();
    } finally {
      reply.recycle();
      data.recycle();
    }
  }

  /**
   * One int; like every method here it waits for the reply even though nothing is returned.
   */
  @Override
  public void feedbackMainControllerSerialNumChanged(int arg0) throws RemoteException {
    Parcel data = Parcel.obtain();
    Parcel reply = Parcel.obtain();
    try {
      data.writeInterfaceToken(DESCRIPTOR);
      data.writeInt(arg0);
      mRemote.transact(ICVAIDLServiceCallback$Stub.TRANSACTION_feedbackMainControllerSerialNumChanged, data, reply, 0);
      reply.readException();
    } finally {
      reply.recycle();
      data.recycle();
    }
  }

  /**
   * No arguments: the request holds only the interface token, and the transaction code alone tells
   * the receiver which callback to run.
   */
  @Override
  public void feedbackControllerThreadStarted() throws RemoteException {
    Parcel data = Parcel.obtain();
    Parcel reply = Parcel.obtain();
    try {
      data.writeInterfaceToken(DESCRIPTOR);
      mRemote.transact(ICVAIDLServiceCallback$Stub.TRANSACTION_feedbackControllerThreadStarted, data, reply, 0);
      reply.readException();
    } finally {
      reply.recycle();
      data.recycle();
    }
  }

  /**
   * An int followed by a string; swapping the two writes would misalign what the receiver reads.
   */
  @Override
  public void feedbackControllerDeviceVersion(int arg0, String arg1) throws RemoteException {
    Parcel data = Parcel.obtain();
    Parcel reply = Parcel.obtain();
    try {
      data.writeInterfaceToken(DESCRIPTOR);
      data.writeInt(arg0);
      data.writeString(arg1);
      mRemote.transact(ICVAIDLServiceCallback$Stub.TRANSACTION_feedbackControllerDeviceVersion, data, reply, 0);
      reply.readException();
    } finally {
      reply.recycle();
      data.recycle();
    }
  }

  /**
   * Same layout as feedbackControllerDeviceVersion, int then string; only the transaction code
   * tells the two apart.
   */
  @Override
  public void feedbackControllerControllerSn(int arg0, String arg1) throws RemoteException {
    Parcel data = Parcel.obtain();
    Parcel reply = Parcel.obtain();
    try {
      data.writeInterfaceToken(DESCRIPTOR);
      data.writeInt(arg0);
      data.writeString(arg1);
      mRemote.transact(ICVAIDLServiceCallback$Stub.TRANSACTION_feedbackControllerControllerSn, data, reply, 0);
      reply.readException();
    } finally {
      reply.recycle();
      data.recycle();
    }
  }

  /**
   * Single int; the reply carries no result, so readException is its only use.
   */
  @Override
  public void feedbackControllerUnbind(int arg0) throws RemoteException {
    Parcel data = Parcel.obtain();
    Parcel reply = Parcel.obtain();
    try {
      data.writeInterfaceToken(DESCRIPTOR);
      data.writeInt(arg0);
      mRemote.transact(ICVAIDLServiceCallback$Stub.TRANSACTION_feedbackControllerUnbind, data, reply, 0);
      reply.readException();
    } finally {
      reply.recycle();
      data.recycle();
    }
  }

  /**
   * Single int under its own transaction code.
   */
  @Override
  public void feedbackControllerStatus(int arg0) throws RemoteException {
    Parcel data = Parcel.obtain();
    Parcel reply = Parcel.obtain();
    try {
      data.writeInterfaceToken(DESCRIPTOR);
      data.writeInt(arg0);
      mRemote.transact(ICVAIDLServiceCallback$Stub.TRANSACTION_feedbackControllerStatus, data, reply, 0);
      reply.readException();
    } finally {
      reply.recycle();
      data.recycle();
    }
  }

  /**
   * Single int; the calling thread stays blocked for the whole round trip.
   */
  @Override
  public void feedbackControllerBusyStatus(int arg0) throws RemoteException {
    Parcel data = Parcel.obtain();
    Parcel reply = Parcel.obtain();
    try {
      data.writeInterfaceToken(DESCRIPTOR);
      data.writeInt(arg0);
      mRemote.transact(ICVAIDLServiceCallback$Stub.TRANSACTION_feedbackControllerBusyStatus, data, reply, 0);
      reply.readException();
    } finally {
      reply.recycle();
      data.recycle();
    }
  }

  /**
   * Two ints, written in the order of the parameters.
   */
  @Override
  public void feedbackControllerOTAStatusCode(int arg0, int arg1) throws RemoteException {
    Parcel data = Parcel.obtain();
    Parcel reply = Parcel.obtain();
    try {
      data.writeInterfaceToken(DESCRIPTOR);
      data.writeInt(arg0);
      data.writeInt(arg1);
      mRemote.transact(ICVAIDLServiceCallback$Stub.TRANSACTION_feedbackControllerOTAStatusCode, data, reply, 0);
      reply.readException();
    } finally {
      reply.recycle();
      data.recycle();
    }
  }

  /**
   * Int then string, the same layout as the other version and serial callbacks.
   */
  @Override
  public void feedbackControllerDeviceVersionSN(int arg0, String arg1) throws RemoteException {
    Parcel data = Parcel.obtain();
    Parcel reply = Parcel.obtain();
    try {
      data.writeInterfaceToken(DESCRIPTOR);
      data.writeInt(arg0);
      data.writeString(arg1);
      mRemote.transact(ICVAIDLServiceCallback$Stub.TRANSACTION_feedbackControllerDeviceVersionSN, data, reply, 0);
      reply.readException();
    } finally {
      reply.recycle();
      data.recycle();
    }
  }

  /**
   * A single string with no int before it; null is carried as null.
   */
  @Override
  public void feedbackControllerUniqueIdentifier(String arg0) throws RemoteException {
    Parcel data = Parcel.obtain();
    Parcel reply = Parcel.obtain();
    try {
      data.writeInterfaceToken(DESCRIPTOR);
      data.writeString(arg0);
      mRemote.transact(ICVAIDLServiceCallback$Stub.TRANSACTION_feedbackControllerUniqueIdentifier, data, reply, 0);
      reply.readException();
    } finally {
      reply.recycle();
      data.recycle();
    }
  }

  /**
   * Single int; a RemoteException from transact skips readException but still reaches the finally
   * block.
   */
  @Override
  public void feedbackControllerCombinedKeyUnbind(int arg0) throws RemoteException {
    Parcel data = Parcel.obtain();
    Parcel reply = Parcel.obtain();
    try {
      data.writeInterfaceToken(DESCRIPTOR);
      data.writeInt(arg0);
      mRemote.transact(ICVAIDLServiceCallback$Stub.TRANSACTION_feedbackControllerCombinedKeyUnbind, data, reply, 0);
      reply.readException();
    } finally {
      reply.recycle();
      data.recycle();
    }
  }

  /**
   * Single int, sent and awaited like the rest.
   */
  @Override
  public void feedbackStationOTAProgress(int arg0) throws RemoteException {
    Parcel data = Parcel.obtain();
    Parcel reply = Parcel.obtain();
    try {
      data.writeInterfaceToken(DESCRIPTOR);
      data.writeInt(arg0);
      mRemote.transact(ICVAIDLServiceCallback$Stub.TRANSACTION_feedbackStationOTAProgress, data, reply, 0);
      reply.readException();
    } finally {
      reply.recycle();
      data.recycle();
    }
  }

  /**
   * Single int; same layout as feedbackStationOTAProgress, told apart only by its transaction
   * code.
   */
  @Override
  public void feedbackStationOTAErroCode(int arg0) throws RemoteException {
    Parcel data = Parcel.obtain();
    Parcel reply = Parcel.obtain();
    try {
      data.writeInterfaceToken(DESCRIPTOR);
      data.writeInt(arg0);
      mRemote.transact(ICVAIDLServiceCallback$Stub.TRANSACTION_feedbackStationOTAErroCode, data, reply, 0);
      reply.readException();
    } finally {
      reply.recycle();
      data.recycle();
    }
  }

  /**
   * Three ints in parameter order, read back in that same order on the receiving side.
   */
  @Override
  public void feedbackControllerOTAProgress(int arg0, int arg1, int arg2) throws RemoteException {
    Parcel data = Parcel.obtain();
    Parcel reply = Parcel.obtain();
    try {
      data.writeInterfaceToken(DESCRIPTOR);
      data.writeInt(arg0);
      data.writeInt(arg1);
      data.writeInt(arg2);
      mRemote.transact(ICVAIDLServiceCallback$Stub.TRANSACTION_feedbackControllerOTAProgress, data, reply, 0);
      reply.readException();
    } finally {
      reply.recycle();
      data.recycle();
    }
  }

  /**
   * Same three-int layout as feedbackControllerOTAProgress under a different transaction code.
   */
  @Override
  public void feedbackControllerOTAErroCode(int arg0, int arg1, int arg2) throws RemoteException {
    Parcel data = Parcel.obtain();
    Parcel reply = Parcel.obtain();
    try {
      data.writeInterfaceToken(DESCRIPTOR);
      data.writeInt(arg0);
      data.writeInt(arg1);
      data.writeInt(arg2);
      mRemote.transact(ICVAIDLServiceCallback$Stub.TRANSACTION_feedbackControllerOTAErroCode, data, reply, 0);
      reply.readException();
    } finally {
      reply.recycle();
      data.recycle();
    }
  }

  /**
   * Single int, then the usual blocking round trip and recycle.
   */
  @Override
  public void feedbackOTAComplete(int arg0) throws RemoteException {
    Parcel data = Parcel.obtain();
    Parcel reply = Parcel.obtain();
    try {
      data.writeInterfaceToken(DESCRIPTOR);
      data.writeInt(arg0);
      mRemote.transact(ICVAIDLServiceCallback$Stub.TRANSACTION_feedbackOTAComplete, data, reply, 0);
      reply.readException();
    } finally {
      reply.recycle();
      data.recycle();
    }
  }

  /**
   * Int then string, written as passed.
   */
  @Override
  public void feedbackControllerDeviceBleMac(int arg0, String arg1) throws RemoteException {
    Parcel data = Parcel.obtain();
    Parcel reply = Parcel.obtain();
    try {
      data.writeInterfaceToken(DESCRIPTOR);
      data.writeInt(arg0);
      data.writeString(arg1);
      mRemote.transact(ICVAIDLServiceCallback$Stub.TRANSACTION_feedbackControllerDeviceBleMac, data, reply, 0);
      reply.readException();
    } finally {
      reply.recycle();
      data.recycle();
    }
  }

  /**
   * The only float argument here: written with writeFloat, so the receiver must read it with
   * readFloat.
   */
  @Override
  public void feedbackControllerBlePacketLossRate(int arg0, float arg1) throws RemoteException {
    Parcel data = Parcel.obtain();
    Parcel reply = Parcel.obtain();
    try {
      data.writeInterfaceToken(DESCRIPTOR);
      data.writeInt(arg0);
      data.writeFloat(arg1);
      mRemote.transact(ICVAIDLServiceCallback$Stub.TRANSACTION_feedbackControllerBlePacketLossRate, data, reply, 0);
      reply.readException();
    } finally {
      reply.recycle();
      data.recycle();
    }
  }

  /**
   * Single int under its own transaction code.
   */
  @Override
  public void feedbackHandNessSerialNumChanged(int arg0) throws RemoteException {
    Parcel data = Parcel.obtain();
    Parcel reply = Parcel.obtain();
    try {
      data.writeInterfaceToken(DESCRIPTOR);
      data.writeInt(arg0);
      mRemote.transact(ICVAIDLServiceCallback$Stub.TRANSACTION_feedbackHandNessSerialNumChanged, data, reply, 0);
      reply.readException();
    } finally {
      reply.recycle();
      data.recycle();
    }
  }

  /**
   * Two ints in parameter order.
   */
  @Override
  public void feedbackDeviceChannel(int arg0, int arg1) throws RemoteException {
    Parcel data = Parcel.obtain();
    Parcel reply = Parcel.obtain();
    try {
      data.writeInterfaceToken(DESCRIPTOR);
      data.writeInt(arg0);
      data.writeInt(arg1);
      mRemote.transact(ICVAIDLServiceCallback$Stub.TRANSACTION_feedbackDeviceChannel, data, reply, 0);
      reply.readException();
    } finally {
      reply.recycle();
      data.recycle();
    }
  }

  /**
   * Int then string, the last callback of the interface.
   */
  @Override
  public void feedbackControllerNDIVersion(int arg0, String arg1) throws RemoteException {
    Parcel data = Parcel.obtain();
    Parcel reply = Parcel.obtain();
    try {
      data.writeInterfaceToken(DESCRIPTOR);
      data.writeInt(arg0);
      data.writeString(arg1);
      mRemote.transact(ICVAIDLServiceCallback$Stub.TRANSACTION_feedbackControllerNDIVersion, data, reply, 0);
      reply.readException();
    } finally {
      reply.recycle();
      data.recycle();
    }
  }
}
