package com.selmelia.android.powersdk.base.event;

/**
 * 群列表有变化
 */
public class PwrRefreshRoomListMsg {
}
