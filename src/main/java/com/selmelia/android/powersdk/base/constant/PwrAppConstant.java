package com.selmelia.android.powersdk.base.constant;

/**
 * 应用常量
 */
public class PwrAppConstant {
    //应用id，请求登录配置等接口时使用
    public static String APP_ID = "power";
    //是否平板，进入启动页时设置
    public static boolean isPad = false;
}
