/*
 * Client for a remote VR keyboard reached over binder IPC in two stages. It first binds a manager
 * service and gets its manager API. It then asks the manager's agent for the current IME service
 * and gets the keyboard API from it. onCreate starts binding after 500 ms on the main looper, and
 * death recipients on both binders reconnect the stage that died. Keyboard calls run only while
 * connectState is CONNECTED, and manager calls only while managerConnectState is CONNECTED.
 * Submitted text arrives on imeClientCB and is handed to the stored IMECallback as an InputResult.
 */
package com.htc.vr.ime.client;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;
import android.util.Log;

import com.htc.vr.ime.manager.IIMEManagerAPi1;
import com.htc.vr.ime.manager.IIMEManagerAgent;
import com.htc.vr.ime.manager.IIMEManagerCallbackApi1;
import com.htc.vr.ime.manager.IMEServiceItem;
import com.htc.vr.ime.server.IIMESCallbackApi1;
import com.htc.vr.ime.server.IIMEServiceAgent;
import com.htc.vr.ime.server.IIMEServiceApi1;
import com.htc.vr.ime.server.IMEParameter;
import com.htc.vr.ime.server.IMEServiceSetting;

public class IMEManager {
    private static final String TAG = "Java_IMEManager";
    /**
     * Static and shared by every instance. setContext must run before the first
     * requestIMERunnable, because with no context connectIIMEManager returns early,
     * isIMEManagerExist stays false and the runnable stops without reposting.
     */
    private static Context mContext = null;
    private static IMEManager mInstance = null;
    private static IMEServiceItem mIMEServiceItem = null;
    /**
     * IME service stage: set to CONNECTED by connectIMEService once the keyboard API is obtained,
     * and reset by manager disconnect or release.
     */
    private int connectState = 0;
    /**
     * Manager stage: CONNECTING after an accepted bindService, CONNECTED after onServiceConnected
     * obtains the manager API.
     */
    private int managerConnectState = 0;
    private int mId = 0;
    /**
     * Overwritten both by showKeyboard's return value and by onServiceError; whichever came last
     * goes into the next InputResult.
     */
    private int mErrorCode = 0;
    private IIMEServiceApi1 IMEService = null;
    private IIMEManagerAPi1 IIMEManager = null;
    private IIMEManagerAgent mIMEManagerAgent = null;
    private final int CONNECT_NOT_START = 0;
    private final int CONNECTING = 1;
    private final int CONNECTED = 2;
    private final int BIND_TYPE_IMEMANAGER = 0;
    private final int BIND_TYPE_IMESERVICE = 1;
    /**
     * Holds the result of the last bindService call; it is false when there is no intent, the bind
     * is refused, a SecurityException is thrown, or after disconnectIMEManager.
     */
    private boolean isIMEManagerExist = false;
    /**
     * Whether this client itself asked for the keyboard to be shown; getKeyboardState uses it to
     * hide a keyboard that another client showed.
     */
    private boolean mShowOnVRScene = false;
    /**
     * Set by showKeyboard and restoreShowKeyboard; onInputSubmit delivers to the callback only
     * while it is true.
     */
    private boolean isInProcess = false;
    private boolean isOnPause = false;
    /**
     * Kept together with mCallback so restoreShowKeyboard can reissue the last request.
     */
    private IMEParameter mParameter = null;
    private IMECallback mCallback = null;
    // Binds the IME manager and keeps retrying every 500 ms while the manager is not yet connected
    private Runnable requestIMERunnable = new Runnable() {
        @Override // java.lang.Runnable
        public void run() {
            // A new bind starts only when no accepted bind is outstanding, so reruns that are
            // waiting on onServiceConnected don't bind twice.
            if (!IMEManager.this.isIMEManagerExist && IMEManager.this.IIMEManager == null) {
                IMEManager.this.connectIIMEManager();
            }
            // Outcomes: bind not accepted means stop; manager API present but no IME service means
            // stop; bind accepted but not yet connected means check again in 500 ms; when both
            // APIs exist nothing is done.
            if (!IMEManager.this.isIMEManagerExist) {
                Log.d(IMEManager.TAG, "IIMEManager is not existed !! stop");
            } else if (IMEManager.this.IIMEManager != null && IMEManager.this.IMEService == null) {
                Log.d(IMEManager.TAG, "IMEService is not existed !! stop");
            } else if (IMEManager.this.IIMEManager == null) {
                IMEManager.this.handler.postDelayed(IMEManager.this.requestIMERunnable, 500L);
            }
        }
    };
    /**
     * Bound to the main looper, so requestIMERunnable and its retries always run on the main
     * thread; onDestroy removes any pending run.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    /**
     * The remote IME service invokes these methods on binder threads, so shared fields are written
     * under the IMEManager class lock.
     */
    IIMESCallbackApi1 imeClientCB = new IIMESCallbackApi1.Stub() {
        @Override // com.htc.vr.ime.server.IIMESCallbackApi1
        public void onInputSubmit(int id, String content) {
            synchronized (IMEManager.class) {
                IMEManager.this.mId = id;
                IMEManager.this.mInputContent = content;
                IMEManager.this.mShowOnVRScene = false;
                // Delivery happens inside the class lock on the binder thread, so the client
                // callback runs there too. For example, id 3 with text "abc" after a showKeyboard
                // that returned 0 gives InputResult(3, "abc", 0).
                if (IMEManager.this.isInProcess) {
                    IMEManager.this.requestIMECompleted();
                }
            }
        }

        @Override // com.htc.vr.ime.server.IIMESCallbackApi1
        public void onServiceError(int error) {
            Log.d(IMEManager.TAG, "onServiceError = " + error);
            synchronized (IMEManager.class) {
                // The error is only stored here; it reaches the client inside the next
                // InputResult, unless showKeyboard overwrites it first.
                IMEManager.this.mErrorCode = error;
                IMEManager.this.mShowOnVRScene = false;
            }
        }

        @Override // com.htc.vr.ime.server.IIMESCallbackApi1
        public void onFinishInput() {
            // Only clears the shown flag; no callback is delivered and no result fields change.
            IMEManager.this.mShowOnVRScene = false;
            Log.d(IMEManager.TAG, "onFinishInput()");
        }
    };
    private String mInputContent = null;
    /**
     * Of these manager events, only onSwitchIME acts, by reconnecting to whichever IME service the
     * manager now reports as current.
     */
    IIMEManagerCallbackApi1 imeManagerClientCB = new IIMEManagerCallbackApi1.Stub() {
        @Override // com.htc.vr.ime.manager.IIMEManagerCallbackApi1
        public void onConnectedIME(IMEServiceItem imeServiceItem) {
            Log.d(IMEManager.TAG, "onConnectedIME()");
        }

        @Override // com.htc.vr.ime.manager.IIMEManagerCallbackApi1
        public void onDisconnectedIME(IMEServiceItem imeServiceItem) {
            Log.d(IMEManager.TAG, "onDisconnectedIME()");
        }

        @Override // com.htc.vr.ime.manager.IIMEManagerCallbackApi1
        public void onSwitchIME(IMEServiceItem imeServiceItem) {
            Log.d(IMEManager.TAG, "onSwitchIME()");
            if (IMEManager.this.mIMEManagerAgent != null) {
                // Replaces IMEService with the new current service and links a new death recipient
                // to it; this needs mIMEManagerAgent, hence the null check.
                IMEManager.this.connectIMEService();
            }
        }

        @Override // com.htc.vr.ime.manager.IIMEManagerCallbackApi1
        public void onAddedIME(IMEServiceItem[] imeServiceItem) {
            Log.d(IMEManager.TAG, "onAddedIME()");
        }

        @Override // com.htc.vr.ime.manager.IIMEManagerCallbackApi1
        public void onReplacedIME(IMEServiceItem[] imeServiceItem_old, IMEServiceItem[] imeServiceItem_new) {
            Log.d(IMEManager.TAG, "onReplacedIME()");
        }

        @Override // com.htc.vr.ime.manager.IIMEManagerCallbackApi1
        public void onRemovedIME(IMEServiceItem[] imeServiceItem) {
            Log.d(IMEManager.TAG, "onRemovedIME()");
        }

        @Override // com.htc.vr.ime.manager.IIMEManagerCallbackApi1
        public void onError(int error, String errorInfo) {
            Log.d(IMEManager.TAG, "onError(" + error + ") : " + errorInfo);
        }
    };
    private ServiceConnection managerConnection = new ServiceConnection() {
        @Override // android.content.ServiceConnection
        public void onServiceConnected(ComponentName name, IBinder boundService) {
            // asInterface returns null for a null binder, in which case nothing below runs and
            // managerConnectState stays CONNECTING.
            IMEManager.this.mIMEManagerAgent = IIMEManagerAgent.Stub.asInterface(boundService);
            if (IMEManager.this.mIMEManagerAgent != null) {
                try {
                    // The manager binder's death triggers a full unbind and rebind.
                    boundService.linkToDeath(new ServerConnDeathRecipient(boundService, BIND_TYPE_IMEMANAGER), 0);
                    // The agent hands out API binders by name and version, here version 1.
                    IMEManager.this.IIMEManager = IIMEManagerAPi1.Stub.asInterface(IMEManager.this.mIMEManagerAgent.getApi("UnityPlugin_IMEManger", 1));
                    if (IMEManager.this.IIMEManager != null) {
                        // The IME service is connected only after the manager API exists,
                        // because connectIMEService reads mIMEManagerAgent.
                        IMEManager.this.managerConnectState = CONNECTED;
                        IMEManager.this.IIMEManager.addCallback(IMEManager.this.imeManagerClientCB);
                        IMEManager.this.connectIMEService();
                    }
                } catch (RemoteException e) {
                    Log.e(IMEManager.TAG, e.toString());
                }
            }
        }

        @Override // android.content.ServiceConnection
        public void onServiceDisconnected(ComponentName className) {
            // Both stages are reset, and the IME callback is unregistered before IMEService is
            // dropped. The binding itself stays, so the system may call onServiceConnected again
            // when the service restarts, which rebuilds both stages.
            IMEManager.this.IIMEManager = null;
            IMEManager.this.managerConnectState = CONNECT_NOT_START;
            try {
                if (IMEManager.this.IMEService != null) {
                    IMEManager.this.IMEService.delCallback(IMEManager.this.imeClientCB);
                }
            } catch (RemoteException e) {
                Log.e(IMEManager.TAG, e.toString());
            }
            IMEManager.this.IMEService = null;
            IMEManager.this.connectState = CONNECT_NOT_START;
            Log.d(IMEManager.TAG, "IIMEManager onServiceDisconnected");
        }
    };

    public static IMEManager getInstance() {
        if (mInstance == null) {
            // Lazily creates the shared instance on the first call.
            mInstance = new IMEManager();
        }
        return mInstance;
    }

    /**
     * The type is BIND_TYPE_IMEMANAGER for the manager binder or BIND_TYPE_IMESERVICE for the IME
     * service binder.
     */
    private class ServerConnDeathRecipient implements IBinder.DeathRecipient {
        /**
         * Cleared after unlinking, so a repeated binderDied does not unlink twice.
         */
        private IBinder mBinder;
        private int mType;

        public ServerConnDeathRecipient(IBinder binder, int type) {
            this.mBinder = binder;
            this.mType = type;
        }

        @Override // android.os.IBinder.DeathRecipient
        public void binderDied() {
            Log.d(IMEManager.TAG, "Binder dies , BIND TYPE:" + this.mType);
            if (this.mBinder != null) {
                this.mBinder.unlinkToDeath(this, 0);
                this.mBinder = null;
            }
            // Manager death clears the agent, unbinds and rebinds at once. This path bypasses
            // requestIMERunnable, so a failed rebind is not retried.
            if (this.mType == BIND_TYPE_IMEMANAGER) {
                Log.d(IMEManager.TAG, "IME Manager died ....");
                IMEManager.this.mIMEManagerAgent = null;
                IMEManager.this.disconnectIMEManager();
                IMEManager.this.connectIIMEManager();
                return;
            }
            Log.d(IMEManager.TAG, "IME Service died ....");
            // Only the service stage is dropped; connectState keeps its value, but every keyboard
            // call also checks IMEService for null and so skips until connectIMEService succeeds
            // again.
            IMEManager.this.IMEService = null;
            IMEManager.this.mShowOnVRScene = false;
            if (IMEManager.this.mIMEManagerAgent != null) {
                IMEManager.this.connectIMEService();
            }
        }
    }

    /**
     * Needs mIMEManagerAgent to be non-null. Any exception, including a null agent, is logged and
     * leaves IMEService as it was.
     */
    private void connectIMEService() {
        Log.d(TAG, "connectIMEService()...");
        try {
            // Any exception here, including a RemoteException from the manager, is caught below
            // and leaves IMEService unchanged.
            IBinder binderIMEService = this.mIMEManagerAgent.getCurrentIMEAgent();
            if (binderIMEService != null) {
                // The death of this binder reconnects only the IME service.
                binderIMEService.linkToDeath(new ServerConnDeathRecipient(binderIMEService, BIND_TYPE_IMESERVICE), 0);
                // Two steps: wrap the raw binder as an agent, then ask the agent for the keyboard
                // API by name and version 1.
                this.IMEService = IIMEServiceApi1.Stub.asInterface(IIMEServiceAgent.Stub.asInterface(binderIMEService).getApi("UnityPlugin_IMEService", 1));
                if (this.IMEService != null) {
                    this.connectState = CONNECTED;
                    Log.d(TAG, "IMEService connected");
                    // Registering imeClientCB is what lets submits, errors and finish events reach
                    // this client.
                    this.IMEService.addCallback(this.imeClientCB);
                }
            } else {
                Log.d(TAG, "connectIMEService(): Cannot get current IME service ");
            }
        } catch (Exception ex) {
            Log.e(TAG, ex.toString());
            ex.printStackTrace();
        }
    }

    /**
     * Must be called before the delayed runnable from onCreate fires; see mContext.
     */
    public void setContext(Context ctx) {
        mContext = ctx;
    }

    public IMEManager() {
        Log.i(TAG, "constructor");
    }

    /**
     * Only records the pause under the class lock; no service call is made.
     */
    public void onPauseAndReturnFail() {
        Log.i(TAG, "onPause");
        synchronized (IMEManager.class) {
            this.isOnPause = true;
        }
    }

    /**
     * Drops a pending bind attempt, and unbinds only when the last bind attempt was accepted.
     */
    public void onDestroy() {
        Log.i(TAG, "onDestroy");
        this.handler.removeCallbacks(this.requestIMERunnable);
        if (this.isIMEManagerExist) {
            disconnectIMEManager();
        }
    }

    public void onResume() {
        synchronized (IMEManager.class) {
            this.isOnPause = false;
        }
    }

    /**
     * Reissues the saved parameter and callback. Unlike showKeyboard, it discards the returned
     * error code, and it sets mShowOnVRScene even when the service is not connected.
     */
    public void restoreShowKeyboard() {
        Log.d(TAG, "restoreShowKeyboard()");
        showKeyboardDefault(this.mParameter, this.mCallback);
        this.isInProcess = true;
        this.mShowOnVRScene = true;
    }

    private void connectIIMEManager() {
        Log.d(TAG, "start to bind IIMEManager connectIIMEManager()");
        // Reset to not started so a failed attempt never leaves the state at connecting or
        // connected.
        this.managerConnectState = CONNECT_NOT_START;
        // Returning here leaves isIMEManagerExist unchanged.
        if (mContext == null) {
            Log.i(TAG, "mContext is null ");
            return;
        }
        Intent intent = IMEServiceSetting.getManagerServiceIntent(mContext);
        // A null intent sets isIMEManagerExist to false, which makes requestIMERunnable stop
        // instead of retrying.
        if (intent == null) {
            Log.e(TAG, "connectIIMEManager fail, IIMEManager might haven't been installed");
            this.isIMEManagerExist = false;
            return;
        }
        try {
            // The return value records whether binding was accepted.
            this.isIMEManagerExist = mContext.bindService(intent, this.managerConnection, Context.BIND_AUTO_CREATE);
        } catch (SecurityException e) {
            this.isIMEManagerExist = false;
            this.managerConnectState = CONNECT_NOT_START;
            Log.e(TAG, "bind IIMEManager fail due to SecurityException");
        }
        if (this.isIMEManagerExist) {
            // onServiceConnected raises it to connected once the API is obtained.
            this.managerConnectState = CONNECTING;
            return;
        }
        Log.e(TAG, "bind IIMEManager fail");
        // A refused bindService can still leave the connection registered with the system, so
        // unbindService is called anyway. The exception thrown when nothing is registered is only
        // logged.
        try {
            mContext.unbindService(this.managerConnection);
        } catch (Exception ex) {
            Log.e(TAG, ex.toString());
        }
    }

    /**
     * Touches only the manager stage; IMEService and connectState keep their values.
     */
    private void disconnectIMEManager() {
        Log.i(TAG, "start to unbind IMEManager ");
        if (mContext == null) {
            Log.i(TAG, "mContext is null ");
            return;
        }
        try {
            mContext.unbindService(this.managerConnection);
        } catch (Exception ex) {
            Log.e(TAG, ex.toString());
        }
        this.managerConnectState = CONNECT_NOT_START;
        this.isIMEManagerExist = false;
    }

    public void onCreate() {
        // The first bind attempt runs 500 ms later on the main thread, not during this call.
        this.handler.postDelayed(this.requestIMERunnable, 500L);
    }

    public boolean isInitialized() {
        // Tests only IMEService, not connectState.
        return this.IMEService != null;
    }

    /**
     * Builds the result from the latest stored id, text and error code; without a callback nothing
     * is delivered.
     */
    public void requestIMECompleted() {
        if (this.mCallback != null) {
            Log.d(TAG, "requestIMECompleted ()");
            this.mCallback.onInputCompletedwithObject(new InputResult(this.mId, this.mInputContent, this.mErrorCode));
        }
    }

    public void hideKeyboard() {
        if (this.connectState == CONNECTED && this.IMEService != null) {
            synchronized (IMEManager.class) {
                // Checked again under the lock because a binder death on another thread can null
                // IMEService after the unlocked check.
                if (this.IMEService == null) {
                    Log.e(TAG, "[SKIP] IME Service is not initialized.");
                    return;
                }
                try {
                    this.mShowOnVRScene = false;
                    this.IMEService.hideKeyboard();
                } catch (RemoteException ex) {
                    Log.e(TAG, "remote exception when call hideKeyboard");
                }
            }
        }
    }

    public int getKeyboardState() {
        int state = 0;
        int result;
        // Captured once, so the log line and the result below agree.
        int showOnScene = this.mShowOnVRScene ? 1 : 0;
        if (this.IMEService != null) {
            try {
                state = this.IMEService.getState();
            } catch (RemoteException e) {
                Log.e(TAG, e.toString());
            }
        }
        Log.i(TAG, "getKeyboardStatus() state= " + state + " mShowOnVRScene= " + showOnScene);
        // A keyboard shown by the service but not by this client is reported as hidden
        if (state == 1 && !this.mShowOnVRScene) {
            result = 0;
        } else {
            result = state;
        }
        return result;
    }

    public void showKeyboard(IMEParameter parameter, IMECallback unitycb) {
        // The error code is not returned to the caller; it is stored so that it travels in the
        // next InputResult.
        this.mErrorCode = showKeyboardDefault(parameter, unitycb);
        this.mParameter = parameter;
        this.mCallback = unitycb;
        this.isInProcess = true;
    }

    /**
     * Replaces mCallback even with null. It returns 0 when not connected or on a RemoteException,
     * so a 0 does not prove that the keyboard was shown.
     */
    public int showKeyboardDefault(IMEParameter parameter, IMECallback unitycb) {
        int error = 0;
        if (unitycb == null) {
            Log.w(TAG, "[WARNING] unity callback is null.");
        }
        this.mCallback = unitycb;
        if (this.connectState == CONNECTED && this.IMEService != null) {
            try {
                // Set before the remote call, so it stays true even if the call throws.
                this.mShowOnVRScene = true;
                error = this.IMEService.showKeyboard(parameter);
            } catch (RemoteException e) {
                Log.e(TAG, "remote exception when call showKeyboard1");
            }
        }
        return error;
    }

    public void setPosition(double[] pos, boolean isWorld) {
        // When not connected, the position is dropped silently.
        if (this.connectState == CONNECTED && this.IMEService != null) {
            try {
                this.IMEService.setPosition(pos, isWorld);
            } catch (RemoteException e) {
                Log.e(TAG, "remote exception when call setPosition");
            }
        }
    }

    public double[] getPosition() {
        // Null means the service was not connected or the remote call failed.
        double[] result = null;
        if (this.connectState == CONNECTED && this.IMEService != null) {
            try {
                result = this.IMEService.getPosition();
            } catch (RemoteException e) {
                Log.e(TAG, "remote exception when call getPosition");
            }
        }
        return result;
    }

    public void setRotation(double[] rot) {
        if (this.connectState == CONNECTED && this.IMEService != null) {
            try {
                this.IMEService.setRotation(rot);
            } catch (RemoteException e) {
                Log.e(TAG, "remote exception when call setRotation");
            }
        }
    }

    public double[] getRotation() {
        double[] result = null;
        if (this.connectState == CONNECTED && this.IMEService != null) {
            try {
                result = this.IMEService.getRotation();
            } catch (RemoteException e) {
                Log.e(TAG, "remote exception when call getRotation");
            }
        }
        return result;
    }

    public void setBackShadow(int size) {
        if (this.connectState == CONNECTED && this.IMEService != null) {
            try {
                this.IMEService.setBackShadow(size);
            } catch (RemoteException e) {
                Log.e(TAG, "remote exception when call setBackShadow");
            }
        }
    }

    public int getBackShadow() {
        // -1 means the service was not connected or the remote call failed.
        int result = -1;
        if (this.connectState == CONNECTED && this.IMEService != null) {
            try {
                result = this.IMEService.getBackShadow();
            } catch (RemoteException e) {
                Log.e(TAG, "remote exception when call getBackShadow");
            }
        }
        return result;
    }

    public void setKeyboardSize(int width, int height) {
        if (this.connectState == CONNECTED && this.IMEService != null) {
            try {
                this.IMEService.setKeyboardSize(width, height);
            } catch (RemoteException e) {
                Log.e(TAG, "remote exception when call setKeyboardSize");
            }
        }
    }

    public int[] getKeyboardSize() {
        // An empty array, not null, means the service was not connected or the remote call failed.
        int[] result = new int[0];
        if (this.connectState == CONNECTED && this.IMEService != null) {
            try {
                result = this.IMEService.getKeyboardSize();
            } catch (RemoteException e) {
                Log.e(TAG, "remote exception when call getKeyboardSize");
            }
        }
        return result;
    }

    public IMEServiceItem[] getAllIMEService() {
        IMEServiceItem[] result = null;
        // Manager calls are gated on the manager stage only, independent of whether the IME
        // service is connected.
        if (this.managerConnectState == CONNECTED && this.IIMEManager != null) {
            try {
                result = this.IIMEManager.getAllIMEService();
            } catch (RemoteException e) {
                Log.e(TAG, "remote exception when call getAllIMEService");
            }
        }
        return result;
    }

    public void setCurrentIMEService(IMEServiceItem imeService) {
        if (this.managerConnectState == CONNECTED && this.IIMEManager != null) {
            try {
                this.IIMEManager.setCurrentIMEService(imeService);
            } catch (RemoteException e) {
                Log.e(TAG, "remote exception when call setCurrentIMEService");
            }
        }
    }

    public IMEServiceItem getCurrentIMEService() {
        IMEServiceItem result = null;
        if (this.managerConnectState == CONNECTED && this.IIMEManager != null) {
            try {
                result = this.IIMEManager.getCurrentIMEService();
            } catch (RemoteException e) {
                Log.e(TAG, "remote exception when call getCurrentIMEService");
            }
        }
        return result;
    }

    /**
     * Drops both APIs and unregisters imeClientCB but does not unbind the manager; onDestroy does
     * the unbinding.
     */
    public void release() {
        Log.d(TAG, "IIMEManager release start");
        this.IIMEManager = null;
        this.managerConnectState = CONNECT_NOT_START;
        try {
            if (this.IMEService != null) {
                this.IMEService.delCallback(this.imeClientCB);
            }
        } catch (RemoteException e) {
            Log.e(TAG, e.toString());
        }
        this.IMEService = null;
        this.connectState = CONNECT_NOT_START;
        Log.d(TAG, "IIMEManager release end");
    }
}
