/*
 * Plain bean for one cached user profile. PwrAccountInfoManager uses it both as the local table
 * row and as the parse target for the server's user list.
 */
package com.selmelia.android.powersdk.base.bean;

/**
 * 用户资料的本地缓存，checkTime为上次从服务端获取的时间
 */
public class PwrAccountInfo {
    /**
     * Local primary key. Null means a new row; the manager copies an existing row's id here before
     * insertOrReplace.
     */
    private Long id;
    private String userId;
    private String name;
    private String pinyin;
    private String imgPath;
    /**
     * Milliseconds since the epoch of the last server fetch. It stays zero when never set, and
     * needRequestUser treats zero as expired.
     */
    private long checkTime;

    public PwrAccountInfo() {
    }

    public PwrAccountInfo(Long id, String userId, String name, String pinyin, String imgPath, long checkTime) {
        this.id = id;
        this.userId = userId;
        this.name = name;
        this.pinyin = pinyin;
        this.imgPath = imgPath;
        this.checkTime = checkTime;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPinyin() {
        return pinyin;
    }

    public void setPinyin(String pinyin) {
        this.pinyin = pinyin;
    }

    public String getImgPath() {
        return imgPath;
    }

    public void setImgPath(String imgPath) {
        this.imgPath = imgPath;
    }

    public long getCheckTime() {
        return checkTime;
    }

    public void setCheckTime(long checkTime) {
        this.checkTime = checkTime;
    }
}
