/*
 * Moves one user's chat data from an older SQLite database named "msg" into the greendao session
 * and message stores, as a PwrRouteService. run shows a loading dialog and then chains three
 * asynchronous stages: fetch the user's old jyt_id from the server, move the chat_category rows,
 * then move the content_msg rows. Each moving stage reads rows into beans, collects their old ids
 * into maps, asks the server to map them to new ids through getIdsByOldIds, rewrites the beans,
 * saves them in one batch and deletes the old rows. Network replies arrive on the main thread, so
 * the SQLite and greendao work after them runs there too. The helper and dialog fields are shared
 * by all stages, and run resets both on every call.
 */
package com.selmelia.android.powersdk.im.impl;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.alibaba.fastjson.JSONObject;
import com.selmelia.android.powersdk.base.PwrEnvConfigManager;
import com.selmelia.android.powersdk.base.bean.PwrChannel;
import com.selmelia.android.powersdk.base.bean.PwrLoginedUser;
import com.selmelia.android.powersdk.base.bean.PwrMsg;
import com.selmelia.android.powersdk.base.bean.PwrResults;
import com.selmelia.android.powersdk.base.bean.PwrSession;
import com.selmelia.android.powersdk.base.database.greendao.PwrChannelDb;
import com.selmelia.android.powersdk.base.database.greendao.PwrMsgDb;
import com.selmelia.android.powersdk.base.database.greendao.PwrSessionDb;
import com.selmelia.android.powersdk.base.enums.SessionTypeEnum;
import com.selmelia.android.powersdk.base.interfaces.PwrCommonCallBack;
import com.selmelia.android.powersdk.base.interfaces.PwrRouteService;
import com.selmelia.android.powersdk.base.util.LoginedUserUtils;
import com.selmelia.android.powersdk.base.util.net.PWRBaseHttpUtil;
import com.selmelia.android.powersdk.base.util.net.PWRBaseObserver;
import com.selmelia.android.powersdk.component.log.PWRLogUtil;
import com.selmelia.android.powersdk.component.net.PWRBaseResponse;
import com.selmelia.android.powersdk.component.net.retrofit.PWRHttpExceptionHandle;
import com.selmelia.android.powersdk.component.ui.dialog.PwrLoadingUtil;
import com.selmelia.android.powersdk.component.util.PWRContextUtil;
import com.selmelia.android.powersdk.component.util.PwrValidateUtil;
import com.selmelia.android.powersdk.im.PwrImApiService;
import com.selmelia.android.powersdk.im.enums.ChatTypeEnum;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * 原有数据库结构变更
 *
 */
public class PwrTransformDataImpl implements PwrRouteService {

    private final static String TAG = PwrTransformDataImpl.class.getSimpleName();

    /**
     * Helper for the old "msg" database, rebuilt on each run; the move steps close it in their
     * finally blocks, and a later getWritableDatabase call reopens it.
     */
    private SQLiteOpenHelper sqLiteOpenHelper;

    /**
     * Becomes the owner id of every migrated session and message, not the old jyt_id.
     */
    private String curUserId;

    /**
     * Holds at most one dialog: either the loading dialog or the failure tip, since each show
     * first dismisses the previous one.
     */
    private Dialog dialog;

    private boolean isSessionDone = false;
    private boolean isMsgDone = false;

    /**
     * Left empty; run sets up the helper and dialog itself each time it is called.
     */
    @Override
    public void init(Context context) {

    }

    @Override
    public void refreshLocalData() {

    }

    /**
     * Reports exactly one onSuccess or onFailed to callBack, except on the two early returns
     * below, which report nothing.
     */
    @Override
    public void run(Context context, String mainActivityName, JSONObject param, PwrCommonCallBack callBack) {
        // A null context returns without calling callBack at all, so the caller gets no result.
        if (context == null) {
            return;
        }
        // A destroyed activity can't host the dialog, so this also returns silently with no
        // callback.
        if (context instanceof Activity) {
            boolean isDestroyed = ((Activity) context).isDestroyed();
            // 页面已经销毁，直接退出
            if (isDestroyed) {
                return ;
            }
        }
        // curUserId is a field, so it is set again on every run.
        PwrLoginedUser user = LoginedUserUtils.getLoginedUser(context);
        curUserId = user == null ? null : user.getUserId();
        // 当前用户为空，直接退出
        if (PwrValidateUtil.isBlank(curUserId)) {
            PWRLogUtil.error(TAG, "当前用户id为空，不进行聊天数据迁移", true);
            showFailTip(context);
            if (callBack != null) {
                callBack.onFailed(new PwrResults(false, "当前用户id为空，不进行聊天数据迁移"));
            }
            return;
        }

        //显示弹窗
        dismissDialog();
        dialog = PwrLoadingUtil.showLoading(context, "聊天数据迁移中......");
        // The loading dialog can't be dismissed by the user; only dismissDialog on success or
        // showFailTip on failure removes it.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);

        // Closes any helper from a previous run so this run starts with a fresh connection.
        initSqliteHelper(context);

        // 先获取原有当前用户的jyt_id
        getOldJytId(curUserId, new PwrCommonCallBack() {
            @Override
            public void onFailed(PwrResults result) {
                PWRLogUtil.error(TAG, result.getMessage(), true);
                showFailTip(context);
                if (callBack != null) {
                    callBack.onFailed(result);
                }
            }

            @Override
            public void onSuccess(PwrResults result) {
                // The server's data field is taken as the jyt_id used to select both old tables.
                String jytId = (String) result.getObject();
                // 再迁移原有sqlite数据中的session
                transformSession(jytId, new PwrCommonCallBack() {
                    @Override
                    public void onFailed(PwrResults result) {
                        showFailTip(context);
                        if (callBack != null) {
                            callBack.onFailed(result);
                        }
                    }

                    @Override
                    public void onSuccess(PwrResults result) {
                        // 再迁移原有sqlite数据中的msg
                        transformMsg(jytId, curUserId, new PwrCommonCallBack() {

                            @Override
                            public void onFailed(PwrResults result) {
                                showFailTip(context);
                                if (callBack != null) {
                                    callBack.onFailed(result);
                                }
                            }

                            // Only the message stage's success ends the chain, so both tables have
                            // been moved when this runs.
                            @Override
                            public void onSuccess(PwrResults result) {
                                // 成功关闭弹窗
                                dismissDialog();
                                if (callBack != null) {
                                    callBack.onSuccess(result);
                                }
                            }
                        });
                    }
                });
            }
        });


    }

    /**
     * Any exception from closing the old helper is printed and ignored, so a new helper is always
     * created.
     */
    private void initSqliteHelper(Context context) {
        try {
            if(sqLiteOpenHelper != null) {
                sqLiteOpenHelper.close();
                sqLiteOpenHelper = null;
            }
        }catch (Exception e) {
            e.printStackTrace();
        }
        // Version 21 with empty onCreate and onUpgrade means no schema is created or changed; if
        // the file has no chat_category table, the query throws and the move step reports failure
        // from its catch.
        sqLiteOpenHelper = new SQLiteOpenHelper(context, "msg", null, 21) {
            @Override
            public void onCreate(SQLiteDatabase db) {

            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

            }
        };
    }

    /**
     * The field is cleared only when the dialog is showing; a dialog already hidden keeps its
     * reference until the next show replaces it.
     */
    private void dismissDialog() {
        if(dialog != null && dialog.isShowing()) {
            dialog.dismiss();
            dialog = null;
        }
    }

    /**
     * The failure dialog can be cancelled by the user, and is also closed by the next call to
     * dismissDialog.
     */
    private void showFailTip(Context context) {
        dismissDialog();
        dialog = PwrLoadingUtil.showLoading(context, "聊天数据迁移失败");
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
    }

    /**
     * Tolerates null and already closed cursors, so finally blocks can call it whether or not the
     * query ran.
     */
    private void closeCursor(Cursor cursor) {
        if(cursor != null) {
            if(!cursor.isClosed()) {
                cursor.close();
            }
        }
    }

    /**
     * Closing the helper closes its database; a later getWritableDatabase call on the same helper
     * opens it again.
     */
    private void closeSQLiteDatabase(SQLiteOpenHelper sqLiteOpenHelper) {
        if(sqLiteOpenHelper != null) {
            sqLiteOpenHelper.close();
        }
    }


    /**
     * 获取原有当前用户的jyt_id
     */
    private void getOldJytId(String curUserId, PwrCommonCallBack callBack) {
        // A blank id fails at once, without a network call.
        if (PwrValidateUtil.isBlank(curUserId)) {
            if(callBack != null) {
                callBack.onFailed(new PwrResults(false, "当前用户id为空"));
            }
            return;
        }
        // The request runs on the io scheduler and its result is delivered on the main thread,
        // which is where the rest of the chain then continues.
        PWRBaseHttpUtil.getLdApiService(PwrImApiService.class).getOldJytId(getMobileCookie(), curUserId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new PWRBaseObserver<String>() {
                    @Override
                    public void onSuccess(PWRBaseResponse<String> value) {
                        callBack.onSuccess(new PwrResults(true, "", value.getData()));
                    }

                    @Override
                    public void onError(PWRHttpExceptionHandle.ResponseException e) {
                        callBack.onFailed(new PwrResults(false, e.message));
                    }
                });
    }

    /**
     * Falls back to an empty string when no user is logged in or the user has no cookie, so the
     * requests never get a null cookie.
     */
    private static String getMobileCookie() {
        PwrLoginedUser user = LoginedUserUtils.getLoginedUser(PWRContextUtil.getApplication());
        return user == null || user.getMobileCookie() == null ? "" : user.getMobileCookie();
    }

    /**
     * 获取原有sqlite的session信息，转化数据后保存到greendao,并删除原有sqlite的session表数据
     */
    private void transformSession(String jytId, PwrCommonCallBack callBack) {

        // Reads only rows not marked deleted for this jyt_id, newest pinned first; sessionList
        // keeps this order when it is saved.
        String sql = "SELECT * FROM chat_category WHERE jyt_id = ? AND is_delete = 0 ORDER BY top_time DESC , creation_time DESC";
        Cursor cursor = null;
        SQLiteDatabase sqLiteDatabase = sqLiteOpenHelper.getWritableDatabase();
        if (sqLiteDatabase == null) {
            PWRLogUtil.error(TAG, "没有对应的数据库", true);
            if (callBack != null) {
                callBack.onFailed(new PwrResults(false, "没有对应的数据库"));
            }
            return;
        }
        try {
            //执行查询
            cursor = sqLiteDatabase.rawQuery(sql, new String[]{String.valueOf(jytId)});
            List<PwrSession> sessionList = new ArrayList<>();

            Set<String> uIdSet = new HashSet<>();
            Set<String> gIdSet = new HashSet<>();
            Set<String> cIdSet = new HashSet<>();

            // Keys are old ids and values start as empty placeholders; getIdsByOldIds later
            // overwrites every value with the new id or null.
            Map<String, String> uIdMap = new HashMap<>();
            Map<String, String> gIdMap = new HashMap<>();
            Map<String, String> cIdMap = new HashMap<>();

            // Each row yields one session bean plus its ids queued for mapping; reading a column
            // that doesn't exist throws and ends in the catch below.
            while (cursor.moveToNext()) {
                String jytIdByColumn = cursor.getString(cursor.getColumnIndex("jyt_id"));
                //原有数据id
                String oldSessionId = cursor.getString(cursor.getColumnIndex("id"));
                String oldChannelId = cursor.getString(cursor.getColumnIndex("channel_id"));
                int oldSessionType = cursor.getInt(cursor.getColumnIndex("category_type"));

                // 收集各个类型的id
                // 判断类型 拿出原有数据id，批量获取新id
                if(oldSessionType == SessionTypeEnum.APP_NOTICE.getValue()){
                    if(!PwrValidateUtil.isBlank(oldSessionId)){
                        cIdMap.put(oldSessionId, "");
                        cIdSet.add(oldSessionId);
                    }
                }else if(oldSessionType == SessionTypeEnum.GROUP.getValue()){
                    if(!PwrValidateUtil.isBlank(oldSessionId)){
                        gIdMap.put(oldSessionId, "");
                        gIdSet.add(oldSessionId);
                    }
                }else if(oldSessionType == SessionTypeEnum.SINGLE.getValue()){
                    if(!PwrValidateUtil.isBlank(oldSessionId)){
                        uIdMap.put(oldSessionId, "");
                        uIdSet.add(oldSessionId);
                    }
                }
                // Channel ids share cIdMap with the ids of app-notice sessions.
                if(!PwrValidateUtil.isBlank(oldChannelId)){
                    cIdMap.put(oldChannelId, "");
                    cIdSet.add(oldChannelId);
                }
                // The owner's own jyt_id is queued as a user id, although sessions are saved under
                // curUserId.
                if(!PwrValidateUtil.isBlank(jytIdByColumn)){
                    uIdMap.put(jytIdByColumn, "");
                    uIdSet.add(jytIdByColumn);
                }


                // createNewSession returns null only for a closed cursor, so while the loop runs
                // every row becomes a session.
                PwrSession session = createNewSession(curUserId, cursor);

                if(session != null) {
                    sessionList.add(session);
                }

            }

            PWRLogUtil.info(TAG, "蓝叮的会话列表size：" + sessionList.size(), true);
            // An empty list means no matching rows, so this finishes with success without a
            // network call or a delete.
            if(PwrValidateUtil.isEmpty(sessionList)) {
                PWRLogUtil.info(TAG, "蓝叮会话列表为空，不处理列表数据", true);
                if (callBack != null) {
                    callBack.onSuccess(new PwrResults(true));
                }
                return;
            }

            // 根据原有id批量获取统一桌面id
            getIdsByOldIds(uIdMap, gIdMap, cIdMap, new PwrCommonCallBack() {
                @Override
                public void onFailed(PwrResults result) {
                    if(callBack != null) {
                        callBack.onFailed(new PwrResults(false, "会话列表迁移，批量获取统一桌面id失败"));
                    }
                }

                @Override
                public void onSuccess(PwrResults result) {
                    // The environment id scopes the channel lookup below.
                    String envId = PwrEnvConfigManager.getInstance().getEnvId();

                    for (PwrSession pwrSession : sessionList) {
                        String oldSessionId = pwrSession.getSessionId();
                        final int oldSessionType = pwrSession.getSessionType();
                        // Example: a single session with old id "a", where the server mapped "a"
                        // to "u1", gets uIdMap.get("a") = "u1" and is saved as "u1"; an unmapped
                        // id gives null and the old id is kept.
                        if (oldSessionType == SessionTypeEnum.APP_NOTICE.getValue()) {
                            if (cIdMap.get(oldSessionId) != null) {
                                oldSessionId = cIdMap.get(oldSessionId);
                            }
                        } else if (oldSessionType == SessionTypeEnum.SINGLE.getValue()) {
                            if (uIdMap.get(oldSessionId) != null) {
                                oldSessionId = uIdMap.get(oldSessionId);
                            }
                        } else if (oldSessionType == SessionTypeEnum.GROUP.getValue()) {
                            if (gIdMap.get(oldSessionId) != null) {
                                oldSessionId = gIdMap.get(oldSessionId);
                            }
                        }

                        pwrSession.setSessionId(oldSessionId);
                        String oldChannelId = pwrSession.getChannelId();
                        // Channel ids are mapped for every session type, through the same map that
                        // holds app notice session ids.
                        if (cIdMap.get(oldChannelId) != null) {
                            oldChannelId = cIdMap.get(oldChannelId);
                        }
                        pwrSession.setChannelId(oldChannelId);

                        // When the mapped channel is found locally, its code replaces the
                        // channel_code value read from the old row.
                        PwrChannel channelById = PwrChannelDb.getInstance().getChannelById(envId, oldChannelId);
                        if(channelById != null) {
                            pwrSession.setChannelCode(channelById.getCode());
                        }
                    }

                    // Saving comes before the delete, so an exception from the save skips the
                    // delete and the old rows stay.
                    PwrSessionDb.getInstance().addOrReplaceSessionBatch(sessionList);

                    // 删除原有sqlite数据
                    sqLiteOpenHelper.getWritableDatabase().delete("chat_category", "jyt_id = ?", new String[]{jytId});

                    if (callBack != null) {
                        callBack.onSuccess(new PwrResults(true));
                    }
                }
            });


        } catch (Exception e) {
            // Covers failures in the query, the row reads and any stage that ran synchronously
            // inside this try, and reports the exception message.
            e.printStackTrace();
            PWRLogUtil.error(TAG, e.getMessage(), true);
            if(callBack != null) {
                callBack.onFailed(new PwrResults(false, e.getMessage()));
            }
        } finally {
            // This runs as soon as the method returns. The delete inside the callback reopens the
            // database through the helper.
            closeCursor(cursor);
            closeSQLiteDatabase(sqLiteOpenHelper);
        }
    }

    /**
     * 获取原有sqlite的msg信息，转化数据后保存到greendao,并删除原有sqlite的msg表数据
     */
    private void transformMsg(String jytId, String curUserId, PwrCommonCallBack callBack) {

        Cursor cursor = null;
        SQLiteDatabase sqLiteDatabase = sqLiteOpenHelper.getWritableDatabase();
        if (sqLiteDatabase == null) {
            PWRLogUtil.error(TAG, "没有对应的数据库", true);
            if (callBack != null) {
                callBack.onFailed(new PwrResults(false, "没有对应的数据库"));
            }
            return;
        }
        // Reads only messages of the listed msg_type values, while the later delete removes every
        // row for this owner_id.
        String sql = "SELECT * FROM content_msg WHERE owner_id = ? AND msg_type IN (1,2,3,4,5,999)";
        try {
            cursor = sqLiteDatabase.rawQuery(sql, new String[]{String.valueOf(jytId)});

            List<PwrMsg> msgList = new ArrayList<>();
            Set<String> uIdSet = new HashSet<>();
            Set<String> gIdSet = new HashSet<>();

            Map<String, String> uIdMap = new HashMap<>();
            Map<String, String> gIdMap = new HashMap<>();

            while (cursor.moveToNext()) {
                String ownerId = cursor.getString(cursor.getColumnIndex("owner_id"));
                String sendId = cursor.getString(cursor.getColumnIndex("send_obj_id"));
                int chatType = cursor.getInt(cursor.getColumnIndex("chat_type"));
                String chatId = cursor.getString(cursor.getColumnIndex("chat_id"));

                // 收集各个类型的id
                // 判断类型 拿出原有数据id，批量获取新id
                if(ChatTypeEnum.GROUP.getValue() == chatType){
                    if(!PwrValidateUtil.isBlank(chatId)){
                        gIdMap.put(chatId, "");
                        gIdSet.add(chatId);
                    }
                }else if(ChatTypeEnum.SINGLE.getValue() == chatType){
                    if(!PwrValidateUtil.isBlank(chatId)){
                        uIdMap.put(chatId, "");
                        uIdSet.add(chatId);
                    }
                }
                // Owner and sender ids are always queued as user ids, so sender names can be
                // mapped whatever the chat type.
                if(!PwrValidateUtil.isBlank(ownerId)){
                    uIdMap.put(ownerId, "");
                    uIdSet.add(ownerId);
                }
                if(!PwrValidateUtil.isBlank(sendId)){
                    uIdMap.put(sendId, "");
                    uIdSet.add(sendId);
                }

                // The message is owned by curUserId; the old owner_id is only queued for mapping.
                PwrMsg msg = createNewMsg(curUserId, cursor);

                if(msg != null) {
                    msgList.add(msg);
                }

            }

            PWRLogUtil.info(TAG, "消息列表size：" + msgList.size(), true);
            // No matching messages ends the chain with success, leaving the content_msg table
            // untouched.
            if(PwrValidateUtil.isEmpty(msgList)) {
                PWRLogUtil.info(TAG, "消息列表数据为空，不处理消息列表");
                if (callBack != null) {
                    callBack.onSuccess(new PwrResults(true));
                }
                return;
            }

            // 根据原有id批量获取统一桌面id
            getIdsByOldIds(uIdMap, gIdMap, null, new PwrCommonCallBack() {
                @Override
                public void onFailed(PwrResults result) {
                    if (callBack != null) {
                        callBack.onFailed(new PwrResults(false, "聊天记录迁移，批量获取统一桌面id失败"));
                    }
                }

                @Override
                public void onSuccess(PwrResults result) {

                    // Chat ids are mapped by chat type, as in the query loop, and sender ids
                    // through the user map; a null mapping keeps the old id.
                    for (PwrMsg pwrMsg : msgList) {
                        // 更新chatId
                        int chatType = pwrMsg.getChatType();
                        String chatId = pwrMsg.getChatId();
                        String sendId = pwrMsg.getSendId();
                        if(ChatTypeEnum.GROUP.getValue() == chatType){
                            if (gIdMap.get(chatId) != null) {
                                chatId = gIdMap.get(chatId);
                            }
                        }else if(ChatTypeEnum.SINGLE.getValue() == chatType){
                            if (uIdMap.get(chatId) != null) {
                                chatId = uIdMap.get(chatId);
                            }
                        }
                        pwrMsg.setChatId(chatId);
                        // 更新sendId
                        if (uIdMap.get(sendId) != null) {
                            sendId = uIdMap.get(sendId);
                        }
                        pwrMsg.setSendId(sendId);
                    }
                    // Saving comes before the delete, so an exception from the save leaves the old
                    // rows in place.
                    PwrMsgDb.getInstance().addOrReplaceBatch(msgList);
                    // 删除原有sqlite数据
                    sqLiteOpenHelper.getWritableDatabase().delete("content_msg", "owner_id = ?", new String[]{jytId});
                    closeSQLiteDatabase(sqLiteOpenHelper);
                    if (callBack != null) {
                        callBack.onSuccess(new PwrResults(true));
                    }
                }
            });


        } catch (Exception e) {
            e.printStackTrace();
            PWRLogUtil.error(TAG, e.getMessage(), true);
            if (callBack != null) {
                callBack.onFailed(new PwrResults(false, e.getMessage()));
            }
        } finally {
            // Runs on return, before the network reply arrives; the reply handler reopens the
            // database for its delete.
            closeCursor(cursor);
            closeSQLiteDatabase(sqLiteOpenHelper);
        }
    }

    /**
     * 新创建Msg
     */
    private PwrMsg createNewMsg(String ownerId, Cursor cursor) {
        // Null only for a null or closed cursor; otherwise every field is copied from the current
        // row, and a missing column throws to the caller's catch.
        if(cursor == null || cursor.isClosed()) {
            return null;
        }
        PwrMsg msg = new PwrMsg();
        msg.setOwnerId(ownerId);
        msg.setMsgId(cursor.getString(cursor.getColumnIndex("msg_id")));
        msg.setSendId(cursor.getString(cursor.getColumnIndex("send_obj_id")));
        msg.setSendName(cursor.getString(cursor.getColumnIndex("send_name")));
        msg.setSendTime(cursor.getLong(cursor.getColumnIndex("send_time")));
        // The old audit_type column becomes the send status and audit_status becomes the read
        // status.
        msg.setSendStatus(cursor.getInt(cursor.getColumnIndex("audit_type")));
        msg.setReadStatus(cursor.getInt(cursor.getColumnIndex("audit_status")));
        msg.setChatId(cursor.getString(cursor.getColumnIndex("chat_id")));
        msg.setIsOut(cursor.getInt(cursor.getColumnIndex("is_out")));
        msg.setExtJson(cursor.getString(cursor.getColumnIndex("ext_json")));
        msg.setChatType(cursor.getInt(cursor.getColumnIndex("chat_type")));
        msg.setSpecialType(cursor.getInt(cursor.getColumnIndex("special_type")));
        msg.setSpecialText(cursor.getString(cursor.getColumnIndex("special_text")));
        msg.setMsgText(cursor.getString(cursor.getColumnIndex("msg_text")));
        msg.setMsgType(cursor.getInt(cursor.getColumnIndex("msg_type")));
        // 音视频、音讯相关字段
        msg.setConferencingId(cursor.getString(cursor.getColumnIndex("conferencing_id")));
        msg.setConferencingState(cursor.getInt(cursor.getColumnIndex("conferencing_state")));
        msg.setLinkTitle(cursor.getString(cursor.getColumnIndex("link_title")));
        msg.setLinkRemark(cursor.getString(cursor.getColumnIndex("link_remark")));
        msg.setLinkImg(cursor.getString(cursor.getColumnIndex("link_img")));
        msg.setLinkStatus(cursor.getInt(cursor.getColumnIndex("link_status")));
        msg.setStrongRemind(cursor.getInt(cursor.getColumnIndex("is_strong_remind")));

        return msg;
    }

    /**
     * 新创建Session
     */
    private PwrSession createNewSession(String ownerId, Cursor cursor) {
        // Copies the current row into a new session under the given owner; ids stay old until the
        // caller maps them.
        if(cursor == null || cursor.isClosed()) {
            return null;
        }
        PwrSession session = new PwrSession();
        session.setOwnerId(ownerId);
        session.setSessionId(cursor.getString(cursor.getColumnIndex("id")));
        session.setSessionType(cursor.getInt(cursor.getColumnIndex("category_type")));
        // Temporary value: the caller replaces it with the local channel's code when that channel
        // is found.
        session.setChannelCode(cursor.getInt(cursor.getColumnIndex("channel_code")));
        session.setChannelId(cursor.getString(cursor.getColumnIndex("channel_id")));
        session.setTagCode(cursor.getString(cursor.getColumnIndex("tag_code")));
        session.setAvatar(cursor.getString(cursor.getColumnIndex("avatar")));
        session.setName(cursor.getString(cursor.getColumnIndex("title")));
        session.setContent(cursor.getString(cursor.getColumnIndex("content")));
        session.setTime(cursor.getLong(cursor.getColumnIndex("creation_time")));
        session.setTopTime(cursor.getLong(cursor.getColumnIndex("top_time")));
        session.setUnReadNum(cursor.getInt(cursor.getColumnIndex("unread_num")));
        session.setUnReadStatus(cursor.getInt(cursor.getColumnIndex("unread_state")));
        session.setSendStatus(cursor.getInt(cursor.getColumnIndex("send_status")));
        // Always 0, because the query reads only rows whose is_delete is 0.
        session.setIsDelete(0);
        session.setAtMsgIds(cursor.getString(cursor.getColumnIndex("at_msg_ids")));
        session.setConferencingId(cursor.getString(cursor.getColumnIndex("conferencing_id")));
        session.setConferencingState(cursor.getInt(cursor.getColumnIndex("conferencing_state")));
        session.setGroupType(cursor.getInt(cursor.getColumnIndex("group_type")));
        session.setMsgType(cursor.getInt(cursor.getColumnIndex("msg_type")));

        return session;
    }

    /**
     * 原有id为key的map中填入新id，服务端没有的为null（保留原有id）。
     * 结果在主线程异步回调，调用方在回调中重新打开原有数据库。
     */
    private static void getIdsByOldIds(Map<String, String> uIdMap, Map<String, String> gIdMap, Map<String, String> cIdMap, PwrCommonCallBack callBack) {
        PWRBaseHttpUtil.getLdApiService(PwrImApiService.class)
                .getIdsByOldIds(getMobileCookie(), getOldIds(uIdMap), getOldIds(gIdMap), getOldIds(cIdMap))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new PWRBaseObserver<JSONObject>() {
                    @Override
                    public void onSuccess(PWRBaseResponse<JSONObject> value) {
                        // A reply with no data is treated as an empty object, so every value
                        // becomes null and callers keep all old ids.
                        JSONObject data = value.getData() == null ? new JSONObject() : value.getData();
                        setNewIds(uIdMap, data.getJSONObject("userIds"));
                        setNewIds(gIdMap, data.getJSONObject("groupIds"));
                        setNewIds(cIdMap, data.getJSONObject("channelIds"));
                        callBack.onSuccess(new PwrResults(true));
                    }

                    @Override
                    public void onError(PWRHttpExceptionHandle.ResponseException e) {
                        callBack.onFailed(new PwrResults(false, e.message));
                    }
                });
    }

    /**
     * Joins the old ids with commas, in HashMap order; keys {a, b} give "a,b" or "b,a", and a null
     * map gives null.
     */
    private static String getOldIds(Map<String, String> idMap) {
        return idMap == null ? null : String.join(",", idMap.keySet());
    }

    /**
     * Replaces every value, so ids missing from the reply, or a missing reply section, become
     * null; setting values while iterating doesn't change the map's structure, so the loop is
     * allowed.
     */
    private static void setNewIds(Map<String, String> idMap, JSONObject newIds) {
        if (idMap != null) {
            for (Map.Entry<String, String> entry : idMap.entrySet()) {
                entry.setValue(newIds == null ? null : newIds.getString(entry.getKey()));
            }
        }
    }

}
