package com.selmelia.android.powersdk.im.constant;

/**
 * 即时通讯的广播
 */
public class PwrConstant {
    /** 会话列表有变化 */
    public static final String ACTION_SESSION_REFRESH = "com.selmelia.android.powersdk.im.SESSION_REFRESH";
    /** 收到聊天消息 */
    public static final String ACTION_NEW_WEIXIN_MESSAGE_CHAT = "com.selmelia.android.powersdk.im.NEW_MESSAGE_CHAT";
    /** 收到助手消息 */
    public static final String ACTION_NEW_MSG_ASSISTANT = "com.selmelia.android.powersdk.im.NEW_MSG_ASSISTANT";
    /** 聊天页面的事务(如群成员变化) */
    public static final String ACTION_CHAT_COMMON_TRANSACTION = "com.selmelia.android.powersdk.im.CHAT_COMMON_TRANSACTION";
    /** 聊天设置页面的事务 */
    public static final String ACTION_CHAT_SETTING_COMMON_TRANSACTION = "com.selmelia.android.powersdk.im.CHAT_SETTING_COMMON_TRANSACTION";
}
