package com.htc.vr.ime.manager;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * Stand-in for the VR keyboard contract's IIMEManagerAPi1, with only the members that IMEManager calls.
 */
public interface IIMEManagerAPi1 extends IInterface {
    void addCallback(IIMEManagerCallbackApi1 callback) throws RemoteException;

    IMEServiceItem[] getAllIMEService() throws RemoteException;

    IMEServiceItem getCurrentIMEService() throws RemoteException;

    void setCurrentIMEService(IMEServiceItem imeService) throws RemoteException;

    abstract class Stub extends Binder implements IIMEManagerAPi1 {
        private static final String DESCRIPTOR = "com.htc.vr.ime.manager.IIMEManagerAPi1";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * Gives the object behind a binder of this process; the stand-in hosts run in-process.
         */
        public static IIMEManagerAPi1 asInterface(IBinder binder) {
            // A remote binder gives null here; AIDL-generated code would return a proxy.
            return binder == null ? null : (IIMEManagerAPi1) binder.queryLocalInterface(DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
