/*
 * Channel codes as an enum whose single constant carries the integer returned by getValue.
 */
package com.selmelia.android.powersdk.base.enums;

/**
 * 频道编码
 */
public enum ChannelCodeEnum {
    CHAT_ASSISTANT(1);//聊天助手

    private final int value;

    ChannelCodeEnum(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
