package com.htc.vr.ime.server;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * Stand-in for the VR keyboard contract's IIMESCallbackApi1, with only the members that IMEManager calls.
 */
public interface IIMESCallbackApi1 extends IInterface {
    void onInputSubmit(int id, String content) throws RemoteException;

    void onServiceError(int error) throws RemoteException;

    void onFinishInput() throws RemoteException;

    abstract class Stub extends Binder implements IIMESCallbackApi1 {
        private static final String DESCRIPTOR = "com.htc.vr.ime.server.IIMESCallbackApi1";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * Gives the object behind a binder of this process; the stand-in hosts run in-process.
         */
        public static IIMESCallbackApi1 asInterface(IBinder binder) {
            // A remote binder gives null here, not an AIDL proxy.
            return binder == null ? null : (IIMESCallbackApi1) binder.queryLocalInterface(DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
