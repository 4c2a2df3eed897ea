/*
 * Unlike an AIDL-generated Stub, this one dispatches no incoming transactions and wraps no remote
 * binder in a proxy, so asInterface gives null across processes.
 */
package com.htc.vr.ime.manager;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * Stand-in for the VR keyboard contract's IIMEManagerCallbackApi1, with only the members that IMEManager calls.
 */
public interface IIMEManagerCallbackApi1 extends IInterface {
    void onConnectedIME(IMEServiceItem imeServiceItem) throws RemoteException;

    void onDisconnectedIME(IMEServiceItem imeServiceItem) throws RemoteException;

    void onSwitchIME(IMEServiceItem imeServiceItem) throws RemoteException;

    void onAddedIME(IMEServiceItem[] imeServiceItem) throws RemoteException;

    void onReplacedIME(IMEServiceItem[] imeServiceItem_old, IMEServiceItem[] imeServiceItem_new) throws RemoteException;

    void onRemovedIME(IMEServiceItem[] imeServiceItem) throws RemoteException;

    void onError(int error, String errorInfo) throws RemoteException;

    abstract class Stub extends Binder implements IIMEManagerCallbackApi1 {
        private static final String DESCRIPTOR = "com.htc.vr.ime.manager.IIMEManagerCallbackApi1";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * Gives the object behind a binder of this process; the stand-in hosts run in-process.
         */
        public static IIMEManagerCallbackApi1 asInterface(IBinder binder) {
            return binder == null ? null : (IIMEManagerCallbackApi1) binder.queryLocalInterface(DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
