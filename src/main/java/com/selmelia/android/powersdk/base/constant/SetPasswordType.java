/*
 * Tells the set-password page why it was opened. Each case carries a fixed int from 1 to 3, read
 * through getValue.
 */
package com.selmelia.android.powersdk.base.constant;

/**
 * 设置密码页面的来源
 */
public enum SetPasswordType {
    PASSWORD_BY_RESET(1),//首次登录或密码过于简单，强制重置
    PASSWORD_BY_FORGET(2),//找回密码
    PASSWORD_BY_SMS(3);//短信验证后设置

    /**
     * Final and set only by the constructor, so each case's number cannot change at runtime.
     */
    private final int value;

    SetPasswordType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
