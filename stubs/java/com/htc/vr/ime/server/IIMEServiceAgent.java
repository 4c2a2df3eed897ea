package com.htc.vr.ime.server;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * Stand-in for the VR keyboard contract's IIMEServiceAgent, with only the members that IMEManager calls.
 */
public interface IIMEServiceAgent extends IInterface {
    IBinder getApi(String name, int version) throws RemoteException;

    abstract class Stub extends Binder implements IIMEServiceAgent {
        private static final String DESCRIPTOR = "com.htc.vr.ime.server.IIMEServiceAgent";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * Gives the object behind a binder of this process; the stand-in hosts run in-process.
         */
        public static IIMEServiceAgent asInterface(IBinder binder) {
            // Remote binders give null here, not an AIDL proxy.
            return binder == null ? null : (IIMEServiceAgent) binder.queryLocalInterface(DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
