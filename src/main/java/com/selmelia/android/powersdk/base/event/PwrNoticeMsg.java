/*
 * Event holding one group notice: the room id, the chat type, the display content and a raw JSON
 * string, all set once in the constructor.
 */
package com.selmelia.android.powersdk.base.event;

/**
 * 群通知(建群、进群、移出等)
 */
public class PwrNoticeMsg {
    private final String roomId;
    private final int chatType;
    private final String content;
    private final String json;

    public PwrNoticeMsg(String roomId, int chatType, String content, String json) {
        this.roomId = roomId;
        this.chatType = chatType;
        this.content = content;
        this.json = json;
    }

    public String getRoomId() {
        return roomId;
    }

    public int getChatType() {
        return chatType;
    }

    public String getContent() {
        return content;
    }

    public String getJson() {
        return json;
    }
}
