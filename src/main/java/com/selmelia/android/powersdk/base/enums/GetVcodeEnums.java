/*
 * Lists verification-code purposes, and each one pairs a numeric value with a type string.
 * valueOf(int) overloads the built-in valueOf(String) and maps a number back to its constant.
 */
package com.selmelia.android.powersdk.base.enums;

/**
 * 验证码的用途，type为发送和校验验证码时的类型
 */
public enum GetVcodeEnums {
    LOGIN(0, "login"),//验证码登录
    RETRIEVE(1, "retrieve"),//找回密码
    SETTING_PHONE(2, "setting-phone"),//更换手机
    SETTING_EMAIL(3, "setting-email"),//更换邮箱
    SETTING_NEW_PAS(4, "setting-password"),//短信验证后设置新密码
    FIRST_LOGIN(5, "first-login-verify");//首次登录验证

    private final int value;
    private final String type;

    GetVcodeEnums(int value, String type) {
        this.value = value;
        this.type = type;
    }

    public int getValue() {
        return value;
    }

    public String getType() {
        return type;
    }

    /**
     * 未知的值按验证码登录处理
     */
    public static GetVcodeEnums valueOf(int value) {
        // Scans the six constants by value. For example, 3 returns SETTING_EMAIL, while 9 or -1
        // matches none and falls through to LOGIN.
        for (GetVcodeEnums e : values()) {
            if (e.value == value) {
                return e;
            }
        }
        return LOGIN;
    }
}
