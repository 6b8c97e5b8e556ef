/*
 * Serializable record of a second-level tag, scoped to an owner, with a code, a display name and a
 * sort position. The full constructor sets every field in one call. The no-arg constructor leaves
 * strings and id null and displayOrder at 0 until setters fill them.
 */
package com.selmelia.android.powersdk.base.bean;

import java.io.Serializable;

/**
 * 消息分组及二级标签 (greenDAO表 PWR_SECOND_TAG)
 */
public class PwrSecondTag implements Serializable {
    /**
     * Boxed Long, so it can stay null for an object that has no row key yet.
     */
    private Long id;
    private String ownerId;
    private String tagCode;
    private String tagName;
    /**
     * Sort key for the tags; it defaults to 0 when the object is built with the no-arg
     * constructor.
     */
    private int displayOrder;

    public PwrSecondTag() {
    }

    public PwrSecondTag(Long id, String ownerId, String tagCode, String tagName, int displayOrder) {
        this.id = id;
        this.ownerId = ownerId;
        this.tagCode = tagCode;
        this.tagName = tagName;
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

    public String getTagName() {
        return tagName;
    }

    public void setTagName(String tagName) {
        this.tagName = tagName;
    }

    public int getDisplayOrder() {
        return displayOrder;
    }

    public void setDisplayOrder(int displayOrder) {
        this.displayOrder = displayOrder;
    }
}
