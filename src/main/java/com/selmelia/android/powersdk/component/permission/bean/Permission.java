package com.selmelia.android.powersdk.component.permission.bean;

import android.content.pm.PackageManager;

/**
 * 一个权限及其授权结果
 */
public class Permission {
    public final String permissionName;
    public final int grantResult;
    //拒绝后是否应向用户说明原因
    public final boolean shouldRationale;

    public Permission(String permissionName, int grantResult, boolean shouldRationale) {
        this.permissionName = permissionName;
        this.grantResult = grantResult;
        this.shouldRationale = shouldRationale;
    }

    public boolean isGranted() {
        return grantResult == PackageManager.PERMISSION_GRANTED;
    }
}
