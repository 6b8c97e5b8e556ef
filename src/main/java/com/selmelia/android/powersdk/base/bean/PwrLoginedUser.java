/*
 * Holds the signed-in user's identity and credentials in one serializable object: the id, name and
 * avatar, two cookie strings, an access token and a login flag. Fields start null or false and
 * change only through the setters.
 */
package com.selmelia.android.powersdk.base.bean;

import java.io.Serializable;

/**
 * 登录用户
 */
public class PwrLoginedUser implements Serializable {

    private String userId;
    private String realName;
    private String headIcon;
    private String mobileCookie;//接口凭证
    private String refreshCookie;//刷新凭证用
    /**
     * Because of the underscore in the name, its accessors are getAccess_token and
     * setAccess_token, and tools that map by accessor names see a property called access_token.
     */
    private String access_token;
    /**
     * False on a fresh object; nothing here ties it to whether the cookies or token are set.
     */
    private boolean login;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getRealName() {
        return realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public String getHeadIcon() {
        return headIcon;
    }

    public void setHeadIcon(String headIcon) {
        this.headIcon = headIcon;
    }

    public String getMobileCookie() {
        return mobileCookie;
    }

    public void setMobileCookie(String mobileCookie) {
        this.mobileCookie = mobileCookie;
    }

    public String getRefreshCookie() {
        return refreshCookie;
    }

    public void setRefreshCookie(String refreshCookie) {
        this.refreshCookie = refreshCookie;
    }

    public String getAccess_token() {
        return access_token;
    }

    public void setAccess_token(String access_token) {
        this.access_token = access_token;
    }

    public boolean isLogin() {
        return login;
    }

    public void setLogin(boolean login) {
        this.login = login;
    }
}
