/*
 * Callback that gets one flag telling whether a permission request succeeded.
 */
package net.quatenex.netstudy.wrongnote.interfaces;

public interface PermissionCallBack{
    void back(boolean isSuccess);
}
