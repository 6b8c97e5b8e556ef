/*
 * Serializable record of a tag under a channel. It is scoped by ownerId, identified by tagCode and
 * sorted by displayOrder. Unlike PwrSecondTag it has no name field, so any display text must come
 * from elsewhere.
 */
package com.selmelia.android.powersdk.base.bean;

import java.io.Serializable;

/**
 * 频道下的标签 (greenDAO表 PWR_TAG)
 */
public class PwrTag implements Serializable {
    /**
     * Boxed Long, so it can stay null before the object has a row key.
     */
    private Long id;
    private String ownerId;
    private String tagCode;
    /**
     * Sort position; 0 when built with the no-arg constructor and never set.
     */
    private int displayOrder;

    public PwrTag() {
    }

    public PwrTag(Long id, String ownerId, String tagCode, int displayOrder) {
        this.id = id;
        this.ownerId = ownerId;
        this.tagCode = tagCode;
        this.displayOrder = displayOrder;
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

    public String getTagCode() {
        return tagCode;
    }

    public void setTagCode(String tagCode) {
        this.tagCode = tagCode;
    }

    public int getDisplayOrder() {
        return displayOrder;
    }

    public void setDisplayOrder(int displayOrder) {
        this.displayOrder = displayOrder;
    }
}
