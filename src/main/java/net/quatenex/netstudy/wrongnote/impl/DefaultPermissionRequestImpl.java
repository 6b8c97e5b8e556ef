/*
 * Requests runtime permissions from the Activity found behind a Context and reports one overall
 * yes or no to a stored callback. requestPermissions keeps the callback.
 * onRequestPermissionsResult must be forwarded to this object by the host; it reports the result
 * and clears the callback, so each callback fires at most once.
 */
package net.quatenex.netstudy.wrongnote.impl;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.pm.PackageManager;
import android.os.Build;

import net.quatenex.netstudy.wrongnote.interfaces.PermissionCallBack;
import net.quatenex.netstudy.wrongnote.interfaces.PermissionRequestInterface;

public class DefaultPermissionRequestImpl implements PermissionRequestInterface {

    public static final int REQUEST_CODE = 1231;
    /**
     * Callback of the pending request; null once its result has been reported.
     */
    private PermissionCallBack permissionCallBack;

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == REQUEST_CODE){
            // An empty result array counts as a denial.
            if (grantResults.length == 0 && permissionCallBack != null) {
                permissionCallBack.back(false);
                permissionCallBack = null;
            }
            for (int grantResult : grantResults) {
                // The first denied permission reports false and clears the callback, so later
                // denials and the final true report are skipped.
                if (grantResult == PackageManager.PERMISSION_DENIED) {
                    if(permissionCallBack != null) {
                        permissionCallBack.back(false);
                        permissionCallBack = null;
                    }
                }
            }
            if(permissionCallBack != null) {
                permissionCallBack.back(true);
                permissionCallBack = null;
            }
        }
    }

    @Override
    public void requestPermissions(Context context, String[] permissions, PermissionCallBack permissionCallBack) {
        Activity activity = null;
        // Walks down the ContextWrapper chain and keeps the innermost Activity found; if none is
        // found, nothing is requested and the callback is not called.
        while(context instanceof ContextWrapper){
            if(context instanceof Activity){
                activity = (Activity) context;
            }
            context = ((ContextWrapper)context).getBaseContext();
        }
        if(activity != null){
            // Before Android 6.0, permissions are granted at install time, so success is reported
            // at once.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                this.permissionCallBack = permissionCallBack;
                activity.requestPermissions(permissions, REQUEST_CODE);
            }else {
                if (permissionCallBack != null) {
                    permissionCallBack.back(true);
                }
            }
        }
    }
}
