/*
 * Event carrying a web URL to open after login and whether that page hides its navigation bar;
 * both are fixed at construction.
 */
package com.selmelia.android.powersdk.base.event;

/**
 * 网页请求登录，登录后打开webUrl
 */
public class PwrRequestLoginMsg {
    private final String webUrl;
    private final boolean hideNavigationBar;

    public PwrRequestLoginMsg(String webUrl, boolean hideNavigationBar) {
        this.webUrl = webUrl;
        this.hideNavigationBar = hideNavigationBar;
    }

    public String getWebUrl() {
        return webUrl;
    }

    public boolean isHideNavigationBar() {
        return hideNavigationBar;
    }
}
