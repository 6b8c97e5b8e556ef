/*
 * Callback for the outcome of one permission, with one method for granted and one for denied.
 */
package com.selmelia.android.powersdk.component.permission.callbcak;

import com.selmelia.android.powersdk.component.permission.bean.Permission;

public interface CheckRequestPermissionListener {
    void onPermissionOk(Permission permission);

    void onPermissionDenied(Permission permission);
}
