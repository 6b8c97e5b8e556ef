/*
 * Opens the group member page and loads a group's member list for a callback. getMembers joins the
 * chat room, reads its owner, admin and member affiliations, and records each member id with a
 * type (1 owner, 2 admin, 3 member). It keeps local account records that need no refresh and asks
 * the server for the rest. dealMember then builds PwrGroupMember entries, can rewrite the stored
 * members, and sorts the list by pinYin. All results go to the caller through sendCallback, which
 * posts them on the main thread with the shared sHandler.
 */
package com.selmelia.android.powersdk.im.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.launcher.ARouter;
import com.selmelia.android.powersdk.base.PwrAccountInfoManager;
import com.selmelia.android.powersdk.base.bean.PwrAccountInfo;
import com.selmelia.android.powersdk.base.bean.PwrGroupMember;
import com.selmelia.android.powersdk.base.bean.PwrResults;
import com.selmelia.android.powersdk.base.database.greendao.PwrGroupMemberDb;
import com.selmelia.android.powersdk.base.database.greendao.PwrSessionDb;
import com.selmelia.android.powersdk.base.enums.SessionTypeEnum;
import com.selmelia.android.powersdk.base.interfaces.PwrCommonCallBack;
import com.selmelia.android.powersdk.component.log.PWRLogUtil;
import com.selmelia.android.powersdk.component.util.PWRThreadUtils;
import com.selmelia.android.powersdk.component.util.PwrValidateUtil;
import com.selmelia.android.powersdk.im.manager.PwrXmppHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.packet.StanzaError;
import org.jivesoftware.smackx.muc.Affiliate;
import org.jivesoftware.smackx.muc.MUCAffiliation;
import org.jivesoftware.smackx.muc.MultiUserChat;

/** 群组相关操作接口 */
public class PwrGroupHelper {

    private static final String TAG = "PwrGroupHelper";

    /**
     * Bound to the main looper, so onSuccess and onFailed always run on the main thread, whatever
     * thread getMembers ends on.
     */
    private static Handler sHandler = new Handler(Looper.getMainLooper());

    /**
     * 跳转群成员列表页面
     *
     * @param context
     * @param chatId
     * @param title
     * @param chatName
     * @param operate 业务类型
     * @param maxCount
     * @param selectedId
     * @param requestCode 使用startActivityForResult需要传入requestCode
     */
    public static void goGroupMemberPage(
            Context context,
            String chatId,
            String title,
            String chatName,
            int operate,
            int maxCount,
            List<String> selectedId,
            int requestCode) {
        // Without a context, or with an Activity that is finishing, nothing is opened and nothing
        // is logged.
        if (context == null) {
            return;
        }
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return;
        }
        // selectedId is cast to ArrayList, so callers must pass an ArrayList or null; any other
        // List type throws ClassCastException here.
        Postcard postcard = ARouter.getInstance().build("/im/chat/groupMember")
                .withString("chatId", chatId)
                .withString("title", title)
                .withInt("businessType", operate)
                .withInt("maxCount", maxCount)
                .withStringArrayList("selectedMemberIds", (ArrayList<String>) selectedId)
                .withString("chatName", chatName);

        if (context instanceof Activity) {
            // requestCode -1 means no result is wanted. Only an Activity can receive a result, so
            // for any other context requestCode is ignored.
            if (requestCode != -1) {
                postcard.navigation((Activity) context, requestCode);
            } else {
                postcard.navigation(context);
            }
        } else {
            postcard.navigation(context);
        }
        PWRLogUtil.debug("跳转群成员页面");
    }

    /**
     * 获取群成员列表
     *
     * @param chatId
     * @param userId
     * @param cookieStr
     * @param callBack
     */
    public static void getMembers(String chatId, final String userId, final String cookieStr, final PwrCommonCallBack callBack) {
        // Runs all the work as a task on PWRThreadUtils. Its results reach the caller only through
        // the callback, never as a return value.
        PWRThreadUtils.schedule(new Runnable() {
            @Override
            public void run() {
                try {
                    // Joins the room with the newest stored message time for this group session.
                    // If the join fails, the error is only printed and member loading still goes
                    // ahead.
                    long msgTime = PwrSessionDb.getInstance().getLatestMsgTime(userId, chatId, SessionTypeEnum.GROUP.getValue());
                    PwrXmppHelper.getXmppClient().joinMultiRoom(chatId, userId, msgTime, -1);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                List<Affiliate> allAffiliates = new ArrayList<Affiliate>();
                Set<String> userIds = new HashSet<String>();
                try {
                    MultiUserChat multiUserChat = PwrXmppHelper.getXmppClient().getRoom(chatId);
                    // A missing room object ends the load with a failure result. No cached members
                    // are used.
                    if (multiUserChat == null) {
                        PWRLogUtil.error(TAG, "房间对象为空");
                        PwrGroupHelper.sendCallback(false, callBack, new PwrResults(false, "房间对象为空"));
                        return;
                    }
                    // Owners, admins and members are added in that order. The order matters for
                    // typeMap below: a duplicate id gets the type of the last list it appears in.
                    List<Affiliate> owners = multiUserChat.getOwners();
                    List<Affiliate> admins = multiUserChat.getAdmins();
                    List<Affiliate> members = multiUserChat.getMembers();
                    if (!PwrValidateUtil.isEmpty(owners)) {
                        allAffiliates.addAll(owners);
                    }
                    if (!PwrValidateUtil.isEmpty(admins)) {
                        allAffiliates.addAll(admins);
                    }
                    if (!PwrValidateUtil.isEmpty(members)) {
                        allAffiliates.addAll(members);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // An AUTH/forbidden error means the user is no longer in the group. The cached
                    // members of that group are deleted and a failure is reported.
                    if (e instanceof XMPPException.XMPPErrorException) {
                        XMPPException.XMPPErrorException xMPPErrorException = (XMPPException.XMPPErrorException) e;
                        StanzaError.Type type = xMPPErrorException.getStanzaError().getType();
                        StanzaError.Condition condition = xMPPErrorException.getStanzaError().getCondition();

                        if (StanzaError.Type.AUTH == type && StanzaError.Condition.forbidden == condition) {
                            PWRLogUtil.error(TAG, "你已经不是" + chatId + "的群成员了");
                            PwrGroupMemberDb.getInstance().deleteMemberByGroupId(chatId);
                            PwrGroupHelper.sendCallback(false, callBack, new PwrResults(false, "不是该群的群成员"));
                            return;
                        }
                    }
                    // Any other error falls back to the members cached in the database. They are
                    // sorted and reported as a success, so callers cannot tell this from a fresh
                    // load.
                    List<PwrGroupMember> members = PwrGroupMemberDb.getInstance().getMembers(chatId);
                    sortMembers(members);
                    PwrGroupHelper.sendCallback(true, callBack, new PwrResults(true, "", members));
                    return;
                }

                // Maps each member id to its type: owner 1, admin 2, anything else 3. The userIds
                // set drops duplicate ids.
                final Map<String, Integer> typeMap = new HashMap<String, Integer>();
                if (!PwrValidateUtil.isEmpty(allAffiliates)) {
                    for (Affiliate affiliate : allAffiliates) {
                        if (affiliate == null) {
                            continue;
                        }
                        String memberId = PwrXmppHelper.getUserIdFromJid(affiliate.getJid().toString());
                        userIds.add(memberId);
                        typeMap.put(memberId, MUCAffiliation.owner == affiliate.getAffiliation() ? 1
                                : MUCAffiliation.admin == affiliate.getAffiliation() ? 2 : 3);
                    }
                }

                // Holds the account records that will go into the result. userIds keeps only the
                // ids that still have to be fetched.
                final List<PwrAccountInfo> users = new ArrayList<PwrAccountInfo>(); // 不需要更新远程的用户
                if (!PwrValidateUtil.isEmpty(userIds)) {
                    List<PwrAccountInfo> localUsers = PwrAccountInfoManager.getLocalUserList(userIds);// 获取本地
                    if (!PwrValidateUtil.isEmpty(localUsers)) {
                        for (PwrAccountInfo userAccount : localUsers) {
                            boolean needUpdate = PwrAccountInfoManager.needRequestUser(userAccount);
                            if (!needUpdate) {
                                // A local record that needs no refresh is used as it is, and its
                                // id is removed so the server is not asked for it. Example: with
                                // ids {a,b,c}, where a is fresh locally and b is stale, the server
                                // is asked for b and c.
                                userIds.remove(userAccount.getUserId());
                                users.add(userAccount);
                            }
                        }
                    }
                    if (!PwrValidateUtil.isEmpty(userIds)) {//去远程获取最新的
                        PwrAccountInfoManager.getUsersFromServer(cookieStr, new ArrayList<String>(userIds),
                                new PwrCommonCallBack() {
                                    @Override
                                    public void onFailed(PwrResults results) {
                                        PWRLogUtil.error(TAG, "用户资料更新失败");
                                        // If the server request fails, only the fresh local
                                        // records are shown and the database is not touched.
                                        PwrGroupHelper.dealMember(users, typeMap, chatId, false, callBack);
                                    }

                                    @Override
                                    public void onSuccess(PwrResults results) {
                                        PWRLogUtil.debug(TAG, "用户资料更新成功");
                                        List<PwrAccountInfo> resultObject = (List<PwrAccountInfo>) results.getObject();
                                        if (!PwrValidateUtil.isEmpty(resultObject)) {
                                            users.addAll(resultObject);
                                            // Only this path rewrites the stored members, because
                                            // only here does users hold newly fetched data.
                                            PwrGroupHelper.dealMember(users, typeMap, chatId, true, callBack);
                                        } else {
                                            PwrGroupHelper.dealMember(users, typeMap, chatId, false, callBack);
                                        }
                                    }
                                });
                    } else {
                        // Every member was fresh locally, so the list is built without changing
                        // the database.
                        PwrGroupHelper.dealMember(users, typeMap, chatId, false, callBack);
                    }
                } else {
                    // No affiliations were read, so there is no member to report, and the load
                    // fails.
                    if (callBack != null) {
                        PwrGroupHelper.sendCallback(false, callBack, new PwrResults(false, "未获取到群成员数据"));
                    }
                }
            }
        });
    }

    /**
     * A null callback is ignored. Otherwise the result is posted to the main thread and not
     * delivered at once.
     */
    private static void sendCallback(final boolean isSuccess, final PwrCommonCallBack callBack, final PwrResults results) {
        if (callBack == null) {
            return;
        }
        sHandler.post(new Runnable() {
            @Override public void run() {
                if (isSuccess) {
                    callBack.onSuccess(results);
                } else {
                    callBack.onFailed(results);
                }
            }
        });
    }

    /**
     * 处理用户返回的信息
     *
     * @param users               用户资料列表
     * @param typeMap         成员id对应成员类型（群主还是管理员还是普通群成员）
     * @param chatId
     * @param needUpdateDatabase 是否需要更新数据库
     */
    private static void dealMember(final List<PwrAccountInfo> users, final Map<String, Integer> typeMap,
            final String chatId, final boolean needUpdateDatabase, PwrCommonCallBack callBack) {
        // Builds one PwrGroupMember per account record. An id missing from typeMap becomes a plain
        // member (3).
        List<PwrGroupMember> members = new ArrayList<PwrGroupMember>();
        if (!PwrValidateUtil.isEmpty(users)) {
            for (PwrAccountInfo user : users) {
                String memberId = user.getUserId();
                int type = typeMap.get(memberId) == null ? 3 : typeMap.get(memberId);
                members.add(new PwrGroupMember(chatId, memberId, user.getImgPath(), user.getName(), type, user.getPinyin()));
            }
        }
        // The empty-list check keeps an empty result from wiping the stored members of the group.
        if (needUpdateDatabase && !PwrValidateUtil.isEmpty(members)) {
            PwrGroupMemberDb.getInstance().deleteAndAddMembers(chatId, members);
        }
        // Sorting happens only when there is a callback to receive the list.
        if (callBack != null) {
            PwrGroupHelper.sortMembers(members);
            PwrGroupHelper.sendCallback(true, callBack, new PwrResults(true, "", members));
        }
    }

    /**
     * Sorts by the pinYin key through ListSortUtils. Both the fresh and the cached paths use it,
     * so they return the same order.
     */
    private static void sortMembers(List<PwrGroupMember> list) {
        ListSortUtils.sort(list, new String[] { "pinYin" }, new boolean[] { true });
    }
}
