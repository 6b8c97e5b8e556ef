/*
 * Records one do-not-disturb conversation for one login owner. It is a plain bean with an empty
 * constructor and one that sets all four fields.
 */
package com.selmelia.android.powersdk.base.bean;

/**
 * 免打扰的会话
 */
public class PwrForbidden {
    /**
     * Boxed Long, so an entry can carry null as its key.
     */
    private Long id;
    private String ownerId;
    private String sessionId;
    /**
     * Int code kept next to sessionId; this class defines no values for it.
     */
    private int sessionType;

    public PwrForbidden() {
    }

    public PwrForbidden(Long id, String ownerId, String sessionId, int sessionType) {
        this.id = id;
        this.ownerId = ownerId;
        this.sessionId = sessionId;
        this.sessionType = sessionType;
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
}
