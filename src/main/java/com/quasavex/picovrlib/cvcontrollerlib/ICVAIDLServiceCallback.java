/*
 * Declares twenty-three callbacks that carry ints, strings and one float; extending IInterface
 * lets a local binder implementation and the proxy stand behind the same type. Each method throws
 * RemoteException because the proxy turns every call into a blocking binder transaction.
 */
package com.quasavex.picovrlib.cvcontrollerlib;

import android.os.IInterface;
import android.os.RemoteException;

/** Callbacks of the controller service (AIDL interface; receiving side in ICVAIDLServiceCallback$Stub). */
public interface ICVAIDLServiceCallback extends IInterface {
  /**
   * Parameter order here fixes the order in which the proxy writes the values into the parcel.
   */
  void feedbackConnectStatus(int arg0, int arg1) throws RemoteException;
  void feedbackDeviceInfo(String arg0, String arg1, int arg2) throws RemoteException;
  void feedbackMainControllerSerialNumChanged(int arg0) throws RemoteException;
  /**
   * The only callback with no arguments.
   */
  void feedbackControllerThreadStarted() throws RemoteException;
  void feedbackControllerDeviceVersion(int arg0, String arg1) throws RemoteException;
  void feedbackControllerControllerSn(int arg0, String arg1) throws RemoteException;
  void feedbackControllerUnbind(int arg0) throws RemoteException;
  void feedbackControllerStatus(int arg0) throws RemoteException;
  void feedbackControllerBusyStatus(int arg0) throws RemoteException;
  void feedbackControllerOTAStatusCode(int arg0, int arg1) throws RemoteException;
  void feedbackControllerDeviceVersionSN(int arg0, String arg1) throws RemoteException;
  void feedbackControllerUniqueIdentifier(String arg0) throws RemoteException;
  void feedbackControllerCombinedKeyUnbind(int arg0) throws RemoteException;
  void feedbackStationOTAProgress(int arg0) throws RemoteException;
  void feedbackStationOTAErroCode(int arg0) throws RemoteException;
  void feedbackControllerOTAProgress(int arg0, int arg1, int arg2) throws RemoteException;
  void feedbackControllerOTAErroCode(int arg0, int arg1, int arg2) throws RemoteException;
  void feedbackOTAComplete(int arg0) throws RemoteException;
  void feedbackControllerDeviceBleMac(int arg0, String arg1) throws RemoteException;
  /**
   * The only callback with a float argument.
   */
  void feedbackControllerBlePacketLossRate(int arg0, float arg1) throws RemoteException;
  void feedbackHandNessSerialNumChanged(int arg0) throws RemoteException;
  void feedbackDeviceChannel(int arg0, int arg1) throws RemoteException;
  void feedbackControllerNDIVersion(int arg0, String arg1) throws RemoteException;
}
