package com.belnotia.AstraeusHTCen;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.huawei.hvr.LibUpdateClient;
import com.huawei.vrlab.HVRActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.io.File;

/**
 * The app's start under Robolectric, which plays the phone: the VR SDK server stand-in is
 * installed, the launcher opens the manifest's MAIN/LAUNCHER screen, then the VR runtime opens
 * HVRActivity. It prints what each screen shows and what the stand-ins received.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    /**
     * Other tests reuse this name to look up and change the installed entry.
     */
    public static final String SERVER_PACKAGE = "com.huawei.hvrsdkserverapp";

    /**
     * Installs the VR SDK server stand-in that the build makes in target/hvrsdkserverapp, with its
     * native libraries in lib/libDir, as the phone's preinstalled system app.
     */
    public static void installServer(String libDir, int versionCode) {
        PackageInfo info = new PackageInfo();
        info.packageName = SERVER_PACKAGE;
        info.versionCode = versionCode;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = SERVER_PACKAGE;
        // Without FLAG_SYSTEM the update never runs and the server's libraries are never used, as
        // LibUpdateClientTest shows.
        info.applicationInfo.flags = ApplicationInfo.FLAG_SYSTEM;
        // A relative File resolves against the JVM's working directory, so target/ must sit under
        // the directory the tests run from.
        info.applicationInfo.sourceDir = new File("target/hvrsdkserverapp/base.apk").getAbsolutePath();
        info.applicationInfo.publicSourceDir = info.applicationInfo.sourceDir;
        // libDir selects the ABI folder: with "arm64" the 2.0 SDK loads, while "arm" falls back to
        // the app's own SdkLibs copy.
        info.applicationInfo.nativeLibraryDir = new File("target/hvrsdkserverapp/lib/" + libDir).getAbsolutePath();
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    @Test
    public void start() throws Exception {
        // HVRActivityTest sees "Run update 2.0 succeed" with this exact pair.
        installServer("arm64", 320);
        Application app = RuntimeEnvironment.getApplication();

        // This resolves the manifest's MAIN/LAUNCHER activity; with none it is null and the next
        // line throws.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<? extends Activity> launcherClass =
            Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity launcher = Robolectric.buildActivity(launcherClass, launch).setup().get();
        System.out.println("== Launcher screen " + launcherClass.getName());
        System.out.println("text: " + ((TextView) launcher.findViewById(R.id.textView_vrglass)).getText());
        // The launcher's back button should finish it, which the next line prints.
        launcher.findViewById(R.id.imagebutton_keyback).performClick();
        System.out.println("back clicked, closed: " + launcher.isFinishing());

        System.out.println("== VR screen " + HVRActivity.class.getName());
        Activity vr = Robolectric.buildActivity(HVRActivity.class).setup().get();
        System.out.println("shows: " + ((ViewGroup) vr.findViewById(android.R.id.content)).getChildAt(0));
        // The key goes down and then up, as a real press does.
        vr.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
        vr.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_VOLUME_UP));
        // As the Unity scripts do once the SDK is loaded.
        LibUpdateClient.loadClass(1, vr);
        // The SDK needs its class set by loadClass before it takes events; VrSdk logs setClass
        // before setEvent.
        LibUpdateClient.NotifyEvent(0, 1L, 2L);
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            // Only the player, the update client and server, and the native SDK log under these
            // tags; everything else is left out.
            if (item.tag.matches("UnityPlayer|LibUpdateCall|LibUpdateServer|VrSdk")) {
                System.out.println(item.tag + ": " + item.msg);
            }
        }
    }
}
