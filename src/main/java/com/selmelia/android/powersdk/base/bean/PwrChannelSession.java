/*
 * Bean for one channel conversation entry. It carries display data, the last message's content and
 * type, timing, unread and mention state, several int flags and conferencing details. Values are
 * set through one nineteen-argument positional constructor or through setters. No field is
 * validated or derived, so every rule about these values lives with the callers.
 */
package com.selmelia.android.powersdk.base.bean;

/**
 * 频道(应用通知)会话
 */
public class PwrChannelSession {
    /**
     * A nullable Long key, so an unsaved entry can have no id.
     */
    private Long id;
    private String envId;
    private String ownerId;
    private String channelId;
    private int channelCode;
    private String name;
    private String avatar;
    private String content;
    private int msgType;
    /**
     * time and topTime are plain longs that default to zero. Nothing here ties one to the other.
     */
    private long time;
    private long topTime;
    /**
     * The setter stores any int as given, including negative values. Nothing here counts messages.
     */
    private int unReadNum;
    /**
     * Held as a single String. Any splitting into separate ids is left to the callers.
     */
    private String atMsgIds;
    private String tagCode;
    private int groupType;
    /**
     * An int rather than a boolean. The bean gives no meaning to particular values.
     */
    private int isDelete;
    private int sendStatus;
    /**
     * conferencingId and conferencingState are independent fields. Nothing here keeps them
     * consistent with each other.
     */
    private String conferencingId;
    private int conferencingState;

    /**
     * Leaves every reference null and every number zero.
     */
    public PwrChannelSession() {
    }

    /**
     * All nineteen arguments are positional, and neighbours often share a type: time and topTime
     * are both long, and unReadNum, groupType, isDelete and sendStatus are all ints. Swapping two
     * of them still compiles, so argument order must match the field list exactly.
     */
    public PwrChannelSession(Long id, String envId, String ownerId, String channelId, int channelCode, String name, String avatar, String content, int msgType, long time, long topTime, int unReadNum, String atMsgIds, String tagCode, int groupType, int isDelete, int sendStatus, String conferencingId, int conferencingState) {
        this.id = id;
        this.envId = envId;
        this.ownerId = ownerId;
        this.channelId = channelId;
        this.channelCode = channelCode;
        this.name = name;
        this.avatar = avatar;
        this.content = content;
        this.msgType = msgType;
        this.time = time;
        this.topTime = topTime;
        this.unReadNum = unReadNum;
        this.atMsgIds = atMsgIds;
        this.tagCode = tagCode;
        this.groupType = groupType;
        this.isDelete = isDelete;
        this.sendStatus = sendStatus;
        this.conferencingId = conferencingId;
        this.conferencingState = conferencingState;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getEnvId() {
        return envId;
    }

    public void setEnvId(String envId) {
        this.envId = envId;
    }

    public String getOwnerId() {
        return ownerId;
    }

    public void setOwnerId(String ownerId) {
        this.ownerId = ownerId;
    }

    public String getChannelId() {
        return channelId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public int getChannelCode() {
        return channelCode;
    }

    public void setChannelCode(int channelCode) {
        this.channelCode = channelCode;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getMsgType() {
        return msgType;
    }

    public void setMsgType(int msgType) {
        this.msgType = msgType;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public long getTopTime() {
        return topTime;
    }

    public void setTopTime(long topTime) {
        this.topTime = topTime;
    }

    public int getUnReadNum() {
        return unReadNum;
    }

    public void setUnReadNum(int unReadNum) {
        this.unReadNum = unReadNum;
    }

    public String getAtMsgIds() {
        return atMsgIds;
    }

    public void setAtMsgIds(String atMsgIds) {
        this.atMsgIds = atMsgIds;
    }

    public String getTagCode() {
        return tagCode;
    }

    public void setTagCode(String tagCode) {
        this.tagCode = tagCode;
    }

    public int getGroupType() {
        return groupType;
    }

    public void setGroupType(int groupType) {
        this.groupType = groupType;
    }

    public int getIsDelete() {
        return isDelete;
    }

    public void setIsDelete(int isDelete) {
        this.isDelete = isDelete;
    }

    public int getSendStatus() {
        return sendStatus;
    }

    public void setSendStatus(int sendStatus) {
        this.sendStatus = sendStatus;
    }

    public String getConferencingId() {
        return conferencingId;
    }

    public void setConferencingId(String conferencingId) {
        this.conferencingId = conferencingId;
    }

    public int getConferencingState() {
        return conferencingState;
    }

    public void setConferencingState(int conferencingState) {
        this.conferencingState = conferencingState;
    }
}
