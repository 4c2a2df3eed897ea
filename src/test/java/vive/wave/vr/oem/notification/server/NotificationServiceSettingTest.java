package vive.wave.vr.oem.notification.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NotificationServiceSettingTest {
    @Test
    public void theInstalledServiceIsMadeExplicitAndNoneGivesNull() {
        Application app = RuntimeEnvironment.getApplication();
        assertNull(NotificationServiceSetting.getServiceIntent(app));

        ResolveInfo info = new ResolveInfo();
        info.serviceInfo = new ServiceInfo();
        info.serviceInfo.packageName = "com.htc.vr.notification";
        info.serviceInfo.name = "com.htc.vr.notification.NotificationService";
        Intent action = new Intent("com.htc.vr.singleton.notification.service");
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(action, info);

        Intent explicit = NotificationServiceSetting.getServiceIntent(app);
        assertEquals(action.getAction(), explicit.getAction());
        assertEquals(new ComponentName("com.htc.vr.notification", "com.htc.vr.notification.NotificationService"),
            explicit.getComponent());
    }
}
