/*
 * Contract for requesting runtime permissions with a callback, and for passing the platform's
 * permission result back into the implementation.
 */
package net.quatenex.netstudy.wrongnote.interfaces;

import android.content.Context;

public interface PermissionRequestInterface {
    void requestPermissions(Context context, String[] permissions, PermissionCallBack callBack);

    void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);
}
