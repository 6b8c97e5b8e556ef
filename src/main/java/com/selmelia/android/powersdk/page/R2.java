package com.selmelia.android.powersdk.page;

/**
 * ButterKnife's compile-time ids of this package (literal constants; the views are found by R at
 * run time).
 */
public final class R2 {
  public static final class id {
    public static final int line = 0x00001a00;
    public static final int tab_rv = 0x00001a01;
    public static final int tv_clear_conversation = 0x00001a02;
    public static final int tv_phone_verify = 0x00001a63;
    public static final int tv_pwd_verify = 0x00001a68;
    public static final int tv_space = 0x00001a6d;
    public static final int view_pager_web = 0x00001a03;
    public static final int web_view_container = 0x00001a04;
  }
}
