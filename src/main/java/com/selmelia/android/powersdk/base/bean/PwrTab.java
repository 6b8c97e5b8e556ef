/*
 * Serializable description of one bottom-menu tab: a numeric id, a code string, a sort position
 * and a PwrTabProperty object holding further settings.
 */
package com.selmelia.android.powersdk.base.bean;

import java.io.Serializable;

/**
 * 底部菜单tab
 */
public class PwrTab implements Serializable {

    private int tabId;
    private String code;//tab编码(服务端tabNo)
    private int displayOrder;
    /**
     * Nested object serialized with the tab, so when it is non-null PwrTabProperty must itself be
     * serializable for the tab to serialize.
     */
    private PwrTabProperty tabProperty;

    public int getTabId() {
        return tabId;
    }

    public void setTabId(int tabId) {
        this.tabId = tabId;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public int getDisplayOrder() {
        return displayOrder;
    }

    public void setDisplayOrder(int displayOrder) {
        this.displayOrder = displayOrder;
    }

    public PwrTabProperty getTabProperty() {
        return tabProperty;
    }

    public void setTabProperty(PwrTabProperty tabProperty) {
        this.tabProperty = tabProperty;
    }
}
