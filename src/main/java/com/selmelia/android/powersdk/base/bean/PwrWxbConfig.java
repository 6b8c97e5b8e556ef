/*
 * Serializable settings for the classroom app: a URL, an install package address, a minimum
 * version and a mode that tells app from plugin.
 */
package com.selmelia.android.powersdk.base.bean;

import java.io.Serializable;

/**
 * 课堂应用配置
 */
public class PwrWxbConfig implements Serializable {

    private String appUrl;
    private String wxbApk;//安装包地址
    /**
     * A String, so comparing it against an installed version needs parsing by the caller.
     */
    private String wxbMinVersion;//最低版本号
    private String wxbMode;//app或插件

    public String getAppUrl() {
        return appUrl;
    }

    public void setAppUrl(String appUrl) {
        this.appUrl = appUrl;
    }

    public String getWxbApk() {
        return wxbApk;
    }

    public void setWxbApk(String wxbApk) {
        this.wxbApk = wxbApk;
    }

    public String getWxbMinVersion() {
        return wxbMinVersion;
    }

    public void setWxbMinVersion(String wxbMinVersion) {
        this.wxbMinVersion = wxbMinVersion;
    }

    public String getWxbMode() {
        return wxbMode;
    }

    public void setWxbMode(String wxbMode) {
        this.wxbMode = wxbMode;
    }
}
