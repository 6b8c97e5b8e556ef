/*
 * Runs the host's landscape classroom or meeting screen: it inflates every module layout, places
 * each one in its container, creates one view controller per module, and hands those controllers
 * to the singleton managers that feed them. onCreate builds all of this in a fixed order and then
 * calls login() last. Login progress comes back as messages on m_LoginResultHandler, which shows
 * or removes the reconnection overlay, or ends with onExit. At run time the class switches between
 * video mode and the document or desktop-share view, opens and closes the top menus through one
 * shared m_bIsTopMenuShowing flag, folds or expands the side bar, toggles tanmu, and detects the
 * soft keyboard from layout changes. Leaving goes through onExit, which clears
 * m_bNeedLeaveMeetingOnDestroy so that onDestroy does not call leaveMeeting a second time.
 */
package pelbezo.imeeting;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import danmaku.ui.widget.DanmakuSurfaceView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import pelbezo.av.DesktopCaptureMgr;
import pelbezo.chat.AskQuestionMgr;
import pelbezo.chat.ChatMgr;
import pelbezo.common.AlbumCom;
import pelbezo.common.BaseActivity;
import pelbezo.common.CustomViewPager;
import pelbezo.common.HoverButton;
import pelbezo.common.LineDrawView;
import pelbezo.common.LoginAnimView;
import pelbezo.common.PermissionUtil;
import pelbezo.common.ToolTipAlertDialog;
import pelbezo.common.TouchImageViewActivity;
import pelbezo.common.VPLog;
import pelbezo.common.VPUtils;
import pelbezo.courseware.CoursewareFileUploadThread;
import pelbezo.docview.DocManger;
import pelbezo.docview.DocUtil;
import pelbezo.exam.CTestMgr;
import pelbezo.exam.FastTestMgr;
import pelbezo.gift.GiftMgr;
import pelbezo.gift.GiftViewController;
import pelbezo.imeeting.handsup.HandsUpMgr;
import pelbezo.imeeting.videomode.VideoModeViewController;
import pelbezo.imeeting.viewcontroller.AskQuestionViewController;
import pelbezo.imeeting.viewcontroller.CameraAlbumViewController;
import pelbezo.imeeting.viewcontroller.ChatViewController;
import pelbezo.imeeting.viewcontroller.DSViewController;
import pelbezo.imeeting.viewcontroller.DetailedInfoActivityHD;
import pelbezo.imeeting.viewcontroller.DocOpenFileActivityHD;
import pelbezo.imeeting.viewcontroller.DocOpenLocalFileActivityHD;
import pelbezo.imeeting.viewcontroller.DocQuickViewController;
import pelbezo.imeeting.viewcontroller.DocViewController;
import pelbezo.imeeting.viewcontroller.DownToolViewController;
import pelbezo.imeeting.viewcontroller.HandsUpViewController;
import pelbezo.imeeting.viewcontroller.MTabTeacherViewController;
import pelbezo.imeeting.viewcontroller.MTabViewController;
import pelbezo.imeeting.viewcontroller.MaskViewMgr;
import pelbezo.imeeting.viewcontroller.MeetingSettingViewController;
import pelbezo.imeeting.viewcontroller.OpenDocMenuViewController;
import pelbezo.imeeting.viewcontroller.PenChooseController;
import pelbezo.imeeting.viewcontroller.PraiseNotifyViewController;
import pelbezo.imeeting.viewcontroller.PrivilegeInfoActivityHD;
import pelbezo.imeeting.viewcontroller.QExamViewController;
import pelbezo.imeeting.viewcontroller.QUnderstandTeacherViewController;
import pelbezo.imeeting.viewcontroller.RollcallInfoActivityHD;
import pelbezo.imeeting.viewcontroller.SelectAttendeeRaceViewController;
import pelbezo.imeeting.viewcontroller.SelectAttendeeRandomViewController;
import pelbezo.imeeting.viewcontroller.SideBarViewController;
import pelbezo.imeeting.viewcontroller.StopwatchViewController;
import pelbezo.imeeting.viewcontroller.StudentManagerActivityHD;
import pelbezo.imeeting.viewcontroller.SwitchDocMenuViewController;
import pelbezo.imeeting.viewcontroller.TanmuViewController;
import pelbezo.imeeting.viewcontroller.TestViewController;
import pelbezo.imeeting.viewcontroller.TopBarViewController;
import pelbezo.imeeting.viewcontroller.TopMenuViewController;
import pelbezo.imeeting.viewcontroller.TutorialTeacherViewController;
import pelbezo.imeeting.viewcontroller.UserListMgr;
import pelbezo.imeeting.viewcontroller.UserListViewController;
import pelbezo.imeeting.viewcontroller.VideoViewController;
import pelbezo.imeeting.viewcontroller.VirtualBackgroundActivityHD;
import pelbezo.imeeting.viewcontroller.VoteEditActivityHD;
import pelbezo.imeeting.viewcontroller.VoteViewController;
import pelbezo.imeeting.viewcontroller.WidgetViewMgr;
import pelbezo.mtmgr.PDU.EndMeetingPDU;
import pelbezo.mtmgr.PDU.VP_ErrorDesc;
import pelbezo.vote.VoteMgr;
import pelbezo.weblogin.VPWebLoginMgr;
import pelbezo.wrfplayer.WrfVideoViewController;

/**
 * Implements the callback interfaces of the side bar, top bar, top menu, camera/album menu,
 * open-document menu and switch-document menu, so each of those controllers calls straight back
 * into this activity. It also implements the sync and message-station interfaces that SyncMgr
 * calls once onCreate has registered it. Several fields are declared further down, next to the
 * methods that use them.
 */
public class MainActivityTeacherHD extends BaseActivity implements SyncMgr.IWindowSync, SyncMgr.IMsgStation, IMainActivity, View.OnLayoutChangeListener, SideBarViewController.ISideBarController, TopBarViewController.ITopBarController,
        TopMenuViewController.ITopMenuController, CameraAlbumViewController.Callback, OpenDocMenuViewController.IOpenDocMenuViewController, SwitchDocMenuViewController.ISwitchDocMenuController {
    private View m_activityView;
    /**
     * Set by a runnable that onCreate posts to run after the first layout, so it stays 0 until the
     * root view has been measured. onLayoutChange only treats a bottom edge at or below this
     * height as a keyboard candidate.
     */
    private int m_activityHeight = 0;
    /**
     * One quarter of the measured activity height, used as the threshold for keyboard show or
     * hide. Example: a height of 1600 px gives 400 px, so a bottom edge that moves from 1600 to
     * 1100 (a change of 500) counts as the keyboard opening, while a change of 300 is ignored.
     */
    private int m_keyHeight = 0;
    /**
     * Screen-bright wake lock, acquired in onCreate and onResume and released in onPause and
     * onDestroy. m_bWklk records whether it is currently held, so the lock is never acquired twice
     * or released when it is not held.
     */
    private PowerManager.WakeLock m_wklk;
    /**
     * Process-wide holder for a single "current event" code, created eagerly so that getInstance
     * never returns null. Any code that reads or writes it through getInstance shares the same
     * value.
     */
    public static class EventStatusMgr {
        private static EventStatusMgr instance = new EventStatusMgr();
        public static final int IN_NO_EVENT = 0;
        public static final int IN_CE_EVENT = 1;  //在测状态
        public static final int IN_DONG_EVENT = 2;  //正在理解
        public static final int IN_QIANG_EVENT = 3; //正在抢答
        public static final int IN_XUAN_EVENT = 4; //正在点名
        private int mCurrentEvent = 0;
        private EventStatusMgr() {
        }

        public static EventStatusMgr getInstance() {
            return instance;
        }
        /**
         * Clamps the status to the known range: any value below IN_NO_EVENT or above IN_XUAN_EVENT
         * is stored as IN_NO_EVENT. Example: 3 is stored as 3, while 7 or -1 is stored as 0.
         */
        public void setCurrentEvent(int status) {
            if (status < IN_NO_EVENT || status > IN_XUAN_EVENT) {
                mCurrentEvent = IN_NO_EVENT;
            } else {
                mCurrentEvent = status;
            }
        }

        public int getCurentEvent() {
            return mCurrentEvent;
        }
    }
    private TopBarViewController m_TopBarViewController;
    private TopMenuViewController m_TopMenuViewController;
    private SideBarViewController m_SideBarViewController;
    private MTabViewController m_MTabViewController;
    private ChatViewController m_ChatViewController;
    private DocViewController m_DocViewController;
    private AskQuestionViewController m_AskQuestionViewController;
    private VideoViewController m_VideoViewController;
    private QExamViewController m_QExamViewController;
    private VoteViewController m_VoteViewController;
    private TestViewController m_TestViewController;
    private UserListViewController m_UserListViewController;
    private DownToolViewController m_DownToolViewController;
    /**
     * Toggled only by onButtonViewClicked, and mirrored to the more-video controller as a show or
     * hide of its buttons. Starts false, so the first toggle in onCreate shows the buttons.
     */
    public boolean m_bShowButtonView = false;
    private HandsUpViewController m_HandsUpViewController;
    private ImageButton m_sidebarSwitchButton;
    private PraiseNotifyViewController m_PraiseNotifyViewController;

    private View m_Module_VideoView = null;
    private View m_Module_DocView = null; //文档
    private View m_Module_DSView = null; //屏幕共享
    private View m_Module_MeetingTabView = null; //会议主界面
    private View m_Module_QExamView = null; //快答
    private View m_Module_VoteView = null; //投票
    private View m_Module_TestView = null; //测试
    private View m_Module_TutorialView = null; //引导页
    private View m_Module_SidebarView = null; //侧边栏
    private View m_Module_TopbarView = null;  //顶部按钮栏
    private View m_Module_TopmenuView = null; //顶部菜单
    private View m_Module_TopCameraAlbumView = null; //顶部摄像头/相册菜单
    private View m_Module_TopOpendocmenuView = null; //打开文档菜单
    private View m_Module_TopSwitchDocView = null; //切换文档菜单
    private DanmakuSurfaceView m_Module_TanmuView = null; //弹幕
    private TanmuViewController m_TanmuViewController; //弹幕
    private View m_module_tanmuview_box = null;
    private View  m_Module_MeetingSettingView = null; //会议基础设置
    private View m_Module_VideoModeView_TopFrame = null; //视频窗口模式

    private RelativeLayout m_left_view = null; //会议主界面view
    private RelativeLayout m_right_view = null; //侧边栏view
    private FrameLayout m_sidebar_view = null; //侧边栏view
    private RelativeLayout m_Down_ToolView = null;

    private FrameLayout m_topbar_view = null; //顶部按钮栏view
    private FrameLayout m_topmenu_view = null; //顶部菜单view
    private RelativeLayout m_topmenu_full_view = null; //顶部菜单全屏显示view
    private FrameLayout m_topmenu_switchdoc_view_box = null; //切换共享文档view_box
    private RelativeLayout m_topmenu_switchdoc_view = null; //切换共享文档view
    private FrameLayout m_topmenu_camera_album_view_box = null; //摄像头/相册view_box
    private RelativeLayout m_topmenu_camera_album_view = null; //摄像头/相册view
    private FrameLayout m_topmenu_opendoc_view_box = null; //打开文档view_box
    private RelativeLayout m_topmenu_opendoc_view = null; //打开文档view
    private RelativeLayout m_topmenu_penchoose_view = null; //画笔工具view


    private LinearLayout  m_module_videoview_box = null; //视频小窗口
    private LinearLayout  m_module_videoview_box2 = null; //视频小窗口2
    private LinearLayout m_module_docview_box = null; //层叠：docView,desktopShareView
    private LinearLayout m_module_dsview_box = null; //屏幕共享
    private LinearLayout m_module_videomodeview_box = null; //视频窗口模式全屏

    private DSViewController m_DSViewController = null;


    private MeetingSettingViewController m_MeetingSettingViewController = null;
    private TutorialTeacherViewController m_TutorialTeacherViewController = null;
    private GiftViewController m_GiftViewController = null;

    private VideoModeViewController m_VideoModeViewController = null; //视频模式viewcontroller
    private QUnderstandTeacherViewController m_qUnderstandTeacherViewController = null; //懂的视图
    private ViewGroup m_main_mask_box = null; //主界面遮罩层容器
    private View m_Module_PraiseNotifyView = null; //点赞通知
    private ViewGroup m_main_widget_box = null; //主界面控件容器


    public int m_nCurrTab = 32872;
    /**
     * True from construction until onMainThreadLoginFinish, and set back to true whenever a login
     * or reconnect starts. While it is true, recalcLayout keeps the tanmu surface hidden even if
     * tanmu is enabled.
     */
    private boolean m_bInReLoginView = true;
    private boolean m_bHaveDetailedDialog = false;
    private boolean m_bHaveEvaluateDialog =false;
    private boolean m_bIsTopMenuShowing = false;

    /**
     * Static, so the value is shared by every instance of this activity. It is set before the
     * camera or album is launched and read in onActivityResult to decide whether the picked
     * picture goes to chat upload or courseware upload.
     */
    private static PhotoUploadType mCurrentPhotoUploadType;



    private CustomViewPager m_ChatAskPager = null; //聊天问答
    /**
     * Pager pages in display order, where a page's list index equals its pager position.
     * setViewPager fills the list and copies each index into the page-mode fields of
     * MTabViewController, which onPageSelected compares against.
     */
    private List<View> m_ChatAskList = new ArrayList<>();
    private PagerAdapter m_ChatAskAdapter = null;
    private View m_Pager_ChatView = null;
    private View m_Pager_AskQuestionView = null;
    private View m_Pager_UserListView = null;
    private View m_Pager_HandsUpView = null;

    /**
     * Time of the last accepted back-button press; onBackButtonClicked ignores a press that comes
     * within 1000 ms of it.
     */
    private int m_lastBackTickcount = 0;
    /**
     * Throttle timestamp shared by showVoteEditPage (4000 ms window), onVirtualBgMenuClicked and
     * onMoreInfoMenuClicked (1000 ms window). Because the field is shared, opening one of these
     * screens also blocks the others for the length of its window.
     */
    private int m_lastMoreTickcount = 0;
    private int m_lastEvaluateTickcount = 0;

    private int m_lastTestTickcount = 0;
    private int m_lastVoteTickcount = 0;

    /**
     * switchShowController maps any value outside 1 to 4 to 1 before storing it, so this field
     * only ever holds 1 to 4 once set.
     */
    private int m_currentShowViewType = 0;  //1:MTab, 2:QExam, 3:Vote, 4:Test

    private boolean m_isExit = false;
    private boolean m_bWklk = false;

    /**
     * Cleared by onExit, which already calls leaveMeeting(true). This stops onDestroy from leaving
     * the meeting a second time; when the activity is destroyed any other way, onDestroy calls
     * leaveMeeting(false).
     */
    private boolean m_bNeedLeaveMeetingOnDestroy = true;

    /**
     * Gate for the expensive part of recalcLayout. That part runs only when this flag is set (or
     * when a forced call sets it), and the flag is cleared before the work starts.
     */
    private boolean m_bNeedRecalcLayout = false;
    private int m_screenWidthAfterLastLayout = 0;
    private int m_screenHeightAfterLastLayout = 0;

    private int m_lastToolViewBottomPosPX = 0;

    /**
     * Animation length in milliseconds, passed to the side bar controller when the right view
     * folds or expands.
     */
    private int m_nAnimationDuration = 200;

    /**
     * Chooses between the desktop-share box and the document box while not in video mode.
     * setVideoMode shows the desktop-share box only when this flag is true and desktop sharing is
     * actually running.
     */
    private boolean m_bShowDeskShareView = false;

    /**
     * Loaded in onCreate from the "tanmushow" preference (default 1, meaning shown), flipped by
     * onTanmuSwitchButton, and written back to the same preference in leaveMeeting.
     */
    private boolean m_bShowTanmuView = true;

    /**
     * Key-to-object store that other code fills through setNeedClearData. onDestroy looks up the
     * "headsetPlugReceiver" entry here to unregister it.
     */
    private Map<String, Object> m_needClearDataMap = new HashMap<>();

    /**
     * Handed to UserRosterMgr in onCreate. A message with what == 1 refreshes the hands-up data
     * and the user list; every other message code is ignored. Created with the no-argument
     * constructor while the activity is being built, so it runs on that thread's looper.
     */
    private Handler m_refreshMainHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                HandsUpMgr.getInstance().notifyNeedsRefresh(true);
                if (m_UserListViewController != null)
                    m_UserListViewController.notifyNeedsRefresh();
            }
        }
    };

    /**
     * Runs on MESSAGE_LOGIN, for both the first login and a reconnect. It ends all dialogs and
     * covers the screen with a fresh login animation whose touch listener swallows every touch. It
     * also disables the top bar buttons until onMainThreadLoginFinish turns them back on.
     */
    public void onMainThreadLoginStart(boolean bReconn) {
        VPLog.logI("onMainThreadLoginStart bReconn=%b", bReconn);

        endAllDialogs();
        // The pen panel is closed only when this is not the first login, that is, when a reconnect
        // is starting.
        if (!MeetingMgr.getInstance().isFirstLogin()) {
            PenChooseController.getInstance().closePenChoosePanel();
        }

        RelativeLayout rlReconnection = findViewById(R.id.main_reconnection);
        // Clearing first means repeated reconnects do not stack several animation views in the
        // overlay.
        rlReconnection.removeAllViews();
        rlReconnection.setVisibility(View.VISIBLE);

        m_bInReLoginView = true;
        m_TopBarViewController.setButtonEnable(false);

        LoginAnimView loginAnimView = new LoginAnimView(this, R.id.main_reconnection);
        loginAnimView.initFlater();
        loginAnimView.startAnim();
        // On a reconnect, every manager that keeps per-session state is reset, and any running
        // stopwatch or countdown is ended before the new session starts.
        if (bReconn) {
            UserListMgr.getInstance().onReconnect();
            HandsUpMgr.getInstance().onReconnect();
            VideoMgr.getInstance().onReconnect();
            DesktopShareMgr.getInstance().onReconnect();
            StopwatchMgr.getInstance().getController().endStopwatchOrCountDown(true);
            OperationRequestMgr.getInstance().onReconnect();
            loginAnimView.setText("正在重连，请稍候...");
        } else {
            loginAnimView.setText("正在登录课堂，请稍候...");
        }
        if (m_TutorialTeacherViewController != null){
            m_TutorialTeacherViewController.onConnect(false);
        }
        rlReconnection.addView(loginAnimView.getLoginAnimView());
        // Returning true consumes every touch, so the controls underneath cannot be used while the
        // overlay is up.
        rlReconnection.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });

    }

    private View m_Module_SelectAttendeeRaceView = null;
    SelectAttendeeRaceViewController m_SelectAttendeeRaceViewController = null;
    private View m_Module_SelectAttendeerandomView = null;
    SelectAttendeeRandomViewController m_SelectAttendeeRandomViewController = null;
    /**
     * Called only in teacher-pad mode, from initViewController. It rebuilds the mask box from
     * scratch: because removeAllViews also drops the praise notify view that onCreate placed
     * there, that view is added again first. The praise view must therefore already be inflated,
     * which onCreate ensures by inflating it before calling initViewController.
     */
    private void initialSelectAttendeeRaceViewController(){
        m_Module_SelectAttendeeRaceView = View.inflate(this, R.layout.select_attendee_race, null); //点名
        m_SelectAttendeeRaceViewController = new SelectAttendeeRaceViewController();
        m_SelectAttendeeRaceViewController.initOnCreate(m_Module_SelectAttendeeRaceView);
        m_Module_SelectAttendeerandomView = View.inflate(this, R.layout.select_attendee_random, null); //随机点名
        m_SelectAttendeeRandomViewController = new SelectAttendeeRandomViewController();
        m_SelectAttendeeRandomViewController.initOnCreate(m_Module_SelectAttendeerandomView);
        SelectAttendeeMgr.getInstance().setSelectAttendeeVC(m_SelectAttendeeRaceViewController, m_SelectAttendeeRandomViewController);
        if (iMeetingApp.getInstance().isTeacherPadMode()) {//将点名view添加到蒙版viewgrop中
            m_main_mask_box = findViewById(R.id.main_mask_box); //主界面遮罩层容器
            m_main_mask_box.removeAllViews();
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            m_main_mask_box.addView(m_Module_PraiseNotifyView, params);
            m_main_mask_box.addView(m_Module_SelectAttendeeRaceView, params);
            m_main_mask_box.addView(m_Module_SelectAttendeerandomView, params);
            MaskViewMgr.getInstance().setViewBox(m_main_mask_box);
        }
    }
    /**
     * Runs on MESSAGE_LOGIN_OK. It hides the overlay, marks the relogin state over and re-enables
     * the top bar. If the overlay view cannot be found it does nothing at all, so the top bar
     * stays disabled.
     */
    public void onMainThreadLoginFinish() {
        RelativeLayout rlReconnection = findViewById(R.id.main_reconnection);
        if (rlReconnection == null)
            return;

        if (m_TutorialTeacherViewController != null){
            m_TutorialTeacherViewController.onConnect(true);
        }
        rlReconnection.setVisibility(View.GONE);

        m_bInReLoginView = false;
        m_TopBarViewController.setButtonEnable(true);

        // On the first login the video-mode switch is posted rather than run inline, so it happens
        // after the current message has been handled. Video mode is turned on only for the meeting
        // client type. A reconnect instead sends one video packet to resync the video state.
        if (MeetingMgr.getInstance().isFirstLogin()) {
            final MainActivityTeacherHD pThis = this;
            new Handler().post(new Runnable () {
                @Override
                public void run () {
                    pThis.setVideoMode(GlobalSetting.getInstance().m_clientType == GlobalSetting.ClientType_Meeting);
                }
            });
        }
        else{
            //重连后发送一个视频包以同步视频状态
            VideoMgr.getInstance().syncVideoSend();
        }
        HandsUpMgr.getInstance().handsStatChanged(0);

        if (RemindMgr.getInstance().isClassBeginOverEnable()){
            RemindMgr.getInstance().updateMainActivityClassBtnsUI();
        }

        if (MeetingMgr.getInstance().isFirstLogin() == true)
        {
            if (GlobalSetting.getInstance().m_clientType == GlobalSetting.ClientType_Meeting) {
                m_MTabViewController.clickUserListView(false);
            }
        }

        // For the meeting client type on its first join, the settings panel is shown and the
        // settings are saved. This is skipped only when both the speaker count and the open-video
        // count of the other users have reached their limits. Example: with both limits at 4,
        // counts of 4 and 5 return early, while counts of 4 and 2 show the panel.
        if (m_MeetingSettingViewController != null && GlobalSetting.getInstance().m_clientType == GlobalSetting.ClientType_Meeting){
            if (MeetingMgr.getInstance().joinMeetingFirst()){
                if (UserMgr.getInstance().getCurrentSpeakerNumExceptMe() >= GlobalSetting.getInstance().m_nMaxSpeakerMan && UserMgr.getInstance().getCurrentOpenVideoNumExceptMe() >= GlobalSetting.getInstance().m_nMaxOpenSendVideoNum){
                    return;
                }
                m_MeetingSettingViewController.showVisibility(true);
                MeetingMgr.getInstance().saveMeetingSettingConfig();
            }
        }
    }

    /**
     * Central receiver for MeetingMgr results, which reports through arg1. For MESSAGE_LOGIN, a
     * non-zero arg2 means a reconnect. For MESSAGE_LOGIN_FAILED, arg2 selects the exit reason: 0
     * builds a login-failure text, 1 builds a reconnect-failure text only when the response code
     * is non-zero (otherwise the previous reason stays), and 2 clears the reason. After that, the
     * reason is either shown through alertWithExit when VPWebLoginMgr's m_b3rdAppCall is set, or
     * the activity exits directly.
     */
    public Handler m_LoginResultHandler = new Handler () {
        @Override
        public void handleMessage (Message msg) {
            if (msg.arg1 == MeetingMgr.MESSAGE_MAIL_SEND_OK) {
                iMeetingApp.getInstance().showAppTips("发送邮件成功");
            } else if (msg.arg1 == MeetingMgr.MESSAGE_MAIL_SEND_FAIL) {
                iMeetingApp.getInstance().showAppTips("发送邮件失败");
            } else if (msg.arg1 == MeetingMgr.MESSAGE_LOGIN) {
                boolean bReconn = msg.arg2 == 0 ? false : true;
                onMainThreadLoginStart(bReconn);
            } else if (msg.arg1 == MeetingMgr.MESSAGE_LOGIN_OK) {
                onMainThreadLoginFinish();
            } else if (msg.arg1 == MeetingMgr.MESSAGE_LOGIN_FAILED) {

                int nInitRet = 0;
                nInitRet = MeetingMgr.getInstance().m_RetInfoData.response;

                if (msg.arg2 == 0) {
                    iMeetingApp.getInstance().m_strLastExitReason = "登录失败，" + VP_ErrorDesc.getInstance().getDesc(nInitRet) + "(" + nInitRet + ")，退出课堂！";

                } else if (msg.arg2 == 1) {

                    if (nInitRet != 0) {
                        iMeetingApp.getInstance().m_strLastExitReason = "重连失败，" + VP_ErrorDesc.getInstance().getDesc(nInitRet) + "(" + nInitRet + ")，退出课堂！";
                    }
                } else if (msg.arg2 == 2) {
                    iMeetingApp.getInstance().m_strLastExitReason = "";
                }

                /* 显示登录失败的原因，然后退出. */
                if (VPWebLoginMgr.getInstance().m_b3rdAppCall) {
                    BaseActivity activity = iMeetingApp.getInstance().getMainActivity();
                    iMeetingApp.getInstance().alertWithExit(iMeetingApp.getInstance().m_strLastExitReason, activity);
                }
                else {
                    onExit();
                }
            }
        }
    };


    public static void setCurrentPhotoUploadType(PhotoUploadType type) {
        mCurrentPhotoUploadType = type;
    }

    /**
     * Builds the whole screen in a fixed order. Containers and module views come first, then the
     * view controllers, then the pager, then manager registration, and login is started last.
     * Login results arrive on m_LoginResultHandler, which needs the controllers and containers to
     * exist, so login() has to stay at the end.
     */
    @Override
    protected void onCreate (Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        VPLog.logI(" Start");

        // Registers this instance as the app's main activity before any manager call below can ask
        // iMeetingApp for it.
        iMeetingApp.getInstance().m_pMainActivity = this;

        MeetingMgr.getInstance().checkLoginInfo(getIntent());

        ActivityManager am = (ActivityManager)getSystemService(Context.ACTIVITY_SERVICE);
        int memClass = am.getMemoryClass();
        int memLargeClass = am.getLargeMemoryClass();

        VPLog.logI(" memClass=%dMB memLargeClass=%dMB", memClass, memLargeClass);

        iMeetingApp.getInstance().startInital();

        VPSoundEffectPlayerMgr.getInstance().init(this);

        PowerManager pm = (PowerManager)getSystemService(Context.POWER_SERVICE);
        // The wake lock is acquired at once and tracked by m_bWklk, so onResume, which also runs
        // right after onCreate, does not acquire it a second time.
        m_wklk = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK, "cn");

        if (!m_bWklk) {
            m_wklk.acquire();
            m_bWklk = true;
        }

        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        // DocUtil's screen size is filled from the display metrics before any document view is
        // created.
        DocUtil.m_iWidth = dm.widthPixels;
        DocUtil.m_iHeight = dm.heightPixels;

        setContentView(R.layout.vp_main_teacher_hd);

        RelativeLayout moduleBox = (RelativeLayout)findViewById(R.id.module_tutorial);  //引导页

        LayoutInflater inflater = getLayoutInflater();
        m_Module_MeetingTabView = View.inflate(this, R.layout.meetingtabview, null);  //课堂主界面
        m_Module_QExamView = View.inflate(this, R.layout.fast_test_hd, null);  //快答
        m_Module_VoteView = View.inflate(this, R.layout.classvoteview, null);  //投票
        m_Module_TestView = View.inflate(this, R.layout.classtestview, null);  //测试

        m_Module_VideoView = View.inflate(this, R.layout.module_videoview, null);  //视频
        m_Module_DocView = View.inflate(this, R.layout.dv_doctabview, null);  //dv_doctabview界面，文档
        m_Module_SidebarView = View.inflate(this, R.layout.vp_module_sidebar, null);  //侧边栏
        m_Module_TopbarView = View.inflate(this, R.layout.vp_module_topbar, null);  //顶部按钮栏
        m_Module_TopmenuView = View.inflate(this, R.layout.vp_module_topmenu, null);  //顶部菜单
        m_Module_TopCameraAlbumView = View.inflate(this, R.layout.vp_module_camera_album_topmenu, null);  //顶部摄像头/相册菜单
        m_Module_TopOpendocmenuView = View.inflate(this, R.layout.vp_module_opendoc_menu, null);  //顶部打开文档菜单
        m_Module_TopSwitchDocView = View.inflate(this, R.layout.vp_module_switchdoc_menu, null);  //切换文档菜单
        m_Module_VideoModeView_TopFrame = View.inflate(this, R.layout.module_videomode_topframe, null); //视频窗口模式外部框架

        // Inflating with the box as parent but attachToRoot set to false gives the view layout
        // params of the box's type, and the view is then added by hand after the box is cleared.
        m_Module_TutorialView = inflater.inflate(R.layout.tutorial_teacher, moduleBox, false);
        moduleBox.removeAllViews();
        moduleBox.addView(m_Module_TutorialView);
        moduleBox.setVisibility(View.VISIBLE);

        moduleBox = (RelativeLayout)findViewById(R.id.module_meetingsetting); //基础设置
        m_Module_MeetingSettingView = inflater.inflate(R.layout.joinmeetingsetting, moduleBox, false);
        moduleBox.removeAllViews();
        moduleBox.addView(m_Module_MeetingSettingView);
        moduleBox.setVisibility(View.VISIBLE);

        /* 增加左右滑动 */
        m_ChatAskPager = (CustomViewPager) m_Module_MeetingTabView.findViewById(R.id.chataskviewpager);
        // The four pager pages get the pager's layout params but are not attached here;
        // setViewPager chooses which of them to add.
        m_Pager_ChatView = inflater.inflate(R.layout.chatpagerview, m_ChatAskPager, false);
        m_Pager_AskQuestionView = inflater.inflate(R.layout.askpagerview, m_ChatAskPager, false);
        m_Pager_UserListView = inflater.inflate(R.layout.userlistpagerview, m_ChatAskPager, false);
        m_Pager_HandsUpView = inflater.inflate(R.layout.handsuppagerview, m_ChatAskPager, false);

        m_left_view = findViewById(R.id.left_view); //左边view
        m_right_view = (RelativeLayout)findViewById(R.id.right_view); //右侧边栏view
        m_module_videoview_box = (LinearLayout)m_right_view.findViewById(R.id.module_videoview_box); //视频小窗口
        m_module_videoview_box2 = (LinearLayout)m_left_view.findViewById(R.id.module_videoview_box2); //视频小窗口2
        m_module_docview_box = (LinearLayout)m_left_view.findViewById(R.id.module_docview_box); //层叠：docView,desktopShareView
        m_module_dsview_box = (LinearLayout)m_left_view.findViewById(R.id.module_deskshareview_box); //层叠：屏幕共享
        m_Module_DSView = inflater.inflate(R.layout.dv_deskshareview, m_module_dsview_box, false); //dv_deskshareview界面，

        //左侧弹幕
        m_module_tanmuview_box = findViewById(R.id.module_tanmu_landscape_view_box);
        m_Module_TanmuView = findViewById(R.id.module_tanmu_landscape_view);
        // Tanmu defaults to shown when the preference has never been saved, because the default
        // read value is 1. This has to run before updateTanmuButtonState, which picks the sidebar
        // icon from the flag.
        if (iMeetingApp.getInstance().getpreint("tanmushow", 1) == 1) {
            m_bShowTanmuView = true;
        }else {
            m_bShowTanmuView = false;
        }
        updateTanmuButtonState();

        m_module_videomodeview_box = (LinearLayout)m_left_view.findViewById(R.id.module_videomodeview_box); //视频窗口模式外部框架
        m_sidebar_view = (FrameLayout)findViewById(R.id.right_sidebar_box); //侧边栏 view
        m_topbar_view = (FrameLayout)findViewById(R.id.top_bar_box); //顶部按钮栏 view
        m_topmenu_view = (FrameLayout)findViewById(R.id.topmenu_box); //顶部菜单 view
        m_topmenu_full_view = (RelativeLayout)findViewById(R.id.topmenu_full_view); //顶部菜单全屏显示view
        m_topmenu_switchdoc_view_box = (FrameLayout)findViewById(R.id.topmenu_switchdoc_view_box); //切换共享文档view
        m_topmenu_switchdoc_view = (RelativeLayout)findViewById(R.id.topmenu_switchdoc_view); //切换共享文档view
        m_topmenu_camera_album_view_box = (FrameLayout)findViewById(R.id.topmenu_camera_album_view_box); //摄像头/相册view_box
        m_topmenu_camera_album_view = (RelativeLayout)findViewById(R.id.topmenu_camera_album_view); //摄像头/相册view
        m_topmenu_opendoc_view_box = (FrameLayout)findViewById(R.id.topmenu_opendoc_view_box); //打开文档view_box
        m_topmenu_opendoc_view = (RelativeLayout)findViewById(R.id.topmenu_opendoc_view); //打开文档view
        m_topmenu_penchoose_view = (RelativeLayout)findViewById(R.id.topmenu_penchoose_view); //画笔工具view

        // In simple-video-box mode the video-mode top frame lives in the left view's second box,
        // which starts hidden until recalcLayout sizes it. Otherwise the frame goes into the
        // right-side box.
        if (iMeetingApp.getInstance().isUseSimpleVideoBox() == true)
        {
            m_module_videoview_box2.setVisibility(View.GONE);
            m_module_videoview_box2.removeAllViews();
            m_module_videoview_box2.addView(m_Module_VideoModeView_TopFrame);
        }
        else
        {
            m_module_videoview_box.removeAllViews();
            m_module_videoview_box.addView(m_Module_VideoModeView_TopFrame);
        }
        m_module_docview_box.removeAllViews();
        m_module_docview_box.addView(m_Module_DocView);


        m_sidebar_view.removeAllViews();
        m_sidebar_view.addView(m_Module_SidebarView);

        /**不支持虚拟背景和美颜时，隐去对应菜单 **/
        if ((VirtualBackgroundMgr.isSupport() == false || VirtualBackgroundMgr.getInstance().getVirtualBgPermission() == 0) && BeautyFunctionMgr.isSupport() == false) {
            View topmenu_virtualbg_layout = m_Module_TopmenuView.findViewById(R.id.topmenu_virtualbg_layout);
            if (topmenu_virtualbg_layout != null) {
                topmenu_virtualbg_layout.setVisibility(View.GONE);
            }
            View topmenu_split_line_5 = m_Module_TopmenuView.findViewById(R.id.split_line_5);
            if (topmenu_split_line_5 != null) {
                topmenu_split_line_5.setVisibility(View.GONE);
            }
        }

        m_topbar_view.removeAllViews();
        m_topbar_view.addView(m_Module_TopbarView);

        m_topmenu_view.removeAllViews();
        m_topmenu_view.addView(m_Module_TopmenuView); //顶部菜单

        m_topmenu_switchdoc_view_box.removeAllViews();
        m_topmenu_switchdoc_view_box.addView(m_Module_TopSwitchDocView); //切换文档菜单

        m_topmenu_camera_album_view_box.removeAllViews();
        m_topmenu_camera_album_view_box.addView(m_Module_TopCameraAlbumView); //顶部摄像头/相册菜单

        m_topmenu_opendoc_view_box.removeAllViews();

        m_topmenu_opendoc_view_box.addView(m_Module_TopOpendocmenuView); //顶部打开文档菜单

        /** 点赞 **/
        m_Module_PraiseNotifyView = View.inflate(this, R.layout.praise_notify, null);
        m_PraiseNotifyViewController = new PraiseNotifyViewController();
        m_PraiseNotifyViewController.initOnCreate(m_Module_PraiseNotifyView);

        /**主界面遮罩层**/
        m_main_mask_box = findViewById(R.id.main_mask_box); //主界面遮罩层容器
        m_main_mask_box.removeAllViews();
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        m_main_mask_box.addView(m_Module_PraiseNotifyView, params);
        MaskViewMgr.getInstance().setViewBox(m_main_mask_box);

        /** 主界面控件管理 **/
        m_main_widget_box = findViewById(R.id.main_widget_box); //主界面控件容器
        WidgetViewMgr.getInstance().initOnCreate(m_main_widget_box, this);

        //秒表页面
        StopwatchMgr.getInstance().getController().setStopwatchViewListener(new StopwatchViewController.IStopwatchViewCallBack() {
            @Override
            public void onShowStopwatchView(boolean isShow) {
                recalcLayoutDocTipBar();
            }
        });

        /* 弹幕 */
        m_TanmuViewController = new TanmuViewController();
        m_TanmuViewController.initOnCreate(null, m_Module_TanmuView, null);

        m_Down_ToolView = (RelativeLayout)m_left_view.findViewById(R.id.down_toolbtn_view);
        m_module_dsview_box.removeAllViews();
        m_module_dsview_box.addView(m_Module_DSView);

        // An empty click listener makes the menu box clickable, so taps inside it are consumed and
        // do not reach the full-screen view behind it, which would otherwise close the menu.
        m_topmenu_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        // Each full-screen menu layer closes its menu on any touch and returns false, so the same
        // touch still goes on to the views that handle it.
        m_topmenu_full_view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                closeMenuLayout(m_topmenu_full_view);
                return false;
            }
        });

        m_topmenu_camera_album_view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                closeMenuLayout(m_topmenu_camera_album_view);
                return false;
            }
        });

        m_topmenu_opendoc_view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                closeMenuLayout(m_topmenu_opendoc_view);
                return false;
            }
        });

        m_topmenu_switchdoc_view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                closeSwitchDocMenu();
                return false;
            }
        });

        m_topmenu_penchoose_view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if(PenChooseController.getInstance().isPenChoosePanelShow()){
                    PenChooseController.getInstance().closePenChoosePanel();
                }
                return false;
            }
        });

        // Gift display starts visible only when gifts are allowed. Later,
        // checkShowHideGiftShowView changes it only while gifts stay allowed.
        if (iMeetingApp.getInstance().canShowGift()) {
            LinearLayout ll = (LinearLayout) findViewById(R.id.module_giftshowview_box);
            ll.setVisibility(View.VISIBLE);
        }
        else {
            LinearLayout ll = (LinearLayout) findViewById(R.id.module_giftshowview_box);
            ll.setVisibility(View.INVISIBLE);
        }

        /*懂的老师视图初始化*/
        m_qUnderstandTeacherViewController = new QUnderstandTeacherViewController();
        View  leftupview = findViewById(R.id.understand_view_container);
        if(null != leftupview){
            m_qUnderstandTeacherViewController.initOnCreate(leftupview);
            FastTestMgr.getInstance().setQUnderstandTeacherViewController(m_qUnderstandTeacherViewController);
            leftupview.setVisibility(View.GONE);
        }

        // Must follow the inflation of every module view and the lookup of every container above,
        // because each controller is initialised on those views.
        initViewController();

        /*默认显示课堂主界面*/
        switchShowController(1);

        setViewPager();
        m_activityView = findViewById(R.id.app_view);

        //记录界面高度，用于判断软键盘弹出/收起
        m_activityView.post(new Runnable(){
            @Override
            public void run() {
                int width = m_activityView.getWidth();
                m_activityHeight = m_activityView.getHeight();
                m_keyHeight = m_activityHeight / 4;
            }
        });

        RemindMgr.getInstance().setViewBox((ViewGroup)findViewById(R.id.remind_view));
        // When the class begin/over feature is off, both top bar class buttons are hidden.
        // updateClassBtnUI then returns early, so they stay hidden.
        if(!RemindMgr.getInstance().isClassBeginOverEnable()){ //未启用上课、下课功能时隐藏按钮
            HoverButton btn = (HoverButton)findViewById(R.id.topbar_begin_class_btn);
            HoverButton btn2 = (HoverButton)findViewById(R.id.topbar_over_class_btn);
            if (btn != null){
                btn.setVisibility(View.INVISIBLE);
            }
            if (btn2 != null){
                btn2.setVisibility(View.GONE);
            }
        }

        DocManger.getInstance().setAct(this);

        // Each module manager gets the controller it drives, so that incoming quick-answer, vote,
        // test, chat and question data reaches the views built above.
        FastTestMgr.getInstance().setVC(m_QExamViewController); //for 答题

        VoteMgr.getInstance().setVC(m_VoteViewController);

        CTestMgr.getInstance().setVC(m_TestViewController);

        ChatMgr.getInstance().setVC(m_ChatViewController); //for 聊天

        AskQuestionMgr.getInstance().setVC(m_AskQuestionViewController);

        // Registers for window sync and station messages. onDestroy undoes this in unRegister.
        SyncMgr.getInstance().registerWindowSync(this);
        SyncMgr.getInstance().registerMsgStation(this);

        UserRosterMgr.getInstance().setRefreshHandler(m_refreshMainHandler);

        AudioMgr.getInstance();
        VideoMgr.getInstance();

        //初始化侧边栏收起按钮
        initMainToolLayout();

        //初始化画笔
        if(VPUtils.isPadDevice()) {
            View painterView = findViewById(R.id.app_view);
            PenChooseController.getInstance().initCreate(painterView);
        }

        //初始化底部视图模块框架大小
        onButtonViewClicked();
        if (m_DownToolViewController != null){
            m_DownToolViewController.setBottomPosDP(VideoViewController.TOOL_BTN_MARGIN_DP_HD, false);
            m_DownToolViewController.setDensity(getResources().getDisplayMetrics().density);
        }

        MeetingMgr.getInstance().startInital();

        // Puts the top frame in the small video box before login; the first login later switches
        // to video mode on the meeting client type.
        setVideoMode(false);
        setCurrentPhotoUploadType(PhotoUploadType.NO_TYPE);

        login();
    }

    public enum PhotoUploadType{
        NO_TYPE,
        PHOTO_UPLOAD_COURSEWARE,//课件
        PHOTO_UPLOAD_CHATTING,//聊天
    }

    /**
     * The fold button hides the soft keyboard and then folds the right side bar, which also moves
     * the small video box.
     */
    private void initMainToolLayout(){
        m_sidebarSwitchButton = m_left_view.findViewById(R.id.sidebar_packup_button);
        if (m_sidebarSwitchButton != null) {
            final MainActivityTeacherHD parentActivity = this;
            m_sidebarSwitchButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    iMeetingApp.getInstance().hideSoftInput();//隐藏键盘
                    parentActivity.rightViewFold();
                }
            });
        }
    }
    /*显示/隐藏懂视图*/
    public void showOrHideDongView(boolean isShow){
        if(iMeetingApp.getInstance().isTeacherPadMode()){
            RelativeLayout rlUnderstand = findViewById(R.id.understand_view_container);
            if(null != rlUnderstand ){
               if(isShow){
                   rlUnderstand.setVisibility(View.VISIBLE);
               }else{
                   rlUnderstand.setVisibility(View.GONE);
               }
            }
        }
    }
    public void checkShowOrHideDongView(){
        if(null != m_qUnderstandTeacherViewController){
            m_qUnderstandTeacherViewController.checkShowOrHideDongView();
        }
    }
    /**
     * Folding and expanding both end with switchVideoviewBox, because the side bar change affects
     * where the small video frame has to sit.
     */
    private void rightViewFold(){
        m_SideBarViewController.rightViewFold(m_left_view, m_right_view, m_sidebar_view, m_sidebarSwitchButton, m_nAnimationDuration);
        //切换右侧小视窗
        switchVideoviewBox();
    }
    private void rightViewExpand(){
        m_SideBarViewController.rightViewExpand(m_left_view, m_right_view, m_sidebar_view, m_sidebarSwitchButton, m_nAnimationDuration);
        //切换右侧小视窗
        switchVideoviewBox();
    }
    /**
     * Re-parents the video-mode top frame into whichever small box is in use, removing it from
     * both boxes first, because a view can have only one parent. It does nothing in video mode,
     * where the frame stays in the full-size box.
     */
    private void switchVideoviewBox(){
        if (m_VideoViewController.isInVideoMode()){return;}  //当前在视频模式不用改变
        //右侧小窗口
        m_module_videoview_box.removeAllViews();
        m_module_videoview_box2.removeAllViews();
        if (iMeetingApp.getInstance().isUseSimpleVideoBox())
        {
            m_module_videoview_box2.addView(m_Module_VideoModeView_TopFrame);
        }
        else
        {
            m_module_videoview_box.addView(m_Module_VideoModeView_TopFrame);
        }
        m_VideoViewController.showButtons();
    }
    /**
     * Creates each controller on its module view. Chat, question, hands-up, user list and MTab
     * controllers all share the meeting tab view. The tab callback wiring below depends on
     * m_MTabViewController already existing. The single-tap listeners on the document,
     * desktop-share and more-video views each hide the keyboard and toggle the floating buttons.
     */
    private void initViewController () {

        m_DownToolViewController = new DownToolViewController();
        m_DownToolViewController.initOnCreate(m_Down_ToolView);
        // the teacher's quick test button opens the quick-answer editor (onQExamButtonClicked)
        m_DownToolViewController.setToolBtnQExamShowHide(true);

        m_MTabViewController = new MTabViewController();
        m_MTabViewController.initOnCreate(m_Module_MeetingTabView);

        m_ChatViewController = new ChatViewController();
        m_ChatViewController.initOnCreate(m_Module_MeetingTabView);

        m_QExamViewController = new QExamViewController();
        m_QExamViewController.initOnCreate(m_Module_QExamView);

        m_VoteViewController = new VoteViewController();
        m_VoteViewController.initOnCreate(m_Module_VoteView);

        m_TestViewController = new TestViewController();
        m_TestViewController.initOnCreate(m_Module_TestView);

        m_DocViewController = new DocViewController();
        m_DocViewController.initOnCreate(m_Module_DocView);

        m_DSViewController = new DSViewController();
        m_DSViewController.initOnCreate(m_Module_DSView);

        m_VideoViewController = new VideoViewController();
        m_VideoViewController.initOnCreate(m_Module_VideoView);
        VideoMgr.getInstance().setVideoViewController(m_VideoViewController);

        m_AskQuestionViewController = new AskQuestionViewController();
        m_AskQuestionViewController.initOnCreate(m_Module_MeetingTabView);

        m_HandsUpViewController = new HandsUpViewController();
        m_HandsUpViewController.initOnCreate(m_Module_MeetingTabView);

        m_UserListViewController = new UserListViewController();
        m_UserListViewController.initOnCreate(m_Module_MeetingTabView);

        m_SideBarViewController = new SideBarViewController();
        m_SideBarViewController.initOnCreate(m_sidebar_view, this);
        m_SideBarViewController.SetShowButtons(true, true, true, true, false);
        // The side bar starts marked as hidden. recalcLayout and onResume only show tanmu while
        // the side bar is marked shown.
        iMeetingApp.getInstance().setSideBarShow(false);

        m_TopBarViewController = new TopBarViewController();
        m_TopBarViewController.initOnCreate(m_topbar_view, this);

        m_TopMenuViewController = new TopMenuViewController();
        m_TopMenuViewController.initOnCreate(m_topmenu_view, this);

        mCameraAlbumViewController = new CameraAlbumViewController();
        mCameraAlbumViewController.initOnCreate(m_Module_TopCameraAlbumView, this);

        mOpenDocMenuViewController = new OpenDocMenuViewController();
        mOpenDocMenuViewController.initOnCreate(m_Module_TopOpendocmenuView, this);

        mSwitchDocMenuViewController = new SwitchDocMenuViewController();
        mSwitchDocMenuViewController.initOnCreate(m_Module_TopSwitchDocView, this);

        m_TutorialTeacherViewController = new TutorialTeacherViewController();
        m_TutorialTeacherViewController.initOnCreate(m_Module_TutorialView);
        m_TutorialTeacherViewController.setTopBar(m_topbar_view);
        m_TutorialTeacherViewController.setModuleDocView(m_Module_DocView);

        m_MeetingSettingViewController = new MeetingSettingViewController();
        m_MeetingSettingViewController.initOnCreate(m_Module_MeetingSettingView);

        LinearLayout ll = (LinearLayout)findViewById(R.id.module_giftshowview_box);
        m_GiftViewController = new GiftViewController();
        m_GiftViewController.initOnCreate(null, null, ll);
        GiftMgr.getInstance().setVC(m_GiftViewController);

        m_VideoModeViewController = new VideoModeViewController();
        m_VideoModeViewController.initOnCreate_Pad(this, m_Module_VideoModeView_TopFrame, m_Module_VideoView);
        m_VideoModeViewController.setVideoViewController(m_VideoViewController);
        VideoMgr.getInstance().setVideoModeViewController(m_VideoModeViewController);


        m_DocViewController.setMyOnGestureListener(new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(final MotionEvent e)
            {
                iMeetingApp.getInstance().hideSoftInput();//隐藏键盘
                onButtonViewClicked();
                return false;
            }
        });
        m_DSViewController.setMyOnGestureListener(new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(final MotionEvent e)
            {
                iMeetingApp.getInstance().hideSoftInput();//隐藏键盘
                onButtonViewClicked();
                return false;
            }
        });

        m_VideoModeViewController.getMoreVideoViewController().setMyOnGestureListener(new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(final MotionEvent e)
            {
                iMeetingApp.getInstance().hideSoftInput();//隐藏键盘
                onButtonViewClicked();
                return false;
            }
        });

        m_ChatViewController.setITabViewCallBack(m_MTabViewController.getTabViewCallBack());
        m_AskQuestionViewController.setITabViewCallBack(m_MTabViewController.getTabViewCallBack());
        m_HandsUpViewController.setITabViewCallBack(m_MTabViewController.getTabViewCallBack());

        getWindow().getDecorView().getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
            }
        });

        // The select-attendee views exist only in teacher-pad mode; elsewhere SelectAttendeeMgr is
        // not given these controllers.
        if (iMeetingApp.getInstance().isTeacherPadMode()) {
            initialSelectAttendeeRaceViewController();
        }
    }

    /**
     * Only acts while desktop sharing is running, so with no share the document view stays in
     * place.
     */
    public void onclickIntoDeskShare() {
        if (DesktopShareMgr.getInstance().isDesktopSharing()) {
            switchDocAndDSView(true);
        }
    }

    public void onclickIntoDocView() {
        if (DesktopShareMgr.getInstance().isDesktopSharing()) {
            switchDocAndDSView(false);
        }
    }


    /**
     * Flips m_bShowButtonView and passes the new state to the more-video controller, which shows
     * or hides its floating buttons.
     */
    @Override
    public void onButtonViewClicked(){
        if (m_bShowButtonView){
            m_bShowButtonView = false;
            m_VideoModeViewController.getMoreVideoViewController().onButtonViewShowHide(false);
        }else{
            m_bShowButtonView = true;
            m_VideoModeViewController.getMoreVideoViewController().onButtonViewShowHide(true);
        }
    }

    /**
     * Clears the evaluate-dialog flag only when the action bar container is visible; otherwise the
     * flag is left as it is.
     */
    public void fromEvaluateBack(){

        RelativeLayout rlayout = findViewById(R.id.actionBarContainer);
        if (rlayout.getVisibility() == View.VISIBLE) {
            m_bHaveEvaluateDialog =false;
        }
    }


    /**
     * Builds a fade animation with a decelerate curve; time is the duration in milliseconds.
     */
    public Animation getAlphaAnimation(float fromAlpha, float toAlpha, int time) {

        Animation alphaAnimation = new AlphaAnimation(fromAlpha, toAlpha);
        alphaAnimation.setInterpolator(new DecelerateInterpolator());
        alphaAnimation.setDuration(time);
        return alphaAnimation;

    }

    /**
     * Builds the chat/question page list and records each page's position in MTabViewController.
     * Chat is always page 0 and the user list is always last. The question page depends on
     * component 256 being shown, and the hands-up page depends on the remote-education client
     * type. Example: with both present the pages are chat 0, question 1, hands-up 2, user list 3;
     * with neither they are chat 0, user list 1, and the question and hands-up fields are not
     * assigned here.
     */
    private void setViewPager() {
        RelativeLayout titleBlock = m_right_view.findViewById(R.id.askques_title_block);
        titleBlock.setVisibility(View.GONE);
        titleBlock = m_right_view.findViewById(R.id.handsup_title_block);
        titleBlock.setVisibility(View.GONE);
        titleBlock = m_right_view.findViewById(R.id.userlist_title_block);
        titleBlock.setVisibility(View.GONE);

        int i = 0;

        m_ChatAskList.add(m_Pager_ChatView);
        m_MTabViewController.m_Val_PAGE_CHATMODE = i++;

        if(ClientComponentSetMgr.getInstance().isComponentShow(256)) {
            m_ChatAskList.add(m_Pager_AskQuestionView);
            m_MTabViewController.m_Val_PAGE_ASKMODE = i++;
            titleBlock = m_right_view.findViewById(R.id.askques_title_block);
            titleBlock.setVisibility(View.VISIBLE);
        }

        if (GlobalSetting.getInstance().m_clientType == GlobalSetting.ClientType_RemoteEducation) {
            m_ChatAskList.add(m_Pager_HandsUpView);
            m_MTabViewController.m_Val_PAGE_HANDSUPMODE = i++;
            titleBlock = m_right_view.findViewById(R.id.handsup_title_block);
            titleBlock.setVisibility(View.VISIBLE);
        }
        m_ChatAskList.add(m_Pager_UserListView);
        m_MTabViewController.m_Val_PAGE_USERLISTMODE = i++;
        titleBlock = m_right_view.findViewById(R.id.userlist_title_block);
        // The user list title stays hidden here even though the page is added;
        // checkUserListViewVisible shows it when the user list is needed.
        titleBlock.setVisibility(View.GONE);


        m_ChatAskPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {

                // Maps the selected position to the matching tab click by comparing it with the
                // stored page indices, then rechecks the gift view, which is shown only on the
                // chat page.
                if (position == m_MTabViewController.m_Val_PAGE_CHATMODE)
                    m_MTabViewController.clickChatView(true);
                else if (position == m_MTabViewController.m_Val_PAGE_ASKMODE)
                    m_MTabViewController.clickAskQuestionView(true);
                else if (position == m_MTabViewController.m_Val_PAGE_USERLISTMODE)
                    m_MTabViewController.clickUserListView(true);
                else if (position == m_MTabViewController.m_Val_PAGE_HANDSUPMODE)
                    m_MTabViewController.clickHandsUpView(true);

                checkShowHideGiftShowView();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                LineDrawView lineView = (LineDrawView)m_Module_MeetingTabView.findViewById(R.id.tab_underline);
                lineView.setOffset(position, positionOffset);
                //由于不管滑动到哪个界面，其popwindow都会悬浮于当前界面之上，因此当我们跳离askquestion界面时，就隐藏由于滑动残留的sdk消息更多按钮触发的popwindow
                if (1f * position + positionOffset < 0.9f || 1f * position + positionOffset > 1.1f) {
                    m_AskQuestionViewController.hideDeletePopupWindow();
                }
            }
        });

        // Pages are created once and never removed. instantiateItem only makes a view visible and
        // returns it, and destroyItem only hides it. For that reason every page is added to the
        // pager directly after the adapter is set.
        m_ChatAskAdapter = new PagerAdapter() {
            @Override
            public int getCount() {
                return m_ChatAskList.size();
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                View v = m_ChatAskList.get(position);
                v.setVisibility(View.INVISIBLE);
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                View v = m_ChatAskList.get(position);
                v.setVisibility(View.VISIBLE);
                return m_ChatAskList.get(position);
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }
        };

        m_ChatAskPager.setAdapter(m_ChatAskAdapter);

        for (int j = 0; j < m_ChatAskList.size(); j++) {
            m_ChatAskPager.addView(m_ChatAskList.get(j));
        }
    }

    /**
     * Starts an asynchronous login. The progress and the result arrive later as messages on
     * m_LoginResultHandler.
     */
    public boolean login() {
        VPLog.logI("Login");
        return MeetingMgr.getInstance().loginAsync(m_LoginResultHandler);
    }

    /**
     * The first kickout records the reason and exits. m_bIsKickouting then stays set for the life
     * of the activity, so later kickouts are ignored. The alert path is taken only when the
     * m_b3rdAppCall flag is set and no classroom switch is in progress.
     */
    @Override
    public void kickout(int nReason) {

        if (m_bIsKickouting)
            return;
        m_bIsKickouting = true;

        iMeetingApp.getInstance().setKickoutInfo(nReason);

        if(VPWebLoginMgr.getInstance().m_b3rdAppCall && !iMeetingApp.getInstance().m_bSwitchingClassroom){
            iMeetingApp.getInstance().alertWithExit(iMeetingApp.getInstance().m_strLastExitReason, this);
        }
        else{

            onExit();
        }
    }

    /**
     * Releases the wake lock whenever the activity leaves the foreground; onResume takes it again.
     */
    @Override
    protected void onPause() {
        super.onPause();

        VPLog.logI(" Start");

        if (m_bWklk) {
            m_wklk.release();
            m_bWklk = false;
        }

        VPLog.logI(" Done");
    }

    /**
     * Forces sensor landscape, posts a forced layout recalculation to run after resume, and
     * re-acquires the wake lock. If the server domain or IP is null or empty, it exits
     * immediately.
     */
    @Override
    protected void onResume() {
        super.onResume();

        VPLog.logI(" Start");


        if(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE != getRequestedOrientation())
        {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        }

        //更新数据
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                recalcLayout(true);
            }
        });

        if (m_activityView != null)
            m_activityView.addOnLayoutChangeListener(this);

        if (!m_bWklk) {
            m_wklk.acquire();
            m_bWklk = true;
        }

        String strServerCddress = MeetingMgr.serverDomainOrIP();

        if (!(strServerCddress != null && !strServerCddress.isEmpty())) {
            onExit();
        }
        // Tanmu is restored only when it is enabled and the side bar is marked shown.
        if (m_bShowTanmuView && iMeetingApp.getInstance().isSideBarShow()){
            m_TanmuViewController.showHideTanmuView(1, true);
        }

        if(null !=m_VideoViewController){
            m_VideoViewController.checkNeedResumeCamera();
            VideoMgr.getInstance().checkNeedResumeAllVideoRenders();
        }
        VPLog.logI(" Done");
    }

    /**
     * Tears down in order: the wake lock, the sync registrations and controller registrations, the
     * notify bar, and the stored receiver. It leaves the meeting only if onExit has not already
     * done so.
     */
    @Override
    protected void onDestroy () {
        VPLog.logI("Start");

        super.onDestroy();

        if (m_wklk != null) {
            if (m_bWklk) {
                m_wklk.release();
                m_bWklk = false;
            }
            m_wklk = null;
        }

        unRegister();

        iMeetingApp.getInstance().deleteNotifyBar(this);

        clearDataWhenNoFinish();

        if (m_bNeedLeaveMeetingOnDestroy)
            leaveMeeting(false);

        VPLog.logI("Done");
    }

    /**
     * Unregisters a receiver that other code stored under "headsetPlugReceiver" and then clears
     * the entry. unregisterReceiver throws when the receiver is not registered, so exceptions are
     * caught and only logged.
     */
    private void  clearDataWhenNoFinish() {
        try
        {
            BroadcastReceiver headsetPlugReceiver = (BroadcastReceiver)m_needClearDataMap.get("headsetPlugReceiver");
            if (headsetPlugReceiver != null)
            {
                unregisterReceiver(headsetPlugReceiver);
                setNeedClearData("headsetPlugReceiver", null);
            }
        }
        catch(Exception ex) {
            VPLog.logE(ex.getMessage());
        }
    }

    private void unRegister() {
        SyncMgr.getInstance().unRegisterWindowSync (this);
        SyncMgr.getInstance().unRegisterMsgStation (this);

        m_ChatViewController.unRegister();

        m_MTabViewController.unRegister();

        m_UserListViewController.unRegister();

        m_HandsUpViewController.unRegister();
        m_DocViewController.unRegister();
    }

    /**
     * On TV devices the key event is dispatched by hand with this activity as the callback, so
     * remote-control keys reach onKeyDown. On every other device the normal dispatch is used.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent e) {
        /*
            TV设备上自行分发按键事件，以便识别遥控器的按键操作。
         */
        if (!VPUtils.isTVDevice()) {
            return super.dispatchKeyEvent(e);
        }

        onUserInteraction();
        View decorView = getWindow().getDecorView();
        return e.dispatch(this, decorView != null ? decorView.getKeyDispatcherState() : null, this);
    }

    /**
     * Back hides the settings panel when it is visible and otherwise opens the exit dialog. D-pad
     * up and down scroll the document and report the key as handled only on TV devices. Every
     * other key, and back itself, returns false.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean bRet = false;

        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK: {
                //按下back键
                if (m_MeetingSettingViewController!=null && m_MeetingSettingViewController.isVisible()) { //设置页显示时只隐藏设置页
                    m_MeetingSettingViewController.showVisibility(false);
                }else {
                    exitMeeting();
                }
                break;
            }
            case KeyEvent.KEYCODE_DPAD_UP: {
                if (VPUtils.isTVDevice()) {
                    docScrollUp();
                    bRet = true;
                }

                break;
            }
            case KeyEvent.KEYCODE_DPAD_DOWN: {
                if (VPUtils.isTVDevice()) {
                    docScrollDown();
                    bRet = true;
                }

                break;
            }
            default:
                break;
        }

        return bRet;
    }

    private void docScrollUp() {
        if (m_DocViewController != null)
            m_DocViewController.doScrollUp();
    }

    private void docScrollDown() {
        if (m_DocViewController != null)
            m_DocViewController.doScrollDown();
    }

    @Override
    public Handler getLoginResultHandler() {
        return m_LoginResultHandler;
    }

    /**
     * Reacts only when the new user ID is this client's own: it then resends the document view
     * state and the video state so the others resync to it.
     */
    @Override
    public void onSyncUserIDChange(int dwUserID, int dwOldUserID) {

        if (dwUserID == MeetingMgr.myUserID()) {

            DocManger.getInstance().syncDocViewSend(); //文档视图同步

            VideoMgr.getInstance().syncVideoSend(); //视频同步
        }
    }

    @Override
    public void onWRFPlayingUserIDChange(int dwOldUserID, int dwUserID) {
    }

    @Override
    public DocViewController getDocViewController() {
        return m_DocViewController;
    }

    @Override
    public MTabTeacherViewController getMTabTeacherViewController() {
        return null;
    }

    @Override
    public ChatViewController getChatViewController() {
        return m_ChatViewController;
    }

    @Override
    public DSViewController getDSViewController() {
        return m_DSViewController;
    }

    @Override
    public VideoViewController getVideoViewController() {
        return m_VideoViewController;
    }

    @Override
    public DownToolViewController getDownToolViewController() {
        if (m_DownToolViewController != null){
            return m_DownToolViewController;
        }
        return null;
    }

    @Override
    public MTabViewController getMTabViewController() {
        return m_MTabViewController;
    }

    @Override
    public QUnderstandTeacherViewController getUnderstandTeacherViewController() {
        if(m_qUnderstandTeacherViewController != null){
            return m_qUnderstandTeacherViewController;
        }
        return null;
    }

    @Override
    public WrfVideoViewController getWrfVideoViewController() {
        return null;
    }

    @Override
    public TanmuViewController getTanmuViewController() {
        return m_TanmuViewController;
    }

    @Override
    public void checkToolViews() {}

    @Override
    public void showAppTips(String strContent){
        iMeetingApp.getInstance().showAppTips(strContent);
    }

    @Override
    public void onSetWindowStatus(String strWindowName, int dwStatus) {

    }

    @Override
    public void onUserPrivilegeChange(int dwUserID) {

    }

    @Override
    public void onSetMeetingMode(byte Mode) {

    }

    @Override
    public boolean isFullScreenMode() {
        return false;
    }

    @Override
    public IMainActivity.VideoDocShowType getCurrentVideoDocShowType() {
        return null;
    }

    @Override
    public void setVideoDocShowMode(IMainActivity.VideoDocShowType type) {
    }

    @Override
    public void onChairManChange (boolean bGiven) {
    }

    /**
     * Video size changes only schedule a forced layout pass, which resizes the small video box.
     */
    @Override
    public void onLocalVideoSizeChanged() {
        recalcLayoutPost();
    }

    @Override
    public void onRemoteVideoSizeChanged() {
        recalcLayoutPost();
    }

    /**
     * The desktop-share view is shown when sharing starts and the document view when it stops,
     * then the full share state is resynced from the network.
     */
    @Override
    public void onDesktopShareStartStop(boolean bStart) {
        switchDocAndDSView(bStart);
        DesktopShareMgr.getInstance().syncAllFromNet();
    }

    /**
     * Records which view to show, then reapplies the current video mode so the document and
     * desktop-share boxes get their visibility recomputed. While sharing, only the button for the
     * view not currently shown is offered. Example: showing the share view hides "into DS" and
     * shows "into doc". The doc name line runs after setVideoMode because setVideoMode always
     * shows the doc name.
     */
    public void switchDocAndDSView(boolean bShowDeskShareView) {

        m_bShowDeskShareView = bShowDeskShareView;

        setVideoMode(m_VideoViewController.isInVideoMode());

        if (m_DownToolViewController != null) {
            if (DesktopShareMgr.getInstance().isDesktopSharing()) {
                m_DownToolViewController.setToolBtnIntoDSShowHide(!bShowDeskShareView);
                m_DownToolViewController.setToolBtnIntoDocShowHide(bShowDeskShareView);
            }
            else {
                m_DownToolViewController.setToolBtnIntoDSShowHide(false);
                m_DownToolViewController.setToolBtnIntoDocShowHide(false);
            }
        }

        m_TopBarViewController.setDocNameLayoutShowHide(!m_bShowDeskShareView);
    }

    /**
     * Only acts during desktop sharing: a paused share shows the document view, and an active
     * share shows the desktop-share view.
     */
    @Override
    public void onDesktopShareCheckPaused() {
        if (!DesktopShareMgr.getInstance().isDesktopSharing())
            return;

        switchDocAndDSView(!DesktopShareMgr.getInstance().isDSPaused());
    }

    @Override
    public boolean isUIInVideoMode() {
        if (m_VideoViewController == null)
            return false;

        return m_VideoViewController.isInVideoMode();
    }

    @Override
    public void resetVideoViewSizeIfCornor() {

    }

    @Override
    public boolean isDesktopShareViewShow() {
        return m_bShowDeskShareView;
    }

    /**
     * bChanged is computed before onSetVideoMode updates the controller, so it reflects a real
     * mode switch. Entering video mode hides the document and desktop-share boxes and moves the
     * top frame into the full-size box. Leaving it shows the share or document box and moves the
     * frame back into the small box. The frame is re-parented only on a change or when its target
     * box is empty.
     */
    @Override
    public void setVideoMode(boolean bVideoMode) {
        boolean bChanged = (bVideoMode != m_VideoViewController.isInVideoMode());

        RelativeLayout right_view = (RelativeLayout)findViewById(R.id.right_view); //右侧边栏view
        RelativeLayout left_view = (RelativeLayout)findViewById(R.id.left_view); //左侧边栏view
        LinearLayout videoview_box = (iMeetingApp.getInstance().isUseSimpleVideoBox() ? m_module_videoview_box2:m_module_videoview_box);//视频小窗口

        if (bVideoMode) { //视频模式

            m_module_docview_box.setVisibility(View.GONE);
            m_module_dsview_box.setVisibility(View.GONE);

            // Only on an actual switch into video mode is the desktop-share video closed; the
            // opposite branch opens it again on a switch out.
            if (m_VideoViewController.isInVideoMode() != bVideoMode)
                DesktopShareMgr.getInstance().checkCloseDSVideo(0);

            if (bChanged || m_module_videomodeview_box.getChildCount() == 0) {

                // The frame is removed from its old parent before addView, because adding a view
                // that still has a parent throws IllegalStateException.
                videoview_box.removeAllViews(); //清除右侧视频
                m_module_videomodeview_box.removeAllViews();
                m_module_videomodeview_box.addView(m_Module_VideoModeView_TopFrame);

                ViewGroup.LayoutParams lp = m_Module_VideoModeView_TopFrame.getLayoutParams();

                lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
                lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
                m_Module_VideoModeView_TopFrame.setLayoutParams(lp);
            }

            m_VideoModeViewController.setPadVideoMode(bVideoMode);

            m_module_videomodeview_box.setVisibility(View.VISIBLE);
        }
        else {

            if (m_VideoViewController.isInVideoMode() != bVideoMode)
                DesktopShareMgr.getInstance().checkOpenDSVideo(0);
            if (DesktopShareMgr.getInstance().isDesktopSharing() && m_bShowDeskShareView){
                m_module_dsview_box.setVisibility(View.VISIBLE);
                m_module_docview_box.setVisibility(View.GONE);
            }else{
                m_module_dsview_box.setVisibility(View.GONE);
                m_module_docview_box.setVisibility(View.VISIBLE);
            }

            if (bChanged || videoview_box.getChildCount() == 0) {
                //右侧小窗口
                m_module_videomodeview_box.removeAllViews();
                videoview_box.removeAllViews();
                videoview_box.addView(m_Module_VideoModeView_TopFrame);
            }

            DesktopShareMgr.getInstance().checkDSStopStatusView();

            m_VideoModeViewController.setPadVideoMode(bVideoMode);

            m_module_videomodeview_box.setVisibility(View.GONE);
        }

        m_VideoViewController.onSetVideoMode(bVideoMode);

        m_TopBarViewController.setDocNameLayoutShowHide(true);

        // A posted recalculation runs after this re-parenting has settled. A video sync is sent
        // only on an actual change and only with sync privilege.
        recalcLayoutPost();

        if(bChanged && PrivilegeMgr.getInstance().hasPrivilegeToSync())
            VideoMgr.getInstance().syncVideoSend();
    }


    @Override
    public CustomViewPager getChatCustomViewPager() {
        return m_ChatAskPager;
    }

    @Override
    public View getChatViewPager() { return m_Pager_ChatView; }

    @Override
    public View getAskViewPager() {
        return m_Pager_AskQuestionView;
    }

    @Override
    public View getUserListViewPager() {
        return m_Pager_UserListView;
    }

    @Override
    public View getHandsUpViewPager() {
        return m_Pager_HandsUpView;
    }

    @Override
    public View getClassTestViewPager() {
        return null;
    }
    @Override
    public DocQuickViewController getDocQuickViewController() {
        return null;
    }
    @Override
    public View getDocQuickViewPager() {
        return null;
    }
    @Override
    public View getVideoModeViewPager() {
        return null;
    }

    /**
     * Shows the user list title when the user list is needed. Otherwise it hides the title, and if
     * the title had been visible it switches back to the chat page.
     */
    @Override
    public void checkUserListViewVisible() {
        if (UserMgr.getInstance().isNeedShowUserList()) {
            RelativeLayout titleBlock = m_right_view.findViewById(R.id.userlist_title_block);
            titleBlock.setVisibility(View.VISIBLE);
        }
        else {
            boolean bUserListTableVisible = (m_right_view.findViewById(R.id.userlist_title_block).getVisibility() == View.VISIBLE);

            RelativeLayout titleBlock = m_right_view.findViewById(R.id.userlist_title_block);
            titleBlock.setVisibility(View.GONE);

            if (bUserListTableVisible) {
                m_MTabViewController.clickChatView(true);
            }
        }
    }

    /**
     * Clears the leave-on-destroy flag first, so onDestroy does not leave again. It then closes
     * all videos and leaves the meeting with dialogs dismissed before finishing. The |= keeps
     * m_bReturnToLoginView true once anything has set it.
     */
    @Override
    public void onExit() {

        m_bNeedLeaveMeetingOnDestroy = false;

        VideoMgr.getInstance().closeAllVideos(true, false);

        iMeetingApp.getInstance().m_bReturnToLoginView |= VPWebLoginMgr.getInstance().m_b3rdAppCall;

        leaveMeeting(true);

        finish();

        iMeetingApp.getInstance().goto3rdApp(this);
    }

    public void endAllDialogs() {

        iMeetingApp.getInstance().endAllDialogs();
    }

    @Override
    public void onImageViewOpen(String cacheFilePath, ArrayList<String> vtFilePathes) {
        Intent intent = new Intent (MainActivityTeacherHD.this, TouchImageViewActivity.class);
        intent.putExtra("FilePath", cacheFilePath);
        intent.putStringArrayListExtra("ImageList", vtFilePathes);

        startActivity(intent);
        overridePendingTransition(R.anim.vp_fade_in, R.anim.vp_fade_out);
    }

    @Override
    public void onSwitchDocMenuItemClicked () {
        closeSwitchDocMenu();
    }
    /**
     * Saves the tanmu preference before tearing down. It then notifies the tanmu controller, the
     * top bar, the app, MeetingMgr, DSMeetingMgr and the chat controller, in that order.
     */
    public void leaveMeeting (boolean disMissDialogs) {

        VPLog.log("leaveMeeting");
        if (disMissDialogs)
            endAllDialogs();

        if (m_bShowTanmuView)
            iMeetingApp.getInstance().setpre("tanmushow", 1);
        else
            iMeetingApp.getInstance().setpre("tanmushow", 0);
        if (null != m_TanmuViewController)
        {
            m_TanmuViewController.leaveMeeting();
        }
        m_TopBarViewController.leaveMeeting();
        iMeetingApp.getInstance().leaveMeeting();
        MeetingMgr.getInstance().leaveMeeting();
        DSMeetingMgr.getInstance().leaveMeeting();
        if (m_ChatViewController != null) {
            m_ChatViewController.leaveMeeting();
        }
    }

    public void setNeedRecalcLayout() {
        m_bNeedRecalcLayout = true;
    }

    /**
     * Always resets the document window size and the question layout margins. The remaining work
     * runs only when a recalculation is pending or forced, and the flag is cleared before it
     * starts. In simple-box mode it sizes the second video box from the show type and the number
     * of rendering videos. Example: pad-list type with three videos gives 320 dp, one video gives
     * 160 dp, and zero videos gives width 0. The same width becomes the answer layout's right
     * padding.
     */
    public void recalcLayout(boolean bForceRecalcLayout) {

        if (bForceRecalcLayout)
            m_bNeedRecalcLayout = true;

        m_DocViewController.checkResetDocWindowSize();

        if(m_DocViewController != null){
            m_DocViewController.setAskQuestionLayoutMargins();
        }
        if (!m_bNeedRecalcLayout)
            return;

        m_bNeedRecalcLayout = false;

        int nVidewWindowHeight = calcVideoWindowHeight();

        if (iMeetingApp.getInstance().isUseSimpleVideoBox())
        {
            // In corner mode a height of 0 means there is no video window to show, so the box is
            // hidden rather than left as an empty strip.
            if (m_VideoModeViewController.getVideoModeShowType() == VideoModeViewController.SHOWTYPE_CORNER && nVidewWindowHeight == 0)
            {
                m_module_videoview_box2.setVisibility(View.GONE);
            }
            else
            {
                m_module_videoview_box2.setVisibility(View.VISIBLE);
            }
            ViewGroup.LayoutParams lp = m_module_videoview_box2.getLayoutParams();

            lp.height = nVidewWindowHeight;

            int nVideoNum = iMeetingApp.getInstance().getVideoSurfaceViewCollection().getRenderingVideoNum();
            if (m_VideoModeViewController.getVideoModeShowType() == VideoModeViewController.SHOWTYPE_PAD_LIST)
            {
                lp.width = (int)VPUtils.dip2px(320);
            }
            else if (m_VideoModeViewController.getVideoModeShowType() == VideoModeViewController.SHOWTYPE_CORNER)
            {
                lp.width = (int)VPUtils.dip2px(160);
            }
            if (nVideoNum == 1)
            {
                lp.width = (int)VPUtils.dip2px(160);
            }
            if (nVideoNum == 0)
            {
                lp.width = 0;
            }
            m_module_videoview_box2.setLayoutParams(lp);

            m_DocViewController.setAnswerQuestionLayoutRightPadding(lp.width);
        }
        else
        {
            // The right-side box only gets a new height; it needs no right padding on the answer
            // layout.
            ViewGroup.LayoutParams lp = m_module_videoview_box.getLayoutParams();
            lp.height = nVidewWindowHeight;

            m_module_videoview_box.setLayoutParams(lp);

            m_DocViewController.setAnswerQuestionLayoutRightPadding(0);
        }

        // Tanmu is visible only while it is enabled and the side bar is marked shown, and the
        // surface stays hidden during relogin. In every other case both the box and the surface
        // are hidden and the controller is told tanmu is off.
        if (m_bShowTanmuView && iMeetingApp.getInstance().isSideBarShow()){
            if (m_bInReLoginView){
                showHideTanmuSurfaceView(false);
            }else{
                showHideTanmuSurfaceView(true);
            }

            if (!m_TanmuViewController.isTanmuShow()){
                m_TanmuViewController.showHideTanmuView(1, true);
            }
        }else{
            m_module_tanmuview_box.setVisibility(View.INVISIBLE);
            m_Module_TanmuView.hide();
            m_TanmuViewController.showHideTanmuView(0, false);
        }
        if (m_DownToolViewController != null){
            m_DownToolViewController.setBottomPosDP(calcToolViewBottomPosDP(), false);
        }
        //调整文档加载提示条的位置
        recalcLayoutDocTipBar();
    }

    /**
     * Pushes the document loading tip bar down to 57 dp while the stopwatch is shown, so the two
     * do not overlap; otherwise the margin is 10 dp.
     */
    private void recalcLayoutDocTipBar(){

        if (StopwatchMgr.getInstance().getController().isShow()){
            m_DocViewController.setDocLoadingTipBarMarge(VPUtils.dip2px(57));
        }else{
            m_DocViewController.setDocLoadingTipBarMarge(VPUtils.dip2px(10));
        }
    }

    /**
     * Returns 0 in video mode, where no small corner window exists; otherwise the height comes
     * from the video-mode controller.
     */
    private int calcVideoWindowHeight() {
        if (isUIInVideoMode())
            return 0;

        return m_VideoModeViewController.calcTopCornerVideoWindowHeight();
    }

    /**
     * In video mode the tool buttons sit at the video controller's HD base offset; otherwise they
     * use the fixed HD margin.
     */
    private int calcToolViewBottomPosDP(){
        return m_VideoViewController.isInVideoMode() ? m_VideoViewController.getHDBaseDPForToolBtnView() : VideoViewController.TOOL_BTN_MARGIN_DP_HD;

    }

    /**
     * Posts a forced recalculation to the current thread's looper, so it runs after the current
     * work such as view re-parenting. The no-argument Handler needs a thread with a Looper,
     * normally the main thread.
     */
    @Override
    public void recalcLayoutPost() {
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                recalcLayout(true);
            }
        });
    }

    /**
     * Same as recalcLayoutPost, but after the layout pass it can also reset the document view's
     * scale.
     */
    @Override
    public void recalcLayoutPost(final boolean bResetDocViewScale) {
        new Handler().post(new Runnable() {
            @Override
            public void run() {

                recalcLayout(true);
                if(bResetDocViewScale && m_DocViewController!=null){
                    m_DocViewController.invalidateWithResetScale();
                }

            }
        });
    }



    /**
     * Ignored while paused, and only considered when both bottom edges lie within the measured
     * height. A drop of more than a quarter of the height counts as the keyboard opening: the chat
     * and question views are told and the small video box is hidden. A rise of the same size
     * counts as closing; the box then comes back except while the vote or test view (types 3 and
     * 4) is shown. Zero values, which occur before the first layout, are skipped.
     */
    @Override
    public void onLayoutChange(View v, int l, int t, int r, int b, int oldl, int oldt, int oldr, int oldb) {
        if (isPause())
            return;
        if(oldb <= m_activityHeight && b <= m_activityHeight)
            if (oldb != 0 && b != 0 && oldb - b > m_keyHeight) {
                //软键盘弹出
                new Handler().post(new Runnable(){
                    @Override
                    public void run() {
                        if(m_ChatViewController != null) {
                            m_ChatViewController.onInputKeyBoardShow();
                        }

                        if (m_AskQuestionViewController != null)
                        {
                            m_AskQuestionViewController.onInputKeyBoardShow();
                        }
                        if (m_module_videoview_box != null)
                            m_module_videoview_box.setVisibility(View.GONE);
                    }
                });
            }
            else if (oldb != 0 && b != 0 && b - oldb > m_keyHeight) {
                //软键盘收起
                new Handler().post(new Runnable(){
                    @Override
                    public void run() {
                        if(m_ChatViewController != null) {
                            m_ChatViewController.onInputKeyBoardHide();
                        }

                        if (m_AskQuestionViewController != null)
                        {
                            m_AskQuestionViewController.onInputKeyBoardHide();
                        }

                        if (m_module_videoview_box != null){
                            if (m_currentShowViewType == 1 || m_currentShowViewType == 2){
                                m_module_videoview_box.setVisibility(View.VISIBLE);
                            }else if (m_currentShowViewType == 3 || m_currentShowViewType == 4){
                                m_module_videoview_box.setVisibility(View.GONE);
                            }else{
                                m_module_videoview_box.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                });
            }
    }

    /**
     * For a successful album pick, the bitmap is saved to the chat temp file or the courseware
     * path, chosen by mCurrentPhotoUploadType, and the matching upload screen is opened. The
     * bitmap is recycled after the activity starts. If saving the courseware bitmap fails, the
     * method returns at once.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 0: //相册
                    if (mCurrentPhotoUploadType == PhotoUploadType.PHOTO_UPLOAD_CHATTING) {
                        Bitmap bitmap = m_ChatViewController.getSelectPicBmp(data);
                        if (bitmap != null)
                        {
                            String path = ChatMgr.getChatImgDir() + File.separator + "chattemp.jpg";
                            VPUtils.saveBitmap(bitmap, path);
                            Intent intent = new Intent(this, ChatUploadImageActivity.class);
                            intent.putExtra("AlbumType", 0);
                            intent.putExtra("ChatToPub", m_ChatViewController.m_bChatToPub);
                            startActivity(intent);
                            overridePendingTransition(R.anim.vp_fade_in, R.anim.vp_fade_out);

                            if (bitmap != null && !bitmap.isRecycled())
                            {
                                bitmap.recycle();
                            }
                        }
                    }else if (mCurrentPhotoUploadType == PhotoUploadType.PHOTO_UPLOAD_COURSEWARE){
                        Bitmap bitmap = AlbumCom.getSelectPicBmp(data);
                        if (bitmap != null) {
                            String coursewareLocalPath = CoursewareFileUploadThread.getCourseWareUploadLocalPath();
                            if(!VPUtils.saveBitmap(bitmap,coursewareLocalPath)){
                                VPLog.logI("MainActivityTeacher-onActivityResult,save bitmap fail!");
                                return;
                            }
                            Intent intent = new Intent(this, CoursewareUploadImageActivity.class);
                            intent.putExtra("AlbumType", 0);
                            startActivity(intent);
                            overridePendingTransition(R.anim.vp_fade_in, R.anim.vp_fade_out);

                            if (bitmap != null && !bitmap.isRecycled()) {
                                bitmap.recycle();
                            }
                        }
                    }

                    break;
                // Camera results go straight to the matching upload screen, which is told through
                // AlbumType 1 that the picture came from the camera.
                case 1: //拍照
                    if (mCurrentPhotoUploadType == PhotoUploadType.PHOTO_UPLOAD_CHATTING) {
                        Intent intent = new Intent(this, ChatUploadImageActivity.class);
                        intent.putExtra("AlbumType", 1);
                        intent.putExtra("ChatToPub", m_ChatViewController.m_bChatToPub);
                        startActivity(intent);
                        overridePendingTransition(R.anim.vp_fade_in, R.anim.vp_fade_out);
                    }else if (mCurrentPhotoUploadType == PhotoUploadType.PHOTO_UPLOAD_COURSEWARE){
                        Intent intent = new Intent(this, CoursewareUploadImageActivity.class);
                        intent.putExtra("AlbumType", 1);
                        startActivity(intent);
                        overridePendingTransition(R.anim.vp_fade_in, R.anim.vp_fade_out);
                    }
                    break;
            }
        }
        // Request codes 1000 and 1001 are forwarded to DesktopCaptureMgr whatever the result code
        // is, so it also sees cancelled or denied results.
        if(requestCode == 1000){
            DesktopCaptureMgr.getInstance().onMediaProjectionServiceResult(this, requestCode, resultCode, data);
        }
        //悬浮窗授权返回
        if(requestCode == 1001){
            DesktopCaptureMgr.getInstance().onOverlayPermissionResult(this, requestCode, resultCode, data);
        }
    }

    @Override
    public int getLastQExamTickcount() {
        return 0;
    }

    @Override
    public int getLastTestTickcount() {
        return m_lastTestTickcount;
    }

    @Override
    public int getLastVoteTickcount()
    {
        return m_lastVoteTickcount;
    }

    /**
     * Acts only when asked to close the view type that is actually showing. Vote and test had
     * hidden the small video box, so it is shown again before returning to the meeting tab.
     */
    @Override
    public void closeShowController(int nType)
    {
        if (m_currentShowViewType == nType)
        {
            if (m_currentShowViewType == 4 || m_currentShowViewType == 3){
                m_module_videoview_box.setVisibility(View.VISIBLE);
            }
            switchShowController(1);
        }
    }

    /**
     * Stores the type and brings its view to the front. Quick-answer, vote and test hide the
     * keyboard, and vote and test also hide the small video box. Any unknown type falls back to 1.
     * Example: passing 7 shows the meeting tab and stores 1.
     */
    @Override
    public void switchShowController(int nType) {

        m_currentShowViewType = nType;

        if (nType == 1) {
            switchShowController(m_Module_MeetingTabView);
        } else if (nType == 2) {
            iMeetingApp.getInstance().hideSoftInput();//隐藏键盘
            switchShowController(m_Module_QExamView);
        } else if (nType == 3) {
            iMeetingApp.getInstance().hideSoftInput();//隐藏键盘
            m_module_videoview_box.setVisibility(View.GONE);
            switchShowController(m_Module_VoteView);
        } else if (nType == 4) {
            iMeetingApp.getInstance().hideSoftInput();//隐藏键盘
            m_module_videoview_box.setVisibility(View.GONE);
            switchShowController(m_Module_TestView);
        }else {
            m_currentShowViewType = 1;
            switchShowController(m_Module_MeetingTabView);
        }

        /* 判断是否显示礼物 */
        checkShowHideGiftShowView();
    }

    @Override
    public int getCurrentShowControllerType() {
        return m_currentShowViewType;
    }

    /**
     * Acts only while gifts are allowed. The gift box is shown only on the chat page with the
     * meeting tab (type 1) in front. In that case the page is read again 300 ms later, so a page
     * change within that time still hides the box.
     */
    private void checkShowHideGiftShowView() {
        LinearLayout ll = (LinearLayout)findViewById(R.id.module_giftshowview_box);
        if (ll != null) {
            if (iMeetingApp.getInstance().canShowGift()) {
                //当聊天界面处于隐藏状态时候，不显示礼物按钮；反之则显示
                boolean bIsChatMode = (m_MTabViewController==null || m_ChatAskPager.getCurrentItem()==m_MTabViewController.m_Val_PAGE_CHATMODE); //是聊天界面
                if (bIsChatMode && m_currentShowViewType == 1){
                    final LinearLayout finalLl = ll;
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (m_ChatAskPager.getCurrentItem() != m_MTabViewController.m_Val_PAGE_CHATMODE){
                                finalLl.setVisibility(View.INVISIBLE);
                            }else{
                                finalLl.setVisibility(View.VISIBLE);
                            }
                        }
                    }, 300);
                }else{
                    ll.setVisibility(View.INVISIBLE);
                }
            }
        }
    }

    /**
     * Adds the view to the lower box only once, brings it to the front and hides every other
     * child. Its height is forced to MATCH_PARENT so it fills the box.
     */
    private void switchShowController(View v) {
        FrameLayout downBox = (FrameLayout)findViewById(R.id.module_downview_box);

        if (downBox.indexOfChild(v) == -1) {
            downBox.addView(v);
        }

        v.setVisibility(View.VISIBLE);
        downBox.bringChildToFront(v);

        int nChildCount = downBox.getChildCount();

        for (int i = 0; i < nChildCount; i++) {

            View child = downBox.getChildAt(i);

            if (child != v) {
                child.setVisibility(View.INVISIBLE);
            }
        }

        ViewGroup.LayoutParams lp = v.getLayoutParams();

        lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
        v.setLayoutParams(lp);
    }

    /**
     * Has no effect while tanmu is disabled; it only hides or reveals the surface of enabled
     * tanmu, for example during relogin.
     */
    private void showHideTanmuSurfaceView(boolean bShow){
        if (m_bShowTanmuView){
            if (!bShow){
                m_module_tanmuview_box.setVisibility(View.INVISIBLE);
                m_Module_TanmuView.hide();
            }else{
                m_module_tanmuview_box.setVisibility(View.VISIBLE);
                m_Module_TanmuView.show();
            }
        }
    }

    /**
     * Flips the tanmu flag and shows or hides the box and surface to match. The controller gets
     * message type 1 for shown and 0 for hidden, and hiding also drops the keyboard.
     */
    private void onTanmuSwitchButton(){
        int nMsgType = 1;
        m_bShowTanmuView = !m_bShowTanmuView;
        if (!m_bShowTanmuView){
            m_module_tanmuview_box.setVisibility(View.INVISIBLE);
            m_Module_TanmuView.hide();
            nMsgType = 0;
            iMeetingApp.getInstance().hideSoftInput();//隐藏键盘
        }else{
            m_module_tanmuview_box.setVisibility(View.VISIBLE);
            m_Module_TanmuView.show();
        }
        m_TanmuViewController.showHideTanmuView(nMsgType, m_bShowTanmuView);
    }

    private void updateTanmuButtonState(){
        ImageButton btn = (ImageButton)m_Module_SidebarView.findViewById(R.id.button_sidebar_danmu_switch);
        if (m_bShowTanmuView) {
            btn.setImageResource(R.drawable.icon_topbar_tanmu_switch_on_t_pad);
        }else{
            btn.setImageResource(R.drawable.icon_topbar_tanmu_switch_off_t_pad);
        }
    }

    public boolean isExitMeeting() {
        return m_isExit;
    }

    /**
     * Reads a preferences file named after the meeting ID. It returns true only when the stored
     * timesID and webUserId strings match the current values and the stored evaluate flag is
     * non-zero. Missing keys read as "" or 0, which never match, so it returns false.
     */
    public boolean isEvaluated() {
        SharedPreferences pref = getSharedPreferences(String.valueOf(MeetingMgr.meetingID()), MODE_PRIVATE);
        short timesId = MeetingMgr.timesID();
        String timesIdCompare = pref.getString("timesID", "");
        if (timesIdCompare.compareTo(String.valueOf(timesId)) != 0) {
            return false;
        }

        long webUserId = MeetingMgr.myWebUserID();
        String webUserIdCompare = pref.getString("webUserId", "");
        if (webUserIdCompare.compareTo(String.valueOf(webUserId)) != 0) {
            return false;
        }

        int isEvaluate = pref.getInt("evaluate", 0);
        if (isEvaluate == 0) {
            return false;
        }

        return true;
    }
    /**
     * The meeting client type gets a three-button dialog: leave, end for everyone (the end-meeting
     * PDU is sent before leaving), or cancel. Every other client type gets a plain confirm dialog
     * that only leaves.
     */
    public void exitMeeting() {
        if (GlobalSetting.getInstance().m_clientType == GlobalSetting.ClientType_Meeting){
            new ToolTipAlertDialog(this).initView(3)
                    .setTitle("提示")
                    .setMessage("暂时离开，可选择离开会议；结束会议，全员将退出且不可再进入")
                    .setButton1("离开会议", new ToolTipAlertDialog.OnButtonClickedListener() {
                        @Override
                        public void OnClicked(ToolTipAlertDialog dialog) {
                            exitMeeting2();
                        }
                    })
                    .setButton2("结束会议", new ToolTipAlertDialog.OnButtonClickedListener() {
                        @Override
                        public void OnClicked(ToolTipAlertDialog dialog) {
                            sendEndMeetingPDU();
                            exitMeeting2();
                        }
                    })
                    .setButton3("取消", new ToolTipAlertDialog.OnButtonClickedListener() {
                        @Override
                        public void OnClicked(ToolTipAlertDialog dialog) {
                            dialog.dismiss();
                        }
                    });
        }else{
            new AlertDialog.Builder(this).setTitle("退出")
                    .setMessage("是否退出课堂？")
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            exitMeeting2();
                        }
                    })
                    .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();
                        }
                    }).show();
        }
    }

    /**
     * Removes the notify bar and marks the exit before onExit tears the activity down, so
     * isExitMeeting reports true from then on.
     */
    private void exitMeeting2(){
        iMeetingApp.getInstance().deleteNotifyBar(MainActivityTeacherHD.this);
        m_isExit = true;
        onExit();
    }

    /**
     * Sends an end-meeting PDU from this user with both the deny-login and kick-user entries set
     * to "1".
     */
    private void sendEndMeetingPDU() {
        EndMeetingPDU pdu  = new EndMeetingPDU();
        pdu.dwUserID = MeetingMgr.myUserID();
        pdu.Info.put(EndMeetingPDU.INFO_ENDMEETING_DENYLOGIN, "1");
        pdu.Info.put(EndMeetingPDU.INFO_ENDMEETING_NEEDKICKUSER, "1");
        MeetingMgr.getInstance().m_Room.sendPDU2(pdu);
    }

    /**
     * Removes any existing notify bar before showing the new one, so only the latest warning is
     * displayed.
     */
    @Override
    public void alertWarning(String strInfo) {
        iMeetingApp.getInstance().deleteNotifyBar(this);
        iMeetingApp.getInstance().showNotifyBar(strInfo);
    }

    /**
     * Only notify type 3 is handled; its data is cast to a String and shown as a praise notice.
     * Other types are ignored.
     */
    @Override
    public void showNotify(int type, Object data) {
        if (type == 3 && m_PraiseNotifyViewController != null){
            m_PraiseNotifyViewController.onStartShowNotify((String)data); //显示点赞通知
        }
    }

    /**
     * Only timer ID 100 is handled; it drives the periodic checks of the MTab, tutorial, video and
     * meeting-setting controllers.
     */
    @Override
    public void onTimer(int nTimerID) {
        if (nTimerID == 100) {
            if (m_DownToolViewController != null && m_MTabViewController != null) {
                m_MTabViewController.isMICOpen();
            }
            if (m_TutorialTeacherViewController != null) {
                m_TutorialTeacherViewController.onTimer();
            }
            if (m_VideoViewController != null) {
                m_VideoViewController.onTimer();
            }
            if (m_MeetingSettingViewController != null) {
                m_MeetingSettingViewController.OnTimer();
            }
        }
    }

    @Override
    public void onBroadMessage(int MsgType, int dwUserID, long Param, Object Data) {

    }



    @Override
    public void onVoteButtonClicked()
    {
    }

    @Override
    public void onCTestButtonClicked()
    {
    }

    @Override
    public void onQExamButtonClicked() {
        startActivity(new Intent(this, QExamActivityTheacherHD.class));
    }

    @Override
    public void onSAttendeeButtonClicked() {
    }

    @Override
    public void onSectionButtonClicked() {
    }

    @Override
    public void onButtonViewDoubleClicked() {
    }

    @Override
    public void showQExamController() {
    }

    @Override
    public void closeQExamController()
    {
    }

    @Override
    public void startMarkCustom() {
    }

    @Override
    public void endMarkCustom() {
    }

    public void fromDetailedBack() {
    }

    @Override
    public void hideSoftInput (){
        getChatViewController().hideSoftInput();
    }
    /**
     * Shares the m_lastMoreTickcount throttle with a 4000 ms window, so a second request within 4
     * s is dropped. The detailed-dialog flag is set only when the action bar container is visible.
     */
    @Override
    public void showVoteEditPage(int type,String msg){
        if (VPUtils.timeGetTime() - m_lastMoreTickcount < 4000) {
            return;
        }
        m_lastMoreTickcount = VPUtils.timeGetTime();
        Intent intent = new Intent(this, VoteEditActivityHD.class);
        intent.putExtra("position",type);
        intent.putExtra("AnswerText",msg);
        startActivity(intent);
        RelativeLayout rlayout = findViewById(R.id.actionBarContainer);
        if (rlayout.getVisibility() == View.VISIBLE) {
            m_bHaveDetailedDialog = true;
        }
    }
    @Override
    public void finishVoteEdit(int type,String msg){
        if (m_VoteViewController != null)
            m_VoteViewController.finishVoteEdit(type, msg);
    }

    /**
     * Each side bar tab button expands the right view first and then selects its page. Most of
     * them also recheck the gift box, which depends on the chat page being current.
     */
    @Override
    public void onExpandButtonClicked() {
        rightViewExpand();

        m_MTabViewController.clearCurrentPageTip();
    }

    public int getTapbarBottom(){
        int nbottom = 0;
        if (m_TopBarViewController != null){
            nbottom = m_TopBarViewController.getTopbarBottom();
        }
        return nbottom;
    }


    @Override
    public void onChatButtonClicked() {
        rightViewExpand();

        m_MTabViewController.clickChatView(true);
        checkShowHideGiftShowView();
    }

    @Override
    public void onAskButtonClicked() {
        rightViewExpand();

        m_MTabViewController.clickAskQuestionView(true);

        checkShowHideGiftShowView();
    }

    @Override
    public void onHandsButtonClicked() {
        rightViewExpand();

        m_MTabViewController.clickHandsUpView(true);
        checkShowHideGiftShowView();
    }

    @Override
    public void onUsersButtonClicked() {
        rightViewExpand();

        m_MTabViewController.clickUserListView(true);

        checkShowHideGiftShowView();
    }

    @Override
    public void onDanmuSwitchButtonClicked() {
        onTanmuSwitchButton();
        //弹幕开关
        updateTanmuButtonState();
    }

    /**
     * The chat red dot is suppressed while tanmu is on, since chat messages are then shown as
     * tanmu.
     */
    @Override
    public boolean isChatNotifyRedPointShow() {
        return m_MTabViewController.getChatTip() && !m_bShowTanmuView;
    }

    @Override
    public boolean isAskNotifyRedPointShow() {
        return m_MTabViewController.getAskTip();
    }

    @Override
    public boolean isHandsNotifyRedPointShow() {
        return m_MTabViewController.getHandsUpTip();
    }

    @Override
    public boolean isUsersNotifyRedPointShow() {
        return false;
    }

    /**
     * Toggles the top menu after checking the login. The menu's Y offset is the button's bottom
     * edge relative to the full-screen layer, minus 6 dp. Example: layer at y=0, button at y=20
     * with height 48, and 6 dp equal to 12 px give 56.
     */
    @Override
    public void onMoreInfoButtonClicked() {
        if(!MeetingMgr.getInstance().isMeetingLogined()){return;}
        //顶部菜单
        iMeetingApp.getInstance().hideSoftInput();//隐藏键盘
        if (m_bIsTopMenuShowing){
            closeMenuLayout(m_topmenu_full_view);
        }else{
            ImageButton btn = (ImageButton) m_Module_TopbarView.findViewById(R.id.topbar_more_info_btn);
            int[] loc1 = new int[2];
            int[] loc2 = new int[2];
            m_topmenu_full_view.getLocationInWindow(loc1);
            btn.getLocationInWindow(loc2);
            showMenuLayout(m_topmenu_view, m_topmenu_full_view, 0, loc2[1] - loc1[1] + btn.getHeight() - (int)VPUtils.dip2px(6));
        }
    }

    public void checkCameraAndMicPermission() {
        m_TopBarViewController.checkCameraAndMicPermission();
    }

    /**
     * Accepts at most one back press per second before opening the exit dialog.
     */
    @Override
    public void onBackButtonClicked() {
        if (VPUtils.timeGetTime() - m_lastBackTickcount >= 1000) {
            m_lastBackTickcount = VPUtils.timeGetTime();
            exitMeeting();
        }
    }

    @Override
    public void onCameraButtonClicked() {

        if(!MeetingMgr.getInstance().isMeetingLogined()){return;}

        if (m_VideoViewController != null)
        {
            m_VideoViewController.onVideoIconButtonClicked();
        }
    }

    /**
     * Refuses once open and cloud-pending documents reach MAX_DOC_COUNT. Otherwise it toggles the
     * camera/album menu and places it half a button width left of the button. Example: button at
     * x=800 with width 60 gives x=770.
     */
    @Override
    public void onCameraAlbumButtonClicked() {
        if(!MeetingMgr.getInstance().isMeetingLogined()){return;}
        int totalCount = DocManger.getInstance().getDocCount() + DocManger.getInstance().getDocOpenFileOpeningFromCloudCount();
        if (totalCount >= DocManger.MAX_DOC_COUNT)
        {
            iMeetingApp.getInstance().showAppTips("已经达到最大的共享文档个数，请先关闭一些已经打开的文档");
            return;
        }
        iMeetingApp.getInstance().hideSoftInput();//隐藏键盘
        if (m_bIsTopMenuShowing){
            closeMenuLayout(m_topmenu_camera_album_view);
        }else{
            int[] loc1 = new int[2];
            int[] loc2 = new int[2];
            ImageButton btn = (ImageButton) m_Module_TopbarView.findViewById(R.id.topbar_camera_album_btn);
            if (btn!=null){
                m_topmenu_camera_album_view.getLocationInWindow(loc1);
                btn.getLocationInWindow(loc2);

                int x = loc2[0] - btn.getWidth()/2;
                showMenuLayout(m_topmenu_camera_album_view_box, m_topmenu_camera_album_view, x, loc2[1] - loc1[1] + btn.getHeight());
            }
        }
    }

    /**
     * When VPUtils.isGuanKongPingBan() is true, it skips the menu and opens cloud documents
     * directly. The padding is saved and restored around setBackgroundResource because a
     * background with padding replaces the view's own padding. The menu is 168 dp wide and sits
     * half an anchor width left of the anchor.
     */
    @Override
    public void onOpenDocButtonClicked(View viewAnchor){
        if(!MeetingMgr.getInstance().isMeetingLogined()){return;}
        iMeetingApp.getInstance().hideSoftInput();//隐藏键盘
        if (VPUtils.isGuanKongPingBan())
        {
            this.onClouDdocItemClicked();
            return;
        }
        if (m_bIsTopMenuShowing){
            closeMenuLayout(m_topmenu_opendoc_view);
        }else{
            if (viewAnchor!=null){
                int[] loc1 = new int[2];
                int[] loc2 = new int[2];

                int left = m_Module_TopOpendocmenuView.getPaddingLeft();
                int right = m_Module_TopOpendocmenuView.getPaddingRight();
                int top = m_Module_TopOpendocmenuView.getPaddingTop();
                int bottom = m_Module_TopOpendocmenuView.getPaddingBottom();
                m_Module_TopOpendocmenuView.setBackgroundResource(R.drawable.bg_topmenu2);
                ViewGroup.MarginLayoutParams bgParams = (ViewGroup.MarginLayoutParams) m_Module_TopOpendocmenuView.getLayoutParams();
                bgParams.width = (int)VPUtils.dip2px(168);
                m_Module_TopOpendocmenuView.setLayoutParams(bgParams);
                m_Module_TopOpendocmenuView.setPadding(left, top, right, bottom);

                m_topmenu_opendoc_view.getLocationInWindow(loc1);
                viewAnchor.getLocationInWindow(loc2);

                int x = loc2[0] - viewAnchor.getWidth()/2;
                showMenuLayout(m_topmenu_opendoc_view_box, m_topmenu_opendoc_view, x, loc2[1] - loc1[1] + viewAnchor.getHeight());
            }
        }
    }

    /**
     * Shares the open-document menu with onOpenDocButtonClicked but uses a different background.
     * The menu is centred on the anchor. Example: an anchor at x=500 with width 80 and a 336 px
     * menu give 500 + 40 - 168 = 372.
     */
    @Override
    public void closeShowOpenDocMenuController(View viewAnchor) {
        if(!MeetingMgr.getInstance().isMeetingLogined()){return;}
        iMeetingApp.getInstance().hideSoftInput();//隐藏键盘
        if (VPUtils.isGuanKongPingBan())
        {
            this.onClouDdocItemClicked();
            return;
        }
        if (m_bIsTopMenuShowing){
            closeMenuLayout(m_topmenu_opendoc_view);
        }else{
            int[] loc1 = new int[2];
            if (viewAnchor!=null){
                int[] loc2 = new int[2];

                int left = m_Module_TopOpendocmenuView.getPaddingLeft();
                int right = m_Module_TopOpendocmenuView.getPaddingRight();
                int top = m_Module_TopOpendocmenuView.getPaddingTop();
                int bottom = m_Module_TopOpendocmenuView.getPaddingBottom();
                m_Module_TopOpendocmenuView.setBackgroundResource(R.drawable.bg_openmenu);
                m_Module_TopOpendocmenuView.setPadding(left, top, right, bottom);
                m_topmenu_opendoc_view.getLocationInWindow(loc1);

                ViewGroup.MarginLayoutParams bgParams = (ViewGroup.MarginLayoutParams) m_Module_TopOpendocmenuView.getLayoutParams();
                bgParams.width = (int)VPUtils.dip2px(168);
                m_Module_TopOpendocmenuView.setLayoutParams(bgParams);

                viewAnchor.getLocationInWindow(loc2);

                //菜单水平居中于按钮
                int x = loc2[0] + viewAnchor.getWidth()/2 -bgParams.width/2;

                showMenuLayout(m_topmenu_opendoc_view_box, m_topmenu_opendoc_view, x, loc2[1] - loc1[1] + viewAnchor.getHeight());
            }
        }
    }

    /**
     * Needs at least two open documents; with one or none, nothing opens. The active document list
     * is refreshed before the menu is shown 3 dp below the anchor and aligned with its left edge.
     */
    @Override
    public void onSwitchDocButtonClicked(View viewAnchor){
        if(!MeetingMgr.getInstance().isMeetingLogined()){return;}
        iMeetingApp.getInstance().hideSoftInput();//隐藏键盘
        if (DocManger.getInstance().getDocCount() <= 1){
            return;
        }
        if (m_bIsTopMenuShowing){
            closeSwitchDocMenu();
        }else{
            if (viewAnchor != null){
                int[] loc1 = new int[2]; //按钮位置
                int[] loc2 = new int[2]; //view位置


                viewAnchor.getLocationInWindow(loc1);
                m_topmenu_switchdoc_view.getLocationInWindow(loc2);

                int x = loc1[0];

                mSwitchDocMenuViewController.refreshActiveDocData();

                showMenuLayout(m_topmenu_switchdoc_view_box, m_topmenu_switchdoc_view, x, loc1[1] - loc2[1] + viewAnchor.getHeight() + (int)VPUtils.dip2px(3));
            }
        }
    }

    /**
     * While capture is running, it asks for confirmation before stopping; otherwise it starts
     * capture at once.
     */
    @Override
    public void onDesktopCaptureButtonClicked() {
        if(!MeetingMgr.getInstance().isMeetingLogined()){return;}
        if(DesktopShareMgr.getInstance().isDesktopCapture()){
            new AlertDialog.Builder(this)
                    .setTitle("结束共享")
                    .setMessage("确定结束共享您的屏幕？")
                    .setPositiveButton("结束", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            DesktopShareMgr.getInstance().stopDesktopCapture();
                        }
                    })
                    .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();
                        }
                    }).show();

        }else{
            DesktopShareMgr.getInstance().startDesktopCapture();
        }
    }

    @Override
    public void onRollCallMenuClicked() {
        closeMenuLayout(m_topmenu_full_view);

        Intent intent = new Intent(this, RollcallInfoActivityHD.class);
        startActivity(intent);
    }

    @Override
    public void onMeetingRateMenuClicked() {
        closeMenuLayout(m_topmenu_full_view);

        Intent intent = new Intent(this, StudentManagerActivityHD.class);
        startActivity(intent);
    }

    /**
     * Asks for confirmation only when there are speakers to mute; otherwise it shows a tip that no
     * microphone is open.
     */
    @Override
    public void onMuteAllMenuClicked() {
        closeMenuLayout(m_topmenu_full_view);

        boolean bhasSpeakers = AudioMgr.getInstance().hasSpeakers(false);
        if (bhasSpeakers) {
            iMeetingApp.getInstance().dialogBox("确定关闭除主讲之外所有人的麦克风？", null,
                    "确定", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            AudioMgr.getInstance().closeAllSpeakers(false);
                        }
                    },
                    "取消", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    }, null, null);
        }
        else {
            iMeetingApp.getInstance().showAppTips("当前没有学生开启麦克风！");
        }
    }

    @Override
    public void onAnnouncementMenuClicked() {
        closeMenuLayout(m_topmenu_full_view);

        Intent intent = new Intent(this, AnnouncementActivityHD.class);
        startActivity(intent);
    }

    @Override
    public void onPrivilegeMenuClicked() {
        closeMenuLayout(m_topmenu_full_view);

        Intent intent = new Intent(this, PrivilegeInfoActivityHD.class);
        startActivity(intent);
    }

    /**
     * Closes the menu, then applies the 1000 ms throttle shared through m_lastMoreTickcount.
     * Without camera permission it shows a dialog. If the virtual background screen is already
     * starting, it does nothing. Otherwise it opens that screen only when the local video state is
     * neither unknown nor uninstalled.
     */
    @Override
    public void onVirtualBgMenuClicked() {
        closeMenuLayout(m_topmenu_full_view);
        if (VPUtils.timeGetTime() - m_lastMoreTickcount < 1000){return;}
        m_lastMoreTickcount = VPUtils.timeGetTime();
        if(!PermissionUtil.getCameraPermissionResult()){
            iMeetingApp.getInstance().dialogBox("请在手机或Pad的应用权限管理中打开APP的摄像头权限。");
            return;
        }else if(VirtualBackgroundMgr.getInstance().getActivityStarted()){
            //正在进入中
        }else{
            UserMgr.UserMediaState state = UserMgr.getInstance().getVideoState(0);
            if (state != UserMgr.UserMediaState.STATE_UNKNOWN
                    && state != UserMgr.UserMediaState.STATE_UNINSTALLED){
                Intent intent = new Intent(this, VirtualBackgroundActivityHD.class);
                startActivity(intent);
            }
        }
    }

    @Override
    public void onMoreInfoMenuClicked() {
        closeMenuLayout(m_topmenu_full_view);
        if (VPUtils.timeGetTime() - m_lastMoreTickcount < 1000){return;}
        m_lastMoreTickcount = VPUtils.timeGetTime();
        // The meeting info is saved before launching, because the detail screen is started right
        // after.
        MeetingMgr.getInstance().saveMeetingInfoForDetailActivity();

        Intent intent = new Intent(this, DetailedInfoActivityHD.class);
        startActivity(intent);
    }

    /**
     * Only managers can open the document file screen; for everyone else this does nothing.
     */
    @Override
    public void showOpenDocFileActivity() {
        if (UserMgr.getInstance().isManager()) {
            Intent intent = new Intent(this, DocOpenFileActivityHD.class);
            startActivity(intent);
        }
    }

    @Override
    public void setNeedClearData(String tagIndex, Object objVal) {
        m_needClearDataMap.put(tagIndex, objVal);
    }

    @Override
    public Object getNeedClearDataVal(String tagIndex) {
        return m_needClearDataMap.get(tagIndex);
    }

    /**
     * Set by the first kickout and never cleared in this class, so kickout runs its exit path
     * once.
     */
    private boolean m_bIsKickouting = false;


    /**
     * Timer whose task posts message 101 to m_MyTimerHandler. A TimerTask runs on the timer's own
     * thread, so exit is handed to the handler and runs on the thread that created the activity.
     */
    private final Timer m_timer = new Timer();
    private boolean m_isInVPLoop = false;
    private Handler m_MyTimerHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 101) {
                onExit();
            }
        }
    };

    private TimerTask m_KickoutTimerTask = new TimerTask() {
        @Override
        public void run() {
            Message message = new Message();
            message.what = 101;
            m_MyTimerHandler.sendMessage(message);
        }
    };


    /**
     * Each item closes its menu before acting, which also clears the shared menu-showing flag.
     */
    @Override
    public void onCameraItemClicked() {
        closeMenuLayout(m_topmenu_camera_album_view);
        doTakePhoto();
    }

    @Override
    public void onAlbumItemClicked() {
        closeMenuLayout(m_topmenu_camera_album_view);
        doIntoAlbum();
    }

    /**
     * Checks the storage permission and the document limit, then lets only managers continue. On
     * Android R and later it requests manage-external-storage; on M through Q it requests a
     * runtime permission with request code 123. On older versions it opens the picker directly.
     * Each permission callback opens the local file picker.
     */
    @Override
    public void onLocalDocItemClicked() {
        closeMenuLayout(m_topmenu_opendoc_view);
        if (!PermissionUtil.checkSDStoragePermission()) { //检查SD卡权限
            iMeetingApp.getInstance().showAppTips("请在手机或Pad的应用权限管理中打开APP的读写存储权限，以便查看课件内容。");
            return;
        }
        int totalCount = DocManger.getInstance().getDocCount() + DocManger.getInstance().getDocOpenFileOpeningFromCloudCount();
        if (totalCount >= DocManger.MAX_DOC_COUNT)
        {
            iMeetingApp.getInstance().showAppTips("已经达到最大的共享文档个数，请先关闭一些已经打开的文档");
            return;
        }
        if (UserMgr.getInstance().isManager())
        {
            if(PermissionUtil.isAndroidMOrLater()){ //在API level 23（Android M）增加了新的授权方式，就是使用权限的时候要先询问用户
                if(PermissionUtil.isAndroidROrLater()){ //在API level 30（AndroidR）增加了新的的sd卡权限
                    PermissionUtil.requestManageExternalStoragePermission(this, "", new PermissionUtil.PermissionCallBack() {
                        @Override
                        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
                            Intent intent = new Intent(MainActivityTeacherHD.this, DocOpenLocalFileActivityHD.class);
                            startActivity(intent);
                        }
                    });
                }else{
                    PermissionUtil.requestOnePermission(this, 123, "VP.permission.STORAGE", "", new PermissionUtil.PermissionCallBack() {
                        @Override
                        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
                            Intent intent = new Intent(MainActivityTeacherHD.this, DocOpenLocalFileActivityHD.class);
                            startActivity(intent);
                        }
                    });
                }
            }else{
                Intent intent = new Intent(this, DocOpenLocalFileActivityHD.class);
                startActivity(intent);
            }
        }
    }

    /**
     * Closes the menu first and opens the cloud document picker 100 ms later, after logging in has
     * been confirmed.
     */
    @Override
    public void onClouDdocItemClicked() {
        closeMenuLayout(m_topmenu_opendoc_view);
        if(!MeetingMgr.getInstance().isMeetingLogined()){return;}
        iMeetingApp.getInstance().hideSoftInput();//隐藏键盘
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                DocManger.getInstance().openDocFile();
            }
        }, 100);

    }

    /**
     * Refuses when document conversion is unavailable or the local camera is already capturing.
     * Otherwise it marks the upload as courseware, so onActivityResult sends the photo to
     * courseware upload.
     */
    public void doTakePhoto()
    {
        if (!DocManger.getInstance().docConvertAvailable()) {
            iMeetingApp.getInstance().showAppTips("抱歉，当前课堂不支持打开课件");
            return;
        }
        if(VideoMgr.getInstance().getLocalVideoEngine().isVideoCapture()){
            iMeetingApp.getInstance().showAppTips("摄像头被占用，请先关闭");
            return;
        }
        setCurrentPhotoUploadType(PhotoUploadType.PHOTO_UPLOAD_COURSEWARE);
        AlbumCom.doTakePhoto(CoursewareFileUploadThread.getCourseWareUploadLocalPath(),null);
    }

    /**
     * Needs the storage permission, and marks the upload as courseware before opening the album.
     */
    public void doIntoAlbum()
    {
        if (!PermissionUtil.checkSDStoragePermission()) { //检查SD卡权限
            iMeetingApp.getInstance().showAppTips("请在手机或Pad的应用权限管理中打开APP的读写存储权限，以便查看课件内容。");
            return;
        }
        setCurrentPhotoUploadType(PhotoUploadType.PHOTO_UPLOAD_COURSEWARE);
        AlbumCom.doIntoAlbum(null);
    }

    public boolean isDocViewBoxShow (){
        if (m_module_docview_box != null){
            if (m_module_docview_box.getVisibility() == View.VISIBLE){
                return true;
            }
        }
        return false;
    }
    /**
     * A class ended by schedule takes priority over the status: it shows a dimmed, unclickable
     * over button. Default or Finished shows the begin button, and Begin shows the over button,
     * both clickable. The method does nothing when the feature is off or either button is missing.
     */
    public void updateClassBtnUI(RemindMgr.ClassStatus status){
        if(!RemindMgr.getInstance().isClassBeginOverEnable()){
            return;
        }

        HoverButton btnBegin = (HoverButton) findViewById(R.id.topbar_begin_class_btn);
        HoverButton btnOver = (HoverButton) findViewById(R.id.topbar_over_class_btn);
        if (btnBegin == null || btnOver == null){
            return;
        }

        if(RemindMgr.getInstance().isClassEndedBySchedule()){
            btnOver.setText("已下课");
            btnOver.setAlpha(0.5f);
            btnOver.setVisibility(View.VISIBLE);
            btnBegin.setVisibility(View.GONE);
            m_TopBarViewController.setClassBtnCanClicked(false);
        } else if(status == RemindMgr.ClassStatus.Default || status == RemindMgr.ClassStatus.Finished){
            btnBegin.setAlpha(1.0f);
            btnBegin.setVisibility(View.VISIBLE);
            btnOver.setVisibility(View.GONE);
            m_TopBarViewController.setClassBtnCanClicked(true);
        } else if(status == RemindMgr.ClassStatus.Begin){
            btnOver.setText("下课");
            btnOver.setAlpha(1.0f);
            btnOver.setVisibility(View.VISIBLE);
            btnBegin.setVisibility(View.GONE);
            m_TopBarViewController.setClassBtnCanClicked(true);
        }
    }

    public void showOrHideSwitchDocBtn() {
        if(m_TopBarViewController != null){
            m_TopBarViewController.showOrHideSwitchDocBtn();
        }
    }
    /**
     * Closes the switch-document menu only when it is visible, so an invisible menu is not faded
     * again.
     */
    public void closeSwitchDocMenu() {
        if (m_topmenu_switchdoc_view.getVisibility() == View.VISIBLE) {
            closeMenuLayout(m_topmenu_switchdoc_view);
        }
    }
    private CameraAlbumViewController mCameraAlbumViewController;
    private OpenDocMenuViewController mOpenDocMenuViewController;
    private SwitchDocMenuViewController mSwitchDocMenuViewController;

    /**
     * Sets the shared menu flag, moves the box to the given offset (only when the top bar view
     * exists), and fades the menu in from 0.3 to full alpha over 100 ms.
     */
    private void showMenuLayout(View box, View v, int nX, int nY){
        m_bIsTopMenuShowing = true;

        if (m_Module_TopbarView != null){
            box.setTranslationX(nX);
            box.setTranslationY(nY);
        }
        v.setAlpha(0.3f);
        v.setVisibility(View.VISIBLE);
        v.bringToFront();

        v.animate()
                .alpha(1f)
                .setDuration(100)
                .setListener(null);
    }

    /**
     * Clears the shared flag at once and again when the 200 ms fade ends, then sets the view to
     * GONE. Because all top menus share one flag, closing any of them marks them all closed.
     */
    private void closeMenuLayout(final View v){
        m_bIsTopMenuShowing = false;

        v.animate()
                .alpha(0)
                .setDuration(200)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        v.setVisibility(View.GONE);
                        m_bIsTopMenuShowing = false;
                    }
                });
    }
    @Override
    public Activity getActivity() {
        return this;
    }
}
