/*
 * Immutable event that carries a chat's id, its type and a business command code, plus any extra
 * payload values.
 */
package com.selmelia.android.powersdk.base.event;

/**
 * 聊天的业务事件，commandCode：38被移出群 39成员被移出 40加入群 41清空记录
 */
public class PwrChatBusinessMsg {
    private final String chatId;
    private final int chatType;
    private final int commandCode;
    private final Object[] data;

    /**
     * The varargs array is stored as passed, so getData returns that same array; a call with no
     * extra arguments gives an empty array.
     */
    public PwrChatBusinessMsg(String chatId, int chatType, int commandCode, Object... data) {
        this.chatId = chatId;
        this.chatType = chatType;
        this.commandCode = commandCode;
        this.data = data;
    }

    public String getChatId() {
        return chatId;
    }

    public int getChatType() {
        return chatType;
    }

    public int getCommandCode() {
        return commandCode;
    }

    public Object[] getData() {
        return data;
    }
}
