package com.huawei.hvr;

import android.content.Context;
import android.content.pm.PackageManager;
import android.util.Log;

/**
 * Stand-in for the 1.0 update class that the VR SDK server app ships in its classes.dex. It loads
 * the server's native libraries into the client as the 2.0 server does.
 */
public class LibUpdate {
    private static final String TAG = "LibUpdate";

    private final Context mContext;

    public LibUpdate(Context context) {
        mContext = context;
    }

    public boolean updateAndLoad() {
        Log.i(TAG, "updateAndLoad");
        try {
            String libPath = mContext.getPackageManager()
                .getApplicationInfo("com.huawei.hvrsdkserverapp", 0).nativeLibraryDir;
            return new LibUpdateServer(mContext, null, LibUpdateClient.class, libPath).update();
        } catch (PackageManager.NameNotFoundException e) {
            Log.e(TAG, "server not installed");
            return false;
        }
    }
}
