package com.htc.vr.ime.server;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import java.util.List;

/**
 * Stand-in for the VR keyboard contract's settings: finds the installed IME manager service.
 */
public class IMEServiceSetting {
    private static final String MANAGER_SERVICE_ACTION = "com.htc.vr.ime.manager.service";

    /**
     * The explicit intent of the first installed service that answers the manager action, or
     * null when none is installed.
     */
    public static Intent getManagerServiceIntent(Context context) {
        Intent managerServiceIntent = new Intent(MANAGER_SERVICE_ACTION);
        List<ResolveInfo> serviceList = context.getPackageManager().queryIntentServices(managerServiceIntent, 0);
        if (serviceList == null || serviceList.isEmpty()) {
            return null;
        }
        ResolveInfo resolveInfo = serviceList.get(0);
        Intent explicitIntent = new Intent(managerServiceIntent);
        explicitIntent.setComponent(new ComponentName(resolveInfo.serviceInfo.packageName, resolveInfo.serviceInfo.name));
        return explicitIntent;
    }
}
