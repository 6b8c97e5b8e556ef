/*
 * Holds one JSON string; the default constructor leaves json null until setJson is called.
 */
package com.selmelia.android.powersdk.base.bean;

/**
 * EventBus消息：json为携带的数据(JSON字符串)，无数据时仅作刷新通知
 */
public class PwrEventMessage {
    private String json;

    public String getJson() {
        return json;
    }

    public void setJson(String json) {
        this.json = json;
    }
}
