/*
 * Serializable version record with a version string, a download URL and a content text. The
 * version is a String, so any ordering between two versions must be parsed by callers.
 */
package com.selmelia.android.powersdk.base.bean;

import java.io.Serializable;

/**
 * 版本信息
 */
public class PwrVerInfo implements Serializable {

    private String version;
    private String url;
    private String content;

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
