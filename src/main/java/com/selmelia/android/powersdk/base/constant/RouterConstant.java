/*
 * Defines the ARouter paths that components use to reach each other's pages and services without
 * compile-time references. ARouter takes the first path segment as the group, for example page,
 * login, im or contact, and loads all routes of a group together on first use. Each path here must
 * exactly match the path in the target's route annotation, including case.
 */
package com.selmelia.android.powersdk.base.constant;

/**
 * Changing a value breaks navigation to that target until its route annotation uses the same
 * string; ARouter then finds no route for the path.
 */
public class RouterConstant {

    /**
     * 路由主页面
     */
    public static final String ROUTE_BASE_MAIN = "/page/main";

    /**
     * 登录路由
     */
    public static final String ROUTE_LOGIN_MAIN = "/login/login";

    /**
     * 忘记密码
     */
    public static final String ROUTE_FORGET_PASS = "/login/forgetpass";

    /**
     * 验证码登录
     */
    public static final String ROUTE_LOGIN_VCODE = "/login/vcode";

    /**
     * 第三方登录
     */
    public static final String ROUTE_THIRD_LOGIN = "/login/third";

    /**
     * 切换账号
     */
    public static final String ROUTE_LOGIN_REPLACE = "/login/replace";

    /**
     * 应用市场
     */
    public static final String ROUTE_MANAGE_APP = "/page/manageApp";

    /**
     * 个人信息
     */
    public static final String ROUTE_USER_INFO = "/pwr/page/userinfo";

    /**
     * 拍一拍
     */
    public static final String ROUTE_PAI_YI_PAI = "/paiYiPai/capture";

    /**
     * 配置管理路由
     */
    public static final String ROUTE_LOGIN_CONFIG = "/page/loginConfig";

    /**
     * pc扫码登录
     */
    public static final String ROUTE_PC_LOGIN = "/page/pcLogin";

    /**
     * 容器页面
     */
    public static final String ROUTE_WEB = "/page/web";

    /**
     * Belongs to the page group. A path needs a leading slash and at least two segments, or
     * ARouter cannot extract a group from it.
     */
    public static final String ROUTE_SPLASH = "/page/splash";

    /**
     * 电话
     */
    public static final String ROUTE_CONTACT_INITIAL_FRAGMENT = "/contact/initialFragment";

    /**
     * 消息
     */
    public static final String ROUTE_IM_INITIAL_FRAGMENT = "/im/initialFragment";

    /**
     * 初始化smack
     */
    public static final String ROUTE_SMACK_INITIAL = "/im/smack/initial";

    /**
     * 设置主界面
     */
    public static final String ROUTE_SETTINGS = "/page/settings";

    /**
     * Settings routes nest under /page/settings, but the extra segments are only part of the name;
     * the group is still page.
     */
    public static final String ROUTE_SETTINGS_ABOUT = "/page/settings/about";

    /**
     * 帐号安全中密码管理
     */
    public static final String ROUTE_SETTINGS_PWD = "/page/settings/account/pwd";

    /**
     * 修改密码
     */
    public static final String ROUTE_SETTINGS_MODIFY_PWD = "/page/settings/modify/pwd";

    /**
     * 帐号安全中邮件管理
     */
    public static final String ROUTE_SETTINGS_EMAIL = "/page/settings/account/email";

    /**
     * 帐号安全中设备管理
     */
    public static final String ROUTE_SETTINGS_AUTH = "/page/settings/auth";

    /**
     * 帐号安全中手机号管理
     */
    public static final String ROUTE_SETTINGS_PHONE = "/page/settings/account/phone";

    /**
     * 帐号安全注销请求页面
     */
    public static final String ROUTE_SETTINGS_UNSUBSCRIBE = "/page/settings/account/unsubscribe";

    /**
     * 帐号安全中校验密码
     */
    public static final String ROUTE_SETTINGS_CHECK_PWD = "/page/settings/account/checkPwd";

    /**
     * 帐号安全页面
     */
    public static final String ROUTE_SETTINGS_ACCOUNT = "/page/settings/account";

    /**
     * The group is the first segment only, so /page/settings/common loads together with /page/main
     * and every other page route.
     */
    public static final String ROUTE_SETTINGS_COMMON = "/page/settings/common";

    /**
     * 通知设置页面
     */
    public static final String ROUTE_SETTINGS_NOTICE = "/page/settings/notice";

    /**
     * 搜索页面
     */
    public static final String ROUTE_SEARCH = "/page/search";

    /**
     * 分享
     */
    public static final String ROUTE_SHARE = "/share/share";

    /**
     * 请求权限
     */
    public static final String ROUTE_REQUEST_CONTACT = "/contact/requestContact";

    /**
     * 获取通讯录部门班级
     */
    public static final String ROUTE_GET_DEPT_CLAZZ = "/contact/getDeptClazz";

    /**
     * 联系人
     */
    public static final String ROUTER_CONTACT_HOME = "/contact/home";

    /**
     * 向下查看
     */
    public static final String ROUTER_CONTACT_BELOW = "/contact/below";

    /**
     * 部门详情
     */
    public static final String ROUTE_CHOOSE_DETAIL = "/contact/choose/detail";

    /**
     * 班级
     */
    public static final String ROUTER_CLAZZ = "/contact/clazz";

    /**
     * 群组
     */
    public static final String ROUTER_LAUNCH_GROUP = "/contact/launch/group";

    /**
     * 搜索
     */
    public static final String ROUTER_CONTACT_SEARCH = "/contact/search";

    /**
     * 打开应用
     */
    public static final String ROUTE_START_PELBEZO = "/pelbezo/start";

    /**
     * 初始化xmpp
     */
    public static final String ROUTE_INIT_XMPP = "/im/initXmpp";

    /**
     * 断开xmpp
     */
    public static final String ROUTE_XMPP_LOGOUT = "/im/xmpp/logout";

    /**
     * Belongs to the im group, like the chat, room and xmpp routes. ROUTE_SMACK_INITIAL and
     * ROUTE_CHAT_JUMP have more segments but stay in that group.
     */
    public static final String ROUTE_IM_TEST = "/im/test";

    /**
     * 创建群
     */
    public static final String ROUTE_CREATE_ROOM = "/im/createRoom";

    /**
     * 选择群成员
     */
    public static final String ROUTE_CHOOSE_MEMBER = "/im/chooseMember";

    /**
     * 聊天 跳转
     */
    public static final String ROUTE_CHAT_JUMP = "/im/chat/jump";
    /**
     * Belongs to the push group, which it shares with ROUTE_DEAL_PUSH, ROUTE_REGISTER_PUSH and
     * ROUTE_UNBIND_PUSH.
     */
    public static final String ROUTE_UNREGISTER_PUSH = "/push/unregister";

    /**
     * im助手界面
     */
    public static final String ROUTE_IM_ASSISTANT = "/im/assistant";

    /**
     * 通知提醒设置
     */
    public static final String ROUTE_NOTIFICATION_SET = "/im/notificationSet";

    /**
     * 通知权限检查
     */
    public static final String ROUTE_CHECK_NOTIFICATION_ENABLE = "/im/checkNotificationEnable";

    /**
     * 打开群成员界面
     */
    public static final String ROUTE_GROUP_MEMBER = "/im/chat/groupMember";

    /**
     * 打开群设置界面
     */
    public static final String ROUTE_GROUP_SET = "/im/chat/groupSet";

    /**
     * 搜索群界面
     */
    public static final String ROUTE_SEARCH_GROUP = "/im/chat/searchGroup";

    /**
     * 修改群名称
     */
    public static final String ROUTE_SET_GROUP_NAME = "/im/chat/setGroupName";

    /**
     * 问题库初始化
     */
    public static final String ROUTE_INIT_WRONG = "/wrongNote/init";

    /**
     * 创建错图
     */
    public static final String ROUTE_CREATE_WRONG_PIC = "/wrongNote/createPic";

    /**
     * 编辑已有错图
     */
    public static final String ROUTE_EDIT_WRONG_PIC = "/wrongNote/editPic";

    /**
     * 添加图片到错图
     */
    public static final String ROUTE_ADD_WRONG_PIC = "/wrongNote/addPic";

    /**
     * This is the only route in the video group, so navigating here loads that group on its own.
     */
    public static final String ROUTE_START_VIDEO = "/video/startVideo";

    /**
     * Belongs to the page group. If the registered target is a fragment, navigation() returns a
     * new instance of it instead of starting an activity.
     */
    public static final String ROUTE_KICK_OUT_DIALOG = "/page/kickOutDialog";

    /**
     * 二维码
     */
    public static final String ROUTE_QR_SCAN = "/base/qrScan";

    /**
     * The segment repeats, once as group and once as name, and the whole string must appear the
     * same way in the target's annotation.
     */
    public static final String ROUTE_LOCATION = "/location/location";

    /**
     * Group pay; like other single-route groups it is loaded only when first used.
     */
    public static final String ROUTE_PAY = "/pay/pay";

    /**
     * Has three segments but stays in the im group.
     */
    public static final String ROUTE_IM_ROOM_LIST = "/im/room/list";

    /**
     * Another im-group route; its group loads together with the chat and xmpp routes.
     */
    public static final String ROUTE_TRANSFORM_DATA = "/im/transformData";

    /**
     * Belongs to the upload group and is the only path here with that first segment.
     */
    public static final String ROUTE_RESET_CONFIG = "/upload/resetConfig";

    /**
     * Belongs to the im group, at the same depth as ROUTE_IM_ASSISTANT.
     */
    public static final String ROUTE_IM_PREVIEW = "/im/preview";

    /**
     * Sits under /im/chat like ROUTE_GROUP_MEMBER and ROUTE_GROUP_SET.
     */
    public static final String ROUTE_CLEAR_ALL_MSG = "/im/chat/clearAllMsg";

    /**
     * 终端开发处理推送.
     */
    public static final String ROUTE_DEAL_PUSH = "/push/dealpush";

    /**
     * Joins ROUTE_DEAL_PUSH and ROUTE_UNREGISTER_PUSH in the push group.
     */
    public static final String ROUTE_REGISTER_PUSH = "/push/register";
    public static final String ROUTE_UNBIND_PUSH = "/push/unbind";

    /**
     * The ROUTER_ prefix is only part of the Java name and does not affect the contact-group path.
     */
    public static final String ROUTER_USER_DETAIL = "/contact/userDetail";

    /**
     * Belongs to the album group, and is the only route in it.
     */
    public static final String ROUTE_ALBUM = "/album/select";
}
