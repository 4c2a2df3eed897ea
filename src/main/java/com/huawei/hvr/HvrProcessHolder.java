/*
 * Keeps one process-wide destroy listener in a static field. Adding a listener replaces the
 * previous one and removing clears it. onDestroy calls the listener if one is set, and otherwise
 * only logs.
 */
package com.huawei.hvr;

import android.util.Log;

public class HvrProcessHolder {
    private static final String TAG = "HvrProcessHolder";

    public interface Callback {
        void onDestroy();
    }

    private static Callback mCallback = null;

    public static void addDestroyCallback(Callback cb) {
        mCallback = cb;
    }

    public static void removeDestroyCallback() {
        mCallback = null;
    }

    public static void onDestroy() {
        if (mCallback == null) {
            Log.i(TAG, "mCallback is null, do nothing");
        } else {
            Log.i(TAG, "onDestroy callback");
            mCallback.onDestroy();
        }
    }
}
