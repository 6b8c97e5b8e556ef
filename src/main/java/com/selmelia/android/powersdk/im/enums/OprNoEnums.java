/*
 * Pairs each constant with the camel-case string that getValue returns, for comparing against a
 * message's operation field.
 */
package com.selmelia.android.powersdk.im.enums;

/**
 * 消息中extJson.oprNo的操作编号
 */
public enum OprNoEnums {
    GROUP_REMOVE_MEMBER("groupRemoveMember"),//移出群成员
    MEET_INVITE("meetInvite"),//会议邀请
    MEET_END("meetEnd"),//会议结束
    VOICE_REQUEST("voiceRequest"),//语音通话请求
    VIDEO_REQUEST("videoRequest");//视频通话请求

    private final String value;

    OprNoEnums(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
