/*
 * Runs the tab strip of the meeting screen. Six text buttons switch a CustomViewPager between
 * pages whose indices are held in the public m_Val_PAGE_* fields; each switch recolors the
 * buttons, clears that tab's unread dot and turns portrait video mode on or off. The class
 * registers with SyncMgr for window-status and broadcast callbacks. The "AHU", "IMP2" and
 * "DeclareText" window statuses, and status changes of the local user, drive the hand-raise
 * button, the attendee-privilege switch, the notice banner and the mic indicator. initOnCreate
 * must run before any other method, because nearly all of them dereference the views it stores;
 * unRegister removes the SyncMgr registration. A hand raise passes a one-second click debounce, a
 * confirm dialog and a sixty-second cooldown before STATUS_RAISE_HAND is set.
 */
package pelbezo.imeeting.viewcontroller;

import android.content.DialogInterface;
import android.graphics.drawable.AnimationDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import pelbezo.chat.ChatListView;
import pelbezo.common.CustomViewPager;
import pelbezo.common.VPUtils;
import pelbezo.imeeting.AudioMgr;
import pelbezo.imeeting.GlobalSetting;
import pelbezo.imeeting.IMainActivity;
import pelbezo.imeeting.MeetingMgr;
import pelbezo.imeeting.PrivilegeMgr;
import pelbezo.imeeting.R;
import pelbezo.imeeting.SyncMgr;
import pelbezo.imeeting.UserMgr;
import pelbezo.imeeting.UserStatusMgr;
import pelbezo.imeeting.VideoMgr;
import pelbezo.imeeting.handsup.HandsUpMgr;
import pelbezo.imeeting.iMeetingApp;
import pelbezo.imeeting.videomode.VideoModeViewController;

public class MTabViewController implements SyncMgr.IWindowSync, SyncMgr.IMsgStation {

    /**
     * Pager indices of the six tabs, compared with getCurrentItem by the click*View, tip and
     * layout methods. They are public and are not assigned anywhere in this class.
     */
    public int m_Val_PAGE_CHATMODE;
    public int m_Val_PAGE_ASKMODE;
    public int m_Val_PAGE_USERLISTMODE;
    public int m_Val_PAGE_HANDSUPMODE;
    public int m_Val_PAGE_VIDEOMODE;
    public int m_Val_PAGE_SECTION;

    private IMainActivity m_pIMainActivity = null;
    private View m_View;
    /**
     * Time in ms of the last confirmed hand raise. A value of 0 means no raise has happened yet,
     * and in that case the sixty-second cooldown is skipped.
     */
    private long m_LastHandsupTime = 0;
    /**
     * Time in ms of the last hand-button click that got past the one-second debounce in
     * clickHandUpBtn. A value of 0 means no click has been taken yet.
     */
    private long m_LastHandsupClickTime = 0;
    /**
     * Changed only on STATUS_SPEAKER_OPEN transitions in onMyStatusChange and read through
     * isMICOpen. It stays false until the first opening of the speaker is seen.
     */
    private boolean m_bMICisOpen = false;

    private View m_Pager_ChatView = null;
    private View m_Pager_AskQuestionView = null;
    private View m_Pager_UserListView = null;
    private View m_Pager_HandsUpView = null;
    private View m_Pager_VideoModeView = null;
    private CustomViewPager m_TabPager = null;
    private ChatListView m_TabListView = null;
    private int m_nFirstVisibleIndex = -1;
    private int m_nFirstVisiableY = 0;
    private int m_nLastItemCount = 0;

    /**
     * Built in initOnCreate; getTabViewCallBack returns null before that.
     */
    private IMainActivity.ITabViewCallBack m_ITabViewCallBack = null;

    /**
     * Injected through setVideoModeViewController. While it is null, onVideoModeShow does nothing,
     * so tab switches leave video mode untouched.
     */
    private VideoModeViewController m_VideoModeViewController = null;

    public MTabViewController() {
    }

    /**
     * The view passed in is the root that holds the tab buttons, dots, hand button and notice
     * banner. iMeetingApp must already return the IMainActivity, because the pager and its page
     * views are read from it here and cached for the life of this controller.
     */
    public void initOnCreate(View view) {
        m_View = view;

        m_pIMainActivity = iMeetingApp.getInstance().getIMainActivity();

        if (VPUtils.isPadDevice())
            iMeetingApp.getInstance().adjustViewHeightOnPad(m_View, R.id.chat_title_bar, R.dimen.vp_toolbar_h_hd);

        // From here on SyncMgr may call onSetWindowStatus and onBroadMessage. Each registration is
        // paired with a removal in unRegister.
        SyncMgr.getInstance().registerWindowSync(this);
        SyncMgr.getInstance().registerMsgStation(this);

        m_TabPager = m_pIMainActivity.getChatCustomViewPager();
        m_Pager_ChatView = m_pIMainActivity.getChatViewPager();
        m_Pager_AskQuestionView = m_pIMainActivity.getAskViewPager();
        m_Pager_UserListView = m_pIMainActivity
                .getUserListViewPager();
        m_Pager_HandsUpView = m_pIMainActivity
                .getHandsUpViewPager();

        // Only the button colors change here. The pager's page is left as it is, so the chat
        // highlight matches the pager only if the pager starts on the chat page.
        clickBtnStatus((Button) m_View.findViewById(R.id.btn_chat_view_btn));

        // All six ids are dispatched by id inside setClickListen, so the backcolor of 0 is never
        // applied for these buttons.
        setClickListen(R.id.btn_askques_view_btn, 0, m_View);
        setClickListen(R.id.btn_chat_view_btn, 0, m_View);
        setClickListen(R.id.btn_userlist_view_btn, 0, m_View);
        setClickListen(R.id.btn_handsup_view_btn, 0, m_View);
        setClickListen(R.id.btn_videomode_view_btn, 0, m_View);
        setClickListen(R.id.btn_section_view_btn, 0, m_View);

        setImageBtnClickListen(R.id.btn_handup, 0, m_View);
        ImageButton handbtn = (ImageButton) m_View.findViewById(R.id.btn_handup);

        TextView handText = (TextView) m_View
                .findViewById(R.id.btn_handup_text);
        // The hand button and its caption start hidden. They appear only once onSetWindowStatus
        // receives a positive "AHU" status for an attendee.
        handText.setVisibility(View.INVISIBLE);
        handbtn.setVisibility(View.INVISIBLE);
        // For presenters the whole hand-up layout is set to GONE, so it takes no space. The button
        // inside it is still wired and is still updated by "AHU" changes.
        if (MeetingMgr.myRole() == UserMgr.ROLE_PRESENTER) {
            m_View.findViewById(R.id.handup_layout).setVisibility(View.GONE);
        }

        // The anonymous callback forwards each tip call to this controller. This lets
        // IMainActivity set or clear the chat, ask and hands-up dots without holding the
        // controller type.
        final MTabViewController controllerThis = this;
        m_ITabViewCallBack = new IMainActivity.ITabViewCallBack() {
            @Override
            public void clearChatTip() {
                controllerThis.clearChatTip();
            }

            @Override
            public void setChatTip() {
                controllerThis.setChatTip();
            }

            @Override
            public void clearAskTip() {
                controllerThis.clearAskTip();
            }

            @Override
            public void setAskTip() {
                controllerThis.setAskTip();
            }

            @Override
            public void clearHandsUpTip() {
                controllerThis.clearHandsUpTip();
            }

            @Override
            public void setHandsUpTip() {
                controllerThis.setHandsUpTip();
            }
        };
    }

    public void unRegister() {
        SyncMgr.getInstance().unRegisterWindowSync(this);
        SyncMgr.getInstance().unRegisterMsgStation(this);
    }

    public IMainActivity.ITabViewCallBack getTabViewCallBack() {
        return m_ITabViewCallBack;
    }

    @Override
    public void onBroadMessage(int msgId, int nUserID, long tTimeStamp,
            Object pUserData) {
        // Only BWM_USER_STATUS is handled; pUserData must then be a UserStatusChange, and only
        // changes to the local user are applied.
        if (msgId == SyncMgr.BWM_USER_STATUS) {
            UserStatusMgr.UserStatusChange statInfo = (UserStatusMgr.UserStatusChange) pUserData;

            int nSyncUserID = MeetingMgr.getInstance().m_SyncUserID;
            if (nUserID == MeetingMgr.myUserID()) {
                onMyStatusChange(statInfo);
            }
        }
    }

    @Override
    public void onSetWindowStatus(String sWnd, int dwStatus) {

        // "IMP2" is handled only in teacher pad mode. The chat page's allow switch shows the on or
        // off image from hasAttendeeDefaultPriv(1) each time this status arrives.
        if (sWnd.compareTo("IMP2") == 0) {
            if (iMeetingApp.getInstance().isTeacherPadMode()) {
                ImageButton privBtn = (ImageButton) m_Pager_ChatView
                        .findViewById(R.id.chat_topblock_allow_btn);
                if (PrivilegeMgr.getInstance().hasAttendeeDefaultPriv(1)) {
                    privBtn.setImageResource(R.drawable.icon_switch_on);
                } else {
                    privBtn.setImageResource(R.drawable.icon_switch_off);
                }
            }
        } else if (sWnd.compareTo("AHU") == 0) {
            // For ClientType_Meeting, any positive "AHU" status is treated as 0, so the hand button
            // stays hidden and STATUS_RAISE_HAND is cleared.
            if (GlobalSetting.getInstance().m_clientType == GlobalSetting.ClientType_Meeting) {
                dwStatus = 0;
            }

            // In teacher pad mode every "AHU" change asks HandsUpMgr to refresh, passing false.
            if (iMeetingApp.getInstance().isTeacherPadMode()) {
                HandsUpMgr.getInstance().notifyNeedsRefresh(false);
            }

            ImageButton handbtn = (ImageButton) m_View
                    .findViewById(R.id.btn_handup);
            // Managers and assisters never see the button. Their STATUS_RAISE_HAND is left as it
            // is; only the caption is reset.
            if (UserMgr.getInstance().isManagerOrAssister()) {
                setHandupButtonStat(false);
                handbtn.setVisibility(View.INVISIBLE);
            } else if (dwStatus > 0) {
                // With hand-up on, only attendees outside WRF player mode get an enabled button,
                // and its caption mirrors their current STATUS_RAISE_HAND. Everyone else also has
                // any raised hand dropped.
                if (iMeetingApp.getInstance().isWrfPlayerMode() == false
                        && UserMgr.getInstance().isAttendee()) {
                    handbtn.setEnabled(true);
                    setHandupButtonStat(UserStatusMgr.getInstance()
                            .hasUserStatus(UserStatusMgr.STATUS_RAISE_HAND));
                    handbtn.setVisibility(View.VISIBLE);
                } else {
                    UserStatusMgr.getInstance().disableMyStatus(UserStatusMgr.STATUS_RAISE_HAND);
                    setHandupButtonStat(false);
                    handbtn.setVisibility(View.INVISIBLE);
                }
            } else {
                UserStatusMgr.getInstance().disableMyStatus(UserStatusMgr.STATUS_RAISE_HAND);
                setHandupButtonStat(false);
                handbtn.setVisibility(View.INVISIBLE);
            }
        }

        // This test is separate from the chain above, so every window name is checked against
        // "DeclareText". The banner is reloaded only on an exact match.
        if (sWnd.compareTo("DeclareText") == 0) {
            showNoticeView();
        }

    }

    @Override
    public void onSetMeetingMode(byte mode) {
    }

    @Override
    public void onSyncUserIDChange(int oldSyncUserID, int newSyncUserID) {
    }

    @Override
    public void onChairManChange(boolean bIsChairMan) {
    }

    @Override
    public void onWRFPlayingUserIDChange(int nOldWRFPlayingUserID,
            int nWRFPlayingUserID) {
    }

    @Override
    public void onUserPrivilegeChange(int dwPrivilege) {
    }

    /**
     * The listener dispatches on the clicked view's id to the matching click*View(false), so
     * tapping the tab that is already shown does nothing. componentID must exist under rootView,
     * because the result of findViewById is used without a null check.
     */
    public void setClickListen(int componentID, final int backcolor, View rootView) {
        if (rootView == null)
            return;

        final Button btn = (Button) (rootView.findViewById(componentID));

        btn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                int vid = v.getId();

                if (vid == R.id.btn_askques_view_btn) {
                    clickAskQuestionView(false);
                } else if (vid == R.id.btn_chat_view_btn) {
                    clickChatView(false);
                } else if (vid == R.id.btn_userlist_view_btn) {
                    clickUserListView(false);
                } else if (vid == R.id.btn_handsup_view_btn) {
                    clickHandsUpView(false);
                } else if (vid == R.id.btn_videomode_view_btn) {
                    clickVideoModeView(false);
                } else if (vid == R.id.btn_section_view_btn) {
                    clickSectionView(false);
                } else {
                    // Reached only for ids outside the six tab buttons; it sets the background
                    // resource to backcolor.
                    btn.setBackgroundResource(backcolor);
                }
            }

        });

    }

    /**
     * Unlike setClickListen, there is no null check on rootView. btn_handup is routed to
     * clickHandUpBtn; any other id gets backcolor as its image resource.
     */
    public void setImageBtnClickListen(int componentID, final int backcolor,
            View rootView) {
        final ImageButton imgbtn = (ImageButton) (rootView
                .findViewById(componentID));

        imgbtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                int vid = v.getId();

                if (vid == R.id.btn_handup) {
                    clickHandUpBtn();
                } else {
                    imgbtn.setImageResource(backcolor);
                }
            }

        });

    }

    /**
     * The guards run in order. The teacher use case and an already raised hand return silently. A
     * meeting with no host or presenter, or a session that is not logged in, shows a tip and
     * returns. Only then does the confirm dialog open; the raise itself happens in its positive
     * handler.
     */
    private final void handsUp() {
        if (iMeetingApp.getInstance().isTeacherUseCase()) {
            return;
        }

        if (UserStatusMgr.getInstance().hasUserStatus(UserStatusMgr.STATUS_RAISE_HAND)) {
            return;
        }

        if (UserMgr.getInstance().hasHostOrPresenter() == false) {
            iMeetingApp.getInstance().showAppTips("主讲、助教均不在，您的举手信息可能没人看到！");
            return;
        }

        if (MeetingMgr.getInstance().isMeetingLogined() == false) {
            iMeetingApp.getInstance().showAppTips("当前未在登录状态，不允许举手");
            return;
        }

        iMeetingApp.getInstance().dialogBox("现在要举手发言？", "提示", "确定",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // The cooldown is measured from the last successful raise. Example: a
                        // raise at t and a confirm at t+45000 gives a delta of 45000, which is at
                        // most 60000, so a tip is shown and nothing changes; a confirm at t+61000
                        // passes. Lowering the hand does not reset m_LastHandsupTime, so raise,
                        // lower and raise again within a minute is refused.
                        long nCurr = new Date().getTime();
                        if (m_LastHandsupTime != 0) {
                            long nDelta = nCurr - m_LastHandsupTime;
                            if (nDelta <= 60 * 1000) {
                                iMeetingApp.getInstance().showAppTips(
                                        "请不要频繁举手");
                                return;
                            }
                        }

                        // STATUS_RAISE_HAND and the "AHU" window status are read again here because
                        // either can change while the dialog is open; if hand-up has been switched
                        // off meanwhile, confirming does nothing.
                        if (UserStatusMgr.getInstance().hasUserStatus(UserStatusMgr.STATUS_RAISE_HAND) == false) {
                            boolean[] bFound = new boolean[1];
                            int status = SyncMgr.getInstance()
                                    .getWindowStatus("AHU", bFound);
                            if (status > 0) {
                                // The timestamp is recorded only when the raise actually happens.
                                // A refused or no-op confirm does not restart the cooldown.
                                m_LastHandsupTime = nCurr;
                                UserStatusMgr
                                        .getInstance()
                                        .enableMyStatus(UserStatusMgr.STATUS_RAISE_HAND);
                                setHandupButtonStat(true);

                                // The raise is also recorded with MeetingMgr as action "vphds"
                                // with value 0.
                                MeetingMgr.getInstance().addVPActionData(
                                        "vphds", 0);
                            }
                        }
                    }
                }, "取消", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                }, null, null);

    }

    /**
     * Lowering has no cooldown. It returns at once if no hand is raised and shows a tip if the
     * session is not logged in; otherwise it asks for confirmation.
     */
    private final void handsDown() {
        if (UserStatusMgr.getInstance().hasUserStatus(UserStatusMgr.STATUS_RAISE_HAND) == false) {
            return;
        }

        if (MeetingMgr.getInstance().isMeetingLogined() == false) {
            iMeetingApp.getInstance().showAppTips("当前未在登录状态，不允许取消举手");
            return;
        }

        iMeetingApp.getInstance().dialogBox("现在要取消举手吗？", "提示", "确定",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // Both conditions are read again on confirm. If the hand was lowered
                        // meanwhile or "AHU" went to 0, nothing happens here; in the second case
                        // onSetWindowStatus has already cleared the status.
                        if (UserStatusMgr.getInstance().hasUserStatus(UserStatusMgr.STATUS_RAISE_HAND)) {
                            boolean[] bFound = new boolean[1];
                            int status = SyncMgr.getInstance()
                                    .getWindowStatus("AHU", bFound);
                            if (status > 0) {
                                UserStatusMgr
                                        .getInstance()
                                        .disableMyStatus(UserStatusMgr.STATUS_RAISE_HAND);
                                setHandupButtonStat(false);
                            }
                        }
                    }
                }, "取消", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                }, null, null);

    }

    /**
     * Clicks within 1000 ms of the last accepted click are ignored, and an ignored click does not
     * move the timestamp. Example: a click accepted at 10000, another at 10800 ignored, one at
     * 11001 accepted. An accepted click lowers or raises the hand according to the current
     * STATUS_RAISE_HAND.
     */
    private final void clickHandUpBtn() {
        long nCurr = new Date().getTime();
        if ((m_LastHandsupClickTime != 0)
                && (nCurr - m_LastHandsupClickTime <= 1000)) {
            return;
        }

        // The timestamp is stored before any dialog opens, so a quick second tap cannot open a
        // second dialog.
        m_LastHandsupClickTime = nCurr;

        if (UserStatusMgr.getInstance().hasUserStatus(UserStatusMgr.STATUS_RAISE_HAND)) {
            handsDown();
        } else {
            handsUp();
        }
    }

    /**
     * Both branches set the same image, so only the caption's visibility shows whether the hand is
     * raised.
     */
    private void setHandupButtonStat(boolean handed) {
        TextView handText = (TextView) m_View
                .findViewById(R.id.btn_handup_text);
        ImageButton handbtn = (ImageButton) m_View
                .findViewById(R.id.btn_handup);

        if (handed) {
            handText.setVisibility(View.VISIBLE);
            handbtn.setImageResource(R.drawable.icon_l_hands);
        } else {
            handText.setVisibility(View.INVISIBLE);
            handbtn.setImageResource(R.drawable.icon_l_hands);
        }
    }

    /**
     * Buttons are matched to currentBtn with equals. Ids missing from the layout give null
     * entries, which are skipped, and passing null leaves every button in the normal color.
     */
    public final void clickBtnStatus(Button currentBtn) {
        List<Button> list = new ArrayList<Button>();

        list.add((Button) m_View.findViewById(R.id.btn_askques_view_btn));
        list.add((Button) m_View.findViewById(R.id.btn_chat_view_btn));
        list.add((Button) m_View.findViewById(R.id.btn_userlist_view_btn));
        list.add((Button) m_View.findViewById(R.id.btn_handsup_view_btn));
        list.add((Button) m_View.findViewById(R.id.btn_videomode_view_btn));
        list.add((Button) m_View.findViewById(R.id.btn_section_view_btn));

        int csel = iMeetingApp.getInstance().getColor(R.color.vp_color_lightblue);
        int cNormal = iMeetingApp.getInstance().getColor(R.color.vp_color_text);

        for (int i = 0; i < list.size(); i++) {
            Button btn = list.get(i);
            if (btn == null)
                continue;

            if (btn.equals(currentBtn)) {
                btn.setTextColor(csel);
            } else {
                btn.setTextColor(cNormal);
            }

        }
    }

    /**
     * The same sequence runs for every tab. It returns early when this page is already current,
     * unless bForceRefresh is set. Otherwise it scrolls the pager smoothly, hides the soft
     * keyboard, recolors the buttons, clears this tab's dot, leaves video mode and asks the
     * activity to recalculate its layout after the change.
     */
    public final void clickAskQuestionView(boolean bForceRefresh) {
        int currentItem = m_TabPager.getCurrentItem();
        if (currentItem == m_Val_PAGE_ASKMODE && bForceRefresh == false)
            return;

        m_TabPager.setCurrentItem(m_Val_PAGE_ASKMODE, true);

        iMeetingApp.getInstance().hideSoftInput();

        clickBtnStatus((Button) m_View
                .findViewById(R.id.btn_askques_view_btn));

        clearAskTip();

        onVideoModeShow(false);
        m_pIMainActivity.recalcLayoutPost();
    }

    public final void clickChatView(boolean bForceRefresh) {
        int currentItem = m_TabPager.getCurrentItem();
        if (currentItem == m_Val_PAGE_CHATMODE && bForceRefresh == false)
            return;

        m_TabPager.setCurrentItem(m_Val_PAGE_CHATMODE, true);

        iMeetingApp.getInstance().hideSoftInput();

        clickBtnStatus((Button) m_View.findViewById(R.id.btn_chat_view_btn));

        clearChatTip();

        onVideoModeShow(false);
        m_pIMainActivity.recalcLayoutPost();
    }

    /**
     * The user-list tab has no unread dot, so nothing is cleared here.
     */
    public final void clickUserListView(boolean bForceRefresh) {
        int currentItem = m_TabPager.getCurrentItem();
        if (currentItem == m_Val_PAGE_USERLISTMODE && bForceRefresh == false)
            return;

        m_TabPager.setCurrentItem(m_Val_PAGE_USERLISTMODE, true);

        iMeetingApp.getInstance().hideSoftInput();

        clickBtnStatus((Button) m_View
                .findViewById(R.id.btn_userlist_view_btn));

        onVideoModeShow(false);
        m_pIMainActivity.recalcLayoutPost();
    }

    /**
     * The hands-up dot is not cleared on entry, because setHandsUpTip ties it to the number of
     * raised hands rather than to unread state.
     */
    public final void clickHandsUpView(boolean bForceRefresh) {
        int currentItem = m_TabPager.getCurrentItem();
        if (currentItem == m_Val_PAGE_HANDSUPMODE && bForceRefresh == false)
            return;

        m_TabPager.setCurrentItem(m_Val_PAGE_HANDSUPMODE, true);

        iMeetingApp.getInstance().hideSoftInput();
        clickBtnStatus((Button) m_View.findViewById(R.id.btn_handsup_view_btn));

        onVideoModeShow(false);
        m_pIMainActivity.recalcLayoutPost();
    }

    /**
     * This is the only tab that passes true to onVideoModeShow. Entering it turns on portrait
     * video mode; every other tab turns it off.
     */
    public final void clickVideoModeView(boolean bForceRefresh) {
        int currentItem = m_TabPager.getCurrentItem();
        if (currentItem == m_Val_PAGE_VIDEOMODE && bForceRefresh == false)
            return;

        m_TabPager.setCurrentItem(m_Val_PAGE_VIDEOMODE, true);
        iMeetingApp.getInstance().hideSoftInput();
        clickBtnStatus((Button) m_View
                .findViewById(R.id.btn_videomode_view_btn));

        onVideoModeShow(true);
        m_pIMainActivity.recalcLayoutPost();
    }

    public final void clickSectionView(boolean bForceRefresh) {
        int currentItem = m_TabPager.getCurrentItem();
        if (currentItem == m_Val_PAGE_SECTION && bForceRefresh == false)
            return;

        m_TabPager.setCurrentItem(m_Val_PAGE_SECTION, true);

        iMeetingApp.getInstance().hideSoftInput();

        clickBtnStatus((Button) m_View
                .findViewById(R.id.btn_section_view_btn));

        onVideoModeShow(false);
        m_pIMainActivity.recalcLayoutPost();
    }

    /**
     * The dot is shown unless the user is already looking at the chat page with the side bar
     * hidden. In that case the dot is left unchanged rather than hidden, which differs from
     * setAskTip.
     */
    public void setChatTip() {
        if (m_TabPager.getCurrentItem() != m_Val_PAGE_CHATMODE
                || iMeetingApp.getInstance().isSideBarShow()) {
            ImageView imgview = (ImageView) m_View
                    .findViewById(R.id.chat_title_point);
            imgview.setVisibility(View.VISIBLE);
        }
    }

    public int getCurrentItem() {
        return m_TabPager.getCurrentItem();
    }

    public void clearChatTip() {
        ImageView imgview = (ImageView) m_View
                .findViewById(R.id.chat_title_point);
        imgview.setVisibility(View.INVISIBLE);
    }

    /**
     * The dot's visibility is the only record of unread chat; there is no separate field.
     */
    public boolean getChatTip() {
        ImageView imgview = (ImageView) m_View
                .findViewById(R.id.chat_title_point);

        return imgview.getVisibility() == View.VISIBLE;
    }

    /**
     * The dot is hidden when the ask page is visible with the side bar closed, and shown in every
     * other case.
     */
    public void setAskTip() {
        ImageView imgview = (ImageView) m_View
                .findViewById(R.id.ask_title_point);

        if (m_TabPager.getCurrentItem() == m_Val_PAGE_ASKMODE
                && iMeetingApp.getInstance().isSideBarShow() == false) {
            imgview.setVisibility(View.INVISIBLE);
        } else {
            imgview.setVisibility(View.VISIBLE);
        }

    }

    public void clearAskTip() {
        ImageView imgview = (ImageView) m_View
                .findViewById(R.id.ask_title_point);
        imgview.setVisibility(View.INVISIBLE);
    }

    public boolean getAskTip() {
        ImageView imgview = (ImageView) m_View
                .findViewById(R.id.ask_title_point);

        return imgview.getVisibility() == View.VISIBLE;
    }

    public void setHandsUpTip() {
        ImageView imgview = (ImageView) m_View
                .findViewById(R.id.handsup_title_point);
        // Reflects how many users have STATUS_RAISE_HAND, whatever page is current.
        if (UserMgr.getInstance().getUserCountWithStatus(UserStatusMgr.STATUS_RAISE_HAND) > 0)
            imgview.setVisibility(View.VISIBLE);
        else
            imgview.setVisibility(View.INVISIBLE);
    }

    public void clearHandsUpTip() {
        ImageView imgview = (ImageView) m_View
                .findViewById(R.id.handsup_title_point);
        imgview.setVisibility(View.INVISIBLE);
    }

    public boolean getHandsUpTip() {
        ImageView imgview = (ImageView) m_View
                .findViewById(R.id.handsup_title_point);

        return imgview.getVisibility() == View.VISIBLE;
    }

    /**
     * Only the chat and ask dots are tied to viewing their page; the hands-up dot is left alone.
     */
    public void clearCurrentPageTip() {
        if (m_TabPager.getCurrentItem() == m_Val_PAGE_CHATMODE) {
            clearChatTip();
        }

        if (m_TabPager.getCurrentItem() == m_Val_PAGE_ASKMODE) {
            clearAskTip();
        }
    }

    /**
     * Returns the pixel distance from the bottom of m_View up to a base line on the chat page, or
     * -100000 when chat is not the current page. Example: m_View's top at 100 with height 1000
     * puts its bottom at 1100; with the send bar's top at 1000 the result is 100. This needs a
     * laid-out view, because screen locations and heights are 0 before layout.
     */
    public int getBasePXForToolBtnView() {
        if (m_TabPager.getCurrentItem() != m_Val_PAGE_CHATMODE)
            return -100000;

        int[] location = new int[2];
        int baseY = 0;

        // In WRF player mode there is no send bar to measure. The base line is taken 53 dp above
        // the bottom of the chat page instead.
        if (iMeetingApp.getInstance().isWrfPlayerMode()) {
            m_Pager_ChatView.getLocationOnScreen(location);
            int nHeight = m_Pager_ChatView.getHeight();
            baseY = location[1] + nHeight - (int) VPUtils.dip2px(53);
        } else {
            final RelativeLayout editSentLayout = (RelativeLayout) m_Pager_ChatView
                    .findViewById(R.id.editsentlayout);
            editSentLayout.getLocationOnScreen(location);

            baseY = location[1];
        }

        m_View.getLocationOnScreen(location);
        int nViewHeight = m_View.getHeight();
        int viewBottomY = location[1] + nViewHeight;

        return viewBottomY - baseY;
    }

    /**
     * An empty declare text hides the banner; otherwise the banner shows the text. The close
     * button only hides the banner, so the next "DeclareText" change shows it again.
     * getDeclareText must not return null, since isEmpty is called on its result.
     */
    public void showNoticeView() {
        final LinearLayout noticeLayout = (LinearLayout) m_View.findViewById(R.id.notice_layout);
        final TextView textNotice = (TextView) m_View.findViewById(R.id.textNotice);
        final ImageButton btnClose = (ImageButton) m_View.findViewById(R.id.btnClose);

        String sDeclareText =  MeetingMgr.getInstance().getDeclareText();
        if(sDeclareText.isEmpty()){
            noticeLayout.setVisibility(View.GONE);
        }else{
            noticeLayout.setVisibility(View.VISIBLE);
            textNotice.setText(sDeclareText);
        }

        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                noticeLayout.setVisibility(View.GONE);
            }
        });

        // Returning true consumes every touch on the banner, so touches do not reach the views
        // underneath it.
        noticeLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
    }

    public void showVideoBtnPlaceHolder(boolean bShow) {
        LinearLayout videoSwitchPlaceholderLayout = (LinearLayout) m_View
                .findViewById(R.id.video_switch_placeholder);

        if (bShow) {
            videoSwitchPlaceholderLayout.setVisibility(View.VISIBLE);
        } else {
            videoSwitchPlaceholderLayout.setVisibility(View.GONE);
        }
    }

    /**
     * The mic layout's click listener is set again on every status change of the local user. Each
     * click sends 0 to AudioMgr.onMicButtonClicked.
     */
    public void onMyStatusChange(UserStatusMgr.UserStatusChange statInfo) {
        boolean[] bFound = new boolean[1];
        int nHandsUpStatus = SyncMgr.getInstance().getWindowStatus("AHU", bFound);
        // While hand-up is on, the caption resets only when the STATUS_RAISE_HAND bit
        // goes from set to clear. While it is off, the caption is always reset.
        if (nHandsUpStatus > 0) {
            if ((statInfo.dwStatus & UserStatusMgr.STATUS_RAISE_HAND) == 0
                    && (statInfo.dwOldStatus & UserStatusMgr.STATUS_RAISE_HAND) > 0) {
                setHandupButtonStat(false);
            }
        } else
            setHandupButtonStat(false);

        final LinearLayout micLayout = (LinearLayout) m_View
                .findViewById(R.id.mic_layout);

        if (micLayout != null) {
            micLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AudioMgr.getInstance().onMicButtonClicked(0);
                }
            });
        }

        // 我的语音状态改变
        if ((statInfo.dwStatus & UserStatusMgr.STATUS_SPEAKER_OPEN) == 0
                && (statInfo.dwOldStatus & UserStatusMgr.STATUS_SPEAKER_OPEN) > 0) {
            m_bMICisOpen = false;
            if (VPUtils.isPadDevice()) {
                if (m_pIMainActivity.getDownToolViewController() != null)
                    m_pIMainActivity.getDownToolViewController()
                            .setToolBtnMicShowHide(false);
            } else {
                micLayout.setVisibility(View.GONE);
            }

        } else if ((statInfo.dwStatus & UserStatusMgr.STATUS_SPEAKER_OPEN) > 0
                && (statInfo.dwOldStatus & UserStatusMgr.STATUS_SPEAKER_OPEN) == 0) {
            m_bMICisOpen = true;
            if (VPUtils.isPadDevice()) {
                if (m_pIMainActivity.getDownToolViewController() != null)
                    m_pIMainActivity.getDownToolViewController()
                            .setToolBtnMicShowHide(true);
            } else {
                micLayout.setVisibility(View.VISIBLE);
            }
        }

    }

    public boolean isMICOpen() {
        return m_bMICisOpen;
    }

    /**
     * While the mic was used recently, the background becomes the animation and is started;
     * otherwise the static icon is set. The cast requires vp_voice_search_anim to build an
     * AnimationDrawable.
     */
    public void showVoiceSearchAnim() {
        ImageView voiceview = (ImageView) m_View.findViewById(R.id.imgvoice);
        if (AudioMgr.getInstance().isRecentlyMICUsing()) {
            voiceview.setBackgroundResource(R.anim.vp_voice_search_anim);
            AnimationDrawable drawable = (AnimationDrawable) voiceview
                    .getBackground();
            drawable.start();
        } else {
            voiceview.setBackgroundResource(R.drawable.voicesearch_btn_normal);
        }
    }

    public void setVideoModeViewController(VideoModeViewController videomodeview) {
        m_VideoModeViewController = videomodeview;
    }

    /**
     * A bChanged of true means entering video mode and false means leaving it. Pads skip all of
     * this, including the placeholder and the VideoMgr flag.
     */
    private void onVideoModeShow(boolean bChanged) {
        if (m_VideoModeViewController == null)
            return;

        if (VPUtils.isPadDevice())
            return;

        // The placeholder is only shown when video mode has something to display
        boolean bShowPlaceHolder = bChanged;
        // Example: entering while low flow is on, or with an empty video user list, still turns
        // video mode on but leaves the placeholder hidden. Leaving always hides it.
        if (bChanged) {
            if (VideoMgr.getInstance().getLowFlow()) {
                bShowPlaceHolder = false;
            }

            if (VideoMgr.getInstance().getVideoUserList().size() == 0) {
                bShowPlaceHolder = false;
            }
        }

        // The placeholder is reached through the activity's MTabViewController rather than this
        // instance. If the activity is null, the placeholder is left as it is, but video mode is
        // still switched below.
        if (iMeetingApp.getInstance().getIMainActivity() != null) {
            iMeetingApp
                    .getInstance()
                    .getIMainActivity()
                    .getMTabViewController()
                    .showVideoBtnPlaceHolder(bShowPlaceHolder);
        }

        // On entry, VideoMgr's flag is set before the portrait view is shown. On exit, the view is
        // hidden before the flag is cleared. So the flag is true whenever the portrait video view
        // is shown.
        if (bChanged) {
            VideoMgr.getInstance().setLocalUIInVideoMode(bChanged);
            m_VideoModeViewController.setPortraitVideoModeShow(bChanged);
        } else {
            m_VideoModeViewController.setPortraitVideoModeShow(bChanged);
            VideoMgr.getInstance().setLocalUIInVideoMode(bChanged);
        }
    }
}
