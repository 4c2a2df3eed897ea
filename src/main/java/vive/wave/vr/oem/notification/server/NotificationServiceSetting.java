package vive.wave.vr.oem.notification.server;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import java.util.List;

public class NotificationServiceSetting {

    /**
     * Values below are plain int codes passed between client and service; changing a number breaks
     * the other side.
     */
    public static final int ACTION_FINISH_ALL_VR_APP = 1;

    public static final int APP_STATUS_ON_NONE = 0;
    public static final int APP_STATUS_ON_CREATE = 1;
    public static final int APP_STATUS_ON_START = 2;
    public static final int APP_STATUS_ON_RE_START = 3;
    public static final int APP_STATUS_ON_RESUME = 4;
    public static final int APP_STATUS_ON_PAUSE = 5;
    public static final int APP_STATUS_ON_STOP = 6;
    public static final int APP_STATUS_ON_DESTROY = 7;
    public static final int APP_STATUS_ON_FIRST_APP_ENTER = 8;
    public static final int APP_STATUS_ON_LAST_APP_QUIT = 9;


    public static final int ENABLE_NORMAL_MODE = 0;
    public static final int ENABLE_HOME_MODE = 1;
    public static final int DISABLE_MODE = 2;

    //Custom Error message
    public static final String ERR_PERMISSION = "error_permission";

    // internal
    private static final String SERVICE_ACTION = "com.htc.vr.singleton.notification.service";

    /**
     * Resolves the implicit service action to an explicit component, which bindService or
     * startService need on newer Android releases.
     */
    public static Intent getServiceIntent(Context context) {
        PackageManager pm = context.getPackageManager();
        Intent notificationServiceIntent = new Intent(SERVICE_ACTION);
        List<ResolveInfo> serviceList = pm.queryIntentServices(notificationServiceIntent, PackageManager.MATCH_SYSTEM_ONLY);
        // Only system apps' services match, so another app cannot offer the action. With several
        // matching services only the first resolved one is used; the choice follows the package
        // manager's ordering.
        if (serviceList != null && serviceList.size() != 0) {
            ResolveInfo resolveInfo = serviceList.get(0);
            String servicePackageName = resolveInfo.serviceInfo.packageName;
            String serviceClassName = resolveInfo.serviceInfo.name;
            ComponentName component = new ComponentName(servicePackageName, serviceClassName);
            Intent explicitIntent = new Intent(notificationServiceIntent);
            explicitIntent.setComponent(component);
            return explicitIntent;
        }

        // Null when no installed system package offers the action, so callers must check before
        // binding.
        return null;
    }

}
