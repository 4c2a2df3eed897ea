package com.htc.vr.ime.manager;

import android.os.IBinder;
import android.os.RemoteException;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the IME manager app: the agent that IMEManager binds. It keeps the installed IME
 * services with their agents, the current one and the callbacks added to its API.
 */
public class IMEManagerStandIn extends IIMEManagerAgent.Stub {
    private final Map<IMEServiceItem, IBinder> mServices = new LinkedHashMap<>();
    private final List<IIMEManagerCallbackApi1> mCallbacks = new ArrayList<>();
    private IMEServiceItem mCurrent;

    private final IIMEManagerAPi1.Stub mApi = new IIMEManagerAPi1.Stub() {
        @Override
        public void addCallback(IIMEManagerCallbackApi1 callback) {
            mCallbacks.add(callback);
        }

        @Override
        public IMEServiceItem[] getAllIMEService() {
            return mServices.keySet().toArray(new IMEServiceItem[0]);
        }

        @Override
        public IMEServiceItem getCurrentIMEService() {
            return mCurrent;
        }

        @Override
        public void setCurrentIMEService(IMEServiceItem imeService) throws RemoteException {
            mCurrent = imeService;
            for (IIMEManagerCallbackApi1 callback : mCallbacks) {
                callback.onSwitchIME(imeService);
            }
        }
    };

    /**
     * Installs an IME service with its agent; the first one installed becomes the current one.
     */
    public void addIMEService(IMEServiceItem item, IBinder serviceAgent) {
        mServices.put(item, serviceAgent);
        if (mCurrent == null) {
            mCurrent = item;
        }
    }

    @Override
    public IBinder getApi(String name, int version) {
        return "UnityPlugin_IMEManger".equals(name) && version == 1 ? mApi : null;
    }

    @Override
    public IBinder getCurrentIMEAgent() {
        return mServices.get(mCurrent);
    }
}
