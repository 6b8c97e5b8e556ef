/*
 * Stores one group room seen by one login owner in one environment, with its name, extra data and
 * a time value. It is a plain bean with an empty constructor and a full one that sets all seven
 * fields in declaration order.
 */
package com.selmelia.android.powersdk.base.bean;

/**
 * 群聊(房间)
 */
public class PwrRoomInfo {
    private Long id;
    /**
     * Environment id, which keeps rooms of different environments apart.
     */
    private String envId;
    private String ownerId;
    private String roomId;
    private String roomName;
    /**
     * Extra room data as raw text; this class never parses it.
     */
    private String ext;
    /**
     * Primitive long, so an unset time reads 0 rather than null.
     */
    private long time;

    public PwrRoomInfo() {
    }

    public PwrRoomInfo(Long id, String envId, String ownerId, String roomId, String roomName, String ext, long time) {
        this.id = id;
        this.envId = envId;
        this.ownerId = ownerId;
        this.roomId = roomId;
        this.roomName = roomName;
        this.ext = ext;
        this.time = time;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getEnvId() {
        return envId;
    }

    public void setEnvId(String envId) {
        this.envId = envId;
    }

    public String getOwnerId() {
        return ownerId;
    }

    public void setOwnerId(String ownerId) {
        this.ownerId = ownerId;
    }

    public String getRoomId() {
        return roomId;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public String getRoomName() {
        return roomName;
    }

    public void setRoomName(String roomName) {
        this.roomName = roomName;
    }

    public String getExt() {
        return ext;
    }

    public void setExt(String ext) {
        this.ext = ext;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }
}
