/*
 * Event that names a bottom tab by its integer id and carries a fastjson JSONObject of parameters,
 * held by reference.
 */
package com.selmelia.android.powersdk.base.event;

import com.alibaba.fastjson.JSONObject;

/**
 * 切换到tabId对应的底部tab，param交给该tab
 */
public class PwrSwitchTabBarMsg {
    private final int tabId;
    private final JSONObject param;

    public PwrSwitchTabBarMsg(int tabId, JSONObject param) {
        this.tabId = tabId;
        this.param = param;
    }

    public int getTabId() {
        return tabId;
    }

    public JSONObject getParam() {
        return param;
    }
}
