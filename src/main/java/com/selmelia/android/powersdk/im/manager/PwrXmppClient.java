/*
 * Keeps one Smack XMPP TCP connection for the signed-in user and exposes chat-room and messaging
 * operations on top of it. getInstance builds the connection settings from a login config stored
 * in preferences, then creates the connection and attaches its listeners. Calls must run in order:
 * connect(), then XMPPConnectionListener.connected calls login(), then authenticated calls
 * dealOnlineEvent, which enables carbons and sends available presence. Each XmppCallback in the
 * static list receives every lifecycle change, every incoming stanza, carbon copies and room
 * invitations, while the static connected/connecting/logined flags mirror the same state. Per-room
 * status listeners, kept in static maps keyed by roomId, turn kicks, removals and joins into local
 * database updates and notices.
 */
package com.selmelia.android.powersdk.im.manager;

import android.os.AsyncTask;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.selmelia.android.powersdk.base.PwrAccountInfoManager;
import com.selmelia.android.powersdk.base.PwrEnvConfigManager;
import com.selmelia.android.powersdk.base.bean.PwrAccountInfo;
import com.selmelia.android.powersdk.base.bean.PwrGroupMember;
import com.selmelia.android.powersdk.base.bean.PwrLoginConfig;
import com.selmelia.android.powersdk.base.bean.PwrLoginedUser;
import com.selmelia.android.powersdk.base.bean.PwrResults;
import com.selmelia.android.powersdk.base.bean.PwrRoomInfo;
import com.selmelia.android.powersdk.base.bean.PwrSession;
import com.selmelia.android.powersdk.base.bean.PwrXmpp;
import com.selmelia.android.powersdk.base.database.greendao.PwrGroupMemberDb;
import com.selmelia.android.powersdk.base.database.greendao.PwrRoomInfoDb;
import com.selmelia.android.powersdk.base.database.greendao.PwrSessionDb;
import com.selmelia.android.powersdk.base.enums.MsgType;
import com.selmelia.android.powersdk.base.enums.SessionTypeEnum;
import com.selmelia.android.powersdk.base.event.PwrNoticeMsg;
import com.selmelia.android.powersdk.base.interfaces.PwrCommonCallBack;
import com.selmelia.android.powersdk.base.util.LoginedUserUtils;
import com.selmelia.android.powersdk.base.util.PWRActivityManager;
import com.selmelia.android.powersdk.component.log.PWRLogUtil;
import com.selmelia.android.powersdk.component.net.retrofit.PWRSSLSocketClient;
import com.selmelia.android.powersdk.component.util.PWRContextUtil;
import com.selmelia.android.powersdk.component.util.PWRThreadUtils;
import com.selmelia.android.powersdk.component.util.PwrValidateUtil;
import com.selmelia.android.powersdk.component.util.sharepreference.PwrPreferenceModel;
import com.selmelia.android.powersdk.im.bean.PwrXmppParam;
import com.selmelia.android.powersdk.im.constant.PwrRequestCodeInfo;
import com.selmelia.android.powersdk.im.enums.ChatTypeEnum;
import com.selmelia.android.powersdk.im.interfaces.XmppCallback;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.net.ssl.SSLException;
import javax.net.ssl.X509TrustManager;

import org.greenrobot.eventbus.EventBus;
import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.ConnectionListener;
import org.jivesoftware.smack.MessageListener;
import org.jivesoftware.smack.ReconnectionListener;
import org.jivesoftware.smack.ReconnectionManager;
import org.jivesoftware.smack.SmackConfiguration;
import org.jivesoftware.smack.SmackException;
import org.jivesoftware.smack.StanzaListener;
import org.jivesoftware.smack.UnparseableStanza;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.chat2.Chat;
import org.jivesoftware.smack.chat2.ChatManager;
import org.jivesoftware.smack.debugger.SmackDebugger;
import org.jivesoftware.smack.debugger.SmackDebuggerFactory;
import org.jivesoftware.smack.packet.ExtensionElement;
import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Presence;
import org.jivesoftware.smack.packet.PresenceBuilder;
import org.jivesoftware.smack.packet.Stanza;
import org.jivesoftware.smack.parsing.ParsingExceptionCallback;
import org.jivesoftware.smack.roster.Roster;
import org.jivesoftware.smack.roster.RosterEntry;
import org.jivesoftware.smack.roster.RosterGroup;
import org.jivesoftware.smack.tcp.XMPPTCPConnection;
import org.jivesoftware.smack.tcp.XMPPTCPConnectionConfiguration;
import org.jivesoftware.smackx.carbons.CarbonCopyReceivedListener;
import org.jivesoftware.smackx.carbons.CarbonManager;
import org.jivesoftware.smackx.carbons.packet.CarbonExtension;
import org.jivesoftware.smackx.debugger.android.AndroidDebugger;
import org.jivesoftware.smackx.muc.Affiliate;
import org.jivesoftware.smackx.muc.HostedRoom;
import org.jivesoftware.smackx.muc.InvitationListener;
import org.jivesoftware.smackx.muc.InvitationRejectionListener;
import org.jivesoftware.smackx.muc.MucEnterConfiguration;
import org.jivesoftware.smackx.muc.MultiUserChat;
import org.jivesoftware.smackx.muc.MultiUserChatException;
import org.jivesoftware.smackx.muc.MultiUserChatManager;
import org.jivesoftware.smackx.muc.ParticipantStatusListener;
import org.jivesoftware.smackx.muc.RoomInfo;
import org.jivesoftware.smackx.muc.UserStatusListener;
import org.jivesoftware.smackx.muc.packet.MUCOwner;
import org.jivesoftware.smackx.muc.packet.MUCUser;
import org.jivesoftware.smackx.ping.PingFailedListener;
import org.jivesoftware.smackx.ping.PingManager;
import org.jivesoftware.smackx.receipts.DeliveryReceipt;
import org.jivesoftware.smackx.receipts.DeliveryReceiptRequest;
import org.jivesoftware.smackx.xdata.form.FillableForm;
import org.jivesoftware.smackx.xdata.form.Form;
import org.jivesoftware.smackx.xdata.packet.DataForm;
import org.jxmpp.jid.DomainBareJid;
import org.jxmpp.jid.EntityBareJid;
import org.jxmpp.jid.EntityFullJid;
import org.jxmpp.jid.EntityJid;
import org.jxmpp.jid.Jid;
import org.jxmpp.jid.impl.JidCreate;
import org.jxmpp.jid.parts.Resourcepart;
import org.jxmpp.stringprep.XmppStringprepException;

/**
 * xmpp的客户端，主要完成xmpp连接服务器以及xmpp登录
 *
 */
public class PwrXmppClient {

    /**
     * Single log tag, also used by the static nested listener and debugger classes, so all output
     * from this client shares one tag.
     */
    private static final String TAG = "XmppClient";

    /**
     * Process-wide status flags shared by every caller; connect(), disconnect(), the
     * initialiseConnection failure path and each XMPPConnectionListener callback set all three
     * together, so they are reset to false as a group whenever the connection closes or fails.
     */
    public static boolean connected = false;
    public static boolean logined = false;
    public static boolean connecting = false;
    private static final int RECONNECT_DELAY = 6;// 每隔6s重连
    /**
     * Used as the PingManager interval in seconds; when a ping fails, the registered listener
     * calls connect(), which reports success if the socket is still up.
     */
    private static final int PING_INTERVAL = 10;// 每隔10s ping一次，以保持连接

    /**
     * Lazily created singleton; getInstance is the only place that assigns it.
     */
    private static PwrXmppClient instance;
    /**
     * Read once in the constructor; when true, createConnectConfig installs the custom debugger
     * and turns on Smack's global DEBUG flag.
     */
    private final boolean isDebug;

    // 连接
    private XMPPTCPConnection connection;
    // xmpp连接的参数
    private PwrXmppParam param;

    /**
     * Resource part of this client's full JID; createXmppParam stores it in the param, and sendMsg
     * appends it to build the sender address "user@domain/powerApp".
     */
    public static final String RESOURCE = "powerApp";

    /**
     * Null until the first addXmppCallback call, which is why every dispatch loop checks for null
     * first. Being a CopyOnWriteArrayList, a callback may add or remove callbacks while a dispatch
     * loop is iterating without breaking that loop.
     */
    public static List<XmppCallback> xmppCallbackList;

    /**
     * Keyed by roomId: an entry is put whenever a room is created or joined, removed by
     * leaveMultiRoom, and both maps are emptied by removeAllUserStatusCallback when the connection
     * is rebuilt. A later join of the same room replaces the map entry.
     */
    private static final Map<String, UserStatusListener> userStatusListenerMap = new HashMap<>();
    private static final Map<String, ParticipantStatusListener> participantStatusListenerMap = new HashMap<>();

    /**
     * These references are kept so that removeListener can detach exactly the instances that
     * addListener attached to the current connection.
     */
    private XMPPConnectionListener connectionListener;
    private ReconnectionListener reconnectionListener;
    private StanzaListener stanzaListener;
    private CarbonCopyReceivedListener copyReceivedListener;
    private PingFailedListener pingFailedListener;
    private InvitationListener invitationListener;

    // 预先加载ReconnectionManager类
    static {
        try {
            // Loading the class by name runs ReconnectionManager's static initializer before any
            // connection is built.
            Class.forName("org.jivesoftware.smack.ReconnectionManager");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The first call builds the client. Later calls only refresh the param when forceRefreshParam
     * is true or no param exists yet, and rebuild the connection only when forceRefreshParam is
     * true. For example, a second call with a new userId and false keeps the old user's settings
     * and connection.
     */
    public static PwrXmppClient getInstance(String userId, boolean forceRefreshParam) {
        if (instance == null) {
            // Double-checked locking: if another thread created the instance between the outer
            // check and taking the lock, the else branch treats this call like a call on an
            // existing instance.
            synchronized (PwrXmppClient.class) {
                if (instance == null) {
                    instance = new PwrXmppClient(userId, forceRefreshParam);
                } else {
                    instance.createXmppParam(userId, forceRefreshParam);
                    if (forceRefreshParam) {
                        instance.initialiseConnection();
                    }
                }
            }
        } else {
            instance.createXmppParam(userId, forceRefreshParam);
            if (forceRefreshParam) {
                instance.initialiseConnection();
            }
        }
        return instance;
    }

    /**
     * Builds the param first, because initialiseConnection reads it; if the stored config is
     * missing, param stays null, createConnectConfig throws inside initialiseConnection's try, and
     * callbacks receive initConnection(false).
     */
    public PwrXmppClient(String userId, boolean forceRefreshParam) {
        this.isDebug = PWRContextUtil.isDebug();
        createXmppParam(userId, forceRefreshParam);
        initialiseConnection();
    }

    /**
     * Fills the connection parameters from the login config JSON stored in preferences for the
     * selected region. Every early return keeps the previous param unchanged, so a missing or
     * unparsable config never clears settings that already exist.
     */
    private void createXmppParam(String userId, boolean forceRefreshParam) {
        if (param != null && !forceRefreshParam) {
            return;
        }
        PwrPreferenceModel pwrPreferenceModel = PwrPreferenceModel.instance(PWRContextUtil.getApplication().getApplicationContext());
        if (pwrPreferenceModel == null) {
            return;
        }
        // The stored region code chooses which config is read, through the key "loginConfig_"
        // followed by that code.
        String regionCode = pwrPreferenceModel.getString("pwr.selectedRegion",
                "000000");
        String loginConfigString = pwrPreferenceModel.getString("loginConfig_" + regionCode, "");
        if (PwrValidateUtil.isBlank(loginConfigString)) {
            return;
        }
        PwrLoginConfig loginConfig = null;
        try {
            // A parse error is only printed, and the null check below then treats it like a
            // missing config.
            loginConfig = JSONObject.parseObject(loginConfigString, PwrLoginConfig.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (loginConfig == null) {
            return;
        }
        PwrXmpp accessXmpp = loginConfig.getXmppServer();
        if (accessXmpp == null) {
            return;
        }
        // The existing object is updated in place, so any reference already taken through
        // getParam() sees the new values.
        if (param == null) {
            param = new PwrXmppParam();
        }
        param.setUserName(userId);
        String domain = accessXmpp.getDomain();
        param.setPassword(userId + "@" + domain);
        param.setDomain(domain);
        param.setHost(accessXmpp.getSocketUrl());
        // A zero or negative port in the config falls back to 5222; for example 0 gives 5222,
        // while 5223 is kept as is.
        int port = (accessXmpp.getPort() > 0) ? accessXmpp.getPort() : 5222;
        param.setPort(port);
        param.setResource(RESOURCE);
    }

    /**
     * Callbacks are compared with contains, so adding an equal callback twice registers it only
     * once.
     */
    public static void addXmppCallback(XmppCallback callback) {
        if (xmppCallbackList == null) {
            xmppCallbackList = new CopyOnWriteArrayList<>();
        }
        if (!xmppCallbackList.contains(callback)) {
            xmppCallbackList.add(callback);
        }
    }

    /**
     * Nothing to do when no callback was ever added, since the list is created lazily.
     */
    public static void removeXmppCallback(XmppCallback callback) {
        if (xmppCallbackList == null) {
            return;
        }
        xmppCallbackList.remove(callback);
    }

    public XMPPTCPConnection getConnection() {
        return connection;
    }

    public PwrXmppParam getParam() {
        return param;
    }

    /**
     * 初始化，开始连接配置
     */
    private void initialiseConnection() {
        // Rebuilds the connection from the current param. The order matters: listeners are
        // detached from the old connection first, room listener maps are cleared, and the old
        // socket is closed, so that no event from the old connection reaches the shared callbacks.
        PWRLogUtil.debug(TAG, "initialiseConnection", false);

        // Detaches listeners from the old connection while the connection field still points to
        // it; once the field is reassigned below they could no longer be reached.
        removeListener();

        // Room listeners belong to room objects of the old connection, so their map entries are
        // dropped together with it.
        removeAllUserStatusCallback();

        if (connection != null && connection.isConnected()) {
            connection.disconnect();
        }

        try {
            XMPPTCPConnectionConfiguration.Builder builder = createConnectConfig();
            // The new connection is not connected yet; callers still need connect() to open the
            // socket.
            connection = new XMPPTCPConnection(builder.build());
            // from属性使用当前用户JID
            connection.setFromMode(XMPPConnection.FromMode.USER);

            // Listeners are attached before any connect attempt so that the connecting and
            // connected events, which trigger login, are not missed.
            addListener();

            if (xmppCallbackList != null) {
                for (XmppCallback xmppCallback : xmppCallbackList) {
                    // Callbacks are told that a fresh connection object exists, which lets them
                    // re-read getConnection().
                    xmppCallback.initConnection(true);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure here, including a null param or an invalid domain string, leaves the
            // client marked as not connected and is reported through initConnection(false).
            PWRLogUtil.error(TAG, "createConnectConfig失败：" + e.getMessage(), true);
            connected = false;
            connecting = false;
            logined = false;

            if (xmppCallbackList != null) {
                for (XmppCallback xmppCallback : xmppCallbackList) {
                    xmppCallback.initConnection(false);
                }
            }
        }
    }

    /**
     * 配置连接参数
     */
    private XMPPTCPConnectionConfiguration.Builder createConnectConfig() throws XmppStringprepException {
        // Builds the TCP settings from param; it throws if param is null or the domain is not a
        // valid XMPP domain.
        XMPPTCPConnectionConfiguration.Builder builder = XMPPTCPConnectionConfiguration.builder();
        // 开启smack调试工具,生产环境不需要
        if (isDebug) {
            // Sets Smack's static debug flag and default debugger factory, which apply to every
            // connection built after this point.
            SmackConfiguration.DEBUG = true;
            SmackConfiguration
                    .setDefaultSmackDebuggerFactory(new debuggerFactory());
            builder.enableDefaultDebugger();
        }
        // 账号及密码
        builder.setUsernameAndPassword(param.getUserName(), param.getPassword());
        // 域
        builder.setXmppDomain(param.getDomain());
        // 主机地址
        builder.setHost(param.getHost());
        // 端口
        builder.setPort(param.getPort());
        // 语言
        builder.setLanguage(Locale.ENGLISH);

        // 资源名
        if (!PwrValidateUtil.isBlank(param.getResource())) {
            builder.setResource(param.getResource());
        }
        // 不自动发送在线情况
        builder.setSendPresence(false);
        // 允许压缩
        builder.setCompressionEnabled(true);

        // Connect timeout is given in milliseconds, so this is 30 seconds.
        builder.setConnectTimeout(30 * 1000);

        // Uses the first trust manager returned by PWRSSLSocketClient and that class's hostname
        // verifier, cast to X509TrustManager as the builder requires.
        builder.setCustomX509TrustManager((X509TrustManager) PWRSSLSocketClient.getTrustManager()[0]);
        builder.setHostnameVerifier(PWRSSLSocketClient.getHostnameVerifier());

        // 不使用TLS
        builder.setSecurityMode(ConnectionConfiguration.SecurityMode.disabled);
        // Static Roster setting: rosters created after this call accept every subscription request
        // automatically.
        Roster.setDefaultSubscriptionMode(
                Roster.SubscriptionMode.accept_all);

        return builder;
    }

    /**
     * 添加相关监听器
     */
    private void addListener() {

        /**
         * 自动重连
         */
        ReconnectionManager reconnectionManager = ReconnectionManager.getInstanceFor(connection);
        // 重连间隔：6s
        reconnectionManager.setFixedDelay(RECONNECT_DELAY);
        // 默认开启自动重连
        reconnectionManager.enableAutomaticReconnection();
        // Smack calls reconnectingIn once per second during the countdown; only the final 0 is
        // logged. On reconnectionFailed, reconnect() rebuilds the connection only when the cause
        // is an SSLException.
        reconnectionListener = new ReconnectionListener() {
            /**
             * @param seconds 重连倒计时
             */
            @Override
            public void reconnectingIn(int seconds) {
                if (0 == seconds) {
                    PWRLogUtil.info(TAG, "重连中：" + seconds, true);
                }
            }

            /**
             * @param e 异常信息
             */
            @Override
            public void reconnectionFailed(Exception e) {
                PWRLogUtil.error(TAG, "重连失败：" + Log.getStackTraceString(e), true);
                reconnect(e, "reconnectionFailed，准备重新连接");
            }
        };
        reconnectionManager.addReconnectionListener(reconnectionListener);

        /**
         * 登录连接监听器
         */
        connectionListener = new XMPPConnectionListener();
        // This listener drives the login chain: connected calls login(), and authenticated calls
        // dealOnlineEvent.
        connection.addConnectionListener(connectionListener);

        /**
         * 聊天群邀请监听器
         */
        invitationListener = new InvitationListenerImpl();
        MultiUserChatManager multiUserChatManager = MultiUserChatManager.getInstanceFor(connection);
        // Invitations to rooms are only logged and forwarded to callbacks by
        // InvitationListenerImpl; rooms are not joined automatically.
        multiUserChatManager.addInvitationListener(invitationListener);

        /**
         * 解析xml包时可能会出现的异常回调
         */
        connection.setParsingExceptionCallback(new ParsingExceptionCallback() {
            @Override
            public void handleUnparsableStanza(UnparseableStanza unparsedStanzaData)
                    throws IOException {
                // A stanza that cannot be parsed is only logged here, with its raw content and
                // parser message.
                PWRLogUtil.error(TAG, "handleUnparsableStanza："
                        + unparsedStanzaData.getContent() + "\n"
                        + unparsedStanzaData.getParsingException().getMessage(), true);

            }
        });

        /**
         * 监听所有的包
         */
        stanzaListener = new StanzaListener() {
            // Sees every incoming stanza. When a message carries a delivery receipt request
            // (element "request", namespace "urn:xmpp:receipts"), it first replies with a receipt
            // that echoes the stanza id, with to and from swapped, and then passes the stanza to
            // every callback.
            @Override
            public void processStanza(Stanza stanza)
                    throws SmackException.NotConnectedException, InterruptedException,
                    SmackException.NotLoggedInException {
                PWRLogUtil.debug(TAG, "processStanza：" + stanza.toString(), true);

                // 处理消息回执
                if (stanza instanceof Message) {
                    try {
                        Message messageStanza = (Message) stanza;
                        ExtensionElement receiptRequestExtElement = messageStanza.getExtensionElement(
                                "request", "urn:xmpp:receipts");
                        if (receiptRequestExtElement != null) {

                            Message answer = new Message();
                            answer.setTo(messageStanza.getFrom());
                            answer.setFrom(messageStanza.getTo());
                            // 发送回执
                            answer.addExtension(new DeliveryReceipt(messageStanza.getStanzaId()));
                            connection.sendStanza(answer);
                            PWRLogUtil.debug(TAG, "发送回执成功", true);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                if (xmppCallbackList != null) {
                    for (XmppCallback xmppCallback : xmppCallbackList) {
                        xmppCallback.receiveStanza(stanza);
                    }
                }
            }
        };

        // 添加所有消息包监听
        connection.addStanzaListener(stanzaListener, null);

        /**
         * 收到消息拷贝的时候
         */
        copyReceivedListener = new CarbonCopyReceivedListener() {
            @Override
            public void onCarbonCopyReceived(CarbonExtension.Direction direction, Message message, Message wrappedMessage) {
                if (xmppCallbackList != null) {
                    for (XmppCallback xmppCallback : xmppCallbackList) {
                        // Carbon copies of messages sent or received by this account on other
                        // clients reach callbacks only through here; carbons are turned on later,
                        // in dealOnlineEvent.
                        xmppCallback.onCarbonCopyReceived(direction, message, wrappedMessage);
                    }
                }
            }
        };
        CarbonManager.getInstanceFor(connection).addCarbonCopyReceivedListener(copyReceivedListener);

        /**
         * pingFailedListener，周期性检测是否掉线
         */
        PingManager pingManager = PingManager.getInstanceFor(connection);
        // 10s发送一次心跳
        pingManager.setPingInterval(PING_INTERVAL);
        pingFailedListener = new PingFailedListener() {
            @Override
            public void pingFailed() {
                PWRLogUtil.error(TAG, "pingFailed", true);
                // connect() is asynchronous and only reports success when the socket still reports
                // connected; otherwise it tries a new connect on the existing connection object.
                connect();
            }
        };
        pingManager.registerPingFailedListener(pingFailedListener);
    }

    /**
     * 注销监听
     */
    public void removeListener() {
        // Nothing to detach before the first connection exists. The first three removals are each
        // guarded so that one failure does not stop the rest; the last two are not guarded.
        if (connection == null) {
            return;
        }
        // 重连管理器注销
        try {
            ReconnectionManager reconnectionManager = ReconnectionManager.getInstanceFor(connection);
            reconnectionManager.removeReconnectionListener(reconnectionListener);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // 连接管理器注销
        try {
            connection.removeConnectionListener(connectionListener);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // CC包注销
        try {
            CarbonManager carbon = CarbonManager.getInstanceFor(connection);
            carbon.removeCarbonCopyReceivedListener(copyReceivedListener);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // 聊天群邀请管理器注销
        MultiUserChatManager.getInstanceFor(connection).removeInvitationListener(invitationListener);

        // 全局包注销
        connection.removeStanzaListener(stanzaListener);
        // ping管理器注销
        PingManager pingManager = PingManager.getInstanceFor(connection);
        pingManager.unregisterPingFailedListener(pingFailedListener);
    }

    /**
     * 移除所有的用户状态监听器
     */
    public void removeAllUserStatusCallback() {
        // Both maps are static final and created at class load, so they are never null here;
        // clearing them only drops the references and does not detach listeners from room objects.
        if (userStatusListenerMap != null) {
            userStatusListenerMap.clear();
        }
        if (participantStatusListenerMap != null) {
            participantStatusListenerMap.clear();
        }
    }

    /**
     * 单独处理 SSL异常并提示
     */
    private void reconnect(Exception e, String logStr) {
        // Only SSL failures lead to a full rebuild plus a new connect; any other exception passed
        // here is just left alone by this method.
        if (e instanceof SSLException) {
            PWRLogUtil.error(TAG, logStr);
            initialiseConnection();
            connect();
        }
    }

    /**
     * 注销
     */
    public void disconnect() {
        // Runs through PWRThreadUtils.schedule, so the socket work does not happen in the caller's
        // code path. Unavailable/away presence is sent before closing the socket, so the server
        // sees the status change; flags are reset on both success and failure, and callbacks get
        // disconnect(true) or disconnect(false).
        PWRThreadUtils.schedule(new Runnable() {
            @Override
            public void run() {
                try {
                    setPresence(Presence.Type.unavailable, Presence.Mode.away);
                    if (connection != null && connection.isConnected()) {
                        connection.disconnect();
                    }

                    PWRLogUtil.info(TAG, "disconnect成功", true);
                    connected = false;
                    connecting = false;
                    logined = false;

                    if (xmppCallbackList != null) {
                        for (XmppCallback xmppCallback : xmppCallbackList) {
                            xmppCallback.disconnect(true);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    PWRLogUtil.error(TAG, "disconnect 失败：" + e.getMessage(), true);
                    connected = false;
                    connecting = false;
                    logined = false;

                    if (xmppCallbackList != null) {
                        for (XmppCallback xmppCallback : xmppCallbackList) {
                            xmppCallback.disconnect(false);
                        }
                    }
                }
            }
        });
    }

    /**
     * 连接xmpp
     */
    public void connect() {

        // Each call runs a new AsyncTask. onPreExecute records whether the socket is already up;
        // if so, doInBackground only reports success to the callbacks, otherwise it calls
        // connection.connect() and marks the state.
        new AsyncTask<Void, Void, Boolean>() {

            private boolean hasConnected = false;

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                hasConnected = false;
                if (connection != null && connection.isConnected()) {
                    hasConnected = true;
                }
            }

            @Override
            protected synchronized Boolean doInBackground(Void... voids) {

                if (hasConnected) {
                    PWRLogUtil.info(TAG, "已经连接，无需重复连接", true);

                    if (xmppCallbackList != null) {
                        for (XmppCallback xmppCallback : xmppCallbackList) {
                            xmppCallback.connect(true, "");
                        }
                    }
                    return true;
                } else {
                    connected = false;
                    logined = false;
                    connecting = true;
                    PWRLogUtil.info(TAG, "连接中......", true);
                    try {
                        // Throws when connection is null or the server cannot be reached; the
                        // catch below reports both to callbacks. On success, callbacks are told by
                        // XMPPConnectionListener.connected, which also starts the login.
                        connection.connect();
                        connected = true;
                        PWRLogUtil.info(TAG, "连接成功", true);
                        return true;
                    } catch (Exception e) {
                        e.printStackTrace();
                        PWRLogUtil.error(TAG, "connect--连接失败：" + e.getMessage(), true);

                        if (xmppCallbackList != null) {
                            for (XmppCallback xmppCallback : xmppCallbackList) {
                                xmppCallback.connect(false, e.getMessage());
                            }
                        }
                    } finally {
                        // Runs on both paths, so connecting never stays true after an attempt
                        // ends.
                        connecting = false;
                    }
                    return false;
                }
            }

            @Override
            protected void onPostExecute(Boolean result) {
            }
        }.execute();
    }

    /**
     * 登陆
     */
    private void login() {
        // Called from XMPPConnectionListener.connected. Each guard reports its result through
        // login(success, message); a successful login() call itself reports nothing, because the
        // authenticated listener callback reports login(true, "").
        logined = false;

        if (connection == null) {
            PWRLogUtil.error(TAG, "connection对象为空", true);
            if (xmppCallbackList != null) {
                for (XmppCallback xmppCallback : xmppCallbackList) {
                    xmppCallback.login(false, "connection对象为空");
                }
            }
            return;
        }
        if (!connection.isConnected()) {
            PWRLogUtil.error(TAG, "connection还未连接", true);
            if (xmppCallbackList != null) {
                for (XmppCallback xmppCallback : xmppCallbackList) {
                    xmppCallback.login(false, "connection还未连接");
                }
            }
            return;
        }
        if (connection.isAuthenticated()) {
            PWRLogUtil.error(TAG, "已经登录，无需重复登录", true);
            if (xmppCallbackList != null) {
                for (XmppCallback xmppCallback : xmppCallbackList) {
                    xmppCallback.login(true, "");
                }
            }
            return;
        }
        try {
            // Uses the username and password set in createConnectConfig; failures such as bad
            // credentials arrive here as exceptions and are passed on as login(false, message).
            connection.login();
        } catch (Exception e) {
            e.printStackTrace();
            PWRLogUtil.error(TAG, "登录出错：" + e.getMessage(), true);
            if (xmppCallbackList != null) {
                for (XmppCallback xmppCallback : xmppCallbackList) {
                    xmppCallback.login(false, e.getMessage());
                }
            }
        }
    }

    /**
     * Runs once authentication succeeds. Carbons are enabled before presence is sent, and a
     * failure to enable them is only logged, so the user still goes online.
     */
    private void dealOnlineEvent() {
        getOfflineMessage();

        try {
            CarbonManager carbonManager = CarbonManager.getInstanceFor(connection);
            carbonManager.enableCarbons();
        } catch (Exception e) {
            e.printStackTrace();
            PWRLogUtil.error(TAG, "设置Carbon.Enable失败：" + e, true);
        }
        // 上线
        setPresence(Presence.Type.available, Presence.Mode.available);
    }

    /**
     * 修改在线状态
     */
    private void setPresence(Presence.Type type, Presence.Mode mode) {
        // Both build and send errors are printed and ignored, and a null connection sends nothing,
        // so callers such as disconnect never fail because of presence.
        try {
            Presence presence = PresenceBuilder.buildPresence().ofType(type).setMode(mode).build();
            try {
                if (connection != null) {
                    connection.sendStanza(presence);
                }
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }

    }

    /**
     * 获取离线消息
     */
    private void getOfflineMessage() {
    }

    /**
     * Returns null when there is no connection; otherwise a new list holding the roster's current
     * groups, each name logged as it is added.
     */
    public List<RosterGroup> getGroups() {

        if (null == connection) {
            return null;
        }
        List<RosterGroup> groupList = new ArrayList<RosterGroup>();
        Roster rosterConnction = Roster.getInstanceFor(connection);
        Collection<RosterGroup> rosterGroup = rosterConnction.getGroups();
        Iterator<RosterGroup> i = rosterGroup.iterator();

        PWRLogUtil.info(TAG, "get all groups:", true);
        RosterGroup group;
        while (i.hasNext()) {
            group = i.next();
            groupList.add(group);
            PWRLogUtil.info(TAG, group.getName() + "\n", true);
        }
        return groupList;
    }

    /**
     * Returns null when there is no connection, the name is blank, or no roster group has that
     * name; otherwise it returns the group's entries.
     */
    public List<RosterEntry> getGroupMemberByGroup(String groupName) {

        if (null == connection) {
            return null;
        }
        if (PwrValidateUtil.isBlank(groupName)) {
            return null;
        }
        Roster roster = Roster.getInstanceFor(connection);

        RosterGroup group = roster.getGroup(groupName);
        if (group == null) {
            return null;
        }
        return group.getEntries();
    }

    /**
     * 获取好友列表
     */
    public List<RosterEntry> getFriends() {
        if (connection == null) {
            return null;
        }
        List<RosterEntry> friends = new ArrayList<>();
        Roster roster = Roster.getInstanceFor(connection);
        Set<RosterEntry> entries = roster.getEntries();
        if (!PwrValidateUtil.isEmpty(entries)) {
            friends.addAll(entries);
        }
        return friends;
    }

    /**
     * 创建群组，返回是否成功
     */
    public boolean createGroup(String groupName) {

        // Any failure, including a null connection, ends up in the catch and returns false instead
        // of throwing.
        try {
            Roster roster = Roster.getInstanceFor(connection);
            roster.createGroup(groupName);
            PWRLogUtil.error(TAG, "创建群组成功：", true);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            PWRLogUtil.error(TAG, "创建群组异常：" + e.getMessage(), true);
            return false;
        }
    }

    public boolean removeGroup(Roster roster, String groupName) {

        return false;
    }

    // 解散群
    public void destroyRoom(String roomId) throws Exception {
        // The room JID is built from roomId and the configured domain by PwrXmppHelper; destroy is
        // sent with an empty reason and the room itself as the alternate venue, and any server
        // error is thrown to the caller.
        EntityBareJid jid = PwrXmppHelper.getRoomBareJid(roomId, param.getDomain());
        MultiUserChat muc = MultiUserChatManager.getInstanceFor(connection).getMultiUserChat(jid);
        EntityBareJid room = muc.getRoom();
        muc.destroy("", room);
        PWRLogUtil.debug(TAG, "destroy this room " + room, true);
    }

    // 加入或创建群
    public MultiUserChat createMultiRoom(String roomId, String roomName,
                                         String roomLogo, String nickName) throws Exception {
        // Returns at once when this client has already joined the room. Otherwise it tries to
        // create the room; if create fails for any reason other than already being joined, it
        // leaves, joins the existing room with the nickname, attaches status listeners and returns
        // without touching the room configuration.
        EntityBareJid jid = PwrXmppHelper.getRoomBareJid(roomId, param.getDomain());
        MultiUserChat muc = MultiUserChatManager.getInstanceFor(connection).getMultiUserChat(jid);
        // 创建聊天室
        boolean isJoined = muc.isJoined();
        PWRLogUtil.debug(TAG, "初始判断是否已加入该聊天室：" + isJoined, true);
        if (isJoined) {
            PWRLogUtil.debug(TAG, "已加入该聊天室，不需要创建", true);
            return muc;
        }
        PWRLogUtil.debug(TAG, "creating room，nickName：" + nickName, true);
        try {
            // Throws when the nickname is not a valid resourcepart or the server refuses creation,
            // for example when the room already exists.
            muc.create(Resourcepart.from(nickName));
        } catch (Exception e) {
            PWRLogUtil.error(TAG, "create room exception：" + e.getMessage(), true);
            e.printStackTrace();
            if (e instanceof MultiUserChatException.MucAlreadyJoinedException) {
                PWRLogUtil.debug(TAG, "抛MucAlreadyJoinedException错误，已加入该聊天室，不需要创建", true);
                return muc;
            }
            try {
                // Leave errors are ignored; leaving first means the join below starts from a left
                // state.
                muc.leave();
            } catch (Exception e1) {
                e1.printStackTrace();
            }
            // 聊天室已存在，直接加入
            muc.join(Resourcepart.from(nickName));

            UserStatusImpl userStatusListener = new UserStatusImpl(roomId);
            userStatusListenerMap.put(roomId, userStatusListener);
            muc.addUserStatusListener(userStatusListener);

            ParticipantStatusImpl participantStatusListener = new ParticipantStatusImpl(roomId);
            participantStatusListenerMap.put(roomId, participantStatusListener);
            muc.addParticipantStatusListener(participantStatusListener);

            return muc;
        }
        // Only reached when create succeeded, so the room is new and this user owns it and can
        // submit its configuration.
        Form form = getConfigurationForm(connection, muc);
        FillableForm answerForm = form.getFillableForm();
        answerForm.setAnswer("muc#roomconfig_roomname", roomName);

        // The description field holds JSON rather than plain text, for example
        // {"logoUrl":"<roomLogo>"}.
        JSONObject descObj = new JSONObject();
        descObj.put("logoUrl", roomLogo);
        answerForm.setAnswer("muc#roomconfig_roomdesc", descObj.toJSONString());
        // The room is set to be hidden from listings, persistent, unmoderated, open to members
        // only, without a password, and open to invites from members.
        answerForm.setAnswer("muc#roomconfig_publicroom", false);
        answerForm.setAnswer("muc#roomconfig_persistentroom", true);
        answerForm.setAnswer("muc#roomconfig_moderatedroom", false);
        answerForm.setAnswer("muc#roomconfig_membersonly", true);
        answerForm.setAnswer("muc#roomconfig_passwordprotectedroom", false);
        answerForm.setAnswer("muc#roomconfig_allowinvites", true);
        muc.sendConfigurationForm(answerForm);
        PWRLogUtil.debug(TAG, "created room success", true);


        // Status listeners are registered only after configuration succeeds; if
        // sendConfigurationForm throws, the exception reaches the caller and no listener is
        // attached.
        UserStatusImpl userStatusListener = new UserStatusImpl(roomId);
        userStatusListenerMap.put(roomId, userStatusListener);
        muc.addUserStatusListener(userStatusListener);

        ParticipantStatusImpl participantStatusListener = new ParticipantStatusImpl(roomId);
        participantStatusListenerMap.put(roomId, participantStatusListener);
        muc.addParticipantStatusListener(participantStatusListener);

        return muc;
    }

    // 修改聊天室名称
    public void changeRoomName(String roomId, String roomName) throws Exception {
        // Fetches the current owner form and changes only the room name field; it throws if this
        // user may not configure the room.
        EntityBareJid jid = PwrXmppHelper.getRoomBareJid(roomId, param.getDomain());
        MultiUserChat muc = MultiUserChatManager.getInstanceFor(connection).getMultiUserChat(jid);
        Form form = getConfigurationForm(connection, muc);
        FillableForm answerForm = form.getFillableForm();
        answerForm.setAnswer("muc#roomconfig_roomname", roomName);
        muc.sendConfigurationForm(answerForm);
        PWRLogUtil.debug(TAG, "change room success");
    }

    /**
     * 获取聊天室配置表单
     */
    public static Form getConfigurationForm(XMPPConnection connection, MultiUserChat room) throws Exception {
        // Sends a MUCOwner get IQ to the room and waits for a result; nextResultOrThrow throws on
        // an error reply or a timeout. A null room gives null instead of a form.
        if (room == null) {
            return null;
        }
        MUCOwner iq = new MUCOwner();
        iq.setTo(room.getRoom());
        iq.setType(IQ.Type.get);
        IQ reply = connection.createStanzaCollectorAndSend(iq).nextResultOrThrow();
        DataForm dataform = DataForm.from(reply, null);
        return new Form(dataform);
    }

    // 加入群聊
    public boolean joinMultiRoom(String roomId, String userId,
                                 long since, int maxChars) throws Exception {
        // The room object comes from the connection's MultiUserChatManager for the JID that
        // PwrXmppHelper builds from roomId and domain.
        MultiUserChat muc = MultiUserChatManager.getInstanceFor(connection).getMultiUserChat(PwrXmppHelper.getRoomBareJid(roomId, param.getDomain()));
        if (muc == null) {
            PWRLogUtil.error(TAG, "room为空", true);
            return false;
        }
        if (muc.isJoined()) {
            PWRLogUtil.error(TAG, "已加入该聊天室，无需加入", true);
            return true;
        }
        // The nickname is derived from userId by PwrXmppHelper.getJoinedNickName.
        MucEnterConfiguration.Builder builder = muc.getEnterConfigurationBuilder(Resourcepart.from(PwrXmppHelper.getJoinedNickName(userId)));
        // History starts 1 ms after the given time, so the message at exactly `since` is not sent
        // again: since=1000 requests history after Date(1001). A since of 0 or less passes null,
        // so no start time is set.
        builder.requestHistorySince(since > 0 ? new Date(since + 1L) : null);
        builder.requestMaxCharsHistory(maxChars);
        MucEnterConfiguration mucEnterConfiguration = builder.build();

        boolean isSuccess = false;
        try {
            // A join failure is only printed, so the method returns false instead of throwing.
            muc.join(mucEnterConfiguration);
            isSuccess = true;
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Listeners are attached whether or not the join succeeded.
        UserStatusImpl userStatusListener = new UserStatusImpl(roomId);
        userStatusListenerMap.put(roomId, userStatusListener);
        muc.addUserStatusListener(userStatusListener);

        ParticipantStatusImpl participantStatusListener = new ParticipantStatusImpl(roomId);
        participantStatusListenerMap.put(roomId, participantStatusListener);
        muc.addParticipantStatusListener(participantStatusListener);

        return isSuccess;
    }

    // 离开聊天室
    public void leaveMultiRoom(String roomId, String userId) throws Exception {
        // Listeners are taken out of the maps and detached before leaving. Any error is printed
        // and then thrown again, so the caller sees it.
        EntityBareJid jid = PwrXmppHelper.getRoomBareJid(roomId, param.getDomain());
        MultiUserChat muc = MultiUserChatManager.getInstanceFor(connection).getMultiUserChat(jid);
        if (muc == null) {
            PWRLogUtil.error(TAG, "room为空");
            return;
        }
        try {
            UserStatusListener userStatusListener = userStatusListenerMap.remove(roomId);
            muc.removeUserStatusListener(userStatusListener);

            ParticipantStatusListener participantStatusListener = participantStatusListenerMap.remove(roomId);
            muc.removeParticipantStatusListener(participantStatusListener);

            muc.leave();
        } catch (Exception e) {
            e.printStackTrace();
            throw e;
        }
    }

    // 邀请多人进入聊天室
    public void invite(String roomId, String nickName, List<String> inviteUserIdList) throws Exception {
        // An empty or null invitee list returns before any room lookup.
        if (PwrValidateUtil.isEmpty(inviteUserIdList)) {
            PWRLogUtil.error(TAG, "被邀请人列表为空，不进行邀请", true);
            return;
        }
        EntityBareJid jid = PwrXmppHelper.getRoomBareJid(roomId, param.getDomain());
        MultiUserChat muc = MultiUserChatManager.getInstanceFor(connection).getMultiUserChat(jid);
        // Inviting needs an active join, so the room is joined first if needed; a join failure is
        // ignored and the invites are still tried.
        if (!muc.isJoined()) {
            try {
                muc.join(Resourcepart.from(nickName));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        for (String member : inviteUserIdList) {
            try {
                // Each invitee JID comes from PwrXmppHelper.getJoinedNickName; one failed invite
                // does not stop the others.
                muc.invite(JidCreate.entityBareFrom(PwrXmppHelper.getJoinedNickName(member)), "");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // A new rejection listener, which only logs declines, is added to the room on each invite
        // call.
        muc.addInvitationRejectionListener(new InvitationRejectionListener() {

            @Override
            public void invitationDeclined(EntityBareJid invitee, String reason, Message message,
                                           MUCUser.Decline decline) {
                PWRLogUtil.debug(TAG, "invitationDeclined", true);
            }
        });
    }

    // 踢人
    public void kick(String roomId, List<String> kickUserIdList, PwrCommonCallBack callBack) throws Exception {
        // For each user, membership is revoked first and the occupant is then kicked. A revoke
        // failure marks the whole call as failed and skips that user's kick; a kick failure, for
        // example when the user is not in the room, is ignored.
        if (PwrValidateUtil.isEmpty(kickUserIdList)) {
            PWRLogUtil.error(TAG, "没有要剔除的成员id，不进行剔除", true);
            if (callBack != null) {
                callBack.onFailed(new PwrResults(false, "没有要剔除的成员id"));
            }
            return;
        }
        EntityBareJid jid = PwrXmppHelper.getRoomBareJid(roomId, param.getDomain());
        MultiUserChat muc = MultiUserChatManager.getInstanceFor(connection).getMultiUserChat(jid);
        boolean kickFailed = false;
        for (String user : kickUserIdList) {
            try {
                muc.revokeMembership(JidCreate.bareFrom(PwrXmppHelper.getJoinedNickName(user)));
            } catch (Exception e) {
                e.printStackTrace();
                kickFailed = true;
                continue;
            }
            try {
                muc.kickParticipant(Resourcepart.from(PwrXmppHelper.getJoinedNickName(user)), "");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // The callback runs once, after all users are processed. For [a, b] where a's revoke fails
        // and b's succeeds, b is still revoked and kicked, and onFailed is reported.
        if (callBack != null) {
            if (kickFailed) {
                callBack.onFailed(new PwrResults(false, "剔除成员失败"));
            } else {
                callBack.onSuccess(new PwrResults(true));
            }
        }
    }

    // 退出聊天室
    public void quit(String roomId, String userId, PwrCommonCallBack callBack) throws Exception {
        // A blank userId returns at once with onFailed.
        if (PwrValidateUtil.isBlank(userId)) {
            PWRLogUtil.error(TAG, "退出的成员id为空，不进行退出操作");
            if (callBack != null) {
                callBack.onFailed(new PwrResults(false, "退出的成员id为空"));
            }
            return;
        }
        EntityBareJid jid = PwrXmppHelper.getRoomBareJid(roomId, param.getDomain());
        MultiUserChat muc = MultiUserChatManager.getInstanceFor(connection).getMultiUserChat(jid);
        try {
            // Quitting only revokes the user's room membership; it does not call leave() on the
            // room.
            muc.revokeMembership(JidCreate.bareFrom(PwrXmppHelper.getJoinedNickName(userId)));
        } catch (Exception e) {
            e.printStackTrace();
            if (callBack != null) {
                callBack.onFailed(new PwrResults(false, "退出聊天室失败"));
            }
            return;
        }
        if (callBack != null) {
            callBack.onSuccess(new PwrResults(true));
        }
    }
    // 获取聊天室的成员信息
    public List<Affiliate> getMemberList(String roomId) throws Exception {
        // A blank roomId gives null. Each getOwners, getAdmins and getMembers call is a separate
        // server query that throws if the user may not see that list; results are joined in the
        // order owners, admins, members.
        if (PwrValidateUtil.isBlank(roomId)) {
            return null;
        }
        MultiUserChat muc = MultiUserChatManager.getInstanceFor(connection).getMultiUserChat(PwrXmppHelper.getRoomBareJid(roomId, param.getDomain()));
        List<Affiliate> ownerList = muc.getOwners();
        List<Affiliate> adminList = muc.getAdmins();
        List<Affiliate> memberList = muc.getMembers();
        List<Affiliate> affiliates = new ArrayList<>();
        if (!PwrValidateUtil.isEmpty(ownerList)) {
            affiliates.addAll(ownerList);
        }
        if (!PwrValidateUtil.isEmpty(adminList)) {
            affiliates.addAll(adminList);
        }
        if (!PwrValidateUtil.isEmpty(memberList)) {
            affiliates.addAll(memberList);
        }
        return affiliates;
    }

    /**
     * 获取所有的聊天室
     */
    public List<HostedRoom> getHostedRooms() throws Exception {
        // The MUC service is assumed to be the domain with the prefix "muc.", so domain "d.com"
        // gives "muc.d.com".
        DomainBareJid jid = JidCreate.domainBareFrom("muc." + param.getDomain());
        Map<EntityBareJid, HostedRoom> roomInfos = MultiUserChatManager.getInstanceFor(connection).getRoomsHostedBy(jid);
        PWRLogUtil.debug(TAG, "获取所有聊天室", true);
        List<HostedRoom> list = new ArrayList<>();
        for (Map.Entry<EntityBareJid, HostedRoom> entry : roomInfos.entrySet()) {
            list.add(entry.getValue());
            PWRLogUtil.debug(TAG, entry.getKey() + "\n", true);
        }
        return list;
    }

    /**
     * 获取loginUser 进入的聊天室ID列表
     *
     * @return List
     */
    public List<EntityBareJid> getJoinedRoomIdList() throws Exception {
        // Asks the server which rooms this connection's full user JID is in, so it needs an
        // authenticated connection.
        return MultiUserChatManager.getInstanceFor(connection).getJoinedRooms(connection.getUser());
    }

    /**
     * 获取loginUser 进入的聊天室RoomInfo列表
     *
     * @return List
     */
    public List<RoomInfo> getJoinedRoomInfoList() throws Exception {
        // Returns null, not an empty list, when no rooms are joined; otherwise it makes one
        // getRoomInfo query per joined room, in the order the server returned them.
        List<EntityBareJid> jidList = getJoinedRoomIdList();
        if (PwrValidateUtil.isEmpty(jidList)) {
            return null;
        }
        List<RoomInfo> list = new ArrayList<>();
        for (EntityBareJid jid : jidList) {
            list.add(MultiUserChatManager.getInstanceFor(connection).getRoomInfo(jid));
        }
        return list;
    }

    /**
     * 获取已加入聊天室信息
     */
    public RoomInfo getJoinedRoomInfo(String roomId) throws Exception {
        EntityBareJid jid = PwrXmppHelper.getRoomBareJid(roomId, param.getDomain());
        // Room info is a service discovery query, so this works on rooms the user has not joined
        // as well, and it throws on a server error.
        return MultiUserChatManager.getInstanceFor(connection).getRoomInfo(jid);
    }

    /**
     * 获取聊天室
     */
    public MultiUserChat getRoom(String roomId) {
        // Returns null only when the room JID cannot be built from roomId and domain.
        MultiUserChat muc = null;
        try {
            muc = MultiUserChatManager.getInstanceFor(connection).getMultiUserChat(PwrXmppHelper.getRoomBareJid(roomId, param.getDomain()));
        } catch (XmppStringprepException e) {
            e.printStackTrace();
        }
        return muc;
    }

    /**
     * 发送信息
     *
     * @param type       消息类型（单聊：chat；群聊：groupchat）
     * @param receiverId 单聊为userId
     *                   群聊为roomId
     * @param body       消息内容
     */
    public boolean sendMsg(Message.Type type, String receiverId, String body) {
        // Sending needs an authenticated connection. The sender JID is built from param; if it
        // cannot be parsed, the parse error is printed and the message is built with a null
        // sender.
        if (connection == null || !connection.isAuthenticated()) {
            PWRLogUtil.error(TAG, "未登录", true);
            return false;
        }
        PWRLogUtil.info(TAG, "发送消息的类型：" + type + "，receiverId：" + receiverId + "，body：" + body, true);

        // A blank receiver or body returns false before any stanza is built.
        if (PwrValidateUtil.isBlank(receiverId)) {
            PWRLogUtil.error(TAG, "接收者id为空，不发送", true);
            return false;
        }

        if (PwrValidateUtil.isBlank(body)) {
            PWRLogUtil.error(TAG, "消息内容为空，不发送", true);
            return false;
        }

        /**
         * 发送者的完整JID
         */
        String myJidStr = param.getUserName() + "@" + param.getDomain() + "/" + param.getResource();
        EntityFullJid myJidFull = null;
        try {
            myJidFull = JidCreate.entityFullFrom(myJidStr);
        } catch (Exception e) {
            e.printStackTrace();
        }

        /**
         * 群聊
         */
        if (Message.Type.groupchat == type) {
            PWRLogUtil.debug(TAG, "--发送群聊消息--", true);
            return sendRoomMessage(myJidFull, receiverId, body);
        }
        /**
         * 单聊
         */
        else if (Message.Type.chat == type) {
            PWRLogUtil.debug(TAG, "--发送单聊消息--", true);
            return sendMessage(myJidFull, receiverId, body);
        } else {
            PWRLogUtil.error(TAG, "目前不支持该类型的消息", true);
        }
        return false;
    }

    /**
     * The receiver id goes through PwrXmppHelper.getJoinedNickName before JID parsing. The message
     * carries a delivery receipt request, so the receiving client can answer with a receipt, as
     * this class's stanza listener does. A true result only means the stanza was handed to the
     * connection, not that it was delivered.
     */
    private boolean sendMessage(Jid myJidFull, String receiverId, String body) {
        String receiverIdFinal = PwrXmppHelper.getJoinedNickName(receiverId);
        EntityBareJid receiverJid = null;
        try {
            receiverJid = JidCreate.entityBareFrom(receiverIdFinal);
        } catch (XmppStringprepException e) {
            e.printStackTrace();
        }
        ChatManager chatManager = ChatManager.getInstanceFor(connection);
        Chat chat = chatManager.chatWith(receiverJid);
        if (chat == null) {
            PWRLogUtil.error(TAG, "chat对象为空", true);
            return false;
        }
        Message message = connection.getStanzaFactory().buildMessageStanza()
                .from(myJidFull).to(receiverJid).ofType(Message.Type.chat).setBody(body).build();
        ExtensionElement extension = new DeliveryReceiptRequest();
        message.addExtension(extension);

        try {
            chat.send(message);
            PWRLogUtil.debug(TAG, "消息发送成功", true);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            PWRLogUtil.error(TAG, "消息发送失败：" + e.getMessage(), true);
            return false;
        }
    }

    /**
     * A no-op message listener is added for the duration of the send and always removed in the
     * finally block. The built message is turned back into a builder because muc.sendMessage takes
     * a builder.
     */
    private boolean sendRoomMessage(Jid myJidFull, String receiverId, String body) {
        EntityBareJid receiverJid = null;
        try {
            receiverJid = PwrXmppHelper.getRoomBareJid(receiverId, param.getDomain());
        } catch (Exception e) {
            e.printStackTrace();
        }
        MultiUserChatManager chatManager = MultiUserChatManager.getInstanceFor(connection);
        MultiUserChat muc = chatManager.getMultiUserChat(receiverJid);
        if (muc == null) {
            PWRLogUtil.debug(TAG, "聊天室为空", true);
            return false;
        }
        MessageListener messageListener = new MessageListener() {
            @Override
            public void processMessage(Message message) {
                // 不处理
            }
        };
        muc.addMessageListener(messageListener);
        Message message = connection.getStanzaFactory().buildMessageStanza()
                .from(myJidFull).to(receiverJid)
                .ofType(Message.Type.groupchat).setBody(body).build();
        ExtensionElement extension = new DeliveryReceiptRequest();
        message.addExtension(extension);

        try {
            muc.sendMessage(message.asBuilder());
            PWRLogUtil.debug(TAG, "群聊消息发送成功", true);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            PWRLogUtil.debug(TAG, "群聊消息发送失败", true);
            return false;
        } finally {
            muc.removeMessageListener(messageListener);
        }
    }

    /**
     * Handles this user being removed from a room. Order: delete the local room row, post a notice
     * event with JSON {msgType, msgText, title}, notify chat business with KICKED_BY_ADMIN, then
     * create or update the group session with the notice text and the current time, save it and
     * refresh the session list on the top activity.
     */
    private static void selfKicked(String roomId) {
        String curUserId = PwrXmppHelper.curUserId;
        // 1. 删除房间信息
        PwrRoomInfoDb.getInstance().deleteRoomById(PwrEnvConfigManager.getInstance().getEnvId(), curUserId, roomId);
        int msgType = MsgType.NOTICE.getValue();
        int chatType = ChatTypeEnum.GROUP.getValue();
        int sessionType = SessionTypeEnum.GROUP.getValue();
        String msgContent = "你已被移出群聊";
        // 顶部消息通知
        JSONObject noticeObj = new JSONObject();
        noticeObj.put("msgType", msgType);
        noticeObj.put("msgText", msgContent);
        noticeObj.put("title", msgContent);
        // 发布消息通知
        EventBus.getDefault().post(new PwrNoticeMsg(roomId, chatType, msgContent, noticeObj.toJSONString()));
        // 2. 通知群业务变化
        PwrXmppHelper.noticeChatBusiness(roomId, chatType, PwrRequestCodeInfo.KICKED_BY_ADMIN);
        // 3. 根据情况增加或修改会话
        // 查询当前用户、房间对应的会话信息
        PwrSession session = PwrSessionDb.getInstance().getSession(curUserId, roomId, sessionType);
        PwrRoomInfo roomInfo = PwrRoomManager.getRoomInfo(
                PwrEnvConfigManager.getInstance().getEnvId(), curUserId, roomId);
        // Avatar and name stay empty when no room info is found; for an existing session the blank
        // checks below then keep its current name and avatar.
        String avatar = "", name = "";
        if (roomInfo != null) {
            avatar = PwrRoomManager.getRoomIcon(roomInfo.getExt());
            name = roomInfo.getRoomName();
        }
        long curTime = System.currentTimeMillis();
        if (session == null) {
            session = new PwrSession();
            session.setOwnerId(curUserId);
            session.setSessionId(roomId);
            session.setSessionType(SessionTypeEnum.GROUP.getValue());
            session.setContent(msgContent);
            session.setSendStatus(0);// 发送成功
            session.setTime(curTime);
            session.setTagCode("groupChat");
            session.setAvatar(avatar);
            session.setName(name);
            // New sessions also get tag "groupChat" and group type 0.
            session.setGroupType(0);

            session.setMsgType(msgType);
        } else {
            session.setMsgType(msgType);
            if (!PwrValidateUtil.isBlank(name)) {
                session.setName(name);
            }
            if (!PwrValidateUtil.isBlank(avatar)) {
                session.setAvatar(avatar);
            }
            session.setContent(msgContent);
            session.setSendStatus(0);// 发送成功
            session.setTime(curTime);
        }
        // 刷新会话列表
        PwrSessionDb.getInstance().addOrReplaceSession(session);
        // The final true argument is passed to PwrXmppHelper.noticeChatSession together with the
        // top activity from PWRActivityManager.
        PwrXmppHelper.noticeChatSession(PWRActivityManager.getTopActivity(), roomId, sessionType, true);
    }

    /**
     * Deletes the member's local row before notifying chat business, so listeners that react to
     * MEMBER_KICKED read the list without that member.
     */
    private static void otherMemberKicked(String roomId, String kickedId) {
        // 1. 删除成员
        PwrGroupMemberDb.getInstance().deleteMemberById(roomId, kickedId);
        // 2. 通知群业务变化
        PwrXmppHelper.noticeChatBusiness(roomId, ChatTypeEnum.GROUP.getValue(), PwrRequestCodeInfo.MEMBER_KICKED, kickedId);
    }

    /**
     * Looks up the joined member's account asynchronously through PwrAccountInfoManager. Only the
     * first result is used, and it is stored as a PwrGroupMember with the literal 3 before chat
     * business is notified with MEMBER_JOINED. An empty result, a null entry or onFailed does
     * nothing.
     */
    private static void memberJoined(String mobileCookie, String roomId,
                                     String memberId) {
        PwrAccountInfoManager.getUserByCheckTime(mobileCookie, memberId,
                new PwrCommonCallBack() {
                    @Override
                    public void onSuccess(PwrResults pwrResults) {
                        // Unchecked cast: the result object is expected to be a list of
                        // PwrAccountInfo, and anything else throws here.
                        List<PwrAccountInfo> data = (List<PwrAccountInfo>) pwrResults.getObject();
                        if (data == null || data.isEmpty()) {
                            return;
                        }
                        PwrAccountInfo accountInfo = data.get(0);
                        if (accountInfo == null) {
                            return;
                        }
                        String userId = accountInfo.getUserId();
                        String uName = accountInfo.getName();
                        String py = accountInfo.getPinyin();
                        String headUrl = accountInfo.getImgPath();
                        // 1.插入成员到该聊列表
                        PwrGroupMember groupMember = new PwrGroupMember(roomId, userId, headUrl,
                                uName, 3, py);
                        List<PwrGroupMember> members = new ArrayList<>();
                        members.add(groupMember);
                        PwrGroupMemberDb.getInstance().addMembers(members);
                        // 2.通知群业务变化
                        PwrXmppHelper.noticeChatBusiness(roomId, ChatTypeEnum.GROUP.getValue(), PwrRequestCodeInfo.MEMBER_JOINED, memberId);
                    }

                    @Override
                    public void onFailed(PwrResults pwrResults) {

                    }
                });
    }

    /**
     * 连接状态回调
     */
    public class XMPPConnectionListener implements ConnectionListener {
        /**
         * 连接中
         */
        @Override
        public void connecting(XMPPConnection connection) {
            PWRLogUtil.info(TAG, "正在连接中...", true);
            connected = false;
            connecting = true;
            logined = false;

            if (xmppCallbackList != null) {
                for (XmppCallback xmppCallback : xmppCallbackList) {
                    xmppCallback.connecting();
                }
            }
        }

        /**
         * 已经连接，开始登录
         */
        @Override
        public void connected(XMPPConnection connection) {
            PWRLogUtil.info(TAG, "连接成功", true);
            connected = true;
            connecting = false;
            logined = false;

            if (xmppCallbackList != null) {
                for (XmppCallback xmppCallback : xmppCallbackList) {
                    xmppCallback.connect(true, "");
                }
            }
            // Login is started from inside the listener callback, so each connect or automatic
            // reconnect leads to an authentication attempt.
            login();
        }

        /**
         * 已经登录成功
         */
        @Override
        public void authenticated(XMPPConnection connection, boolean resumed) {
            PWRLogUtil.info(TAG, "凭证获取成功", true);
            logined = true;
            connecting = false;
            connected = true;
            if (xmppCallbackList != null) {
                for (XmppCallback xmppCallback : xmppCallbackList) {
                    xmppCallback.login(true, "");
                }
            }
            // Runs after callbacks have been told about the login, so online setup (carbons,
            // presence) happens after they are notified.
            dealOnlineEvent();
        }

        /**
         * 连接关闭
         */
        @Override
        public void connectionClosed() {
            PWRLogUtil.error(TAG, "连接关闭", true);
            connected = false;
            connecting = false;
            logined = false;

            if (xmppCallbackList != null) {
                for (XmppCallback xmppCallback : xmppCallbackList) {
                    xmppCallback.connectionClosed();
                }
            }
        }

        /**
         * 连接错误
         */
        @Override
        public void connectionClosedOnError(Exception e) {
            PWRLogUtil.error(TAG, "connectionClosedOnError--连接失败："
                    + Log.getStackTraceString(e), true);
            connected = false;
            connecting = false;
            logined = false;

            String errorMsg = e.getMessage();
            // A close error whose message contains "conflict" is treated as this session being
            // replaced by another login of the same account and resource; in that case no
            // reconnect is tried here, and callbacks receive isKickOut=true.
            boolean isKickOut = errorMsg != null && errorMsg.contains("conflict");
            if (!isKickOut) {
                // reconnect() only acts for SSLException; other errors are handled by the
                // ReconnectionManager set up in addListener.
                reconnect(e, "connectionClosedOnError，准备重新连接");
            }

            if (xmppCallbackList != null) {
                for (XmppCallback xmppCallback : xmppCallbackList) {
                    xmppCallback.connectionClosedOnError(e, isKickOut);
                }
            }
        }

    }

    /**
     * 自定义smack调试工具
     */
    private static class debuggerFactory implements SmackDebuggerFactory {

        /**
         * Installed as Smack's default factory only in debug builds; it creates one myDebugger per
         * connection.
         */
        @Override
        public SmackDebugger create(XMPPConnection connection) throws IllegalArgumentException {
            return new myDebugger(connection);
        }
    }

    /**
     * 自定义smack调试工具
     */
    private static class myDebugger extends AndroidDebugger {
        public myDebugger(XMPPConnection connection) {
            super(connection);
        }

        @Override
        protected void log(String logMessage, Throwable throwable) {
            PWRLogUtil.error(TAG, logMessage + "\n" + Log.getStackTraceString(throwable), true);
        }

        @Override
        protected void log(String logMessage) {
            PWRLogUtil.info(TAG, logMessage, true);
        }
    }

    /**
     * Watches the local user's own status in one room, fixed by roomId. Only kicked and removed
     * change any state; the other callbacks only log and return on a blank roomId.
     */
    private static class UserStatusImpl implements UserStatusListener {
        private final String roomId;

        public UserStatusImpl(String roomId) {
            this.roomId = roomId;
        }

        // 在线状态回调
        @Override
        public void kicked(Jid actor, String reason) {
            UserStatusListener.super.kicked(actor, reason);
            // The actor may be null, so only its resource, or an empty string, is logged.
            PWRLogUtil.debug(TAG, "被提出聊天室，操作者：" + (actor != null ? actor.getResourceOrEmpty() : ""), true);
            if (PwrValidateUtil.isBlank(roomId)) {
                return;
            }
            // Being kicked by an occupant runs the same cleanup as being removed.
            selfKicked(roomId);
        }

        @Override
        public void voiceGranted() {
            UserStatusListener.super.voiceGranted();
            PWRLogUtil.debug(TAG, "voiceGranted", true);
            if (PwrValidateUtil.isBlank(roomId)) {
                return;
            }
        }

        @Override
        public void voiceRevoked() {
            UserStatusListener.super.voiceRevoked();
            PWRLogUtil.debug(TAG, "voiceRevoked", true);
            if (PwrValidateUtil.isBlank(roomId)) {
                return;
            }
        }

        @Override
        public void banned(Jid actor, String reason) {
            UserStatusListener.super.banned(actor, reason);
            PWRLogUtil.debug(TAG, "聊天室被禁言，操作者：" + actor.getResourceOrEmpty(), true);
            if (PwrValidateUtil.isBlank(roomId)) {
                return;
            }
        }

        @Override
        public void removed(MUCUser mucUser, Presence presence) {
            UserStatusListener.super.removed(mucUser, presence);
            // The affected user is taken from the item nickname, then mapped to a user id by
            // PwrXmppHelper. If that id equals the current user, the self-removal cleanup runs;
            // otherwise only the member row is removed and chat business is notified.
            String userName = mucUser.getItem().getNick().toString();
            PWRLogUtil.debug(TAG, "removed " + userName, true);
            if (PwrValidateUtil.isBlank(roomId)) {
                return;
            }
            String kickedId = PwrXmppHelper.getUserIdFromJid(userName);
            if (PwrValidateUtil.isBlank(kickedId)) {
                return;
            }
            if (kickedId.equals(PwrXmppHelper.curUserId)) {
                selfKicked(roomId);
            } else {
                otherMemberKicked(roomId, kickedId);
            }
        }

        @Override
        public void membershipGranted() {
            UserStatusListener.super.membershipGranted();
            PWRLogUtil.debug(TAG, "membershipGranted", true);
            if (PwrValidateUtil.isBlank(roomId)) {
                return;
            }
        }

        @Override
        public void membershipRevoked() {
            UserStatusListener.super.membershipRevoked();
            PWRLogUtil.debug(TAG, "membershipRevoked", true);
            if (PwrValidateUtil.isBlank(roomId)) {
                return;
            }
        }

        @Override
        public void moderatorGranted() {
            UserStatusListener.super.moderatorGranted();
            PWRLogUtil.debug(TAG, "moderatorGranted", true);
            if (PwrValidateUtil.isBlank(roomId)) {
                return;
            }
        }

        @Override
        public void moderatorRevoked() {
            UserStatusListener.super.moderatorRevoked();
            PWRLogUtil.debug(TAG, "moderatorRevoked", true);
            if (PwrValidateUtil.isBlank(roomId)) {
                return;
            }
        }

        @Override
        public void ownershipGranted() {
            UserStatusListener.super.ownershipGranted();
            PWRLogUtil.debug(TAG, "ownershipGranted", true);
            if (PwrValidateUtil.isBlank(roomId)) {
                return;
            }
        }

        @Override
        public void ownershipRevoked() {
            UserStatusListener.super.ownershipRevoked();
            PWRLogUtil.debug(TAG, "ownershipRevoked", true);
            if (PwrValidateUtil.isBlank(roomId)) {
                return;
            }
        }

        @Override
        public void adminGranted() {
            UserStatusListener.super.adminGranted();
            PWRLogUtil.debug(TAG, "adminGranted", true);
            if (PwrValidateUtil.isBlank(roomId)) {
                return;
            }
        }

        @Override
        public void adminRevoked() {
            UserStatusListener.super.adminRevoked();
            PWRLogUtil.debug(TAG, "adminRevoked", true);
            if (PwrValidateUtil.isBlank(roomId)) {
                return;
            }
        }

        @Override
        public void roomDestroyed(MultiUserChat alternateMUC, String reason) {
            UserStatusListener.super.roomDestroyed(alternateMUC, reason);
            PWRLogUtil.debug(TAG, "roomDestroyed", true);
            if (PwrValidateUtil.isBlank(roomId)) {
                return;
            }
        }
    }

    /**
     * Watches other occupants of one room, fixed by roomId. Only joined and kicked change any
     * state; the other callbacks only log and return on a blank roomId.
     */
    private static class ParticipantStatusImpl implements ParticipantStatusListener {
        private final String roomId;

        public ParticipantStatusImpl(String roomId) {
            this.roomId = roomId;
        }

        @Override
        public void joined(EntityFullJid participant) {
            ParticipantStatusListener.super.joined(participant);
            Resourcepart resourcepart = participant.getResourcepart();
            PWRLogUtil.debug(TAG, resourcepart + " joined", true);
            if (PwrValidateUtil.isBlank(roomId)) {
                return;
            }
            // The logged-in user's mobile cookie authorises the account lookup; without a
            // logged-in user an empty string is passed.
            PwrLoginedUser loginedUser =
                    LoginedUserUtils.getLoginedUser(null);
            // The occupant's nickname (resourcepart) is mapped to a member id by PwrXmppHelper.
            String memberId = PwrXmppHelper.getUserIdFromJid(resourcepart.toString());
            memberJoined(loginedUser != null ? loginedUser.getMobileCookie() : "", roomId, memberId);
        }

        @Override
        public void left(EntityFullJid participant) {
            ParticipantStatusListener.super.left(participant);
            PWRLogUtil.debug(TAG, participant.getResourcepart() + " left", true);
            if (PwrValidateUtil.isBlank(roomId)) {
                return;
            }
        }

        @Override
        public void parted(EntityFullJid participant) {
            ParticipantStatusListener.super.parted(participant);
            PWRLogUtil.debug(TAG, participant.getResourcepart() + " parted", true);
            if (PwrValidateUtil.isBlank(roomId)) {
                return;
            }
        }

        @Override
        public void kicked(EntityFullJid participant, Jid actor, String reason) {
            ParticipantStatusListener.super.kicked(participant, actor, reason);
            Resourcepart resourcepart = participant.getResourcepart();
            PWRLogUtil.debug(TAG, resourcepart + " kicked", true);
            if (PwrValidateUtil.isBlank(roomId)) {
                return;
            }
            // A kicked occupant is handled like a removed member: the local row is deleted and
            // chat business gets MEMBER_KICKED.
            String memberId = PwrXmppHelper.getUserIdFromJid(resourcepart.toString());
            otherMemberKicked(roomId, memberId);
        }

        @Override
        public void voiceGranted(EntityFullJid participant) {
            ParticipantStatusListener.super.voiceGranted(participant);
            PWRLogUtil.debug(TAG, participant.getResourcepart() + " voiceGranted", true);
            if (PwrValidateUtil.isBlank(roomId)) {
                return;
            }
        }

        @Override
        public void voiceRevoked(EntityFullJid participant) {
            ParticipantStatusListener.super.voiceRevoked(participant);
            PWRLogUtil.debug(TAG, participant.getResourcepart() + " voiceRevoked", true);
            if (PwrValidateUtil.isBlank(roomId)) {
                return;
            }
        }

        @Override
        public void banned(EntityFullJid participant, Jid actor, String reason) {
            ParticipantStatusListener.super.banned(participant, actor, reason);
            PWRLogUtil.debug(TAG, participant.getResourcepart() + " banned", true);
            if (PwrValidateUtil.isBlank(roomId)) {
                return;
            }
        }

        @Override
        public void membershipGranted(EntityFullJid participant) {
            ParticipantStatusListener.super.membershipGranted(participant);
            PWRLogUtil.debug(TAG, participant.getResourcepart() + " membershipGranted", true);
            if (PwrValidateUtil.isBlank(roomId)) {
                return;
            }
        }

        @Override
        public void membershipRevoked(EntityFullJid participant) {
            ParticipantStatusListener.super.membershipRevoked(participant);
            PWRLogUtil.debug(TAG, participant.getResourcepart() + " membershipRevoked", true);
            if (PwrValidateUtil.isBlank(roomId)) {
                return;
            }
        }

        @Override
        public void moderatorGranted(EntityFullJid participant) {
            ParticipantStatusListener.super.moderatorGranted(participant);
            PWRLogUtil.debug(TAG, participant.getResourcepart() + " moderatorGranted", true);
            if (PwrValidateUtil.isBlank(roomId)) {
                return;
            }
        }

        @Override
        public void moderatorRevoked(EntityFullJid participant) {
            ParticipantStatusListener.super.moderatorRevoked(participant);
            PWRLogUtil.debug(TAG, participant.getResourcepart() + " moderatorRevoked", true);
            if (PwrValidateUtil.isBlank(roomId)) {
                return;
            }
        }

        @Override
        public void ownershipGranted(EntityFullJid participant) {
            ParticipantStatusListener.super.ownershipGranted(participant);
            PWRLogUtil.debug(TAG, participant.getResourcepart() + " ownershipGranted", true);
            if (PwrValidateUtil.isBlank(roomId)) {
                return;
            }
        }

        @Override
        public void ownershipRevoked(EntityFullJid participant) {
            ParticipantStatusListener.super.ownershipRevoked(participant);
            PWRLogUtil.debug(TAG, participant.getResourcepart() + " ownershipRevoked", true);
            if (PwrValidateUtil.isBlank(roomId)) {
                return;
            }
        }

        @Override
        public void adminGranted(EntityFullJid participant) {
            ParticipantStatusListener.super.adminGranted(participant);
            PWRLogUtil.debug(TAG, participant.getResourcepart() + " adminGranted", true);
            if (PwrValidateUtil.isBlank(roomId)) {
                return;
            }
        }

        @Override
        public void adminRevoked(EntityFullJid participant) {
            ParticipantStatusListener.super.adminRevoked(participant);
            PWRLogUtil.debug(TAG, participant.getResourcepart() + " adminRevoked", true);
            if (PwrValidateUtil.isBlank(roomId)) {
                return;
            }
        }

        @Override
        public void nicknameChanged(EntityFullJid participant, Resourcepart newNickname) {
            ParticipantStatusListener.super.nicknameChanged(participant, newNickname);
            PWRLogUtil.debug(TAG, participant.getResourcepart() + " nicknameChanged", true);
            if (PwrValidateUtil.isBlank(roomId)) {
                return;
            }
        }
    }

    /**
     * Receives room invitations on the current connection, logs every invitation field and
     * forwards them unchanged to each callback; any joining is up to the callbacks.
     */
    private static class InvitationListenerImpl implements InvitationListener {
        @Override
        public void invitationReceived(XMPPConnection conn, MultiUserChat room, EntityJid inviter,
                                       String reason, String password, Message message, MUCUser.Invite invitation) {
            PWRLogUtil.info(TAG, "收到聊天室邀请消息---multiUserChat：" + room.toString()
                    + "，entityJid：" + inviter.toString() + "，s：" + reason +
                    "，s1：" + password + "，message：" + message.getBody() + "，invite：" + invitation.toString(), true);

            if (xmppCallbackList != null) {
                for (XmppCallback xmppCallback : xmppCallbackList) {
                    xmppCallback.invitationReceived(conn, room, inviter, reason, password, message, invitation);
                }
            }
        }
    }
}
