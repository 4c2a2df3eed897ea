/*
 * Prepares native SDK libraries by running update code that ships inside a separate server
 * package. runUpdate first tries the newer path. It opens a package context for the server and
 * checks that the server is trusted: a system app, or a system-uid server when this process runs
 * as system. It then checks that the server's native library folder matches this process's 32 or
 * 64 bit runtime, loads the server APK with a DexClassLoader and invokes its update method. If any
 * step fails, it finds the server APK file, extracts its classes.dex into a private folder and
 * runs a loader class from that dex. getVrSdkLibPath separately chooses a library folder, and the
 * static native bridge methods pass objects and events into native code.
 */
package com.huawei.hvr;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import dalvik.system.DexClassLoader;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class LibUpdateClient {
    private static final String LOG_TAG = "LibUpdateCall";
    
    private static final String REMOTE_PACKAGE_NAME = "com.huawei.hvrsdkserverapp";
    private static final String REMOTE_CLASS_NAME   = "com.huawei.hvr.LibUpdateServer";
    private static final String REMOTE_METHOD_NAME  = "update";
    
    /**
     * Only this dex entry of the server APK is extracted, and it is written under the same name in
     * mLibDirPath.
     */
    private static final String DEX_NAME            = "classes.dex";
    private static final String DEX_CLASS_NAME      = "com.huawei.hvr.LibUpdate";
    private static final String DEX_METHOD_NAME     = "updateAndLoad";

    /**
     * If this class loads from the app's own class loader, getVrSdkLibPath treats the app as a
     * full app and returns its own native library folder.
     */
    private static final String FULL_APP_FLAG_CLASS = "com.huawei.vrframework.VrFramework";
    /**
     * Action of the activity started inside this app's own package when the server's versionCode
     * is 310 or lower.
     */
    private static final String VERSION_CHECK_ACTION    = "com.huawei.android.vr.VERSIONCHECK";

    /**
     * Holds the same value as REMOTE_PACKAGE_NAME, so the fallback path looks for the same server
     * package that the newer path could not load.
     */
    private static final String LIB_PACKAGE_NAME    = "com.huawei.hvrsdkserverapp";

    private Context mContext;
    /**
     * Set by initRemoteEnv; safeCheck and loadRemoteClass read it, so initRemoteEnv must run
     * first.
     */
    private Context mRemoteContext;
    /**
     * Assigned only on the fallback path in runUpdate; unzipApk reads it, so it must be set before
     * extraction.
     */
    private String mApkPath;
    private String mLibDirPath;
    /**
     * The server's native library folder with trailing slashes removed, so its last segment can be
     * matched against arm or arm64.
     */
    private String mRemoteLibPath;
    private String mRemotePkgPath;
    
    public LibUpdateClient(Context context) {
        mContext = context;
        // This is the same folder that getVrSdkLibPath returns for an app without the full-app
        // flag class.
        mLibDirPath = mContext.getDir("SdkLibs", Context.MODE_PRIVATE).getAbsolutePath();
    }
    
    /**
     * Returns true if either path succeeds. On the fallback path, success means the dex was found
     * and its method ran without throwing, because call ignores that method's return value.
     */
    public boolean runUpdate() {
        if (runUpdate2()) {
            Log.i(LOG_TAG, "Run update 2.0 succeed");
            return true;
        }
        
        Log.i(LOG_TAG, "Run update fall back 1.0");
        
        // getAppPath may also start the version check activity, before it tests whether the server
        // is a system app.
        mApkPath = getAppPath(LIB_PACKAGE_NAME);
        
        if (mApkPath == null) {
            Log.e(LOG_TAG, "can't find apk");
            return false;
        } else {
            Log.i(LOG_TAG, "get server apkpath ok");
        }

        // A dex left by an earlier update is removed, so a failed extraction loads no stale code.
        new File(mLibDirPath, DEX_NAME).delete();
        // unzipApk reports no errors, so the existence check below is the only sign that
        // extraction worked.
        unzipApk(DEX_NAME, mLibDirPath);
        
        String dexPath = mLibDirPath + "/" + DEX_NAME;

        if (!new File(dexPath).exists()) {
            Log.e(LOG_TAG, "can't get dex");
            return false;
        }

        if (!call(dexPath)) {
            Log.e(LOG_TAG, "load dex fail");
            return false;
        }
        
        return true;
    }

    private boolean runUpdate2() {
        if (!initRemoteEnv()) {
            Log.e(LOG_TAG, "Init remote env failed");
            return false;
        }
        
        return loadRemoteClass();
    }
    
    /**
     * Example: an ordinary app with uid 10050 accepts the server only if FLAG_SYSTEM is set on it.
     * An app running as SYSTEM_UID ignores that flag and requires the server itself to run as
     * SYSTEM_UID.
     */
    private boolean safeCheck() {
        if (mRemoteContext == null) {
            Log.e(LOG_TAG, "Remote context is null");
            return false;
        }
        
        /* Any other application only runs the code of a server preinstalled on the system image */
        if(android.os.Process.myUid() != android.os.Process.SYSTEM_UID) {
            return isSystemApp(mRemoteContext.getApplicationInfo());
        }
        
        /* When run on system process, the remote context must also be system context */
        Log.i(LOG_TAG, "Run on system app");
        if (mRemoteContext.getApplicationInfo().uid == android.os.Process.SYSTEM_UID) {
            return true;
        }
        return false;
    }
    
    /**
     * Tests the FLAG_SYSTEM bit, which is set for packages installed on the system image.
     */
    private static boolean isSystemApp(ApplicationInfo info) {
        return (info.flags & ApplicationInfo.FLAG_SYSTEM) != 0;
    }

    private boolean initRemoteEnv() {
        if (mContext == null) {
            Log.e(LOG_TAG, "Context is null");
            return false;
        }
        
        try {
            // CONTEXT_INCLUDE_CODE gives the context a class loader for the server's code, and
            // CONTEXT_IGNORE_SECURITY allows that even though the server runs under another uid.
            // The safeCheck below is what limits which server is accepted.
            mRemoteContext = mContext.createPackageContext(REMOTE_PACKAGE_NAME, Context.CONTEXT_INCLUDE_CODE | Context.CONTEXT_IGNORE_SECURITY);
        } catch (PackageManager.NameNotFoundException e) {
            Log.e(LOG_TAG, "Remote server package not found");
            return false;
        } catch (SecurityException e) {
            e.printStackTrace();
            return false;
        }
        
        /* A system-uid application only accepts a system-uid server, any other a system server */
        if (!safeCheck()) {
            Log.e(LOG_TAG, "Safe check failed");
            return false;
        }

        // The APK path becomes the dex path for loadRemoteClass, and the library folder becomes
        // its native search path.
        mRemotePkgPath = mRemoteContext.getPackageResourcePath();
        mRemoteLibPath = mRemoteContext.getApplicationInfo().nativeLibraryDir;
        
        // Example: a folder ending in lib/arm64/ becomes lib/arm64, which checkSysLibPath can then
        // match.
        while (mRemoteLibPath.endsWith("/")) {
            mRemoteLibPath = mRemoteLibPath.substring(0, mRemoteLibPath.length() - 1);
        }
         
        /* Check if the application is 32/64 bit same as server libs */
        return checkSysLibPath(mRemoteLibPath);
    }
    
    private boolean loadRemoteClass() {
        Log.i(LOG_TAG, "loadRemoteClass in");
        // Optimized dex output goes to this app's cache folder, and native lookups use the
        // server's library folder. The parent is the server's class loader, so classes it already
        // provides resolve from it first.
        DexClassLoader classloader = new DexClassLoader(mRemotePkgPath,
                                                        mContext.getCacheDir().getAbsolutePath(),
                                                        mRemoteLibPath,
                                                        mRemoteContext.getClassLoader());
        Class<?> libUpdateServerClass = null;
        Object server = null;
        try {
            libUpdateServerClass = classloader.loadClass(REMOTE_CLASS_NAME);
            
            // The server class must expose a public constructor taking two contexts, an Object and
            // a String. It receives this app's context, the server context, this class's Class
            // object and the trimmed library path.
            Constructor<?> c = libUpdateServerClass.getConstructor(new Class[] {
                    Context.class, Context.class, Object.class, String.class});
            server = c.newInstance(new Object[] {
                                      mContext,
                                      mRemoteContext,
                                      getClass(),
                                      mRemoteLibPath});
            
            // getDeclaredMethod finds only a parameterless method declared on the server class
            // itself; setAccessible lets it be invoked even if it is not public.
            Method updateMethod = libUpdateServerClass.getDeclaredMethod(REMOTE_METHOD_NAME);
            updateMethod.setAccessible(true);
            
            // An exception thrown inside update arrives wrapped in InvocationTargetException and
            // is treated as failure.
            boolean ret = (Boolean) updateMethod.invoke(server);
            
            if (!ret) {
                Log.w(LOG_TAG, "Call remote update failed");
                return false;
            }
        } catch (ClassNotFoundException e) {
            // Each reflective failure returns false, so runUpdate moves on to the dex fallback.
            Log.w(LOG_TAG, "Remote class " + REMOTE_CLASS_NAME + "not found, it maybe server 2.0");
            return false;
        } catch (NoSuchMethodException e) {
            Log.w(LOG_TAG, "Remote method " + REMOTE_METHOD_NAME + "not found, check if the server is correct");
            return false;
        } catch (InstantiationException e) {
            e.printStackTrace();
            return false;
        } catch (IllegalAccessException e) {
            e.printStackTrace();
            return false;
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            return false;
        } catch (InvocationTargetException e) {
            e.printStackTrace();
            return false;
        }

        Log.i(LOG_TAG, "loadRemoteClass succeed");
        return true;
    }

    /**
     * Asks the runtime, through reflection on the hidden VMRuntime class, whether this process is
     * 64 bit. Any failure, or a non-Boolean result, counts as 32 bit.
     */
    private static boolean is64Bit() {
        try {
            @SuppressWarnings("rawtypes")
            Class vmRuntimeClass = Class.forName("dalvik.system.VMRuntime");
            if (vmRuntimeClass == null)
                return false;
            
            Method getRuntime = vmRuntimeClass.getDeclaredMethod("getRuntime");
            if (getRuntime == null)
                return false;
            
            Object vmRuntimeObject = getRuntime.invoke(null);
            if (vmRuntimeObject == null)
                return false;
            
            Method is64bit = vmRuntimeClass.getDeclaredMethod("is64Bit");
            if (is64bit == null)
                return false;
            
            Object argObject = is64bit.invoke(vmRuntimeObject);
            if (argObject instanceof Boolean)
                return (Boolean) argObject;
        } catch (Throwable t) {
            t.printStackTrace();
        }
        return false;
    }
        
    /**
     * Accepts the folder only when its last segment matches the process width. With a 64-bit
     * runtime, .../lib/arm64 passes and .../lib/arm fails; with a 32-bit runtime it is the
     * reverse. Any other ending, such as x86, fails either way.
     */
    private static boolean checkSysLibPath(String libPath) {
        if (libPath == null){
            Log.i(LOG_TAG, "LibPath is null");
            return false;
        }

        boolean appIs64Bit = is64Bit();
        if (appIs64Bit) {
            if (libPath.endsWith("arm64")) {
                Log.i(LOG_TAG, "App is 64 bit");
                return true;
            } else if (libPath.endsWith("arm")) {
                Log.w(LOG_TAG, "App is 64 bit, but server is 32 bit");
            } else {
                Log.w(LOG_TAG, "App is 64 bit, but server is unknown");
            }
        } else {
            if (libPath.endsWith("arm64")) {
                Log.w(LOG_TAG, "App is 32 bit, but server is 64 bit");
            } else if (libPath.endsWith("arm")) {
                Log.w(LOG_TAG, "App is 32 bit");
                return true;
            } else {
                Log.w(LOG_TAG, "App is 32 bit, but server is unknown");
            }
        }

        return false;
    }

    /**
     * Picks the native library folder in three steps. It takes the system server's folder when it
     * matches the process width. Otherwise it takes the private SdkLibs folder if the full-app
     * flag class is absent, and otherwise this app's own nativeLibraryDir.
     */
    public static String getVrSdkLibPath(Context context) {
        if (context == null) {
            Log.e(LOG_TAG, "App context is null");
            return null;
        }
    	
        String remoteLibPath = null;
        
        Context remoteContext = null;
        try {
            // A lookup failure is only logged; remoteContext stays null and the first step is
            // skipped.
            remoteContext = context.createPackageContext(REMOTE_PACKAGE_NAME, Context.CONTEXT_INCLUDE_CODE | Context.CONTEXT_IGNORE_SECURITY);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        if (remoteContext != null && isSystemApp(remoteContext.getApplicationInfo())) {
            remoteLibPath = remoteContext.getApplicationInfo().nativeLibraryDir;
            if (checkSysLibPath(remoteLibPath)) {
                return remoteLibPath;
            }
        }

        try {
            context.getClassLoader().loadClass(FULL_APP_FLAG_CLASS);
        } catch (ClassNotFoundException e) {
            Log.i(LOG_TAG, "Not full app");
            return context.getDir("SdkLibs", Context.MODE_PRIVATE).getAbsolutePath();
        }
        Log.i(LOG_TAG, "Full app");
        remoteLibPath = context.getApplicationInfo().nativeLibraryDir;
        return remoteLibPath;
    }
    
    /**
     * Loads the extracted dex with this app's class loader as parent and no native search path. It
     * constructs the loader class with this app's context and runs its parameterless method.
     * Returns false only when loading, construction or invocation throws.
     */
    private boolean call(String dexPath) {
        boolean ret = true;
        
        DexClassLoader cl = new DexClassLoader(dexPath,
                                               mContext.getCacheDir().getAbsolutePath(),
                                               null, mContext.getClassLoader());

        try {
            Class<?> libUpdateClass = cl.loadClass(DEX_CLASS_NAME);

            Constructor<?> c = libUpdateClass.getConstructor(new Class[] {
                    Context.class});
            Object libUpdate = c.newInstance(new Object[] { mContext});

            Method updateAndLoad = libUpdateClass.getDeclaredMethod(DEX_METHOD_NAME);
            updateAndLoad.setAccessible(true);

            updateAndLoad.invoke(libUpdate);
            
        } catch (Exception e) {
            e.printStackTrace();
            ret = false;
        }
        
        return ret;
    }

    /**
     * Server versions up to 310 start the activity, and higher versions do nothing. The intent is
     * limited to this app's package; if no activity there handles the action, the failure is
     * logged and ignored.
     */
    private void serverVersionCheck(PackageInfo info) {
        int versionCode = info.versionCode;
        Log.i(LOG_TAG, "get versionCode :" + versionCode);
        if (versionCode <= 310) {
            // Launch the version check activity of this package
            Log.i(LOG_TAG, "sdk server is 2.0");
            try {
                Intent intent = new Intent();
                intent.setPackage(mContext.getPackageName());
                intent.setAction(VERSION_CHECK_ACTION);
                mContext.startActivity(intent);
            } catch (android.content.ActivityNotFoundException e) {
                Log.e(LOG_TAG, "start activity failed: " + e.getMessage());
                return;
            }
        }
    }
    
    /**
     * A server that is found but not marked as a system app yields null at once, with no second
     * lookup. Only a missing package falls through to getAppPathBack.
     */
    private String getAppPath(String pkgName) {
        String sourceDir = null;
        try {
            PackageInfo pi = mContext.getPackageManager().getPackageInfo(pkgName, 0);
            serverVersionCheck(pi);
            if (!isSystemApp(pi.applicationInfo)) {
                Log.e(LOG_TAG, "server app is not a system app");
                return null;
            }
            sourceDir = pi.applicationInfo.sourceDir;
        } catch (PackageManager.NameNotFoundException e) {
            Log.e(LOG_TAG, "get versionCode failed:" + e.getMessage());
        }
        
        /* Try another way to get apk path */
        if (sourceDir == null) {
            Log.w(LOG_TAG, "can not find server app ,try another way");
            
            sourceDir = getAppPathBack(pkgName);
        }
        
        return sourceDir;
    }
    
    /**
     * Probes /data/app/<pkg>-0 through -4 for a base.apk and returns the first one that exists, or
     * null if none does.
     */
    private String getAppPathBack(String pkgName) {
        for (int i = 0; i < 5; i++) {
            String apkPath = "/data/app/" + pkgName + "-" + i + "/base.apk";
            if (new File(apkPath).exists()) {
                return apkPath;
            }
        }
        
        return null;
    }

    /**
     * Rejects any path that contains the given marker, such as a ../ segment. In unzipApk the
     * exception ends handling of that one entry.
     */
    private static void validateFileName(String fileName, String directory) {
        if (fileName.contains(directory)) {
            throw new IllegalStateException("File is outside extraction target directory.");
        }
    }

    /**
     * Resolves the name against the directory and compares canonical paths, so dot segments and
     * symbolic links are resolved before the prefix test. Example: with working directory /base,
     * a/../b.dex canonicalizes to /base/b.dex, which starts with /base and is returned.
     */
    private static String sanitizeFileName(String name, String directory) throws IOException {
        File f = new File(directory, name);

        String canonicalPath = f.getCanonicalPath();
        String canonicalDirectory = new File(directory).getCanonicalPath();

        if (canonicalPath.startsWith(canonicalDirectory)) {
            return canonicalPath;
        } else {
            throw new IllegalStateException("File is outside extraction target directory.");
        }
    }

    /**
     * Scans every entry of the APK at mApkPath and writes each entry whose checked path ends with
     * unzipName to unzipPath/unzipName. A failed entry is logged and skipped so the scan
     * continues, while a failure opening the archive ends it.
     */
    private void unzipApk(String unzipName, String unzipPath) {
        BufferedOutputStream dest = null;
        FileInputStream fis = null;
        ZipInputStream zis = null;

        try {
            fis = new FileInputStream(mApkPath);
            zis = new ZipInputStream(new BufferedInputStream(fis));

            ZipEntry entry = null;
            while ((entry = zis.getNextEntry()) != null) {
                try {
                    String zipName = entry.getName();
                    validateFileName(zipName, "../");

                    // Compared by suffix, so classes.dex at the archive root matches while
                    // classes2.dex does not.
                    String entryPath = sanitizeFileName(zipName, ".");
                    if (!entryPath.endsWith(unzipName)) {
                        continue;
                    }

                    int count;
                    int BUFFER = 0x1000; //4096 byte
                    byte data[] = new byte[BUFFER];

                    String destPath = unzipPath + "/" + unzipName;
                    // The destination path gets the same two checks before it is opened.
                    validateFileName(destPath, "../");
                    sanitizeFileName(destPath, ".");

                    FileOutputStream fos = new FileOutputStream(new File(destPath));
                    dest = new BufferedOutputStream(fos, BUFFER);

                    // read returns -1 at the end of the current entry, not of the archive, so only
                    // this entry's bytes are copied.
                    while ((count = zis.read(data, 0, BUFFER)) != -1) {
                        dest.write(data, 0, count);
                    }

                    dest.flush();
                    dest.close();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

            zis.close();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Load a native library.
     *
     * @param path absolute path of the library
     */
    public static void loadSo(String path) {
        try {
            // UnsatisfiedLinkError, raised for a missing or incompatible library, is logged here
            // rather than thrown to the caller.
            System.load(path);
        } catch (Exception | UnsatisfiedLinkError ex) {
            Log.e(LOG_TAG, "loadSo failed, " + ex.getMessage());
        }
    }

    /**
     * Pass an object to native code.
     */
    public static void loadClass(int eventId, Object obj) {
        try {
            // UnsatisfiedLinkError is caught because setClass works only after native code that
            // provides it has been loaded; until then the call is logged and dropped.
            setClass(eventId, obj);
        } catch (Exception | UnsatisfiedLinkError e) {
            Log.e(LOG_TAG, "loadClass failed, " + e.getMessage());
        }
    }

    /**
     * Passes its arguments to setEvent in order, so the camera index arrives as eventId. Unlike
     * loadClass it catches nothing, so a missing native binding throws to the caller.
     */
    public static void NotifyEvent(int cameraIndex, long key, long format) {
        setEvent(cameraIndex, key, format);
    }

    /**
     * Implemented in native code, which must be loaded, for example through loadSo, before these
     * methods are called.
     */
    private static native void setClass(int eventId, Object obj);
    private static native void setEvent(int eventId, long key, long format);
}
