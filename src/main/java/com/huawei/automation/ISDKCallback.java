/*
 * Uses the same binder pattern for a single call that takes a string and returns a string, with
 * the token, code and reply order checked as in IAutomationAidl. A process passes a Stub of this
 * type to IAutomationAidl.registerCallback, and the receiving side then calls getJSON on the Proxy
 * it unpacks. Dispatch goes from Proxy.getJSON through transact to onTransact and then to the
 * implementing getJSON.
 */
package com.huawei.automation;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface ISDKCallback extends android.os.IInterface {
    String getJSON(String json) throws android.os.RemoteException;

    abstract class Stub extends android.os.Binder implements ISDKCallback {
        private static final String DESCRIPTOR = "com.huawei.automation.ISDKCallback";

        /**
         * Independent of IAutomationAidl's code 1, because each binder dispatches only its own
         * codes.
         */
        static final int TRANSACTION_getJSON = 1;

        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        public static ISDKCallback asInterface(IBinder binder) {
            ISDKCallback result = null;
            if (binder == null) {
                // Do nothing
            } else {
                IInterface iface = binder.queryLocalInterface(DESCRIPTOR);
                if (iface != null && iface instanceof ISDKCallback) {
                    result = (ISDKCallback) iface;
                } else {
                    // A binder from another process is wrapped in a Proxy, and each call creates a
                    // new wrapper.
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
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    break;
                }
                case TRANSACTION_getJSON: {
                    // Rejects data whose leading token is not this descriptor.
                    data.enforceInterface(DESCRIPTOR);
                    // A null string written by the caller comes back as null and reaches getJSON
                    // unchanged.
                    String inJSON = data.readString();
                    String outJSON = getJSON(inJSON);
                    reply.writeNoException();
                    // The result follows the exception header so Proxy can read both in order.
                    reply.writeString(outJSON);
                    break;
                }
                default: {
                    result = super.onTransact(code, data, reply, flags);
                    break;
                }
            }

            return result;
        }

        private static class Proxy implements ISDKCallback {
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
            public String getJSON(String inJSON) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(inJSON);
                    mRemote.transact(TRANSACTION_getJSON, data, reply, 0);
                    // Any exception reported by the implementing side is rethrown here, and then
                    // no result is read.
                    reply.readException();
                    String outJSON = reply.readString();
                    return outJSON;
                } finally {
                    // Both parcels are recycled whether the call returns or throws.
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
