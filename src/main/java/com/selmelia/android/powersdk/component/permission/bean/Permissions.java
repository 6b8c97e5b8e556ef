/*
 * Wraps a varargs list of permission names behind a static factory; the array is stored and
 * returned as given, without copying.
 */
package com.selmelia.android.powersdk.component.permission.bean;

/**
 * 一组运行时权限
 */
public class Permissions {
    private final String[] permissionNames;

    private Permissions(String[] permissionNames) {
        this.permissionNames = permissionNames;
    }

    public static Permissions build(String... permissionNames) {
        return new Permissions(permissionNames);
    }

    public String[] getPermissionNames() {
        return permissionNames;
    }
}
