/*
 * Holds a name and a URL as a serializable pair; no constructor sets them, so both start null
 * until the setters run.
 */
package com.selmelia.android.powersdk.base.bean;

import java.io.Serializable;

/**
 * 分发信息
 */
public class PwrDistInfo implements Serializable {

    private String name;
    private String url;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
