/*
 * Holds shared int codes and string names for the chat screens: selection modes, request and
 * result codes for screen actions, and names for values passed between them. Several int codes
 * share a value, so a code only has meaning together with the place that reads it.
 */
package com.selmelia.android.powersdk.im.constant;

public class PwrRequestCodeInfo {
    /**
     * ONLY_WATCH and NONE_CHOICE are both 0, and the three choice modes run 0, 1, 2.
     */
    public static final int ONLY_WATCH = 0;// 仅能查看不能点击操作
    public static final int NONE_CHOICE = 0;// 无需选择
    public static final int SINGLE_CHOICE = 1;// 单选
    public static final int MULTIPLE_CHOICE = 2;// 多选

    /**
     * Values 1 to 3 overlap with SINGLE_CHOICE and MULTIPLE_CHOICE and, further down, with
     * MODIFY_SECOND_TAG, REFRESH_USER_ID and UPDATE_CHAT_CONTENT. A single switch over all of
     * these cannot tell them apart by value.
     */
    public static final int DELETE_MEMBER = 1;// 删除成员
    public static final int CHAT_MSG_SEND = 2;// 消息发送
    public static final int AT_MEMBER = 3;// @成员
    /**
     * Codes 17, 18, 23, 24, 33 to 41, 48 and 11113 each belong to only one constant in this class,
     * unlike the small codes 0 to 3 and 22.
     */
    public static final int REQUEST_DOODLE_IMAGE_BY_CAMERA = 33;// 拍照涂鸦图片
    // 选择文件
    public static final int SELECT_FILE = 11113;
    // 打开视频
    public static final int OPEN_VIDEO_PLAY = 35;

    public static final int CHANGE_GROUP_NAME = 37;// 修改群名称

    public static final int KICKED_BY_ADMIN = 38;

    public static final int MEMBER_KICKED = 39;// 群成员被踢出群的通知

    public static final int MEMBER_JOINED = 40;// 群成员成功加入群的通知

    public static final int CLEAR_MSG = 41;//// 从通讯传过来的清空消息的处理

    public static final int MODIFY_SECOND_TAG = 1;//// 进入会话 从会话进入浏览历史消息界面 删除数据恢复UnreadNumUtil

    /**
     * Shares 22 with REQUEST_ADD_MANAGE. The other member requests follow with 23 and 24.
     */
    public static final int REFRESH_LINK_STATUS = 22;// 返回刷新链接状态

    public static final int REQUEST_ADD_MANAGE = 22;
    public static final int REQUEST_DELETE_MEMBER = 23;
    public static final int REQUEST_AT_CHOOSE = 24;

    public static final int REQUEST_JUMP_TO_IMAGE = 34;// 再发送图片或者观看阅读的时候跳转到聊天详情界面
    public static final int REQUEST_DOODLE_IMAGE = 36;// 打开涂鸦界面
    public static final int REFRESH_MSG_LIST = 48;// 刷新消息数据
    /** 从相册 */
    public static final int LOAD_IMAGE_FROM_ALBUM = 17;
    /** 从相机 */
    public static final int LOAD_IMAGE_FROM_CAMERA = 18;
    public static final int REFRESH_USER_ID = 1;// 更新会话成员信息
    public static final int UPDATE_CHAT_CONTENT = 3;// 先群名称之后更新消息中的内容

    /**
     * These are compile-time constants, so their values are copied into each class that uses them
     * when that class is compiled. A changed value reaches a user only after that user is
     * recompiled.
     */
    public static final String SUCCESS = "success";

    /**
     * The values are case-sensitive text, so "chatId" and "chatid" would be different names.
     */
    public static final String BUSINESS_TYPE = "businessType";
    public static final String TITLE = "title";
    public static final String MAX_COUNT = "maxCount";
    public static final String SPECIAL_TEXT = "specialText";
    public static final String NEED_ORDER = "needOrder";// 是否按顺序选择数据
    public static final String TAG_CODE = "tagCode";
    public static final String IS_CANCEL = "isCancel";
    public static final String COMMAND_CODE = "commandCode";

    public static final String MEMBER_ID = "memberId";
    public static final String CHAT_ID = "chatId";
    public static final String CHAT_TYPE = "chatType";
    public static final String FROM_USER_ID = "fromUserId";
    public static final String GROUP_KICK_OUT = "groupKickOut";
    public static final String CHAT_NAME = "chatName";
    public static final String CHAT_AVATAR = "chatAvatar";
    public static final String TO_ID = "toId";
    public static final String MSG_ID = "msgId";
    public static final String CONTENT_MSG = "contentMsg";
    public static final String LINK_STATUS = "linkStatus";
    public static final String UNREAD_NUM = "unreadNum";
    public static final String IS_AT_ME = "isAtMe";
    public static final String IS_AT_ALL = "isAtAll";
    public static final String IS_FROM_LIST = "isFromList";
    public static final String GO_BACK = "goBack";
    public static final String IS_VIDEO_THUMBNAIL = "isVideoThumbnail";
    public static final String CONFERENCING_ID = "conferencingId";
    public static final String MSG_DETAIL = "msgDetail";

    /**
     * The LINK_ names cover the parts of a shared link: its image, URL, title and subtitle.
     */
    public static final String LINK_IMG = "linkImg";/* 该分享的图片 */
    public static final String LINK_URL = "linkUrl";/* 该分享的链接 */
    public static final String LINK_TITLE = "linkTitle";/* 该分享的主标题 */
    public static final String LINK_REMARK = "linkRemark";/* 该分享的副标题 */

    public static final String EXT_JSON = "extJson";/* 扩展内容 */
    public static final String SESSION_ID = "sessionId";
    public static final String SESSION_TYPE = "sessionType";
    public static final String DATA = "data";
    public static final String SELECTED_MEMBER_IDS = "selectedMemberIds";
    public static final String SELECTED_MEMBER_NAMES = "selectedMemberNames";
    public static final String IS_LINK_MSG = "isLinkMsg";
    public static final String IS_ROLL_TO_BOTTOM = "isRollToBottom";
    public static final String IS_ALL_CHAT_CATEGORY = "isAllChatCategory";
    public static final String IS_ORI_IMAGE = "isOriImage";
    public static final String IS_SELF = "isSelf";
    public static final String CONTENT = "content";
}
