package com.selmelia.android.powersdk.component.permission;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

/**
 * 权限相关页面
 */
public class PermissionTools {
    //本应用的系统设置页(可在其中开启权限)
    public static void jumpPermissionPage(Activity activity) {
        activity.startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", activity.getPackageName(), null)));
    }
}
