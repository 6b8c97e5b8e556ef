/*
 * Runs an XMPP chat and app-notice client for the logged-in user on Android, and keeps the local
 * session tables in step with what the client receives. refreshCurUser binds a client to the
 * current user id, and login connects it, creates the notification channel and reconciles local
 * channels with stored sessions. Each incoming stanza goes through dealOnlineMessage. It parses
 * the JSON body, sorts it into single chat, group chat or app notice, and stores the message with
 * its tag links. It then updates per-conversation rows through dealSessionList and per-channel
 * totals through dealChannelSession, and finally decides whether to post a system notification.
 * All state is static: the current user fields, the client, a main-looper handler and a version
 * counter that logout checks. Screens learn about changes through broadcasts and EventBus posts.
 */
package com.selmelia.android.powersdk.im.manager;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.selmelia.android.powersdk.base.PwrAccountInfoManager;
import com.selmelia.android.powersdk.base.PwrEnvConfigManager;
import com.selmelia.android.powersdk.base.bean.PwrAccountInfo;
import com.selmelia.android.powersdk.base.bean.PwrChannel;
import com.selmelia.android.powersdk.base.bean.PwrChannelSession;
import com.selmelia.android.powersdk.base.bean.PwrGroupMember;
import com.selmelia.android.powersdk.base.bean.PwrLink;
import com.selmelia.android.powersdk.base.bean.PwrLoginedUser;
import com.selmelia.android.powersdk.base.bean.PwrMsg;
import com.selmelia.android.powersdk.base.bean.PwrMsgSecondTag;
import com.selmelia.android.powersdk.base.bean.PwrMsgTag;
import com.selmelia.android.powersdk.base.bean.PwrNotifyEntity;
import com.selmelia.android.powersdk.base.bean.PwrResults;
import com.selmelia.android.powersdk.base.bean.PwrRoomInfo;
import com.selmelia.android.powersdk.base.bean.PwrSession;
import com.selmelia.android.powersdk.base.constant.PWRConstant;
import com.selmelia.android.powersdk.base.database.greendao.PwrChannelDb;
import com.selmelia.android.powersdk.base.database.greendao.PwrChannelSessionDb;
import com.selmelia.android.powersdk.base.database.greendao.PwrForbiddenDb;
import com.selmelia.android.powersdk.base.database.greendao.PwrGroupMemberDb;
import com.selmelia.android.powersdk.base.database.greendao.PwrLinkDb;
import com.selmelia.android.powersdk.base.database.greendao.PwrMsgDb;
import com.selmelia.android.powersdk.base.database.greendao.PwrMsgSecondTagDb;
import com.selmelia.android.powersdk.base.database.greendao.PwrMsgTagDb;
import com.selmelia.android.powersdk.base.database.greendao.PwrRoomInfoDb;
import com.selmelia.android.powersdk.base.database.greendao.PwrSessionDb;
import com.selmelia.android.powersdk.base.enums.ChannelCodeEnum;
import com.selmelia.android.powersdk.base.enums.LinkStatusEnum;
import com.selmelia.android.powersdk.base.enums.MsgType;
import com.selmelia.android.powersdk.base.enums.PWRTabCodeEnum;
import com.selmelia.android.powersdk.base.enums.SessionTypeEnum;
import com.selmelia.android.powersdk.base.event.PwrChatBusinessMsg;
import com.selmelia.android.powersdk.base.event.PwrRefreshDataMsg;
import com.selmelia.android.powersdk.base.interfaces.PwrCommonCallBack;
import com.selmelia.android.powersdk.base.util.LoginedUserUtils;
import com.selmelia.android.powersdk.base.util.PwrJsonUtil;
import com.selmelia.android.powersdk.base.util.PwrNotificationUtils;
import com.selmelia.android.powersdk.component.log.PWRLogUtil;
import com.selmelia.android.powersdk.component.toast.PWRToastUtil;
import com.selmelia.android.powersdk.component.util.PWRContextUtil;
import com.selmelia.android.powersdk.component.util.PWRDateUtil;
import com.selmelia.android.powersdk.component.util.PWRDeviceUtil;
import com.selmelia.android.powersdk.component.util.PWRFileUtil;
import com.selmelia.android.powersdk.component.util.PWRThreadUtils;
import com.selmelia.android.powersdk.component.util.PWRUiUtil;
import com.selmelia.android.powersdk.component.util.PwrValidateUtil;
import com.selmelia.android.powersdk.fileupload.model.PwrLogUploadManager;
import com.selmelia.android.powersdk.im.constant.PwrConstant;
import com.selmelia.android.powersdk.im.enums.ChatTypeEnum;
import com.selmelia.android.powersdk.im.enums.OprNoEnums;
import com.selmelia.android.powersdk.im.interfaces.XmppCallback;
import com.selmelia.android.powersdk.im.utils.PwrGroupHelper;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.packet.ExtensionElement;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Stanza;
import org.jivesoftware.smackx.carbons.packet.CarbonExtension;
import org.jxmpp.jid.EntityBareJid;
import org.jxmpp.jid.Jid;
import org.jxmpp.jid.impl.JidCreate;
import org.jxmpp.stringprep.XmppStringprepException;

public class PwrXmppHelper {

    private static final String TAG = "PwrXmppHelper";

    /**
     * Callback added to PwrXmppClient each time a client instance is created. init removes the
     * previous one before replacing it, so one listener is never registered twice.
     */
    private static XmppCallback xmppCallback;
    /**
     * Application context stored by init; refreshCurUser passes it to LoginedUserUtils, so init is
     * expected to run before refreshCurUser or login.
     */
    private static Application application;
    /**
     * Activity stored by init. Login reconciliation uses it as the context for tab-unread and
     * session-refresh broadcasts, and getRoomList uses it for the user lookup.
     */
    private static Activity mainActivity;
    public static String curUserAvatar = "";
    /**
     * Owner key for almost every database query here. It stays empty until refreshCurUser runs,
     * and logout does not clear it.
     */
    public static String curUserId = "";
    public static String curUserName = "";
    /**
     * Client bound to curUserId. It is null until the runnable posted by refreshCurUser runs, and
     * logout's delayed cleanup sets it back to null.
     */
    private static PwrXmppClient xmppClient;
    private static final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Incremented every time a client is created. logout snapshots it and skips its delayed
     * cleanup if the value changed meanwhile. For example, logout captures 3, a new login creates
     * a client and makes it 4, and the cleanup then sees 4 != 3 and leaves the new client alone.
     */
    private static int clientVersion = 0;

    /**
     * Stores the activity and swaps the callback. It creates no client; that happens only in
     * refreshCurUser's posted runnable.
     */
    public static void init(Activity activity,XmppCallback xmppCallback){
        PwrXmppHelper.mainActivity = activity;
        if(PwrXmppHelper.xmppCallback != null){
            PwrXmppClient.removeXmppCallback(PwrXmppHelper.xmppCallback);
        }
        PwrXmppHelper.xmppCallback = xmppCallback;
        //初始化变量
        application = PWRContextUtil.getApplication();
    }

    /**
     * Lazy accessor. refreshCurUser creates the client inside a handler post, so a call made while
     * the field is null starts creation but still returns null on that call.
     */
    public static PwrXmppClient getXmppClient(){
        if(xmppClient == null) {
            refreshCurUser(null);
        }
        return xmppClient;
    }

    /**
     * 刷新当前用户信息
     */
    public static void refreshCurUser(PwrCommonCallBack pwrCommonCallBack){
        // The user is reread on every call. With no logged-in user, all three current-user fields
        // become empty strings rather than null.
        PwrLoginedUser loginedUser = LoginedUserUtils.getLoginedUser(application);
        String userId = loginedUser != null ? loginedUser.getUserId() :"";
        PWRLogUtil.info(TAG,"新的userId：" + userId);
        String userName = loginedUser != null ? loginedUser.getRealName() : "";
        String userAvatar = loginedUser != null ? loginedUser.getHeadIcon() : "";
        //自己本身的用户id和新的不一致，则断开旧连接
        boolean isDiff = false;
        // A change counts only when a previous id exists. A first login with a blank curUserId
        // never disconnects. Switching from user a to user b disconnects a's client and delays
        // creation of the new one by 300 ms.
        if(!PwrValidateUtil.isBlank(curUserId)){
            isDiff = !curUserId.equals(userId);
        }
         if(isDiff && xmppClient != null){
             xmppClient.disconnect();
        }
        curUserId = userId;
        curUserName = userName;
        curUserAvatar = userAvatar;
        // Creation is always posted, even with a 0 delay, so this method returns before xmppClient
        // is assigned. Callers must wait for the callback before using the client.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                //初始化xmpp客户端
                xmppClient = PwrXmppClient.getInstance(curUserId,true);
                clientVersion++;
                // The callback is attached after each new instance is created, so listeners follow
                // the client across user switches.
                if(PwrXmppHelper.xmppCallback != null){
                    PwrXmppClient.addXmppCallback(PwrXmppHelper.xmppCallback);
                }
                // Success is reported only after the client field is set. login relies on this so
                // that connect finds a non-null client. onFailed is never invoked here.
                if(pwrCommonCallBack != null){
                    pwrCommonCallBack.onSuccess(new PwrResults(true));
                }

            }
        },isDiff ? 300L: 0L);
    }

    /**
     * Chains a user refresh with doLogin so that connecting happens only after the new client
     * exists. The caller's onFailed is never called on this path.
     */
    public static void login(PwrCommonCallBack pwrCommonCallBack){
        refreshCurUser(new PwrCommonCallBack() {
            @Override
            public void onSuccess(PwrResults result) {
                doLogin(pwrCommonCallBack);
            }

            @Override
            public void onFailed(PwrResults result) {

            }
        });
    }

    /**
     * 执行登录
     */
    private static void doLogin(PwrCommonCallBack pwrCommonCallBack){
        //连接
        connect();
        //创建通知通道
        createNotifyChannel();
        //处理 应用通知 session
        dealNoticeChannelSession();
        // Success is reported as soon as connecting, channel creation and session reconciliation
        // return; the outcome of connect is not checked.
        if(pwrCommonCallBack != null){
            pwrCommonCallBack.onSuccess(new PwrResults(true));
        }
    }

    /**
     * 创建通知通道
     */
    private static void createNotifyChannel() {
        // Notification channels exist only from Android 8.0 (API 26). The "msgNotice" channel is
        // created once with high importance, and an existing one is left as is. The same id is
        // later checked by isNotificationEnabled and passed to notifyToWindow.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager notificationManager = (NotificationManager) PWRContextUtil.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
            NotificationChannel channel = notificationManager.getNotificationChannel("msgNotice");
            if (channel == null) {
                PWRLogUtil.debug(TAG, "通知通道没有创建");
                PwrNotificationUtils.createNotificationChannel("msgNotice", "新消息通知",
                        NotificationManager.IMPORTANCE_HIGH, true, true);
            } else {
                PWRLogUtil.debug(TAG, "通知通道已经创建");
            }
        }
    }

    /**
     * 获取聊天室列表
     */
    public static void getRoomList(){
        // Fetches the user's chat rooms from the server, then refreshes each room's member list
        // one room at a time on a background thread. With no logged-in user it does nothing.
        PWRLogUtil.debug(TAG,"获取聊天室列表");
        PwrLoginedUser pwrLoginedUser = LoginedUserUtils.getLoginedUser(mainActivity);
        if (pwrLoginedUser == null){
            return;
        }
        PwrRoomManager.getRoomListFromServer(pwrLoginedUser.getAccess_token(), PwrEnvConfigManager.getInstance().getEnvId(), pwrLoginedUser.getUserId(), new PwrCommonCallBack() {
            @Override
            public void onFailed(PwrResults results) {
                PWRLogUtil.error(TAG,"获取聊天室列表失败");
            }

            @Override
            public void onSuccess(PwrResults results) {
                PWRLogUtil.error(TAG,"获取聊天室列表成功");
                // The result object is cast unchecked to a list of room records; an empty or null
                // list ends processing.
                List<PwrRoomInfo>roomInfoList = (List<PwrRoomInfo>) results.getObject();
                if (PwrValidateUtil.isEmpty(roomInfoList))
                    return;
                // Runs the member refresh off the callback thread, so the pauses below do not
                // block it.
                PWRThreadUtils.schedule(new Runnable() {
                    @Override
                    public void run() {
                        for (PwrRoomInfo pwrRoomInfo : roomInfoList) {
                            String roomId = pwrRoomInfo.getRoomId();
                            // Rooms without an id are skipped rather than passed on to
                            // PwrGroupHelper.
                            if (PwrValidateUtil.isBlank(roomId)){
                                continue;
                            }
                            // A failure in one room's request is caught so the loop moves on to
                            // the next room.
                            try {
                                PwrGroupHelper.getMembers(roomId,curUserId,pwrLoginedUser.getMobileCookie(), new PwrCommonCallBack() {
                                    @Override
                                    public void onFailed(PwrResults results) {
                                        PWRLogUtil.error(TAG,"加入roomId："+roomId + "聊天室，但群成员更新失败");
                                    }

                                    @Override
                                    public void onSuccess(PwrResults results) {
                                        PWRLogUtil.info(TAG,"加入roomId："+roomId+"聊天室且群成员更新成功");
                                    }

                                });
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            // Pauses 200 ms between rooms to space out requests; ten rooms take
                            // about two seconds to issue. An interrupt is only printed, and the
                            // loop continues.
                            try {
                                Thread.sleep(200L);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });
            }
        });
    }

    /**
     * 处理会话分类表的应用通知会话
     */
    private static void dealNoticeChannelSession(){
        //本地应用的信息
        Map<String, PwrChannel> channelMap = PwrChannelDb.getInstance().getChannelExcludeOne(PwrEnvConfigManager.getInstance().getEnvId(), ChannelCodeEnum.CHAT_ASSISTANT.getValue());
        // Mirrors each local channel except the chat assistant as an app-notice session row.
        // dealChannelSession runs first on the same map and adds the assistant back for its own
        // table. When channels exist, existing notice rows are compared with them to decide what
        // to add, delete or update.
        String channelStr = JSONObject.toJSONString(channelMap);
        PWRLogUtil.debug(TAG,"本地应用频道："+channelStr);
        //本地或远程有多少应用数据就创建多少应用会话入口
        dealChannelSession(channelMap);
        //添加应用通知消息
        if (channelMap == null || channelMap.isEmpty()) {
            // With no channels at all, every APP_NOTICE session of the current user is deleted,
            // and no session-refresh broadcast is sent on this path.
            PwrSessionDb.getInstance().deleteSessionByType(curUserId, SessionTypeEnum.APP_NOTICE.getValue());
        } else {
            // Example of the set arithmetic below: channels {A,B,C} and sessions {B,D} give add
            // {A,C}, delete {D} and update {B}.
            Set<String> channelIdSet = channelMap.keySet(); //本地
            // A copy is taken because retainAll later shrinks it; calling retainAll on the key-set
            // view itself would remove entries from channelMap.
            Set<String> localIdSetTmp = new HashSet<>(channelIdSet);
            Map<String, PwrSession> localSessionMap = PwrSessionDb.getInstance().getSessionMapByType(curUserId, SessionTypeEnum.APP_NOTICE.getValue());
            String localSessionStr = JSONObject.toJSONString(localSessionMap);
            PWRLogUtil.debug(TAG,"本地应用会话："+localSessionStr);
            Set<String> sessionChannelIdSet = new HashSet<>();
            if (localSessionMap != null) {
                sessionChannelIdSet = localSessionMap.keySet();
            }
            // The session ids are copied into a new set, so the removeAll calls below never remove
            // entries from localSessionMap through its key-set view.
            Set<String> serverIdSetTmp = sessionChannelIdSet;
            if (sessionChannelIdSet.isEmpty()) {
                serverIdSetTmp = new HashSet<>();
            } else {
                serverIdSetTmp = new HashSet<>(sessionChannelIdSet);
            }
            //两个set之差，就是需要添加的频道
            Set<String> addIdSet = new HashSet<>(channelIdSet);
            // Channels with no notice row yet; each one gets a fresh session built by
            // createSessionByChannel.
            addIdSet.removeAll(serverIdSetTmp);
            //服务器多余的频道需要删除
            Set<String> delIdSet = new HashSet<>(serverIdSetTmp);
            // Notice rows whose channel no longer exists locally; they are collected from
            // localSessionMap and deleted in one call.
            delIdSet.removeAll(localIdSetTmp);
            //两个set交集的元素，用来更新本地
            localIdSetTmp.retainAll(serverIdSetTmp);
            Set<String> updateIdSet = new HashSet<>(localIdSetTmp);
            List<PwrSession> delList = new ArrayList<>();
            List<PwrSession> addUpdateList = new ArrayList<>();
            //删除服务器会话多余的频道
            if (!PwrValidateUtil.isEmpty(delIdSet)) {
                if (localSessionMap != null) {
                    Set<Map.Entry<String, PwrSession>> entries = localSessionMap.entrySet();
                    for (Map.Entry<String, PwrSession> entry : entries) {
                        if (delIdSet.contains(entry.getKey())) {
                            delList.add(entry.getValue());
                        }
                    }
                }
                PwrSessionDb.getInstance().deleteSession(delList);
            }
            //判断哪些是新增的频道，哪些频道需要更新数据（频道名称）
            Set<Map.Entry<String, PwrChannel>> channelEntries = channelMap.entrySet();
            for (Map.Entry<String, PwrChannel> channelEntry : channelEntries) {
                String channelId = channelEntry.getKey();
                PwrChannel channel = channelEntry.getValue();
                PwrSession pwrSession = null;
                // New channels get a blank session. Existing rows are the stored objects, so only
                // name and avatar change, and unread count, time and content carry over.
                if (addIdSet.contains(channelId)) {
                    pwrSession = createSessionByChannel(curUserId, channel);
                    addUpdateList.add(pwrSession);
                } else if (updateIdSet.contains(channelId)) {
                    if (localSessionMap != null) {
                        pwrSession = localSessionMap.get(channelId);
                    }
                    if (pwrSession != null) {
                        pwrSession.setAvatar(channel.getPicUrl());
                        pwrSession.setName(channel.getChannelName());
                        addUpdateList.add(pwrSession);
                    }
                }
            }
            //以频道为主，频道信息通通更新到本地会话表当中
            PwrSessionDb.getInstance().addOrReplaceSessionBatch(addUpdateList);
            // Sends a full refresh (empty id, type 0, no reordering). If mainActivity is null,
            // noticeChatSession returns without broadcasting.
            noticeChatSession(mainActivity, "", 0, false);
        }
    }

    /**
     * Rebuilds the per-channel table for the current env and user. Rows without a matching channel
     * are deleted, and every channel gets one upserted row whose content, time and unread count
     * come from the stored row if there is one. It then broadcasts the summed unread count to the
     * tab.
     */
    private static void dealChannelSession(Map<String, PwrChannel> channelMap) {
        // Works on a copy so that adding the assistant channel does not alter the caller's map,
        // which dealNoticeChannelSession uses afterwards without the assistant.
        if (channelMap == null) {
            channelMap = new HashMap<>();
        } else {
            channelMap = new HashMap<>(channelMap);
        }
        // The chat-assistant channel is always included when stored, so chat conversations keep a
        // channel entry even though they have no app-notice row.
        PwrChannel remoteOneChannel = PwrChannelDb.getInstance().getChannelByCode(PwrEnvConfigManager.getInstance().getEnvId(), ChannelCodeEnum.CHAT_ASSISTANT.getValue());
        if (remoteOneChannel != null) {
            channelMap.put(remoteOneChannel.getChannelId(), remoteOneChannel);
        }
        // With neither channels nor the assistant, every channel session of this owner in this env
        // is removed and no tab refresh is sent.
        if (channelMap.isEmpty()) {
            PwrChannelSessionDb.getInstance().deleteSessionByOwnerId(PwrEnvConfigManager.getInstance().getEnvId(), curUserId);
            return;
        }
        Map<String, PwrChannelSession> localMap = PwrChannelSessionDb.getInstance().getSessionByOwnerAndEnv(PwrEnvConfigManager.getInstance().getEnvId(), curUserId);
        Set<String> localIdSet = new HashSet<>();
        if (localMap != null) {
            // localIdSet is the key-set view of localMap, not a copy.
            localIdSet = localMap.keySet();
        }
        Set<String> remoteIdSet = channelMap.keySet();
        // Full copy taken before the removeAll below, so the rows that are kept can still be read
        // for their content, time and unread count.
        Map<String, PwrChannelSession> localMapTmp = new HashMap<>();
        if (localMap != null) {
            localMapTmp.putAll(localMap);
        }
        // Removing remote ids through the view also drops those entries from localMap, leaving
        // only stale ids. For example, remote {A,B} and local {B,C} leave {C}, which is deleted; B
        // keeps its counters, and A starts empty.
        localIdSet.removeAll(remoteIdSet);
        List<PwrChannelSession> delList = new ArrayList<>();
        List<PwrChannelSession> addOrUpdateList = new ArrayList<>();
        //删除本地有，服务器没有的数据
        if (!PwrValidateUtil.isEmpty(localIdSet)) {
            if (localMap != null) {
                Set<Map.Entry<String, PwrChannelSession>> localEntries = localMap.entrySet();
                for (Map.Entry<String, PwrChannelSession> localEntry : localEntries) {
                    String channelId = localEntry.getKey();
                    PwrChannelSession pwrChannelSession = localEntry.getValue();
                    if (localIdSet.contains(channelId)) {
                        delList.add(pwrChannelSession);
                        localMapTmp.remove(channelId);
                    }
                }
            }
            PwrChannelSessionDb.getInstance().deleteSession(delList);
        }
        PwrChannelSession localChannelSession;
        PwrChannelSession channelSession;
        // Sum of the unread counts carried over. Channels new to this table start at 0, so the tab
        // total equals what was already stored for the kept channels.
        int totalUnreadNum = 0;
        Set<Map.Entry<String, PwrChannel>> entries = channelMap.entrySet();
        for (Map.Entry<String, PwrChannel> entry : entries) {
            String remoteChannelId = entry.getKey();
            PwrChannel channel = entry.getValue();
            localChannelSession = localMapTmp.get(remoteChannelId);
            channelSession = new PwrChannelSession();
            channelSession.setEnvId(PwrEnvConfigManager.getInstance().getEnvId());
            channelSession.setOwnerId(curUserId);
            channelSession.setChannelId(remoteChannelId);
            channelSession.setChannelCode(channel.getCode());
            // 频道的
            channelSession.setAvatar(channel.getPicUrl());
            channelSession.setName(channel.getChannelName());
            // 基于本地的
            channelSession.setContent(localChannelSession == null ? "" : localChannelSession.getContent());
            channelSession.setTime(localChannelSession == null ? 0L : localChannelSession.getTime());
            channelSession.setUnReadNum(localChannelSession == null ? 0 : localChannelSession.getUnReadNum());
            totalUnreadNum += channelSession.getUnReadNum();
            addOrUpdateList.add(channelSession);
        }
        PwrChannelSessionDb.getInstance().addOrUpdateBatch(addOrUpdateList);
        //刷新Tab未读数
        refreshTabUnreadNum(mainActivity, totalUnreadNum);
    }

    /**
     * 根据频道构建应用会话数据
     */
    private static PwrSession createSessionByChannel(String curUserId, PwrChannel channel) {
        // Builds an unsaved app-notice row keyed by channel id. With a null channel the id, type,
        // name and channel fields stay unset, but the defaults below are still applied.
        PwrSession pwrSession = new PwrSession();
        pwrSession.setOwnerId(curUserId);
        if (channel != null) {
            pwrSession.setSessionId(channel.getChannelId());
            pwrSession.setSessionType(SessionTypeEnum.APP_NOTICE.getValue());
            pwrSession.setName(channel.getChannelName());
            pwrSession.setAvatar(channel.getPicUrl());
            pwrSession.setChannelId(channel.getChannelId());
            pwrSession.setChannelCode(channel.getCode());
        }
        pwrSession.setTagCode("");
        pwrSession.setContent("");
        pwrSession.setTime(0L);
        pwrSession.setSendStatus(0);
        pwrSession.setUnReadNum(0);
        pwrSession.setTopTime(0L);
        pwrSession.setAtMsgIds("");
        // Do-not-disturb is looked up in the forbidden table by channel id and APP_NOTICE type, so
        // a mute set earlier survives re-creation of the row.
        pwrSession.setNoAlert(PwrForbiddenDb.getInstance().existData(curUserId, pwrSession.getSessionId(), pwrSession.getSessionType()));
        pwrSession.setIsDelete(0);
        return pwrSession;
    }

    /**
     * Silently does nothing when no client has been created yet.
     */
    private static void connect(){
        if(xmppClient == null) return;
        xmppClient.connect();
    }

    /**
     * Disconnects at once but clears listeners, callbacks and the client 500 ms later, unless a
     * new client was created in between (see clientVersion).
     */
    public static void logout(){
        if(xmppClient != null){
            xmppClient.disconnect();
        }
        final int version = clientVersion;

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if(version != clientVersion){
                    return;
                }
                if(xmppClient != null){
                    xmppClient.removeListener();
                    xmppClient.removeAllUserStatusCallback();
                }
                if(xmppCallback != null){
                    PwrXmppClient.removeXmppCallback(xmppCallback);
                }
                // Once null, the next getXmppClient call starts a fresh refreshCurUser.
                xmppClient = null;
                PWRLogUtil.debug(TAG,"logout成功");
            }
        },500L);
    }


    /**
     * Connected counts only with a live connection that is also authenticated; a null client or
     * connection returns false.
     */
    public static boolean isConnect(){
        if(xmppClient == null){
            return false;
        }
        XMPPConnection connection = xmppClient.getConnection();
        return  connection != null && connection.isConnected() && connection.isAuthenticated();
    }

    /**
     * Opens the group-launch route with only the caller as preselected member, type 0 and a fresh
     * guid as room id. dealCreateRoom treats types 0 and 2 as creating a room and type 1 as adding
     * members.
     */
    public static void createRoom(String curUserId) {
        ArrayList<String> arrayList = new ArrayList<>();
        arrayList.add(curUserId);
       ARouter.getInstance().build("/contact/launch/group")
                .withStringArrayList("memberList",arrayList)
                .withString("title","发起群聊")
                .withInt("type",0)
                .withString("roomId",PWRUiUtil.guid())
                .navigation();
    }

    /**
     * Converts a one-to-one chat into a new group (type 2) preselecting both users; a blank id
     * shows a toast and stops.
     */
    public static void convertSingle2Group(String curUserId, String otherUserId) {
        if (PwrValidateUtil.isBlank(curUserId) || PwrValidateUtil.isBlank(otherUserId)){
            PWRToastUtil.showToastShort(null,"成员id为空");
            return;
        }
        ArrayList<String> arrayList = new ArrayList<>();
        arrayList.add(curUserId);
        arrayList.add(otherUserId);
        //发起群聊（创建群聊）
        ARouter.getInstance().build("/contact/launch/group")
                .withStringArrayList("memberList",arrayList)
                .withString("title","发起群聊")
                .withInt("type",2)
                .withString("roomId",PWRUiUtil.guid())
                .navigation();
    }

    /**
     * Route for adding members to an existing room (type 1), passing the current room name and id.
     */
    public static void addMemberToRoom(String roomName, String roomId, ArrayList<String> arrayList) {
        //添加成员
        ARouter.getInstance().build("/contact/launch/group")
                .withStringArrayList("memberList",arrayList)
                .withString("title","添加成员")
                .withInt("type",1)
                .withString("roomName",roomName)
                .withString("roomId",roomId)
                .navigation();
    }

    /**
     * For types 0 and 2, creates the room on the server, stores its session row and room record,
     * then on the main thread refreshes the list, opens the chat and queues a "started a group"
     * notice. For every type it invites the selected users 150 ms later, fetches their profiles
     * and stores them as members. Type 1 then also sends an invite notice.
     */
    public static void dealCreateRoom(Context context, String channelId, String roomId, String roomName, List<String> selectUserList,int type) {
        PwrLoginedUser loginedUser = LoginedUserUtils.getLoginedUser(null);
        String sendName = loginedUser != null ? loginedUser.getRealName() : "";
        String sendId = loginedUser != null ? loginedUser.getUserId() :"";
        String authorization = loginedUser != null ? loginedUser.getMobileCookie() :"";
        //发起群聊
        if(2 == type || type == 0){
            try {
                // The room nickname is the user id with the XMPP domain appended (see
                // getJoinedNickName).
                getXmppClient().createMultiRoom(roomId,roomName,"",getJoinedNickName(curUserId));
                long time = System.currentTimeMillis();
                //新增群聊到会话列表
                PwrSession session = new PwrSession();
                session.setOwnerId(curUserId);
                session.setSessionId(roomId);
                session.setName(roomName);
                session.setSessionType(SessionTypeEnum.GROUP.getValue());
                session.setTime(time);
                session.setChannelId(channelId);
                // Stores the group under the chat-assistant channel code and the "groupChat" tag,
                // the same tag dealOnlineMessage adds to incoming group messages.
                session.setChannelCode(ChannelCodeEnum.CHAT_ASSISTANT.getValue());
                session.setTagCode("groupChat");
                PwrSessionDb.getInstance().addOrReplaceSession(session);
                //缓存到本地
                PwrRoomInfo pwrRoomInfo = new PwrRoomInfo();
                pwrRoomInfo.setEnvId(PwrEnvConfigManager.getInstance().getEnvId());
                pwrRoomInfo.setOwnerId(curUserId);
                pwrRoomInfo.setRoomId(roomId);
                pwrRoomInfo.setRoomName(roomName);
                pwrRoomInfo.setTime(time);
                pwrRoomInfo.setExt("");
                // The room is cached with an empty ext value; changeMultiRoom later carries ext
                // over unchanged.
                PwrRoomInfoDb.getInstance().addOrUpdate(pwrRoomInfo);
                // UI work is posted to the main thread; it runs before the invite task below,
                // which waits 150 ms.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        //通知会话列表刷新
                        noticeChatSession(context, "", 0, false);
                        //弹出聊天页面
                        ChatHelper.jumpGroupChat(context, roomId, roomName, "", false, true, 0);
                        //发起一条消息，私信群聊通知
                        String msgBody = createNoticeMsg(sendName,sendId,roomName);
                        sendNoticeMsg(roomId,msgBody);
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }
        }

        //添加群聊成员
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The invite runs on the main thread 150 ms after this method; an invite failure
                // is printed and the profile fetch still proceeds.
                try {
                    PwrXmppHelper.getXmppClient().invite(roomId, PwrXmppHelper.getJoinedNickName(PwrXmppHelper.curUserId), selectUserList);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                //平台拉取用户信息
                PwrAccountInfoManager.getUsersByCheckTime(authorization, new HashSet<>(selectUserList), true, new PwrCommonCallBack() {
                    @Override
                    public void onFailed(PwrResults results) {
                        EventBus.getDefault().post(new PwrRefreshDataMsg());
                    }

                    @Override
                    public void onSuccess(PwrResults results) {
                        // Unchecked cast of the fetched profiles. Null entries are skipped, and a
                        // failed fetch still posts PwrRefreshDataMsg so listeners reload.
                        List<PwrAccountInfo> users = (List<PwrAccountInfo>) results.getObject();
                        List<PwrGroupMember> pwrGroupMemberList = new ArrayList<>();
                        if(users != null){
                            for(PwrAccountInfo user : users){
                                if(user == null) continue;
                                String userId = user.getUserId();
                                String userName = user.getName();
                                String pinyin = user.getPinyin();
                                String imgPath = user.getImgPath();
                                // Each invitee becomes a member of this room with its name, avatar
                                // and pinyin from the profile.
                                pwrGroupMemberList.add(new PwrGroupMember(roomId,userId,imgPath,userName, 3,pinyin));
                            }
                        }
                        //入库群成员
                        PwrGroupMemberDb.getInstance().addMembers(pwrGroupMemberList);
                        EventBus.getDefault().post(new PwrRefreshDataMsg());
                        // Only type 1 sends an invite notice; for types 0 and 2 the creation
                        // branch already queued its own notice.
                        if(1 == type){
                            //发起一条消息，私信群聊通知
                            String msgBody = createInviteMsg(sendName,pwrGroupMemberList,roomName);
                            sendNoticeMsg(roomId,msgBody);
                        }
                    }
                });
            }
        },150L);
    }

    /**
     * Sends a group-chat message to the room on a background thread after a 1000 ms delay, going
     * through getXmppClient each time.
     */
    private static void sendNoticeMsg(String roomId,String msgBody){
        PWRThreadUtils.schedule(new Runnable() {
            @Override
            public void run() {
                getXmppClient().sendMsg(Message.Type.groupchat,roomId,msgBody);
            }
        },1000L);
    }

    /**
     * Builds a NOTICE body whose sendName field holds the room name. effectUsers lists only the
     * creator, so getSpecialText shows selfDetail to the creator and msgText to everyone else.
     */
    private static String createNoticeMsg(String sendName, String sendId,String sendSession) {
        JSONObject msgJson = new JSONObject();
        msgJson.put("msgId", PWRUiUtil.guid());
        msgJson.put("sendName",sendSession);

        //extJson
        JSONObject json = new JSONObject();
        json.put("msgType", MsgType.NOTICE.getValue());
        String content = sendName + "发起了群聊";
        json.put("title", content);
        json.put("msgText", content);

        JSONArray users = new JSONArray();
        users.add(sendId);
        json.put("effectUsers",users);
        json.put("selfDetail", "你发起了群聊");
        msgJson.put("extJson", json);
        return msgJson.toJSONString();
    }

    /**
     * Builds an invite notice naming at most three invitees. With A, B, C, D and E: the first
     * three give "X邀请A、B、C、"; D replaces the last 、 with 等; E replaces 等 with 等 again. The result
     * is "X邀请A、B、C等加入群聊". With two names the trailing 、 is trimmed to "X邀请A、B加入群聊".
     */
    private static String createInviteMsg(String sendName, List<PwrGroupMember> userList,String sendSession) {
        JSONObject msgJson = new JSONObject();
        msgJson.put("msgId", PWRUiUtil.guid());
        msgJson.put("sendName",sendSession);

        //extJson
        JSONObject json = new JSONObject();
        json.put("msgType", MsgType.NOTICE.getValue());

        StringBuilder sb = new StringBuilder(sendName+"邀请");
        // Every non-null invitee goes into effectUsers, even those left out of the text, so each
        // of them sees selfDetail.
        JSONArray effectUsers  = new JSONArray();
        if (!PwrValidateUtil.isEmpty(userList)){
            int addCount = 1;
            for (PwrGroupMember groupMember : userList) {
                if (groupMember == null) {
                    continue;
                }
                String userId = groupMember.getUserId();
                String name = groupMember.getName();
                effectUsers.add(userId);
                if (addCount <= 3){
                    sb.append(name);
                    sb.append("、");
                    addCount++;
                } else {
                    sb.deleteCharAt(sb.length() - 1).append("等");
                }
            }
        }
        // Removes the separator left after the last name when three or fewer were appended.
        if(sb.toString().endsWith("、")){
            sb.deleteCharAt(sb.length() - 1);
        }
        sb.append("加入群聊");
        String content = sb.toString();
        json.put("title", content);
        json.put("msgText", content);

        json.put("effectUsers",effectUsers);
        json.put("selfDetail", sendName+"邀请你加入群聊");
        msgJson.put("extJson", json);
        return msgJson.toJSONString();
    }


    /**
     * 修改聊天室名称
     */
    public static void changeMultiRoom(String roomId,String roomName)  throws Exception{
        // Renames the room on the server first; if that throws, the local record is left as it was
        // and the exception reaches the caller.
        try {
            getXmppClient().changeRoomName(roomId, roomName);
            long time = System.currentTimeMillis();
            //更新本地聊天室数据
            String envId = PwrEnvConfigManager.getInstance().getEnvId();
            // The existing room record is read only to keep its ext value; all other fields are
            // rewritten with the new name and the current time.
            PwrRoomInfo originalRoom = PwrRoomInfoDb.getInstance().getRoomById(envId,curUserId,roomId);
            PwrRoomInfo pwrRoomInfo = new PwrRoomInfo();
            pwrRoomInfo.setEnvId(envId);
            pwrRoomInfo.setOwnerId(curUserId);
            pwrRoomInfo.setRoomId(roomId);
            pwrRoomInfo.setRoomName(roomName);
            pwrRoomInfo.setTime(time);
            pwrRoomInfo.setExt(originalRoom != null ? originalRoom.getExt() :"");
            PwrRoomInfoDb.getInstance().addOrUpdate(pwrRoomInfo);
        } catch (Exception e) {
            e.printStackTrace();
            throw e;
        }
    }


    public static EntityBareJid getRoomBareJid(String roomId,String domain) throws XmppStringprepException {
        return JidCreate.entityBareFrom(roomId + "@muc."+domain);
    }

    /**
     * Returns userId@domain, or the bare id if reading the domain throws, for instance when no
     * client exists and the call hits a null.
     */
    public static String getJoinedNickName(String userId) {
        if(PwrValidateUtil.isBlank(userId)){
            return "";
        }
        try {
            userId = userId + "@" + getXmppClient().getParam().getDomain();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return userId;

    }

    /**
     * Cuts at the last @, so "a@b@c" gives "a@b". Input with no @ or a leading @ returns an empty
     * string.
     */
    public static String getUserIdFromJid(String jid){
        if(PwrValidateUtil.isBlank(jid)){
            return "";
        }
        int index = jid.lastIndexOf("@");
        if(index <= 0){
            return "";
        }
        return jid.substring(0,index);
    }

    /**
     * Cuts at the first @ and ignores any resource, so "u1@d/res" gives "u1"; input without @ is
     * returned unchanged.
     */
    public static String getSessionId(String jid){
        if(PwrValidateUtil.isBlank(jid)){
            return "";
        }
        if(!jid.contains("@")){
            return jid;
        }
        return jid.substring(0,jid.indexOf("@"));
    }

    public static String getSenderId(int sessionType, String fromJid){
        if(PwrValidateUtil.isBlank(fromJid)){
            return "";
        }
        if(SessionTypeEnum.GROUP.getValue() == sessionType){
            if(!fromJid.contains("/")){
                return fromJid;
            }
            String senderId = fromJid.substring(fromJid.indexOf("/")+1);
            int index = senderId.lastIndexOf("@");
            if(index < 0){
                return senderId;
            }
            return  senderId.substring(0,index);
        }
        return getSessionId(fromJid);
    }

    /**
     * Reads the XEP-0203 delay stamp from the element's XML text. A positive result tells
     * dealOnlineMessage that the message is offline or delayed, and for chat messages it becomes
     * the message time.
     */
    public static long getDelayMsgTime(Stanza stanza) {
        if (stanza == null)
            return 0L;
        ExtensionElement xdelay = stanza.getExtensionElement("delay", "urn:xmpp:delay");
        long time = 0L;
        if (xdelay != null) {
            CharSequence xdelayCS = xdelay.toXML();
            PWRLogUtil.debug(TAG, "xml里的时间戳：" + xdelayCS);
            if (xdelayCS != null && xdelayCS.length() > 0) {
                String xdelayStr = xdelayCS.toString();
                int stampIndex = xdelayStr.indexOf("stamp=\'");
                if (stampIndex >= 0) {
                    String afterStamp = xdelayStr.substring(stampIndex + "stamp=\'".length());
                    // Takes the text up to the next single quote, which ends the stamp attribute
                    // value.
                    String timestampStr = afterStamp.substring(0, afterStamp.indexOf("\'"));
                    PWRLogUtil.debug(TAG, "delay时间戳：" + timestampStr);
                    String timeStr = "";
                    int tIndex = timestampStr.indexOf("T");
                    if (tIndex >= 0) {
                        // Rebuilds "date time" from the parts before and after "T", up to the "+".
                        // A stamp without "T" or "+" leaves timeStr empty, and parsing fails.
                        String dateStr = timestampStr.substring(0, tIndex);
                        int plusIndex = timestampStr.indexOf("+");
                        if (plusIndex >= 0) {
                            timeStr = timestampStr.substring(tIndex + "T".length(), plusIndex);
                            timeStr = dateStr + " " + timeStr;
                        }
                    }
                    Date date = null;
                    // The pattern requires milliseconds and is parsed in the device's time zone,
                    // so a stamp without them fails to parse.
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
                    try {
                        date = sdf.parse(timeStr);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    if (date != null) {
                        time = date.getTime();
                    }
                    Calendar cal = Calendar.getInstance();
                    long zoneOffset = cal.get(Calendar.ZONE_OFFSET); // 当前时区与UTC相差
                    long dstOffset = cal.get(Calendar.DST_OFFSET);
                    PWRLogUtil.debug(TAG, "当前时区与UTC相差毫秒数：" + (zoneOffset + dstOffset));
                    // The stamp's wall time was parsed as local time; adding the zone and DST
                    // offset converts that into the instant the UTC stamp denotes. In a UTC+8
                    // zone, for example, 8 h of milliseconds is added.
                    time += zoneOffset + dstOffset;
                    PWRLogUtil.debug(TAG, "delayTime：" + time);
                }
            }
        }
        return time;
    }

    /**
     * Only NOTICE messages get special text: selfDetail when the current user is listed in
     * effectUsers, otherwise msgText. Every other type yields an empty string.
     */
    public static String getSpecialText(String curUserId, JSONObject extJsonObj) {
        int msgType = extJsonObj.getIntValue("msgType");
        if (MsgType.NOTICE.getValue() != msgType)
            return "";
        String msgText = PwrJsonUtil.getNotNullString(extJsonObj, "msgText");
        String effectUsers = PwrJsonUtil.getNotNullString(extJsonObj, "effectUsers");
        String selfDetail = PwrJsonUtil.getNotNullString(extJsonObj, "selfDetail");
        if (containsUserId(effectUsers, curUserId))
            msgText = selfDetail;
        return msgText;
    }

    /**
     * effectUsers is normally a JSON array string such as ["u1","u2"]. If it does not parse as
     * one, the whole string is compared with the user id instead.
     */
    private static boolean containsUserId(String effectUsers, String userId) {
        if (PwrValidateUtil.isBlank(effectUsers) || PwrValidateUtil.isBlank(userId))
            return false;
        try {
            List<String> ids = JSONArray.parseArray(effectUsers, String.class);
            return ids != null && ids.contains(userId);
        } catch (Exception e) {
            return effectUsers.equals(userId);
        }
    }

    /**
     * Reads templateData.ldTemplateNo. dealOnlineMessage branches on this value to send log
     * uploads, read-backs and second-tag edits down special paths.
     */
    public static String getTemplateNo(JSONObject extjsonObj) {
        if (extjsonObj == null)
            return "";
        JSONObject templateData = extjsonObj.getJSONObject("templateData");
        if (templateData == null)
            return "";
        return PwrJsonUtil.getNotNullString(templateData, "ldTemplateNo");
    }

    /**
     * Returns templateData.data, which the log-upload template uses as the path of the file to
     * upload; it may be null.
     */
    public static String getUploadLogFileName(JSONObject extjsonObj) {
        if (extjsonObj == null)
            return "";
        JSONObject templateData = extjsonObj.getJSONObject("templateData");
        if (templateData == null)
            return "";
        return templateData.getString("data");
    }

    /**
     * Builds the remote path "<yyyyMMdd>/<appId>/<user id>/<logName>" from today's date; a blank
     * user id or name returns an empty string.
     */
    public static String getUploadLogFormat(String curJytId, String logName) {
        if (PwrValidateUtil.isBlank(curJytId) || PwrValidateUtil.isBlank(logName))
            return "";
        String dateStr = PWRDateUtil.date2String(new Date(), "yyyyMMdd");
        if (PwrValidateUtil.isBlank(dateStr))
            return "";
        return dateStr + "/" + PwrEnvConfigManager.getInstance().getAppId() + "/" + curJytId + "/" + logName;
    }

    /**
     * 是否是自己被踢消息
     */
    public static boolean isSelfKickedMsg(String curUserId, boolean isChatTag, int chatType, String oprNo, String effectUsers) {
        // True only for a group chat message whose operation is GROUP_REMOVE_MEMBER and whose
        // effectUsers include the current user.
        if (isChatTag && ChatTypeEnum.GROUP.getValue() == chatType && OprNoEnums.GROUP_REMOVE_MEMBER.getValue().equals(oprNo) && containsUserId(effectUsers, curUserId))
            return true;
        return false;
    }

    /**
     * 是否需要过滤视频、语音
     */
    public static boolean needFilterVoipMsg(boolean isChatTag, int chatType, int msgType, String oprNo) {
        // Voice or video call requests in single chats are filtered: they are neither stored nor
        // shown in lists or notifications.
        if (isChatTag && ChatTypeEnum.SINGLE.getValue() == chatType && (MsgType.VOICE_CALL.getValue() == msgType || MsgType.VIDEO_CALL.getValue() == msgType) && (OprNoEnums.VOICE_REQUEST.getValue().equals(oprNo) || OprNoEnums.VIDEO_REQUEST.getValue().equals(oprNo)))
            return true;
        return false;
    }

    /**
     * 是否需要过滤会议结束消息
     */
    public static boolean needFilterMeetEndMsg(int msgType, String oprNo) {
        // Meeting-end messages are filtered regardless of chat type and stop processing once
        // filtering is applied.
        if (MsgType.MEET.getValue() == msgType && OprNoEnums.MEET_END.getValue().equals(oprNo))
            return true;
        return false;
    }

    /**
     * 处理自己被踢群聊
     */
    public static void dealSelfKicked(Context context, String curUserId, int chatType, String chatId) {
        // Only group chats are handled, and only when a local group session exists; the dismissal
        // goes to ChatHelper along with the chat's channel id and current mute flag.
        if (ChatTypeEnum.GROUP.getValue() != chatType)
            return;
        PWRLogUtil.debug(TAG, "处理自己被踢出群聊");
        int sessionType = SessionTypeEnum.GROUP.getValue();
        PwrSession localSession = PwrSessionDb.getInstance().getSession(curUserId, chatId, sessionType);
        if (localSession == null) {
            PWRLogUtil.debug(TAG, "本地会话不存在，处理结束");
            return;
        }
        ChatHelper.dealDismissGroup(context, curUserId, chatId, chatType, localSession.getChannelId(), PwrForbiddenDb.getInstance().existData(curUserId, chatId, sessionType));
        PWRLogUtil.debug(TAG, "自己被踢出群处理结束");
    }

    /**
     * 消息入库
     */
    public static PwrMsg insertMsg(Context context, String curUserId, JSONObject msgJson, String sendId, String msgId, String sendName, long sendTime, boolean isChatTag, String chatId, int chatType, int specialType, String specialContent, boolean needOperate, boolean needReturnMsg) {
        // Builds a message row from the parsed body. For chat messages it also sets type, text,
        // link-preview state and meeting state. needOperate false returns the row unsaved.
        // needOperate true stores it and returns it only when needReturnMsg is true.
        JSONObject extjsonObj = msgJson.getJSONObject("extJson");
        // Outgoing means the sender id equals the current user; a null sender counts as incoming.
        boolean isOut = (sendId != null && sendId.equals(curUserId));
        PwrMsg pwrMsg = new PwrMsg();
        pwrMsg.setOwnerId(curUserId);
        pwrMsg.setMsgId(msgId);
        pwrMsg.setSendStatus(0);
        pwrMsg.setReadStatus(0);
        pwrMsg.setIsOut(isOut ? 1 : 0);
        pwrMsg.setSendId(sendId);
        pwrMsg.setSendName(sendName);
        pwrMsg.setSendTime(sendTime);
        pwrMsg.setExtJson(extjsonObj.toJSONString());
        pwrMsg.setSpecialType(specialType);
        pwrMsg.setSpecialText(specialContent);
        JSONObject templateData = extjsonObj.getJSONObject("templateData");
        int strongRemind = 0;
        // Strong remind is templateData.remind and defaults to 0 when there is no template data.
        if (templateData != null)
            strongRemind = templateData.getIntValue("remind");
        pwrMsg.setStrongRemind(strongRemind);
        pwrMsg.setChatId(chatId);
        pwrMsg.setChatType(chatType);
        if (isChatTag) {
            int msgType = extjsonObj.getIntValue("msgType");
            String msgText = PwrJsonUtil.getNotNullString(extjsonObj, "msgText");
            // A specialType of 2 skips link detection, so such messages keep their original type.
            boolean isBackOut = (2 == specialType);
            if (!isBackOut && MsgType.TEXT.getValue() == msgType) {
                // A text that is only a link becomes LINK type. Cached preview data is copied
                // straight into the row; otherwise the row is marked as loading.
                if (ChatHelper.isPureLinkMsg(msgText)) {
                    PWRLogUtil.debug(TAG, "消息为纯链接消息");
                    msgType = MsgType.LINK.getValue();
                    PwrLink pwrLinkFromLocal = PwrLinkDb.getInstance().getLink(msgText);
                    if (pwrLinkFromLocal != null) {
                        PWRLogUtil.debug(TAG, "该链接本地已有预览数据");
                        pwrMsg.setLinkStatus(LinkStatusEnum.SUCCESS.getValue());
                        pwrMsg.setLinkTitle(pwrLinkFromLocal.getLinkTitle());
                        pwrMsg.setLinkRemark(pwrLinkFromLocal.getLinkRemark());
                        pwrMsg.setLinkImg(pwrLinkFromLocal.getLinkImg());
                    } else {
                        PWRLogUtil.debug(TAG, "该链接本地没有预览数据");
                        pwrMsg.setLinkStatus(LinkStatusEnum.ING.getValue());
                        // The preview request is delayed 800 ms on the main thread; by then the
                        // synchronous insert below has stored the row that linkPreview looks for.
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                ChatHelper.linkPreview(context, curUserId, chatId, chatType, msgId, msgText, null);
                            }
                        }, 800L);
                    }
                } else {
                    PWRLogUtil.debug(TAG, "不是纯链接消息");
                }
            }
            pwrMsg.setMsgType(msgType);
            pwrMsg.setMsgText(msgText);
            pwrMsg.setConferencingId(PwrJsonUtil.getNotNullString(extjsonObj, "conferencingId"));
            String oprNo = PwrJsonUtil.getNotNullString(extjsonObj, "oprNo");
            int confStatus = 0;
            // A meeting invite stores state 2 on the message; any other operation stores 0.
            if (OprNoEnums.MEET_INVITE.getValue().equals(oprNo))
                confStatus = 2;
            pwrMsg.setConferencingState(confStatus);
        }
        if (!needOperate)
            return pwrMsg;
        // Stored or replaced by msgId; a result above 0 is logged as success, and a failure is not
        // reported back to the caller.
        boolean msgOperResult = (PwrMsgDb.getInstance().addOrReplaceMsg(pwrMsg) > 0L);
        if (msgOperResult)
            PWRLogUtil.debug(TAG, "消息入库或更新成功!");
        if (needReturnMsg)
            return pwrMsg;
        return null;
    }

    /**
     * 获取撤回消息的消息时间戳
     */
    public static long getCancelMsgTime(String curUserId, JSONObject extJsonObj) {
        // Returns -1 when the message is not a recall (specialType other than 1). Otherwise it
        // returns the recalled message's send time, or 0 when the id is blank or the message is
        // not stored. Callers test for -1 to detect a recall.
        int specialType = extJsonObj.getIntValue("specialType");
        boolean isCancel = (1 == specialType);
        if (!isCancel)
            return -1L;
        String specialMsgId = PwrJsonUtil.getNotNullString(extJsonObj, "specialMsgId");
        if (PwrValidateUtil.isBlank(specialMsgId))
            return 0L;
        PwrMsg originalMsg = PwrMsgDb.getInstance().getMsgById(curUserId, specialMsgId);
        if (originalMsg == null)
            return 0L;
        return originalMsg.getSendTime();
    }

    /**
     * Only carbons in the received direction are processed, using the inner carbon message; copies
     * of messages this account sent elsewhere are logged and ignored.
     */
    public static void dealCarbonCopyMessage(Context context, String curUserId, String authorization, CarbonExtension.Direction direction, Message carbonMessage, Message wrappingMessage) {
        PWRLogUtil.info(TAG, "dealCarbonCopyMessage---direction：" + direction.name() + "，wrappingMessage：" +
                wrappingMessage + "，body：" + wrappingMessage.getBody());
        if (CarbonExtension.Direction.received != direction) {
            PWRLogUtil.error(TAG, "不是接收的消息，是发送相应的消息，不处理");
            return;
        }
        dealOnlineMessage(context, curUserId, authorization, carbonMessage);
    }

    public static void dealOnlineMessage(Context context, String curUserId, String authorization, Stanza packet) {
        // Any positive delay time marks the stanza as offline, and offline messages never raise a
        // system notification below.
        long msgTime = getDelayMsgTime(packet);
        boolean isOfflineMsg = (msgTime > 0);
        if (packet instanceof Message){
            Message message = (Message) packet;
            Message.Type messageType = message.getType();
            Jid from = message.getFrom();
            String body = message.getBody();
            PWRLogUtil.debug(TAG, "receive--fromJid：" + (from != null ? from.toString() : "") + "，messageType：" + messageType + "，body：" + body);
            // Normal-type stanzas (app notices) may lack a sender; chat and group stanzas without
            // one are dropped.
            if(Message.Type.normal != messageType && from == null) {
                PWRLogUtil.error(TAG, "发送者为空");
                return;
            }
            if (PwrValidateUtil.isBlank(body)) {
                PWRLogUtil.error(TAG, "body无数据");
                return;
            }
            JSONObject msgJson = null;
            try {
                // A body that is not a JSON object is dropped after logging.
                msgJson = JSON.parseObject(body);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (msgJson == null) {
                PWRLogUtil.error(TAG, "消息json解析出错");
                return;
            }
            // Message type decides the session type: chat is single, groupchat is group and normal
            // is app notice. Any other type stays UNKNOWN and usually ends at the tag check below.
            int sessionType = SessionTypeEnum.UNKNOWN.getValue();
            int chatType = ChatTypeEnum.UNKNOWN.getValue();
            if (Message.Type.chat == messageType) {
                sessionType = SessionTypeEnum.SINGLE.getValue();
                chatType = ChatTypeEnum.SINGLE.getValue();
            } else if (Message.Type.groupchat == messageType) {
                sessionType = SessionTypeEnum.GROUP.getValue();
                chatType = ChatTypeEnum.GROUP.getValue();
            } else if (Message.Type.normal == messageType) {
                sessionType = SessionTypeEnum.APP_NOTICE.getValue();
            }
            // When flush-work is enabled, every app notice also triggers a workbench unread
            // refresh broadcast before any filtering.
            if (PwrEnvConfigManager.getInstance().getFlushWork() != 0 && SessionTypeEnum.APP_NOTICE.getValue() == sessionType)
                context.sendBroadcast(new Intent(PWRConstant.ACTION_REFRESH_WORKBENCH_UNREAD_NUM));
            boolean isChatTag = (SessionTypeEnum.SINGLE.getValue() == sessionType || SessionTypeEnum.GROUP.getValue() == sessionType);
            JSONArray tagList = msgJson.getJSONArray("tagList");
            // Non-chat messages must carry their own tags, since tags determine their channels;
            // chat messages receive a chat tag below.
            if (!isChatTag && PwrValidateUtil.isEmpty(tagList)) {
                PWRLogUtil.error(TAG, "消息没有对应的tag标签，不处理");
                return;
            }
            JSONObject extjsonObj = msgJson.getJSONObject("extJson");
            String templateNo = getTemplateNo(extjsonObj);
            // Template "C21" asks the device to upload a log file named in templateData.data. It
            // is uploaded under today's path with a ".log" file name, and nothing is stored or
            // shown.
            if ("C21".equals(templateNo)) {
                String logfileName = getUploadLogFileName(extjsonObj);
                if (PwrValidateUtil.isBlank(logfileName)) {
                    PWRLogUtil.error(TAG, "日志文件地址为空，不处理");
                    return;
                }
                String formatStr = PWRFileUtil.getFileName(logfileName);
                if (PwrValidateUtil.isBlank(formatStr))
                    return;
                PwrLogUploadManager.uploadLogFile(logfileName, getUploadLogFormat(curUserId, formatStr + ".log"), null);
                return;
            }
            String fromJid = "";
            if (from != null)
                fromJid = from.toString();
            //发送者id
            String sendId = getSenderId(sessionType, fromJid);
            //会话id
            String sessionId = "";
            // Chat messages use the sender's local part as session id (the room id for groups);
            // app notices get the channel id inside the loop below.
            if (isChatTag)
                sessionId = getSessionId(fromJid);
            // Each group message triggers a join of its room; join failures are only printed.
            if (SessionTypeEnum.GROUP.getValue() == sessionType)
                try {
                    getXmppClient().joinMultiRoom(sessionId, curUserId,-1L,-1);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            // Chat messages get the fixed tag "groupChat" or "jytSingleChat" appended, which maps
            // them to the chat-assistant channel and later to notification routing.
            if (SessionTypeEnum.SINGLE.getValue() == sessionType || SessionTypeEnum.GROUP.getValue() == sessionType) {
                if (tagList == null)
                    tagList = new JSONArray();
                if (SessionTypeEnum.GROUP.getValue() == sessionType) {
                    tagList.add("groupChat");
                } else {
                    tagList.add("jytSingleChat");
                }
            }
            String msgId = PwrJsonUtil.getNotNullString(msgJson, "msgId");
            int specialType = extjsonObj.getIntValue("specialType");
            String specialMsgId = PwrJsonUtil.getNotNullString(extjsonObj, "specialMsgId");
            long sendTime = msgJson.getLongValue("sendTime");
            // App notices use the body's sendTime; chat messages use the delay stamp. A result of
            // 0 becomes the current time, so a live chat message without a stamp is dated now.
            if(SessionTypeEnum.APP_NOTICE.getValue() == sessionType) msgTime = sendTime;
            msgTime = msgTime == 0L ? System.currentTimeMillis() : msgTime;
            //特殊文字（特殊消息提示）
            String specialContent = getSpecialText(curUserId, extjsonObj);
            // Recalls (specialType 1) and templates "C1" and "C2" are not stored as messages or
            // tag links; they only change existing data.
            boolean needOperate = (specialType != 1 && !"C1".equals(templateNo) && !"C2".equals(templateNo));
            // Duplicate delivery is detected by msgId, and a message already stored is ignored
            // entirely.
            PwrMsg localMsg = PwrMsgDb.getInstance().getMsgById(curUserId, msgId);
            if (localMsg != null) {
                PWRLogUtil.debug(TAG, "接收的消息，本地已存在，不处理");
                return;
            } else {
                //消息的tag集合
                Set<String> tags = new HashSet<>();
                //消息与tag关系对象
                List<PwrMsgTag> msgTagList = new ArrayList<>();
                // Blank tags are skipped. Link rows are built only when the message will be
                // stored, but every tag is collected for channel lookup.
                for (int i = 0; i < tagList.size(); i++) {
                    String tag = tagList.getString(i);
                    if (PwrValidateUtil.isBlank(tag))
                        continue;
                    if (needOperate) {
                        PwrMsgTag pwrMsgTag = new PwrMsgTag();
                        pwrMsgTag.setOwnerId(curUserId);
                        pwrMsgTag.setMsgId(msgId);
                        pwrMsgTag.setTagCode(tag);
                        msgTagList.add(pwrMsgTag);
                    }
                    tags.add(tag);
                }
                PWRLogUtil.debug(TAG, "是否是聊天消息：" + isChatTag + "，聊天类型：" + ChatTypeEnum.getDescription(chatType) + "，分类类型：" + sessionType);
                JSONArray secondTags = null;
                // Second-level tags come from templateData.secondTags and are linked to the
                // message the same way.
                JSONObject dataJson = extjsonObj.getJSONObject("templateData");
                if (dataJson != null)
                    secondTags = dataJson.getJSONArray("secondTags");
                //消息与二级tag标签关系对象
                List<PwrMsgSecondTag> msgSecondTagList = new ArrayList<>();
                if (!PwrValidateUtil.isEmpty(secondTags))
                    for (int m = 0; m < secondTags.size(); m++) {
                        String secondTag = secondTags.getString(m);
                        if (PwrValidateUtil.isBlank(secondTag))
                            continue;
                        if (needOperate){
                            PwrMsgSecondTag pwrMsgSecondTag = new PwrMsgSecondTag();
                            pwrMsgSecondTag.setOwnerId(curUserId);
                            pwrMsgSecondTag.setTagCode(secondTag);
                            pwrMsgSecondTag.setMsgId(msgId);
                            msgSecondTagList.add(pwrMsgSecondTag);
                        }
                    }
                int msgType = extjsonObj.getIntValue("msgType");
                String oprNo = PwrJsonUtil.getNotNullString(extjsonObj, "oprNo");
                boolean isSelfKicked = isSelfKickedMsg(curUserId, isChatTag, chatType, oprNo, PwrJsonUtil.getNotNullString(extjsonObj, "effectUsers"));
                boolean isVoipFilter = needFilterVoipMsg(isChatTag, chatType, msgType, oprNo);
                boolean isMeetEndFilter = needFilterMeetEndMsg(msgType, oprNo);
                String sendName = PwrJsonUtil.getNotNullString(msgJson, "sendName");
                // Being removed from a group ends processing after the dismissal is handled; the
                // removal message itself is not stored.
                if (isSelfKicked) {
                    dealSelfKicked(context, curUserId, chatType, sessionId);
                    return;
                } else {
                    // Storage happens before the filters below return, so filtered call and
                    // meeting-end messages never reach the database.
                    if (needOperate && !isVoipFilter && !isMeetEndFilter) {
                        PwrMsgTagDb.getInstance().addBatch(msgTagList);
                        PWRLogUtil.debug(TAG, "消息标签关系入库成功!");
                        PwrMsgSecondTagDb.getInstance().addBatch(msgSecondTagList);
                        PWRLogUtil.debug(TAG, "消息二级标签关系入库成功!");
                        insertMsg(context, curUserId, msgJson, sendId, msgId, sendName, msgTime, isChatTag, sessionId, chatType, specialType, specialContent, true, false);
                    }
                }
                if(isVoipFilter){
                    //音视频消息过滤，不入库，不处理后续会话列表，不通知app
                    PWRLogUtil.debug(TAG,"音视频消息不需要入库，不进行后续处理（会话列表、通知外部app）");
                    return;
                }
                if(isMeetEndFilter){
                    //会议结束消息不入库，不做后续处理
                    PWRLogUtil.debug(TAG,"会议结束消息不需要入库，更新会话列表的会议状态，不显示通知栏，不通知外部app，通知聊天页面刷新数据");
                    return;
                }
                // Template "C2" rewrites the second tags of an earlier stored message and stops
                // there.
                if("C2".equals(templateNo)){
                    //二级标签修改消息特殊处理
                    dealModifySecondTag(curUserId,extjsonObj);
                    return;
                }
                //本地查询处理
                List<PwrChannel> pwrChannelList =PwrChannelDb.getInstance().getChannelByTags(PwrEnvConfigManager.getInstance().getEnvId(), tags);
                // Channels are looked up by tag in the current env; without a match no session or
                // notification is produced.
                if(PwrValidateUtil.isEmpty(pwrChannelList)){
                    PWRLogUtil.error(TAG,"消息对应的频道列表为空");
                    return;
                }
                //是否是自己发给自己的消息
                boolean isSelfMsg = (sendId != null && sendId.equals(curUserId));
                JSONArray jsonArray = extjsonObj.getJSONArray("atIds");
                List<String> atIds = null;
                if (jsonArray != null)
                    atIds = JSONArray.parseArray(jsonArray.toJSONString(), String.class);
                // Mentions count only in chat messages from someone else that list "all" or the
                // current user in atIds.
                boolean atMe = (isChatTag && !isSelfMsg && !PwrValidateUtil.isEmpty(atIds) && (atIds.contains("all") || atIds.contains(curUserId)));
                // -1 means not a recall; other values are the recalled message's time, used to
                // keep session previews in order.
                long cancelTime = getCancelMsgTime(curUserId, extjsonObj);
                String notifyName = PwrValidateUtil.isBlank(sendName) ? "" : sendName;
                String bigTitle = PwrJsonUtil.getNotNullString(extjsonObj, "title");
                // Chat messages with special notice text show that text in previews instead of the
                // body title.
                if (isChatTag && !PwrValidateUtil.isBlank(specialContent))
                    bigTitle = specialContent;
                // hideNotice equal to 1 makes the message silent: no unread increment and no
                // system notification.
                boolean isSilent = (extjsonObj.getIntValue("hideNotice") == 1);
                PWRLogUtil.debug(TAG, "是否静默通知：" + isSilent);
                // Template "C1" on a non-chat message is a read-back that withdraws an earlier
                // notice.
                boolean isReadBack = (!isChatTag && "C1".equals(getTemplateNo(extjsonObj)));
                boolean isAppNoticeCancel = (isChatTag && cancelTime != -1);
                PWRLogUtil.debug(TAG, "是否是撤回：" + ((isAppNoticeCancel || isReadBack)));
                Integer unreadNum = null, appUnreadNum = null;
                String url = "";
                try {
                    // One pass per matched channel. Each pass updates the session rows and the
                    // channel totals and may raise a notification; any exception aborts the
                    // remaining channels.
                    for (PwrChannel pwrChannel : pwrChannelList) {
                        String channelId = pwrChannel.getChannelId();
                        String name = pwrChannel.getChannelName();
                        int code = pwrChannel.getCode();
                        Iterator<String> iterator = tags.iterator();
                        // Uses whichever tag the set yields first; for a chat message carrying
                        // only the added chat tag, that is the chat tag.
                        String targetTag = iterator.next();
                        // For app notices the session id becomes this channel's id, so each
                        // channel gets its own notice row.
                        sessionId = (isChatTag) ? sessionId : channelId;
                        Map<String, Object> extMap = dealSessionList(context, curUserId, authorization, msgJson, pwrChannel, msgId, targetTag, sessionId, sessionType, bigTitle, msgTime, cancelTime, isSilent, atMe, specialContent, sendId);
                        // For chat messages the session logo returned by dealSessionList is later
                        // shown in the notification.
                        if(isChatTag) {
                            if(extMap != null && !extMap.isEmpty()) {
                                try {
                                    ((Boolean) extMap.get("dismissGroup")).booleanValue();
                                } catch (Exception e){
                                    e.printStackTrace();
                                }
                                url = (String) extMap.get("logoUrl");
                            }
                        } else {
                            // For app notices a cancelNum of -1 (a withdrawn unread notice)
                            // becomes the channel's unread change; otherwise the change is 0.
                            if(extMap != null && !extMap.isEmpty()) {
                                try {
                                    Integer num = (Integer) extMap.get("cancelNum");
                                    if (num != null){
                                        appUnreadNum = num.intValue();
                                    } else {
                                        appUnreadNum = 0;
                                    }
                                } catch (Exception e){
                                    e.printStackTrace();
                                }
                            }
                        }
                        // Mute state is looked up for this session, and a muted session neither
                        // raises unread totals nor produces a notification.
                        boolean noAlert = PwrForbiddenDb.getInstance().existData(curUserId, sessionId, sessionType);
                        PWRLogUtil.debug(TAG, "是否消息免打扰：" + noAlert);
                        if (atMe) {
                            bigTitle = "[有人@我]" + bigTitle;
                        }
                        // For a user's own single-chat message the sender name is cleared, so the
                        // channel preview has no name prefix.
                        if(isChatTag && isSelfMsg && ChatTypeEnum.SINGLE.getValue() == chatType){
                            //不显示个人的名字，自己发的消息
                            sendName = "";
                        }
                        // Returns the new total unread count across channels, or null when nothing
                        // should be reported.
                        unreadNum = dealChannelSession(context, curUserId, pwrChannel, bigTitle, sendName, msgTime, cancelTime, sessionType, chatType, isSilent, noAlert, appUnreadNum != null ? appUnreadNum : 0,isReadBack);
                        // Notifications are suppressed in this order: offline delivery, no total,
                        // silent flag, recall or read-back, then mute.
                        if (isOfflineMsg) {
                            PWRLogUtil.debug(TAG, "离线消息不显示通知栏");
                        } else if (unreadNum == null) {
                            PWRLogUtil.debug(TAG, "badgeCount为null，不显示通知栏");
                        } else if(isSilent) {
                            PWRLogUtil.debug(TAG, "静默通知，不显示通知栏");
                        } else if(isAppNoticeCancel || isReadBack) {
                            PWRLogUtil.debug(TAG, "撤回消息，不显示通知栏");
                        } else if (noAlert) {
                            PWRLogUtil.debug(TAG, "消息免打扰，不显示通知栏");
                        } else {
                            // If notifications are disabled for the "msgNotice" channel, this
                            // channel is skipped and the loop continues.
                            boolean isEnableNotify = PwrNotificationUtils.isNotificationEnabled(context, "msgNotice");
                            PWRLogUtil.debug(TAG, "系统里的通知开关是否开启：" + isEnableNotify);
                            if(!isEnableNotify){
                                PWRLogUtil.debug(TAG, "系统里的通知开关没有开启，不通知");
                                continue;
                            }
                            PwrNotifyEntity notifyEntity = getNotifyEntity(curUserId, sendId, sessionId, targetTag, sendName, url);
                            // The deep-link intent is used when a tag is present; otherwise the
                            // app's launch intent is used.
                            Intent intent = getNotifyIntent(targetTag, notifyEntity);
                            if (intent == null)
                                intent = getMainIntent(context);
                            PWRLogUtil.debug(TAG, "通知栏intent：" + JSON.toJSONString(intent));
                            // The notification tag is the peer, group or channel id, so new
                            // messages from one conversation replace its previous notification.
                            String notifyId = getNotifyId(curUserId, sendId, sessionId, targetTag, channelId);
                            // An explicit bigTitle in extJson overrides the computed preview text
                            // as the notification content.
                            String title = PwrJsonUtil.getNotNullString(extjsonObj, "bigTitle");
                            if (PwrValidateUtil.isBlank(title))
                                title = bigTitle;
                            notifyToWindow(context, notifyName, title, notifyId, intent, unreadNum);
                        }
                    }
                    //通知模板页面刷新应用消息未读数
                    if (SessionTypeEnum.APP_NOTICE.getValue() == sessionType){
                        PWRLogUtil.debug(TAG,"通知模板页面刷新应用消息未读数");
                        context.sendBroadcast(new Intent(PWRConstant.ACTION_REFRESH_TEMPLATE_UNREAD_NUM));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 处理修改二级标签
     */
    private static void dealModifySecondTag(String curUserId,JSONObject extJson){

        // Copies the new secondTags into the stored target message's templateData and saves it. It
        // returns early on a blank user, missing fields, or when the target message is not stored.
        if(PwrValidateUtil.isBlank(curUserId)) return;
        if(extJson == null) return;
        JSONObject templateData = extJson.getJSONObject("templateData");
        if(templateData == null) return;
        String opMsgId = PwrJsonUtil.getNotNullString(templateData, "operationMsgId");
        if(PwrValidateUtil.isBlank(opMsgId)) return;
        PwrMsg receiveMsg = PwrMsgDb.getInstance().getMsgById(curUserId,opMsgId);
        if(receiveMsg == null){
            PWRLogUtil.debug(TAG,"本地没有对应的消息，无需更新二级标签");
            return;
        }
        JSONArray secondTags = templateData.getJSONArray("secondTags");
        // The stored extJson is reparsed so only secondTags changes. A stored message without
        // templateData ends up with templateData set to null.
        JSONObject receiveMsgExtjsonObj = JSONArray.parseObject(receiveMsg.getExtJson());
        JSONObject receiveTemplateData = null;
        if(receiveMsgExtjsonObj != null){
            receiveTemplateData = receiveMsgExtjsonObj.getJSONObject("templateData");
        }
        if(receiveTemplateData != null){
            receiveTemplateData.put("secondTags",secondTags);
        }
        if(receiveMsgExtjsonObj != null){
            receiveMsgExtjsonObj.put("templateData",receiveTemplateData);
        }
        String newExtJsonStr = receiveMsgExtjsonObj !=null ? receiveMsgExtjsonObj.toJSONString() :"";
        receiveMsg.setExtJson(newExtJsonStr);
        PwrMsgDb.getInstance().modifyMsg(receiveMsg);
    }

    /**
     * 处理会话列表和聊天列表
     */
    public static Map<String, Object> dealSessionList(Context context, String curUserId, String authorization, JSONObject msgJson, PwrChannel pwrChannel, String msgId, String targetTag, String sessionId, int sessionType, String bigTitle, long msgTime, long cancelTime, boolean isSilent, boolean atMe, String specialContent, String sendUserId) {
        // Updates or creates the conversation row for one message and broadcasts session and
        // chat-page refreshes. It returns a map with "dismissGroup", plus "logoUrl" when a row was
        // handled and "cancelNum" -1 when a read-back withdrew an unread notice. Any exception
        // yields only dismissGroup false.
        Map<String,Object>map = new HashMap<>();
        try {
            boolean isChatTag = (SessionTypeEnum.SINGLE.getValue() == sessionType || SessionTypeEnum.GROUP.getValue() == sessionType);
            String channelLogo = "", channelName = "";
            if (pwrChannel != null) {
                channelLogo = pwrChannel.getPicUrl();
                channelName = pwrChannel.getChannelName();
            }
            JSONObject extJsonObj = msgJson.getJSONObject("extJson");
            boolean isSender = (sendUserId != null && sendUserId.equals(curUserId));
            PWRLogUtil.info(TAG, "sessionId：" + sessionId);
            // A blank session id ends processing with dismissGroup false and no database change.
            if(PwrValidateUtil.isBlank(sessionId)){
                PWRLogUtil.debug(TAG, "--会话id为空--");
                map.put("dismissGroup",false);
                return map;
            }
            PWRLogUtil.debug(TAG, "--" + (isChatTag ? "聊天消息" : "应用消息") + "处理中--");
            int specialType = extJsonObj.getIntValue("specialType");
            String specialMsgId = PwrJsonUtil.getNotNullString(extJsonObj, "specialMsgId");
            JSONObject templateDataObj = extJsonObj.getJSONObject("templateData");
            String opMsgId = PwrJsonUtil.getNotNullString(templateDataObj, "operationMsgId");
            // Chat rows take logo and name from the message unless the current user sent it;
            // notice rows always take the channel's.
            String channelLogo_result = (isChatTag ? (isSender ? "" : PwrJsonUtil.getNotNullString(extJsonObj, "logoUrl")) : channelLogo);
            String channelName_result = isChatTag ? (isSender ? "" : PwrJsonUtil.getNotNullString(msgJson, "sendName")) : channelName;
            boolean dismissGroup = (extJsonObj.getIntValue("dismissGroup") == 1);
            PWRLogUtil.debug(TAG,"dismissGroup："+dismissGroup);
            //设置发送消息的状态
            int sendStatus = dismissGroup ? 10 : 0;
            PWRLogUtil.debug(TAG,"待插入或更新的sendStatus："+sendStatus);
            boolean isAppNoticeCancel = (isChatTag && cancelTime != -1L);
            String templateNo = getTemplateNo(extJsonObj);
            boolean isReadBack = (!isChatTag && "C1".equals(templateNo));
            // Only a normal, non-silent message that is neither a recall nor a read-back adds one
            // unread.
            boolean needNotice = (!isAppNoticeCancel && !isReadBack && !isSilent);
            // Every app notice broadcasts an assistant refresh, even when it is silent or a
            // read-back.
            if (!isChatTag)
                noticeAssistantRefresh(context);
            if (!isChatTag && !isReadBack && !isSilent && templateDataObj != null) {
                int strongRemind = templateDataObj.getIntValue("remind");
            }
            PwrSession localSession = PwrSessionDb.getInstance().getSession(curUserId, sessionId, sessionType);
            //处理结果（0-有对应会话，1-新增了入口，-1-忽略）
            int result = -1;
            if (localSession != null) {
                //本地存在相同id的会话入口
                int unreadNum = (localSession.getIsDelete() == 1) ? 0 : localSession.getUnReadNum();
                unreadNum += needNotice ? 1 : 0;
                if (isReadBack) {
                    PwrMsg localMsg = PwrMsgDb.getInstance().getMsgById(curUserId, opMsgId);
                    if (localMsg != null && localMsg.getReadStatus() == 0) {
                        unreadNum--;
                        map.put("cancelNum",-1);
                    }
                }
                PWRLogUtil.debug(TAG, "本地有对应的聊天分类表数据");
                //与本地有的比较最新时间戳
                long localTimestamp = localSession.getTime();
                PWRLogUtil.debug(TAG, "本地聊天分类表最新的时间戳：" + localTimestamp);
                PWRLogUtil.debug(TAG, "收到的消息时间戳：" + msgTime);
                PWRLogUtil.debug(TAG, "撤回消息的接收时间戳：" + cancelTime);
                // A recall is dated with the recalled message's time so the preview shows the
                // right latest item. The preview is replaced only when that time is not older than
                // the stored one, and never for read-backs.
                long effectiveTime = isAppNoticeCancel ? cancelTime : msgTime;
                //撤回消息展示的都是上一条消息
                boolean isUpdateNew = (!isReadBack && effectiveTime >= localTimestamp);
                PWRLogUtil.debug(TAG, "收到的消息是最新的消息：" + isUpdateNew);
                String atMsgIds = localSession.getAtMsgIds();
                // Mention ids accumulate comma-separated: none plus m2 gives "m2", and "m1" plus
                // m2 gives "m1,m2".
                if (PwrValidateUtil.isBlank(atMsgIds) && atMe) {
                    atMsgIds = msgId;
                } else if (!PwrValidateUtil.isBlank(atMsgIds) && atMe) {
                    atMsgIds = atMsgIds + "," + msgId;
                }
                //本地缓存处理状态
                int localSendStatus = localSession.getSendStatus();
                PWRLogUtil.debug(TAG, "本地localSendStatus：" + localSendStatus);
                //本地已是解散状态，则保持解散状态
                if(localSendStatus >= 10 && sendStatus < 10){
                    sendStatus += 10;
                }
                // Passes noAlert false and top time -1; updateSession keeps the stored top time
                // and writes noAlert false.
                updateSession(localSession, curUserId, channelName, channelLogo, sessionId, sessionType, isUpdateNew, false, bigTitle, effectiveTime, unreadNum, sendStatus, -1L, atMsgIds, true, extJsonObj);
                result = 0;
                map.put("logoUrl",localSession != null ? localSession.getAvatar() : "");
            } else if (!isAppNoticeCancel && !isReadBack) {
                PWRLogUtil.debug(TAG, "本地没有对应的聊天分类表数据，需要新增数据");
                PwrAccountInfo pwrAccountInfo = null;
                if (isChatTag) {
                    if (SessionTypeEnum.SINGLE.getValue() == sessionType) {
                        pwrAccountInfo = PwrAccountInfoManager.getLocalUser(sessionId);
                        if (pwrAccountInfo != null) {
                            channelLogo_result = pwrAccountInfo.getImgPath();
                            channelName_result = pwrAccountInfo.getName();
                        }
                    } else if (SessionTypeEnum.GROUP.getValue() == sessionType) {
                        //单聊名称使用名字，群聊名称使用聊天室名称
                        PwrRoomInfo roomInfo = PwrRoomManager.getRoomInfo(PwrEnvConfigManager.getInstance().getEnvId(), curUserId, sessionId);
                        if(roomInfo != null){
                            channelName_result = roomInfo.getRoomName();
                        }
                    }
                }
                insertSession(curUserId, pwrChannel, sessionId, sessionType, targetTag, channelLogo_result, channelName_result, bigTitle, msgTime, needNotice ? 1 : 0, sendStatus, -1L, atMe ? msgId : "", false, 0, true,extJsonObj);
                if (isChatTag) {
                    //单聊需要判断本地用户信息是否需要刷新
                    if (SessionTypeEnum.SINGLE.getValue() == sessionType && PwrAccountInfoManager.needRequestUser(pwrAccountInfo)) {
                        refreshSingleSessionNameAndIcon(context,curUserId, authorization, sessionId);
                    }
                }
                result = 1;
                map.put("logoUrl",channelLogo_result);
            } else {
                PWRLogUtil.debug(TAG, "聊天列表入口不存在，但是是撤回消息，不创建入口");
            }
            // The withdrawn notice is deleted after the unread count has already been adjusted
            // from its read status.
            if (isReadBack) {
                //本地删除相关的已读未读消息，销毁未读消息
                PwrMsgDb.getInstance().deleteMsgById(curUserId, opMsgId);
            }
            // An existing row asks the list to reposition that session; a new row triggers a full
            // refresh.
            if (result == 0) {
                //有对应会话
                noticeChatSession(context, sessionId, sessionType, true);
            } else if (result == 1) {
                //新增会话
                noticeChatSession(context, "", 0, false);
            }
            boolean isCancel = (1 == specialType);
            // Chat pages get the recalled message's id for recalls and the new id otherwise; the
            // sender passed is the current user when self-sent.
            if (isChatTag) {
                int chatType = SessionTypeEnum.GROUP.getValue() == sessionType ? ChatTypeEnum.GROUP.getValue() : ChatTypeEnum.SINGLE.getValue();
                noticeChatActivity(context, false, sessionId, chatType, isCancel ? specialMsgId : msgId, isCancel, atMe, false, isSender ? curUserId : sendUserId, specialContent,"");
            }
            PWRLogUtil.debug(TAG, "--" + (isChatTag ? "聊天消息" : "应用消息") + "处理结束--");
            // Marks the session dismissed after all other updates, whether the flag came from this
            // message or from the stored status.
            if(sendStatus >= 10){
                PwrSessionDb.getInstance().setGroupSessionDismiss(curUserId,sessionId,sessionType);
            }
            map.put("dismissGroup",dismissGroup);
            return map;
        } catch (Exception e) {
            e.printStackTrace();
            map.put("dismissGroup",false);
            return map;
        }
    }

    /**
     * Fetches the profile asynchronously, writes the first returned user's name and icon to the
     * single-chat row, and asks the list to refresh it; failures are ignored.
     */
    private static void refreshSingleSessionNameAndIcon(Context context,String curUserId, String authorization, String accountId) {

        if(PwrValidateUtil.isBlank(accountId)) return;
        PwrAccountInfoManager.getUserByCheckTime(authorization, accountId, new PwrCommonCallBack() {
            @Override
            public void onFailed(PwrResults results) {

            }

            @Override
            public void onSuccess(PwrResults results) {
                List<PwrAccountInfo> users = (List<PwrAccountInfo>) results.getObject();
                if(PwrValidateUtil.isEmpty(users)) return;
                PwrAccountInfo pwrAccountInfo = users.get(0);
                if(pwrAccountInfo == null) return;
                updateSessionNameAndIcon(curUserId,accountId,SessionTypeEnum.SINGLE.getValue(),pwrAccountInfo.getName(),pwrAccountInfo.getImgPath());
                noticeChatSession(context,accountId,SessionTypeEnum.SINGLE.getValue(),false);
            }
        });
    }

    /**
     * 更新会话表
     */
    private static void updateSession(PwrSession localSession,String curUserId,String channelName,String channelLogo,String sessionId,int sessionType,boolean isUpdateNew,boolean noAlert,String content,long timestamp,int unreadNum,int sendStatus,long topTime,String atMsgIds,boolean isOrigin,JSONObject extJsonObj){

        // Writes a complete replacement row. Identity fields come from the stored row. Chat rows
        // keep their stored name and avatar, and notice rows take the channel's unless those are
        // blank. noAlert is always taken from the argument.
        boolean isChatTag = (SessionTypeEnum.GROUP.getValue() == sessionType || SessionTypeEnum.SINGLE.getValue() == sessionType);
        PwrSession pwrSession = new PwrSession();
        pwrSession.setOwnerId(curUserId);
        pwrSession.setSessionId(sessionId);
        pwrSession.setSessionType(sessionType);
        pwrSession.setChannelId(localSession.getChannelId());
        pwrSession.setChannelCode(localSession.getChannelCode());
        pwrSession.setTagCode(localSession.getTagCode());
        pwrSession.setAvatar((isChatTag) ? localSession.getAvatar() : (PwrValidateUtil.isBlank(channelLogo) ? localSession.getAvatar() : channelLogo));
        pwrSession.setName((isChatTag) ? localSession.getName() : (PwrValidateUtil.isBlank(channelName) ? localSession.getName() : channelName));
        pwrSession.setContent(isUpdateNew ? content : localSession.getContent());
        pwrSession.setTime(isUpdateNew ? timestamp : localSession.getTime());
        pwrSession.setTopTime((topTime != -1L) ? topTime : localSession.getTopTime());
        // isOrigin true writes the computed unread count; false keeps the stored count.
        pwrSession.setUnReadNum(isOrigin ? unreadNum : localSession.getUnReadNum());
        pwrSession.setSendStatus(sendStatus);
        pwrSession.setIsDelete(0);
        pwrSession.setNoAlert(noAlert);
        pwrSession.setAtMsgIds(localSession.getAtMsgIds());
        pwrSession.setConferencingId(localSession.getConferencingId());
        pwrSession.setConferencingState(localSession.getConferencingState());
        pwrSession.setGroupType(localSession.getGroupType());
        pwrSession.setMsgType(localSession.getMsgType());
        // Only a newer message updates mention ids (groups only), meeting fields and message type.
        // A meeting id is kept only for MEET_INVITE, which sets state 2; any other newer message
        // clears it.
        if (isUpdateNew) {
            if (SessionTypeEnum.GROUP.getValue() == sessionType)
                pwrSession.setAtMsgIds(atMsgIds);
            String oprNo = PwrJsonUtil.getNotNullString(extJsonObj, "oprNo");
            String conferencingId = PwrJsonUtil.getNotNullString(extJsonObj, "conferencingId");
            int state = 0;
            if (OprNoEnums.MEET_INVITE.getValue().equals(oprNo)) {
                state = 2;
            }else{
                conferencingId = "";
            }
            pwrSession.setConferencingId(conferencingId);
            pwrSession.setConferencingState(state);
            if (extJsonObj != null && extJsonObj.containsKey("msgType"))
                pwrSession.setMsgType(extJsonObj.getIntValue("msgType"));
        }
        PwrSessionDb.getInstance().addOrReplaceSession(pwrSession);
        PWRLogUtil.debug(TAG, "--聊天分类表更新成功--");
    }

    /**
     * 插入会话表
     */
    private static void insertSession(String curUserId,PwrChannel pwrChannel,String sessionId,int sessionType,String targetTag,String channelLogo,String channelName,String bigTitle,long timestamp,int unReadNum,int sendStatus,long topTime,String atMsgIds,boolean noAlert,int groupType,boolean isOrigin,JSONObject extJsonObj){

        // A null channel stores code 0 and an empty channel id; a top time of -1 is stored as 0.
        int channelCode = (pwrChannel != null) ? pwrChannel.getCode() : 0;
        String channelId = (pwrChannel != null) ? pwrChannel.getChannelId() : "";
        PwrSession pwrSession_new = new PwrSession();
        pwrSession_new.setOwnerId(curUserId);
        pwrSession_new.setSessionId(sessionId);
        pwrSession_new.setSessionType(sessionType);
        pwrSession_new.setChannelCode(channelCode);
        pwrSession_new.setChannelId(channelId);
        pwrSession_new.setTagCode(targetTag);
        pwrSession_new.setAvatar(channelLogo);
        pwrSession_new.setName(channelName);
        pwrSession_new.setContent(bigTitle);
        pwrSession_new.setTime(timestamp);
        pwrSession_new.setTopTime(topTime == -1L ? 0L : topTime);
        pwrSession_new.setUnReadNum(isOrigin ? unReadNum : 0);
        pwrSession_new.setSendStatus(sendStatus);
        pwrSession_new.setIsDelete(0);
        pwrSession_new.setAtMsgIds(atMsgIds);
        pwrSession_new.setNoAlert(noAlert);
        String oprNo = PwrJsonUtil.getNotNullString(extJsonObj, "oprNo");
        String conferencingId = PwrJsonUtil.getNotNullString(extJsonObj, "conferencingId");
        int state = 0;
        // Same meeting rule as updateSession: invite sets state 2 with the id, and anything else
        // stores an empty id with state 0.
        if (OprNoEnums.MEET_INVITE.getValue().equals(oprNo)) {
            state = 2;
        }else{
            conferencingId = "";
        }
        pwrSession_new.setConferencingId(conferencingId);
        pwrSession_new.setConferencingState(state);
        pwrSession_new.setGroupType(groupType);
        //消息类型
        pwrSession_new.setMsgType(extJsonObj.getIntValue("msgType"));
        PwrSessionDb.getInstance().addOrReplaceSession(pwrSession_new);
    }

    /**
     * 处理频道信息
     */
    public static Integer dealChannelSession(Context context,String curUserId, PwrChannel pwrChannel, String bigTitle, String sendName, long timestamp, long cancelTime, int sessionType, int chatType, boolean isSilent, boolean noAlert,int chatReadBackNum,boolean isReadBack) {

        // Updates the per-channel entry for one message and returns the new total unread across
        // channels. It returns null for a blank user, or for a recall or read-back when the
        // channel has no stored time yet.
        if (PwrValidateUtil.isBlank(curUserId))
            return null;
        String envId = PwrEnvConfigManager.getInstance().getEnvId();
        //是否是聊天消息
        boolean isChatTag = (SessionTypeEnum.GROUP.getValue() == sessionType || SessionTypeEnum.SINGLE.getValue() == sessionType);
        //频道id
        String channelId = pwrChannel.getChannelId();
        int channelCode = pwrChannel.getCode();
        //频道会话是否已存在
        PwrChannelSession localSession = PwrChannelSessionDb.getInstance().getSessionById(envId, curUserId, channelId);
        long localSessionTime = (localSession != null) ? localSession.getTime() : 0L;
        String localSessionBigTitle = (localSession != null) ? localSession.getContent() : "";
        PWRLogUtil.debug(TAG, "本地session会话最新时间戳：" + localSessionTime + "，session会话最新内容：" + localSessionBigTitle);
        PWRLogUtil.debug(TAG, "消息接收时间戳：" + timestamp);
        PWRLogUtil.debug(TAG, "撤回消息的接收时间戳：" + cancelTime);
        PWRLogUtil.debug(TAG, "被撤回的未读消息数：" + chatReadBackNum);
        // A recall here is a chat message with a recall time; it is dated by that time so the
        // channel preview stays in order.
        boolean isCancel = (isChatTag && cancelTime != -1L);
        if (isCancel || isReadBack) {
            if (localSessionTime == 0L) {
                PWRLogUtil.debug(TAG, "频道上次更新的时间戳为0，说明频道入口没创建，并且这条消息是撤回消息，不回调最新内容给外部app");
                return null;
            }
        }
        long effectiveTime = isCancel ? cancelTime : timestamp;
        boolean isUpdateNew = (!isReadBack && effectiveTime >= localSessionTime);
        PWRLogUtil.debug(TAG, "session会话是否需要更新最新内容：" + isUpdateNew);
        if (isUpdateNew) {
            // A newer message replaces the preview text, prefixed with the sender for
            // chat-assistant channels, and the time.
            localSessionBigTitle = getNoticeTitle(curUserId, channelId, channelCode, bigTitle, sendName, chatType);
            localSessionTime = effectiveTime;
        }
        PWRLogUtil.debug(TAG, "最新内容：" + localSessionBigTitle + "，最新时间戳：" + localSessionTime);
        // Unread rises by one only for normal messages that are not recalls, read-backs, muted or
        // silent.
        boolean result = (!isCancel && !isReadBack && !noAlert && !isSilent);
        int addNum = result ? 1 : 0;
        //被撤回的未读消息数为负数时，直接作为未读数的变化量
        int changeNum = chatReadBackNum >= 0 ? addNum : chatReadBackNum;
        int unreadNum = localSession != null ? localSession.getUnReadNum() + changeNum : addNum;
        updateChannelSession(envId, curUserId, channelId, channelCode, pwrChannel.getChannelName(), pwrChannel.getPicUrl(), localSessionBigTitle, localSessionTime, unreadNum);
        // The total is reread from the table after the upsert and broadcast to the tab before
        // being returned.
        int allUnreadNum = getTotalUnreadNum(envId, curUserId);
        refreshTabUnreadNum(context, allUnreadNum);
        return allUnreadNum;
    }

    /**
     * Broadcasts the message tab's unread badge; a null context logs and sends nothing.
     */
    public static void refreshTabUnreadNum(Context context, int unreadNum) {
        PWRLogUtil.info(TAG,"总的未读数："+unreadNum);
        if (context == null) {
            PWRLogUtil.error(TAG, "context上下文为空");
            return;
        }
        Intent intent = new Intent(PWRConstant.ACTION_REFRESH_TAB_UNREAD_NUM);
        intent.putExtra("unreadNum",unreadNum);
        intent.putExtra("tabCode",PWRTabCodeEnum.XIAO_XI.getCode());
        context.sendBroadcast(intent);
    }

    public static int getTotalUnreadNum(String envId, String ownerId) {
        return PwrChannelSessionDb.getInstance().getAllUnreadNum(envId, ownerId);
    }

    /**
     * 单独修改频道会话，目前是修改频道未读数和最新时间戳和内容
     */
    public static void modifyChannelSession(String envId, String ownerId, String channelId, boolean needOperUnReadNum, int unReadNum, long newTimestamp, String newContent, boolean needOperContent) {
        // Passes straight to the table; the two flags decide whether the unread count and the
        // content and time are written.
        PwrChannelSessionDb.getInstance().modifySession(envId, ownerId, channelId, needOperUnReadNum, unReadNum, newTimestamp, newContent, needOperContent);
    }

    public static void modifyChannelSessionAndNotifyTab(Context context, String envId, String ownerId, String channelId, boolean needOperUnReadNum, int unReadNum, long newTimestamp, String newContent, boolean needOperContent) {
        modifyChannelSession(envId, ownerId, channelId, needOperUnReadNum, unReadNum, newTimestamp, newContent, needOperContent);

        // Recomputes the total after the change and broadcasts it to the tab.
        refreshTabUnreadNum(context,getTotalUnreadNum(envId,ownerId));
    }

    /**
     * 更新频道会话入口到本地
     */
    public static void updateChannelSession(String envId,String curUserId,String channelId,int channelCode,String channelName,String channelLogo,String bigTitle,long newTimestamp,int chatReadBackNum){

        // Upserts the full channel row. Despite its name, the last parameter is stored as the
        // absolute unread count.
        PwrChannelSession pwrChannelSession = new PwrChannelSession();
        pwrChannelSession.setEnvId(envId);
        pwrChannelSession.setOwnerId(curUserId);
        pwrChannelSession.setName(channelName);
        pwrChannelSession.setAvatar(channelLogo);
        pwrChannelSession.setChannelId(channelId);
        pwrChannelSession.setChannelCode(channelCode);
        pwrChannelSession.setTime(newTimestamp);
        pwrChannelSession.setContent(bigTitle);
        pwrChannelSession.setUnReadNum(chatReadBackNum);
        PwrChannelSessionDb.getInstance().addOrUpdate(pwrChannelSession);
    }

    /**
     * 得到应用类通知消息内容
     */
    private static String getNoticeTitle(String curUserId, String channelId, int channelCode, String content, String sendName,int chatType) {

        // Only chat-assistant channels are prefixed: groups read "[name]text" and single chats
        // "name:text". A blank name adds no prefix, and other channels are unchanged.
        boolean hasSendName = !PwrValidateUtil.isBlank(sendName);
        if (ChannelCodeEnum.CHAT_ASSISTANT.getValue() == channelCode) {
            if (ChatTypeEnum.GROUP.getValue() == chatType) {
                content = (hasSendName ? ("[" + sendName + "]") : "") + content;
            } else if (ChatTypeEnum.SINGLE.getValue() == chatType) {
                content = (hasSendName ? (sendName + ":") : "") + content;
            }
        }
        return content;
    }

    /**
     * 获取通知实体
     */
    public static PwrNotifyEntity getNotifyEntity(String curUserId, String sender, String gid, String targetTag, String sendName,String imgUrl) {

        // Group notifications point at the group id; all others point at the sender.
        PwrNotifyEntity notifyEntity = new PwrNotifyEntity();
        String sendObjId = ("groupChat".equals(targetTag)) ? gid : sender;
        notifyEntity.setReceiveId(curUserId);
        notifyEntity.setSendObjId(sendObjId);
        notifyEntity.setSendObjName(sendName);
        notifyEntity.setSendObjLogo(imgUrl);
        notifyEntity.setTagCode(targetTag);
        return notifyEntity;
    }

    /**
     * 获取通知intent
     */
    public static Intent getNotifyIntent(String targetTag, PwrNotifyEntity notifyEntity) {
        if (notifyEntity == null)
            return null;
        if (PwrValidateUtil.isBlank(targetTag))
            return null;
        Intent intent = new Intent();
        JSONObject json = new JSONObject();
        json.put("tagCode", targetTag);
        json.put("receiveId", notifyEntity.getReceiveId());
        if ("jytSingleChat".equals(targetTag) || "groupChat".equals(targetTag)) {
            json.put("sendObjId", notifyEntity.getSendObjId());
            json.put("sendObjName", notifyEntity.getSendObjName());
            json.put("sendObjLogo", notifyEntity.getSendObjLogo());
        }

        String pkg = PwrEnvConfigManager.getInstance().getAppPkgName();
        StringBuilder sb = new StringBuilder();
        sb.append(PwrEnvConfigManager.getInstance().getPushScheme());
        sb.append("://");
        sb.append(pkg);
        sb.append(PwrEnvConfigManager.getInstance().getPushPath());
        sb.append("?pushNoticeParamJson=");
        sb.append(Uri.encode(json.toJSONString()));
        String uri = sb.toString();
        PWRLogUtil.debug(TAG,"通知栏点击的uri："+uri);
        intent.setData(Uri.parse(uri));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    /**
     * 获取主页面intent
     */
    public static Intent getMainIntent(Context context) {

        // Falls back to an empty intent when the package has no launch intent; returns null only
        // when the context is null.
        if (context == null)
            return null;
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (intent == null)
            intent = new Intent();
        return intent;
    }

    /**
     * 获取通知栏id（同一个人对人聊天，通知栏只更新一次）
     */
    public static String getNotifyId(String curJytId,String sender,String gid,String targetTag,String channelId){

        // Single chats use the sender, groups the group id, and everything else the channel id; a
        // blank result falls back to the current user id.
        if(!"jytSingleChat".equals(targetTag)){
            if("groupChat".equals(targetTag)){
                sender = gid;
            }else{
                sender = String.valueOf(channelId);
            }
        }
        if(PwrValidateUtil.isBlank(sender)){
            sender = curJytId;
        }
        return sender;
    }

    /**
     * 通知到通知栏
     */
    public static void notifyToWindow(Context context, String name, String content, String targetTag, Intent intent,int unReadCount) {

        //应用是否在后台
        boolean background = PWRDeviceUtil.isApplicationBroughtToBackground(context);
        // In the background a notification is posted; sound and vibration are then left to the
        // channel from Android 8.0 on and played by code below it. In the foreground no
        // notification is posted, but sound and vibration still follow the app settings. The
        // targetTag parameter is the notification tag.
        PWRLogUtil.debug(TAG, "应用是否在后台：" + background);
        boolean isShake = PwrEnvConfigManager.getInstance().isShakeEnable();
        PWRLogUtil.debug(TAG, "应用是否允许震动" + isShake);
        boolean isVoice = PwrEnvConfigManager.getInstance().isSoundEnable();
        PWRLogUtil.debug(TAG, "应用是否允许声音" + isVoice);
        //去除标红文字
        if(!PwrValidateUtil.isBlank(content)){
            // Highlight markup is stripped via ChatHelper before the text is shown.
            content = ChatHelper.deleteHighLightText(content);
        }
        if (background) {
            PWRLogUtil.debug(TAG, "应用在后台，通知栏展示");
            //通用
            showNoticeInTop(context, "msgNotice", content, name, targetTag, intent, true,unReadCount);
            //声音
            boolean isAtLeastO = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O;
            PWRLogUtil.debug(TAG, "当前安卓系统是否大于等于8.0：" + isAtLeastO);
            if (isAtLeastO) {
                PWRLogUtil.debug(TAG, "安卓系统大于等于8.0，声音和震动完全由通知栏决定");
            } else {
                PWRLogUtil.debug(TAG, "安卓系统小于8.0，声音和震动由代码决定");
                if (isVoice) {
                    PWRLogUtil.debug(TAG, "允许播放声音");
                    PwrNotificationUtils.playVoice(context, "msgNotice", true);
                } else {
                    PWRLogUtil.debug(TAG, "不允许播放声音");
                }
                //震动
                if (isShake) {
                    PWRLogUtil.debug(TAG, "允许震动");
                    PwrNotificationUtils.doVibration(context);
                } else {
                    PWRLogUtil.debug(TAG, "不允许震动");
                }
            }
        } else {
            PWRLogUtil.debug(TAG, "应用在前台，通知栏不展示");
            //声音
            if (isVoice) {
                PWRLogUtil.debug(TAG, "允许播放声音");
                PwrNotificationUtils.playVoice(context, "msgNotice",true);
            } else {
                PWRLogUtil.debug(TAG, "不允许播放声音");
            }
            //震动
            if (isShake) {
                PWRLogUtil.debug(TAG, "允许震动");
                PwrNotificationUtils.doVibration(context);
            } else {
                PWRLogUtil.debug(TAG, "不允许震动");
            }
        }
    }

    /**
     * 功能：在前台通知栏弹出一条通知
     */
    private static void showNoticeInTop(Context context,String channelId,String bigTitle,String bigContent,String targetTag,Intent intent,boolean isBrought,int unReadNum){
        // setFlags replaces all flags already on the intent, including NEW_TASK from
        // getNotifyIntent, with CLEAR_TOP.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        Notification notification = PwrNotificationUtils.createNotification(context,channelId,intent,bigContent,bigTitle);
        if(notification == null){
            PWRLogUtil.debug(TAG,"notification对象为空");
            return;
        }
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if(nm != null){
            PWRLogUtil.debug(TAG,"通知栏tag："+targetTag);
            // Android identifies notifications by tag and id together. With one fixed id, each tag
            // keeps exactly one notification: a new message with the same tag replaces it, and
            // other tags stack.
            nm.notify(targetTag, 1314312973, notification);
        }
    }

    /**
     * 更新会话表姓名，头像
     */
    public static void updateSessionNameAndIcon(String curUserId,String sessionId,int sessionType,String name,String icon){
        // Patches only name and icon of the matching row.
        PwrSessionDb.getInstance().modifyNameAndIcon(curUserId,sessionId,sessionType,name,icon);
    }

    /**
     * 功能：发送助手新消息广播
     */
    public static void noticeAssistantRefresh(Context context) {
        // Broadcasts a new-message signal for the assistant; a null context sends nothing.
        if (context == null)
            return;
        Intent intent = new Intent(PwrConstant.ACTION_NEW_MSG_ASSISTANT);
        context.sendBroadcast(intent);
    }

    /**
     * 功能：刷新会话列表
     */
    public static void noticeChatSession(Context context, String chatId, int chatType, boolean needPosition) {
        // An empty session id with type 0 and needOrder false asks for a full list refresh; a
        // specific id with needOrder true repositions that session.
        if (context == null)
            return;
        PWRLogUtil.debug(TAG,"发送刷新会话广播");
        Intent intent = new Intent(PwrConstant.ACTION_SESSION_REFRESH);
        intent.putExtra("sessionId",chatId);
        intent.putExtra("sessionType",chatType);
        intent.putExtra("needOrder",needPosition);
        context.sendBroadcast(intent);
    }

    public static void noticeChatBusiness(String chatId,int chatType,int commandCode,Object...data){

        // Posts the command and payload on the default EventBus for any screen subscribed to chat
        // business events.
        PwrChatBusinessMsg pwrChatBusinessMsg = new PwrChatBusinessMsg(chatId,chatType,commandCode,data);
        EventBus.getDefault().post(pwrChatBusinessMsg);
    }
    public static Intent createChatSettingIntent(String action,String chatId,int chatType,int commandCode){

       // Builds an intent with the given action and chat id, type and command code extras; it is
       // returned unsent.
       Intent intent = new Intent(action);
       intent.putExtra("chatId",chatId);
       intent.putExtra("chatType",chatType);
       intent.putExtra("commandCode",commandCode);
       return intent;
    }

    /**
     * 功能：刷新聊天页面
     */
    private static void noticeChatActivity(Context context,boolean allChatCategory,String chatId,int chatType,String msgId,boolean isCancel,boolean atMsg,boolean kickOut,String userId,String specialText,String conferencingId) {

        // Broadcasts one chat-page update with message id, recall, mention, kick-out, sender,
        // special text and meeting id extras; a null context sends nothing.
        if (context == null)
            return;
        PWRLogUtil.debug(TAG,"发送聊天新消息广播");
        Intent intent = new Intent(PwrConstant.ACTION_NEW_WEIXIN_MESSAGE_CHAT);
        intent.putExtra("isAllChatCategory",allChatCategory);
        intent.putExtra("chatId", chatId);
        intent.putExtra("chatType", chatType);
        intent.putExtra("msgId", msgId);
        intent.putExtra("isCancel", isCancel);
        intent.putExtra("isAtMe", atMsg);
        intent.putExtra("groupKickOut", kickOut);
        intent.putExtra("fromUserId", userId);
        intent.putExtra("specialText", specialText);
        intent.putExtra("conferencingId", conferencingId);
        context.sendBroadcast(intent);
    }
}
