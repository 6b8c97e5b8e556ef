/*
 * Describes one member of a group room, with a role code and a pinyin string. It extends
 * PwrEmptyDto so members can share a list with section headings. The two constructors differ only
 * in the row id: the six-argument one leaves id null.
 */
package com.selmelia.android.powersdk.base.bean;

/**
 * 群成员，roleType：1群主 2管理员 3成员
 */
public class PwrGroupMember extends PwrEmptyDto {
    private Long id;
    private String roomId;
    private String userId;
    private String headUrl;
    private String name;
    /**
     * PwrRoleHelper.roleNameMap turns 1, 2 and 3 into display names, and get on that map returns
     * null for any other code.
     */
    private int roleType;
    /**
     * Pinyin form of the name, stored as passed; this class does not compute it from name.
     */
    private String pinYin;

    public PwrGroupMember() {
    }

    public PwrGroupMember(Long id, String roomId, String userId, String headUrl, String name, int roleType, String pinYin) {
        this.id = id;
        this.roomId = roomId;
        this.userId = userId;
        this.headUrl = headUrl;
        this.name = name;
        this.roleType = roleType;
        this.pinYin = pinYin;
    }

    /**
     * Leaves id null, for use when no row key is known.
     */
    public PwrGroupMember(String roomId, String userId, String headUrl, String name, int roleType, String pinYin) {
        this.roomId = roomId;
        this.userId = userId;
        this.headUrl = headUrl;
        this.name = name;
        this.roleType = roleType;
        this.pinYin = pinYin;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getRoomId() {
        return roomId;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getHeadUrl() {
        return headUrl;
    }

    public void setHeadUrl(String headUrl) {
        this.headUrl = headUrl;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getRoleType() {
        return roleType;
    }

    public void setRoleType(int roleType) {
        this.roleType = roleType;
    }

    public String getPinYin() {
        return pinYin;
    }

    public void setPinYin(String pinYin) {
        this.pinYin = pinYin;
    }
}
