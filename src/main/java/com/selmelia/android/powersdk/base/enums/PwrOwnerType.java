/*
 * Contact identity types with integer codes 1 and 2, exposed through getValue.
 */
package com.selmelia.android.powersdk.base.enums;

/**
 * 通讯录人员身份：教师、家长
 */
public enum PwrOwnerType {
    TEACHER(1),
    PARENT(2);

    private final int value;

    PwrOwnerType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
