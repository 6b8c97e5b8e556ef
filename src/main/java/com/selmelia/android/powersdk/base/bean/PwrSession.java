/*
 * Carries one conversation-list row as a mutable bean: identity and owner, display name and
 * avatar, and the latest content, message type and time. It also holds pin time, unread counters,
 * mention ids, channel and tag linkage, deletion and send flags, conference details and a mute
 * flag. Nothing in it computes or validates. Every value comes in through the 22-argument
 * constructor or the setters and goes out unchanged through the getters. The no-arg constructor
 * leaves numbers at 0, strings and id null and noAlert false.
 */
package com.selmelia.android.powersdk.base.bean;

/**
 * 会话列表的一行：单聊、群聊或应用通知
 */
public class PwrSession {
    /**
     * Boxed so it can be null for a row that has no key yet.
     */
    private Long id;
    private String ownerId;
    /**
     * Conversation key; it is only meaningful together with sessionType, the same owner, session
     * id and type triple that PwrForbiddenDb.existData matches in its own table.
     */
    private String sessionId;
    private int sessionType;
    private String name;
    private String avatar;
    private String content;
    private int msgType;
    /**
     * time and topTime are plain long values; this class fixes no unit or range for them.
     */
    private long time;
    private long topTime;
    /**
     * unReadNum holds a count and unReadStatus is a separate int; this class does not keep them in
     * step.
     */
    private int unReadNum;
    private int unReadStatus;
    /**
     * A single String; any list of message ids it carries is encoded and split by callers, not by
     * this bean.
     */
    private String atMsgIds;
    /**
     * channelId is a string key and channelCode an int; PwrChannelDb offers a lookup by each,
     * getChannelById and getChannelByCode.
     */
    private String channelId;
    private int channelCode;
    private String tagCode;
    private int groupType;
    /**
     * An int rather than a boolean, so callers compare it against numeric values.
     */
    private int isDelete;
    private int sendStatus;
    private String conferencingId;
    private int conferencingState;
    /**
     * The only boolean field, so its getter is named isNoAlert rather than getNoAlert.
     */
    private boolean noAlert;

    public PwrSession() {
    }

    /**
     * Arguments follow the field declaration order exactly. Swapping two of the same type, such as
     * time and topTime or two of the int flags, compiles but stores wrong values silently.
     */
    public PwrSession(Long id, String ownerId, String sessionId, int sessionType, String name, String avatar, String content, int msgType, long time, long topTime, int unReadNum, int unReadStatus, String atMsgIds, String channelId, int channelCode, String tagCode, int groupType, int isDelete, int sendStatus, String conferencingId, int conferencingState, boolean noAlert) {
        this.id = id;
        this.ownerId = ownerId;
        this.sessionId = sessionId;
        this.sessionType = sessionType;
        this.name = name;
        this.avatar = avatar;
        this.content = content;
        this.msgType = msgType;
        this.time = time;
        this.topTime = topTime;
        this.unReadNum = unReadNum;
        this.unReadStatus = unReadStatus;
        this.atMsgIds = atMsgIds;
        this.channelId = channelId;
        this.channelCode = channelCode;
        this.tagCode = tagCode;
        this.groupType = groupType;
        this.isDelete = isDelete;
        this.sendStatus = sendStatus;
        this.conferencingId = conferencingId;
        this.conferencingState = conferencingState;
        this.noAlert = noAlert;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getOwnerId() {
        return ownerId;
    }

    public void setOwnerId(String ownerId) {
        this.ownerId = ownerId;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public int getSessionType() {
        return sessionType;
    }

    public void setSessionType(int sessionType) {
        this.sessionType = sessionType;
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

    public int getUnReadStatus() {
        return unReadStatus;
    }

    public void setUnReadStatus(int unReadStatus) {
        this.unReadStatus = unReadStatus;
    }

    public String getAtMsgIds() {
        return atMsgIds;
    }

    public void setAtMsgIds(String atMsgIds) {
        this.atMsgIds = atMsgIds;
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

    public boolean isNoAlert() {
        return noAlert;
    }

    public void setNoAlert(boolean noAlert) {
        this.noAlert = noAlert;
    }
}
