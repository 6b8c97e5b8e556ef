/*
 * Runs the landscape classroom screen, with extra key handling on TV devices. onCreate inflates
 * every module view into its container and builds one view controller per module. It hands those
 * controllers to the singleton managers, then starts an asynchronous login whose progress comes
 * back through m_LoginResultHandler. After that the activity reacts to manager callbacks and
 * SyncMgr timer ticks: it switches between document, desktop-share and video-mode layouts, toggles
 * the auto-hiding action bar, opens side panels and steps the first-run tutorial overlay. Shared
 * flags such as m_bInReLoginView, m_bShowTanmuView, m_currentShowViewType and m_nTutorialType gate
 * most of these paths, and most layout work funnels through recalcLayout.
 */
package pelbezo.imeeting;

import android.app.Activity;
import android.app.ActivityManager;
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
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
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

import pelbezo.chat.AskQuestionMgr;
import pelbezo.chat.ChatMgr;
import pelbezo.common.BaseActivity;
import pelbezo.common.CustomViewPager;
import pelbezo.common.HighlightImageView;
import pelbezo.common.LineDrawView;
import pelbezo.common.LoginAnimView;
import pelbezo.common.SoftKeyBoardListener;
import pelbezo.common.ToolTipAlertDialog;
import pelbezo.common.TouchImageViewActivity;
import pelbezo.common.VPLog;
import pelbezo.common.VPUtils;
import pelbezo.docview.DocManger;
import pelbezo.docview.DocUtil;
import pelbezo.exam.CTestMgr;
import pelbezo.exam.FastTestMgr;
import pelbezo.gift.GiftMgr;
import pelbezo.gift.GiftViewController;
import pelbezo.imeeting.videomode.VideoModeViewController;
import pelbezo.imeeting.viewcontroller.AskQuestionViewController;
import pelbezo.imeeting.viewcontroller.ChatEditViewController;
import pelbezo.imeeting.viewcontroller.ChatViewController;
import pelbezo.imeeting.viewcontroller.CommonNotifyViewController;
import pelbezo.imeeting.viewcontroller.CustomActionbar;
import pelbezo.imeeting.viewcontroller.DSViewController;
import pelbezo.imeeting.viewcontroller.DetailedInfoActivityHD;
import pelbezo.imeeting.viewcontroller.DocQuickViewController;
import pelbezo.imeeting.viewcontroller.DocViewController;
import pelbezo.imeeting.viewcontroller.DownToolViewController;
import pelbezo.imeeting.viewcontroller.EvaluateActivityHD;
import pelbezo.imeeting.viewcontroller.IRollcallConfirmViewController;
import pelbezo.imeeting.viewcontroller.MTabTeacherViewController;
import pelbezo.imeeting.viewcontroller.MTabViewController;
import pelbezo.imeeting.viewcontroller.MarkViewController;
import pelbezo.imeeting.viewcontroller.MaskViewMgr;
import pelbezo.imeeting.viewcontroller.MeetingSettingViewController;
import pelbezo.imeeting.viewcontroller.PraiseNotifyViewController;
import pelbezo.imeeting.viewcontroller.QExamViewController;
import pelbezo.imeeting.viewcontroller.QUnderstandTeacherViewController;
import pelbezo.imeeting.viewcontroller.RollcallConfirmNewViewController;
import pelbezo.imeeting.viewcontroller.RollcallConfirmViewController;
import pelbezo.imeeting.viewcontroller.SelectAttendeeRaceViewController;
import pelbezo.imeeting.viewcontroller.SelectAttendeeRandomViewController;
import pelbezo.imeeting.viewcontroller.SideBarViewController;
import pelbezo.imeeting.viewcontroller.TanmuViewController;
import pelbezo.imeeting.viewcontroller.TestViewController;
import pelbezo.imeeting.viewcontroller.UnderstandAnswerViewController;
import pelbezo.imeeting.viewcontroller.UserListMgr;
import pelbezo.imeeting.viewcontroller.UserListViewController;
import pelbezo.imeeting.viewcontroller.VideoViewController;
import pelbezo.imeeting.viewcontroller.VoteEditActivityHD;
import pelbezo.imeeting.viewcontroller.VoteViewController;
import pelbezo.imeeting.viewcontroller.WidgetViewMgr;
import pelbezo.integrationevent.courserecommend.RecommendMgr;
import pelbezo.integrationevent.courserecommend.RecommendViewController;
import pelbezo.mtmgr.PDU.IPDU;
import pelbezo.mtmgr.PDU.VP_ErrorDesc;
import pelbezo.netobj.NetObjClientImpl;
import pelbezo.vote.VoteMgr;
import pelbezo.weblogin.VPWebLoginMgr;
import pelbezo.wrfplayer.WrfVideoViewController;

/**
 * Implements the SyncMgr window-sync and message-station callbacks, the IMainActivity contract, a
 * layout-change listener used to detect the soft keyboard, and the sidebar's button callbacks.
 * Many IMainActivity members here return null, false or do nothing, because this layout has no
 * view of that kind.
 */
public class MainActivityHD extends BaseActivity implements SyncMgr.IWindowSync, SyncMgr.IMsgStation, IMainActivity, View.OnLayoutChangeListener, SideBarViewController.ISideBarController {

    /**
     * Each tutorial constant is a single bit, so m_nTutorialType can hold a set of tutorials
     * already seen. VIDEO, DOC_OPERATE, ATTANTION and DOC_FREEOPERATE together give 1|2|4|8 = 15,
     * the value at which onCreate skips the tutorial overlay entirely.
     */
    public static final int TutorialType_NONE = 0;
    public static final int TutorialType_VIDEO = 1;
    public static final int TutorialType_DOC_OPERATE = 2;
    public static final int TutorialType_ATTANTION = 4;
    public static final int TutorialType_DOC_FREEOPERATE = 8;

    private View m_activityView;

    private DocViewController m_DocViewController;
    private ChatViewController m_ChatViewController;
    private QExamViewController m_QExamViewController;
    private UnderstandAnswerViewController m_UnderstandAnswerViewController;
    private VoteViewController m_VoteViewController;
    private TestViewController m_TestViewController;
    private DownToolViewController m_DownToolViewController;
    private MTabViewController m_MTabViewController;
    private VideoViewController m_VideoViewController;
    private AskQuestionViewController m_AskQuestionViewController;
    private UserListViewController m_UserListViewController;
    private IRollcallConfirmViewController m_RollcallConfirmViewController;
    private SelectAttendeeRaceViewController m_SelectAttendeeRaceViewController;
    private SelectAttendeeRandomViewController m_SelectAttendeeRandomViewController;

    private CommonNotifyViewController m_CommonNotifyViewController;
    private PraiseNotifyViewController m_PraiseNotifyViewController;
    private TanmuViewController m_TanmuViewController;

    private ChatEditViewController m_ChatEditViewController;

    private VideoModeViewController m_VideoModeViewController;

    private GiftViewController m_GiftViewController;

    private MarkViewController m_MarkViewController;

    private SideBarViewController m_SideBarViewController;

    public int m_nCurrTab = 32872;
    /**
     * The bit set of tutorials already seen, loaded from the "first_pref" preferences in onCreate.
     * A stored -1 has every bit set, so every bitmask test in getShowWhichTutorial treats each
     * tutorial as seen.
     */
    public int m_nTutorialType = TutorialType_NONE;// video:1 doc:2
    private HighlightImageView m_videoHighlightImg = null;
    private HighlightImageView m_docHighlightImg = null;
    private HighlightImageView m_docFreeOperateHighlightImg = null;
    private HighlightImageView m_attentionHighlightImg = null;
    /**
     * Screen-bright wake lock. m_bWklk mirrors whether it is held, so onCreate and onResume
     * acquire it only when it is free, and onPause and onDestroy release it only when it is held.
     */
    private PowerManager.WakeLock m_wklk;
    /**
     * Counts onTimer ticks while logged in. checkTutorialRun shows nothing until it reaches 30,
     * and setVideoMode puts it back to 0 when it hides the video tutorial, which restarts that
     * wait.
     */
    private long m_TimerCounter = 0;
    /**
     * Filled in by a runnable posted in onCreate once the root view has a size. m_keyHeight is a
     * quarter of it and is the minimum bottom-edge change that onLayoutChange treats as the soft
     * keyboard appearing or leaving.
     */
    private int m_activityHeight = 0;
    private int m_keyHeight = 0;

    private RecommendViewController m_RecommendViewController;

    /**
     * Whether the action bar and the more-video buttons count as shown. onButtonViewClicked flips
     * it, showActionBar sets it and hideActionBar clears it, and needshowEditViewBtn reads it.
     */
    public boolean m_bShowButtonView = false;

    private View m_Module_VideoView = null;
    private View m_Module_DocView = null;
    private View m_Module_DSView = null;
    private View m_Module_MeetingTabView = null;
    private View m_Module_QExamView = null;
    private View m_Module_VoteView = null;
    private View m_Module_TestView = null;
    private View m_Module_TutorialView = null;
    private View m_Module_SidebarView = null;
    private View m_Module_UnderstandAnswerView = null;
    private DanmakuSurfaceView m_Module_TanmuView = null;
    private View m_module_tanmuview_box = null;
    private RelativeLayout m_editView_box = null;
    private View m_Module_RollcallConfirmView = null;
    private View m_Module_SelectAttendeeRaceView = null;
    private View m_Module_SelectAttendeeRandomView = null;
    private View m_Module_CommonNotifyView = null;
    private View m_Module_PraiseNotifyView = null;
    private View m_Module_VideoModeView_TopFrame = null;
    private View m_Module_MeetingSettingView = null;
    private View m_GiftSendView = null;

    private View m_ClassMarkBox = null;

    private ImageButton m_sidebarSwitchButton;

    private RelativeLayout m_left_view = null;
    private RelativeLayout m_right_view = null;
    private FrameLayout m_sidebar_view = null;
    private RelativeLayout m_Down_ToolView = null;
    private LinearLayout m_module_videoview_box = null;
    private LinearLayout m_module_videoview_box2 = null;
    private LinearLayout m_module_docview_box = null;
    private LinearLayout m_module_dsview_box = null;

    private LinearLayout m_module_videomodeview_box = null;
    private LinearLayout m_module_qExamview_box = null;

    private ViewGroup m_main_mask_box = null;
    private ViewGroup m_main_widget_box = null;

    private CustomActionbar m_actionbar = null;

    private DSViewController m_DSViewController = null;

    private MeetingSettingViewController m_MeetingSettingViewController = null;

    /**
     * Starts true, so the action bar is neither faded in nor auto-hidden before the first login
     * finishes. onMainThreadLoginStart sets it and onMainThreadLoginFinish clears it, and
     * checkTutorialRun and recalcLayout also test it.
     */
    private boolean m_bInReLoginView = true;//login or relogin.
    /**
     * Set when the details, vote-edit, evaluate or tip-off page opens while the action bar is
     * visible. While any of these three flags is set, showActionBar does not schedule the 5 second
     * auto-hide. The matching from*Back method clears the flag.
     */
    private boolean m_bHaveDetailedDialog = false;
    private boolean m_bHaveEvaluateDialog = false;
    private boolean m_bHaveTipOffDialog = false;

    /**
     * Pager for the chat, ask-question and user-list pages. m_ChatAskList holds those pages in
     * page-index order, and setViewPager fills both.
     */
    private CustomViewPager m_ChatAskPager = null;
    private List<View> m_ChatAskList = new ArrayList<View>();
    private PagerAdapter m_ChatAskAdapter = null;

    private View m_Pager_ChatView = null;
    private View m_Pager_AskQuestionView = null;
    private View m_Pager_UserListView = null;
    private View m_MarkEditView = null;
    private View m_ChatEditView = null;

    /**
     * Tick counts from VPUtils.timeGetTime used to debounce buttons. The back and more counts
     * block repeats within 1000 and 4000 ms; the QExam, test and vote counts are only recorded and
     * read back through the getLast*Tickcount methods.
     */
    private int m_lastBackTickcount = 0;
    private int m_lastMoreTickcount = 0;
    private int m_lastEvaluateTickcount = 0;
    private int m_lastQExamTickcount = 0;
    private int m_lastTestTickcount = 0;
    private int m_lastVoteTickcount = 0;

    /**
     * Which panel fills the lower box: 1 is the meeting tab, 2 the quick exam, 3 the vote and 4
     * the test. switchShowController turns any other value into 1, and vote or test hide the video
     * box while active.
     */
    private int m_currentShowViewType = 0;

    private boolean m_isExit = false;
    private boolean m_bWklk = false;// wake lock true:lock
    /**
     * Cleared by onExit, which leaves the meeting itself, so that onDestroy does not leave a
     * second time.
     */
    private boolean m_bNeedLeaveMeetingOnDestroy = true;

    /**
     * recalcLayout does its full pass only when this is set, either earlier by setNeedRecalcLayout
     * or by passing true. The pass clears it again.
     */
    private boolean m_bNeedRecalcLayout = false;
    /**
     * Duration in milliseconds passed to the sidebar controller for the right-pane fold and expand
     * animation.
     */
    private int m_nAnimationDuration = 200;

    /**
     * Whether the desktop-share view should be in front of the doc view. It is set only by
     * switchDocAndDSView and takes effect only while a share is actually running.
     */
    private boolean m_bShowDeskShareView = false;// Desk share view show or doc view show
    /**
     * Danmaku overlay switch. It is loaded from the "tanmushow" preference in onCreate, flipped by
     * the sidebar button and saved back in leaveMeeting.
     */
    private boolean m_bShowTanmuView = true;

    /**
     * Whether the quick-exam box should come back when the chat edit view closes.
     * showQExamController sets it and closeQExamController clears it.
     */
    private boolean m_bNeedShowQExamLance = false;

    /**
     * Objects that other code registers for cleanup through setNeedClearData. onDestroy
     * unregisters the one stored under "headsetPlugReceiver".
     */
    private Map<String, Object> m_needClearDataMap = new HashMap<String, Object>();

    /**
     * Receives MeetingMgr login events on the main thread. arg1 names the event. For a login
     * start, arg2 non-zero means reconnect; for a failure, arg2 picks the exit reason.
     */
    public Handler m_LoginResultHandler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            if (message.arg1 == MeetingMgr.MESSAGE_MAIL_SEND_OK) {// send mail succeeded
                iMeetingApp.getInstance().showAppTips("发送邮件成功");
            } else if (message.arg1 == MeetingMgr.MESSAGE_MAIL_SEND_FAIL) {// send mail failed
                iMeetingApp.getInstance().showAppTips("发送邮件失败");
            } else if (message.arg1 == MeetingMgr.MESSAGE_LOGIN) {// start login
                onMainThreadLoginStart((message.arg2 != 0));// true:reconnect,false:first login
            } else if (message.arg1 == MeetingMgr.MESSAGE_LOGIN_OK) {// end login
                onMainThreadLoginFinish();
            } else {
                // On failure, arg2 0 means first login and 1 means reconnect; for a reconnect with
                // response code 0, the previous exit reason is left as it was. arg2 2 clears the
                // reason. When VPWebLoginMgr's m_b3rdAppCall flag is set, the reason is shown
                // through alertWithExit; otherwise onExit closes the screen directly.
                if (message.arg1 == MeetingMgr.MESSAGE_LOGIN_FAILED) {
                    // login failed, need exit meeting
                    int nRetCode = MeetingMgr.getInstance().m_RetInfoData.response;
                    if (message.arg2 == 0) {
                        iMeetingApp.getInstance().m_strLastExitReason = "登录失败，" + VP_ErrorDesc.getInstance().getDesc(nRetCode) + "(" + nRetCode + ")，退出课堂！";
                    } else if (message.arg2 == 1) {
                        if (nRetCode != 0)
                            iMeetingApp.getInstance().m_strLastExitReason = "重连失败，" + VP_ErrorDesc.getInstance().getDesc(nRetCode) + "(" + nRetCode + ")，退出课堂！";
                    } else if (message.arg2 == 2) {
                        iMeetingApp.getInstance().m_strLastExitReason = "";
                    }

                    if (VPWebLoginMgr.getInstance().m_b3rdAppCall) {
                        BaseActivity baseActivity = iMeetingApp.getInstance().getMainActivity();
                        iMeetingApp.getInstance().alertWithExit(iMeetingApp.getInstance().m_strLastExitReason, baseActivity);
                    } else {
                        onExit();
                    }
                }
            }
        }

    };

    /**
     * Covers the screen with the login animation while a login or reconnect runs. Open dialogs are
     * ended first, and the action bar buttons stay disabled until onMainThreadLoginFinish reverses
     * this. On reconnect, the local state of the test, roll call, attendee selection, masks, user
     * list, stopwatch, operation requests, video and desktop share is reset before the session
     * resumes.
     */
    public void onMainThreadLoginStart(boolean bReconn) {
        VPLog.logI("onMainThreadLoginStart bReconn=%b", bReconn);
        endAllDialogs();// end dialogs.
        RelativeLayout reConnectionView = (RelativeLayout) findViewById(R.id.main_reconnection);//重连View
        reConnectionView.removeAllViews();
        reConnectionView.setVisibility(View.VISIBLE);
        // Set before the showActionBar call at the end, so the bar appears without a fade and with
        // no auto-hide scheduled while the overlay is up.
        this.m_bInReLoginView = true;
        m_actionbar.setButtonEnable(false);
        LoginAnimView loginAnimView = new LoginAnimView(MainActivityHD.this, R.id.main_reconnection);
        loginAnimView.initFlater();
        loginAnimView.startAnim();
        if (bReconn) {
            iMeetingApp.getInstance().hideSoftInput();
            FastTestMgr.getInstance().onEndTest(true);
            RollCallMgr.getInstance().closeRollcallLocal();//onReconnect
            SelectAttendeeMgr.getInstance().stopLocal();//onReconnect
            MaskViewMgr.getInstance().hideAllLayer();
            UserListMgr.getInstance().onReconnect();//onReconnect
            StopwatchMgr.getInstance().getController().endStopwatchOrCountDown(true);
            OperationRequestMgr.getInstance().onReconnect();//onReconnect
            VideoMgr.getInstance().onReconnect();
            DesktopShareMgr.getInstance().onReconnect();
            loginAnimView.setText("正在重连，请稍候...");
        } else {
            loginAnimView.setText("正在登录课堂，请稍候...");
        }
        reConnectionView.addView(loginAnimView.getLoginAnimView());
        // Returning true consumes every touch, so nothing under the overlay can be used until
        // login finishes and the overlay is set to GONE.
        reConnectionView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View message, MotionEvent event) {
                return true;
            }
        });
        showActionBar();
    }

    /**
     * Removes the login overlay, re-enables the action bar and lets it auto-hide after 5 seconds.
     * It then restores the sidebar buttons and checks reminders. It may swap in the old roll-call
     * controller, select the user list on a meeting client's first login, and open the
     * meeting-setting panel. If the overlay view cannot be found, nothing is done.
     */
    public void onMainThreadLoginFinish() {
        RelativeLayout reConnectionView = (RelativeLayout) findViewById(R.id.main_reconnection);//重连View
        if (reConnectionView == null) {
            return;
        }
        if (m_SideBarViewController != null) {
            boolean notReceptionClass = UserMgr.getInstance().isNeedShowUserList();
            // Only the third flag varies: it follows whether the user list applies to this user.
            // The other buttons get the same fixed values as in initViewController.
            m_SideBarViewController.SetShowButtons(true, true, notReceptionClass, false, false);
        }
        reConnectionView.setVisibility(View.GONE);
        this.m_bInReLoginView = false;
        m_actionbar.setButtonEnable(true);
        // Posted before showActionBar, which removes pending callbacks and posts the same runnable
        // again, so one hide remains queued.
        m_actionBarHideHandler.postDelayed(m_actionBarHideRunnable, 5000);
        showActionBar();
        //check remind
        checkRemindView();

        // check old rollcall confirm view
        if (IPDU.isNewRollcall() == false) {
            // Non-TV devices start with the new-style roll-call controller. When the session
            // reports the old protocol, its view is removed from the mask box, the old layout is
            // added in its place, and RollCallMgr is pointed at a new old-style controller. This
            // happens only once, because afterwards the controller no longer matches this
            // instanceof test.
            if (m_RollcallConfirmViewController instanceof RollcallConfirmNewViewController) {
                m_main_mask_box.removeView(m_Module_RollcallConfirmView);
                m_Module_RollcallConfirmView = View.inflate(MainActivityHD.this, R.layout.rollcall_confirm, null);
                RelativeLayout.LayoutParams rollcallLp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                m_main_mask_box.addView(m_Module_RollcallConfirmView, rollcallLp);
                m_RollcallConfirmViewController = new RollcallConfirmViewController();
                m_RollcallConfirmViewController.initOnCreate(this, m_Module_RollcallConfirmView);
                RollCallMgr.getInstance().setVC(m_RollcallConfirmViewController);
            }
        }

        //第一次登录自动加载用户列表
        if (MeetingMgr.getInstance().isFirstLogin() && GlobalSetting.getInstance().m_clientType == GlobalSetting.ClientType_Meeting) {
            // Selects the user list page once, on the first login of a meeting-type client.
            m_MTabViewController.clickUserListView(false);
        }

        //进入课堂，弹出会议设置界面
        if (m_MeetingSettingViewController != null && GlobalSetting.getInstance().m_clientType == GlobalSetting.ClientType_Meeting && MeetingMgr.getInstance().joinMeetingFirst()) {
            // The setting panel is skipped only when both counts, excluding this user, have
            // reached their limits. For example, with a speaker limit of 2, two other speakers and
            // a free video slot, the panel still opens and the settings are saved.
            if (UserMgr.getInstance().getCurrentSpeakerNumExceptMe() >= GlobalSetting.getInstance().m_nMaxSpeakerMan
                    && UserMgr.getInstance().getCurrentOpenVideoNumExceptMe() >= GlobalSetting.getInstance().m_nMaxOpenSendVideoNum) {
                return;
            }
            m_MeetingSettingViewController.showVisibility(true);

            MeetingMgr.getInstance().saveMeetingSettingConfig();
        }
    }


    /**
     * The order of steps matters. The content view is set before lookups, and module views are
     * inflated before initViewController binds them. Controllers exist before they go to
     * setViewPager and the managers, and login() runs last, so its results find a complete UI.
     * Along the way it registers with iMeetingApp and SyncMgr, acquires the wake lock, stores the
     * screen size and decides whether tutorials show.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        VPLog.logI(" Start");
        iMeetingApp.getInstance().m_pMainActivity = this;
        //check login info
        MeetingMgr.getInstance().checkLoginInfo(getIntent());

        ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        int memClass = am.getMemoryClass();
        int memLargeClass = am.getLargeMemoryClass();
        VPLog.logI(" memClass=%dMB memLargeClass=%dMB", memClass, memLargeClass);

        // start
        iMeetingApp.getInstance().startInital();
        VPSoundEffectPlayerMgr.getInstance().init(this);
        RecommendMgr.getInstance().setActivity(this);// recommend

        //TV device set Flags,not lock screen
        if (VPUtils.isTVDevice()) {
            // On TV the window flag also keeps the screen on, in addition to the wake lock taken
            // below.
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }

        PowerManager pm = (PowerManager) getSystemService(POWER_SERVICE);
        // The lock is created once here. It is acquired only if it is not already held, then
        // released in onPause and taken again in onResume.
        m_wklk = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK, "cn");

        // keep screen light
        if (m_bWklk == false) {
            m_wklk.acquire();
            m_bWklk = true;
        }

        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Raw display size in pixels, kept in DocUtil static fields for the document code.
        DocUtil.m_iWidth = dm.widthPixels;
        DocUtil.m_iHeight = dm.heightPixels;

        setContentView(R.layout.vp_main_hd);
        RelativeLayout tutorialViewBox = (RelativeLayout) findViewById(R.id.module_tutorial);
        //
        m_Module_MeetingTabView = View.inflate(MainActivityHD.this, R.layout.meetingtabview, null);
        m_Module_QExamView = View.inflate(MainActivityHD.this, R.layout.fast_test_hd, null);
        m_Module_VoteView = View.inflate(MainActivityHD.this, R.layout.classvoteview, null);
        m_Module_TestView = View.inflate(MainActivityHD.this, R.layout.classtestview, null);
        m_Module_VideoView = View.inflate(MainActivityHD.this, R.layout.module_videoview, null);
        m_Module_DocView = View.inflate(MainActivityHD.this, R.layout.dv_doctabview, null);
        m_Module_SidebarView = View.inflate(MainActivityHD.this, R.layout.vp_module_sidebar, null);
        m_Module_UnderstandAnswerView = View.inflate(MainActivityHD.this, R.layout.understand_answer, null);

        // rollcall confirm
        if (VPUtils.isTVDevice()) {
            m_Module_RollcallConfirmView = View.inflate(MainActivityHD.this, R.layout.rollcall_confirm, null);
        } else {
            m_Module_RollcallConfirmView = View.inflate(MainActivityHD.this, R.layout.rollcall_confirm_new2, null);
        }

        // select attendee race
        m_Module_SelectAttendeeRaceView = View.inflate(MainActivityHD.this, R.layout.select_attendee_race, null);

        // select attendee random
        m_Module_SelectAttendeeRandomView = View.inflate(MainActivityHD.this, R.layout.select_attendee_random, null);

        // common notify
        m_Module_CommonNotifyView = View.inflate(MainActivityHD.this, R.layout.common_notify, null);
        // praise notify
        m_Module_PraiseNotifyView = View.inflate(MainActivityHD.this, R.layout.praise_notify, null);
        // video mode
        m_Module_VideoModeView_TopFrame = View.inflate(MainActivityHD.this, R.layout.module_videomode_topframe, null);

        //check tutorial type
        SharedPreferences shareP = getSharedPreferences("first_pref", Context.MODE_PRIVATE);
        // TV devices always store -1. Every tutorial bit is set in it, so the bitmask checks treat
        // all tutorials as seen there.
        if (VPUtils.isTVDevice()) {
            SharedPreferences.Editor sh = shareP.edit();
            sh.putInt("TutorialType", -1);
            sh.commit();
        }
        String lastVersion = shareP.getString("LastVersion", "无限宝版本");
        String newVersion = VPUtils.getAppVersionCode(MainActivityHD.this);
        // When the stored version differs from the current one, non-TV devices reset the mask to
        // 0, so every tutorial shows again; TV stays at -1. Saving the new version means this
        // reset happens once per version change.
        if (lastVersion.compareTo(newVersion) != 0) {
            SharedPreferences.Editor sh = shareP.edit();
            if (VPUtils.isTVDevice()) {
                sh.putInt("TutorialType", -1);
            } else {
                sh.putInt("TutorialType", 0);// show all prompt pages when the version is updated
            }
            sh.putString("LastVersion", newVersion);
            sh.commit();
        }

        m_nTutorialType = shareP.getInt("TutorialType", 0);
        LayoutInflater inflater = getLayoutInflater();
        m_Module_TutorialView = inflater.inflate(R.layout.tutorial, tutorialViewBox, false);
        tutorialViewBox.removeAllViews();
        tutorialViewBox.addView(m_Module_TutorialView);
        // The overlay box is shown and its listeners wired unless all four bits are set (15). A
        // mask of -1 fails this test too, but getShowWhichTutorial then never picks a tutorial.
        if (m_nTutorialType != (TutorialType_VIDEO | TutorialType_DOC_OPERATE | TutorialType_ATTANTION | TutorialType_DOC_FREEOPERATE)) {
            tutorialViewBox.setVisibility(View.VISIBLE);
            setTutorialTouchListener();
        }

        //参会设置准备box
        RelativeLayout meetingSettingViewBox = (RelativeLayout) findViewById(R.id.module_meetingsetting);
        m_Module_MeetingSettingView = inflater.inflate(R.layout.joinmeetingsetting, meetingSettingViewBox, false);
        meetingSettingViewBox.removeAllViews();
        meetingSettingViewBox.addView(m_Module_MeetingSettingView);
        meetingSettingViewBox.setVisibility(View.VISIBLE);

        // init pager view.
        m_ChatAskPager = (CustomViewPager) m_Module_MeetingTabView.findViewById(R.id.chataskviewpager);
        // Pages are inflated against the pager only for layout parameters; setViewPager adds them.
        m_Pager_ChatView = inflater.inflate(R.layout.chatpagerview, m_ChatAskPager, false);
        m_Pager_AskQuestionView = inflater.inflate(R.layout.askpagerview, m_ChatAskPager, false);
        m_Pager_UserListView = inflater.inflate(R.layout.userlistpagerview, m_ChatAskPager, false);

        m_left_view = (RelativeLayout) findViewById(R.id.left_view);
        m_right_view = (RelativeLayout) findViewById(R.id.right_view);
        m_module_videoview_box = (LinearLayout) m_right_view.findViewById(R.id.module_videoview_box);
        m_module_videoview_box2 = (LinearLayout) m_left_view.findViewById(R.id.module_videoview_box2);
        m_module_docview_box = (LinearLayout) m_left_view.findViewById(R.id.module_docview_box);
        m_module_dsview_box = (LinearLayout) m_left_view.findViewById(R.id.module_deskshareview_box);
        // Inflated against its box for layout parameters only; it is attached further down, after
        // the mask and widget boxes are set up.
        m_Module_DSView = inflater.inflate(R.layout.dv_deskshareview, m_module_dsview_box, false);

        m_module_tanmuview_box = findViewById(R.id.module_tanmu_landscape_view_box);
        m_Module_TanmuView = (DanmakuSurfaceView) findViewById(R.id.module_tanmu_landscape_view);
        // The danmaku preference defaults to 1 (shown) when it has never been saved. The sidebar
        // button icon is set to match right away.
        if (iMeetingApp.getInstance().getpreint("tanmushow", 1) == 1) {
            m_bShowTanmuView = true;
        } else {
            m_bShowTanmuView = false;
        }
        updateTanmuButtonState();

        m_editView_box = (RelativeLayout) findViewById(R.id.edit_landscape_view_box);
        m_editView_box.setVisibility(View.GONE);
        LinearLayout editViewBox = (LinearLayout) findViewById(R.id.editview_box);
        m_ChatEditView = inflater.inflate(R.layout.chateditlayout, editViewBox, false);
        editViewBox.removeAllViews();
        editViewBox.addView(m_ChatEditView);

        m_module_videomodeview_box = (LinearLayout) m_left_view.findViewById(R.id.module_videomodeview_box);
        m_sidebar_view = (FrameLayout) findViewById(R.id.right_sidebar_box);
        m_module_qExamview_box = (LinearLayout) m_left_view.findViewById(R.id.module_qexamview_box);
        m_main_mask_box = (ViewGroup) findViewById(R.id.main_mask_box);
        m_Down_ToolView = (RelativeLayout) m_left_view.findViewById(R.id.down_toolbtn_view);

        //礼物列表box
        RelativeLayout giftSendViewBox = (RelativeLayout) findViewById(R.id.module_giftsendview_box);
        m_GiftSendView = inflater.inflate(R.layout.giftlayout, giftSendViewBox, false);
        giftSendViewBox.removeAllViews();
        giftSendViewBox.addView(m_GiftSendView);
        // Starts INVISIBLE so showHideGiftSendView can slide it in. Its touch listener consumes
        // touches so they do not reach views underneath.
        giftSendViewBox.setVisibility(View.INVISIBLE);
        giftSendViewBox.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });

        m_ClassMarkBox = (RelativeLayout) findViewById(R.id.classmark_box);
        m_MarkEditView = findViewById(R.id.classmarkeditlayout);
        // The mark edit view stays hidden until startMarkCustom shows it.
        m_MarkEditView.setVisibility(View.GONE);

        // The video top frame goes into one of two boxes, chosen by the simple-video-box setting.
        // setVideoMode and switchVideoviewBox later move it between these boxes and the video-mode
        // box, and each View can sit in only one of them at a time.
        if (iMeetingApp.getInstance().isUseSimpleVideoBox()) {
            m_module_videoview_box2.setVisibility(View.GONE);
            m_module_videoview_box2.removeAllViews();
            m_module_videoview_box2.addView(m_Module_VideoModeView_TopFrame);
        } else {
            m_module_videoview_box.removeAllViews();
            m_module_videoview_box.addView(m_Module_VideoModeView_TopFrame);
        }

        m_module_docview_box.removeAllViews();
        m_module_docview_box.addView(m_Module_DocView);

        m_module_qExamview_box.removeAllViews();
        m_module_qExamview_box.addView(m_Module_QExamView);

        m_sidebar_view.removeAllViews();
        m_sidebar_view.addView(m_Module_SidebarView);

        // Overlay views are stacked full-size in the mask box in this order. Later children draw
        // on top, so the roll-call view lies above the notify and selection views.
        m_main_mask_box.removeAllViews();
        RelativeLayout.LayoutParams userLp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        m_main_mask_box.addView(m_Module_CommonNotifyView, userLp);
        m_main_mask_box.addView(m_Module_PraiseNotifyView, userLp);
        m_main_mask_box.addView(m_Module_UnderstandAnswerView, userLp);
        m_main_mask_box.addView(m_Module_SelectAttendeeRaceView, userLp);
        m_main_mask_box.addView(m_Module_SelectAttendeeRandomView, userLp);
        m_main_mask_box.addView(m_Module_RollcallConfirmView, userLp);

        // MaskViewMgr works on this box; onMainThreadLoginStart asks it to hide all layers on
        // reconnect.
        MaskViewMgr.getInstance().setViewBox(m_main_mask_box);

        // widget
        m_main_widget_box = (ViewGroup) findViewById(R.id.main_widget_box);
        WidgetViewMgr.getInstance().initOnCreate(m_main_widget_box, this);

        // remind
        ViewGroup remindBox = (ViewGroup) findViewById(R.id.remind_view);
        RemindMgr.getInstance().setViewBox(remindBox);

        m_module_dsview_box.removeAllViews();
        m_module_dsview_box.addView(m_Module_DSView);

        // The video highlight is told which parent and box hold the video. That depends on video
        // mode and the simple-box setting, so it needs m_VideoViewController from
        // initViewController; setVideoMode updates it again on every mode change.
        m_videoHighlightImg = (HighlightImageView) m_Module_TutorialView.findViewById(R.id.Highlight_video);
        HighlightImageView.setTutorialView(m_Module_TutorialView);

        //init child view controller
        initViewController();

        if (m_VideoViewController.isInVideoMode()) {
            m_videoHighlightImg.setParentView(m_left_view);
            m_videoHighlightImg.setVideoviewBox(m_module_videomodeview_box);
        } else {
            if (!iMeetingApp.getInstance().isUseSimpleVideoBox()) {
                m_videoHighlightImg.setParentView(m_right_view);
                m_videoHighlightImg.setVideoviewBox(m_module_videoview_box);
            } else {
                m_videoHighlightImg.setParentView(m_left_view);
                m_videoHighlightImg.setVideoviewBox(m_module_videoview_box2);
            }
        }
        m_videoHighlightImg.setVideoView(m_Module_VideoView);
        m_docHighlightImg = (HighlightImageView) m_Module_TutorialView.findViewById(R.id.doc_tutorial_text);
        m_docHighlightImg.setDocviewBox(m_module_docview_box);

        m_docFreeOperateHighlightImg = (HighlightImageView) m_Module_TutorialView.findViewById(R.id.doc_tutorial_freeoperate_text);
        m_docFreeOperateHighlightImg.setParentView(m_Module_TutorialView);
        m_docFreeOperateHighlightImg.setDocviewBox(m_module_docview_box);
        m_attentionHighlightImg = (HighlightImageView) m_Module_TutorialView.findViewById(R.id.Highlight_attantion);

        //show controller view: meeting tab
        switchShowController(1);

        // Must follow initViewController, because it writes the page indices into
        // m_MTabViewController and creates the user-list controller.
        setViewPager();

        m_activityView = findViewById(R.id.app_view);
        // The height is read in a posted runnable because the view has no size until laid out. For
        // example, a 1600 px tall view gives a keyboard threshold of 400 px.
        m_activityView.post(new Runnable() {
            @Override
            public void run() {
                m_activityHeight = m_activityView.getHeight();
                m_keyHeight = m_activityHeight / 4;
            }
        });
        DocManger.getInstance().setAct(this);
        // Hands each controller to its singleton manager. This relies on initViewController having
        // created every one of them.
        FastTestMgr.getInstance().setVC(m_QExamViewController);//SetUIController
        FastTestMgr.getInstance().setUnderstandVC(m_UnderstandAnswerViewController);//SetUnderstandUIController
        VoteMgr.getInstance().setVC(m_VoteViewController);//SetUIController
        CTestMgr.getInstance().setVC(m_TestViewController);//SetUIController
        ChatMgr.getInstance().setVC(m_ChatViewController);//SetUIController
        ChatMgr.getInstance().setEditVC(m_ChatEditViewController);// set chat edit vc
        AskQuestionMgr.getInstance().setVC(m_AskQuestionViewController);//SetUIController
        RollCallMgr.getInstance().setVC(m_RollcallConfirmViewController);//set rollcall vc
        SelectAttendeeMgr.getInstance().setSelectAttendeeVC(
                m_SelectAttendeeRaceViewController,
                m_SelectAttendeeRandomViewController
        );
        GiftMgr.getInstance().setVC(m_GiftViewController);
        ClassMarkMgr.getInstance().setVC(m_MarkViewController);//SetUIController

        //register sync object.
        SyncMgr.getInstance().registerWindowSync(this);
        // Together with registerWindowSync above, this is undone by unRegister from onDestroy.
        SyncMgr.getInstance().registerMsgStation(this);

        AudioMgr audioMgr = AudioMgr.getInstance();
        VideoMgr videoMgr = VideoMgr.getInstance();

        initMainToolLayout();
        // m_bShowButtonView starts false, so this first call takes the show branch. Because
        // m_bInReLoginView is still true, the bar appears without a fade and no auto-hide is
        // scheduled.
        onButtonViewClicked();//first show buttons
        if (m_DownToolViewController != null) {
            // The density must be known before the tool view positions its buttons in dp.
            m_DownToolViewController.setBottomPosDP(VideoViewController.TOOL_BTN_MARGIN_DP_HD, false);
            m_DownToolViewController.setDensity(MainActivityHD.this.getResources().getDisplayMetrics().density);// init density
        }

        MeetingMgr.getInstance().startInital();
        // Places the video frame in the normal box and shows the doc or desktop-share view. It
        // runs before login, so no share is active yet and the doc view is shown.
        setVideoMode(false);

        // Login results arrive on m_LoginResultHandler, which drives the overlay shown and hidden
        // in onMainThreadLoginStart and onMainThreadLoginFinish.
        login();
    }

    /**
     * init main page tool btn
     */
    private void initMainToolLayout() {
        // Builds the action bar from a button mask. The base is 11 or 139, depending on whether
        // audio and video are disabled for this user. 0x10 is added when an evaluate URL is set
        // and 0x400 when a class-mark URL is set; for example, 139 with both URLs gives 139 | 16 |
        // 1024 = 1179. The method then wires the bar's buttons, the keyboard listener, the sidebar
        // switch and the edit-view button.
        int nToolButtonEnable = UserMgr.getInstance().isNeedDisableAV() ? 11 : 139;

        if (!GlobalSetting.getInstance().m_strEvaluateURL.isEmpty()) {
            //evaluate URL not None
            nToolButtonEnable |= 0x10;
        }

        if (!GlobalSetting.getInstance().m_strClassMarkURL.isEmpty()) {
            nToolButtonEnable |= 0x400;
        }

        // The bar receives getMainActivity() from the app singleton, which onCreate pointed at
        // this activity.
        m_actionbar = new CustomActionbar(iMeetingApp.getInstance().getMainActivity(), null, R.id.actionBarContainer, nToolButtonEnable, GlobalSetting.getInstance().m_strMeetingName);
        m_actionbar.setActionbar(3);

        RelativeLayout actionBarViewBox = (RelativeLayout) findViewById(R.id.actionBarContainer);
        // Consuming touches on the bar container keeps taps on the bar from reaching the doc or
        // video views below it.
        actionBarViewBox.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });

        // Keyboard show and hide events drive the chat edit view through onKeyBoardShow and
        // onKeyBoardHide.
        SoftKeyBoardListener.setListener(MainActivityHD.this, new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {
            @Override
            public void keyBoardShow(int height) {
                // soft input show
                onKeyBoardShow();
            }

            @Override
            public void keyBoardHide(int height) {
                // soft input hide
                onKeyBoardHide();
            }
        });

        m_actionbar.setBackCtrlListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A back tap within 1000 ms of the last accepted one is ignored, so a quick double
                // tap opens only one exit prompt.
                if (VPUtils.timeGetTime() - m_lastBackTickcount < 1000)
                    return;
                m_lastBackTickcount = VPUtils.timeGetTime();

                exitMeeting();
            }
        });
        m_actionbar.setMoreCtrlListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 4 second debounce. showVoteEditPage uses the same m_lastMoreTickcount, so
                // opening either page blocks the other for that time.
                if (VPUtils.timeGetTime() - m_lastMoreTickcount < 4000)
                    return;
                m_lastMoreTickcount = VPUtils.timeGetTime();

                // save the meeting information for the details page
                MeetingMgr.getInstance().saveMeetingInfoForDetailActivity();

                Intent intent = new Intent(MainActivityHD.this, DetailedInfoActivityHD.class);
                startActivity(intent);

                RelativeLayout actionBarViewBox = (RelativeLayout) findViewById(R.id.actionBarContainer);
                // If the bar is visible, the open page is flagged and the bar re-shown. That
                // cancels the pending auto-hide until fromDetailedBack clears the flag.
                if (actionBarViewBox.getVisibility() == View.VISIBLE) {
                    m_bHaveDetailedDialog = true;
                    showActionBar();
                }
            }
        });
        m_actionbar.setEvaluateCtrlListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same 4 second debounce and bar handling as the more button, but the flag is
                // cleared by fromEvaluateBack.
                if (VPUtils.timeGetTime() - m_lastEvaluateTickcount < 4000)
                    return;
                m_lastEvaluateTickcount = VPUtils.timeGetTime();

                Intent intent = new Intent(MainActivityHD.this, EvaluateActivityHD.class);
                startActivity(intent);

                RelativeLayout actionBarViewBox = (RelativeLayout) findViewById(R.id.actionBarContainer);
                if (actionBarViewBox.getVisibility() == View.VISIBLE) {
                    m_bHaveEvaluateDialog = true;
                    showActionBar();
                }
            }
        });
        m_actionbar.setMyMicCtrlListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ignored until the meeting is logged in. Re-showing the bar restarts its 5 second
                // hide timer before the mic toggles.
                if (!MeetingMgr.getInstance().isMeetingLogined()) {
                    return;
                }
                showActionBar();
                AudioMgr.getInstance().onMicButtonClicked(0);
            }
        });
        m_actionbar.setClassMarkBtnListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // canDoClassMark limits how often a mark can be taken. When it refuses, a tip is
                // shown instead; otherwise the bar hides at once, without a fade, before the
                // capture starts.
                if (m_MarkViewController.canDoClassMark()) {
                    hideActionBar(false);
                    m_MarkViewController.startCheckMark();
                } else {
                    iMeetingApp.getInstance().showAppTips("添加得太频繁啦，请稍后再试");
                }
            }
        });

        MainActivityHD parentActivity = this;

        //regist the listener for sidebar switch button.
        m_sidebarSwitchButton = (ImageButton) m_left_view.findViewById(R.id.sidebar_packup_button);
        // The switch button may be missing from the layout. When present, a tap hides the keyboard
        // and folds the right pane.
        if (m_sidebarSwitchButton != null) {
            m_sidebarSwitchButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    iMeetingApp.getInstance().hideSoftInput();
                    parentActivity.rightViewFold();

                }
            });
        }

        //edit view translate button
        Button button = (Button) findViewById(R.id.button_intoeditview);
        // Same null check for the button that opens the chat edit view.
        if (button != null) {
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    clickIntoEditView();
                }
            });
        }
    }

    /**
     * fold right
     */
    private void rightViewFold() {
        // No sidebar controller exists in TV UI mode 2, so fold and expand do nothing there.
        // Otherwise the controller animates the panes for m_nAnimationDuration ms, and the video
        // frame is reattached to whichever box is in use.
        if (m_SideBarViewController == null)
            return;
        m_SideBarViewController.rightViewFold(m_left_view, m_right_view, m_sidebar_view, m_sidebarSwitchButton, m_nAnimationDuration);
        switchVideoviewBox();
    }

    /**
     * expand right
     */
    private void rightViewExpand() {
        if (m_SideBarViewController == null)
            return;
        m_SideBarViewController.rightViewExpand(m_left_view, m_right_view, m_sidebar_view, m_sidebarSwitchButton, m_nAnimationDuration);
        switchVideoviewBox();
    }

    /**
     * Move the video frame into the video box in use, when not in video mode
     */
    private void switchVideoviewBox() {
        // In video mode the frame lives in the video-mode box and must stay there, so only the
        // normal layout reattaches it. Both normal boxes are emptied first, because the frame can
        // have only one parent.
        if (m_VideoViewController.isInVideoMode())
            return;

        m_module_videoview_box.removeAllViews();
        m_module_videoview_box2.removeAllViews();
        if (!iMeetingApp.getInstance().isUseSimpleVideoBox()) {
            m_module_videoview_box.addView(m_Module_VideoModeView_TopFrame);
        } else {
            m_module_videoview_box2.addView(m_Module_VideoModeView_TopFrame);
        }

        // After the frame moves, the video buttons are shown again.
        m_VideoViewController.showButtons();
    }

    /**
     * Creates each module controller and binds it to a view inflated in onCreate, so it must run
     * after those inflations and container lookups. The tab, chat and ask controllers all bind to
     * the same meeting tab view. It also sets up either the TV layout without a sidebar or the
     * sidebar controller, and wires single-tap gestures on the doc, desktop-share and more-video
     * views.
     */
    private void initViewController() {
        //
        m_DownToolViewController = new DownToolViewController();
        m_DownToolViewController.initOnCreate(m_Down_ToolView);
        //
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

        //
        m_VideoViewController = new VideoViewController();
        m_VideoViewController.initOnCreate(m_Module_VideoView);
        // VideoMgr gets the controller right away, before the video-mode controller below is
        // created and linked to it.
        VideoMgr.getInstance().setVideoViewController(m_VideoViewController);

        //
        m_AskQuestionViewController = new AskQuestionViewController();
        m_AskQuestionViewController.initOnCreate(m_Module_MeetingTabView);

        // UnderstandAnswer
        m_UnderstandAnswerViewController = new UnderstandAnswerViewController();
        m_UnderstandAnswerViewController.initOnCreate(m_Module_UnderstandAnswerView);

        // Rollcall Confirm
        if (VPUtils.isTVDevice()) {
            m_RollcallConfirmViewController = new RollcallConfirmViewController();
        } else {
            m_RollcallConfirmViewController = new RollcallConfirmNewViewController();
        }
        m_RollcallConfirmViewController.initOnCreate(this, m_Module_RollcallConfirmView);

        // select attendee race
        m_SelectAttendeeRaceViewController = new SelectAttendeeRaceViewController();
        m_SelectAttendeeRaceViewController.initOnCreate(m_Module_SelectAttendeeRaceView);

        // select attendee random
        m_SelectAttendeeRandomViewController = new SelectAttendeeRandomViewController();
        m_SelectAttendeeRandomViewController.initOnCreate(m_Module_SelectAttendeeRandomView);

        //
        m_CommonNotifyViewController = new CommonNotifyViewController();
        m_CommonNotifyViewController.initOnCreate(m_Module_CommonNotifyView);
        //
        m_PraiseNotifyViewController = new PraiseNotifyViewController();
        m_PraiseNotifyViewController.initOnCreate(m_Module_PraiseNotifyView);

        // Tanmu
        m_TanmuViewController = new TanmuViewController();
        // The danmaku controller is bound only to the landscape surface view; its other two
        // arguments are null.
        m_TanmuViewController.initOnCreate(null, m_Module_TanmuView, null);

        // ChatEdit and init chat edit view controller
        m_ChatEditViewController = new ChatEditViewController();
        m_ChatEditViewController.initOnCreate(m_ChatEditView);

        m_sidebarSwitchButton = (ImageButton) m_left_view.findViewById(R.id.sidebar_packup_button);
        // In TV UI mode 2, the right pane, sidebar and switch button are hidden, the left view is
        // anchored left of the sidebar box, and m_SideBarViewController stays null. The app's
        // sidebar flag is set true here and false otherwise; the danmaku, edit-button, chat-target
        // and right-expand checks all read that flag.
        if (iMeetingApp.getInstance().isTVUIMode2()) {
            //tv neednot create.
            iMeetingApp.getInstance().setSideBarShow(true);
            m_right_view.setVisibility(View.GONE);
            m_sidebar_view.setVisibility(View.GONE);
            m_sidebarSwitchButton.setVisibility(View.GONE);

            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) m_left_view.getLayoutParams();
            lp.addRule(RelativeLayout.LEFT_OF, R.id.right_sidebar_box);
            m_left_view.setLayoutParams(lp);
        } else {
            m_SideBarViewController = new SideBarViewController();
            m_SideBarViewController.initOnCreate(m_sidebar_view, (this));
            m_SideBarViewController.SetShowButtons(true, true, false, false, false);//default show.
            iMeetingApp.getInstance().setSideBarShow(false);
        }

        LinearLayout giftshowViewBox = (LinearLayout) findViewById(R.id.module_giftshowview_box);
        giftshowViewBox.removeAllViews();
        m_GiftViewController = new GiftViewController();
        m_GiftViewController.initOnCreate(m_GiftSendView, null, giftshowViewBox);
        // No tag exists yet, so this first call always runs: it marks the panel hidden and starts
        // the slide-out, whose end shows the down tool view.
        showHideGiftSendView(false);

        // mark
        m_MarkViewController = new MarkViewController();
        m_MarkViewController.initOnCreate(m_ClassMarkBox, m_MarkEditView);

        //video mode
        m_VideoModeViewController = new VideoModeViewController();
        // The video-mode controller gets both the top frame and the video module view, and is then
        // shared with the video controller, the tab controller and VideoMgr.
        m_VideoModeViewController.initOnCreate_Pad(this, m_Module_VideoModeView_TopFrame, m_Module_VideoView);
        m_VideoModeViewController.setVideoViewController(m_VideoViewController);
        m_MTabViewController.setVideoModeViewController(m_VideoModeViewController);
        VideoMgr.getInstance().setVideoModeViewController(m_VideoModeViewController);

        m_RecommendViewController = new RecommendViewController();
        View courseRecommendBox = findViewById(R.id.course_recommend_land_box_all);
        m_RecommendViewController.initOnCreate_Pad(this, courseRecommendBox);

        m_MeetingSettingViewController = new MeetingSettingViewController();
        m_MeetingSettingViewController.initOnCreate(m_Module_MeetingSettingView);

        // A confirmed single tap on the doc, desktop-share or more-video view hides the keyboard
        // and toggles the action bar. Returning false reports the tap as not consumed.
        m_DocViewController.setMyOnGestureListener(new GestureDetector.SimpleOnGestureListener() {

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                iMeetingApp.getInstance().hideSoftInput();
                onButtonViewClicked();
                return false;
            }
        });

        m_DSViewController.setMyOnGestureListener(new GestureDetector.SimpleOnGestureListener() {

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                iMeetingApp.getInstance().hideSoftInput();
                onButtonViewClicked();
                return false;
            }
        });

        m_VideoModeViewController.getMoreVideoViewController().setMyOnGestureListener(new GestureDetector.SimpleOnGestureListener() {

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                iMeetingApp.getInstance().hideSoftInput();
                onButtonViewClicked();
                return false;
            }
        });


        // Chat and ask-question controllers report page events back through the tab controller's
        // callback.
        m_ChatViewController.setITabViewCallBack(m_MTabViewController.getTabViewCallBack());//set callback
        m_AskQuestionViewController.setITabViewCallBack(m_MTabViewController.getTabViewCallBack());//set callback

        getWindow().getDecorView().getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {

            }
        });
    }

    /// Switch to the desktop share view while sharing
    public void onclickIntoDeskShare() {
        // Brings the desktop-share view forward only while a share is running; otherwise the tap
        // does nothing.
        if (DesktopShareMgr.getInstance().isDesktopSharing()) {
            switchDocAndDSView(true);
        }
    }

    /// Switch back to the doc view while sharing
    public void onclickIntoDocView() {
        if (DesktopShareMgr.getInstance().isDesktopSharing()) {
            switchDocAndDSView(false);
        }
    }

    private void checkRemindView() {
        RemindMgr.getInstance().onCheckRemind();
    }

    /**
     * Toggles the action bar and the more-video buttons together. Either way, an open gift send
     * panel is closed.
     */
    public void onButtonViewClicked() {
        if (m_bShowButtonView) {
            m_bShowButtonView = false;
            hideActionBar(true);
            //
            m_VideoModeViewController.getMoreVideoViewController().onButtonViewShowHide(false);
        } else {
            m_bShowButtonView = true;
            showActionBar();
            //
            m_VideoModeViewController.getMoreVideoViewController().onButtonViewShowHide(true);
        }
        RelativeLayout giftsendViewBox = (RelativeLayout) findViewById(R.id.module_giftsendview_box);
        if (giftsendViewBox.getVisibility() == View.VISIBLE) {
            showHideGiftSendView(false);
        }
    }

    /**
     * The bar fades in only after login, and only if it was not already visible, so repeated calls
     * do not replay the fade. The edit-view button follows it when needshowEditViewBtn holds,
     * which reads m_bShowButtonView just set above. Any pending hide is cancelled. A new one is
     * posted for 5 seconds, unless the login overlay is up or a details, evaluate or tip-off page
     * is flagged.
     */
    public void showActionBar() {
        m_bShowButtonView = true;
        Animation pAnim = getAlphaAnimation(0.0f, 1.0f, 500);
        RelativeLayout actionBarViewBox = (RelativeLayout) findViewById(R.id.actionBarContainer);

        if (!m_bInReLoginView && actionBarViewBox.getVisibility() != View.VISIBLE) {
            actionBarViewBox.startAnimation(pAnim);
        }
        actionBarViewBox.setVisibility(View.VISIBLE);

        // edit view button
        if (needshowEditViewBtn()) {
            Animation pAnim2 = getAlphaAnimation(0.0f, 1.0f, 500);

            Button button = (Button) findViewById(R.id.button_intoeditview);
            if (!m_bInReLoginView && button.getVisibility() != View.VISIBLE) {
                button.startAnimation(pAnim2);
            }
            button.setVisibility(View.VISIBLE);
        }

        //Delay to hidden
        m_actionBarHideHandler.removeCallbacks(m_actionBarHideRunnable);
        if (!m_bInReLoginView && !m_bHaveDetailedDialog && !m_bHaveEvaluateDialog && !m_bHaveTipOffDialog) {
            m_actionBarHideHandler.postDelayed(m_actionBarHideRunnable, 5000);
        }
    }

    /**
     * Does nothing while the login overlay is up. Otherwise the bar goes GONE and the edit button
     * INVISIBLE, which keeps its space in the layout; each gets an optional 500 ms fade, and the
     * pending auto-hide is cancelled.
     */
    private void hideActionBar(boolean isAnim) {
        if (!m_bInReLoginView) {
            m_bShowButtonView = false;

            RelativeLayout actionBarViewBox = (RelativeLayout) findViewById(R.id.actionBarContainer);

            Animation pAnim = null;
            if (isAnim) {
                pAnim = getAlphaAnimation(1.0f, 0.0f, 500);
            }

            if (actionBarViewBox.getVisibility() != View.GONE) {
                actionBarViewBox.setVisibility(View.GONE);

                if (pAnim != null) {
                    actionBarViewBox.startAnimation(pAnim);
                }
            }

            Button button = (Button) findViewById(R.id.button_intoeditview);
            if (button.getVisibility() != View.INVISIBLE) {
                Animation pAnim2 = null;
                if (isAnim) {
                    pAnim2 = getAlphaAnimation(1.0f, 0.0f, 500);
                }

                button.setVisibility(View.INVISIBLE);

                if (pAnim2 != null) {
                    button.startAnimation(pAnim2);
                }
            }

            // remove callbacks hide action bar runnable
            m_actionBarHideHandler.removeCallbacks(m_actionBarHideRunnable);
        }
    }

    /**
     * Created while the activity is constructed on the main thread, so the auto-hide runnable runs
     * there. Sharing one runnable instance lets removeCallbacks cancel an earlier post.
     */
    Handler m_actionBarHideHandler = new Handler();
    Runnable m_actionBarHideRunnable = new Runnable() {
        @Override
        public void run() {
            hideActionBar(true);
        }
    };

    /**
     * Called when the details or vote-edit page returns. The flag is cleared and the hide timer
     * restarted only if the bar is still visible.
     */
    public void fromDetailedBack() {
        RelativeLayout actionBarViewBox = (RelativeLayout) findViewById(R.id.actionBarContainer);
        if (actionBarViewBox.getVisibility() == View.VISIBLE) {
            m_bHaveDetailedDialog = false;
            showActionBar();
        }
    }

    public void fromEvaluateBack() {
        RelativeLayout actionBarViewBox = (RelativeLayout) findViewById(R.id.actionBarContainer);
        if (actionBarViewBox.getVisibility() == View.VISIBLE) {
            m_bHaveEvaluateDialog = false;
            showActionBar();
        }
    }

    public void fromTipOffBack() {
        RelativeLayout actionBarViewBox = (RelativeLayout) findViewById(R.id.actionBarContainer);
        if (actionBarViewBox.getVisibility() == View.VISIBLE) {
            m_bHaveTipOffDialog = false;
            showActionBar();
        }
    }

    /**
     * Alpha fade from f to t over time ms, slowing toward the end. All callers here use 500 ms.
     */
    public Animation getAlphaAnimation(float f, float t, int time) {
        AlphaAnimation pAnim = new AlphaAnimation(f, t);// f:from  t:to
        pAnim.setInterpolator(new DecelerateInterpolator());
        pAnim.setDuration(time);
        return pAnim;
    }

    /**
     * Builds the chat/ask/user-list pager. Page indices are handed out in order and stored on the
     * tab controller, so onPageSelected can map a position back to a tab. The ask page exists only
     * when client component 256 is enabled.
     */
    private void setViewPager() {
        {
            m_Module_MeetingTabView.findViewById(R.id.askques_title_block).setVisibility(View.GONE);
            m_Module_MeetingTabView.findViewById(R.id.userlist_title_block).setVisibility(View.GONE);
            m_ChatAskList.add(m_Pager_ChatView);
            int curPos = 0;
            // With the ask component, chat is 0, ask 1 and users 2. Without it, chat is 0, users
            // 1, and the ask index is not assigned here.
            m_MTabViewController.m_Val_PAGE_CHATMODE = curPos++;
            if (ClientComponentSetMgr.getInstance().isComponentShow(256)) {// ask question component
                m_ChatAskList.add(m_Pager_AskQuestionView);
                m_MTabViewController.m_Val_PAGE_ASKMODE = curPos++;
                m_Module_MeetingTabView.findViewById(R.id.askques_title_block).setVisibility(View.VISIBLE);
            }

            m_UserListViewController = new UserListViewController();
            m_UserListViewController.initOnCreate(m_Module_MeetingTabView);
            m_ChatAskList.add(m_Pager_UserListView);
            m_MTabViewController.m_Val_PAGE_USERLISTMODE = curPos++;
            // The user-list title starts hidden; checkUserListViewVisible shows it when the user
            // list applies to this user.
            m_Module_MeetingTabView.findViewById(R.id.userlist_title_block).setVisibility(View.GONE);

            // Selecting a page clicks the matching tab and rechecks the gift display. Scrolling
            // moves the tab underline by page position plus fraction.
            m_ChatAskPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

                @Override
                public void onPageSelected(int position) {
                    if (position == m_MTabViewController.m_Val_PAGE_CHATMODE) {
                        m_MTabViewController.clickChatView(true);
                    } else if (position == m_MTabViewController.m_Val_PAGE_ASKMODE) {
                        m_MTabViewController.clickAskQuestionView(true);
                    } else if (position == m_MTabViewController.m_Val_PAGE_USERLISTMODE) {
                        m_MTabViewController.clickUserListView(true);
                    }
                    checkShowHideGiftShowView();
                }

                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                    LineDrawView lineDrawView = (LineDrawView) m_Module_MeetingTabView.findViewById(R.id.tab_underline);
                    lineDrawView.setOffset(position, positionOffset);

                }

                @Override
                public void onPageScrollStateChanged(int state) {
                }
            });
            // Pages are added to the pager once below and never removed. instantiateItem and
            // destroyItem only toggle visibility, and return the page itself as the key that
            // isViewFromObject matches by identity.
            m_ChatAskAdapter = new PagerAdapter() {

                @Override
                public boolean isViewFromObject(View view, Object object) {
                    return view == object;
                }

                @Override
                public int getCount() {
                    return m_ChatAskList.size();
                }

                @Override
                public void destroyItem(ViewGroup container, int position, Object object) {
                    m_ChatAskList.get(position).setVisibility(View.INVISIBLE);
                }

                @Override
                public Object instantiateItem(ViewGroup container, int position) {
                    m_ChatAskList.get(position).setVisibility(View.VISIBLE);
                    return m_ChatAskList.get(position);
                }

            };

            m_ChatAskPager.setAdapter(m_ChatAskAdapter);
            // Every page becomes a child of the pager here; the adapter above relies on them
            // already being attached.
            for (int i = 0; i < m_ChatAskList.size(); i++) {
                m_ChatAskPager.addView(m_ChatAskList.get(i));
            }
        } // init view pager
    }

    /**
     * Starts the asynchronous login; its progress and result come back on m_LoginResultHandler.
     * The return value is MeetingMgr's.
     */
    public boolean login() {
        VPLog.logI("Login");
        return MeetingMgr.getInstance().loginAsync(m_LoginResultHandler);
    }

    private boolean m_bIsKickouting = false;

    /**
     * The guard flag is never cleared here, so only the first kickout is acted on. The reason is
     * recorded first; then the screen either alerts and exits, or goes through onExit. The alert
     * path is taken only when m_b3rdAppCall is set and no classroom switch is in progress.
     */
    public void kickout(int type) {
        if (m_bIsKickouting)
            return;
        m_bIsKickouting = true;

        //kickout by exception type
        iMeetingApp.getInstance().setKickoutInfo(type);
        if (VPWebLoginMgr.getInstance().m_b3rdAppCall && !iMeetingApp.getInstance().m_bSwitchingClassroom) {
            iMeetingApp.getInstance().alertWithExit(iMeetingApp.getInstance().m_strLastExitReason, this);
        } else {
            onExit();
        }
    }

    /**
     * Releases the wake lock while paused, hides the keyboard and clears the random-attendee
     * animations.
     */
    @Override
    protected void onPause() {
        super.onPause();
        VPLog.logI(" Start");
        if (m_bWklk == true) {
            m_wklk.release();
            m_bWklk = false;
        }
        // hide input from.
        iMeetingApp.getInstance().hideSoftInput();

        if (m_SelectAttendeeRandomViewController != null) {
            // clear SelectAttendeeRandom Controller animation
            m_SelectAttendeeRandomViewController.clearAllAnimations();
        }

        VPLog.logI(" Done");
    }

    /**
     * Forces sensor landscape and posts a forced recalcLayout, which runs only after onResume
     * returns. It re-adds the layout listener, retakes the wake lock and leaves through onExit
     * when MeetingMgr has no server address. It then restores danmaku, camera and video renderers,
     * and refreshes the gift balance after a charge.
     */
    @Override
    protected void onResume() {
        super.onResume();
        VPLog.logI(" Start");
        if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        }

        // after the page is created
        Handler handler = new Handler();
        handler.post(new Runnable() {
            public void run() {
                // true:need
                recalcLayout(true);
            }
        });

        if (m_activityView != null) {
            m_activityView.addOnLayoutChangeListener(this);
        }
        // keep screen lighted
        if (m_bWklk == false) {
            m_wklk.acquire();
            m_bWklk = true;
        }
        if (MeetingMgr.serverDomainOrIP() == null || MeetingMgr.serverDomainOrIP().isEmpty()) {
            onExit();
        }
        // Danmaku resumes only when enabled and the app's sidebar flag is set, the same test
        // recalcLayout uses.
        if (m_bShowTanmuView && iMeetingApp.getInstance().isSideBarShow()) {
            m_TanmuViewController.showHideTanmuView(1, true);
        }

        if (m_VideoViewController != null) {
            m_VideoViewController.checkNeedResumeCamera();
            VideoMgr.getInstance().checkNeedResumeAllVideoRenders();
        }
        //getCameraSwitchButton
        VideoMgr.getInstance().checkSwitchLocalVideoRenderView();
        //
        refreshGiftBalance();

        VPLog.logI(" Done");
    }

    /**
     * Releases and drops the wake lock, unregisters from SyncMgr and the controllers, and removes
     * the notify bar and any leftover receiver. The meeting is left only if onExit has not already
     * done so.
     */
    @Override
    protected void onDestroy() {
        VPLog.logI("Start");
        super.onDestroy();
        if (m_wklk != null) {
            // screen is lighted.
            if (m_bWklk == true) {
                m_wklk.release();
                m_bWklk = false;
            }
            m_wklk = null;
        }
        unRegister();

        iMeetingApp.getInstance().deleteNotifyBar(this); //delete notify
        clearDataWhenNoFinish();
        if (m_bNeedLeaveMeetingOnDestroy) {
            leaveMeeting(false);// not end dialogs
        }
        VPLog.logI("Done");
    }

    /**
     * Unregisters the headset receiver that other code stored under "headsetPlugReceiver", then
     * sets that entry to null. Any exception, such as one raised by unregisterReceiver, is logged
     * and not rethrown.
     */
    private void clearDataWhenNoFinish() {
        // Clear the receiver that was not canceled
        try {
            BroadcastReceiver receiver = (BroadcastReceiver) m_needClearDataMap.get("headsetPlugReceiver");
            if (receiver != null) {
                unregisterReceiver(receiver);
                setNeedClearData("headsetPlugReceiver", null);
            }

        } catch (Exception e) {
            VPLog.logE(e.getMessage());
        }
    }

    /**
     * Reverses the SyncMgr registrations from onCreate and the controllers' own registrations. The
     * user-list controller is checked for null because it is created later, in setViewPager.
     */
    private void unRegister() {
        SyncMgr.getInstance().unRegisterWindowSync(this);
        SyncMgr.getInstance().unRegisterMsgStation(this);
        m_ChatViewController.unRegister();
        m_MTabViewController.unRegister();
        if (m_UserListViewController != null)
            m_UserListViewController.unRegister();
    }

    /**
     * On TV, onUserInteraction is called and the event goes straight to this activity's onKeyDown
     * and onKeyUp, skipping the window's views. The D-pad helpers below therefore forward keys
     * into the quick-exam box themselves. Other devices use the normal dispatch.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (!VPUtils.isTVDevice())//非TV设备
            return super.dispatchKeyEvent(event);

        //tv
        onUserInteraction();//to control focus.
        View decor = getWindow().getDecorView();
        return event.dispatch(this, decor != null ? decor.getKeyDispatcherState() : null, this);
    }

    /**
     * Back closes the meeting-setting panel when it is open; otherwise it opens the exit prompt.
     * On TV, up and down scroll the doc. Left, right and center go to the quick-exam box and the
     * understand-answer view, and center also reaches roll call; these TV keys return true. Every
     * other path returns false.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK://4
                if (m_MeetingSettingViewController == null || m_MeetingSettingViewController.isVisible() == false) {
                    exitMeeting();
                } else {
                    m_MeetingSettingViewController.showVisibility(false);
                }
                break;
            case KeyEvent.KEYCODE_DPAD_UP://19
                if (VPUtils.isTVDevice()) {
                    // TV device,not use default handler,use custom handler
                    docScrollUp();
                    return true;
                }
                break;
            case KeyEvent.KEYCODE_DPAD_DOWN://20
                if (VPUtils.isTVDevice()) {
                    // TV device,not use default handler,use custom handler
                    docScrollDown();
                    return true;
                }
                break;
            case KeyEvent.KEYCODE_DPAD_LEFT://21
                if (VPUtils.isTVDevice()) {
                    //use default handler and custom handler
                    examLeftKey(event);
                    if (m_UnderstandAnswerViewController != null)
                        m_UnderstandAnswerViewController.onKeyDownEvent(keyCode, event);
                    return true;
                }
                break;
            case KeyEvent.KEYCODE_DPAD_RIGHT://22
                if (VPUtils.isTVDevice()) {
                    //use default handler and custom handler
                    examRightKey(event);
                    if (m_UnderstandAnswerViewController != null)
                        m_UnderstandAnswerViewController.onKeyDownEvent(keyCode, event);
                    return true;
                }
                break;
            case KeyEvent.KEYCODE_DPAD_CENTER://23
                if (VPUtils.isTVDevice()) {
                    examCenterKey(event);
                    m_RollcallConfirmViewController.onKeyDownCenter();
                    if (m_UnderstandAnswerViewController != null)
                        m_UnderstandAnswerViewController.onKeyDownEvent(keyCode, event);
                    return true;
                }
                break;
            default:
                break;
        }

        return false;
    }

    /**
     * tv device use up key scroll doc up
     */
    private void docScrollUp() {
        if (m_DocViewController != null) {
            m_DocViewController.doScrollUp();
        }
    }

    /**
     * tv device use down key  scroll doc down
     */
    private void docScrollDown() {
        if (m_DocViewController != null) {
            m_DocViewController.doScrollDown();
        }
    }

    /**
     * TV device use Left key to control qExamView
     *
     * @param event
     */
    private void examLeftKey(KeyEvent event) {
        // Forwards only while the quick-exam box is visible. checkHasFocus runs first, then the
        // box dispatches the key to its children.
        if (m_QExamViewController != null && m_module_qExamview_box != null && m_module_qExamview_box.getVisibility() == View.VISIBLE) {
            m_QExamViewController.checkHasFocus();
            m_module_qExamview_box.dispatchKeyEvent(event);
        }
    }

    /**
     * TV device use Right key to control qExamView
     *
     * @param event
     */
    private void examRightKey(KeyEvent event) {
        if (m_QExamViewController != null && m_module_qExamview_box != null && m_module_qExamview_box.getVisibility() == View.VISIBLE) {
            m_QExamViewController.checkHasFocus();
            m_module_qExamview_box.dispatchKeyEvent(event);
        }
    }

    /**
     * TV device use Center key to control exam view
     *
     * @param event
     */
    private void examCenterKey(KeyEvent event) {
        // Unlike left and right, the center key is forwarded without the checkHasFocus call.
        if (m_QExamViewController != null && m_module_qExamview_box != null && m_module_qExamview_box.getVisibility() == View.VISIBLE) {
            m_module_qExamview_box.dispatchKeyEvent(event);
        }
    }


    public Handler getLoginResultHandler() {
        return m_LoginResultHandler;
    }

    public DocViewController getDocViewController() {
        return m_DocViewController;
    }

    public ChatViewController getChatViewController() {
        return m_ChatViewController;
    }

    public DSViewController getDSViewController() {
        return m_DSViewController;
    }

    public VideoViewController getVideoViewController() {
        return m_VideoViewController;
    }

    public DownToolViewController getDownToolViewController() {
        return m_DownToolViewController;
    }

    public MTabViewController getMTabViewController() {
        return m_MTabViewController;
    }

    public TanmuViewController getTanmuViewController() {
        return m_TanmuViewController;
    }

    @Override
    public void showAppTips(String message) {
        iMeetingApp.getInstance().showAppTips(message);
    }

    /**
     * Clears m_bNeedLeaveMeetingOnDestroy so onDestroy does not leave again, and ORs the
     * third-party flag into m_bReturnToLoginView. It leaves the meeting with dialogs ended and
     * finishes child activities started for results 0, 1 and 3, the request codes onActivityResult
     * handles. It then finishes this activity and calls goto3rdApp.
     */
    public void onExit() {
        m_bNeedLeaveMeetingOnDestroy = false;
        iMeetingApp.getInstance().m_bReturnToLoginView |= VPWebLoginMgr.getInstance().m_b3rdAppCall;

        leaveMeeting(true);// end dialogs
        finishActivity(0);
        finishActivity(1);
        finishActivity(3);
        finish();

        iMeetingApp.getInstance().goto3rdApp(this);
    }

    public void endAllDialogs() {
        iMeetingApp.getInstance().endAllDialogs();
    }

    /**
     * Saves the danmaku switch under "tanmushow" so onCreate can restore it. It then shuts down
     * the danmaku controller, the app, MeetingMgr, the action bar and the chat controller, in that
     * order. onDestroy passes false because dialogs may already be gone by then.
     */
    public void leaveMeeting(boolean bEndDialogs) {
        VPLog.log("leaveMeeting");
        if (bEndDialogs) {
            endAllDialogs();
        }

        //save tanmu show state
        if (m_bShowTanmuView) {
            iMeetingApp.getInstance().setpre("tanmushow", 1);//show
        } else {
            iMeetingApp.getInstance().setpre("tanmushow", 0);//not show
        }
        if (m_TanmuViewController != null) {
            m_TanmuViewController.leaveMeeting();
        }

        iMeetingApp.getInstance().leaveMeeting();//start quit;

        MeetingMgr.getInstance().leaveMeeting();//At last to leave meeting

        if (m_actionbar != null) {
            m_actionbar.leaveMeeting();
        }

        if (m_ChatViewController != null) {
            m_ChatViewController.leaveMeeting();
        }
    }

    /**
     * Video size changes only post a forced recalcLayout; the resizing itself happens there.
     */
    @Override
    public void onLocalVideoSizeChanged() {
        recalcLayoutPost(); //post callback.
    }

    @Override
    public void onRemoteVideoSizeChanged() {
        recalcLayoutPost(); //post callback.
    }


    /**
     * Start shows the desktop-share view and stop returns to the doc view, then DesktopShareMgr
     * resyncs its state from the network.
     */
    @Override
    public void onDesktopShareStartStop(boolean bStart) {
        switchDocAndDSView(bStart);//notify DS Start or stop
        DesktopShareMgr.getInstance().syncAllFromNet();
    }

    /**
     * During a share, the desktop-share view is in front only while the share is not paused; a
     * paused share falls back to the doc view. Without a share this does nothing.
     */
    @Override
    public void onDesktopShareCheckPaused() {
        if (DesktopShareMgr.getInstance().isDesktopSharing() == false) {
            return;
        }
        boolean bUnPaused = (DesktopShareMgr.getInstance().isDSPaused() == false) ? true : false;
        switchDocAndDSView(bUnPaused);
    }

    @Override
    public boolean isDesktopShareViewShow() {
        return m_bShowDeskShareView;
    }

    /**
     * Records which view should be in front, then calls setVideoMode with the current mode. That
     * reapplies the doc and share visibility without switching modes. While sharing, exactly one
     * toggle button shows: "into share" when the doc is in front, "into doc" when the share is.
     * With no share, both are hidden.
     */
    public void switchDocAndDSView(boolean bDSShow) {
        m_bShowDeskShareView = bDSShow;

        setVideoMode(m_VideoViewController.isInVideoMode());//already protect that mode not changed
        if (m_DownToolViewController != null) {
            //The desktop shares the beginning and end buttons and toggles the desktop shares document buttons
            if (DesktopShareMgr.getInstance().isDesktopSharing()) {
                m_DownToolViewController.setToolBtnIntoDSShowHide(!bDSShow);
                m_DownToolViewController.setToolBtnIntoDocShowHide(bDSShow);
            } else {
                m_DownToolViewController.setToolBtnIntoDSShowHide(false);
                m_DownToolViewController.setToolBtnIntoDocShowHide(false);
            }
        }
    }

    @Override
    public boolean isUIInVideoMode() {
        if (m_VideoViewController == null)
            return false;

        return m_VideoViewController.isInVideoMode();
    }

    /**
     * Every isInVideoMode() comparison here sees the old mode, because the controller learns the
     * new one only at the end through onSetVideoMode; that call must stay last. The video frame
     * moves only on a real switch, or when its target box is empty. Afterwards the tutorial
     * highlight is repointed, the video tutorial is dismissed if the mode changed, and a layout
     * recalc is posted.
     */
    @Override
    public void setVideoMode(boolean bVideoMode) {
        // check is switch video mode.
        boolean bSwitchVideomode = false;
        if (bVideoMode != m_VideoViewController.isInVideoMode()) {
            bSwitchVideomode = true;
        }

        RelativeLayout right_view = (RelativeLayout) findViewById(R.id.right_view);
        RelativeLayout left_view = (RelativeLayout) findViewById(R.id.left_view);

        LinearLayout videoboxUI;
        if (iMeetingApp.getInstance().isUseSimpleVideoBox()) {
            videoboxUI = m_module_videoview_box2;
        } else {
            videoboxUI = m_module_videoview_box;
        }
        if (bVideoMode) {
            m_module_docview_box.setVisibility(View.GONE);
            m_module_dsview_box.setVisibility(View.GONE);

            // if change video mode then check close ds video
            if (m_VideoViewController.isInVideoMode() != bVideoMode) {
                // The desktop-share video is closed only on an actual switch into video mode; when
                // video mode is set again, it is not.
                DesktopShareMgr.getInstance().checkCloseDSVideo(0);
            }

            // For example, when video mode is already on and the frame already sits in the
            // video-mode box, nothing is moved.
            if (bSwitchVideomode == true || m_module_videomodeview_box.getChildCount() == 0) {
                //when the video box is empty, re-add the video frame
                videoboxUI.removeAllViews();
                m_module_videomodeview_box.removeAllViews();
                m_module_videomodeview_box.addView(m_Module_VideoModeView_TopFrame);
                ViewGroup.LayoutParams layoutParams = m_Module_VideoModeView_TopFrame.getLayoutParams();
                layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
                m_Module_VideoModeView_TopFrame.setLayoutParams(layoutParams);
            }

            m_VideoModeViewController.setPadVideoMode(bVideoMode);

            m_videoHighlightImg.setParentView(left_view);
            m_videoHighlightImg.setVideoviewBox(m_module_videomodeview_box);
            m_module_videomodeview_box.setVisibility(View.VISIBLE);
            m_videoHighlightImg.setVideoMode(true);
        } else {
            // if change video mode then check open ds video
            if (m_VideoViewController.isInVideoMode() != bVideoMode) {
                DesktopShareMgr.getInstance().checkOpenDSVideo(0);
            }
            // The share view is in front only when a share runs and m_bShowDeskShareView is set;
            // in every other case the doc view is shown.
            if (DesktopShareMgr.getInstance().isDesktopSharing() && m_bShowDeskShareView) {
                m_module_dsview_box.setVisibility(View.VISIBLE);
                m_module_docview_box.setVisibility(View.GONE);
            } else {
                m_module_dsview_box.setVisibility(View.GONE);
                m_module_docview_box.setVisibility(View.VISIBLE);
            }

            if (bSwitchVideomode == true || videoboxUI.getChildCount() == 0) {//when the video box is empty, re-add the video frame
                m_module_videomodeview_box.removeAllViews();
                videoboxUI.removeAllViews();
                // The frame is detached from whatever parent still holds it, because addView
                // throws when a view already has a parent; any failure is only printed.
                try {
                    if (m_Module_VideoModeView_TopFrame.getParent() != null) {
                        ((ViewGroup) m_Module_VideoModeView_TopFrame.getParent()).removeView(m_Module_VideoModeView_TopFrame);
                    }
                    videoboxUI.addView(m_Module_VideoModeView_TopFrame);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            DesktopShareMgr.getInstance().checkDSStopStatusView();

            m_VideoModeViewController.setPadVideoMode(bVideoMode);

            m_videoHighlightImg.setParentView(iMeetingApp.getInstance().isUseSimpleVideoBox() ? left_view : right_view);
            m_videoHighlightImg.setVideoviewBox(videoboxUI);
            m_videoHighlightImg.setVideoMode(false);
            m_module_videomodeview_box.setVisibility(View.GONE);
        }

        //视频模式切换时 弹出提示隐藏
        RelativeLayout videoTutorialLayout = getTutorialView(TutorialType_VIDEO);
        // If the video tutorial is showing when the mode really changes, it is hidden and its
        // button is pushed far out of the layout with huge margins. m_TimerCounter goes back to 0,
        // so another 30 ticks pass before checkTutorialRun shows a tutorial.
        int nShowWhitchTutorial = getCurShowTutorial();
        if (videoTutorialLayout != null && nShowWhitchTutorial == TutorialType_VIDEO) {
            if (m_VideoViewController.isInVideoMode() != bVideoMode) {
                if (videoTutorialLayout.getVisibility() != View.GONE) {
                    videoTutorialLayout.setVisibility(View.GONE);//hide the video tutorial
                }

                Button videoGotIt_btn = (Button) videoTutorialLayout.findViewById(R.id.video_tutorial_iknow_btn);
                RelativeLayout.LayoutParams videoGotIt_btn_LP = (RelativeLayout.LayoutParams) videoGotIt_btn.getLayoutParams();
                videoGotIt_btn_LP.rightMargin = (int) VPUtils.dip2px(1000000);
                videoGotIt_btn_LP.topMargin = (int) VPUtils.dip2px(1000000);
                videoGotIt_btn.setLayoutParams(videoGotIt_btn_LP);
                m_TimerCounter = 0;
            }
        }


        m_VideoViewController.onSetVideoMode(bVideoMode);

        recalcLayoutPost();//resort

    }

    /**
     * This layout has no quick doc view; callers receive null.
     */
    @Override
    public DocQuickViewController getDocQuickViewController() {
        return null;
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    @Override
    public MTabTeacherViewController getMTabTeacherViewController() {
        return null;
    }

    @Override
    public WrfVideoViewController getWrfVideoViewController() {
        return null;
    }

    @Override
    public void closeShowOpenDocMenuController(View view) {
    }

    @Override
    public View getClassTestViewPager() {
        return null;
    }

    /**
     * The chat, ask and user-list getters below return pages built in onCreate and setViewPager.
     */
    @Override
    public CustomViewPager getChatCustomViewPager() {
        return m_ChatAskPager;
    }

    @Override
    public View getChatViewPager() {
        return m_Pager_ChatView;
    }

    @Override
    public View getAskViewPager() {
        return m_Pager_AskQuestionView;
    }

    @Override
    public View getDocQuickViewPager() {
        return null;
    }

    @Override
    public QUnderstandTeacherViewController getUnderstandTeacherViewController() {
        return null;
    }

    @Override
    public View getHandsUpViewPager() {
        return null;
    }

    @Override
    public View getVideoModeViewPager() {
        return null;
    }

    @Override
    public View getUserListViewPager() {
        return m_Pager_UserListView;
    }

    @Override
    public void checkToolViews() {

    }

    /**
     * The user-list title follows UserMgr. Hiding it while the user list was the visible tab falls
     * back to the chat tab, so the pager is not left on a hidden page.
     */
    @Override
    public void checkUserListViewVisible() {
        if (UserMgr.getInstance().isNeedShowUserList()) {
            m_Module_MeetingTabView.findViewById(R.id.userlist_title_block).setVisibility(View.VISIBLE);
        } else {
            boolean userListIsShow = m_Module_MeetingTabView.findViewById(R.id.userlist_title_block).getVisibility() == View.VISIBLE;// show
            // hide
            m_Module_MeetingTabView.findViewById(R.id.userlist_title_block).setVisibility(View.GONE);
            {
                if (userListIsShow == true) {
                    m_MTabViewController.clickChatView(true);
                }
            }
        }
    }

    /**
     * Opens the image viewer on filename with the full list, so it can page through them, using
     * the fade transition.
     */
    @Override
    public void onImageViewOpen(String filename, ArrayList<String> imglist) {
        Intent intent = new Intent(this, TouchImageViewActivity.class);
        intent.putExtra("FilePath", filename);
        intent.putStringArrayListExtra("ImageList", imglist);
        startActivity(intent);
        overridePendingTransition(R.anim.vp_fade_in, R.anim.vp_fade_out);
    }

    @Override
    public void onBroadMessage(int msgType, int wParam, long lParam, Object pData) {

    }

    @Override
    public void onButtonViewDoubleClicked() {

    }

    @Override
    public void onSetMeetingMode(byte bType) {

    }

    @Override
    public void onWRFPlayingUserIDChange(int old_user, int new_user) {

    }

    @Override
    public IMainActivity.VideoDocShowType getCurrentVideoDocShowType() {
        return null;
    }

    @Override
    public boolean isFullScreenMode() {
        return false;
    }


    @Override
    public void onSetWindowStatus(String window_name, int bHide) {

    }

    @Override
    public void resetVideoViewSizeIfCornor() {

    }

    @Override
    public void setVideoDocShowMode(VideoDocShowType videoDocShowType) {

    }

    @Override
    public void showOpenDocFileActivity() {

    }

    public void setNeedRecalcLayout() {
        this.m_bNeedRecalcLayout = true;
    }

    /**
     * The doc and desktop-share ask-question margins are refreshed on every call. The rest runs
     * only when a recalc was requested, and the request is then cleared. That part sizes the video
     * box, shows or hides danmaku, places the edit button, lets the chat edit view and tool view
     * re-lay out, and redraws the tutorial highlights.
     */
    public void recalcLayout(boolean bImmRecalc) {
        if (bImmRecalc) {
            m_bNeedRecalcLayout = true;
        }

        m_DocViewController.checkResetDocWindowSize();
        if (m_DocViewController != null) {
            m_DocViewController.setAskQuestionLayoutMargins();
        }
        if (m_DSViewController != null) {
            m_DSViewController.setAskQuestionLayoutMargins();
        }

        if (!m_bNeedRecalcLayout) {
            return;
        }

        m_bNeedRecalcLayout = false;

        // check and adjust video window height
        int nVideoWindowHeight = calcVideoWindowHeight();
        // In the simple box, the width is 320dp for the pad-list type and 160dp for the corner
        // type. The count of rendering videos then overrides it: one gives 160dp and none gives 0.
        // For example, pad-list with a single renderer ends at 160dp. The doc's answer area gets
        // the same right padding, and the other layout pads 0.
        if (iMeetingApp.getInstance().isUseSimpleVideoBox()) {
            // The corner type with a height of 0 hides the simple box altogether.
            if (m_VideoModeViewController.getVideoModeShowType() == VideoModeViewController.SHOWTYPE_CORNER && nVideoWindowHeight == 0) {
                m_module_videoview_box2.setVisibility(View.GONE);
            } else {
                m_module_videoview_box2.setVisibility(View.VISIBLE);
            }
            ViewGroup.LayoutParams layoutParams = m_module_videoview_box2.getLayoutParams();
            layoutParams.height = nVideoWindowHeight;
            int nRetingCount = iMeetingApp.getInstance().getVideoSurfaceViewCollection().getRenderingVideoNum();

            if (m_VideoModeViewController.getVideoModeShowType() == VideoModeViewController.SHOWTYPE_PAD_LIST) {
                layoutParams.width = (int) VPUtils.dip2px(320);
            } else if (m_VideoModeViewController.getVideoModeShowType() == VideoModeViewController.SHOWTYPE_CORNER) {
                layoutParams.width = (int) VPUtils.dip2px(160);
            }

            if (nRetingCount == 1) {
                layoutParams.width = (int) VPUtils.dip2px(160);
            }
            if (nRetingCount == 0) {
                layoutParams.width = 0;
            }
            m_module_videoview_box2.setLayoutParams(layoutParams);
            m_DocViewController.setAnswerQuestionLayoutRightPadding(layoutParams.width);
        } else {
            ViewGroup.LayoutParams layoutParams = m_module_videoview_box.getLayoutParams();
            layoutParams.height = nVideoWindowHeight;
            m_module_videoview_box.setLayoutParams(layoutParams);
            m_DocViewController.setAnswerQuestionLayoutRightPadding(0);
        }

        //弹幕开关获取状态
        if (m_bShowTanmuView && iMeetingApp.getInstance().isSideBarShow()) {
            //
            if (m_bInReLoginView) {
                // Danmaku shows only when enabled and the app's sidebar flag is set. The surface
                // stays hidden while the login overlay is up, and the controller is restarted if
                // it is not showing. Otherwise the surface and controller are turned off and an
                // open edit box loses the keyboard.
                showHideTanmuSurfaceView(false);
            } else {
                showHideTanmuSurfaceView(true);
            }
            if (m_TanmuViewController.isTanmuShow() == false) {
                m_TanmuViewController.showHideTanmuView(1, true);
            }
        } else {
            m_module_tanmuview_box.setVisibility(View.INVISIBLE);
            m_Module_TanmuView.hide();
            m_TanmuViewController.showHideTanmuView(0, false);
            if (m_editView_box != null && m_editView_box.getVisibility() == View.VISIBLE) {
                iMeetingApp.getInstance().hideSoftInput();
            }
        }
        //edit view btn
        adjustEditViewBtnPos();
        // The edit button follows needshowEditViewBtn after its left margin is set for the current
        // mode.
        checkShowEditViewBtn();

        if (m_ChatEditViewController != null) {
            m_ChatEditViewController.recalcLayout();
        }

        if (m_DownToolViewController != null) {
            // In this layout the tool view bottom is always TOOL_BTN_MARGIN_DP_HD, the same value
            // onCreate uses.
            m_DownToolViewController.setBottomPosDP(calcToolViewBottomPosDP(), false);
        }

        // The highlights are redrawn so they track boxes that may have moved or resized above.
        if (m_videoHighlightImg != null) {
            m_videoHighlightImg.invalidate();
        }
        if (m_docHighlightImg != null) {
            m_docHighlightImg.invalidate();
        }
        if (m_docFreeOperateHighlightImg != null) {
            m_docFreeOperateHighlightImg.invalidate();
        }
        if (m_attentionHighlightImg != null) {
            m_attentionHighlightImg.invalidate();
        }
    }

    private int calcVideoWindowHeight() {
        return m_VideoModeViewController.calcTopCornerVideoWindowHeight();
    }

    private int calcToolViewBottomPosDP() {
        return VideoViewController.TOOL_BTN_MARGIN_DP_HD;
    }

    /**
     * The edit button sits 99dp from the left in video mode and 24dp otherwise.
     */
    private void adjustEditViewBtnPos() {
        Button button = (Button) findViewById(R.id.button_intoeditview);
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) button.getLayoutParams();
        if (m_VideoViewController.isInVideoMode()) {
            lp.leftMargin = (int) VPUtils.dip2px(99);
        } else {
            lp.leftMargin = (int) VPUtils.dip2px(24);
        }
        button.setLayoutParams(lp);
    }

    /**
     * True only when the app's sidebar flag, danmaku and the button view are all on; turning off
     * any one of them hides the edit button.
     */
    private boolean needshowEditViewBtn() {
        return iMeetingApp.getInstance().isSideBarShow() && m_bShowTanmuView && m_bShowButtonView;
    }

    private void checkShowEditViewBtn() {
        Button button = (Button) findViewById(R.id.button_intoeditview);
        if (needshowEditViewBtn()) {
            button.setVisibility(View.VISIBLE);
        } else {
            button.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Opening the edit box hides the quick-exam box when chat may be sent. Closing restores that
     * box only if a quick exam is active (m_bNeedShowQExamLance), and hides the edit keyboard.
     */
    private void showHideEditView(boolean bShow) {
        if (bShow) {
            m_editView_box.setVisibility(View.VISIBLE);

            if (ChatMgr.getInstance().canSendChat()) {
                m_module_qExamview_box.setVisibility(View.GONE);
            }
        } else {
            m_editView_box.setVisibility(View.GONE);

            if (m_bNeedShowQExamLance) {
                m_module_qExamview_box.setVisibility(View.VISIBLE);
            } else {
                m_module_qExamview_box.setVisibility(View.GONE);
            }

            if (m_ChatEditViewController != null) {
                m_ChatEditViewController.hideSoftInput();
            }
        }
    }

    @Override
    public void onHandsButtonClicked() {

    }

    @Override
    public boolean isHandsNotifyRedPointShow() {
        return false;
    }

    @Override
    public void recalcLayoutPost() {
        // A new Handler on the calling thread's looper; the posted forced recalc runs after the
        // current message is finished.
        Handler handler = new Handler();
        handler.post(new Runnable() {
            public void run() { // it is main thread
                recalcLayout(true);
            }
        });
    }

    /**
     * Same as the plain version, but once the recalc is done the doc view may also reset its
     * scale, when asked.
     */
    @Override
    public void recalcLayoutPost(final boolean bResetDocViewScale) {
        Handler handler = new Handler();
        handler.post(new Runnable() {
            public void run() { // it is main thread
                recalcLayout(true);
                if (bResetDocViewScale) {
                    if (m_DocViewController != null) {
                        m_DocViewController.invalidateWithResetScale();
                    }
                }
            }
        });
    }

    /**
     * Ignored while paused. Events where a bottom exceeds the measured activity height are
     * skipped; otherwise a bottom change larger than m_keyHeight counts as the keyboard. A shrink
     * means shown and a growth means hidden, and zero bottoms, as on the first layout, are
     * ignored. For example, with a height of 1600, a bottom going from 1600 to 900 moves 700 > 400
     * and counts as shown.
     */
    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        if (isPause()) {
            return;
        }
        if (oldBottom > m_activityHeight || bottom > m_activityHeight) {// 虚拟导航栏

        } else {
            if (oldBottom != 0 && bottom != 0 && (oldBottom - bottom) > m_keyHeight) {// 软键盘显示
                // Posted so the controllers react after the current layout pass. While the
                // keyboard is up, the video box is hidden.
                Handler handler = new Handler();
                handler.post(new Runnable() {
                    public void run() {
                        if (m_ChatViewController != null) {
                            m_ChatViewController.onInputKeyBoardShow();
                        }
                        if (m_AskQuestionViewController != null) {
                            m_AskQuestionViewController.onInputKeyBoardShow();
                        }
                        if (m_module_videoview_box != null) {
                            m_module_videoview_box.setVisibility(View.GONE);
                        }
                    }
                });

            } else if (oldBottom != 0 && bottom != 0 && (bottom - oldBottom) > m_keyHeight) {// 软键盘隐藏
                Handler handler = new Handler();
                handler.post(new Runnable() {
                    public void run() {
                        if (m_ChatViewController != null) {
                            m_ChatViewController.onInputKeyBoardHide();
                        }
                        if (m_AskQuestionViewController != null) {
                            m_AskQuestionViewController.onInputKeyBoardHide();
                        }
                        if (m_module_videoview_box != null) {
                            // Once the keyboard hides, the video box returns unless a vote (3) or
                            // test (4) is open; those keep it hidden, as switchShowController
                            // does.
                            if (m_currentShowViewType == 1 || m_currentShowViewType == 2) {
                                m_module_videoview_box.setVisibility(View.VISIBLE);
                            } else if (m_currentShowViewType == 3 || m_currentShowViewType == 4) {
                                m_module_videoview_box.setVisibility(View.GONE);
                            } else {
                                m_module_videoview_box.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                });

            }
        }
    }

    @Override
    public void onQExamButtonClicked() {
        // Only the tick is recorded here; the click itself is handled by the quick-exam
        // controller.
        m_lastQExamTickcount = VPUtils.timeGetTime();
        if (m_QExamViewController != null) {
            m_QExamViewController.onQExamButtonClicked();
        }
    }

    @Override
    public void showQExamController() {
        // Also remembered in m_bNeedShowQExamLance so closing the chat edit view can bring the box
        // back.
        m_bNeedShowQExamLance = true;
        m_module_qExamview_box.setVisibility(View.VISIBLE);
    }

    @Override
    public void closeQExamController() {
        m_bNeedShowQExamLance = false;
        m_module_qExamview_box.setVisibility(View.GONE);
    }

    @Override
    public boolean isUsersNotifyRedPointShow() {
        return false;
    }

    @Override
    public void onVoteButtonClicked() {
        // Records the tick, lets the vote controller act and, when the app's sidebar flag is set,
        // expands the right pane to show it.
        m_lastVoteTickcount = VPUtils.timeGetTime();

        if (m_VoteViewController != null) {
            m_VoteViewController.onVoteButtonClicked();

            // expand right view
            if (iMeetingApp.getInstance().isSideBarShow()) {
                rightViewExpand();
            }

            checkShowHideGiftShowView();
        }
    }

    @Override
    public void onCTestButtonClicked() {
        // Same sequence as the vote button, for the test.
        m_lastTestTickcount = VPUtils.timeGetTime();

        if (m_TestViewController != null) {
            m_TestViewController.onCTestButtonClicked();

            // expand right view
            if (iMeetingApp.getInstance().isSideBarShow()) {
                rightViewExpand();
            }
            checkShowHideGiftShowView();
        }
    }

    @Override
    public void onSAttendeeButtonClicked() {
        SelectAttendeeMgr.getInstance().showViewController();
    }

    @Override
    public void onSectionButtonClicked() {

    }

    @Override
    public void onSyncUserIDChange(int old_user, int new_user) {

    }

    @Override
    public void onUserPrivilegeChange(int privilege) {
    }

    @Override
    public void onChairManChange(boolean bChairMan) {

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Media-projection results go to the mark controller whatever the result code, and nothing
        // else is done. Other requests are handled only on RESULT_OK, with the chat target taken
        // from the edit controller or the chat controller, depending on the app's sidebar flag.
        if (requestCode == MarkViewController.REQUEST_MEDIA_PROJECTION) {
            if (m_MarkViewController != null) {
                m_MarkViewController.onActivityResult(this, requestCode, resultCode, data);
            }
            return;
        }
        if (resultCode == RESULT_OK) {
            boolean chatToPub = false;
            if (iMeetingApp.getInstance().isSideBarShow()) {
                if (m_ChatEditViewController != null) {
                    chatToPub = m_ChatEditViewController.isChatToPub();
                }
            } else {
                if (m_ChatViewController != null) {
                    chatToPub = m_ChatViewController.m_bChatToPub;
                }
            }
            switch (requestCode) {
                // Request 0: the returned picture is saved as chattemp.jpg in the chat image
                // folder, the upload page opens with AlbumType 0, and the bitmap is recycled
                // afterwards. If no bitmap comes back, nothing opens.
                case 0: {// take a photo
                    Bitmap bm = m_ChatViewController.getSelectPicBmp(data);
                    if (bm != null) {
                        VPUtils.saveBitmap(bm, ChatMgr.getChatImgDir() + File.separator + "chattemp.jpg");
                        Intent intent = new Intent(MainActivityHD.this, ChatUploadImageActivity.class);
                        intent.putExtra("AlbumType", 0);// getphoto
                        intent.putExtra("ChatToPub", chatToPub);
                        startActivity(intent);
                        overridePendingTransition(R.anim.vp_fade_in, R.anim.vp_fade_out);

                        // recycle
                        if (bm != null && !bm.isRecycled()) {
                            bm.recycle();
                            bm = null;
                        }
                    }
                }
                break;
                // Request 1 opens the upload page with AlbumType 1 and no image saved here;
                // request 3 refreshes the gift balance after a charge.
                case 1: {// album
                    Intent intent = new Intent(MainActivityHD.this, ChatUploadImageActivity.class);
                    intent.putExtra("AlbumType", 1);// album
                    intent.putExtra("ChatToPub", chatToPub);
                    startActivity(intent);
                    overridePendingTransition(R.anim.vp_fade_in, R.anim.vp_fade_out);
                }
                break;
                case 3: {// charge
                    refreshGiftBalance();
                }
                break;
            }
        }
    }

    @Override
    public int getLastQExamTickcount() {
        return m_lastQExamTickcount;
    }

    @Override
    public int getLastTestTickcount() {
        return m_lastTestTickcount;
    }

    @Override
    public int getLastVoteTickcount() {
        return m_lastVoteTickcount;
    }

    /**
     * Ignored in TV UI mode 2. Otherwise it closes only when the requested type is the one
     * showing: vote and test first restore the video box they hid, then the meeting tab returns.
     */
    @Override
    public void closeShowController(int type) {
        if (iMeetingApp.getInstance().isTVUIMode2()) {
            // TV neednot close and show.
            return;
        }

        if (m_currentShowViewType == type) {
            // close vote or test
            if (m_currentShowViewType == 4 || m_currentShowViewType == 3) {
                m_module_videoview_box.setVisibility(View.VISIBLE);
            }
            switchShowController(1);
        }
    }


    /**
     * Records the panel type and brings its view forward. Quick exam, vote and test hide the
     * keyboard first, and vote and test also hide the video box. Unknown types fall back to the
     * meeting tab, and the gift display is rechecked every time.
     */
    @Override
    public void switchShowController(int type) {
        m_currentShowViewType = type;
        if (type == 1) {// meeting tab
            switchShowController(m_Module_MeetingTabView);
        } else if (type == 2) {// qExam
            // qExam controller is visible,must hide keyboard
            iMeetingApp.getInstance().hideSoftInput();

            switchShowController(m_Module_QExamView);
        } else if (type == 3) {// vote
            // vote is active,hind soft input
            iMeetingApp.getInstance().hideSoftInput();
            m_module_videoview_box.setVisibility(View.GONE);

            switchShowController(m_Module_VoteView);
        } else if (type == 4) {// test
            // test show ,hide soft input
            iMeetingApp.getInstance().hideSoftInput();
            m_module_videoview_box.setVisibility(View.GONE);

            switchShowController(m_Module_TestView);
        } else {
            m_currentShowViewType = 1;
            switchShowController(m_Module_MeetingTabView);
        }
        checkShowHideGiftShowView();
    }

    @Override
    public int getCurrentShowControllerType() {
        return m_currentShowViewType;
    }

    /**
     * The gift display hides at once when the meeting tab is not showing or the pager is off the
     * chat page. In the other case it rechecks the page after 300 ms and shows only if chat is
     * still selected. Nothing happens when the box is missing or gifts cannot be shown.
     */
    private void checkShowHideGiftShowView() {
        LinearLayout giftshowViewBox = (LinearLayout) findViewById(R.id.module_giftshowview_box);
        if (giftshowViewBox == null || !iMeetingApp.getInstance().canShowGift()) {
            return;
        }

        if ((m_MTabViewController != null && m_ChatAskPager.getCurrentItem() != m_MTabViewController.m_Val_PAGE_CHATMODE)
                || m_currentShowViewType != 1) {

            giftshowViewBox.setVisibility(View.INVISIBLE);

        } else {

            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (m_ChatAskPager.getCurrentItem()
                                                != m_MTabViewController.m_Val_PAGE_CHATMODE) {
                                            giftshowViewBox.setVisibility(View.INVISIBLE);
                                        } else {
                                            giftshowViewBox.setVisibility(View.VISIBLE);
                                        }
                                    }
                                }, 300
            );
        }
    }

    /**
     * Adds the view to the down box if it is not yet a child, brings it to the front and makes it
     * the only visible child. Its siblings go INVISIBLE, and its height is set to MATCH_PARENT.
     */
    private void switchShowController(View view) {
        FrameLayout downViewBox = (FrameLayout) findViewById(R.id.module_downview_box);
        int nIdx = downViewBox.indexOfChild(view);
        if (nIdx == -1) {
            downViewBox.addView(view);
        }

        view.setVisibility(View.VISIBLE);
        downViewBox.bringChildToFront(view);
        int j = downViewBox.getChildCount();
        for (int i = 0; i < j; i++) {
            View viewTmp = downViewBox.getChildAt(i);
            if (viewTmp != view) {
                viewTmp.setVisibility(View.INVISIBLE);
            }
        }

        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        view.setLayoutParams(layoutParams);
    }

    /**
     * Acts only after a charge has set GiftMgr's m_bIntoCharge. It queries the balance, clears the
     * flag so this runs once per charge, and reopens the send panel when the meeting tab is
     * showing.
     */
    private void refreshGiftBalance() {
        if (iMeetingApp.getInstance().canSendGift()) {
            if (GiftMgr.getInstance().m_bIntoCharge) {
                GiftMgr.getInstance().balanceQuery();
                GiftMgr.getInstance().m_bIntoCharge = false;

                if (m_currentShowViewType == 1) {
                    showHideGiftSendView(true);
                }
            }
        }
    }

    /**
     * The box's tag keeps the last requested state, so a repeated request with the same value
     * returns at once. The panel slides 265dp: from below into place when shown, and down out of
     * view when hidden. When the hide ends, the box goes GONE and the down tool view shows again.
     * If gifts cannot be sent, the box goes GONE without animating and the tag is left unchanged.
     */
    public void showHideGiftSendView(boolean bShow) {
        RelativeLayout giftsendViewBox = (RelativeLayout) findViewById(R.id.module_giftsendview_box);

        if (iMeetingApp.getInstance().canSendGift()) {
            // the tag keeps the last requested show state
            Boolean bState = null;
            if (giftsendViewBox.getTag() != null) {
                bState = (Boolean) giftsendViewBox.getTag();
            }
            if (bState != null && bState == bShow) {
                return;
            }
            int height = (int) VPUtils.dip2px(265);
            if (bShow) {
                TranslateAnimation animation = new TranslateAnimation(0, 0, height, 0);
                animation.setDuration(200);
                // setFillAfter keeps the panel at the animation's end position once it stops.
                animation.setFillAfter(true);
                m_GiftSendView.startAnimation(animation);
                giftsendViewBox.setVisibility(View.VISIBLE);
                giftsendViewBox.setTag(new Boolean(true));
            } else {
                giftsendViewBox.setTag(new Boolean(false));
                final RelativeLayout finalGiftsendViewBox = giftsendViewBox;
                TranslateAnimation animation = new TranslateAnimation(0, 0, 0, height);
                animation.setDuration(200);
                animation.setFillAfter(true);
                animation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        // gone the dismiss
                        finalGiftsendViewBox.setVisibility(View.GONE);
                        m_Down_ToolView.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
                m_GiftSendView.startAnimation(animation);
            }

            if (m_GiftViewController != null) {
                m_GiftViewController.showHideGiftSendView(true, bShow);
            }
        } else {
            giftsendViewBox.setVisibility(View.GONE);
        }
    }

    /**
     * Counts INVISIBLE as not shown; the box is INVISIBLE before its first show and GONE after a
     * hide.
     */
    public boolean isShowGiftSendView() {
        //
        RelativeLayout giftsendViewBox = (RelativeLayout) findViewById(R.id.module_giftsendview_box);
        return giftsendViewBox.getVisibility() == View.VISIBLE;
    }

    /**
     * Does nothing while danmaku is switched off; otherwise it shows or hides both the box and the
     * surface.
     */
    private void showHideTanmuSurfaceView(boolean bShow) {
        if (m_bShowTanmuView) {
            if (bShow == false) {
                m_module_tanmuview_box.setVisibility(View.INVISIBLE);
                m_Module_TanmuView.hide();
            } else {
                m_module_tanmuview_box.setVisibility(View.VISIBLE);
                m_Module_TanmuView.show();
            }
        }
    }

    /**
     * Flips the danmaku switch. Off hides the box and surface, drops the keyboard and stops the
     * controller (0); on shows them and starts it (1).
     */
    private void onTanmuSwitchButton() {
        //
        m_bShowTanmuView = !m_bShowTanmuView;
        if (m_bShowTanmuView == false) {
            m_module_tanmuview_box.setVisibility(View.INVISIBLE);
            m_Module_TanmuView.hide();
            iMeetingApp.getInstance().hideSoftInput();
            m_TanmuViewController.showHideTanmuView(0, m_bShowTanmuView);
        } else {
            m_module_tanmuview_box.setVisibility(View.VISIBLE);
            m_Module_TanmuView.show();
            m_TanmuViewController.showHideTanmuView(1, m_bShowTanmuView);
        }
    }

    /**
     * Opens the edit box, updates the down tool view for edit mode and then shows the edit
     * controller's view.
     */
    public void clickIntoEditView() {
        showHideEditView(true);
        checkShowHideDownView();
        if (m_ChatEditViewController != null)
            m_ChatEditViewController.showHideView(true);
    }

    /**
     * Acts only while the edit box is visible. The edit controller hears about the keyboard only
     * while a custom mark is being typed, and the quick-exam box hides when chat may be sent. The
     * down tool view, the action bar (hidden without a fade) and the more-video buttons are hidden
     * too.
     */
    public void onKeyBoardShow() {
        if (m_ChatEditViewController != null && m_editView_box.getVisibility() == View.VISIBLE) {
            if (m_MarkViewController.isMarkCustoming()) {
                m_ChatEditViewController.onInputKeyBoardShow();
            }

            if (ChatMgr.getInstance().canSendChat()) {
                m_module_qExamview_box.setVisibility(View.GONE);
            }

            checkShowHideDownView();
            hideActionBar(false);

            // hide more video view buttons
            m_VideoModeViewController.getMoreVideoViewController().hideButtons();
        }
    }

    /**
     * An open edit box stays open while its emotion or picture panel is showing; otherwise it
     * closes. With the app's sidebar flag set, a layout recalc is then posted.
     */
    public void onKeyBoardHide() {
        if (m_ChatEditViewController != null) {
            if (m_editView_box.getVisibility() == View.VISIBLE) {
                if (m_ChatEditViewController.isShowEmotionOrPicture()) {
                    showHideEditView(true);
                } else {
                    showHideEditView(false);
                }
            }
            checkShowHideDownView();
        }

        if (iMeetingApp.getInstance().isSideBarShow()) {
            recalcLayoutPost();
        }
    }

    /**
     * In edit mode with chat allowed, the down tool view hides. While the gift panel is visible,
     * the tool view hides at once and is rechecked after 200 ms and again 100 ms later, since the
     * 200 ms slide may still be running. Otherwise the tool view shows.
     */
    private void checkShowHideDownView() {
        RelativeLayout giftsendViewBox = (RelativeLayout) findViewById(R.id.module_giftsendview_box);
        if (giftsendViewBox == null) {
            return;
        }

        // 聊天页且编辑模式：隐藏
        if (m_editView_box.getVisibility() == View.VISIBLE && ChatMgr.getInstance().canSendChat()) {
            m_Down_ToolView.setVisibility(View.GONE);
        }
        // 礼物打开状态：隐藏，动画结束后再检查
        else if (giftsendViewBox.getVisibility() == View.VISIBLE) {
            Handler handler = new Handler();
            final RelativeLayout finalGiftsendViewBox = giftsendViewBox;
            handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (finalGiftsendViewBox.getVisibility() == View.VISIBLE) {
                                            m_Down_ToolView.setVisibility(View.GONE);
                                        } else {
                                            m_Down_ToolView.setVisibility(View.VISIBLE);
                                        }
                                        Handler handler1 = new Handler();
                                        final RelativeLayout finalGiftsendViewBox1 = finalGiftsendViewBox;
                                        handler1.postDelayed(new Runnable() {
                                                                 @Override
                                                                 public void run() {
                                                                     if (finalGiftsendViewBox1.getVisibility() == View.VISIBLE) {
                                                                         m_Down_ToolView.setVisibility(View.GONE);
                                                                     } else {
                                                                         m_Down_ToolView.setVisibility(View.VISIBLE);
                                                                     }
                                                                 }
                                                             }, 100
                                        );
                                    }
                                }, 200
            );
            m_Down_ToolView.setVisibility(View.GONE);
        } else {
            m_Down_ToolView.setVisibility(View.VISIBLE);
        }
    }

    public boolean isExitMeeting() {
        return m_isExit;
    }

    /**
     * Reads a preferences file named after the meeting ID. It counts as evaluated only when the
     * stored timesID and webUserId both match the current ones and the stored "evaluate" count is
     * non-zero. For example, a stored timesID of "5" against a current 6 returns false.
     */
    public boolean isEvaluated() {
        boolean bEvaluated = false;

        SharedPreferences shareP = getSharedPreferences(String.valueOf(MeetingMgr.meetingID()), Context.MODE_PRIVATE);
        short TimesID = MeetingMgr.timesID();
        String strTime = String.valueOf(TimesID);
        String checkTime = shareP.getString("timesID", "");
        if (checkTime.compareTo(strTime) != 0) {
            return bEvaluated;
        }

        long WebUserID = MeetingMgr.myWebUserID();
        String strWebUser = String.valueOf(WebUserID);
        String checkwebUser = shareP.getString("webUserId", "");
        if (checkwebUser.compareTo(strWebUser) != 0) {
            return bEvaluated;
        }

        int nEvaluteTimes = shareP.getInt("evaluate", 0);
        if (nEvaluteTimes != 0) {
            bEvaluated = true;
        }

        return bEvaluated;
    }

    /**
     * Meeting clients get a two-button leave dialog whose leave button goes straight to onExit.
     * Other clients get a prompt whose text depends on whether an evaluation is still due.
     */
    public void exitMeeting() {
        String urlEvaluate = GlobalSetting.getInstance().m_strEvaluateURL;
        String tipStr = (urlEvaluate.isEmpty() || isEvaluated() || VPUtils.isTVDevice()) ? "是否退出课堂？" : "是否评价并退出课堂？";
        if (GlobalSetting.getInstance().m_clientType == GlobalSetting.ClientType_Meeting) {
            final MainActivityHD act = this;
            ToolTipAlertDialog toolTipAlertDialog = new ToolTipAlertDialog(MainActivityHD.this);
            toolTipAlertDialog.initView(2);
            toolTipAlertDialog.setTitle("您确定要离开会议吗？");
            toolTipAlertDialog.setButton1("离开会议", new ToolTipAlertDialog.OnButtonClickedListener() {
                @Override
                public void OnClicked(ToolTipAlertDialog toolTipAlertDialog) {
                    iMeetingApp.getInstance().deleteNotifyBar(act);// delete notify
                    m_isExit = true;
                    onExit();// exit
                }
            });
            toolTipAlertDialog.setButton2("取消", new ToolTipAlertDialog.OnButtonClickedListener() {
                @Override
                public void OnClicked(ToolTipAlertDialog toolTipAlertDialog) {
                    toolTipAlertDialog.dismiss();
                }
            });
        } else {
            final MainActivityHD act = this;
            // Confirming sets m_isExit either way. It exits directly when no evaluate URL is set,
            // the user has already evaluated, or the device is TV; otherwise it opens the
            // evaluation page and does not call onExit here.
            iMeetingApp.getInstance().dialogBox(tipStr, "退出", "确定", new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    iMeetingApp.getInstance().deleteNotifyBar(act);// delete notify
                    m_isExit = true;
                    if (urlEvaluate.isEmpty() || isEvaluated() || VPUtils.isTVDevice()) {
                        onExit();// exit
                    } else {
                        Intent intent = new Intent(MainActivityHD.this, EvaluateActivityHD.class);
                        startActivity(intent);// to evaluate
                    }
                }

            }, "取消", new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.cancel();
                }

            }, null, null);
        }
    }

    @Override
    public void alertWarning(String txt) {
        // The previous notify bar is removed first, so only the newest warning is shown.
        iMeetingApp.getInstance().deleteNotifyBar(this);
        iMeetingApp.getInstance().showNotifyBar(txt);
    }

    @Override
    public void showNotify(int type, Object params) {
        // 1:start common notify, 2:end common notify, 3:praise notify
        if (type == 1 || type == 2) {
            if (m_CommonNotifyViewController != null) {
                if (type == 1) {
                    m_CommonNotifyViewController.onStartShowNotify();
                } else if (type == 2) {
                    m_CommonNotifyViewController.onEndShowNotify();
                }
            }
        }

        if (type == 3) {
            if (m_PraiseNotifyViewController != null) {
                if (type == 3) {
                    String strText = (String) params;
                    m_PraiseNotifyViewController.onStartShowNotify(strText);
                }
            }
        }
    }

    // START: video mode tutorial.
    @Override
    public void onTimer(int nTimerId) {
        // Only timer id 100 is handled. Each such tick advances the tutorial logic, plays the
        // voice animation while the mic is open, and drives the video and meeting-setting
        // controllers.
        final int TimerId_HideVoiceSearch = 100;
        if (nTimerId == TimerId_HideVoiceSearch) {
            checkTutorialRun();

            if (m_DownToolViewController != null && m_MTabViewController != null) {
                if (m_MTabViewController.isMICOpen()) {
                    m_DownToolViewController.showVoiceSearchAnimForPad();
                }
            }

            if (m_VideoViewController != null) {
                m_VideoViewController.onTimer();
            }

            if (m_MeetingSettingViewController != null) {
                // meeting setting view timer task.
                m_MeetingSettingViewController.OnTimer();
            }
        }
    }

    /**
     * The overlay box consumes touches only while some tutorial is visible. The doc button
     * dismisses whichever tutorial is showing, free-operate included. The shared listener on the
     * other three buttons skips the free-operate one. After each dismissal, the whole overlay
     * hides once all four bits are set.
     */
    private void setTutorialTouchListener() {
        final RelativeLayout tutorialViewBox = (RelativeLayout) findViewById(R.id.module_tutorial);
        tutorialViewBox.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return getCurShowTutorial() != TutorialType_NONE;
            }
        });
        Button docGotIt_btn = (Button) findViewById(R.id.doc_tutorial_iknow_btn);
        docGotIt_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int nShowWhitchTutorial = getCurShowTutorial();
                RelativeLayout tutorialBoxUI = getTutorialView(nShowWhitchTutorial);
                if (tutorialBoxUI != null) {
                    if (tutorialBoxUI.getVisibility() != View.GONE) {
                        tutorialBoxUI.setVisibility(View.GONE);//hide the current tutorial
                    }
                    // XOR sets the seen bit, because a tutorial is only chosen while its bit is
                    // clear. For example, dismissing doc (2) with only video seen (1) gives 3. The
                    // free-operate bit is never set here; its seen state is kept by
                    // setAttendeeNavigatePrompted on the doc view.
                    if (nShowWhitchTutorial != TutorialType_DOC_FREEOPERATE) {
                        m_nTutorialType ^= nShowWhitchTutorial;
                    }
                    if (nShowWhitchTutorial == TutorialType_DOC_FREEOPERATE) {
                        getDocViewController().getDocView().setAttendeeNavigatePrompted();
                    }
                    if (isShowAllTutorial()) {
                        tutorialViewBox.setVisibility(View.GONE);
                    }
                }
            }
        });

        View.OnClickListener gotitListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Does nothing once video, doc and attention are all seen (1|2|4 = 7).
                if (m_nTutorialType == (TutorialType_VIDEO | TutorialType_DOC_OPERATE | TutorialType_ATTANTION)) {
                    return;
                }

                int nShowWhitchTutorial = getCurShowTutorial();
                // free operate tutorial is handled by the doc button
                if (nShowWhitchTutorial == TutorialType_DOC_FREEOPERATE) {
                    return;
                }
                RelativeLayout tutorialBoxUI = getTutorialView(nShowWhitchTutorial);
                if (tutorialBoxUI != null) {
                    tutorialBoxUI.setVisibility(View.GONE);//hide the current tutorial
                    m_nTutorialType ^= nShowWhitchTutorial;
                    if (isShowAllTutorial()) {
                        tutorialViewBox.setVisibility(View.GONE);
                    }
                }
            }
        };
        Button videoGotIt_btn = (Button) findViewById(R.id.video_tutorial_iknow_btn);
        videoGotIt_btn.setOnClickListener(gotitListener);
        Button docScaleGotIt_btn = (Button) findViewById(R.id.docscale_tutorial_iknow_btn);
        docScaleGotIt_btn.setOnClickListener(gotitListener);
        Button attantionGotIt_btn = (Button) findViewById(R.id.attantion_tutorial_iknow_btn);
        attantionGotIt_btn.setOnClickListener(gotitListener);
    }

    /**
     * Picks the next tutorial to show, in priority order. Video needs the open-video button
     * visible, no video list, no visible sidebar and a visible video box. Doc needs normal mode
     * with a doc object and a received frame. Attention needs the action bar visible. On TV the
     * search stops there, and with a mask of -1 none of those three can match. Free-operate uses
     * the doc view's prompt state, not a bit.
     */
    private int getShowWhichTutorial() {
        //video
        Button button_openvideo = (Button) m_Module_VideoView.findViewById(R.id.button_openvideo);
        if ((m_nTutorialType & TutorialType_VIDEO) == 0 //remind not show
                && button_openvideo.getVisibility() == View.VISIBLE //can open video
                && VideoMgr.getInstance().isShowVideoList() == false //not VideoList view
                && m_sidebar_view.getVisibility() != View.VISIBLE //没有展开侧边栏
                && (m_module_videoview_box.getVisibility() == View.VISIBLE || m_module_videomodeview_box.getVisibility() == View.VISIBLE)) //video exist
        {
            return TutorialType_VIDEO;
        }
        if ((m_nTutorialType & TutorialType_DOC_OPERATE) == 0 //remind not show doc tip
                && !m_VideoViewController.isInVideoMode()
                && NetObjClientImpl.getInstance().m_bHaveDocObj
                && DocManger.getInstance().getIsDocFrameReceived()) {
            return TutorialType_DOC_OPERATE;
        }
        if ((m_nTutorialType & TutorialType_ATTANTION) == 0) {
            RelativeLayout actionBarViewBox = (RelativeLayout) findViewById(R.id.actionBarContainer);
            if (actionBarViewBox.getVisibility() == View.VISIBLE)
                return TutorialType_ATTANTION;
        }

        if (VPUtils.isTVDevice()) {
            return TutorialType_NONE;
        }

        if (!m_VideoViewController.isInVideoMode()//not video mode
                && NetObjClientImpl.getInstance().m_bHaveDocObj
                && DocManger.getInstance().getIsDocFrameReceived()
                && getDocViewController().getDocView().canAttendeeNavigate()
                && getDocViewController().getDocView().getAttendeeNavigateNeedPrompt()
                ) {
            return TutorialType_DOC_FREEOPERATE;
        }

        return TutorialType_NONE;
    }

    /**
     * Reports the tutorial layout that is visible now, checking video, doc, attention and
     * free-operate in that order; it returns NONE when none is visible.
     */
    private int getCurShowTutorial() {
        RelativeLayout videoTutorialLayout = getTutorialView(TutorialType_VIDEO);
        if (videoTutorialLayout.getVisibility() == View.VISIBLE) {
            return TutorialType_VIDEO;
        }
        RelativeLayout docTutorialLayout = getTutorialView(TutorialType_DOC_OPERATE);
        if (docTutorialLayout.getVisibility() == View.VISIBLE) {
            return TutorialType_DOC_OPERATE;
        }
        RelativeLayout attantionTutorialLayout = getTutorialView(TutorialType_ATTANTION);
        if (attantionTutorialLayout.getVisibility() == View.VISIBLE) {
            return TutorialType_ATTANTION;
        }
        RelativeLayout docFreeOperateLayout = getTutorialView(TutorialType_DOC_FREEOPERATE);
        if (docFreeOperateLayout.getVisibility() == View.VISIBLE) {
            return TutorialType_DOC_FREEOPERATE;
        }
        return TutorialType_NONE;
    }

    /**
     * True only for exactly 15. A mask of -1 has every bit but does not equal 15, so it is never
     * reported as all shown.
     */
    private boolean isShowAllTutorial() {
        if (m_nTutorialType == (TutorialType_VIDEO | TutorialType_DOC_OPERATE | TutorialType_ATTANTION | TutorialType_DOC_FREEOPERATE)) {
            return true;
        }
        return false;
    }

    /**
     * Each showTutorial method checks getShowWhichTutorial again when it runs, because
     * checkTutorialRun calls it 500 ms after deciding and the state may have changed by then.
     */
    private void showTutorialAttantion() {
        if (isShowAllTutorial())
            return;
        int nShowWhitchTutorial = getShowWhichTutorial();
        if (nShowWhitchTutorial != TutorialType_ATTANTION) {
            return;
        }

        RelativeLayout TutorialView = getTutorialView(TutorialType_ATTANTION);
        TutorialView.setVisibility(View.VISIBLE);
        if (m_attentionHighlightImg != null) {
            m_attentionHighlightImg.invalidate();
        }
    }

    private void showTutorialDoc() {
        if (isShowAllTutorial())
            return;
        int nShowWhitchTutorial = getShowWhichTutorial();
        if (nShowWhitchTutorial != TutorialType_DOC_OPERATE) {
            return;
        }

        RelativeLayout TutorialView = getTutorialView(TutorialType_DOC_OPERATE);
        TutorialView.setVisibility(View.VISIBLE);
        if (m_docHighlightImg != null) {
            m_docHighlightImg.invalidate();
        }
    }

    private void showTutorialVideo() {
        if (isShowAllTutorial())
            return;
        int nShowWhitchTutorial = getShowWhichTutorial();
        if (nShowWhitchTutorial != TutorialType_VIDEO) {
            return;
        }

        RelativeLayout TutorialView = getTutorialView(TutorialType_VIDEO);
        TutorialView.setVisibility(View.VISIBLE);
        if (m_videoHighlightImg != null) {
            m_videoHighlightImg.invalidate();
        }
    }

    /**
     * The free-operate tutorial never appears over the desktop-share view. It marks the doc view
     * as prompted before showing, so it shows once. Its button goes to half the doc's bottom plus
     * 100dp and half its right minus 60dp. For example, with a doc right of 1200 px and 60dp at
     * 120 px, the left margin is 480 px.
     */
    private void showTutorialDocFreeOperate() {
        if (isShowAllTutorial())
            return;
        int nShowWhitchTutorial = getShowWhichTutorial();
        if (nShowWhitchTutorial != TutorialType_DOC_FREEOPERATE) {
            return;
        }

        if (isDesktopShareViewShow()) {//
            return;
        }

        getDocViewController().getDocView().setAttendeeNavigatePrompted();

        RelativeLayout tutorialView = getTutorialView(TutorialType_DOC_FREEOPERATE);
        Button button = (Button) tutorialView.findViewById(R.id.doc_tutorial_iknow_btn);
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) button.getLayoutParams();
        lp.topMargin = m_Module_DocView.getBottom() / 2 + (int) VPUtils.dip2px(100);
        lp.addRule(RelativeLayout.CENTER_HORIZONTAL, 0);
        lp.leftMargin = m_Module_DocView.getRight() / 2 - (int) VPUtils.dip2px(60);
        button.setLayoutParams(lp);
        button.setVisibility(View.VISIBLE);

        tutorialView.setVisibility(View.VISIBLE);

        if (m_docFreeOperateHighlightImg != null) {
            m_docFreeOperateHighlightImg.invalidate();
        }

    }

    /**
     * Saves the mask with the bit of the tutorial now showing flipped, so a tutorial counts as
     * seen as soon as it appears. For example, mask 1 with doc showing saves 3. Nothing is saved
     * while the free-operate tutorial is showing.
     */
    private void setTutorialParam() {
        SharedPreferences shareP = getSharedPreferences("first_pref", Context.MODE_PRIVATE);
        SharedPreferences.Editor sh = shareP.edit();
        if (getCurShowTutorial() != TutorialType_DOC_FREEOPERATE) {
            sh.putInt("TutorialType", m_nTutorialType ^ getCurShowTutorial());
            sh.commit();
        }
    }

    /**
     * Runs on each timer tick once login is finished and at least 30 ticks have passed. While a
     * tutorial is visible, the action bar is kept shown; the video tutorial also brings up the
     * video buttons. If the wanted tutorial differs from the visible one, it is shown 500 ms
     * later, but only if nothing is visible, and the mask is saved either way.
     */
    private void checkTutorialRun() {
        if (m_bInReLoginView) {
            return;
        }

        m_TimerCounter++;
        if (m_TimerCounter < 30) {// wait 30 timer ticks before showing tutorials
            return;
        }

        if (isShowAllTutorial())
            return;

        final int curShowWhitchTutorial = getShowWhichTutorial();
        final int curTutorial = getCurShowTutorial();

        if (curTutorial != TutorialType_NONE) {
            // keep the action bar shown while a tutorial is showing
            showActionBar();
        }
        if (curShowWhitchTutorial == TutorialType_VIDEO) {
            if (m_VideoViewController != null) {
                m_VideoViewController.showButtons();//only for video
            }
        }
        if (curShowWhitchTutorial == curTutorial) {
            //current is already tutorial ,not run timer tutorial.
            return;
        }

        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if (curTutorial == TutorialType_NONE) {
                                        switch (curShowWhitchTutorial) {
                                            case TutorialType_VIDEO:
                                                showTutorialVideo();
                                                break;
                                            case TutorialType_DOC_OPERATE:
                                                showTutorialDoc();
                                                break;
                                            case TutorialType_ATTANTION:
                                                showTutorialAttantion();
                                                break;
                                            case TutorialType_DOC_FREEOPERATE:
                                                showTutorialDocFreeOperate();
                                                break;
                                        }
                                    }
                                    setTutorialParam();//set  param and store.
                                }
                            }, 500
        );
    }

    /**
     * Maps a tutorial bit to its layout inside the overlay. NONE or any unknown value returns
     * null.
     */
    private RelativeLayout getTutorialView(int nTutorialType) {
        if (nTutorialType == TutorialType_NONE) {
            return null;
        }
        RelativeLayout videoTutorialLayout = (RelativeLayout) m_Module_TutorialView.findViewById(R.id.tutorial_video);
        RelativeLayout docTutorialLayout = (RelativeLayout) m_Module_TutorialView.findViewById(R.id.tutorial_doc);
        RelativeLayout attantionTutorialLayout = (RelativeLayout) m_Module_TutorialView.findViewById(R.id.tutorial_attantion);
        RelativeLayout docFreeOperateLayout = (RelativeLayout) m_Module_TutorialView.findViewById(R.id.tutorial_doc_freeoperate);
        if (nTutorialType == TutorialType_VIDEO) {
            return videoTutorialLayout;
        } else if (nTutorialType == TutorialType_DOC_OPERATE) {
            return docTutorialLayout;
        } else if (nTutorialType == TutorialType_ATTANTION) {
            return attantionTutorialLayout;
        } else if (nTutorialType == TutorialType_DOC_FREEOPERATE) {
            return docFreeOperateLayout;
        }
        return null;
    }

    /**
     * Sets the sidebar danmaku icon to the on or off picture matching m_bShowTanmuView.
     */
    private void updateTanmuButtonState() {
        ImageButton danmuSwitchBtn = (ImageButton) m_Module_SidebarView.findViewById(R.id.button_sidebar_danmu_switch);
        if (m_bShowTanmuView) {
            danmuSwitchBtn.setImageResource(R.drawable.icon_topbar_tanmu_switch_on_t_pad);
        } else {
            danmuSwitchBtn.setImageResource(R.drawable.icon_topbar_tanmu_switch_off_t_pad);
        }
    }
    // END: video mode tutorial.

    @Override
    public void hideSoftInput() {
        // Hides the chat keyboard, closes the edit box and then updates the down tool view for the
        // new state.
        getChatViewController().hideSoftInput();
        if (m_ChatEditViewController != null) {
            showHideEditView(false);
        }

        checkShowHideDownView();
    }

    @Override
    public void showVoteEditPage(int position, String editText) {
        // Shares the 4 second debounce and the m_bHaveDetailedDialog flag with the more button;
        // fromDetailedBack clears the flag.
        if (VPUtils.timeGetTime() - m_lastMoreTickcount < 4000)
            return;
        m_lastMoreTickcount = VPUtils.timeGetTime();

        Intent intent = new Intent(MainActivityHD.this, VoteEditActivityHD.class);
        intent.putExtra("position", position);
        intent.putExtra("AnswerText", editText);
        startActivity(intent);

        RelativeLayout actionBarViewBox = (RelativeLayout) findViewById(R.id.actionBarContainer);
        if (actionBarViewBox.getVisibility() == View.VISIBLE) {
            m_bHaveDetailedDialog = true;
            showActionBar();
        }
    }

    @Override
    public void finishVoteEdit(int position, String editText) {
        if (m_VoteViewController != null) {
            m_VoteViewController.finishVoteEdit(position, editText);
        }
    }

    /**
     * Putting null keeps the key with a null value, which getNeedClearDataVal cannot tell apart
     * from a missing key.
     */
    @Override
    public void setNeedClearData(String key, Object obj) {
        m_needClearDataMap.put(key, obj);
    }

    @Override
    public Object getNeedClearDataVal(String key) {
        return m_needClearDataMap.get(key);
    }

    /**
     * Each sidebar button expands the right pane first and then selects its page; chat, ask and
     * users also recheck the gift display.
     */
    @Override
    public void onExpandButtonClicked() {
        rightViewExpand();
        m_MTabViewController.clearCurrentPageTip();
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
    public void onUsersButtonClicked() {
        rightViewExpand();
        m_MTabViewController.clickUserListView(true);
        checkShowHideGiftShowView();
    }

    @Override
    public void onDanmuSwitchButtonClicked() {
        onTanmuSwitchButton();
        updateTanmuButtonState();
        checkShowEditViewBtn();
    }

    @Override
    public boolean isChatNotifyRedPointShow() {
        // The chat red point shows only while a chat tip is pending and danmaku is switched off.
        if (m_MTabViewController.getChatTip() && !m_bShowTanmuView) {
            return true;
        }
        return false;
    }

    @Override
    public boolean isAskNotifyRedPointShow() {
        return m_MTabViewController.getAskTip();
    }

    public RecommendViewController getRecommendViewController() {
        return m_RecommendViewController;
    }

    @Override
    public void startMarkCustom() {
        // Shows the mark edit view; endMarkCustom hides it and also drops the keyboard.
        m_MarkEditView.setVisibility(View.VISIBLE);
    }

    @Override
    public void endMarkCustom() {
        m_MarkEditView.setVisibility(View.GONE);
        iMeetingApp.getInstance().hideSoftInput();
    }

    /**
     * Like the more and evaluate buttons: when the bar is visible, the tip-off page is flagged so
     * the bar does not auto-hide until fromTipOffBack clears the flag.
     */
    public void onClickedTipOff() {
        RelativeLayout actionBarViewBox = (RelativeLayout) findViewById(R.id.actionBarContainer);
        if (actionBarViewBox.getVisibility() == View.VISIBLE) {
            m_bHaveTipOffDialog = true;
            showActionBar();
        }
    }
}
