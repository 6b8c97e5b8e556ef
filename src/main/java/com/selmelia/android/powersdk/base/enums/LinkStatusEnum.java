/*
 * Link-preview states, each exposing a fixed integer through getValue.
 */
package com.selmelia.android.powersdk.base.enums;

/**
 * 链接预览的状态
 */
public enum LinkStatusEnum {
    ING(0),//获取中
    SUCCESS(1);//已获取

    private final int value;

    LinkStatusEnum(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
