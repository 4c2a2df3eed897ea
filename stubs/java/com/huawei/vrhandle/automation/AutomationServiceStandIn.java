package com.huawei.vrhandle.automation;

import android.os.RemoteException;

import com.huawei.automation.IAutomationAidl;
import com.huawei.automation.ISDKCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the VR handle app's automation service binder: it keeps the registered callbacks
 * and passes each getJSON on to them, answering with the last one's reply.
 */
public class AutomationServiceStandIn extends IAutomationAidl.Stub {
    private final List<ISDKCallback> mCallbacks = new ArrayList<>();

    @Override
    public void registerCallback(ISDKCallback callback) {
        mCallbacks.add(callback);
    }

    @Override
    public void unregisterCallback(ISDKCallback callback) {
        mCallbacks.removeIf(registered -> registered.asBinder() == callback.asBinder());
    }

    @Override
    public String getJSON(String json) throws RemoteException {
        String reply = null;
        for (ISDKCallback callback : mCallbacks) {
            reply = callback.getJSON(json);
        }
        return reply;
    }
}
