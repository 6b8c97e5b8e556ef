/*
 * Shows a chat group's members as a sectioned, letter-indexed list and, depending on businessType,
 * lets the user browse them, pick members and return their ids, or pick members to remove from the
 * group. Members are loaded from the local member table, split by role into owner, manager and
 * ordinary lists, and flattened by getGroupMemberList into headers plus members. These rows go to
 * one adapter whose selection callbacks feed selectedMemberIds and the header's right button. In
 * browse mode the right button opens add or delete flows; deletions picked on a child page come
 * back through onActivityResult, which prunes the local lists and writes a notice message and
 * session update. An EventBus subscription, held from initView until onDestroy, reloads the list
 * when a refresh event is posted.
 */
package com.selmelia.android.powersdk.im.ui.chat;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.selmelia.android.powersdk.base.PwrEnvConfigManager;
import com.selmelia.android.powersdk.base.activity.PWRBaseActivity;
import com.selmelia.android.powersdk.base.bean.PwrEmptyDto;
import com.selmelia.android.powersdk.base.bean.PwrGroupMember;
import com.selmelia.android.powersdk.base.bean.PwrResults;
import com.selmelia.android.powersdk.base.bean.PwrRoleHelper;
import com.selmelia.android.powersdk.base.bean.PwrRoomInfo;
import com.selmelia.android.powersdk.base.bean.PwrSession;
import com.selmelia.android.powersdk.base.bean.PwrSplitMenuDto;
import com.selmelia.android.powersdk.base.database.greendao.PwrGroupMemberDb;
import com.selmelia.android.powersdk.base.database.greendao.PwrSessionDb;
import com.selmelia.android.powersdk.base.enums.MsgType;
import com.selmelia.android.powersdk.base.enums.SessionTypeEnum;
import com.selmelia.android.powersdk.base.event.PwrNoticeMsg;
import com.selmelia.android.powersdk.base.event.PwrRefreshDataMsg;
import com.selmelia.android.powersdk.base.interfaces.PwrCommonCallBack;
import com.selmelia.android.powersdk.base.util.PWRActivityManager;
import com.selmelia.android.powersdk.base.util.PwrPopupWindowUtils;
import com.selmelia.android.powersdk.base.util.PwrShapeUtils;
import com.selmelia.android.powersdk.base.util.PwrStringUtils;
import com.selmelia.android.powersdk.component.interfaces.PwrSingleClickListener;
import com.selmelia.android.powersdk.component.log.PWRLogUtil;
import com.selmelia.android.powersdk.component.ui.dialog.PwrConfirmUtil;
import com.selmelia.android.powersdk.component.ui.view.PwrLetterSearchBar;
import com.selmelia.android.powersdk.component.util.PwrDisplayUtils;
import com.selmelia.android.powersdk.component.util.PwrValidateUtil;
import com.selmelia.android.powersdk.im.R;
import com.selmelia.android.powersdk.im.adapter.PwrGroupMemberAdpter;
import com.selmelia.android.powersdk.im.constant.PwrConstant;
import com.selmelia.android.powersdk.im.constant.PwrRequestCodeInfo;
import com.selmelia.android.powersdk.im.databinding.PwrGroupMemberListBinding;
import com.selmelia.android.powersdk.im.enums.ChatTypeEnum;
import com.selmelia.android.powersdk.im.manager.PwrRoomManager;
import com.selmelia.android.powersdk.im.manager.PwrXmppHelper;
import com.selmelia.android.powersdk.im.utils.PwrGroupHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 群成员列表页面
 *
 */
public class PwrGroupMemberListActivity extends PWRBaseActivity {
    private static final String TAG = PwrGroupMemberListActivity.class.getSimpleName();

    /**
     * 绑定数据
     */
    private PwrGroupMemberListBinding pwrGroupMemberListBinding;

    /**
     * Room record for chatId, looked up once in getIntentData and passed to the adapter when it is
     * first created.
     */
    private PwrRoomInfo roomInfo;
    private PwrGroupMemberAdpter groupMemberAdapter;
    /**
     * Private and never reassigned in this class, so it stays true and browse mode always offers
     * the add action.
     */
    private boolean hasAddAuth = true;
    /**
     * hasDeleteAuth is recomputed by groupByRoleType and is true only for the owner or a manager.
     * The three include flags are set by dealBusiness and decide which role groups, and whether
     * the current user, appear in getGroupMemberList.
     */
    private boolean hasDeleteAuth, includeMaster, includeManager, includeSelf;
    /**
     * Snapshot of the ids already selected when the page opened. textBtnStyle subtracts its size
     * from the selection count, and rightClick strips these ids before confirming or deleting.
     */
    private final List<String> initSelectedIds = new ArrayList<>();
    //成员数据
    private List<PwrGroupMember> pwrGroupMembers = new ArrayList<>();
    /**
     * Role buckets filled by groupByRoleType: roleType 1, roleType 2, and every other roleType.
     * onActivityResult removes deleted members from the latter two.
     */
    private final List<PwrGroupMember> masterList = new ArrayList<>();
    private final List<PwrGroupMember> managerList = new ArrayList<>();
    private final List<PwrGroupMember> memberList = new ArrayList<>();

    //UI相关
    private final List<String> letters = new ArrayList<>();
    /**
     * Maps each section header's text to its position in allMenuDtoList, so a letter touched on
     * the side bar can scroll the RecyclerView there. initLetterIndex replaces it with a new map
     * on every call.
     */
    private HashMap<String, Integer> indexMap = new HashMap<>();
    private int enableColor, disableColor;
    /**
     * Flattened rows (section headers and members) shared by reference with the adapter;
     * initListView clears and refills this same list so the adapter sees the new rows.
     */
    private final List<PwrEmptyDto> allMenuDtoList = new ArrayList<>();
    private Dialog optionDialog;
    /**
     * userId-to-member lookup used to turn selected ids back into names and member objects. It is
     * only added to, so entries from earlier loads stay present after a reload.
     */
    private final Map<String, PwrGroupMember> groupMemberMap = new HashMap<>();

    /**
     * Side letter bar currently attached to listViewArea, or null; clearLetters removes it before
     * a new one is built.
     */
    private PwrLetterSearchBar letterSearchBar;
    private String userId, envId;

    /**
     * 传递参数
     */
    int businessType = 0;// 业务类型：0:查看群成员   1:删除群成员  其他:通用业务
    /**
     * Group id used for every database, room and XMPP call here; getIntentData finishes the page
     * when it is blank.
     */
    String chatId;
    String chatName;
    /**
     * Upper bound shown in the confirm button as "selected/max"; a value of 0 or below hides the
     * bound.
     */
    int maxCount;//最多可选的数量
    String title;
    /**
     * Ids picked so far; getIntentData replaces null with an empty ArrayList. confirm casts it to
     * ArrayList for the result intent, so a list supplied from outside must be one.
     */
    List<String> selectedMemberIds;
    /**
     * Set by dealBusiness from PwrRequestCodeInfo constants and passed to the adapter; it decides
     * whether item clicks are ignored, confirm at once, or toggle a selection.
     */
    private int selectMode; // 0: 查看  1: 单选  多选：2
    /**
     * Set once a deletion result arrives, so the back button reports RESULT_OK to the page that
     * opened this one.
     */
    private boolean needSetResult;// 是否需要设置返回结果
    /**
     * 当前用户的角色;1群主,2管理员,其他为群成员
     */
    private int curRoleType;
    /**
     * 自己在群聊中的成员信息
     */
    private PwrGroupMember curMember;

    @Override
    protected int initVariableId() {
        return 0;
    }

    @Override
    protected int initContentView(Bundle savedState) {
        return R.layout.pwr_group_member_list;
    }

    /**
     * Order matters: getIntentData may finish the page, so it runs before the list is built.
     * refreshGroupMembers needs the binding, the colors from initResource, and the user and room
     * data from getIntentData.
     */
    @Override
    public void initView() {
        super.initView();
        registerEvent();
        getIntentData();
        pwrGroupMemberListBinding = PwrGroupMemberListBinding.inflate(getLayoutInflater());
        setContentView(pwrGroupMemberListBinding.getRoot());
        initResource();
        // getIntentData finishes the page without a logged-in user or a group id; nothing more to build.
        if (isFinishing()) {
            return;
        }

        refreshGroupMembers();

        // refreshGroupMembers already ends with initTitle, so on this path the title and right
        // button are set up twice from the same state.
        initTitle();
    }

    /**
     * 销毁后移除注册
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterEvent();
    }

    /**
     * Runs on the main thread for any PwrRefreshDataMsg, whatever it carries: reloads members from
     * the database and rebuilds the role lists and rows. dealBusiness is not called again, so the
     * include flags and selectMode from the first load stay in force.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshMemberList(PwrRefreshDataMsg eventMsg) {
        pwrGroupMembers = PwrGroupMemberDb.getInstance().getMembers(chatId);

        if (!PwrValidateUtil.isEmpty(pwrGroupMembers)) {
            for (PwrGroupMember member : pwrGroupMembers) {
                groupMemberMap.put(member.getUserId(), member);
            }
        }
        // Must precede initListView because getGroupMemberList reads the role lists and curMember
        // that this rebuilds.
        groupByRoleType(pwrGroupMembers);
        initListView();
    }

    /**
     * 获取外界传递的数据
     */
    private void getIntentData() {
        // Loads the stored members for chatId; refreshGroupMembers later indexes and groups this
        // list.
        pwrGroupMembers = PwrGroupMemberDb.getInstance().getMembers(chatId);
        userId = getLoginedUser().getUserId();
        envId = PwrEnvConfigManager.getInstance().getEnvId();

        // A blank user id means nobody is logged in: show a toast, close the page and skip the
        // room lookup.
        if (PwrValidateUtil.isBlank(userId)) {
            PWRLogUtil.debug("当前用户教育通id为空");
            showToastShort("请先登录");
            finish();
            return;
        }

        if (PwrValidateUtil.isBlank(chatId)) {
            PWRLogUtil.debug("群id为空");
            finish();
            return;
        }

        // Room lookup keyed by environment, current user and group.
        roomInfo = PwrRoomManager.getRoomInfo(envId, userId, chatId);

        // Without an incoming selection, start empty; otherwise copy it into initSelectedIds so
        // the starting picks can later be told apart from new ones.
        if (this.selectedMemberIds == null) {
            this.selectedMemberIds = new ArrayList<>();
        } else {//初始选中的元素单独保存
            initSelectedIds.addAll(this.selectedMemberIds);
        }
    }

    /**
     * 初始化标题
     */
    private void initTitle() {
        // Falls back to the title "群成员" when none was passed.
        pwrGroupMemberListBinding.header.createTitle(PwrValidateUtil.isBlank(title) ? "群成员" : title);
        pwrGroupMemberListBinding.header.getLeftImgBtn().setOnClickListener(new PwrSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // needSetResult is only set after a deletion result, so backing out reports
                // RESULT_OK only when members were removed through this page.
                if (needSetResult) {
                    setResult(RESULT_OK);
                }
                finish();
            }
        });
        refreshRightBtn();
    }

    /**
     * 加人
     */
    private void addMember() {
        PWRLogUtil.debug(TAG, "加人操作");
        // Collects the ids of everyone currently listed, skipping null entries, and hands them
        // with the chat name and id to PwrXmppHelper.addMemberToRoom.
        ArrayList<String> list = new ArrayList<>();
        for (PwrGroupMember member : pwrGroupMembers) {
            if (null == member) {
                continue;
            }
            list.add(member.getUserId());
        }

        PwrXmppHelper.addMemberToRoom(chatName, chatId, list);
    }

    /**
     * 删除
     */
    private void deleteMember() {
        // Opens a member page for this chat titled "删除成员" under REQUEST_DELETE_MEMBER; the ids it
        // returns are applied in onActivityResult.
        PwrGroupHelper.goGroupMemberPage(PwrGroupMemberListActivity.this, chatId, "删除成员", chatName, 1, 0, null, PwrRequestCodeInfo.REQUEST_DELETE_MEMBER);
    }

    /**
     * 处理不同页面类型
     * <p>
     * 0:查看群成员 1：删除群成员  其他:通用业务
     */
    private void dealBusiness() {
        // Browse mode (0) lists everyone, including the current user, and ignores clicks. Any
        // other type hides the current user and allows multiple choice. Delete mode (1) also hides
        // owners and shows managers only to the owner. Example: curRoleType 2 in delete mode gives
        // includeMaster, includeManager and includeSelf all false, so only other ordinary members
        // can be picked. Reads curRoleType, so it must run after groupByRoleType.
        if (0 == businessType) {
            PWRLogUtil.debug(TAG, "查看群成员");
            includeSelf = true;
            includeMaster = true;
            includeManager = true;
            selectMode = PwrRequestCodeInfo.ONLY_WATCH;
        } else {
            includeSelf = false;
            includeMaster = true;
            includeManager = true;
            selectMode = PwrRequestCodeInfo.MULTIPLE_CHOICE;
            if (1 == businessType) {
                PWRLogUtil.debug(TAG, "删除群成员");
                includeMaster = false;

                if (curRoleType == 1) {
                    PWRLogUtil.debug(TAG, "我是群主");
                    includeManager = true;
                } else if (curRoleType == 2) {
                    PWRLogUtil.debug(TAG, "我是管理员");
                    includeManager = false;
                } else {
                    PWRLogUtil.debug(TAG, "我是普通成员");
                    includeManager = false;
                }
            } else {
                PWRLogUtil.debug(TAG, "通用业务");
            }
        }

    }

    private void registerEvent() {
        EventBus.getDefault().register(this);
    }

    private void unregisterEvent() {
        EventBus.getDefault().unregister(this);
    }

    /**
     * 资源初始化
     */
    private void initResource() {
        // Colors for the multi-select confirm button: enableColor when something new is picked,
        // disableColor otherwise.
        enableColor = getResources().getColor(R.color.pwr_main);
        disableColor = getResources().getColor(R.color.pwr_tips);
        int color = Color.parseColor("#A6000000");
        // Gives the centered letter bubble a rounded background with a 25dp corner radius
        // converted to pixels for this screen.
        int radius = (int) PwrDisplayUtils.getPxByDp(PwrGroupMemberListActivity.this, 25);
        PwrShapeUtils.setRectangleShape(pwrGroupMemberListBinding.letterShow, color, radius);
    }

    /**
     * 快速跳转条
     */
    private void initLetterBar() {
        // Skipped when getGroupMemberList produced no letters. The build is posted to listViewArea
        // so it runs after layout, when getHeight returns the measured height the bar is sized to.
        if (!PwrValidateUtil.isEmpty(letters)) {
            pwrGroupMemberListBinding.listViewArea.post(() -> {
                int height = pwrGroupMemberListBinding.listViewArea.getHeight();
                letterSearchBar = new PwrLetterSearchBar(PwrGroupMemberListActivity.this, height, letters.toArray(new String[0]), 25);
                int signWidth = (int) PwrDisplayUtils.getPxByDp(PwrGroupMemberListActivity.this, 13);
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(signWidth, RelativeLayout.LayoutParams.WRAP_CONTENT);
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                layoutParams.setMargins(0, 0, (int) PwrDisplayUtils.getPxByDp(PwrGroupMemberListActivity.this, 12), 0);
                // -1 equals RelativeLayout.TRUE, so the bar is centered vertically; it is 13dp
                // wide and pinned to the right edge with a 12dp right margin.
                layoutParams.addRule(RelativeLayout.CENTER_VERTICAL, -1);
                letterSearchBar.setLayoutParams(layoutParams);
                pwrGroupMemberListBinding.listViewArea.addView(letterSearchBar);

                setLetterBar(letterSearchBar);
                letterSearchBar.setVisibility(View.VISIBLE);
            });
        }
    }

    /**
     * 设置快速跳转条
     *
     * @param letterSearchBar 部件对象
     */
    private void setLetterBar(PwrLetterSearchBar letterSearchBar) {
        // While the user drags, the bubble shows the touched letter; the list only scrolls when
        // indexMap has a position for that letter, and letters without one leave the list where it
        // is.
        letterSearchBar.setOnLetterChange(letter -> {
            Integer index = indexMap.get(letter);
            pwrGroupMemberListBinding.letterShow.setVisibility(View.VISIBLE);
            pwrGroupMemberListBinding.letterShow.setText(letter);
            if (null == index) {
                return;
            }
            pwrGroupMemberListBinding.contactLv.scrollToPosition(index);
        });
        // Hides the bubble when the bar fires its dismiss callback.
        letterSearchBar.setDismissLetterShow(() -> pwrGroupMemberListBinding.letterShow.setVisibility(View.GONE));
    }

    /**
     * 弹出 pop 操作
     */
    private void showOptionDialog() {
        String[] titles = {"添加成员", "删除成员"};
        List<PwrPopupWindowUtils.OnPopupItemClick> onPopupItemClicks = new ArrayList<>();
        // Callbacks are matched to titles by position: the first adds, the second deletes. Each
        // dismisses optionDialog, which is assigned below before the dialog is shown and so before
        // any item can be clicked.
        onPopupItemClicks.add(() -> {
            addMember();
            optionDialog.dismiss();
        });
        onPopupItemClicks.add(() -> {
            deleteMember();
            optionDialog.dismiss();
        });
        optionDialog = PwrPopupWindowUtils.show(PwrGroupMemberListActivity.this, titles, onPopupItemClicks, "", null, true);
        optionDialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any non-OK result, including a cancelled child page, leaves the list untouched.
        if (resultCode != RESULT_OK) {
            return;
        }

        switch (requestCode) {
            case PwrRequestCodeInfo.REQUEST_DELETE_MEMBER:
                // Ids the deletion page returned under "selectedMemberIds"; an empty or missing
                // list ends handling here.
                ArrayList<String> memberIds = data.getStringArrayListExtra("selectedMemberIds");
                if (PwrValidateUtil.isEmpty(memberIds)) {
                    return;
                }
                // Records that membership changed so the back button passes RESULT_OK upward.
                needSetResult = true;

                List<PwrGroupMember> deleteMembers = new ArrayList<>();
                for (String memberId : memberIds) {
                    if (PwrValidateUtil.isBlank(memberId)) {
                        continue;
                    }
                    // Looks the member up by id; the same object is then removed from
                    // pwrGroupMembers and from managerList if it is there, otherwise from
                    // memberList.
                    PwrGroupMember groupMember = groupMemberMap.get(memberId);
                    deleteMembers.add(groupMember);

                    pwrGroupMembers.remove(groupMember);
                    if (managerList.contains(groupMember)) {
                        managerList.remove(groupMember);
                    } else {
                        memberList.remove(groupMember);
                    }
                }
                // Re-renders from the pruned role lists without another database read.
                initListView();

                // 生成一条移除提示信息并入库
                createDeleteNoticeMsg(deleteMembers);
                break;
        }
    }

    /**
     * 生成一条删除群成员的提示信息并入库
     *
     * @param deleteMembers 被删除的成员
     */
    private void createDeleteNoticeMsg(List<PwrGroupMember> deleteMembers) {
        // Nothing is posted, broadcast or stored when no members were removed.
        if (PwrValidateUtil.isEmpty(deleteMembers)) {
            return;
        }

        // 移除提示信息，“你将"+ 被移除的成员 + "移出群聊”
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("你将");
        // Names at most three members. Example with A to E: after A, B, C the buffer is "你将A、B、C、"
        // and display is 4; D swaps the trailing "、" for "等", E swaps that "等" for another, giving
        // "你将A、B、C等移出群聊". With two members the trailing "、" is trimmed after the loop:
        // "你将A、B移出群聊".
        int display = 1;
        int len = 3;
        for (PwrGroupMember groupMember : deleteMembers) {
            String memberName = groupMember.getName();
            if (display <= len) {
                stringBuilder.append(memberName);
                stringBuilder.append("、");
                display++;
            } else {
                stringBuilder.deleteCharAt(stringBuilder.length() - 1).append("等");
            }
        }
        if (stringBuilder.toString().endsWith("、")) {
            stringBuilder.deleteCharAt(stringBuilder.length() - 1);
        }
        stringBuilder.append("移出群聊");
        String title = stringBuilder.toString();

        // 生成公告消息
        int noticeMsgType = MsgType.NOTICE.getValue();
        int chatType = ChatTypeEnum.GROUP.getValue();
        int sessionType = SessionTypeEnum.GROUP.getValue();
        // The same text is used as msgText and title in the JSON body of the notice posted on
        // EventBus.
        JSONObject content = new JSONObject();
        content.put("msgType", noticeMsgType);
        content.put("msgText", title);
        content.put("title", title);
        // 发出公告通知
        EventBus.getDefault().post(new PwrNoticeMsg(chatId, chatType, title, content.toJSONString()));

        //发送广播
        Intent intent = new Intent(PwrConstant.ACTION_CHAT_COMMON_TRANSACTION);
        // Broadcast of ACTION_CHAT_COMMON_TRANSACTION carrying the chat type, chat id and
        // REFRESH_MSG_LIST, for receivers registered for that action.
        intent.putExtra("chatType", chatType);
        intent.putExtra("chatId", chatId);
        intent.putExtra("commandCode", PwrRequestCodeInfo.REFRESH_MSG_LIST);
        sendBroadcast(intent);

        // 更新会话
        PwrSession pwrSession = PwrSessionDb.getInstance().getSession(PwrXmppHelper.curUserId, chatId, sessionType);
        String avatarUrl, name;

        // Room name and icon for the session row; without room info both become empty strings.
        PwrRoomInfo roomInfo = PwrRoomManager.getRoomInfo(PwrEnvConfigManager.getInstance().getEnvId(), PwrXmppHelper.curUserId, chatId);
        if (roomInfo != null) {
            avatarUrl = PwrRoomManager.getRoomIcon(roomInfo.getExt());
            name = roomInfo.getRoomName();
        } else {
            avatarUrl = "";
            name = "";
        }

        long time = System.currentTimeMillis();
        // No stored session yet: create a group session whose preview is the notice text, stamped
        // with the current time and sendStatus 0.
        if (pwrSession == null) {
            pwrSession = new PwrSession();
            pwrSession.setOwnerId(PwrXmppHelper.curUserId);
            pwrSession.setSessionId(chatId);
            pwrSession.setSessionType(SessionTypeEnum.GROUP.getValue());
            pwrSession.setContent(title);
            pwrSession.setSendStatus(0);
            pwrSession.setTime(time);
            pwrSession.setTagCode("groupChat");
            pwrSession.setAvatar(avatarUrl);
            pwrSession.setName(name);
            pwrSession.setGroupType(0);
            pwrSession.setMsgType(noticeMsgType);
        } else {
            // Existing session: keep the stored name and avatar unless the room lookup gave
            // non-blank values, and replace the preview, status and time.
            pwrSession.setMsgType(noticeMsgType);
            if (!PwrValidateUtil.isBlank(name)) {
                pwrSession.setName(name);
            }

            if (!PwrValidateUtil.isBlank(avatarUrl)) {
                pwrSession.setAvatar(avatarUrl);
            }
            pwrSession.setContent(title);
            pwrSession.setSendStatus(0);
            pwrSession.setTime(time);
        }
        // Stores the session by add-or-replace, so an updated row overwrites the earlier one.
        PwrSessionDb.getInstance().addOrReplaceSession(pwrSession);

        // 通知会话列表
        PwrXmppHelper.noticeChatSession(PWRActivityManager.getTopActivity(), chatId, sessionType, true);
    }

    /**
     * 设置ListView
     */
    private void initListView() {
        // Rebuild order: drop the old letter bar and letters, regenerate rows (which also refills
        // letters), then build the bar and header positions from those rows.
        clearLetters();
        allMenuDtoList.clear();
        // getGroupMemberList returns null when nobody is left to show, leaving allMenuDtoList
        // empty.
        List<PwrEmptyDto> menuDtoList = getGroupMemberList();
        if (!PwrValidateUtil.isEmpty(menuDtoList)) {
            allMenuDtoList.addAll(menuDtoList);
        }
        // Checks letters now but builds the bar in a posted task, so letters must not be cleared
        // again before that task runs.
        initLetterBar();
        initLetterIndex(allMenuDtoList);

        // The adapter is created once and keeps allMenuDtoList by reference; later rebuilds only
        // notify it with the current selectMode.
        if (null == groupMemberAdapter) {
            groupMemberAdapter = new PwrGroupMemberAdpter(PwrGroupMemberListActivity.this, roomInfo, allMenuDtoList, selectMode, selectedMemberIds, initSelectedIds, maxCount, (isSelect, memberInfo) -> {
                if (null == memberInfo) {
                    return;
                }

                String memberId = memberInfo.getUserId();

                // Item clicks in browse mode change nothing.
                if (PwrRequestCodeInfo.ONLY_WATCH == selectMode) {
                    return;
                }

                // Single choice returns at once, with the clicked id added to the selection.
                if (PwrRequestCodeInfo.SINGLE_CHOICE == selectMode) {
                    selectedMemberIds.add(memberId);
                    confirm();
                } else {
                    //处理选中的人
                    if (isSelect && !selectedMemberIds.contains(memberId)) {
                        // Multiple choice toggles the id, guarding against duplicates, then
                        // redraws the confirm button with the new count.
                        selectedMemberIds.add(memberId);
                    } else if (!isSelect) {
                        selectedMemberIds.remove(memberId);
                    }
                    PWRLogUtil.debug(TAG, "item点击之后selectedMemberIds：" + JSON.toJSONString(selectedMemberIds));
                    refreshRightBtn();
                }
            });
            pwrGroupMemberListBinding.contactLv.setLayoutManager(new LinearLayoutManager(PwrGroupMemberListActivity.this));
            pwrGroupMemberListBinding.contactLv.setAdapter(groupMemberAdapter);
        } else {
            groupMemberAdapter.notifyDataSetChanged(selectMode);
        }
    }

    private void refreshRightBtn() {
        // Browse mode shows an icon button: the "more" icon when both add and delete are allowed,
        // otherwise the add or delete icon; with neither right, a null drawable is passed. Other
        // modes show the text button only for multiple choice.
        if (0 == businessType) { // 查看
            Drawable rightDrawable = null;
            if (hasAddAuth && hasDeleteAuth) {
                rightDrawable = getResources().getDrawable(R.mipmap.pwr_icon_nav_more);
            } else if (hasAddAuth) {
                rightDrawable = getResources().getDrawable(R.mipmap.pwr_icon_user_contact_add);
            } else if (hasDeleteAuth) {
                rightDrawable = getResources().getDrawable(R.mipmap.pwr_icon_user_contact_delete);
            }
            imageBtnStyle(rightDrawable);
        } else {
            // 多选时显示文字按钮
            if (PwrRequestCodeInfo.SINGLE_CHOICE != selectMode && PwrRequestCodeInfo.ONLY_WATCH != selectMode) {
                textBtnStyle();
            }
        }
    }

    private void imageBtnStyle(Drawable res) {
        pwrGroupMemberListBinding.header.createRightImgBtnTwo(res).setOnClickListener(new PwrSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                rightClick();
            }
        });
    }

    private void textBtnStyle() {
        // Counts only picks made on this page. Example: 2 ids passed in, 5 now selected and
        // maxCount 10 give an enabled "确认(3/10)" in enableColor. With maxCount 0 it reads "确认(3)".
        // With no new picks it reads "确认", disabled, in disableColor.
        int selectSize = selectedMemberIds.size() - initSelectedIds.size();
        boolean hasSelect = selectSize > 0;
        pwrGroupMemberListBinding.header.getRightTextBtn().setEnabled(hasSelect);

        boolean hasMax = maxCount > 0;

        String finalText = "确认";
        finalText += hasSelect ? "(" + selectSize + (hasMax ? "/" + maxCount : "") + ")" : "";

        pwrGroupMemberListBinding.header.createRightTextBtn(finalText, hasSelect ? enableColor : disableColor).setOnClickListener(new PwrSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                rightClick();
            }
        });
    }

    /**
     * 单选或多选，都是点击确定
     */
    private void confirm() {
        // Returns selectedMemberIds as it stands and closes the page; rightClick strips the
        // initial ids first, but the single-choice click path calls this without doing so.
        Intent intent = new Intent();
        intent.putStringArrayListExtra("selectedMemberIds", (ArrayList<String>) selectedMemberIds);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * 清除所有字母
     */
    private void clearLetters() {
        // Removing the old bar from listViewArea keeps rebuilds from stacking several bars.
        if (null != letterSearchBar) {
            pwrGroupMemberListBinding.listViewArea.removeView(letterSearchBar);
            letterSearchBar = null;
        }

        letters.clear();
    }

    /**
     * 初始化字母索引
     *
     * @param baseMenuDtoList 列表数据
     */
    private void initLetterIndex(List<PwrEmptyDto> baseMenuDtoList) {
        // Positions count every row, headers and members alike, so they match adapter positions
        // when the adapter shows one item per entry. Example: [role header, owner, manager, "A",
        // Amy, "B", Bob] maps the role header's text to 0, "A" to 3 and "B" to 5.
        indexMap = new HashMap<>();
        int index = 0;
        for (PwrEmptyDto menuDto : baseMenuDtoList) {
            if (menuDto instanceof PwrSplitMenuDto) {
                PwrSplitMenuDto splitMenuDto = (PwrSplitMenuDto) menuDto;
                indexMap.put(splitMenuDto.getName(), index);
            }

            index++;
        }
    }

    /**
     * 获取群成员数据
     */
    private void refreshGroupMembers() {
        // First-load path: index by user id, split by role, decide what to show from the role,
        // then render. dealBusiness needs curRoleType from groupByRoleType, and initListView needs
        // the include flags from dealBusiness.
        if (!PwrValidateUtil.isEmpty(pwrGroupMembers)) {
            for (PwrGroupMember member : pwrGroupMembers) {
                groupMemberMap.put(member.getUserId(), member);
            }
        }

        groupByRoleType(pwrGroupMembers);
        dealBusiness();
        initListView();

        initTitle();
    }

    /**
     * 获取群成员列表
     */
    private List<PwrEmptyDto> getGroupMemberList() {
        // Returning null here and below means nothing to show; initListView treats it as an empty
        // list.
        if (PwrValidateUtil.isEmpty(masterList) && PwrValidateUtil.isEmpty(managerList) && PwrValidateUtil.isEmpty(memberList)) {
            return null;
        }

        //使用新的集合，避免修改原始集合
        List<PwrGroupMember> masterMembers = new ArrayList<>(masterList);
        List<PwrGroupMember> managerMembers = new ArrayList<>(managerList);
        List<PwrGroupMember> memberMembers = new ArrayList<>(memberList);

        List<PwrGroupMember> members = new ArrayList<>();

        boolean needSplit = false;

        // Removes the current user from the bucket matching curRoleType; any role other than 1 or
        // 2 means the ordinary list. When curMember is null, nothing is removed.
        if (curRoleType == 1 && !includeSelf) {
            masterMembers.remove(curMember);
        } else if (curRoleType == 2 && !includeSelf) {
            managerMembers.remove(curMember);
        } else if (!includeSelf) {
            memberMembers.remove(curMember);
        }

        // Rows are ordered owners, then managers, then ordinary members, and the ordinary list is
        // always included. needSplit records whether any owner or manager row made it in.
        if (includeMaster) {
            members.addAll(masterMembers);
            if (!PwrValidateUtil.isEmpty(masterMembers)) {
                needSplit = true;
            }
        }

        PWRLogUtil.debug(TAG, "members1：" + JSON.toJSONString(members));

        if (includeManager) {
            members.addAll(managerMembers);
            if (!PwrValidateUtil.isEmpty(managerMembers)) {
                needSplit = true;
            }
        }

        PWRLogUtil.debug(TAG, "members2：" + JSON.toJSONString(members));

        members.addAll(memberMembers);

        PWRLogUtil.debug(TAG, "members3：" + JSON.toJSONString(members));

        // Can still be empty, for example when the only member is the current user and includeSelf
        // is false.
        if (PwrValidateUtil.isEmpty(members)) {
            return null;
        }

        List<PwrEmptyDto> result = new ArrayList<>();

        boolean isFirst = true;
        for (PwrGroupMember member : members) {
            if (null == member) {
                continue;
            }

            // When owners or managers are shown, a single role header named from
            // PwrRoleHelper.roleNameMap entries 1 and 2 goes before the first row, and the bar
            // gets "群" for it.
            if (isFirst && needSplit) {
                String text = PwrRoleHelper.roleNameMap.get(1) + "、" + PwrRoleHelper.roleNameMap.get(2);
                result.add(new PwrSplitMenuDto(text));
                letters.add("群");// 为生成右侧字母索引条做处理
            }

            // Only ordinary members get letter headers. A header is added the first time its
            // letter appears, so members sharing a letter fall under one header only if they
            // arrive ordered by pinyin.
            boolean isOrdinaryMember = member.getRoleType() != 1 && member.getRoleType() != 2;
            if (isOrdinaryMember) {
                String memberName = PwrStringUtils.getFirstLetter(member.getPinYin());
                String letter = PwrStringUtils.getLetterBar(memberName);
                // A blank letter adds no header; the member row is still added after the previous
                // one.
                if (!PwrValidateUtil.isBlank(letter) && !letters.contains(letter)) {
                    letters.add(letter);
                    PwrSplitMenuDto splitMenuDto = new PwrSplitMenuDto(letter);
                    result.add(splitMenuDto);
                }
            }

            result.add(member);

            isFirst = false;
        }

        return result;
    }

    /**
     * 根据角色类型分组
     *
     * @param groupMembers 群成员列表
     */
    private void groupByRoleType(List<PwrGroupMember> groupMembers) {
        // Clears the buckets and current-user data first, so a reload reflects only the new list.
        // On an empty list it returns here and leaves hasDeleteAuth as it was.
        masterList.clear();
        managerList.clear();
        memberList.clear();
        curMember = null;
        curRoleType = 0;
        PWRLogUtil.debug(TAG, "groupMemberList:" + JSON.toJSONString(groupMembers));
        if (PwrValidateUtil.isEmpty(groupMembers)) {
            return;
        }
        hasDeleteAuth = false;
        boolean isMaster = false, isManager = false;

        for (PwrGroupMember groupMember : groupMembers) {
            if (groupMember == null) {
                continue;
            }

            // curMember and curRoleType come from matching the logged-in user's id, while isMaster
            // and isManager compare against the userId field.
            if (getLoginedUser().getUserId().equals(groupMember.getUserId())) {
                curMember = groupMember;
                curRoleType = groupMember.getRoleType();
                PWRLogUtil.debug(TAG, "curRoleType:" + curRoleType);
            }

            // roleType 1 goes to masterList, 2 to managerList, any other value to memberList.
            int roleType = groupMember.getRoleType();
            if (roleType == 1) {
                masterList.add(groupMember);
                if (userId.equals(groupMember.getUserId())) {
                    isMaster = true;
                }
            } else if (roleType == 2) {
                managerList.add(groupMember);
                if (userId.equals(groupMember.getUserId())) {
                    isManager = true;
                }
            } else {
                memberList.add(groupMember);
            }
        }

        // 是群主或者管理员才有删除权限
        hasDeleteAuth = isMaster || isManager;
    }

    /**
     * 确定事件
     */
    private void rightClick() {
        // Browse mode: with both rights the option dialog offers add and delete; otherwise the one
        // allowed action runs directly.
        if (0 == businessType) {
            if (hasAddAuth && hasDeleteAuth) {
                showOptionDialog();
            } else if (hasAddAuth) {
                addMember();
            } else if (hasDeleteAuth) {
                deleteMember();
            }
        } else {
            // 移除初始选中的成员
            selectedMemberIds.removeAll(initSelectedIds);

            // Delete mode asks for confirmation naming the picks; other modes return the selection
            // at once.
            if (1 == businessType) {
                // 二次确认
                StringBuilder confirmDesc = new StringBuilder();
                // More than three picks: name the first three and give the total. Example with ids
                // A to E: "确定要删除群成员A、B、C等5位群成员?". Three or fewer: "确定要删除A、B?". An id missing from
                // groupMemberMap contributes an empty name.
                if (selectedMemberIds.size() > 3) {
                    confirmDesc.append("确定要删除群成员");
                    for (int i = 0; i < 3; i++) {
                        String memberId = selectedMemberIds.get(i);
                        PwrGroupMember groupMember = groupMemberMap.get(memberId);
                        String memberName = groupMember != null ? groupMember.getName() : "";
                        confirmDesc.append(memberName).append("、");
                    }
                    // Drops the trailing "、" the loop leaves behind.
                    if (confirmDesc.length() > 0) {
                        confirmDesc.deleteCharAt(confirmDesc.length() - 1);
                    }
                    confirmDesc.append("等").append(selectedMemberIds.size()).append("位群成员?");
                } else {
                    confirmDesc.append("确定要删除");
                    for (String memberId : selectedMemberIds) {
                        PwrGroupMember groupMember = groupMemberMap.get(memberId);
                        String memberName = groupMember != null ? groupMember.getName() : "";
                        confirmDesc.append(memberName).append("、");
                    }
                    if (confirmDesc.length() > 0) {
                        confirmDesc.deleteCharAt(confirmDesc.length() - 1);
                    }
                    confirmDesc.append("?");
                }

                // Nothing is kicked until the user accepts the dialog.
                PwrConfirmUtil.showConfirm(PwrGroupMemberListActivity.this, "", confirmDesc.toString(), new PwrSingleClickListener() {
                    @Override
                    public void onSingleClick(View v) {
                        requestDeleteMember();
                    }
                });
            } else {
                confirm();
            }
        }
    }

    /**
     * 请求删除群成员
     */
    private void requestDeleteMember() {
        try {
            // Asks the XMPP client to kick the selected ids from chatId. On success the local
            // member rows are deleted and confirm returns the ids, which onActivityResult of a
            // page that opened this one through deleteMember then applies. On failure the page
            // stays open and nothing changes.
            PwrXmppHelper.getXmppClient().kick(chatId, selectedMemberIds, new PwrCommonCallBack() {
                @Override
                public void onSuccess(PwrResults ret) {
                    PwrGroupMemberDb.getInstance().deleteMemberByIds(chatId, selectedMemberIds);
                    confirm();
                }

                @Override
                public void onFailed(PwrResults ret) {
                }
            });
        } catch (Exception e) {
            // Any exception thrown while starting the request is rethrown unchecked.
            throw new RuntimeException(e);
        }
    }
}
