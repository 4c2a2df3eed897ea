/*
 * Checks how NotificationServiceSetting.getServiceIntent chooses the notification service.
 * Robolectric's package manager is given packages whose service answers the action, and the lookup
 * is expected to give null until a package flagged as system is present, then an explicit intent
 * naming that package's service.
 */
package vive.wave.vr.oem.notification.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;

@RunWith(RobolectricTestRunner.class)
public class NotificationServiceSettingTest {
    /**
     * Must match the action getServiceIntent queries; installService registers every fake service
     * under it.
     */
    private static final String ACTION = "com.htc.vr.singleton.notification.service";

    /**
     * Installs a package with the given ApplicationInfo flags and one service,
     * packageName.NotificationService, answering ACTION, and returns that component for
     * comparison.
     */
    private static ComponentName installService(String packageName, int flags) {
        ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        info.applicationInfo.flags = flags;
        pm.installPackage(info);
        ComponentName service = new ComponentName(packageName, packageName + ".NotificationService");
        pm.addServiceIfNotPresent(service);
        pm.addIntentFilterForService(service, new IntentFilter(ACTION));
        return service;
    }

    @Test
    public void theInstalledSystemServiceIsMadeExplicitAndNoneGivesNull() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Nothing is installed yet, so no service answers the action.
        assertNull(NotificationServiceSetting.getServiceIntent(app));

        // A service that another app offers under the action is not used.
        installService("com.example.other", 0);
        assertNull(NotificationServiceSetting.getServiceIntent(app));

        // FLAG_SYSTEM is the only difference from the package above, which used flags 0 and was
        // not picked.
        ComponentName system = installService("com.htc.vr.notification", ApplicationInfo.FLAG_SYSTEM);
        Intent explicit = NotificationServiceSetting.getServiceIntent(app);
        assertEquals(ACTION, explicit.getAction());
        assertEquals(system, explicit.getComponent());
    }
}
