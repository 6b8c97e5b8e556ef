/*
 * Holds one group-search hit as a plain bean. PwrGroupMemberDb.searchMemberByKeyWord fills it with
 * the group id, the group name (empty when the room is not in its map), the matched member's full
 * name as highLightWord and that member's head URL as icon.
 */
package com.selmelia.android.powersdk.base.bean;

/**
 * 群搜索结果：群和命中的成员名
 */
public class PwrSearchGroupDto {
    private String groupId;
    private String groupName;
    private String highLightWord;
    private String icon;

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public String getHighLightWord() {
        return highLightWord;
    }

    public void setHighLightWord(String highLightWord) {
        this.highLightWord = highLightWord;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }
}
