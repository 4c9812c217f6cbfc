/*
 * Receives callback calls that arrive over Binder and turns each into a call on the abstract
 * ICVAIDLServiceCallback methods that a subclass implements. onTransact picks a case by
 * transaction code, checks the interface token and reads the arguments from the Parcel in the
 * exact order the sender wrote them. It then runs the method and writes an empty no-exception
 * reply. asInterface goes the other way: it gives a caller this object directly when it lives in
 * the caller's process, or an ICVAIDLServiceCallback$Stub$Proxy around a remote binder.
 */
package com.quasavex.picovrlib.cvcontrollerlib;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class ICVAIDLServiceCallback$Stub extends Binder implements
    ICVAIDLServiceCallback {
  private static final String DESCRIPTOR = "com.quasavex.picovrlib.cvcontrollerlib.ICVAIDLServiceCallback";
  /**
   * Transaction codes run consecutively from FIRST_CALL_TRANSACTION, with feedbackConnectStatus at
   * +0 and feedbackControllerNDIVersion at +22. Whoever sends these calls must use the same
   * numbers, because a shifted code would invoke a different method and misread its arguments.
   */
  static final int TRANSACTION_feedbackConnectStatus = (IBinder.FIRST_CALL_TRANSACTION + 0);
  static final int TRANSACTION_feedbackDeviceInfo = (IBinder.FIRST_CALL_TRANSACTION + 1);
  static final int TRANSACTION_feedbackMainControllerSerialNumChanged = (IBinder.FIRST_CALL_TRANSACTION + 2);
  static final int TRANSACTION_feedbackControllerThreadStarted = (IBinder.FIRST_CALL_TRANSACTION + 3);
  static final int TRANSACTION_feedbackControllerDeviceVersion = (IBinder.FIRST_CALL_TRANSACTION + 4);
  static final int TRANSACTION_feedbackControllerControllerSn = (IBinder.FIRST_CALL_TRANSACTION + 5);
  static final int TRANSACTION_feedbackControllerUnbind = (IBinder.FIRST_CALL_TRANSACTION + 6);
  static final int TRANSACTION_feedbackControllerStatus = (IBinder.FIRST_CALL_TRANSACTION + 7);
  static final int TRANSACTION_feedbackControllerBusyStatus = (IBinder.FIRST_CALL_TRANSACTION + 8);
  static final int TRANSACTION_feedbackControllerOTAStatusCode = (IBinder.FIRST_CALL_TRANSACTION + 9);
  static final int TRANSACTION_feedbackControllerDeviceVersionSN = (IBinder.FIRST_CALL_TRANSACTION + 10);
  static final int TRANSACTION_feedbackControllerUniqueIdentifier = (IBinder.FIRST_CALL_TRANSACTION + 11);
  static final int TRANSACTION_feedbackControllerCombinedKeyUnbind = (IBinder.FIRST_CALL_TRANSACTION + 12);
  static final int TRANSACTION_feedbackStationOTAProgress = (IBinder.FIRST_CALL_TRANSACTION + 13);
  static final int TRANSACTION_feedbackStationOTAErroCode = (IBinder.FIRST_CALL_TRANSACTION + 14);
  static final int TRANSACTION_feedbackControllerOTAProgress = (IBinder.FIRST_CALL_TRANSACTION + 15);
  static final int TRANSACTION_feedbackControllerOTAErroCode = (IBinder.FIRST_CALL_TRANSACTION + 16);
  static final int TRANSACTION_feedbackOTAComplete = (IBinder.FIRST_CALL_TRANSACTION + 17);
  static final int TRANSACTION_feedbackControllerDeviceBleMac = (IBinder.FIRST_CALL_TRANSACTION + 18);

  static final int TRANSACTION_feedbackControllerBlePacketLossRate = (IBinder.FIRST_CALL_TRANSACTION + 19);

  static final int TRANSACTION_feedbackHandNessSerialNumChanged = (IBinder.FIRST_CALL_TRANSACTION + 20);
  static final int TRANSACTION_feedbackDeviceChannel = (IBinder.FIRST_CALL_TRANSACTION + 21);
  static final int TRANSACTION_feedbackControllerNDIVersion = (IBinder.FIRST_CALL_TRANSACTION + 22);




  /**
   * Registers this object under the descriptor so that queryLocalInterface on the same binder
   * returns it, which lets asInterface skip marshalling for in-process callers.
   */
  public ICVAIDLServiceCallback$Stub() {
    attachInterface(this, "com.quasavex.picovrlib.cvcontrollerlib.ICVAIDLServiceCallback");
  }

  /**
   * A null binder yields null rather than a wrapper, so callers must check the result.
   */
  public static ICVAIDLServiceCallback asInterface(IBinder obj) {
    if (obj == null) {
      return null;
    }
    // A non-null result means the binder is a local object; the instanceof check makes sure it
    // really implements this callback before the cast.
    IInterface iin = obj.queryLocalInterface("com.quasavex.picovrlib.cvcontrollerlib.ICVAIDLServiceCallback");
    if (iin != null && iin instanceof ICVAIDLServiceCallback) {
      return (ICVAIDLServiceCallback) iin;
    }
    // Otherwise the binder belongs to another process, and every call must be marshalled through
    // the proxy.
    return new ICVAIDLServiceCallback$Stub$Proxy(obj);
  }

  /**
   * The stub is itself the Binder, so it can be handed anywhere an IBinder is expected.
   */
  @Override
  public IBinder asBinder() {
    return this;
  }

  /**
   * Every handled case follows the same sequence of token check, argument reads, callback call and
   * writeNoException, then returns true; if the callback throws, writeNoException is never
   * reached.
   */
  @Override
  public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
      throws RemoteException {
    switch(code) {
      // Answers the descriptor query with the same string that was passed to attachInterface.
      case INTERFACE_TRANSACTION: {
        reply.writeString("com.quasavex.picovrlib.cvcontrollerlib.ICVAIDLServiceCallback");
        return true;
      }
      case TRANSACTION_feedbackConnectStatus: {
        // enforceInterface reads the token the sender wrote first and throws SecurityException
        // when it names another interface, so it must come before any argument read.
        data.enforceInterface("com.quasavex.picovrlib.cvcontrollerlib.ICVAIDLServiceCallback");
        int _arg0 = data.readInt();
        int _arg1 = data.readInt();
        this.feedbackConnectStatus(_arg0, _arg1);
        // An empty status header is the whole reply; no case writes a return value.
        reply.writeNoException();
        return true;
      }
      case TRANSACTION_feedbackDeviceInfo: {
        data.enforceInterface("com.quasavex.picovrlib.cvcontrollerlib.ICVAIDLServiceCallback");
        // Parcel reads are positional, so the two strings and then the int must be read in the
        // order they were written, or every value after the first mismatch is misread.
        String _arg0 = data.readString();
        String _arg1 = data.readString();
        int _arg2 = data.readInt();
        this.feedbackDeviceInfo(_arg0, _arg1, _arg2);
        reply.writeNoException();
        return true;
      }
      case TRANSACTION_feedbackMainControllerSerialNumChanged: {
        data.enforceInterface("com.quasavex.picovrlib.cvcontrollerlib.ICVAIDLServiceCallback");
        int _arg0 = data.readInt();
        this.feedbackMainControllerSerialNumChanged(_arg0);
        reply.writeNoException();
        return true;
      }
      case TRANSACTION_feedbackControllerThreadStarted: {
        // This call carries no arguments, so only the token is consumed before the call.
        data.enforceInterface("com.quasavex.picovrlib.cvcontrollerlib.ICVAIDLServiceCallback");
        this.feedbackControllerThreadStarted();
        reply.writeNoException();
        return true;
      }
      case TRANSACTION_feedbackControllerDeviceVersion: {
        data.enforceInterface("com.quasavex.picovrlib.cvcontrollerlib.ICVAIDLServiceCallback");
        int _arg0 = data.readInt();
        String _arg1 = data.readString();
        this.feedbackControllerDeviceVersion(_arg0, _arg1);
        reply.writeNoException();
        return true;
      }
      case TRANSACTION_feedbackControllerControllerSn: {
        data.enforceInterface("com.quasavex.picovrlib.cvcontrollerlib.ICVAIDLServiceCallback");
        int _arg0 = data.readInt();
        String _arg1 = data.readString();
        this.feedbackControllerControllerSn(_arg0, _arg1);
        reply.writeNoException();
        return true;
      }
      case TRANSACTION_feedbackControllerUnbind: {
        data.enforceInterface("com.quasavex.picovrlib.cvcontrollerlib.ICVAIDLServiceCallback");
        int _arg0 = data.readInt();
        this.feedbackControllerUnbind(_arg0);
        reply.writeNoException();
        return true;
      }
      case TRANSACTION_feedbackControllerStatus: {
        data.enforceInterface("com.quasavex.picovrlib.cvcontrollerlib.ICVAIDLServiceCallback");
        int _arg0 = data.readInt();
        this.feedbackControllerStatus(_arg0);
        reply.writeNoException();
        return true;
      }
      case TRANSACTION_feedbackControllerBusyStatus: {
        data.enforceInterface("com.quasavex.picovrlib.cvcontrollerlib.ICVAIDLServiceCallback");
        int _arg0 = data.readInt();
        this.feedbackControllerBusyStatus(_arg0);
        reply.writeNoException();
        return true;
      }
      case TRANSACTION_feedbackControllerOTAStatusCode: {
        data.enforceInterface("com.quasavex.picovrlib.cvcontrollerlib.ICVAIDLServiceCallback");
        int _arg0 = data.readInt();
        int _arg1 = data.readInt();
        this.feedbackControllerOTAStatusCode(_arg0, _arg1);
        reply.writeNoException();
        return true;
      }
      case TRANSACTION_feedbackControllerDeviceVersionSN: {
        data.enforceInterface("com.quasavex.picovrlib.cvcontrollerlib.ICVAIDLServiceCallback");
        int _arg0 = data.readInt();
        String _arg1 = data.readString();
        this.feedbackControllerDeviceVersionSN(_arg0, _arg1);
        reply.writeNoException();
        return true;
      }
      case TRANSACTION_feedbackControllerUniqueIdentifier: {
        data.enforceInterface("com.quasavex.picovrlib.cvcontrollerlib.ICVAIDLServiceCallback");
        String _arg0 = data.readString();
        this.feedbackControllerUniqueIdentifier(_arg0);
        reply.writeNoException();
        return true;
      }
      case TRANSACTION_feedbackControllerCombinedKeyUnbind: {
        data.enforceInterface("com.quasavex.picovrlib.cvcontrollerlib.ICVAIDLServiceCallback");
        int _arg0 = data.readInt();
        this.feedbackControllerCombinedKeyUnbind(_arg0);
        reply.writeNoException();
        return true;
      }
      // The cases from here on keep the same token, read, call and reply sequence; only the number
      // and types of arguments differ.
      case TRANSACTION_feedbackStationOTAProgress:
      {
        data.enforceInterface("com.quasavex.picovrlib.cvcontrollerlib.ICVAIDLServiceCallback");
        int _arg0 = data.readInt();
        this.feedbackStationOTAProgress(_arg0);
        reply.writeNoException();
        return true;
      }
      case TRANSACTION_feedbackStationOTAErroCode:
      {
        data.enforceInterface("com.quasavex.picovrlib.cvcontrollerlib.ICVAIDLServiceCallback");
        int _arg0 = data.readInt();
        this.feedbackStationOTAErroCode(_arg0);
        reply.writeNoException();
        return true;
      }
      case TRANSACTION_feedbackControllerOTAProgress:
      {
        // The three ints are separate positional arguments, and only the order in which the sender
        // wrote them fixes which is which.
        data.enforceInterface("com.quasavex.picovrlib.cvcontrollerlib.ICVAIDLServiceCallback");
        int _arg0 = data.readInt();
        int _arg1 = data.readInt();
        int _arg2 = data.readInt();
        this.feedbackControllerOTAProgress(_arg0, _arg1, _arg2);
        reply.writeNoException();
        return true;
      }
      case TRANSACTION_feedbackControllerOTAErroCode:
      {
        data.enforceInterface("com.quasavex.picovrlib.cvcontrollerlib.ICVAIDLServiceCallback");
        int _arg0 = data.readInt();
        int _arg1 = data.readInt();
        int _arg2 = data.readInt();
        this.feedbackControllerOTAErroCode(_arg0, _arg1, _arg2);
        reply.writeNoException();
        return true;
      }
      case TRANSACTION_feedbackOTAComplete:
      {
        data.enforceInterface("com.quasavex.picovrlib.cvcontrollerlib.ICVAIDLServiceCallback");
        int _arg0 = data.readInt();
        this.feedbackOTAComplete(_arg0);
        reply.writeNoException();
        return true;
      }
      case TRANSACTION_feedbackControllerDeviceBleMac:
      {
        data.enforceInterface("com.quasavex.picovrlib.cvcontrollerlib.ICVAIDLServiceCallback");
        int _arg0 = data.readInt();
        String _arg1 = data.readString();
        this.feedbackControllerDeviceBleMac(_arg0,_arg1);
        reply.writeNoException();
        return true;
      }
      case TRANSACTION_feedbackControllerBlePacketLossRate:
      {
        data.enforceInterface("com.quasavex.picovrlib.cvcontrollerlib.ICVAIDLServiceCallback");
        int _arg0 = data.readInt();
        // The second value is read as a float, so the sender must write it with writeFloat;
        // reading it with readInt would reinterpret the bits.
        float _arg1 = data.readFloat();
        this.feedbackControllerBlePacketLossRate(_arg0,_arg1);
        reply.writeNoException();
        return true;
      }
      case TRANSACTION_feedbackHandNessSerialNumChanged:
      {
        data.enforceInterface("com.quasavex.picovrlib.cvcontrollerlib.ICVAIDLServiceCallback");
        int _arg0 = data.readInt();
        this.feedbackHandNessSerialNumChanged(_arg0);
        reply.writeNoException();
        return true;
      }
      case TRANSACTION_feedbackDeviceChannel:
      {
        data.enforceInterface("com.quasavex.picovrlib.cvcontrollerlib.ICVAIDLServiceCallback");
        int _arg0 = data.readInt();
        int _arg1 = data.readInt();
        this.feedbackDeviceChannel(_arg0,_arg1);
        reply.writeNoException();
        return true;
      }
      // This is the last code in the numbering, so a new callback method needs the next constant,
      // FIRST_CALL_TRANSACTION + 23, and a matching case here.
      case TRANSACTION_feedbackControllerNDIVersion: {
        data.enforceInterface("com.quasavex.picovrlib.cvcontrollerlib.ICVAIDLServiceCallback");
        int _arg0 = data.readInt();
        String _arg1 = data.readString();
        this.feedbackControllerNDIVersion(_arg0, _arg1);
        reply.writeNoException();
        return true;
      }
    }
    // Codes not listed here, including the framework's reserved ones, go to Binder.onTransact,
    // which returns false for codes it does not recognise.
    return super.onTransact(code, data, reply, flags);
  }
}
