/*
 * Immutable pair of a runtime permission name and whether it was granted, as delivered to the
 * permission listeners.
 */
package com.selmelia.android.powersdk.component.permission.bean;

/**
 * 一个运行时权限及其授予结果
 */
public class Permission {
    public final String permissionName;
    public final boolean granted;

    public Permission(String permissionName, boolean granted) {
        this.permissionName = permissionName;
        this.granted = granted;
    }
}
