package com.htc.vr.ime.manager;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * Stand-in for the VR keyboard contract's IIMEManagerAgent, with only the members that IMEManager calls.
 */
public interface IIMEManagerAgent extends IInterface {
    IBinder getApi(String name, int version) throws RemoteException;

    IBinder getCurrentIMEAgent() throws RemoteException;

    abstract class Stub extends Binder implements IIMEManagerAgent {
        private static final String DESCRIPTOR = "com.htc.vr.ime.manager.IIMEManagerAgent";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * Gives the object behind a binder of this process; the stand-in hosts run in-process.
         */
        public static IIMEManagerAgent asInterface(IBinder binder) {
            // A remote binder gives null here, not an AIDL proxy.
            return binder == null ? null : (IIMEManagerAgent) binder.queryLocalInterface(DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
