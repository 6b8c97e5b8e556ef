package com.selmelia.android.powersdk.base.event;

/**
 * 本地数据(群成员、会话)已更新，页面重新读取
 */
public class PwrRefreshDataMsg {
}
