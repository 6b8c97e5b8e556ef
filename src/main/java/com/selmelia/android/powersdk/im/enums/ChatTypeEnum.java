/*
 * Pairs each chat kind with the int code that goes into chat intents, plus a description.
 * getDescription scans all constants and falls back to UNKNOWN's description, so an unmatched code
 * such as 7 gets that one.
 */
package com.selmelia.android.powersdk.im.enums;

/**
 * 聊天类型
 */
public enum ChatTypeEnum {
    UNKNOWN(0, "未知"),
    SINGLE(1, "单聊"),
    GROUP(2, "群聊");

    private final int value;
    private final String description;

    ChatTypeEnum(int value, String description) {
        this.value = value;
        this.description = description;
    }

    public int getValue() {
        return value;
    }

    public static String getDescription(int value) {
        for (ChatTypeEnum e : values()) {
            if (e.value == value) {
                return e.description;
            }
        }
        return UNKNOWN.description;
    }
}
