/*
 * Session types with integer codes 0 to 3; UNKNOWN takes 0, while the named types use 1 to 3.
 */
package com.selmelia.android.powersdk.base.enums;

/**
 * 会话类型
 */
public enum SessionTypeEnum {
    UNKNOWN(0),
    SINGLE(1),//单聊
    GROUP(2),//群聊
    APP_NOTICE(3);//应用通知

    private final int value;

    SessionTypeEnum(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
