package com.selmelia.android.powersdk.component;

/**
 * ButterKnife's compile-time ids of this package (literal constants; the views are found by R at
 * run time).
 */
public final class R2 {
  public static final class id {
    public static final int imageView = 0x00001b00;
    public static final int operatorBtn = 0x00001b01;
    public static final int subtitleView = 0x00001b02;
    public static final int titleView = 0x00001b03;
  }
}
