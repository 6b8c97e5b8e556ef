/*
 * Message types with integer codes 1 to 6 in declaration order, read through getValue; no reverse
 * lookup is defined.
 */
package com.selmelia.android.powersdk.base.enums;

/**
 * 消息类型(extJson.msgType)
 */
public enum MsgType {
    TEXT(1),//文本
    LINK(2),//纯链接(本地由文本识别)
    NOTICE(3),//群通知，如建群、进群、移出
    VOICE_CALL(4),//语音通话
    VIDEO_CALL(5),//视频通话
    MEET(6);//会议

    private final int value;

    MsgType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
