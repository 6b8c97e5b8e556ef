/*
 * Holds the settings for one XMPP connection: the account's user name and password, the service
 * domain, the host and port to reach, and the resource. It is a plain bean with one getter and
 * setter per field and no checks, so port stays 0 and the strings stay null until they are set.
 */
package com.selmelia.android.powersdk.im.bean;

/**
 * XMPP连接参数
 */
public class PwrXmppParam {
    private String userName;
    private String password;
    private String domain;
    private String host;
    private int port;
    private String resource;

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getDomain() {
        return domain;
    }

    public void setDomain(String domain) {
        this.domain = domain;
    }

    public String getHost() {
        return host;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public int getPort() {
        return port;
    }

    public void setPort(int port) {
        this.port = port;
    }

    public String getResource() {
        return resource;
    }

    public void setResource(String resource) {
        this.resource = resource;
    }
}
