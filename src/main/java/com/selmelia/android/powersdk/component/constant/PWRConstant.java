package com.selmelia.android.powersdk.component.constant;

/**
 * 组件层常量
 */
public class PWRConstant {
    //应用名，用于权限等提示文字，由应用启动时设置
    public static String appName = "";
}
