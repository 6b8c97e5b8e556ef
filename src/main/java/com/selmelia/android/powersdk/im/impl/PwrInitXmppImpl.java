/*
 * Starts the XMPP client for a host activity and then serves as its event listener. run finds the
 * activity by name, loads the logged-in user id, cookie, environment id and chat-assistant channel
 * into fields through refreshLocalData, registers this object with PwrXmppHelper.init and logs in.
 * Most XmppCallback methods only log, but login fetches the room list, incoming stanzas and carbon
 * copies are forwarded with the cached user id and cookie, a kick-out opens a dialog route, and a
 * room invitation joins the room and stores a group session. The callbacks depend on the fields
 * that run fills.
 */
package com.selmelia.android.powersdk.im.impl;

import android.app.Activity;
import android.content.Context;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSONObject;
import com.selmelia.android.powersdk.base.PwrEnvConfigManager;
import com.selmelia.android.powersdk.base.bean.PwrChannel;
import com.selmelia.android.powersdk.base.bean.PwrLoginedUser;
import com.selmelia.android.powersdk.base.bean.PwrResults;
import com.selmelia.android.powersdk.base.bean.PwrRoomInfo;
import com.selmelia.android.powersdk.base.bean.PwrSession;
import com.selmelia.android.powersdk.base.database.greendao.PwrChannelDb;
import com.selmelia.android.powersdk.base.database.greendao.PwrSessionDb;
import com.selmelia.android.powersdk.base.enums.ChannelCodeEnum;
import com.selmelia.android.powersdk.base.enums.SessionTypeEnum;
import com.selmelia.android.powersdk.base.interfaces.PwrCommonCallBack;
import com.selmelia.android.powersdk.base.interfaces.PwrRouteService;
import com.selmelia.android.powersdk.base.util.LoginedUserUtils;
import com.selmelia.android.powersdk.base.util.PWRActivityManager;
import com.selmelia.android.powersdk.component.log.PWRLogUtil;
import com.selmelia.android.powersdk.im.interfaces.XmppCallback;
import com.selmelia.android.powersdk.im.manager.PwrRoomManager;
import com.selmelia.android.powersdk.im.manager.PwrXmppHelper;

import java.util.List;

import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Stanza;
import org.jivesoftware.smackx.carbons.packet.CarbonExtension;
import org.jivesoftware.smackx.muc.MultiUserChat;
import org.jivesoftware.smackx.muc.packet.MUCUser;
import org.jxmpp.jid.EntityJid;
import org.jxmpp.jid.Jid;
import org.jxmpp.util.XmppStringUtils;

/**
 * @description 初始化xmpp跳转实现类
 */

public class PwrInitXmppImpl implements PwrRouteService, XmppCallback {

    private static final String TAG = PwrInitXmppImpl.class.getSimpleName();
    /**
     * Host activity found in run; used as the context for message handling, session notices and
     * the kick-out dialog.
     */
    private Activity mainActivity;
    private PwrLoginedUser loginedUser;
    /**
     * Copied from loginedUser in refreshLocalData and left unchanged when no user is logged in.
     */
    private String curUserId;
    private String mobileCookie;
    /**
     * Chat-assistant channel for the current environment; it may be null, which invitationReceived
     * covers with empty defaults.
     */
    private PwrChannel msgChannel;
    private String envId;

    /**
     * Order matters: mainActivity is set before refreshLocalData so the user lookup gets the
     * activity, and the fields are filled before init registers this object. If the activity is
     * not found, only an error is logged. commonCallback is not used, and the login callback
     * passed below does nothing.
     */
    public void run(Context context, String mainAct, JSONObject jsonParam, PwrCommonCallBack commonCallback) {
        Activity activity = PWRActivityManager.findActivity(mainAct);
        if (activity == null) {
            PWRLogUtil.error(mainAct + "---找不到对应的activity");
            return;
        }
        this.mainActivity = activity;
        refreshLocalData();
        PwrXmppHelper.init(activity, this);
        PwrXmppHelper.login(new PwrCommonCallBack() {
            @Override
            public void onSuccess(PwrResults result) {

            }

            @Override
            public void onFailed(PwrResults result) {

            }
        });

    }

    @Override
    public void init(Context context) {

    }

    /**
     * envId is read again on each call and the channel lookup uses it. curUserId and mobileCookie
     * keep their earlier values when no user is logged in.
     */
    public void refreshLocalData() {
        this.loginedUser = LoginedUserUtils.getLoginedUser(mainActivity);
        if (loginedUser != null) {
            this.curUserId = this.loginedUser.getUserId();
            this.mobileCookie = this.loginedUser.getMobileCookie();
        }
        this.envId = PwrEnvConfigManager.getInstance().getEnvId();
        this.msgChannel = PwrChannelDb.getInstance().getChannelByCode(envId, ChannelCodeEnum.CHAT_ASSISTANT.getValue());
    }

    @Override
    public void initConnection(boolean success) {
        PWRLogUtil.debug(TAG, "initConnection--success：" + success);
    }

    @Override
    public void connecting() {
        PWRLogUtil.debug(TAG, "连接中...");
    }

    @Override
    public void connect(boolean success, String errorMsg) {
        PWRLogUtil.error(TAG, "连接是否成功：" + success + "，errorMsg：" + errorMsg);
    }

    @Override
    public void login(boolean success, String errorMsg) {
        PWRLogUtil.error(TAG, "是否登录成功：" + success + "，errorMsg：" + errorMsg);
        // The room list is requested whether or not the login succeeded.
        PwrXmppHelper.getRoomList();
    }

    @Override
    public void connectionClosed() {
        PWRLogUtil.error(TAG, "连接关闭了！！！");
    }

    @Override
    public void connectionClosedOnError(Exception exception, boolean isKickOut) {
        PWRLogUtil.error(TAG, "连接异常关闭了！！！" + exception.getMessage() + "，是否被踢出：" + isKickOut);
        if (isKickOut) {
            // The dialog is resolved as a route service through ARouter; if the lookup returns
            // null, the kick-out is only logged.
            PwrRouteService pwrRouteService = (PwrRouteService) ARouter.getInstance().build("/page/kickOutDialog").navigation();
            if(pwrRouteService == null){
                return;
            }

            // 账号在其他地方登录
            JSONObject data = new JSONObject();
            data.put("tip","您的账号在其他地方登录，请确保账号安全");
            // The host activity is passed as the context, and its simple class name as the
            // activity name; no callback is given.
            pwrRouteService.run(mainActivity, mainActivity.getClass().getSimpleName(), data, null);
        }
    }

    @Override
    public void disconnect(boolean success) {
        PWRLogUtil.error(TAG, "断开是否成功：" + success);
    }

    @Override
    public void onReceiptReceived(Jid fromJid, Jid toJid, String msgId, Stanza stanza) {
        PWRLogUtil.debug(TAG, "onReceiptReceived--fromJid：" + fromJid.toString() + "，toJid：" + toJid.toString() + "，msgId：" +
                msgId + "，stanza：" + stanza.toString());
    }

    @Override
    public void receiveStanza(org.jivesoftware.smack.packet.Stanza stanza) {
        // Forwarding relies on the curUserId and mobileCookie cached by refreshLocalData.
        PwrXmppHelper.dealOnlineMessage(mainActivity, curUserId, mobileCookie, stanza);
    }

    @Override
    public void onCarbonCopyReceived(CarbonExtension.Direction direction, Message carbonCopy, Message wrappingMessage) {
        PwrXmppHelper.dealCarbonCopyMessage(mainActivity, curUserId, mobileCookie, direction, carbonCopy, wrappingMessage);
    }

    @Override
    public void offlineMessage(List<org.jivesoftware.smack.packet.Message> list) {
        // Only the count is logged; the offline messages are not handled here.
        int size = 0;
        if (list != null) {
            size = list.size();
        }
        PWRLogUtil.debug("离线消息处理--消息数:" + size);
    }

    @Override
    public void invitationReceived(XMPPConnection connection, MultiUserChat multiUserChat, EntityJid entityJid, String reason,
                                   String password, Message message, MUCUser.Invite invite) {
        PWRLogUtil.debug(TAG, "收到聊天室邀请");
        if (multiUserChat != null) {
            try {
                // The room's local part, the JID part before '@', is used as the room name and the
                // current user id as the nickname. A failed join is logged only, and the session
                // below is still saved.
                PwrXmppHelper.getXmppClient().joinMultiRoom(XmppStringUtils.parseLocalpart(multiUserChat.getRoom().asEntityBareJidString()), curUserId, -1L, 0);
            } catch (Exception e) {
                e.printStackTrace();
                PWRLogUtil.error(TAG, "邀请加入聊天室失败");
            }

            // 保存session
            PwrSession session = new PwrSession();
            session.setOwnerId(curUserId);
            // The session id is derived from the full room JID.
            final String sessionId = PwrXmppHelper.getSessionId(multiUserChat.getRoom().toString());
            session.setSessionId(sessionId);
            session.setSessionType(SessionTypeEnum.GROUP.getValue());
            session.setTagCode("groupChat");
            // Falls back to an empty channel id and code 0 when no chat-assistant channel was
            // found.
            session.setChannelId(msgChannel != null ? msgChannel.getChannelId() : "");
            session.setChannelCode(msgChannel != null ? msgChannel.getCode() : 0);

            // The name comes from locally known room info; a room not yet known locally gets an
            // empty name.
            PwrRoomInfo roomInfo = PwrRoomManager.getRoomInfo(PwrEnvConfigManager.getInstance().getEnvId(), curUserId, sessionId);
            session.setName(roomInfo != null ? roomInfo.getRoomName() : "");
            session.setAvatar("");
            session.setTime(System.currentTimeMillis());
            session.setSendStatus(0);
            PwrSessionDb.getInstance().addOrReplaceSession(session);
            // The session list is notified only after the session is stored.
            PwrXmppHelper.noticeChatSession(mainActivity, "", 0, false);
        }
    }

}
