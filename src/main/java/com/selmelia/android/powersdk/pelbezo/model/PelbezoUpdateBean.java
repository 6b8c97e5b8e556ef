/*
 * Serializable holder for the player settings copied from the login config. apk is the plugin
 * runner's upgrade download, wxbApk the app runner's install download, wxbMinVersion the minimum
 * version code, and wxbMode chooses the runner, "app" or otherwise plugin.
 */
package com.selmelia.android.powersdk.pelbezo.model;

import java.io.Serializable;

public class PelbezoUpdateBean implements Serializable {

    /**
     * 模块包地址
     */
    private String apk;

    /**
     * 无线宝包地址
     */
    private String wxbApk;

    /**
     * 最低版本
     */
    private long wxbMinVersion;

    /**
     * 运行模式
     */
    private String wxbMode;

    public String getApk() {
        return apk;
    }

    public void setApk(String apk) {
        this.apk = apk;
    }

    /**
     * Stays 0 when the configured minimum is blank; both runners then compare against 0.
     */
    public long getWxbMinVersion() {
        return wxbMinVersion;
    }

    public void setWxbMinVersion(long wxbMinVersion) {
        this.wxbMinVersion = wxbMinVersion;
    }

    public String getWxbMode() {
        return wxbMode;
    }

    public void setWxbMode(String wxbMode) {
        this.wxbMode = wxbMode;
    }


    public String getWxbApk() {
        return wxbApk;
    }

    public void setWxbApk(String wxbApk) {
        this.wxbApk = wxbApk;
    }

    @Override
    public String toString() {
        return "PelbezoUpdateBean{" +
                "apk='" + apk + '\'' +
                ", wxbApk='" + wxbApk + '\'' +
                ", wxbMinVersion=" + wxbMinVersion +
                ", wxbMode='" + wxbMode + '\'' +
                '}';
    }
}
