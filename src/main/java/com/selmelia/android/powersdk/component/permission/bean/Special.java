/*
 * Enumerates permissions that are not requested at runtime; it holds only NOTIFICATION.
 */
package com.selmelia.android.powersdk.component.permission.bean;

/**
 * 非运行时申请的特殊权限
 */
public enum Special {
    NOTIFICATION
}
