/*
 * Both contexts are ignored; update returns false when the dir holds no .so file or the client
 * class has no public loadSo(String).
 */
package com.huawei.hvr;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.lang.reflect.Method;

/**
 * Stand-in for the VR SDK server app's 2.0 update class. It loads every native library in the
 * server's lib dir through the client's static loadSo(String).
 */
public class LibUpdateServer {
    private static final String TAG = "LibUpdateServer";

    private final Object mClientClass;
    private final String mLibPath;

    public LibUpdateServer(Context appContext, Context serverContext, Object clientClass, String libPath) {
        mClientClass = clientClass;
        mLibPath = libPath;
    }

    public boolean update() {
        File[] libs = new File(mLibPath).listFiles((dir, name) -> name.endsWith(".so"));
        if (libs == null || libs.length == 0) {
            Log.w(TAG, "no native libraries in " + mLibPath);
            return false;
        }
        try {
            Method loadSo = ((Class<?>) mClientClass).getMethod("loadSo", String.class);
            for (File lib : libs) {
                Log.i(TAG, "loadSo " + lib.getAbsolutePath());
                loadSo.invoke(null, lib.getAbsolutePath());
            }
        } catch (ReflectiveOperationException e) {
            Log.e(TAG, "client has no loadSo: " + e);
            return false;
        }
        return true;
    }
}
