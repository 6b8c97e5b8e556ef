/*
 * Serializable channel bean. It holds an owner id, a channel id, a numeric code, a display name
 * and a picture URL, plus a tag list that the full constructor does not take.
 */
package com.selmelia.android.powersdk.base.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 频道 (greenDAO表 PWR_CHANNEL)
 */
public class PwrChannel implements Serializable {
    /**
     * A Long rather than a long, so the key can be null on an object that was never stored.
     */
    private Long id;
    private String ownerId;
    private String channelId;
    /**
     * An int code kept apart from the string channelId; it defaults to zero when unset.
     */
    private int code;
    private String channelName;
    private String picUrl;
    private List<PwrTag> tagList;//不入库，只在解析配置时使用

    public PwrChannel() {
    }

    /**
     * The full constructor covers the six stored fields only, so tagList stays null until
     * setTagList is called.
     */
    public PwrChannel(Long id, String ownerId, String channelId, int code, String channelName, String picUrl) {
        this.id = id;
        this.ownerId = ownerId;
        this.channelId = channelId;
        this.code = code;
        this.channelName = channelName;
        this.picUrl = picUrl;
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

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getChannelName() {
        return channelName;
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    /**
     * Returns null unless setTagList was called, so callers should check before iterating. When
     * this object is serialised, a non-null list is written with it and its elements must be
     * serializable too.
     */
    public List<PwrTag> getTagList() {
        return tagList;
    }

    public void setTagList(List<PwrTag> tagList) {
        this.tagList = tagList;
    }
}
