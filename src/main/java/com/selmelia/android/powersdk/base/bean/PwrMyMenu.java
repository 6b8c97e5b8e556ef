/*
 * Serializable value object for one custom menu entry: app id, display name, logo, the two target
 * addresses and the visit type, all kept as strings.
 */
package com.selmelia.android.powersdk.base.bean;

import java.io.Serializable;

/**
 * 描述:  集团自定义菜单
 */
public class PwrMyMenu implements Serializable {
    private static final long serialVersionUID = 314456776939565443L;
    private String            appId;                                  // 应用id
    private String            name;                                   // 应用名称
    private String            redirectUrl;                            // web跳转地址
    private String            logo;                                   // 菜单logo
    private String            webviewUrl;                             // 打开内置webview的地址
    private String            visitType;                              // 访问类型

    /**
     * Leaves appId and redirectUrl null; use the six-argument form or setters when they are
     * needed.
     */
    public PwrMyMenu(String name, String logo, String webviewUrl, String visitType) {
        this.name       = name;
        this.logo       = logo;
        this.webviewUrl = webviewUrl;
        this.visitType  = visitType;
    }

    /**
     * Sets all six fields, with appId first and redirectUrl third, unlike the four-argument order;
     * swapped string arguments compile without error.
     */
    public PwrMyMenu(String appId, String name, String redirectUrl, String logo, String webviewUrl, String visitType) {
        this.appId = appId;
        this.name = name;
        this.redirectUrl = redirectUrl;
        this.logo = logo;
        this.webviewUrl = webviewUrl;
        this.visitType = visitType;
    }

    /**
     * Every field stays null until setters fill it.
     */
    public PwrMyMenu() {

    }

    public String getAppId() {
        return this.appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getRedirectUrl() {
        return this.redirectUrl;
    }

    public void setRedirectUrl(String redirectUrl) {
        this.redirectUrl = redirectUrl;
    }

    public String getLogo() {
        return this.logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getWebviewUrl() {
        return webviewUrl;
    }

    public void setWebviewUrl(String webviewUrl) {
        this.webviewUrl = webviewUrl;
    }

    public String getVisitType() {
        return visitType;
    }

    public void setVisitType(String visitType) {
        this.visitType = visitType;
    }
}
