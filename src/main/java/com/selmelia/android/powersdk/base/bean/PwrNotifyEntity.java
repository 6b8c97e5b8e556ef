/*
 * Bundles the values a tapped notification hands on: a tag code, a receiver id and the sending
 * object's id, name and logo. It has no custom constructor and does not implement Serializable,
 * and every field starts null until its setter runs.
 */
package com.selmelia.android.powersdk.base.bean;

/**
 * 通知栏点击时带到推送页面的参数
 */
public class PwrNotifyEntity {
    private String tagCode;
    private String receiveId;
    private String sendObjId;
    private String sendObjName;
    private String sendObjLogo;

    public String getTagCode() {
        return tagCode;
    }

    public void setTagCode(String tagCode) {
        this.tagCode = tagCode;
    }

    public String getReceiveId() {
        return receiveId;
    }

    public void setReceiveId(String receiveId) {
        this.receiveId = receiveId;
    }

    public String getSendObjId() {
        return sendObjId;
    }

    public void setSendObjId(String sendObjId) {
        this.sendObjId = sendObjId;
    }

    public String getSendObjName() {
        return sendObjName;
    }

    public void setSendObjName(String sendObjName) {
        this.sendObjName = sendObjName;
    }

    public String getSendObjLogo() {
        return sendObjLogo;
    }

    public void setSendObjLogo(String sendObjLogo) {
        this.sendObjLogo = sendObjLogo;
    }
}
