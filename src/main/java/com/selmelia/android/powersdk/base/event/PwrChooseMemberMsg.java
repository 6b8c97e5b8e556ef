/*
 * Event holding the result of member selection: the selection type, the target room's id and name,
 * and the chosen member ids.
 */
package com.selmelia.android.powersdk.base.event;

import java.util.List;

/**
 * 选人完成：type 0 创建群聊，1 邀请群成员，2 重建群聊；memberIds为所选人员id
 */
public class PwrChooseMemberMsg {
    private final int type;
    private final String roomId;
    private final String roomName;
    private final List<String> memberIds;

    public PwrChooseMemberMsg(int type, String roomId, String roomName, List<String> memberIds) {
        this.type = type;
        this.roomId = roomId;
        this.roomName = roomName;
        // The list is kept by reference, so changes the sender makes later show through
        // getMemberIds.
        this.memberIds = memberIds;
    }

    public int getType() {
        return type;
    }

    public String getRoomId() {
        return roomId;
    }

    public String getRoomName() {
        return roomName;
    }

    public List<String> getMemberIds() {
        return memberIds;
    }
}
