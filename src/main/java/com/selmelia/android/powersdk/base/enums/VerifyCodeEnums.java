/*
 * Graphic-captcha styles with integer codes 1 and 2, exposed through getValue.
 */
package com.selmelia.android.powersdk.base.enums;

/**
 * 图形验证码的方式
 */
public enum VerifyCodeEnums {
    IMAGE(1),//滑块拼图
    CODE(2);//文字图片

    private final int value;

    VerifyCodeEnums(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
