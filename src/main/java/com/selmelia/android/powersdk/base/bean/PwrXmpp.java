/*
 * Serializable instant-messaging server endpoint with a domain, a socket URL and an int port. The
 * port stays 0 when it is never set.
 */
package com.selmelia.android.powersdk.base.bean;

import java.io.Serializable;

/**
 * 即时通讯服务器
 */
public class PwrXmpp implements Serializable {

    private String domain;
    private String socketUrl;
    private int port;

    public String getDomain() {
        return domain;
    }

    public void setDomain(String domain) {
        this.domain = domain;
    }

    public String getSocketUrl() {
        return socketUrl;
    }

    public void setSocketUrl(String socketUrl) {
        this.socketUrl = socketUrl;
    }

    public int getPort() {
        return port;
    }

    public void setPort(int port) {
        this.port = port;
    }
}
