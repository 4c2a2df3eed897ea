/*
 * Defines a binder interface with three calls: registering and unregistering a callback binder,
 * and sending one string for another. It also holds the Stub and Proxy pair that carries those
 * calls between processes. A caller holding an IBinder goes through Stub.asInterface, which
 * returns the local object when it was attached with this descriptor and otherwise wraps the
 * binder in a Proxy. Proxy writes the interface token and arguments into a Parcel and sends a
 * numbered transaction. Stub.onTransact checks the token, reads the arguments in the same order,
 * calls the implementing method and writes the reply, so codes and field order must match on both
 * sides.
 */
package com.huawei.automation;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IAutomationAidl extends android.os.IInterface {
    void registerCallback(ISDKCallback callback) throws android.os.RemoteException;

    void unregisterCallback(ISDKCallback callback) throws android.os.RemoteException;

    String getJSON(String json) throws android.os.RemoteException;

    abstract class Stub extends android.os.Binder implements IAutomationAidl {
        /**
         * Serves both as the token written before every call's arguments and as the key
         * attachInterface registers the local object under; if the two sides disagree,
         * enforceInterface rejects the call.
         */
        private static final String DESCRIPTOR = "com.huawei.automation.IAutomationAidl";

        /**
         * Codes shared by Proxy and onTransact; changing one side alone routes calls to the wrong
         * method.
         */
        static final int TRANSACTION_registerCallback = 1;

        static final int TRANSACTION_unregisterCallback = 2;

        static final int TRANSACTION_getJSON = 3;

        public Stub() {
            // Attaching under the descriptor lets queryLocalInterface find this object, so
            // in-process callers call it directly without parceling.
            this.attachInterface(this, DESCRIPTOR);
        }

        public static IAutomationAidl asInterface(IBinder binder) {
            IAutomationAidl result = null;
            // A null binder yields a null interface.
            if (binder == null) {
                // Do nothing
            } else {
                // Non-null only for a local object attached with this descriptor; any other binder
                // gets a new Proxy on each call.
                IInterface iface = binder.queryLocalInterface(DESCRIPTOR);
                if (iface != null && iface instanceof IAutomationAidl) {
                    result = (IAutomationAidl) iface;
                } else {
                    result = new Proxy(binder);
                }
            }
            return result;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
            throws RemoteException {
            boolean result = true;
            switch (code) {
                // Answers a descriptor query without checking a token.
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    break;
                }
                case TRANSACTION_registerCallback: {
                    // Rejects the call before reading arguments if the data does not start with
                    // this interface's token.
                    data.enforceInterface(DESCRIPTOR);
                    // A null binder in the parcel becomes a null callback through asInterface, so
                    // the implementation receives null.
                    ISDKCallback callback = ISDKCallback.Stub.asInterface(data.readStrongBinder());
                    registerCallback(callback);
                    // The exception header is written before any result because Proxy calls
                    // readException before reading.
                    reply.writeNoException();
                    break;
                }
                case TRANSACTION_unregisterCallback: {
                    data.enforceInterface(DESCRIPTOR);
                    ISDKCallback callback = ISDKCallback.Stub.asInterface(data.readStrongBinder());
                    unregisterCallback(callback);
                    reply.writeNoException();
                    break;
                }
                case TRANSACTION_getJSON: {
                    data.enforceInterface(DESCRIPTOR);
                    String inJSON = data.readString();
                    String outJSON = getJSON(inJSON);
                    reply.writeNoException();
                    reply.writeString(outJSON);
                    break;
                }
                default: {
                    // Codes not listed here fall through to the default Binder handling.
                    result = super.onTransact(code, data, reply, flags);
                    break;
                }
            }

            return result;
        }

        private static class Proxy implements IAutomationAidl {
            private IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            @Override
            public void registerCallback(ISDKCallback callback) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // A null callback is sent as a null binder.
                    data.writeStrongBinder((callback != null) ? callback.asBinder() : null);
                    mRemote.transact(TRANSACTION_registerCallback, data, reply, 0);
                    // Rethrows any exception the remote side reported, before any result is read.
                    reply.readException();
                } finally {
                    // Runs even when transact or readException throws, so both pooled parcels are
                    // always returned.
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void unregisterCallback(ISDKCallback callback) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeStrongBinder((callback != null) ? callback.asBinder() : null);
                    mRemote.transact(TRANSACTION_unregisterCallback, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public String getJSON(String inJSON) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(inJSON);
                    mRemote.transact(TRANSACTION_getJSON, data, reply, 0);
                    reply.readException();
                    // Read after the exception header, matching the order onTransact writes them.
                    String outJSON = reply.readString();
                    return outJSON;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
