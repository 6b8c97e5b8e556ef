/*
 * View model behind the chat settings page, holding the observable flags and texts the page binds
 * to and running its actions. The page must call the setters for the activity reference, chatId,
 * chatType and userId before any action, because every action reads those fields. showGroupMember
 * and changeGroupName open other pages for a result. clearMsg and quitGroup first show a confirm
 * dialog and do their work only when the user confirms. quitGroup leaves and quits the XMPP room,
 * then asks the server to remove the member through removeMember, whose callback decides whether
 * the user sees a failure toast or all activities close.
 */
package com.selmelia.android.powersdk.im.ui.chat;

import android.app.Activity;
import android.app.Application;
import android.view.View;

import androidx.databinding.ObservableField;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSONObject;
import com.selmelia.android.powersdk.base.activity.PWRBaseViewModel;
import com.selmelia.android.powersdk.base.bean.PwrResults;
import com.selmelia.android.powersdk.base.bean.PwrSession;
import com.selmelia.android.powersdk.base.database.greendao.PwrGroupMemberDb;
import com.selmelia.android.powersdk.base.database.greendao.PwrMsgDb;
import com.selmelia.android.powersdk.base.database.greendao.PwrSessionDb;
import com.selmelia.android.powersdk.base.enums.SessionTypeEnum;
import com.selmelia.android.powersdk.base.event.PwrRefreshRoomListMsg;
import com.selmelia.android.powersdk.base.interfaces.PwrCommonCallBack;
import com.selmelia.android.powersdk.base.util.PwrImActivityManager;
import com.selmelia.android.powersdk.base.util.net.PWRBaseHttpUtil;
import com.selmelia.android.powersdk.base.util.net.PWRBaseObserver;
import com.selmelia.android.powersdk.component.interfaces.PwrSingleClickListener;
import com.selmelia.android.powersdk.component.log.PWRLogUtil;
import com.selmelia.android.powersdk.component.net.PWRBaseResponse;
import com.selmelia.android.powersdk.component.net.retrofit.PWRHttpExceptionHandle;
import com.selmelia.android.powersdk.component.toast.PWRToastUtil;
import com.selmelia.android.powersdk.component.ui.dialog.PwrConfirmUtil;
import com.selmelia.android.powersdk.component.util.PwrValidateUtil;
import com.selmelia.android.powersdk.im.PwrImApiService;
import com.selmelia.android.powersdk.im.constant.PwrRequestCodeInfo;
import com.selmelia.android.powersdk.im.enums.ChatTypeEnum;
import com.selmelia.android.powersdk.im.manager.PwrXmppClient;
import com.selmelia.android.powersdk.im.manager.PwrXmppHelper;
import com.selmelia.android.powersdk.im.utils.PwrGroupHelper;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.lang.ref.WeakReference;

import org.greenrobot.eventbus.EventBus;

/**
 * 聊天设置
 *
 */

public class PwrChatSetVM extends PWRBaseViewModel {

    /**
     * Log tag used by removeMember; quitGroup logs its leave failure under the separately settable
     * tag field instead.
     */
    private static final String TAG = "PwrChatSetActivity";
    /**
     * Starts empty and stays so until setTag is called.
     */
    private String tag = "";

    private String chatId;
    private int chatType;
    private String userId;
    /**
     * Held weakly so this view model does not keep the activity reachable; each action checks both
     * the reference and its referent and silently does nothing when either is null.
     */
    private WeakReference<Activity> weakReference;
    /**
     * Each observable starts at false or an empty string, and a set call notifies views bound to
     * it.
     */
    private final ObservableField<Boolean> isMember = new ObservableField<>(false);
    private final ObservableField<Boolean> groupChat = new ObservableField<>(false);
    private final ObservableField<String> chatName = new ObservableField<>("");
    private final ObservableField<String> memberNum = new ObservableField<>("");
    private final ObservableField<Boolean> isOwner = new ObservableField<>(false);
    private final ObservableField<Boolean> isAdmin = new ObservableField<>(false);
    private final ObservableField<Boolean> showRecord = new ObservableField<>(false);
    public PwrChatSetVM(Application application) {
        super(application);
    }

    public void setWeakReference(WeakReference<Activity> weakReference){
        this.weakReference = weakReference;
    }

    public void setTag(String tag){
        this.tag = tag;
    }

    public void setChatId(String chatId){
        this.chatId = chatId;
    }

    public void setChatType(int chatType){
        this.chatType =chatType;
    }

    public void setUserId(String userId){
        this.userId = userId;
    }

    public void setIsMember(boolean isMember){
        this.isMember.set(isMember);
    }
    public boolean getIsMember(){
        // Boolean.TRUE.equals maps a null value to false instead of throwing while unboxing; the
        // other boolean getters work the same way.
        return Boolean.TRUE.equals(isMember.get());
    }


    public void setGroupChat(boolean groupChat){
        this.groupChat.set(groupChat);
    }
    public boolean getGroupChat(){
        return Boolean.TRUE.equals(groupChat.get());
    }

    public void setChatName(String chatName){
        this.chatName.set(chatName);
    }
    public String getChatName(){
        return chatName.get();
    }


    public void setMemberNum(String memberNum){
        this.memberNum.set(memberNum);
    }

    public String getMemberNum(){
        return memberNum.get();
    }

    public void setIsAdmin(boolean isAdmin){
        this.isAdmin.set(isAdmin);
    }

    public boolean getIsAdmin(){
        return Boolean.TRUE.equals(isAdmin.get());
    }


    public void setIsOwner(boolean isOwner){
        this.isOwner.set(isOwner);
    }

    public boolean getIsOwner(){
        return Boolean.TRUE.equals(isOwner.get());
    }

    public void setShowRecord(boolean showRecord){
        this.showRecord.set(showRecord);
    }

    public boolean getShowRecord(){
        return Boolean.TRUE.equals(showRecord.get());
    }

    public void showGroupMember(){
        if(weakReference != null&&weakReference.get() != null){
            // The member page is started for a result, which comes back to the activity under
            // request code REQUEST_DELETE_MEMBER; the title and current chat name are passed
            // along.
            PwrGroupHelper.goGroupMemberPage(weakReference.get(),chatId, "群成员",chatName.get(),0,0,null, PwrRequestCodeInfo.REQUEST_DELETE_MEMBER);
        }
    }

    /**
     * 点击单聊转多聊的入口
     */
    public void convertSingle2Group() {
        //点击单聊转多人群按钮
        PwrXmppHelper.convertSingle2Group(userId, chatId);
    }

    /**
     * 点击群管理员修改名称
     */
    public void changeGroupName() {
        if (weakReference != null&&weakReference.get() != null) {
            // ARouter's navigation with a request code starts the page for a result. The calling
            // activity receives the new name under request code CHANGE_GROUP_NAME.
            ARouter.getInstance()
                    .build("/im/chat/setGroupName")
                    .withString("chatId", chatId)
                    .withString("chatName", chatName.get())
                    .navigation(weakReference.get(), PwrRequestCodeInfo.CHANGE_GROUP_NAME);
        }
    }

    /**
     * 清空聊天记录
     */
    public void clearMsg(){
        if(weakReference != null&&weakReference.get() != null){
            PwrConfirmUtil.showConfirm(weakReference.get(), "清空即清理当前会话在本地的聊天记录", "", new PwrSingleClickListener() {
                @Override
                public void onSingleClick(View v) {
                    // Runs only after the user confirms; only the locally stored messages are
                    // deleted, and the session row and chat page are updated afterwards.
                    PwrMsgDb.getInstance().clearChatMsg(userId, chatId, chatType);
                    PWRToastUtil.showToastLong(null, "清空聊天记录成功");
                    // Any chatType other than the group value is looked up as a single session,
                    // e.g. a group chatType gives SessionTypeEnum.GROUP's value, anything else
                    // SessionTypeEnum.SINGLE's.
                    int sessionType = (ChatTypeEnum.GROUP.getValue() == chatType ? SessionTypeEnum.GROUP : SessionTypeEnum.SINGLE).getValue();
                    //清空更新session
                    PwrSession session = PwrSessionDb.getInstance().getSession(userId, chatId, sessionType);
                    // A missing session is skipped; otherwise its content, time and send status
                    // are reset to empty or zero so the session no longer carries the cleared last
                    // message.
                    if (session != null) {
                        session.setContent("");
                        session.setTime(0L);
                        session.setSendStatus(0);
                        PwrSessionDb.getInstance().modifySession(session);
                    }
                    //通知页面聊天业务改变
                    PwrXmppHelper.noticeChatBusiness(chatId, chatType, PwrRequestCodeInfo.CLEAR_MSG);
                }
            });
        }
    }

    /**
     * 退出群聊
     */
    public void quitGroup() {
        if (weakReference != null&&weakReference.get() != null) {
            PwrConfirmUtil.showConfirm(weakReference.get(), "退出群聊", "退出后将不会再接受不了此群消息", new PwrSingleClickListener() {
                @Override
                public void onSingleClick(View v) {
                    // Leaving and quitting are wrapped in separate try blocks, so an exception in
                    // either, including a null client from getXmppClient, is caught and the later
                    // steps still run.
                    try {
                        //注销退出
                        PwrXmppHelper.getXmppClient().leaveMultiRoom(chatId, userId);
                    } catch (Exception e) {
                        e.printStackTrace();
                        PWRLogUtil.error(tag, "退出群聊失败：" + e.getMessage());
                    }


                    //退出多聊，通知其他人自己成为房间外成员
                    String joinedNickName = PwrXmppHelper.getJoinedNickName(userId);
                    PwrXmppClient xmppClient = PwrXmppHelper.getXmppClient();
                    // roomJid stays empty when there is no XMPP client, so removeMember then fails
                    // its blank check and the user sees the failure toast.
                    String roomJid = "";
                    if (xmppClient != null) {
                        roomJid = chatId + "@muc." + xmppClient.getParam().getDomain();
                    }

                    //退出多聊房间
                    try {
                        // The quit callback only deletes the local member row on success and
                        // ignores failure; removeMember below is called whatever quit's outcome
                        // is.
                        PwrXmppHelper.getXmppClient().quit(chatId, userId, new PwrCommonCallBack() {
                            @Override
                            public void onSuccess(PwrResults xmppResults) {
                                //删除人员
                                PwrGroupMemberDb.getInstance().deleteMemberById(chatId, userId);

                            }

                            @Override
                            public void onFailed(PwrResults xmppResults) {

                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // The server-side removal, keyed by the joined nickname and room JID, decides
                    // what the user sees: failure only toasts, success tears down the chat state,
                    // posts a room-list refresh event and finishes all activities.
                    removeMember(joinedNickName, roomJid, new PwrCommonCallBack() {
                        @Override
                        public void onFailed(PwrResults results) {
                            PWRToastUtil.showToastShort(weakReference.get(), "退出群聊失败");
                        }

                        @Override
                        public void onSuccess(PwrResults results) {
                            //自己被踢出或者退出，先注销，同chat页面销毁逻辑
                            PwrXmppHelper.dealSelfKicked(weakReference.get(), userId, ChatTypeEnum.GROUP.getValue(), chatId);
                            EventBus.getDefault().post(new PwrRefreshRoomListMsg());
                            //统一关闭页面
                            PwrImActivityManager.finishAllActivity();
                        }
                    });
                }
            });
        }
    }

    /**
     * 群主、管理员-踢人
     */
    private void removeMember(String userJid, String roomJid, PwrCommonCallBack callBack) {
        // Blank input fails synchronously through onFailed with a message and sends no request; a
        // null callback is allowed throughout.
        if (PwrValidateUtil.isBlank(userJid)) {
            PWRLogUtil.error(TAG, "用户jid为空");
            if (callBack != null) callBack.onFailed(new PwrResults(false, "用户jid为空"));
            return;
        }
        if (PwrValidateUtil.isBlank(roomJid)) {
            PWRLogUtil.error(TAG, "房间jid为空");
            if (callBack != null) callBack.onFailed(new PwrResults(false, "房间jid为空"));
            return;
        }
        // The request runs on the IO scheduler and both callbacks are delivered on the main
        // thread, so callers may touch views from them.
        PWRBaseHttpUtil.getLdApiService(PwrImApiService.class)
                .removeRoomMember(userJid, roomJid)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new PWRBaseObserver<JSONObject>() {
                    @Override
                    public void onSuccess(PWRBaseResponse<JSONObject> response) throws Exception {
                        if (callBack != null) {
                            callBack.onSuccess(new PwrResults(true));
                        }
                    }

                    @Override
                    public void onError(PWRHttpExceptionHandle.ResponseException e) {
                        if (callBack != null) {
                            callBack.onFailed(new PwrResults(false, e.message));
                        }
                    }
                });
    }

    public void createGroup(){
    }

}
