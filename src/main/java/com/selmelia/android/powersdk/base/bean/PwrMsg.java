/*
 * Represents one chat message as stored for a login owner, with its text and type, sender and
 * time, read and send state, optional special text, a link preview and a conference id and state.
 * It is a plain bean: the empty constructor leaves every field null or 0, and the full constructor
 * takes all twenty-three fields in declaration order. Unlike several beans in this package, it
 * does not implement Serializable.
 */
package com.selmelia.android.powersdk.base.bean;

/**
 * 一条消息
 */
public class PwrMsg {
    /**
     * Local row key, kept apart from msgId.
     */
    private Long id;
    /**
     * Login user this copy of the message belongs to, which keeps different users' messages apart.
     */
    private String ownerId;
    private String msgId;
    /**
     * Conversation the message belongs to; chatType gives its kind as an int code.
     */
    private String chatId;
    private int chatType;
    private String sendId;
    private String sendName;
    /**
     * Primitive long, so a message with no send time set reads 0, not null.
     */
    private long sendTime;
    private String msgText;
    private int msgType;
    /**
     * Extra data as raw JSON text; this class neither parses nor checks it.
     */
    private String extJson;
    /**
     * Read and send states are int codes that read 0 on a fresh object.
     */
    private int readStatus;
    private int sendStatus;
    /**
     * Int flag for an outgoing message; its accessors are getIsOut and setIsOut, not isOut.
     */
    private int isOut;
    /**
     * Text and type for a special part of the message, stored next to msgText rather than inside
     * it.
     */
    private String specialText;
    private int specialType;
    private int strongRemind;
    /**
     * Mirrors the three preview fields of PwrLink on the message itself, and linkStatus holds an
     * int state for that preview.
     */
    private String linkTitle;
    private String linkRemark;
    private String linkImg;
    private int linkStatus;
    /**
     * Conference attached to the message, with conferencingState as its int state; the two are
     * null and 0 unless set.
     */
    private String conferencingId;
    private int conferencingState;

    public PwrMsg() {
    }

    /**
     * Takes all twenty-three fields in declaration order. Swapping two neighbours of the same
     * type, such as linkTitle and linkRemark, still compiles but stores each value in the other
     * field.
     */
    public PwrMsg(Long id, String ownerId, String msgId, String chatId, int chatType, String sendId, String sendName, long sendTime, String msgText, int msgType, String extJson, int readStatus, int sendStatus, int isOut, String specialText, int specialType, int strongRemind, String linkTitle, String linkRemark, String linkImg, int linkStatus, String conferencingId, int conferencingState) {
        this.id = id;
        this.ownerId = ownerId;
        this.msgId = msgId;
        this.chatId = chatId;
        this.chatType = chatType;
        this.sendId = sendId;
        this.sendName = sendName;
        this.sendTime = sendTime;
        this.msgText = msgText;
        this.msgType = msgType;
        this.extJson = extJson;
        this.readStatus = readStatus;
        this.sendStatus = sendStatus;
        this.isOut = isOut;
        this.specialText = specialText;
        this.specialType = specialType;
        this.strongRemind = strongRemind;
        this.linkTitle = linkTitle;
        this.linkRemark = linkRemark;
        this.linkImg = linkImg;
        this.linkStatus = linkStatus;
        this.conferencingId = conferencingId;
        this.conferencingState = conferencingState;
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

    public String getMsgId() {
        return msgId;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public String getChatId() {
        return chatId;
    }

    public void setChatId(String chatId) {
        this.chatId = chatId;
    }

    public int getChatType() {
        return chatType;
    }

    public void setChatType(int chatType) {
        this.chatType = chatType;
    }

    public String getSendId() {
        return sendId;
    }

    public void setSendId(String sendId) {
        this.sendId = sendId;
    }

    public String getSendName() {
        return sendName;
    }

    public void setSendName(String sendName) {
        this.sendName = sendName;
    }

    public long getSendTime() {
        return sendTime;
    }

    public void setSendTime(long sendTime) {
        this.sendTime = sendTime;
    }

    public String getMsgText() {
        return msgText;
    }

    public void setMsgText(String msgText) {
        this.msgText = msgText;
    }

    public int getMsgType() {
        return msgType;
    }

    public void setMsgType(int msgType) {
        this.msgType = msgType;
    }

    public String getExtJson() {
        return extJson;
    }

    public void setExtJson(String extJson) {
        this.extJson = extJson;
    }

    public int getReadStatus() {
        return readStatus;
    }

    public void setReadStatus(int readStatus) {
        this.readStatus = readStatus;
    }

    public int getSendStatus() {
        return sendStatus;
    }

    public void setSendStatus(int sendStatus) {
        this.sendStatus = sendStatus;
    }

    public int getIsOut() {
        return isOut;
    }

    public void setIsOut(int isOut) {
        this.isOut = isOut;
    }

    public String getSpecialText() {
        return specialText;
    }

    public void setSpecialText(String specialText) {
        this.specialText = specialText;
    }

    public int getSpecialType() {
        return specialType;
    }

    public void setSpecialType(int specialType) {
        this.specialType = specialType;
    }

    public int getStrongRemind() {
        return strongRemind;
    }

    public void setStrongRemind(int strongRemind) {
        this.strongRemind = strongRemind;
    }

    public String getLinkTitle() {
        return linkTitle;
    }

    public void setLinkTitle(String linkTitle) {
        this.linkTitle = linkTitle;
    }

    public String getLinkRemark() {
        return linkRemark;
    }

    public void setLinkRemark(String linkRemark) {
        this.linkRemark = linkRemark;
    }

    public String getLinkImg() {
        return linkImg;
    }

    public void setLinkImg(String linkImg) {
        this.linkImg = linkImg;
    }

    public int getLinkStatus() {
        return linkStatus;
    }

    public void setLinkStatus(int linkStatus) {
        this.linkStatus = linkStatus;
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
