/*
 * Unlike an AIDL-generated Stub, this one has no onTransact dispatch and no proxy, so asInterface
 * gives null for a binder from another process.
 */
package com.htc.vr.ime.server;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * Stand-in for the VR keyboard contract's IIMEServiceApi1, with only the members that IMEManager calls.
 */
public interface IIMEServiceApi1 extends IInterface {
    void addCallback(IIMESCallbackApi1 callback) throws RemoteException;

    void delCallback(IIMESCallbackApi1 callback) throws RemoteException;

    int showKeyboard(IMEParameter parameter) throws RemoteException;

    void hideKeyboard() throws RemoteException;

    int getState() throws RemoteException;

    void setPosition(double[] pos, boolean isWorld) throws RemoteException;

    double[] getPosition() throws RemoteException;

    void setRotation(double[] rot) throws RemoteException;

    double[] getRotation() throws RemoteException;

    void setBackShadow(int size) throws RemoteException;

    int getBackShadow() throws RemoteException;

    void setKeyboardSize(int width, int height) throws RemoteException;

    int[] getKeyboardSize() throws RemoteException;

    abstract class Stub extends Binder implements IIMEServiceApi1 {
        private static final String DESCRIPTOR = "com.htc.vr.ime.server.IIMEServiceApi1";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * Gives the object behind a binder of this process; the stand-in hosts run in-process.
         */
        public static IIMEServiceApi1 asInterface(IBinder binder) {
            return binder == null ? null : (IIMEServiceApi1) binder.queryLocalInterface(DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
