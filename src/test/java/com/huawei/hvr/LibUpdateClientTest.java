/*
 * Tests how LibUpdateClient picks the native library path and whether it runs an update, with the
 * server package placed by StartApp.installServer. Without a usable server the expected path is
 * the app's private "SdkLibs" directory; with a system server whose libraries match it is the
 * server's library directory. A server lacking FLAG_SYSTEM is expected to be skipped entirely, and
 * an app whose class loader finds the VR framework class falls back to its own native library
 * directory.
 */
package com.huawei.hvr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.pm.ApplicationInfo;

import com.belnotia.AstraeusHTCen.StartApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class LibUpdateClientTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void theLibPathIsTheServersOnlyWhenItMatchesTheVm() {
        String sdkLibs = app.getDir("SdkLibs", Context.MODE_PRIVATE).getAbsolutePath();
        // With no server installed the path is the app's "SdkLibs" directory, which getDir creates
        // if needed.
        assertEquals(sdkLibs, LibUpdateClient.getVrSdkLibPath(app));
        StartApp.installServer("arm64", 320);
        assertEquals(new File("target/hvrsdkserverapp/lib/arm64").getAbsolutePath(), LibUpdateClient.getVrSdkLibPath(app));
    }

    @Test
    public void aServerThatIsNotASystemAppIsNeitherRunNorUsedForLibs() {
        StartApp.installServer("arm64", 320);
        // getInternalMutablePackageInfo edits the stored package entry itself, so the client sees
        // the system flag cleared.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(StartApp.SERVER_PACKAGE).applicationInfo.flags &= ~ApplicationInfo.FLAG_SYSTEM;

        // No update runs: runUpdate returns false and nothing is logged under the server or update
        // tags.
        assertFalse(new LibUpdateClient(app).runUpdate());
        assertTrue(ShadowLog.getLogsForTag("LibUpdateServer").isEmpty());
        assertTrue(ShadowLog.getLogsForTag("LibUpdate").isEmpty());
        assertEquals(app.getDir("SdkLibs", Context.MODE_PRIVATE).getAbsolutePath(), LibUpdateClient.getVrSdkLibPath(app));
    }

    @Test
    public void aFullAppWithAMismatchedServerUsesItsOwnLibDir() {
        StartApp.installServer("arm", 320);
        // The "arm" server does not match, so the test expects this own directory instead of the
        // server's.
        app.getApplicationInfo().nativeLibraryDir = "/data/app/vr/lib/arm64";
        Context fullApp = new ContextWrapper(app) {
            @Override
            public ClassLoader getClassLoader() {
                // A full app carries the VR framework's classes.
                return new ClassLoader(app.getClassLoader()) {
                    @Override
                    protected Class<?> findClass(String name) throws ClassNotFoundException {
                        // Only this one name resolves, to Object.class; any other unknown name
                        // goes to the default lookup, which throws ClassNotFoundException.
                        return "com.huawei.vrframework.VrFramework".equals(name) ? Object.class : super.findClass(name);
                    }
                };
            }
        };
        assertEquals("/data/app/vr/lib/arm64", LibUpdateClient.getVrSdkLibPath(fullApp));
    }
}
