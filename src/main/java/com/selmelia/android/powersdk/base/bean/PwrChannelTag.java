/*
 * Holds one link between a channel and a tag code for one login owner. It is a plain serializable
 * bean with an empty constructor and a full constructor that sets all four fields, and its getters
 * and setters only read and write those fields.
 */
package com.selmelia.android.powersdk.base.bean;

import java.io.Serializable;

/**
 * 频道与标签的关联 (greenDAO表 PWR_CHANNEL_TAG)
 */
public class PwrChannelTag implements Serializable {
    /**
     * Boxed Long, so an entry can carry null as its key.
     */
    private Long id;
    /**
     * Login user the link belongs to, which keeps links of different users apart.
     */
    private String ownerId;
    private String channelId;
    private String tagCode;

    public PwrChannelTag() {
    }

    public PwrChannelTag(Long id, String ownerId, String channelId, String tagCode) {
        this.id = id;
        this.ownerId = ownerId;
        this.channelId = channelId;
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

    public String getChannelId() {
        return channelId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public String getTagCode() {
        return tagCode;
    }

    public void setTagCode(String tagCode) {
        this.tagCode = tagCode;
    }
}
