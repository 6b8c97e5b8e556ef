/*
 * Keeps a preview for one URL: the title, remark text and image found for it, under a row id. It
 * has an empty constructor and a full one that sets all five fields, and the getters and setters
 * add no checks.
 */
package com.selmelia.android.powersdk.base.bean;

/**
 * 链接预览
 */
public class PwrLink {
    private Long id;
    /**
     * Address being previewed; the three link fields describe the page at this URL.
     */
    private String url;
    private String linkTitle;
    private String linkRemark;
    private String linkImg;

    public PwrLink() {
    }

    public PwrLink(Long id, String url, String linkTitle, String linkRemark, String linkImg) {
        this.id = id;
        this.url = url;
        this.linkTitle = linkTitle;
        this.linkRemark = linkRemark;
        this.linkImg = linkImg;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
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
}
