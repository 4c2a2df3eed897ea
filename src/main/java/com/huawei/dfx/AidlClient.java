package com.huawei.dfx;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

import com.huawei.automation.IAutomationAidl;
import com.huawei.automation.ISDKCallback;

/**
 * Binds to the automation service and hands it a listener that forwards its getJSON calls to the
 * registered RegisterCallback.
 */
public class AidlClient {
    protected IAutomationAidl mService;

    ServiceConnection mServiceConnection;

    private RegisterCallback mJsonCallBack;

    public AidlClient() {

    }

    /**
     * Binds to the automation service and registers the listener once connected.
     */
    public void initConnection(Context context) {
        // A connection that is bound or still binding is kept, so unInit can always release it.
        if (mServiceConnection != null) {
            return;
        }
        mServiceConnection = new ServiceConnection() {
            @Override
            public void onServiceDisconnected(ComponentName name) {
                // Cleared so registerCallback treats the service as gone until the binding
                // reconnects.
                mService = null;
                Log.i("SDKAuto", "Binding - Service disconnected");
            }

            @Override
            public void onServiceConnected(ComponentName name, IBinder iBinder) {
                mService = IAutomationAidl.Stub.asInterface(iBinder);
                Log.i("SDKAuto", "Binding is done - Service connected");
                // Registration waits until the binder arrives because bindService does not deliver
                // it synchronously.
                registerCallback();
            }
        };

        Intent i = new Intent();
        i.setComponent(
            new ComponentName("com.huawei.vrhandle", "com.huawei.vrhandle.automation.AidlService"));
        context.bindService(i, mServiceConnection, Context.BIND_AUTO_CREATE);
    }

    void registerCallback() {
        if (mService != null) {
            try {
                Log.i("SDKAuto", "registerCallback in");
                // A new listener is created per connection, so every reconnect registers another
                // instance.
                mService.registerCallback(new VRUnityListener());
                Log.i("SDKAuto", "registerCallback out");
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Register Data Callback
     */
    public void registerJsonCallback(RegisterCallback callback) {
        mJsonCallBack = callback;
    }

    public void unInit(Context context) {
        // Throws if initConnection was never called, since mServiceConnection is then null.
        context.unbindService(mServiceConnection);
        // Cleared so that a later initConnection binds and registers again.
        mServiceConnection = null;
        mService = null;
    }

    class VRUnityListener extends ISDKCallback.Stub {
        @Override
        public String getJSON(String json) throws RemoteException {
            // Read at call time, so a callback set after registration still takes effect.
            if (mJsonCallBack != null) {
                return mJsonCallBack.getJson(json);
            } else {
                // With no callback set the input is echoed back with a fixed prefix.
                return "getJSON " + json;
            }
        }
    }
}
