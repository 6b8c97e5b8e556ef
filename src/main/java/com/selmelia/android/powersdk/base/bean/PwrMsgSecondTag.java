/*
 * Links one message to one second-level tag code for one login owner, as a plain bean with an
 * empty constructor and a full one. It has the same four fields as PwrMsgTag, so the two kinds of
 * tag are told apart only by which class holds them.
 */
package com.selmelia.android.powersdk.base.bean;

/**
 * 消息的二级标签
 */
public class PwrMsgSecondTag {
    private Long id;
    private String ownerId;
    private String msgId;
    private String tagCode;

    public PwrMsgSecondTag() {
    }

    public PwrMsgSecondTag(Long id, String ownerId, String msgId, String tagCode) {
        this.id = id;
        this.ownerId = ownerId;
        this.msgId = msgId;
        this.tagCode = tagCode;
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

    public String getTagCode() {
        return tagCode;
    }

    public void setTagCode(String tagCode) {
        this.tagCode = tagCode;
    }
}
