/*
 * Holds broadcast action strings shared by senders and receivers; each is prefixed with the SDK
 * package name.
 */
package com.selmelia.android.powersdk.base.constant;

/**
 * 广播action
 */
public class PWRConstant {
    //刷新底部tab的未读数，extras：unreadNum、tabCode
    public static final String ACTION_REFRESH_TAB_UNREAD_NUM = "com.selmelia.android.powersdk.action.REFRESH_TAB_UNREAD_NUM";
    /**
     * Template and workbench counterparts to the tab action; no extras are fixed for them here.
     */
    public static final String ACTION_REFRESH_TEMPLATE_UNREAD_NUM = "com.selmelia.android.powersdk.action.REFRESH_TEMPLATE_UNREAD_NUM";
    public static final String ACTION_REFRESH_WORKBENCH_UNREAD_NUM = "com.selmelia.android.powersdk.action.REFRESH_WORKBENCH_UNREAD_NUM";
}
