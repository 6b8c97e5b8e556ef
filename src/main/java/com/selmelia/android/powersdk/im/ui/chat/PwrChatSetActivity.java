/*
 * Runs the settings screen for one chat, in either group or single mode, chosen by comparing the
 * injected chatType with ChatTypeEnum.GROUP. In group mode, refreshMember reads the owners, admins
 * and members of the XMPP room into memberIds and memberRoles and sets the current user's flags.
 * getRoomInfo then uses those flags, and getMemberInfo turns the ids into PwrGroupMember entries,
 * saves them and shows the first five in the grid. These calls must run in that order, since each
 * reads the state the one before it filled. A broadcast receiver and an EventBus subscription keep
 * the lists current as members join or leave. Activity results update the name or reload after
 * removals.
 */
package com.selmelia.android.powersdk.im.ui.chat;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.gyf.immersionbar.ImmersionBar;
import com.selmelia.android.powersdk.base.PwrAccountInfoManager;
import com.selmelia.android.powersdk.base.PwrEnvConfigManager;
import com.selmelia.android.powersdk.base.activity.PwrBaseImActivity;
import com.selmelia.android.powersdk.base.bean.PwrAccountInfo;
import com.selmelia.android.powersdk.base.bean.PwrGroupMember;
import com.selmelia.android.powersdk.base.bean.PwrResults;
import com.selmelia.android.powersdk.base.bean.PwrRoomInfo;
import com.selmelia.android.powersdk.base.database.greendao.PwrGroupMemberDb;
import com.selmelia.android.powersdk.base.event.PwrRefreshDataMsg;
import com.selmelia.android.powersdk.base.interfaces.PwrCommonCallBack;
import com.selmelia.android.powersdk.base.util.PwrIconUtil;
import com.selmelia.android.powersdk.base.util.ReceiverUtils;
import com.selmelia.android.powersdk.component.log.PWRLogUtil;
import com.selmelia.android.powersdk.component.ui.header.PwrPageHeaderView;
import com.selmelia.android.powersdk.component.util.PWRUiUtil;
import com.selmelia.android.powersdk.component.util.PwrValidateUtil;
import com.selmelia.android.powersdk.im.BR;
import com.selmelia.android.powersdk.im.R;
import com.selmelia.android.powersdk.im.R2;
import com.selmelia.android.powersdk.im.adapter.PwrGroupMemberIconAdapter;
import com.selmelia.android.powersdk.im.constant.PwrConstant;
import com.selmelia.android.powersdk.im.constant.PwrRequestCodeInfo;
import com.selmelia.android.powersdk.im.databinding.PwrChatSettingActivityBinding;
import com.selmelia.android.powersdk.im.enums.ChatTypeEnum;
import com.selmelia.android.powersdk.im.manager.PwrRoomManager;
import com.selmelia.android.powersdk.im.manager.PwrXmppHelper;
import com.selmelia.android.powersdk.im.utils.PwrGroupHelper;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jivesoftware.smackx.muc.Affiliate;
import org.jivesoftware.smackx.muc.MUCAffiliation;
import org.jivesoftware.smackx.muc.MultiUserChat;
import org.jxmpp.jid.Jid;

@SuppressWarnings("unchecked")
public class PwrChatSetActivity extends PwrBaseImActivity<PwrChatSettingActivityBinding, PwrChatSetVM> {
    private static final String TAG = "PwrChatSetActivity";

    /**
     * Filled by PwrChatSetActivity$$ARouter$$Autowired.inject from intent extras with the same
     * keys. The field values act as defaults when an extra is missing.
     */
    @Autowired
    int chatType;
    @Autowired
    String fromUserId;
    @Autowired
    String chatId;
    @Autowired
    String chatName;
    /**
     * Bound by PwrChatSetActivity_ViewBinding, which finds each view by its id in the content
     * view.
     */
    @BindView(R2.id.headView)
    PwrPageHeaderView headerView;
    @BindView(R2.id.avatarIv)
    ImageView avatarIv;
    @BindView(R2.id.mem_img_view)
    GridView memImgView;
    @BindView(R2.id.member_num_layout)
    RelativeLayout memberNumLayout;

    private PwrRoomInfo roomInfo;

    /**
     * User ids of the room's affiliates, as rebuilt by refreshMember. Its size gives the "N人"
     * member count. It is also the id list sent to the user lookup and to addMemberToRoom.
     */
    private final Set<String> memberIds = new HashSet<>();
    /**
     * members holds every resolved member. showMembers holds at most showCount of them and is the
     * list handed to the grid adapter; it is cleared and refilled, never reassigned.
     */
    private final List<PwrGroupMember> members = new ArrayList<>();
    private final List<PwrGroupMember> showMembers = new ArrayList<>();
    /**
     * Maps a user id to its role: 1 for owner, 2 for admin, 3 for any other affiliation or a newly
     * joined member.
     */
    private final Map<String, Integer> memberRoles = new HashMap<>();
    private PwrGroupMemberIconAdapter groupMemberIconAdapter;
    private BroadcastReceiver commonReceiver;
    private PwrAccountInfo accountInfo;

    /**
     * Reset to 5 on every initMemberImgs call, which caps how many avatars the grid shows.
     */
    private int showCount;
    /**
     * 36dp converted to pixels, used as the avatar size in setSingleInfo.
     */
    private int dp36;
    private String envId;
    @BindView(R2.id.group_name)
    TextView groupName;

    @Override
    protected int initContentView(Bundle savedInstanceState) {
        return R.layout.pwr_chat_setting_activity;
    }

    @Override
    protected int initVariableId() {
        return BR.chatSetVM;
    }

    @Override
    protected ImmersionBar initImmersionBar() {
        return ImmersionBar.with(this).statusBarColor(R.color.pwr_bg).statusBarDarkFont(true).fitsSystemWindows(true);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK results are handled. REQUEST_DELETE_MEMBER comes back from the removal
        // page opened by deleteMember. CHANGE_GROUP_NAME may carry a new group name in the
        // "chatName" extra.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }

        if (requestCode == PwrRequestCodeInfo.REQUEST_DELETE_MEMBER) {//删除群成员回调
            PWRLogUtil.debug(TAG, "删除群成员回调，页面刷新");
            refreshMemberList();
        } else if (requestCode == PwrRequestCodeInfo.CHANGE_GROUP_NAME) {//修改群资料回调
            // A null data intent yields "", which the blank check below rejects. A name equal to
            // the current one is also ignored, so no broadcast goes out for it.
            String chatName = data != null ? data.getStringExtra("chatName") : "";
            if (PwrValidateUtil.isBlank(chatName)) {
                return;
            }
            if (chatName.equals(this.chatName)) {
                return;
            }
            this.chatName = chatName;
            viewModel.setChatName(this.chatName);
            binding.setChatSetVM(viewModel);

            //发送广播，通知刷新群名称
            Intent intent = new Intent(PwrConstant.ACTION_CHAT_COMMON_TRANSACTION);
            intent.putExtra("chatId", this.chatId);
            intent.putExtra("chatType", this.chatType);
            intent.putExtra("chatName", this.chatName);
            intent.putExtra("commandCode", PwrRequestCodeInfo.CHANGE_GROUP_NAME);
            sendBroadcast(intent);
        }
    }

    @Override
    public void initView() {
        super.initView();
        // EventBus registration comes first, so refresh events that arrive while the screen is
        // being set up are not missed.
        registerEvent();

        // envId has to be set before getRoomInfo, which uses it as part of the room lookup key.
        envId = PwrEnvConfigManager.getInstance().getEnvId();
        dp36 = PWRUiUtil.dp2px(36.0F);

        boolean isGroupChat = (ChatTypeEnum.GROUP.getValue() == chatType);
        viewModel.setGroupChat(isGroupChat);
        viewModel.setChatId(chatId);
        viewModel.setChatType(chatType);
        viewModel.setUserId(fromUserId);
        // Gives the view model a weak reference to this activity, so that it does not hold the
        // activity alive.
        viewModel.setWeakReference(new WeakReference<Activity>(PwrChatSetActivity.this));

        binding.setChatSetVM(viewModel);

        initTitle();

        // The order matters here. refreshMember sets the member, owner and admin flags that
        // getRoomInfo reads to decide on the arrow, and it fills memberIds, which getMemberInfo
        // resolves.
        if (isGroupChat) {
            refreshMember();
            getRoomInfo();
            getMemberInfo();
        } else {
            viewModel.setChatName(chatName);
            binding.setChatSetVM(viewModel);

            // The single-chat partner is looked up locally by chatId. A null result makes
            // setSingleInfo pass an empty image path.
            this.accountInfo = PwrAccountInfoManager.getLocalUser(chatId);
            setSingleInfo();
        }
        //注册聊天公共广播
        registerReceiver();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Undoes the EventBus and receiver registrations made in initView.
        unregisterEvent();
        unregisterReceiver();
    }

    /**
     * 刷新群成员事件
     *
     * @param refreshDataMsg
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshMemberList(final PwrRefreshDataMsg refreshDataMsg) {
        refreshMemberList();
    }

    /**
     * 刷新群成员列表，延迟500毫秒刷新
     */
    private void refreshMemberList() {
        // In single chats there is nothing to reload. The 500 ms delay on the base class handler
        // pushes the reload back, and the reload then rebuilds the affiliations before resolving
        // the user info.
        if (!viewModel.getGroupChat()) {
            return;
        }
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                refreshMember();
                getMemberInfo();
            }
        }, 500);
    }

    /**
     * 增加群员逻辑
     *
     * @param memberId
     */
    private void memberJoined(final String memberId) {
        if (PwrValidateUtil.isBlank(memberId)) {
            return;
        }
        // Resolves only the joined user and uses the first result, adding that user as role 3. On
        // failure, or when the result is empty or null, nothing changes, including the count.
        PwrAccountInfoManager.getUserByCheckTime(getLoginedUser().getMobileCookie(), memberId, new PwrCommonCallBack() {
            @Override
            public void onSuccess(PwrResults results) {
                List<PwrAccountInfo> accountInfos = (List<PwrAccountInfo>) results.getObject();
                if (!PwrValidateUtil.isEmpty(accountInfos)) {
                    PwrAccountInfo accountInfo = accountInfos.get(0);
                    if (accountInfo == null) {
                        return;
                    }
                    memberIds.add(memberId);
                    PwrGroupMember groupMember = new PwrGroupMember(chatId, accountInfo.getUserId(), accountInfo.getImgPath(),
                            accountInfo.getName(), 3, accountInfo.getPinyin());
                    memberRoles.put(memberId, 3);
                    members.add(groupMember);
                    viewModel.setMemberNum(memberIds.size() + "人");
                    binding.setChatSetVM(viewModel);
                    initMemberImgs();
                    refreshMemberAdapter();
                }
            }

            @Override
            public void onFailed(PwrResults results) {

            }
        });
    }

    /**
     * 群员离开逻辑
     *
     * @param memberId
     */
    private void memberKicked(final String memberId) {
        if (PwrValidateUtil.isBlank(memberId)) {
            return;
        }
        // Removes the id from every structure it lives in. The count is rewritten even when the id
        // was never present, so it always equals memberIds.size().
        memberRoles.remove(memberId);
        memberIds.remove(memberId);
        if (!PwrValidateUtil.isEmpty(members)) {
            for (PwrGroupMember member : members) {
                if (member == null) {
                    continue;
                }
                if (memberId.equals(member.getUserId())) {
                    // Removing an element inside a for-each loop is only valid here because the
                    // break ends iteration at once; otherwise the next step would throw
                    // ConcurrentModificationException.
                    members.remove(member);
                    break;
                }
            }
        }
        viewModel.setMemberNum(memberIds.size() + "人");
        binding.setChatSetVM(viewModel);
        initMemberImgs();
        refreshMemberAdapter();
    }

    /**
     * 注册事件
     */
    private void registerEvent() {
        EventBus.getDefault().register(this);
    }

    /**
     * 注销事件
     */
    private void unregisterEvent() {
        EventBus.getDefault().unregister(this);
    }

    /**
     * 注册广播
     */
    private void registerReceiver() {
        // Drops any earlier receiver first, so calling this again never leaves two receivers
        // active.
        if (this.commonReceiver != null) {
            unregisterReceiver();
        }
        this.commonReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Missing int extras default to -1, which will not match a real chatType. A
                // missing chatId never equals this.chatId, so such broadcasts are dropped below.
                int commandCode = intent.getIntExtra("commandCode", -1);
                String linkedId = intent.getStringExtra("chatId");
                int linkedType = intent.getIntExtra("chatType", -1);

                if (PwrChatSetActivity.this.chatId == null || !PwrChatSetActivity.this.chatId.equals(linkedId)
                        || PwrChatSetActivity.this.chatType != linkedType) {
                    PWRLogUtil.debug(TAG, "不是同一个会话,不处理");
                    return;
                }
                // KICKED_BY_ADMIN closes this screen. MEMBER_JOINED is a join: when the current
                // user joins, everything is reloaded, since roles and flags change. MEMBER_KICKED is
                // a departure.
                if (PwrRequestCodeInfo.KICKED_BY_ADMIN == commandCode) {
                    finish();
                } else if (PwrRequestCodeInfo.MEMBER_JOINED == commandCode) {//群成员加入
                    String memberId = intent.getStringExtra("memberId");
                    boolean isSelf = intent.getBooleanExtra("isSelf", false);
                    // When the current user joins, a full reload runs instead of adding one entry,
                    // since it also resets the member, owner and admin flags.
                    if (isSelf) {
                        refreshMemberList();
                    } else {
                        memberJoined(memberId);
                    }
                } else if (PwrRequestCodeInfo.MEMBER_KICKED == commandCode) {//群成员离开
                    String memberId = intent.getStringExtra("memberId");
                    memberKicked(memberId);
                }
            }
        };

        // Listens on ACTION_CHAT_SETTING_COMMON_TRANSACTION only. This screen's own name-change
        // broadcast uses another action and does not loop back here.
        ReceiverUtils.registerReceiver(this, this.commonReceiver, PwrConstant.ACTION_CHAT_SETTING_COMMON_TRANSACTION);
    }

    private void unregisterReceiver() {
        if (this.commonReceiver != null) {
            ReceiverUtils.unregisterReceiver(this, this.commonReceiver);
        }
    }

    /**
     * 初始化标题
     */
    private void initTitle() {
        boolean isGroupChat = viewModel.getGroupChat();
        String title = isGroupChat ? "群设置" : "聊天设置";
        headerView.createTitle(title);
    }

    /**
     * 设置成员头像、名称、角色等信息
     */
    private void getMemberInfo() {
        // members is cleared before the lookup, so the grid keeps its old showMembers until the
        // callback calls initMemberImgs. If the lookup fails, members stays empty and the grid is
        // emptied.
        members.clear();
        PwrAccountInfoManager.getUsersByCheckTime(getLoginedUser().getMobileCookie(), memberIds, true, new PwrCommonCallBack() {
            @Override
            public void onFailed(PwrResults results) {
                PWRLogUtil.error(TAG, "用户资料更新失败");
                initMemberImgs();
            }

            @Override
            public void onSuccess(PwrResults results) {
                PWRLogUtil.debug(TAG, "用户资料更新成功");
                List<PwrAccountInfo> accountInfos = (List<PwrAccountInfo>) results.getObject();
                if (!PwrValidateUtil.isEmpty(accountInfos)) {
                    for (PwrAccountInfo accountInfo : accountInfos) {
                        String userId = accountInfo.getUserId();
                        // The role comes from refreshMember's map. An id with no entry falls back
                        // to 3: for memberRoles {a: 1} and accounts a and b, a gets role 1 and b
                        // gets role 3.
                        Integer memberRole = memberRoles.containsKey(userId) ? memberRoles.get(userId) : null;
                        memberRole = memberRole == null ? 3 : memberRole;
                        PwrGroupMember groupMember = new PwrGroupMember(chatId, accountInfo.getUserId(), accountInfo.getImgPath(),
                                accountInfo.getName(), memberRole, accountInfo.getPinyin());
                        members.add(groupMember);
                    }
                    if (!PwrValidateUtil.isEmpty(members)) {
                        // Replaces the stored member rows for this chat with the freshly built
                        // list. It is skipped when nothing was resolved, so an empty result leaves
                        // the database as it was.
                        PwrGroupMemberDb.getInstance().deleteAndAddMembers(chatId, members);
                    }
                }
                initMemberImgs();
            }
        });
    }

    /**
     * 设置单聊头像和名称
     */
    private void setSingleInfo() {
        int defaultImg = R.mipmap.pwr_img_list_user_default;
        int textColor = getResources().getColor(R.color.pwr_75b1ff);
        PwrIconUtil.setUserIconImage(this, avatarIv, dp36, 1, accountInfo != null ? accountInfo.getImgPath() : "", chatName, 4, defaultImg, false, textColor);
    }

    /**
     * 设置群成员头像信息
     */
    private void initMemberImgs() {
        // For example, 8 members show the first 5 in list order, while 3 members show all 3. An
        // empty list still refreshes the adapter, so the grid is emptied.
        showCount = 5;
        showMembers.clear();
        if (PwrValidateUtil.isEmpty(members)) {
            refreshMemberAdapter();
            return;
        }
        if (members.size() > showCount) {
            for (int i = 0; i < showCount; i++) {
                showMembers.add(members.get(i));
            }
        } else {
            showMembers.addAll(members);
        }
        refreshMemberAdapter();
    }

    /**
     * 刷新群成员基本信息
     */
    private void refreshMember() {
        // Both collections are cleared before the lookup. A failed lookup therefore leaves the
        // count at "0人" instead of showing stale members.
        memberIds.clear();
        memberRoles.clear();
        List<Affiliate> affiliates = new ArrayList<>();
        // All three lists are fetched before any of them is added. If any fetch throws, affiliates
        // stays empty and all three flags end up false.
        try {
            MultiUserChat multiUserChat = PwrXmppHelper.getXmppClient().getRoom(chatId);
            List<Affiliate> owners = multiUserChat.getOwners();
            List<Affiliate> admins = multiUserChat.getAdmins();
            List<Affiliate> members = multiUserChat.getMembers();
            if (!PwrValidateUtil.isEmpty(owners)) {
                affiliates.addAll(owners);
            }
            if (!PwrValidateUtil.isEmpty(admins)) {
                affiliates.addAll(admins);
            }
            if (!PwrValidateUtil.isEmpty(members)) {
                affiliates.addAll(members);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        boolean isMember = false;
        boolean isOwner = false;
        boolean isAdmin = false;
        String memberUserId = getLoginedUser().getUserId();
        if (!PwrValidateUtil.isEmpty(affiliates)) {
            for (Affiliate affiliate : affiliates) {
                if (affiliate == null) {
                    continue;
                }
                Jid jid = affiliate.getJid();
                String memberJid = jid != null ? jid.toString() : "";

                String memberId = PwrXmppHelper.getUserIdFromJid(memberJid);
                // Only the current user's own entry sets the flags. Every affiliate, including the
                // current user, is still added to memberIds.
                if (memberId.equals(memberUserId)) {
                    if (MUCAffiliation.owner == affiliate.getAffiliation()) {
                        isMember = true;
                        isOwner = true;
                    } else if (MUCAffiliation.admin == affiliate.getAffiliation()) {
                        isMember = true;
                        isAdmin = true;
                    } else {
                        isMember = true;
                    }
                }
                memberIds.add(memberId);
                // The affiliation maps to 1 for owner, 2 for admin and 3 for anything else. A
                // repeated id keeps one entry in the set and the role map, and the role seen last
                // wins.
                int memberRole = (MUCAffiliation.owner == affiliate.getAffiliation()) ? 1 : (MUCAffiliation.admin == affiliate.getAffiliation() ? 2 : 3);
                memberRoles.put(memberId, memberRole);
            }
        }
        viewModel.setIsMember(isMember);
        viewModel.setIsOwner(isOwner);
        viewModel.setIsAdmin(isAdmin);
        viewModel.setMemberNum(memberIds.size() + "人");
        binding.setChatSetVM(viewModel);
    }

    /**
     * 刷新群成员头像
     */
    private void refreshMemberAdapter() {
        // The adapter is built once, with the tap callback. Later calls only hand it the refilled
        // showMembers.
        if (groupMemberIconAdapter == null) {
            groupMemberIconAdapter = new PwrGroupMemberIconAdapter(this, showMembers, true, false, (isAdd, isMinus, position) -> {
                if (isAdd) {
                    PWRLogUtil.debug(TAG, "加人操作");
                    // Passes a fresh list copied from memberIds, so the room helper gets the
                    // current member ids as a list.
                    PwrXmppHelper.addMemberToRoom(chatName, chatId, new ArrayList<>(memberIds));
                } else if (isMinus) {
                    PWRLogUtil.debug(TAG, "减人操作");
                    deleteMember();
                } else {
                    // Any other tap is forwarded as a click on the member count row, so it does
                    // whatever that row's handler does.
                    memberNumLayout.performClick();
                }
            });
            memImgView.setAdapter(groupMemberIconAdapter);
        } else {
            groupMemberIconAdapter.notifyDataSetChanged(showMembers, true, false);
        }
    }

    /**
     * 加载群信息
     */
    private void getRoomInfo() {
        // The room is looked up by env id, the injected user id and chatId. When no room is found,
        // the name becomes "", replacing the name that came from the intent.
        if (ChatTypeEnum.GROUP.getValue() != chatType) {
            return;
        }
        roomInfo = PwrRoomManager.getRoomInfo(envId, fromUserId, chatId);
        String roomName = "";
        if (roomInfo != null) {
            roomName = roomInfo.getRoomName();
        }
        PWRLogUtil.debug(TAG, "聊天室名称：" + roomName);
        this.chatName = roomName;
        viewModel.setChatName(this.chatName);
        binding.setChatSetVM(viewModel);

        // The arrow appears only for a member who is also an admin or the owner, using the flags
        // refreshMember has just set. Otherwise the drawable is cleared.
        Drawable rightDrawable = (viewModel.getIsMember() && (viewModel.getIsAdmin() || viewModel.getIsOwner())) ? getResources().getDrawable(R.mipmap.pwr_res_arrow) : null;
        groupName.setCompoundDrawablesWithIntrinsicBounds(null, null, rightDrawable, null);
    }

    /**
     * 跳转至查看成员页面，删除成员
     */
    private void deleteMember() {
        // REQUEST_DELETE_MEMBER returns to onActivityResult, which reloads the members.
        PwrGroupHelper.goGroupMemberPage(this, chatId, "删除成员", chatName, 1, 0, null, PwrRequestCodeInfo.REQUEST_DELETE_MEMBER);
    }
}
