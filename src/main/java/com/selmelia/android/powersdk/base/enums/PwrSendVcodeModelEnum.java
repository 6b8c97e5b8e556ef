/*
 * Delivery channel for a verification code, with integer codes 1 and 2 exposed through getValue.
 */
package com.selmelia.android.powersdk.base.enums;

/**
 * 验证码发送到手机还是邮箱
 */
public enum PwrSendVcodeModelEnum {
    Phone(1),
    Email(2);

    private final int value;

    PwrSendVcodeModelEnum(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
