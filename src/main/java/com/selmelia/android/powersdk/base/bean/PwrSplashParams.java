/*
 * Plain holder for launch-screen and branding values: app name, protocol text, slogan, layout
 * mode, start year, company name, message-module flag, timeout suffix, share app id and filing
 * text. The constructor fills all ten fields at once, and setters allow later changes.
 */
package com.selmelia.android.powersdk.base.bean;

/**
 * Not Serializable, unlike the bean classes beside it, so it cannot go into an Intent or Bundle as
 * a Serializable extra.
 */
public class PwrSplashParams {
    /**
     * 应用名称
     */
    private String appName;
    /**
     * 登录页面 勾选协议的后面的文字
     */
    private String protocolText;
    /**
     * 应用的标语
     */
    private String  slogan;
    /**
     * 所使用的布局的模式
     */
    private int     layoutMode;
    /**
     * The start year is stored as text, so no format or range is checked.
     */
    private String  appStartYear;
    private String  companyName;
    /**
     * 是否包括消息模块
     */
    private boolean includeMsgModule;
    private String  connectTimeoutSuffix;
    /**
     * 当前应用中的分享微信的appId
     */
    private String  wxShareAppId;
    /**
     * 备案信息
     */
    private String  beiAn;

    /**
     * All ten values are positional and nine are Strings, so the compiler cannot catch two strings
     * in the wrong order; swapping companyName and appStartYear, for example, builds without
     * error.
     */
    public PwrSplashParams ( String appName, String protocolText, String slogan, int layoutMode, String appStartYear,
                             String companyName, boolean includeMsgModule, String connectTimeoutSuffix,
                             String wxShareAppId, String beiAn ) {
        this.appName              = appName;
        this.protocolText         = protocolText;
        this.slogan               = slogan;
        this.layoutMode           = layoutMode;
        this.appStartYear         = appStartYear;
        this.companyName          = companyName;
        this.includeMsgModule     = includeMsgModule;
        this.connectTimeoutSuffix = connectTimeoutSuffix;
        this.wxShareAppId         = wxShareAppId;
        this.beiAn                = beiAn;
    }

    public String getAppName () {
        return appName;
    }

    public void setAppName ( String appName ) {
        this.appName = appName;
    }

    public String getProtocolText () {
        return protocolText;
    }

    public void setProtocolText ( String protocolText ) {
        this.protocolText = protocolText;
    }

    public String getSlogan () {
        return slogan;
    }

    public void setSlogan ( String slogan ) {
        this.slogan = slogan;
    }

    public int getLayoutMode () {
        return layoutMode;
    }

    public void setLayoutMode ( int layoutMode ) {
        this.layoutMode = layoutMode;
    }

    public String getAppStartYear () {
        return appStartYear;
    }

    public void setAppStartYear ( String appStartYear ) {
        this.appStartYear = appStartYear;
    }

    public String getCompanyName () {
        return companyName;
    }

    public void setCompanyName ( String companyName ) {
        this.companyName = companyName;
    }

    /**
     * Uses the is prefix, which JavaBean-style tools map to the property includeMsgModule.
     */
    public boolean isIncludeMsgModule () {
        return includeMsgModule;
    }

    public void setIncludeMsgModule ( boolean includeMsgModule ) {
        this.includeMsgModule = includeMsgModule;
    }

    public String getConnectTimeoutSuffix () {
        return connectTimeoutSuffix;
    }

    public void setConnectTimeoutSuffix ( String connectTimeoutSuffix ) {
        this.connectTimeoutSuffix = connectTimeoutSuffix;
    }

    public String getWxShareAppId () {
        return wxShareAppId;
    }

    public void setWxShareAppId ( String wxShareAppId ) {
        this.wxShareAppId = wxShareAppId;
    }

    public String getBeiAn () {
        return beiAn;
    }

    public void setBeiAn ( String beiAn ) {
        this.beiAn = beiAn;
    }
}
