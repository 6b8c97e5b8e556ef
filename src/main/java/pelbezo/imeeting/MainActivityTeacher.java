/*
 * Runs the teacher-side classroom screen. It inflates each module view, builds one view controller
 * per module, wires their callbacks back into itself, registers with SyncMgr for window-sync and
 * broadcast messages, and starts an asynchronous login whose progress arrives on
 * m_LoginResultHandler. Layout follows the m_bInisPortraitMode flag, which
 * clickIntoFullScreenButton and clickExitFullScreenButton set before they request an orientation;
 * onConfigurationChanged and recalcLayout then route to recalcLayout_Portrait or
 * recalcLayout_Landscape, which size the main box and the interaction panel box and call
 * setVideoDocShowMode to place the video over the document. The interaction panel slides in and
 * out through a negative bottom margin in portrait, or a negative right margin in landscape, in
 * onSwitchMTabView. Leaving goes through onExit, which clears m_bNeedLeaveMeetingOnDestroy so that
 * onDestroy does not call leaveMeeting a second time.
 */
package pelbezo.imeeting;

import android.animation.Animator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.FrameLayout;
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
import java.util.Observable;
import java.util.Observer;

import pelbezo.av.AVEngine;
import pelbezo.av.DesktopCaptureMgr;
import pelbezo.chat.AskQuestionMgr;
import pelbezo.chat.ChatMgr;
import pelbezo.common.BaseActivity;
import pelbezo.common.CrashHandler;
import pelbezo.common.CustomViewPager;
import pelbezo.common.LineDrawView;
import pelbezo.common.LoginAnimView;
import pelbezo.common.PermissionUtil;
import pelbezo.common.ToolTipAlertDialog;
import pelbezo.common.TouchImageViewActivity;
import pelbezo.common.VPLog;
import pelbezo.common.VPObservable;
import pelbezo.common.VPUtils;
import pelbezo.docview.DocManger;
import pelbezo.docview.DocUtil;
import pelbezo.docview.RemoteDocument;
import pelbezo.exam.CTestMgr;
import pelbezo.exam.FastTestMgr;
import pelbezo.gift.GiftMgr;
import pelbezo.gift.GiftViewController;
import pelbezo.imeeting.handsup.HandsUpMgr;
import pelbezo.imeeting.viewcontroller.AskQuestionViewController;
import pelbezo.imeeting.viewcontroller.ChatViewController;
import pelbezo.imeeting.viewcontroller.DSViewController;
import pelbezo.imeeting.viewcontroller.DetailedController;
import pelbezo.imeeting.viewcontroller.DetailedInfoActivity;
import pelbezo.imeeting.viewcontroller.DocOpenFileController;
import pelbezo.imeeting.viewcontroller.DocQuickViewController;
import pelbezo.imeeting.viewcontroller.DocViewController;
import pelbezo.imeeting.viewcontroller.DownToolViewController;
import pelbezo.imeeting.viewcontroller.HandsUpViewController;
import pelbezo.imeeting.viewcontroller.MTabTeacherViewController;
import pelbezo.imeeting.viewcontroller.MTabViewController;
import pelbezo.imeeting.viewcontroller.MaskViewMgr;
import pelbezo.imeeting.viewcontroller.MeetingSettingViewController;
import pelbezo.imeeting.viewcontroller.PraiseNotifyViewController;
import pelbezo.imeeting.viewcontroller.QExamTeacherViewController;
import pelbezo.imeeting.viewcontroller.QExamViewController;
import pelbezo.imeeting.viewcontroller.QUnderstandTeacherViewController;
import pelbezo.imeeting.viewcontroller.StopwatchViewController;
import pelbezo.imeeting.viewcontroller.TanmuViewController;
import pelbezo.imeeting.viewcontroller.TeacherBtnViewController;
import pelbezo.imeeting.viewcontroller.TeacherMainViewController;
import pelbezo.imeeting.viewcontroller.TeacherRightViewController;
import pelbezo.imeeting.viewcontroller.TeacherToolBarViewController;
import pelbezo.imeeting.viewcontroller.TestViewController;
import pelbezo.imeeting.viewcontroller.TutorialTeacherViewController;
import pelbezo.imeeting.viewcontroller.UserListMgr;
import pelbezo.imeeting.viewcontroller.UserListViewController;
import pelbezo.imeeting.viewcontroller.VideoViewController;
import pelbezo.imeeting.viewcontroller.VirtualBackgroundActivity;
import pelbezo.imeeting.viewcontroller.VoteEditActivity;
import pelbezo.imeeting.viewcontroller.VoteViewController;
import pelbezo.imeeting.viewcontroller.WidgetViewMgr;
import pelbezo.mtmgr.PDU.EndMeetingPDU;
import pelbezo.mtmgr.PDU.VP_ErrorDesc;
import pelbezo.vote.VoteMgr;
import pelbezo.weblogin.VPWebLoginMgr;
import pelbezo.wrfplayer.WrfVideoViewController;

/**
 * Implements SyncMgr.IWindowSync and SyncMgr.IMsgStation so SyncMgr can call onSyncUserIDChange
 * and onBroadMessage once onCreate registers it; unRegister removes both registrations. As an
 * OnLayoutChangeListener it is attached in onResume to the app_view root, where onLayoutChange
 * uses bottom-edge jumps to detect the soft keyboard.
 */
public class MainActivityTeacher extends BaseActivity implements SyncMgr.IWindowSync, SyncMgr.IMsgStation, View.OnLayoutChangeListener, IMainActivity {

    /**
     * Each of these four values has two roles. As a show-type ID in switchShowController and
     * switchShowAnim, ANIM_UP_IN picks the interaction panel, ANIM_UP_OUT the quick-exam view,
     * ANIM_DOWN_IN the vote view and ANIM_DOWN_OUT the test view. As the animation kind passed to
     * switchShowAnim, the same value picks the push up/down in/out animation resource.
     */
    public static final int ANIM_UP_IN = 1;
    public static final int ANIM_UP_OUT = 2;
    public static final int ANIM_DOWN_IN = 3;
    public static final int ANIM_DOWN_OUT = 4;

    private TeacherMainViewController m_MainViewController = null;
    private TeacherToolBarViewController m_ToolBarViewController = null;    // 顶部导航栏
    private TeacherBtnViewController m_TeacherBtnViewController = null;     // 左侧功能按钮
    private TeacherRightViewController m_RightViewController = null;
    private TutorialTeacherViewController m_TutorialTeacherViewController = null;
    public int m_nCurrTab = 32872;
    private VideoViewController m_VideoViewController = null;
    private DocViewController m_DocViewController = null;
    private ChatViewController m_ChatViewController = null;
    private AskQuestionViewController m_AskQuestionViewController = null;
    private UserListViewController m_UserListViewController = null;
    private HandsUpViewController m_HandsUpViewController = null;
    private QExamViewController m_QExamViewController = null;
    private VoteViewController m_VoteViewController = null;
    private TestViewController m_TestViewController = null;
    private MTabTeacherViewController m_MTabTeacherViewController = null;
    private DSViewController m_DSViewController = null;
    private DocOpenFileController m_DocOpenFileController = null;
    private DocQuickViewController m_DocQuickViewController = null;
    private DownToolViewController m_DownToolViewController = null;
    private long m_TimerCounter = 0;
    private int m_activityHeight = 0;
    /**
     * Derived in onCreate from the display height at launch: m_keyHeight is one third of it.
     * onLayoutChange counts a bottom-edge move larger than this as the keyboard opening or
     * closing, so on a 1920 px tall display the threshold is 640 px.
     */
    private int m_keyHeight = 0;
    private View m_activityView;
    /**
     * Portrait/landscape state as this class sees it. The switch methods set it before calling
     * setRequestedOrientation, so isPortraitMode already reports the new mode before the
     * configuration change arrives; recalcLayout_Portrait and recalcLayout_Landscape set it again
     * when they run with bSwitching.
     */
    private boolean m_bInisPortraitMode = true;

    private View m_Module_MainView = null;
    private View m_Module_VideoView = null;
    private View m_Module_DocView = null;
    private View m_Module_DSView = null;
    private View m_Module_MeetingTabTeacherView = null;
    private View m_Module_QExamView = null;
    private View m_Module_VoteView = null;
    private View m_Module_TestView = null;
    private View m_Module_CloudDocListView = null;
    private View m_Toolbar_View = null;
    private View m_Sidebar_View = null;
    private View m_Tanmu_Portrait_View = null;
    private DanmakuSurfaceView m_Tanmu_Landscape_View = null;
    private View m_Right_View = null;
    private View m_Module_TutorialView = null;
    private View m_Module_MeetingSettingView = null;

    private ViewGroup m_main_mask_box = null;
    private View m_Module_PraiseNotifyView = null;
    private PraiseNotifyViewController m_PraiseNotifyViewController = null;
    private ViewGroup m_main_widget_box = null;
    private LinearLayout m_module_tanmu_portrait_box = null;
    private LinearLayout m_module_tanmu_landscape_box = null;
    private LinearLayout m_module_giftshowview_box = null;       // 礼物
    private LinearLayout m_module_mainview_box = null;
    private LinearLayout m_module_videoview_box = null;
    private LinearLayout m_module_docview_box = null;
    private FrameLayout m_module_mtabview_box = null;           // 互动view的box
    private FrameLayout m_module_rightview_box = null;           // 右边view的box

    public QExamTeacherViewController m_QExamTeacherViewController = null;

    private TanmuViewController m_TanmuViewController = null;
    private GiftViewController m_GiftViewController = null;
    private MeetingSettingViewController m_MeetingSettingViewController = null;
    /**
     * True from launch until onMainThreadLoginFinish, and again whenever onMainThreadLoginStart
     * covers the screen. While it is true, showToolbarView passes false as the toolbar's enable
     * argument, checkDSView skips its fade-in animations, and recalcLayout_Landscape keeps the
     * landscape tanmu surface hidden.
     */
    private boolean m_bInReLoginView = true;
    private boolean m_bCanDoubleClickScreen = true;     // 两次双击间隔>400ms,用于解决双击/长点文档切换的问题
    private CustomViewPager m_MeetingTabTeacherView_ViewPager = null;
    /**
     * Ordered pages of the interaction panel's view pager. setViewPager fills it once, and the
     * position of each page in this list is what is stored in the controller's m_Val_PAGE_*
     * fields, so the order of the add calls there sets the page numbers.
     */
    private List<View> m_MTabViewList = new ArrayList<View>();
    private PagerAdapter m_MTabViewAdapter = null;
    private View m_Pager_ChatView = null;
    private View m_Pager_AskQuestionView = null;
    private View m_Pager_HandsUpView = null;
    private View m_Pager_DocQuickView = null;
    private View m_Pager_ExamTeacherView = null;
    private View m_Pager_UserListView = null;

    private static final int NOVIDEO_PADDING_DP = 100;
    private int m_lastFullscreenChangeTickcount = 0;            // 上次横竖屏布局调整的时间
    private int m_lastBackTickcount = 0;
    /**
     * Shared by clickIntoOnlineList and showVoteEditPage (4000 ms guard) and by the More button
     * (1000 ms guard). Because the three share one stamp, opening any of them also blocks the
     * others for that time.
     */
    private int m_lastMoreTickcount = 0;
    private int m_lastShareMeetingTickcount = 0;
    /**
     * The quick-exam, test and vote stamps are set when the matching button handler runs and are
     * returned by getLastQExamTickcount, getLastTestTickcount and getLastVoteTickcount.
     */
    private int m_lastQExamTickcount = 0;
    private int m_lastTestTickcount = 0;
    private int m_lastVoteTickcount = 0;
    private int m_currentShowViewType = 0;              // 当前显示的控件:1:互动;2:随机测试 3:课堂投票 4:提交测试
    private boolean m_isExit = false;
    private boolean m_bWklk = false;

    private PowerManager.WakeLock m_wklk;
    /**
     * Cleared only by onExit, which has already called leaveMeeting itself. When the activity is
     * destroyed any other way, onDestroy sees true and calls leaveMeeting(false), so the meeting
     * is left exactly once along either path.
     */
    private boolean m_bNeedLeaveMeetingOnDestroy = true;
    /**
     * Set to force the next recalcLayout pass to rebuild the layout. recalcLayout clears it before
     * it calls the orientation-specific method. The two size fields below hold the display size
     * seen by the last size-triggered pass, so unchanged sizes do not trigger a new one.
     */
    private boolean m_bNeedRecalcLayout = false;
    private int m_screenWidthAfterLastLayout = 0;
    private int m_screenHeightAfterLastLayout = 0;
    /**
     * Which view the user picked while a desktop share runs: true for the DS view, false for the
     * document. checkDSView honours it only in landscape while sharing is active; otherwise the
     * document box is shown.
     */
    private boolean m_bShowDeskShareView = false;
    /**
     * Initialised in onCreate from the "tanmushow" preference (default 1 means shown) and written
     * back to that preference by leaveMeeting and by onToolBarTanmuButtonClicked.
     */
    private boolean m_bShowTanmuView = true;
    /**
     * Updated only when onSwitchMTabView runs in portrait. Landscape collapses therefore leave it
     * alone, and checkSwitchMTabView(true) can restore the portrait expand state afterwards.
     */
    private boolean m_bMTabViewExpandInPortraitMode = false;

    /**
     * Slide animation of the panel box. onSwitchMTabView cancels a running one before it builds
     * the next, so two animations never write the box margins at the same time.
     */
    private ValueAnimator m_MTabViewAnimator = null;
    /**
     * Kept so unRegister can pass the same instance to deleteDocOperationObserver.
     */
    private Observer m_docObserver = null;
    /**
     * Key/value slots that other code fills through setNeedClearData. clearDataWhenNoFinish reads
     * the "headsetPlugReceiver" slot on destroy and clears it after unregistering.
     */
    private Map<String,Object> m_needClearDataMap = new HashMap<>();
    /**
     * Tick of the last accepted new-whiteboard click from VPUtils.getTickCount; 0 means none yet,
     * so the first click always passes the 1000 ms guard.
     */
    private int m_lastClickAddWhiteBoardTick = 0;

    /**
     * Created on the first More click and reused; onToolBarMoreButtonClicked clears and rebuilds
     * its items on every open.
     */
    private MoreActionPanel m_moreActionPanelWindow = null;
    // 收到刷新'举手排队'试图的消息
    private Handler m_refreshMainHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Only code Main_Refresh_UserLoadOK leads to an action, a forced hands-up refresh;
            // other codes are ignored. onCreate gives this handler to UserRosterMgr, which is how
            // roster loads reach it. The no-argument Handler binds to the looper of the creating
            // thread, which for an activity field is the main thread.
            switch (msg.what) {
                case Main_Refresh_UserLoadOK:
                    HandsUpMgr.getInstance().notifyNeedsRefresh(true);
                    break;
                default:
                    break;
            }
        }
    };
    // 记录上次点击时间
    private int m_nLastClickListenTime = 0;
    /**
     * Message code sent to m_refreshMainHandler when the user roster has loaded.
     */
    public static final int Main_Refresh_UserLoadOK = 1;

    /**
     * Finds the view with the given id inside v and casts it to Button, so the id must name a
     * Button in that subtree. The listener branches on the clicked view's id, so both overlay
     * buttons can share this helper, and it stamps m_nLastClickListenTime on every click.
     */
    public void setClickListen(int nButtonType, View v) {
        Button button = (Button) v.findViewById(nButtonType);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int viewID = v.getId();
                m_nLastClickListenTime = VPUtils.timeGetTime();
                if (viewID == R.id.button_intodeskshare) {
                    clickIntoDeskShare();
                } else if (viewID == R.id.button_intodocview) {
                    clickIntoDocView();
                }
            }
        });
    }

    /**
     * Acts only while a desktop share is running; switchDocAndDSView(true) makes the DS view the
     * pick and re-runs the show-mode layout.
     */
    public void clickIntoDeskShare() {
        if (DesktopShareMgr.getInstance().isDesktopSharing()) {
            switchDocAndDSView(true);
        }
    }

    /**
     * Mirror of clickIntoDeskShare: while sharing, it switches the main area back to the document.
     */
    public void clickIntoDocView() {
        if (DesktopShareMgr.getInstance().isDesktopSharing()) {
            switchDocAndDSView(false);
        }
    }

    /**
     * Both side-bar callbacks re-run checkDSView, because the visibility of the two overlay
     * buttons depends on whether the side bar is visible.
     */
    public void onTeacherBtnViewHideBarView() {
        checkDSView();
    }

    public void onTeacherBtnViewShowBarView() {
        checkDSView();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        VPLog.logI(" Start");
        // Stores this instance as the app's main activity before anything else runs, then passes
        // the launch intent to MeetingMgr for its login-info check.
        iMeetingApp.getInstance().m_pMainActivity = this;
        // 检查下是否有加入会议的密码
        MeetingMgr.getInstance().checkLoginInfo(getIntent());
        // The memory classes are only logged, in MB.
        ActivityManager am = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
        int MemClass = am.getMemoryClass();
        int MemLargeClass = am.getLargeMemoryClass();
        VPLog.logI(" memClass=%dMB memLargeClass=%dMB", MemClass, MemLargeClass);
        iMeetingApp.getInstance().startInital();

        // 保持屏幕常亮
        PowerManager pm = (PowerManager) getSystemService(POWER_SERVICE);
        // A SCREEN_BRIGHT wake lock keeps the screen on while the class runs. m_bWklk records
        // whether it is held, so acquire and release stay paired across onCreate, onResume,
        // onPause and onDestroy.
        m_wklk = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK, "cn");

        if(!m_bWklk){
            m_wklk.acquire();
            m_bWklk = true;
        }

        // The display size at launch is copied into DocUtil's static width and height; later
        // rotations do not update them here.
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        DocUtil.m_iWidth = dm.widthPixels;
        DocUtil.m_iHeight = dm.heightPixels;

        setContentView(R.layout.vp_main_teacher);

        // These boxes come from vp_main_teacher. The module views below are inflated without a
        // parent and attached into the boxes afterwards.
        m_module_mainview_box = (LinearLayout) findViewById(R.id.module_mainview_box);
        m_module_mtabview_box = (FrameLayout) findViewById(R.id.module_downview_box);
        m_module_rightview_box = (FrameLayout) findViewById(R.id.module_rightview_box);
        m_Toolbar_View = findViewById(R.id.toolbar_landscape_view);
        m_Sidebar_View = findViewById(R.id.module_side_bar_view);

        m_Module_MainView = View.inflate(this, R.layout.module_mainview_teacher, null);
        m_Module_MeetingTabTeacherView = View.inflate(this, R.layout.meetingtabteacherview, null);
        m_Module_QExamView = View.inflate(this, R.layout.fast_test, null);
        m_Module_VoteView = View.inflate(this, R.layout.classvoteview, null);
        m_Module_TestView = View.inflate(this, R.layout.classtestview, null);
        m_Module_CloudDocListView = View.inflate(this, R.layout.doc_openfile_hd, null);
        m_Right_View = View.inflate(this, R.layout.detailedinfo_t, null);
        m_Module_VideoView = View.inflate(this, R.layout.module_videoview_teacher, null);
        m_Module_DocView = View.inflate(this, R.layout.dv_doctabview, null);
        m_Tanmu_Portrait_View = View.inflate(this, R.layout.tanmu_portrait, null);

        // Emptying each box before addView lets the box hold exactly one module view.
        m_module_mainview_box.removeAllViews();
        m_module_mainview_box.addView(m_Module_MainView);

        m_Module_PraiseNotifyView = View.inflate(this, R.layout.praise_notify, null);
        m_PraiseNotifyViewController = new PraiseNotifyViewController();
        m_PraiseNotifyViewController.initOnCreate(m_Module_PraiseNotifyView);

        m_main_mask_box = (ViewGroup)findViewById(R.id.main_mask_box);
        m_main_mask_box.removeAllViews();
        // The praise notification view fills the whole mask box, and MaskViewMgr receives the box
        // so other code can place views into it.
        RelativeLayout.LayoutParams milp = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        m_main_mask_box.addView(m_Module_PraiseNotifyView,milp);
        MaskViewMgr.getInstance().setViewBox(m_main_mask_box);

        m_main_widget_box = (ViewGroup)findViewById(R.id.main_widget_box);
        WidgetViewMgr.getInstance().initOnCreate(m_main_widget_box, this);

        // The doc loading tip bar margin depends on whether the stopwatch is visible (see
        // recalcLayoutDocTipBar), so every show or hide of the stopwatch recomputes it.
        StopwatchMgr.getInstance().getController().setStopwatchViewListener(new StopwatchViewController.IStopwatchViewCallBack() {
            @Override
            public void onShowStopwatchView(boolean bShow) {
                recalcLayoutDocTipBar();
            }
        });

        RemindMgr.getInstance().setViewBox((ViewGroup)findViewById(R.id.remind_view));

        // The portrait tanmu view is placed in its own box. The landscape DanmakuSurfaceView is
        // already part of the activity layout, so it is only looked up.
        m_module_tanmu_portrait_box = (LinearLayout) findViewById(R.id.module_tanmu_portrait_view_box);
        m_module_tanmu_portrait_box.removeAllViews();
        m_module_tanmu_portrait_box.addView(m_Tanmu_Portrait_View);

        m_module_tanmu_landscape_box = (LinearLayout) findViewById(R.id.module_tanmu_landscape_view_box);
        m_Tanmu_Landscape_View = (DanmakuSurfaceView)findViewById(R.id.module_tanmu_landscape_view);

        // Any stored value other than 1 turns the tanmu view off.
        if (iMeetingApp.getInstance().getpreint("tanmushow",1) == 1){
            m_bShowTanmuView = true;
        } else {
            m_bShowTanmuView = false;
        }

        m_module_giftshowview_box = (LinearLayout) findViewById(R.id.module_giftshowview_box);
        // INVISIBLE rather than GONE keeps the gift box's layout slot, so adjustGiftShowView can
        // keep setting its margins.
        if(iMeetingApp.getInstance().canShowGift()){
            m_module_giftshowview_box.setVisibility(View.VISIBLE);
        }
        else{
            m_module_giftshowview_box.setVisibility(View.INVISIBLE);
        }
        m_module_rightview_box.removeAllViews();
        m_module_rightview_box.addView(m_Right_View);

        LayoutInflater inflater = getLayoutInflater();
        RelativeLayout tutorialBox = (RelativeLayout) findViewById(R.id.module_tutorial);
        // Inflating with the box as parent but attach=false gives the view layout params of the
        // box's type while leaving the adding to the next lines.
        m_Module_TutorialView = inflater.inflate(R.layout.tutorial_teacher, tutorialBox, false);
        tutorialBox.removeAllViews();
        tutorialBox.addView(m_Module_TutorialView);
        tutorialBox.setVisibility(View.VISIBLE);

        RelativeLayout meetingSettingBox = (RelativeLayout) findViewById(R.id.module_meetingsetting);
        m_Module_MeetingSettingView = inflater.inflate(R.layout.joinmeetingsetting, meetingSettingBox, false);
        meetingSettingBox.removeAllViews();
        meetingSettingBox.addView(m_Module_MeetingSettingView);
        meetingSettingBox.setVisibility(View.VISIBLE);

        // The six pager pages are inflated against the pager for their layout params but not
        // attached; setViewPager adds the chosen ones as children.
        m_MeetingTabTeacherView_ViewPager = (CustomViewPager)m_Module_MeetingTabTeacherView.findViewById(R.id.downview_viewpager);
        m_Pager_ChatView = inflater.inflate(R.layout.chatpagerview,(ViewGroup) m_MeetingTabTeacherView_ViewPager, false);
        m_Pager_AskQuestionView = inflater.inflate(R.layout.askpagerview,(ViewGroup) m_MeetingTabTeacherView_ViewPager, false);
        m_Pager_HandsUpView = inflater.inflate(R.layout.handsuppagerview,(ViewGroup) m_MeetingTabTeacherView_ViewPager, false);
        m_Pager_DocQuickView = inflater.inflate(R.layout.docquickpagerview,(ViewGroup) m_MeetingTabTeacherView_ViewPager, false);
        m_Pager_ExamTeacherView = inflater.inflate(R.layout.exampagerview,(ViewGroup) m_MeetingTabTeacherView_ViewPager, false);
        m_Pager_UserListView = inflater.inflate(R.layout.userlistpagerview,(ViewGroup) m_MeetingTabTeacherView_ViewPager, false);

        // The video, document and DS boxes live inside the main module view, not the activity
        // layout, which is why they are looked up through m_Module_MainView.
        m_module_videoview_box = (LinearLayout) m_Module_MainView.findViewById(R.id.module_videoview_box);
        m_module_docview_box = (LinearLayout) m_Module_MainView.findViewById(R.id.module_docview_box);
        LinearLayout line = (LinearLayout) m_Module_MainView.findViewById(R.id.module_deskshareview_box);
        m_Module_DSView = inflater.inflate(R.layout.dv_deskshareview, line, false);
        line.removeAllViews();
        line.addView(m_Module_DSView);

        // Initial panel height: 300 dp when the display is shorter than 667 dp, otherwise 400 dp.
        // A 1280 px display at density 2 is 640 dp, so it gets 300 dp (600 px). recalcLayout
        // replaces this with the size from getMTabViewSize.
        int nMinNeedHeight = (int) VPUtils.dip2px(667);
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) m_module_mtabview_box.getLayoutParams();
        if (dm.heightPixels < nMinNeedHeight) {
            lp.height = (int) VPUtils.dip2px(300);
        } else {
            lp.height = (int) VPUtils.dip2px(400);
        }
        m_module_mtabview_box.setLayoutParams(lp);

        // Puts the interaction panel into its box and marks it current before any controller
        // exists.
        switchShowController(ANIM_UP_IN);

        // Controllers must exist before the steps below, since the video box, show mode, view
        // pager and manager hookups all use them.
        initViewController();

        // The video module is attached after initViewController because VideoViewController was
        // initialised on the detached view.
        ViewGroup videobox = (ViewGroup) m_module_videoview_box.findViewById(R.id.module_onevideoview_box);
        videobox.addView(m_Module_VideoView);

        // The starting mode is the small corner video.
        setVideoDocShowMode(VideoDocShowType.VideoCorner);

        // Runs after initViewController because it writes page indexes into the MTab and QExam
        // teacher controllers.
        setViewPager();

        m_activityView = findViewById(R.id.app_view);
        // The keyboard threshold is one third of the launch display height (see m_keyHeight).
        m_activityHeight = dm.heightPixels;
        m_keyHeight = m_activityHeight / 3;

        // Hands the controllers to the singleton managers so incoming meeting data can drive these
        // views.
        DocManger.getInstance().setAct(this);
        FastTestMgr.getInstance().setVC(m_QExamViewController);
        FastTestMgr.getInstance().setQExamAssistantViewController(m_QExamTeacherViewController);
        VoteMgr.getInstance().setVC(m_VoteViewController);
        CTestMgr.getInstance().setVC(m_TestViewController);
        ChatMgr.getInstance().setVC(m_ChatViewController);
        AskQuestionMgr.getInstance().setVC(m_AskQuestionViewController);

        // The two SyncMgr registrations are removed in unRegister; the roster handler lets roster
        // loads refresh hands-up.
        SyncMgr.getInstance().registerWindowSync(this);
        SyncMgr.getInstance().registerMsgStation(this);
        UserRosterMgr.getInstance().setRefreshHandler(m_refreshMainHandler);

        // 初始化音视频管理器，尽早应对一些消息
        AudioMgr.getInstance();
        VideoMgr.getInstance();
        // A forced pass so the first layout uses the real orientation sizes even though the
        // display size has not changed.
        recalcLayout(true);
        // Applies the same toolbar toggle a screen tap does, so the bars get a definite state from
        // the start.
        onButtonViewClicked();
        MeetingMgr.getInstance().startInital();
        registerObserver();
        // Asynchronous; progress and results come back as messages on m_LoginResultHandler.
        login();

        // The posted runnables run after onCreate returns and the current main-thread work
        // finishes. If landscape was already requested, the screen enters full-screen and lays out
        // landscape; otherwise the DS view is moved into the doc quick view's box used in
        // portrait.
        if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE) {
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    clickIntoFullScreenButton();
                    recalcLayout_Landscape(true);
                }
            });
        } else {
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    if (m_DSViewController != null) {
                        m_DSViewController.switchDSViewBox(m_DocQuickViewController.getDSViewBox());
                    }
                }
            });
        }

        // Any change in system bar visibility changes the usable area, so the layout is rebuilt
        // with a forced pass.
        getWindow().getDecorView().setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
            @Override
            public void onSystemUiVisibilityChange(int visibility) {
                recalcLayout(true);
            }
        });
    }

    private void initViewController() {
        // The down-tool controller is initialised with no root view.
        m_DownToolViewController = new DownToolViewController();
        m_DownToolViewController.initOnCreate(null);

        // Chat, hands-up, user-list and ask controllers all take the same panel root view.
        m_MTabTeacherViewController = new MTabTeacherViewController();
        m_MTabTeacherViewController.initOnCreate(m_Module_MeetingTabTeacherView);

        m_ChatViewController = new ChatViewController();
        m_ChatViewController.initOnCreate(m_Module_MeetingTabTeacherView);

        m_HandsUpViewController = new HandsUpViewController();
        m_HandsUpViewController.initOnCreate(m_Module_MeetingTabTeacherView);

        // Quick exam, vote and test each get their own module view, and switchShowController swaps
        // those views in the panel box.
        m_QExamViewController = new QExamViewController();
        m_QExamViewController.initOnCreate(m_Module_QExamView);

        m_VoteViewController = new VoteViewController();
        m_VoteViewController.initOnCreate(m_Module_VoteView);

        m_TestViewController = new TestViewController();
        m_TestViewController.initOnCreate(m_Module_TestView);

        m_UserListViewController = new UserListViewController();
        m_UserListViewController.initOnCreate(m_Module_MeetingTabTeacherView);

        m_DocViewController = new DocViewController();
        m_DocViewController.initOnCreate(m_Module_DocView);

        m_DSViewController = new DSViewController();
        m_DSViewController.initOnCreate(m_Module_DSView);

        // VideoMgr keeps this controller so video events can drive the video module.
        m_VideoViewController = new VideoViewController();
        m_VideoViewController.initOnCreate(m_Module_VideoView);
        VideoMgr.getInstance().setVideoViewController(m_VideoViewController);

        m_AskQuestionViewController = new AskQuestionViewController();
        m_AskQuestionViewController.initOnCreate(m_Module_MeetingTabTeacherView);

        // DocOpenFileController must exist before DocQuickViewController, which receives it along
        // with the DocViewController.
        m_DocOpenFileController = new DocOpenFileController(this);
        m_DocOpenFileController.initOnCreate(m_Module_CloudDocListView);

        m_DocQuickViewController = new DocQuickViewController();
        m_DocQuickViewController.setDocOpenFileController(m_DocOpenFileController);
        m_DocQuickViewController.setDocViewController(m_DocViewController);
        m_DocQuickViewController.initOnCreate(m_Pager_DocQuickView);

        // The document view moves between two boxes: the landscape box in the main view and the
        // quick view's thumbnail box in portrait. It starts attached in portrait mode.
        m_DocViewController.setLandscapeAttachBox(m_module_docview_box);
        m_DocViewController.setPortraitAttachBox(m_DocQuickViewController.getThumbnailViewBox());
        m_DocViewController.setToPortraitAttachMode();

        m_QExamTeacherViewController = new QExamTeacherViewController();
        // QExamTeacherViewController keeps a back-reference to this activity.
        m_QExamTeacherViewController.m_pExzmActivityTeacher = this;
        m_QExamTeacherViewController.initOnCreate(m_Pager_ExamTeacherView);

        // The main view controller is given the video controller, and VideoMgr also receives it.
        m_MainViewController = new TeacherMainViewController();
        m_MainViewController.initOnCreate(m_Module_MainView);
        m_MainViewController.setVideoViewController(m_VideoViewController);
        VideoMgr.getInstance().setTeacherMainViewController(m_MainViewController);

        m_ToolBarViewController = new TeacherToolBarViewController();
        m_ToolBarViewController.initOnCreate(m_Toolbar_View);

        m_TeacherBtnViewController = new TeacherBtnViewController();
        m_TeacherBtnViewController.initOnCreate(m_Sidebar_View);

        m_RightViewController = new TeacherRightViewController();
        m_RightViewController.initOnCreate(m_Right_View);
        // The right-side detail view starts hidden.
        m_RightViewController.hideRightView();

        m_TutorialTeacherViewController = new TutorialTeacherViewController();
        m_TutorialTeacherViewController.initOnCreate(m_Module_TutorialView);
        m_TutorialTeacherViewController.setDocQUickViewTopBlock(m_Pager_DocQuickView.findViewById(R.id.docquickview_topblock));

        m_TanmuViewController = new TanmuViewController();
        // Tanmu needs its controller before checkShowHideTanmu, which calls showHideTanmuView on
        // it.
        m_TanmuViewController.initOnCreate(m_Tanmu_Portrait_View,m_Tanmu_Landscape_View, null);
        checkShowHideTanmu();

        m_GiftViewController = new GiftViewController();
        // Only the gift show box is given; GiftMgr then drives this controller.
        m_GiftViewController.initOnCreate(null, null, m_module_giftshowview_box);
        GiftMgr.getInstance().setVC(m_GiftViewController);

        m_MeetingSettingViewController = new MeetingSettingViewController();
        m_MeetingSettingViewController.initOnCreate(m_Module_MeetingSettingView);

        // Listeners are set last because their callbacks reference every controller built above.
        setViewControllerListeners();
    }

    private void setViewControllerListeners() {
        // Taps on the document act only in landscape, where it fills the screen; a double tap acts
        // in both modes. Every handler returns false, so the gesture is not reported as consumed.
        m_DocViewController.setMyOnGestureListener(new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (!isPortraitMode()) {
                    iMeetingApp.getInstance().hideSoftInput();
                    onButtonViewClicked();
                }
                return false;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                iMeetingApp.getInstance().hideSoftInput();
                onButtonViewDoubleClicked();
                return false;
            }
        });

        // Taps on the DS view act in both orientations.
        m_DSViewController.setMyOnGestureListener(new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                iMeetingApp.getInstance().hideSoftInput();
                onButtonViewClicked();
                return false;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                iMeetingApp.getInstance().hideSoftInput();
                onButtonViewDoubleClicked();
                return false;
            }
        });

        // Taps on the main view act only in portrait, the mirror of the document handler, so one
        // tap is never handled by both.
        m_MainViewController.setMyOnGestureListener(new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (isPortraitMode()) {
                    iMeetingApp.getInstance().hideSoftInput();
                    onButtonViewClicked();
                }
                return false;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                if (isPortraitMode()) {
                    iMeetingApp.getInstance().hideSoftInput();
                    onButtonViewDoubleClicked();
                }
                return false;
            }
        });

        // In landscape a single tap on the video toggles the bars only while a local or remote
        // video is shown; a double tap switches orientation whenever in landscape.
        m_VideoViewController.setMyOnGestureListener(new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (!isPortraitMode()) {
                    if (m_VideoViewController.isLocalVideoViewShowed() || m_VideoViewController.isRemoteVideoViewShowed()) {
                        iMeetingApp.getInstance().hideSoftInput();
                        onButtonViewClicked();
                    }
                }
                return false;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                if (!isPortraitMode()) {
                    iMeetingApp.getInstance().hideSoftInput();
                    onButtonViewDoubleClicked();
                }
                return false;
            }
        });

        // Chat, ask and hands-up report tab events through the MTab controller's shared callback.
        m_ChatViewController.setITabViewCallBack(m_MTabTeacherViewController.getTabViewCallBack());
        m_AskQuestionViewController.setITabViewCallBack(m_MTabTeacherViewController.getTabViewCallBack());
        m_HandsUpViewController.setITabViewCallBack(m_MTabTeacherViewController.getTabViewCallBack());

        // Runs on every layout pass; with bForce false, recalcLayout rebuilds the layout only when
        // the display size changed or a rebuild was requested.
        getWindow().getDecorView().getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                recalcLayout(false);
            }
        });

        // set tab windows msg listener
        MTabTeacherViewController.IMTabTeacherViewCallBack mtabtacherbtn = new MTabTeacherViewController.IMTabTeacherViewCallBack() {
            @Override
            public void onSwitchButtonClicked(boolean bExpand) {
                onSwitchMTabView(bExpand, false);
            }
        };
        // The panel's expand/collapse button animates the panel (bIgnoreAnim false).
        m_MTabTeacherViewController.setExpandButtonClickListener(mtabtacherbtn);

        // Side-bar buttons each expand the panel on a given tab and hide the other bars; the
        // icon-tip query is answered by the MTab controller, or false when it is null.
        TeacherBtnViewController.ITeacherBtnViewCallBack sidebarbtn = new TeacherBtnViewController.ITeacherBtnViewCallBack() {
            @Override
            public void onMainButtonClicked() {
                onSideBarMainButtonClicked();
            }

            @Override
            public void onChatButtonClicked() {
                onSideBarChatButtonClicked();
            }

            @Override
            public void onAskButtonClicked() {
                onSideBarAskButtonClicked();
            }

            @Override
            public void onHandsUpButtonClicked() {
                onSideBarHandsUpButtonClicked();
            }

            @Override
            public void onClassTestButtonClicked() {

            }

            @Override
            public boolean getIconTipTypeShow(int nTipType) {
                if (m_MTabTeacherViewController != null) {
                    return m_MTabTeacherViewController.getIconTipTypeShow(nTipType);
                }
                return false;
            }
        };
        m_TeacherBtnViewController.setSideBarButtonClickListener(sidebarbtn);

        // Toolbar buttons are forwarded one-to-one to the onToolBar* methods below.
        TeacherToolBarViewController.IToolBarViewCallBack toolbarbtn = new TeacherToolBarViewController.IToolBarViewCallBack() {
            @Override
            public void onCameraButtonClicked() {
                onToolBarCameraButtonClicked();
            }

            @Override
            public void onMicButtonClicked() {
                onToolBarMicButtonClicked();
            }

            @Override
            public void onBackButtonClicked() {
                onToolBarBackButtonClicked();
            }

            @Override
            public void onTanmuButtonClicked() {
                onToolBarTanmuButtonClicked();
            }

            @Override
            public void onShareButtonClicked() {
                onToolBarShareButtonClicked();
            }

            @Override
            public void onMoreButtonClicked() {
                onToolBarMoreButtonClicked();
            }

            @Override
            public void onCloudDocButtonClicked() {
                onToolBarCloudDocButtonClicked();
            }

            @Override
            public void onNewWhiteboardBtn() {
                onToolBarNewWhiteboardButtonClicked();
            }

            @Override
            public void onSwitchDocBtn() {
                onToolBarSwitchDocButtonClicked();
            }

            @Override
            public void onCloseDocBtn() {
                onToolBarCloseDocButtonClicked();
            }
        };

        m_ToolBarViewController.setToolBarButtonClickListener(toolbarbtn);

        // The quick view's full-screen button enters landscape.
        DocQuickViewController.IDocQuickViewCallBack docquickviewbtn = new DocQuickViewController.IDocQuickViewCallBack() {
            @Override
            public void onFullScreenButtonClicked() {
                onDocQuickViewFullScreenButtonClicked();
            }
        };
        m_DocQuickViewController.setDocQuickViewButtonClickListener(docquickviewbtn);

        // Texts on the main view open the camera, enter landscape to show the document, or open
        // the online user list.
        TeacherMainViewController.ITeacherMainViewCallBack teacherMainViewBtn = new TeacherMainViewController.ITeacherMainViewCallBack() {
            @Override
            public void onOpenCameraTextClicked() {
                onCameraBtn();
            }

            @Override
            public void onShowDocTextClicked() {
                clickIntoFullScreenButton();
            }

            @Override
            public void onShowOnlineNumClicked() {
                clickIntoOnlineList();
            }
        };

        m_MainViewController.setTeacherMainViewClickListener(teacherMainViewBtn);

        // The document view's cloud-doc text opens the panel on the doc quick page, as the toolbar
        // button does.
        DocViewController.IDocViewCallBack docviewbtn = new DocViewController.IDocViewCallBack() {
            @Override
            public void onShowCloudDocTextClicked() {
                onToolBarCloudDocButtonClicked();
            }
        };
        m_DocViewController.setDocViewClickListener(docviewbtn);

        RelativeLayout buttonview = (RelativeLayout) findViewById(R.id.module_buttonview);
        // module_buttonview may be missing from the layout; the null check skips the overlay
        // buttons then.
        if (buttonview != null) {
            setClickListen(R.id.button_intodeskshare, buttonview);
            setClickListen(R.id.button_intodocview, buttonview);
        }
    }

    private void setViewPager() {
        // The optional tab headers start GONE and are shown below only when their page is added.
        m_Module_MeetingTabTeacherView.findViewById(R.id.askques_title_block).setVisibility(View.GONE);
        m_Module_MeetingTabTeacherView.findViewById(R.id.handsup_title_block).setVisibility(View.GONE);
        m_Module_MeetingTabTeacherView.findViewById(R.id.exam_title_block).setVisibility(View.GONE);
        m_Module_MeetingTabTeacherView.findViewById(R.id.userlist_title_block).setVisibility(View.GONE);

        // 在屏幕分辨率很窄时的处理
        int[] size = VPUtils.getScreenSize(MainActivityTeacher.this, true);
        int dp_width = (int) VPUtils.px2dip(size[0]);
        // On screens narrower than 390 dp, every tab header and the underline page width are set
        // to 45 dp so all headers fit.
        if (dp_width < 390) {
            LineDrawView line2 = (LineDrawView) m_Module_MeetingTabTeacherView.findViewById(R.id.tab_underline2);
            if (line2 != null) {
                line2.setPageWidth(VPUtils.dip2px(45));
            }
            VPUtils.setViewSize(m_Module_MeetingTabTeacherView.findViewById(R.id.chat_title_block), VPUtils.dip2px(45), 0);
            VPUtils.setViewSize(m_Module_MeetingTabTeacherView.findViewById(R.id.askques_title_block), VPUtils.dip2px(45), 0);
            VPUtils.setViewSize(m_Module_MeetingTabTeacherView.findViewById(R.id.handsup_title_block), VPUtils.dip2px(45), 0);
            VPUtils.setViewSize(m_Module_MeetingTabTeacherView.findViewById(R.id.docquick_title_block), VPUtils.dip2px(45), 0);
            VPUtils.setViewSize(m_Module_MeetingTabTeacherView.findViewById(R.id.exam_title_block), VPUtils.dip2px(45), 0);
            VPUtils.setViewSize(m_Module_MeetingTabTeacherView.findViewById(R.id.userlist_title_block), VPUtils.dip2px(45), 0);
        }

        // Pages get consecutive indexes in add order. Chat is always 0; ask follows if component
        // 256 is shown, hands-up if the client type is RemoteEducation, then doc quick, exam if
        // component 1024 is shown, and user list last. With all enabled: chat 0, ask 1, hands-up
        // 2, doc quick 3, exam 4, user list 5; with none of the optional ones: chat 0, doc quick
        // 1, user list 2.
        int nIndex = 0;
        m_MTabViewList.add(m_Pager_ChatView);
        m_MTabTeacherViewController.m_Val_PAGE_CHATMODE = nIndex++;

        if (ClientComponentSetMgr.getInstance().isComponentShow(256)) {
            m_MTabViewList.add(m_Pager_AskQuestionView);
            m_MTabTeacherViewController.m_Val_PAGE_ASKMODE = nIndex++;
        }

        if (GlobalSetting.getInstance().m_clientType == GlobalSetting.ClientType_RemoteEducation) {
            m_MTabViewList.add(m_Pager_HandsUpView);
            m_MTabTeacherViewController.m_Val_PAGE_HANDSUPMODE = nIndex++;
            m_Module_MeetingTabTeacherView.findViewById(R.id.handsup_title_block).setVisibility(View.VISIBLE);
        }

        if (ClientComponentSetMgr.getInstance().isComponentShow(256)) {
            m_Module_MeetingTabTeacherView.findViewById(R.id.askques_title_block).setVisibility(View.VISIBLE);
        }

        m_MTabViewList.add(m_Pager_DocQuickView);
        m_MTabTeacherViewController.m_Val_PAGE_DOCTHUMBNAILMODE = nIndex++;

        if (ClientComponentSetMgr.getInstance().isComponentShow(1024)) {
            m_MTabViewList.add(m_Pager_ExamTeacherView);
            m_MTabTeacherViewController.m_Val_PAGE_QEXAMMODE = nIndex++;
            // The exam controller also keeps its own page index.
            m_QExamTeacherViewController.m_nPagerIDInViewPager = m_MTabTeacherViewController.m_Val_PAGE_QEXAMMODE;

            m_Module_MeetingTabTeacherView.findViewById(R.id.exam_title_block).setVisibility(View.VISIBLE);
        }

        m_MTabViewList.add(m_Pager_UserListView);
        // User list is last, so the index is used without incrementing. Its header starts hidden
        // and checkUserListViewVisible shows it later.
        m_MTabTeacherViewController.m_Val_PAGE_USERLISTMODE = nIndex;
        m_Module_MeetingTabTeacherView.findViewById(R.id.userlist_title_block).setVisibility(View.GONE);

        m_MeetingTabTeacherView_ViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                // Maps the selected position back to a page by comparing it with the stored index
                // fields, then tells the MTab controller which tab became current.
                if (position == m_MTabTeacherViewController.m_Val_PAGE_CHATMODE) {
                    m_MTabTeacherViewController.clickChatView(true);
                } else if (position == m_MTabTeacherViewController.m_Val_PAGE_ASKMODE) {
                    m_MTabTeacherViewController.clickAskQuestionView(true);
                } else if (position == m_MTabTeacherViewController.m_Val_PAGE_HANDSUPMODE) {
                    m_MTabTeacherViewController.clickHandsUpView(true);
                } else if (position == m_MTabTeacherViewController.m_Val_PAGE_DOCTHUMBNAILMODE) {
                    m_MTabTeacherViewController.clickDocQuickView(true);
                    // Selecting the doc quick page also asks that controller to refresh the cloud
                    // document list when it has none.
                    m_DocQuickViewController.doCloudDocListRefreshWhenNone();
                } else if (position == m_MTabTeacherViewController.m_Val_PAGE_QEXAMMODE) {
                    m_MTabTeacherViewController.clickQExamView(true);
                } else if (position == m_MTabTeacherViewController.m_Val_PAGE_USERLISTMODE) {
                    m_MTabTeacherViewController.clickUserListView(true);
                }
            }

            @Override
            public void onPageScrolled(int position, float positionOffset,
                                       int positionOffsetPixels) {

                // The underline follows the scroll position. pageScrollPos is position plus
                // offset, so 1.0 means resting on page 1, where the ask page sits when it is
                // enabled; outside 0.9–1.1 the ask controller's delete popup is hidden.
                LineDrawView line2 = (LineDrawView) m_Module_MeetingTabTeacherView.findViewById(R.id.tab_underline2);
                line2.setOffset(position, positionOffset);
                float pageScrollPos = position + positionOffset;
                // 离开第二页附近时隐藏删除弹窗
                if ((pageScrollPos < 0.9F || pageScrollPos > 1.1F) && m_AskQuestionViewController != null) {
                    m_AskQuestionViewController.hideDeletePopupWindow();
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }

        });

        // Pages are added to the pager as children once by the loop below instead of inside
        // instantiateItem. instantiateItem only makes a page visible and returns it, and
        // destroyItem only hides it, so pages are never removed or re-inflated; isViewFromObject
        // is identity because the page view is its own key.
        m_MTabViewAdapter = new PagerAdapter() {

            @Override
            public int getCount() {
                return m_MTabViewList.size();
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                m_MTabViewList.get(position).setVisibility(View.INVISIBLE);
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                m_MTabViewList.get(position).setVisibility(View.VISIBLE);
                return m_MTabViewList.get(position);
            }

        };
        m_MeetingTabTeacherView_ViewPager.setAdapter(m_MTabViewAdapter);
        // Adds every listed page to the pager as a child after the adapter is set.
        for (int i = 0; i < m_MTabViewList.size(); i++) {
            m_MeetingTabTeacherView_ViewPager.addView(m_MTabViewList.get(i));
        }
    }

    /**
     * On "onDocNumChange" events from DocManger, the video sync state is sent again. The event
     * data is cast to VPObservable.VPEvent, so the observable must send that type.
     */
    private void registerObserver(){
        m_docObserver = new Observer() {
            @Override
            public void update(Observable observable, Object data) {
                VPObservable.VPEvent event = (VPObservable.VPEvent) data;
                if (event.strEventName.equals("onDocNumChange")) {
                    VideoMgr.getInstance().syncVideoSend();
                }
            }
        };
        DocManger.getInstance().addDocOperationObserver(m_docObserver);
    }

    @Override
    public CustomViewPager getChatCustomViewPager() {
        return m_MeetingTabTeacherView_ViewPager;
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
    public View getUserListViewPager() {
        return m_Pager_UserListView;
    }

    @Override
    public View getHandsUpViewPager() {
        return m_Pager_HandsUpView;
    }

    @Override
    public View getDocQuickViewPager() {
        return m_Pager_DocQuickView;
    }

    /**
     * This screen has no video-mode or class-test page, so these getters return null.
     */
    @Override
    public View getVideoModeViewPager() {
        return null;
    }

    @Override
    public View getClassTestViewPager() {
        return null;
    }

    @Override
    public void checkUserListViewVisible() {
        // When the user-list header goes from visible to hidden, the chat tab is selected so the
        // panel does not stay on a page whose header has vanished. Hiding an already hidden header
        // leaves the current tab alone.
        boolean bNeedShowUserList = UserMgr.getInstance().isNeedShowUserList();
        if (bNeedShowUserList) {
            m_Module_MeetingTabTeacherView.findViewById(R.id.userlist_title_block).setVisibility(View.VISIBLE);
        } else {
            boolean bChangeSAttendee = false;
            if (m_Module_MeetingTabTeacherView.findViewById(R.id.userlist_title_block).getVisibility() == View.VISIBLE) {
                bChangeSAttendee = true;
            }
            m_Module_MeetingTabTeacherView.findViewById(R.id.userlist_title_block).setVisibility(View.GONE);
            if (bChangeSAttendee) {
                m_MTabTeacherViewController.clickChatView(true);
            }
        }
    }

    @Override
    public boolean onPrepareOptionsMenu (Menu menu) {
        // Clearing the menu before super runs means no option items are shown.
        menu.clear();
        super.onPrepareOptionsMenu(menu);
        return true;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Back is handled in order: close the meeting settings view, close the More panel, leave
        // landscape, and only in portrait with nothing open ask to exit. The method returns false
        // without calling super for every key.
        if (keyCode == KeyEvent.KEYCODE_BACK) {

            if (m_MeetingSettingViewController != null
                    && m_MeetingSettingViewController.isVisible()) {
                m_MeetingSettingViewController.showVisibility(false);
            } else if(m_moreActionPanelWindow != null && m_moreActionPanelWindow.isShowing()){
                m_moreActionPanelWindow.dismiss();
            }
            else if (!isPortraitMode()) {
                clickExitFullScreenButton();
            } else {
                exitMeeting();
            }
        }
        return false;
    }

    public boolean isExitMeeting() {
        return m_isExit;
    }

    public boolean isEvaluated() {
        // Evaluation state is kept in a preferences file named after the meeting ID. It counts
        // only when the stored times ID and web user ID both match the current ones and "evaluate"
        // is non-zero; with stored "timesID" "3" and current 4 the result is false. A missing key
        // yields an empty string, which never equals a number's string.
        String meetingID = String.valueOf(MeetingMgr.meetingID());
        SharedPreferences sp = getSharedPreferences(meetingID, 0);
        String timesString = sp.getString("timesID", "");
        short timesID = MeetingMgr.timesID();
        if (timesString.compareTo(String.valueOf(timesID)) != 0) {
            return false;
        }
        String webUserIdString = sp.getString("webUserId", "");
        long webUserID = MeetingMgr.myWebUserID();
        if (webUserIdString.compareTo(String.valueOf(webUserID)) != 0) {
            return false;
        }

        int value = sp.getInt("evaluate", 0);
        return value != 0;
    }

    public void exitMeeting() {

        // Meeting-type clients get a three-button dialog: leave, end the meeting for everyone
        // (sends the end PDU first, then leaves), or cancel. Other client types get a two-button
        // confirm whose positive button leaves.
        if (GlobalSetting.getInstance().m_clientType == GlobalSetting.ClientType_Meeting) {
            String title = "提示";
            String message = "暂时离开，可选择离开会议；结束会议，全员将退出且不可再进入";

            ToolTipAlertDialog dlg = new ToolTipAlertDialog(this);
            dlg.initView(3)
                    .setTitle(title)
                    .setMessage(message)
                    .setButton1("离开会议", new ToolTipAlertDialog.OnButtonClickedListener() {
                        @Override
                        public void OnClicked(ToolTipAlertDialog dlg) {
                            exitMeeting2();
                        }
                    })
                    .setButton2("结束会议", new ToolTipAlertDialog.OnButtonClickedListener() {
                        @Override
                        public void OnClicked(ToolTipAlertDialog dlg) {
                            sendEndMeetingPDU();
                            exitMeeting2();
                        }
                    })
                    .setButton3("取消", new ToolTipAlertDialog.OnButtonClickedListener() {
                        @Override
                        public void OnClicked(ToolTipAlertDialog dlg) {
                            dlg.dismiss();
                        }
                    });

            return;
        }

        new AlertDialog.Builder(this)
                .setTitle("退出")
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

    private void exitMeeting2() {

        // Marks the exit before onExit so isExitMeeting reports true while teardown runs.
        iMeetingApp.getInstance().deleteNotifyBar(this);
        m_isExit = true;

        onExit();
    }


    private void sendEndMeetingPDU() {
        // 逻辑发送EndMeetingPDU
        EndMeetingPDU objEndMeeting = new EndMeetingPDU();

        objEndMeeting.dwUserID =  MeetingMgr.myUserID();
        // 结束后禁止登陆课堂
        objEndMeeting.Info.put(EndMeetingPDU.INFO_ENDMEETING_DENYLOGIN, String.valueOf(1));
        // 结束会议 踢出同学
        objEndMeeting.Info.put(EndMeetingPDU.INFO_ENDMEETING_NEEDKICKUSER, String.valueOf(1));

        MeetingMgr.getInstance().m_Room.sendPDU2(objEndMeeting);
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Posted so the forced relayout runs after the resume's own layout work.
        recalcLayoutPost();
        if (m_activityView != null) {
            m_activityView.addOnLayoutChangeListener(this);
        }
        VPLog.logI(" Start");

        // 保持屏幕常亮
        if (!m_bWklk) {
            m_wklk.acquire();
            m_bWklk = true;
        }

        // With no server address there is nothing to reconnect to, so the activity exits
        // immediately.
        if (MeetingMgr.serverDomainOrIP() == null || MeetingMgr.serverDomainOrIP().isEmpty()) {
            onExit();
        }

        // Camera and video renders are resumed only once the video controller exists; the local
        // render view check and tanmu resume follow.
        if (m_VideoViewController != null) {
            m_VideoViewController.checkNeedResumeCamera();
            VideoMgr.getInstance().checkNeedResumeAllVideoRenders();
        }
        VideoMgr.getInstance().checkSwitchLocalVideoRenderView();
        if (m_TanmuViewController!=null)
            m_TanmuViewController.resume(true);
        VPLog.logI(" Done");
    }

    @Override
    protected void onPause() {
        super.onPause();
        VPLog.logI(" Start");
        // The wake lock is held only while the activity is in the foreground; onResume takes it
        // again.
        if(m_bWklk){
            m_wklk.release();
            m_bWklk = false;
        }
        if (m_TanmuViewController!=null){
            m_TanmuViewController.pause(true);
        }
        VPLog.logI(" Done");
    }

    public Handler m_LoginResultHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {

            // arg1 selects the event. For MESSAGE_LOGIN, a non-zero arg2 means a reconnect.
            if (msg.arg1 == MeetingMgr.MESSAGE_MAIL_SEND_OK) {
                iMeetingApp.getInstance().showAppTips("发送邮件成功");
            }
            else if (msg.arg1 == MeetingMgr.MESSAGE_MAIL_SEND_FAIL) {
                iMeetingApp.getInstance().showAppTips("发送邮件失败");
            } else if (msg.arg1 == MeetingMgr.MESSAGE_LOGIN) {
                onMainThreadLoginStart(msg.arg2 != 0);
            } else if (msg.arg1 == MeetingMgr.MESSAGE_LOGIN_OK) {
                onMainThreadLoginFinish();
            } else if (msg.arg1 == MeetingMgr.MESSAGE_LOGIN_FAILED) {

                // On failure, arg2 picks the exit reason text: 0 is a login failure, 1 a reconnect
                // failure (text set only when the response code is non-zero), 2 clears the reason.
                // The code is put in parentheses after its description, e.g. code 5 gives "…(5)…".
                // Third-party launches show the reason through alertWithExit; others call onExit
                // directly.
                int resultValue = MeetingMgr.getInstance().m_RetInfoData.response;

                if (msg.arg2 == 0) {
                    iMeetingApp.getInstance().m_strLastExitReason = "登录失败，" + VP_ErrorDesc.getInstance().getDesc(resultValue) + "(" + resultValue + ")，退出课堂！";
                } else if (msg.arg2 == 1) {
                    if (resultValue != 0) {
                        iMeetingApp.getInstance().m_strLastExitReason = "重连失败，" + VP_ErrorDesc.getInstance().getDesc(resultValue) + "(" + resultValue + ")，退出课堂！";
                    }
                } else if (msg.arg2 == 2) {
                    iMeetingApp.getInstance().m_strLastExitReason = "";
                }
                if (VPWebLoginMgr.getInstance().m_b3rdAppCall) {
                    BaseActivity act = iMeetingApp.getInstance().getMainActivity();
                    iMeetingApp.getInstance().alertWithExit(iMeetingApp.getInstance().m_strLastExitReason, act);
                } else {
                    onExit();
                }

            }
        }

    };

    public Handler getLoginResultHandler() {
        return m_LoginResultHandler;
    }

    public void onMainThreadLoginStart(boolean reLogin) {

        VPLog.logI("onMainThreadLoginStart bReconn=%b", reLogin);

        // Closes open dialogs, then covers the screen with the reconnection overlay and disables
        // the toolbar buttons.
        endAllDialogs();

        RelativeLayout room = (RelativeLayout) findViewById(R.id.main_reconnection);
        room.removeAllViews();
        room.setVisibility(View.VISIBLE);
        m_bInReLoginView = true;
        m_ToolBarViewController.setButtonEnable(false);

        // Hides the landscape tanmu surface while the overlay is up; in portrait this does
        // nothing.
        showHideTanmuSurfaceView(false);

        LoginAnimView loginAnimView = new LoginAnimView(this,R.id.main_reconnection);
        loginAnimView.initFlater();
        loginAnimView.startAnim();
        // On a reconnect, the user list, hands-up, video, desktop share and operation-request
        // managers are reset and any running stopwatch or countdown is ended before the wait text
        // is set.
        if (reLogin) {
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

        if(m_TutorialTeacherViewController != null){
            m_TutorialTeacherViewController.onConnect(false);
        }

        room.addView(loginAnimView.getLoginAnimView());

        // Returning true consumes every touch, so nothing under the overlay or the toolbar mask
        // reacts until login finishes.
        room.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                return true;
            }

        });

        View v = m_Toolbar_View.findViewById(R.id.maskclickview);
        v.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                return true;
            }

        });

        // m_bInReLoginView is already true, so the toolbar is redrawn with its buttons disabled.
        showToolbarView(isPortraitMode());

    }

    public void onMainThreadLoginFinish() {

        RelativeLayout room = (RelativeLayout) findViewById(R.id.main_reconnection);
        // Returns early if the reconnection overlay is missing.
        if (room == null) {
            return;
        }

        if(m_TutorialTeacherViewController != null){
            m_TutorialTeacherViewController.onConnect(true);
        }

        room.setVisibility(View.GONE);
        m_bInReLoginView = false;
        m_ToolBarViewController.setButtonEnable(true);

        showHideTanmuSurfaceView(true);

        // The toolbar mask now returns false, letting touches through again.
        View v = m_Toolbar_View.findViewById(R.id.maskclickview);
        v.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                return false;
            }

        });

        // Broadcasts the current tanmu state, then restores the toolbar.
        SyncMgr.getInstance().broadMessage(SyncMgr.BWM_TANMU_SHOWSTATUS, 0, 0, m_bShowTanmuView);
        showToolbarView(isPortraitMode());

        // Re-applies the panel state without animation: portrait keeps the controller's expanded
        // state, landscape always collapses.
        if (m_MTabTeacherViewController != null) {
            if (isPortraitMode()) {
                onSwitchMTabView(m_MTabTeacherViewController.getExpanded(), true);
            } else {
                onSwitchMTabView(false, true);
            }
        }

        HandsUpMgr.getInstance().handsStatChanged(0);

        // On a meeting-type client's first login, the user list tab is opened.
        if (MeetingMgr.getInstance().isFirstLogin() && GlobalSetting.getInstance().m_clientType == GlobalSetting.ClientType_Meeting) {
            m_MTabTeacherViewController.clickUserListView(false);
        }
        if (m_MeetingSettingViewController != null && GlobalSetting.getInstance().m_clientType == GlobalSetting.ClientType_Meeting) {
            // On the first join, the settings view is skipped only when others already fill both
            // the speaker and the video limits. With 2 max speakers and 2 others speaking and 4
            // max videos and 4 others sending, it returns; if only one limit is full, the view is
            // still shown. The early return also skips saving the settings config.
            if (MeetingMgr.getInstance().joinMeetingFirst() == true) {

                if (UserMgr.getInstance().getCurrentSpeakerNumExceptMe() >= GlobalSetting.getInstance().m_nMaxSpeakerMan &&
                        UserMgr.getInstance().getCurrentOpenVideoNumExceptMe() >= GlobalSetting.getInstance().m_nMaxOpenSendVideoNum) {
                    return;
                }
                m_MeetingSettingViewController.showVisibility(true);
                // 用户登入成功后保存
                MeetingMgr.getInstance().saveMeetingSettingConfig();
            }
        }
    }

    public boolean login() {
        VPLog.logI("Login");
        // Returns what loginAsync returns; results arrive later on m_LoginResultHandler.
        return MeetingMgr.getInstance().loginAsync(m_LoginResultHandler);
    }
    /**
     * Makes kickout run once; later calls return at once.
     */
    private boolean m_bIsKickouting = false;

    public void kickout(int resultValue) {
        if(m_bIsKickouting)
            return;

        m_bIsKickouting = true;

        // For a third-party launch that is not a classroom switch, the exit goes through
        // alertWithExit with the last reason; otherwise it exits directly.
        iMeetingApp.getInstance().setKickoutInfo(resultValue);

        // 在第三方调用的情况下直接退到第三方首页
        if (VPWebLoginMgr.getInstance().m_b3rdAppCall && !iMeetingApp.getInstance().m_bSwitchingClassroom) {
            // 提示框，先输出字串；再点击退出
            iMeetingApp.getInstance().alertWithExit(iMeetingApp.getInstance().m_strLastExitReason, this);
            return;
        }
        onExit();
    }

    @Override
    public void onBroadMessage(int nMsg, int wParam, long lParam, Object pData) {
        // On BWM_ASKQUES_ANSWERING, false is passed to showAskQuesAnsingView, which shows the
        // answering view if the ask controller reports one and hides both layouts otherwise.
        // Message 22 is what the More panel's tanmu item broadcasts, wParam 1 to show and 0 to
        // hide; it toggles only when the request differs from the state, so showing with wParam 0
        // turns tanmu off and a repeated request does nothing.
        if (nMsg == SyncMgr.BWM_ASKQUES_ANSWERING) {
            // 隐藏正在解答的问答视图
            showAskQuesAnsingView(false);
        } else if (nMsg == 22) {
            // 弹幕状态与请求不一致时切换
            if ((m_bShowTanmuView && wParam != 1)
                    || (!m_bShowTanmuView && wParam != 0)) {
                onToolBarTanmuButtonClicked();
            }
        }
    }

    @Override
    public void onSyncUserIDChange(int userID, int eventType) {
        // When the sync user becomes this user, the document and video sync state is sent again.
        if (userID == MeetingMgr.myUserID()) {
            DocManger.getInstance().syncDocViewSend();
            VideoMgr.getInstance().syncVideoSend();
        }
    }

    @Override
    protected void onStart() {
        VPLog.logI("Start");
        super.onStart();
        VPLog.logI("Done");
    }

    @Override
    protected void onRestart() {
        VPLog.logI("Start");
        super.onRestart();
        VPLog.logI("Done");
    }

    @Override
    protected void onStop() {
        VPLog.logI("Start");
        super.onStop();
        VPLog.logI("Done");
    }

    @Override
    protected void onDestroy() {
        VPLog.logI("Start");
        super.onDestroy();
        // Releases the wake lock if still held and drops the reference.
        if(m_wklk!=null){
            if(m_bWklk){
                m_wklk.release();
                m_bWklk = false;
            }
            m_wklk = null;
        }
        // Removes SyncMgr and observer registrations, the notify bar and the headset receiver,
        // then leaves the meeting unless onExit already did.
        unRegister();
        iMeetingApp.getInstance().deleteNotifyBar(this);
        clearDataWhenNoFinish();
        if (m_bNeedLeaveMeetingOnDestroy) {
            leaveMeeting(false);
        }
        VPLog.logI("Done");
    }

    private void clearDataWhenNoFinish(){
        // Unregisters the receiver stored under "headsetPlugReceiver", if any, and clears the
        // slot. unregisterReceiver throws for a receiver that is not registered; the exception is
        // caught and logged.
        try{
            BroadcastReceiver mHeadsetPlugReceiver = (BroadcastReceiver)getNeedClearDataVal("headsetPlugReceiver");
            if(mHeadsetPlugReceiver != null){
                unregisterReceiver(mHeadsetPlugReceiver);
                setNeedClearData("headsetPlugReceiver",null);
            }
        }catch (Exception e){
            VPLog.logE(e.getMessage());
        }
    }

    private void unRegister() {

        // Undoes the registrations from onCreate and initViewController, including the document
        // observer stored in m_docObserver.
        SyncMgr.getInstance().unRegisterWindowSync(this);
        SyncMgr.getInstance().unRegisterMsgStation(this);
        m_ChatViewController.unRegister();
        m_MTabTeacherViewController.unRegister();
        m_DocQuickViewController.unRegister();
        m_HandsUpViewController.unRegister();
        m_UserListViewController.unRegister();
        m_DocViewController.unRegister();

        DocManger.getInstance().deleteDocOperationObserver(m_docObserver);
    }

    public void alertWarning(String warning) {
        // Deleting first leaves only one notify bar showing.
        iMeetingApp.getInstance().deleteNotifyBar(this);
        iMeetingApp.getInstance().showNotifyBar(warning);
    }

    @Override
    public void showNotify(int notifyType, Object data) {
        // Only notify type 3 is handled, and its data must be a String.
        if (m_PraiseNotifyViewController != null && notifyType == 3) {
            m_PraiseNotifyViewController.onStartShowNotify((String) data);
        }
    }

    @Override
    public void onTimer(int nTimerID) {

        // Only timer ID 100 is forwarded, to the toolbar, main view, tutorial, video and meeting
        // settings controllers; others are ignored.
        if (nTimerID == 100) {
            if (m_ToolBarViewController != null) {
                m_ToolBarViewController.onTimer();
            }
            if (m_MainViewController != null) {
                m_MainViewController.onTimer();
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
    public boolean onOptionsItemSelected(MenuItem item) {

        // 102 deletes temporary files and shows how many; 104 mails the crash log. Every item also
        // goes to super.
        switch (item.getItemId()) {
            case 102: {
                int count = iMeetingApp.getInstance().cleanAllTmpFiles();
                String s = String.format("已删除了%d个临时文件", count);
                iMeetingApp.getInstance().showAppTips(s);
                break;
            }
            case 103: {
                // 主动触发空指针异常，用于测试崩溃处理
                ((String) null).getBytes();
                break;
            }
            case 104:
                CrashHandler.getInstance().sendLogMailWithCrashInfo(null);
                break;
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    public DocViewController getDocViewController() {
        return m_DocViewController;
    }

    public ChatViewController getChatViewController() {
        return m_ChatViewController;
    }

    public VideoViewController getVideoViewController() {
        return m_VideoViewController;
    }

    public WrfVideoViewController getWrfVideoViewController() {
        return null;
    }

    public AskQuestionViewController getAskQuestionViewController() {
        return m_AskQuestionViewController;
    }

    @Override
    public MTabViewController getMTabViewController() {
        return null;
    }

    @Override
    public MTabTeacherViewController getMTabTeacherViewController() {
        return m_MTabTeacherViewController;
    }

    @Override
    public DSViewController getDSViewController() {
        return null;
    }

    public void showAppTips(String strTip) {
        iMeetingApp.getInstance().showAppTips(strTip);
    }

    public void closeShowController(int nShowControllerTypeID) {
        // The closed view slides down out. If it was the current view, the interaction panel
        // slides down in and becomes current. Closing the vote view (3) while it shows plays
        // down-out on the vote view and down-in on the panel.
        switchShowAnim(nShowControllerTypeID, ANIM_DOWN_OUT);
        if (m_currentShowViewType == nShowControllerTypeID) {
            switchShowAnim(ANIM_UP_IN, ANIM_DOWN_IN);
            switchShowController(ANIM_UP_IN);
        }
    }

    @Override
    public void closeQExamController() {
    }

    @Override
    public void closeShowOpenDocMenuController(View view) {
    }

    @Override
    public void showOpenDocFileActivity() {
    }

    public boolean isFullScreenMode() {
        // Full-screen means landscape as tracked by the flag, not by the Configuration.
        boolean portraitMode = isPortraitMode();

        return !portraitMode;
    }

    @Override
    public void onChairManChange(boolean bChairMan) {
    }

    public void switchShowController(int nShowControllerTypeID) {
        // Records the new type, then shows its view. The quick-exam controller is initialised
        // again on each show; vote and test also leave landscape; the test slide-in is skipped
        // when the test view is already current. Any other ID falls back to the panel and resets
        // the type to ANIM_UP_IN.
        int lastTypeID = m_currentShowViewType;
        m_currentShowViewType = nShowControllerTypeID;
        if (nShowControllerTypeID == ANIM_UP_IN) {
            switchShowController(m_Module_MeetingTabTeacherView);
        } else if (nShowControllerTypeID == ANIM_UP_OUT) {
            iMeetingApp.getInstance().hideSoftInput();
            m_QExamViewController.initOnCreate(m_Module_QExamView);
            switchShowAnim(nShowControllerTypeID, ANIM_UP_IN);
            switchShowController(m_Module_QExamView);
        } else if (nShowControllerTypeID == ANIM_DOWN_IN) {
            iMeetingApp.getInstance().hideSoftInput();
            switchShowController(m_Module_VoteView);
            exitFullScreen();
        } else if (nShowControllerTypeID == ANIM_DOWN_OUT) {
            iMeetingApp.getInstance().hideSoftInput();
            if (lastTypeID != ANIM_DOWN_OUT) {
                switchShowAnim(nShowControllerTypeID, ANIM_UP_IN);
            }
            switchShowController(m_Module_TestView);
            exitFullScreen();
        } else {
            m_currentShowViewType = ANIM_UP_IN;
            switchShowController(m_Module_MeetingTabTeacherView);
        }
    }

    public int getCurrentShowControllerType() {
        return m_currentShowViewType;
    }

    public void switchShowAnim(int showTypeID, int nAnimType) {

        // nAnimType chooses the animation resource and showTypeID the view it runs on; unknown
        // show types fall back to the panel view.
        Animation showAnim = null;

        if (ANIM_UP_IN == nAnimType) {
            showAnim = AnimationUtils.loadAnimation(this, R.anim.vp_push_up_in);
        } else if (ANIM_UP_OUT == nAnimType) {
            showAnim = AnimationUtils.loadAnimation(this, R.anim.vp_push_up_out);
        } else if (ANIM_DOWN_IN == nAnimType) {
            showAnim = AnimationUtils.loadAnimation(this, R.anim.vp_push_down_in);
        } else if (ANIM_DOWN_OUT == nAnimType) {
            showAnim = AnimationUtils.loadAnimation(this, R.anim.vp_push_down_out);
        }

        View showVw = null;
        if (showTypeID == ANIM_UP_IN) {
            showVw = m_Module_MeetingTabTeacherView;
        } else if (showTypeID == ANIM_UP_OUT) {
            showVw = m_Module_QExamView;
        } else if (showTypeID == ANIM_DOWN_IN) {
            showVw = m_Module_VoteView;
        } else if (showTypeID == ANIM_DOWN_OUT) {
            showVw = m_Module_TestView;
        } else {
            showVw = m_Module_MeetingTabTeacherView;
        }
        showVw.startAnimation(showAnim);
    }

    private void switchShowController(View showView) {

        // A view is added to the panel box the first time it is shown and kept there afterwards.
        if (m_module_mtabview_box.indexOfChild(showView) == -1) {
            m_module_mtabview_box.addView(showView);
        }

        showView.setVisibility(View.VISIBLE);
        // The shown view goes to the front and the others become INVISIBLE, not GONE, so they stay
        // measured in the box.
        m_module_mtabview_box.bringChildToFront(showView);
        int childCount = m_module_mtabview_box.getChildCount();

        for (int i = 0; i < childCount; i++) {
            View view = m_module_mtabview_box.getChildAt(i);
            if (view != showView) {
                view.setVisibility(View.INVISIBLE);
            }
        }

        ViewGroup.LayoutParams lp = showView.getLayoutParams();
        // -1 is MATCH_PARENT, so the shown view fills the box height.
        lp.height = -1;
        showView.setLayoutParams(lp);
    }

    @Override
    public void onUserPrivilegeChange(int privilegeID) {
    }

    public void onDesktopShareStartStop(boolean bStart) {
        // Starting a share switches to the DS view and stopping it switches back to the document;
        // in landscape the keyboard is hidden, then share state is synced from the network.
        if (bStart) {
            switchDocAndDSView(true);
        } else {
            switchDocAndDSView(false);
        }

        if (m_bInisPortraitMode == false) {
            hideSoftInput();
        }
        DesktopShareMgr.getInstance().syncAllFromNet();
    }

    @Override
    public void onDesktopShareCheckPaused() {
        // While sharing, a paused share shows the document and an active one shows the DS view.
        if (!DesktopShareMgr.getInstance().isDesktopSharing()) {
            return;
        }
        DesktopShareMgr mgr = DesktopShareMgr.getInstance();
        switchDocAndDSView(!(mgr.isDSPaused()));
    }

    @Override
    public boolean isDesktopShareViewShow(){
        return m_bShowDeskShareView;
    }

    public void switchDocAndDSView(boolean bShowDeskShare) {
        // Stores the pick, then re-applies the current show type so checkDSView and the quick
        // view's swap pick it up.
        m_bShowDeskShareView = bShowDeskShare;
        setVideoDocShowMode(m_VideoViewController.getVideoDocShowType());
    }

    private void checkDSView(){
        LinearLayout deskshareviewbox = (LinearLayout) m_Module_MainView.findViewById(R.id.module_deskshareview_box);
        LinearLayout docviewbox = (LinearLayout) m_Module_MainView.findViewById(R.id.module_docview_box);
        // The DS box is shown only while sharing, with the DS view picked and in landscape;
        // otherwise the document box is shown.
        if (!DesktopShareMgr.getInstance().isDesktopSharing()) {
            deskshareviewbox.setVisibility(View.GONE);
            docviewbox.setVisibility(View.VISIBLE);
        } else {
            if (m_bShowDeskShareView && isFullScreenMode()) {
                deskshareviewbox.setVisibility(View.VISIBLE);
                docviewbox.setVisibility(View.GONE);
            } else {
                deskshareviewbox.setVisibility(View.GONE);
                docviewbox.setVisibility(View.VISIBLE);
            }

            DesktopShareMgr.getInstance().checkDSStopStatusView();
        }
        Animation showAnim = getAlphaAnimation(0.0f, 1.0f, 500);

        RelativeLayout buttonview = (RelativeLayout) findViewById(R.id.module_buttonview);
        if (buttonview == null) {
            return;
        }
        Button button_intodeskshare = (Button) buttonview.findViewById(R.id.button_intodeskshare);
        Button button_intodocview = (Button) buttonview.findViewById(R.id.button_intodocview);

        int oldDeskShareVisibility = button_intodeskshare.getVisibility();
        int oldDocViewVisibility = button_intodocview.getVisibility();
        // The overlay buttons show only in landscape while sharing, and only while the side bar is
        // visible or its controller is null; the one shown switches to the other view.
        if (DesktopShareMgr.getInstance().isDesktopSharing() && isFullScreenMode()) {
            if (m_TeacherBtnViewController == null || m_TeacherBtnViewController.getSideBarViewVisible()) {
                if (m_bShowDeskShareView) {
                    button_intodeskshare.setVisibility(View.GONE);
                    button_intodocview.setVisibility(View.VISIBLE);
                } else{
                    button_intodeskshare.setVisibility(View.VISIBLE);
                    button_intodocview.setVisibility(View.GONE);
                }
            } else {
                button_intodeskshare.setVisibility(View.GONE);
                button_intodocview.setVisibility(View.GONE);
            }
        } else {
            button_intodeskshare.setVisibility(View.GONE);
            button_intodocview.setVisibility(View.GONE);
        }

        // A 500 ms fade-in plays when a button goes from GONE to VISIBLE outside the relogin
        // overlay; the else-if animates at most one button per call.
        if (!m_bInReLoginView){
            if (oldDeskShareVisibility == View.GONE && button_intodeskshare.getVisibility() == View.VISIBLE) {
                button_intodeskshare.startAnimation(showAnim);
            }else if(oldDocViewVisibility == View.GONE && button_intodocview.getVisibility() == View.VISIBLE){
                button_intodocview.startAnimation(showAnim);
            }
        }

        if (m_DocViewController != null) {
            m_DocViewController.checkDocView();
        }
    }

    public void setVideoDocShowMode(VideoDocShowType showType) {
        m_VideoViewController.setVideoDocShowType(showType);
        // Only landscape changes the video box here. VideoOnly sets all four parent-alignment
        // rules to true (-1) with zero margins and MATCH_PARENT size; VideoCorner is sized by
        // AdjustCornerVideoView. In portrait only the type is stored in the controller.
        if (isFullScreenMode()) {
            if (showType == VideoDocShowType.VideoOnly) {
                // 视频铺满整个主视图
                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) m_module_videoview_box.getLayoutParams();
                lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT, -1);
                lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, -1);
                lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, -1);
                lp.addRule(RelativeLayout.ALIGN_PARENT_TOP, -1);
                lp.leftMargin = 0;
                lp.bottomMargin = 0;
                lp.rightMargin = 0;
                lp.topMargin = 0;
                lp.width = -1;
                lp.height = -1;
                m_module_videoview_box.setLayoutParams(lp);
            } else if (showType == VideoDocShowType.VideoCorner) {
                AdjustCornerVideoView();
            }
        }

        m_module_docview_box.setVisibility(View.VISIBLE);
        m_Module_VideoView.setVisibility(View.VISIBLE);
        m_Module_MainView.requestLayout();

        // Then the DS/document choice and toolbar state are refreshed; in portrait the doc quick
        // view also swaps between its DS and document panes.
        checkDSView();      // 没桌面共享也会显示文档[即最大化]
        checkToolViews();

        // 竖屏老师视频缩略图和桌面共享/文档共用一个窗格
        if(!isFullScreenMode() && m_DocQuickViewController != null){
            m_DocQuickViewController.switchDocAndDSView();
        }
    }

    private void AdjustCornerVideoView() {
        m_Module_VideoView.setVisibility(View.VISIBLE);
        // All sizes start at 0, so with no video controller the box ends up 0 by 0.
        int remoteVideoWidth = 0;
        int remoteVideoHeight = 0;
        int videoWidth = 0;
        int videoHeight = 0;
        int nShowWidth = 0;
        int nShowHeight = 0;

        // A shown local video takes priority over a remote one as the size source.
        if (m_VideoViewController != null) {
            if (m_VideoViewController.isRemoteVideoViewShowed()) {
                remoteVideoWidth = VideoMgr.getInstance().getRemoteVideoWidth();
                remoteVideoHeight = VideoMgr.getInstance().getRemoteVideoHeight();
            }
            if (m_VideoViewController.isLocalVideoViewShowed()) {
                int localVideoOrientation = VideoMgr.getInstance().getLocalVideoOrientation();
                int videoOrientation = this.getResources().getConfiguration().orientation;

                // 1=Portrait 2=Landscape
                if ((localVideoOrientation == 1 && videoOrientation == 2)
                        || (localVideoOrientation == 2 && videoOrientation == 1)) {
                    // 方向不一致时宽高互换
                    videoWidth = VideoMgr.getInstance().getLocalVideoHeight();
                    videoHeight = VideoMgr.getInstance().getLocalVideoWidth();
                } else {
                    videoWidth = VideoMgr.getInstance().getLocalVideoWidth();
                    videoHeight = VideoMgr.getInstance().getLocalVideoHeight();
                }
            }

            // If the manager has no remote size while remote video is shown, the engine's size for
            // the current user is used. The local engine fallback is in an else-if, so it runs
            // only when the remote branch did not.
            if ((remoteVideoWidth == 0 || remoteVideoHeight == 0) && m_VideoViewController.isRemoteVideoViewShowed()) {
                // 如果远程视频处于开摄像头状态，采用即时获取的分辨率
                AVEngine avEngine = MeetingMgr.getInstance().m_avEngine;
                if (avEngine != null) {
                    // AVSDK逻辑视频分辨率
                    remoteVideoWidth = avEngine.GetShowVideoWidth(VideoMgr.getInstance().getCurShowVideoUserID());
                    remoteVideoHeight = avEngine.GetShowVideoHeight(VideoMgr.getInstance().getCurShowVideoUserID());
                }
            } else if ((videoWidth == 0 || videoHeight == 0)
                    && m_VideoViewController.isLocalVideoViewShowed()) {
                // 如果本地视频处于开摄像头状态，且本地分辨率未获取到
                AVEngine avEngine = MeetingMgr.getInstance().m_avEngine;
                if (avEngine != null) {
                    // AVSDK逻辑视频分辨率
                    videoWidth = avEngine.GetCameraWidth();
                    videoHeight = avEngine.GetCameraHeight();
                }
            }

            // A missing size becomes 4 by 3, which getVideoViewBoxLayoutParam treats as no video
            // and draws as a fixed square.
            if (remoteVideoWidth == 0 || remoteVideoHeight == 0) {
                remoteVideoWidth = 4;
                remoteVideoHeight = 3;
            }

            if (videoWidth == 0 || videoHeight == 0) {
                videoWidth = 4;
                videoHeight = 3;
            }

            if (m_VideoViewController.isLocalVideoViewShowed()) {
                nShowWidth = videoWidth;
                nShowHeight = videoHeight;
            } else if (m_VideoViewController.isRemoteVideoViewShowed()) {
                nShowWidth = remoteVideoWidth;
                nShowHeight = remoteVideoHeight;
            } else {
                nShowWidth = 4;
                nShowHeight = 3;
            }
        }

        // Applies the box size, then sets the right margin to the notch size in dp on notch
        // screens, or 0.
        ViewGroup.LayoutParams lp = getVideoViewBoxLayoutParam(nShowWidth, nShowHeight);
        m_module_videoview_box.setLayoutParams(lp);

        // 缺口屏适配
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)m_module_videoview_box.getLayoutParams();
        float margin = VPUtils.isNotchScreenNow(this) ? VPUtils.NOTCH_SIZE : 0;
        int result = (int) VPUtils.dip2px(margin);
        params.rightMargin = result;
        m_module_videoview_box.setLayoutParams(params);
    }

    /**
     * 调整辅屏显示尺寸，即大小窗格位置调整
     */
    public ViewGroup.LayoutParams getVideoViewBoxLayoutParam(int nWidth,int nHeight) {

        // The box keeps the video aspect ratio and fits within a quarter of the main box width and
        // half its height. For 640 by 480 in a 1920 by 1080 main box: limits are 480 and 540,
        // scale is min(540/480, 480/640) = 0.75, giving 480 by 360. Exactly 4 by 3 gives a 65 dp
        // square, and a zero size gives 0 by 0.
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) m_module_videoview_box.getLayoutParams();
        int rlWidth = m_module_mainview_box.getWidth();
        int rlHeight = m_module_mainview_box.getHeight();

        if (nWidth == 0 || nHeight == 0) {
            lp.width = 0;
            lp.height = 0;
        } else if (nWidth == 4 && nHeight == 3){
            // 无视频情况下自定义边长窗格
            lp.width = (int) VPUtils.dip2px(NOVIDEO_PADDING_DP - 35);
            lp.height = (int) VPUtils.dip2px(NOVIDEO_PADDING_DP - 35);
        } else {
            int marginVideoView = rlWidth/4;
            int videodocHeight = rlHeight/2;
            float fitScale = Math.min((float) videodocHeight / nHeight,
                    (float) marginVideoView / nWidth);
            lp.width = (int) (nWidth * fitScale);
            lp.height = (int) (nHeight * fitScale);
        }

        // The box is anchored bottom-right; the left and top rules are switched off with 0.
        lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, -1);
        lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, -1);
        lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 0);
        lp.addRule(RelativeLayout.ALIGN_PARENT_TOP, 0);
        lp.rightMargin = 0;
        lp.bottomMargin = 0;
        return lp;
    }

    private void showToolbarView(boolean isPortrait) {
        // The toolbar and the main view's bar views are shown together; the second toolbar
        // argument enables buttons only outside the relogin overlay.
        m_ToolBarViewController.showToolbarView(isPortrait, !m_bInReLoginView);
        m_MainViewController.showBarView(isPortrait, true);
    }

    private void hideToolbarView() {
        // Hides the same pair as showToolbarView.
        m_ToolBarViewController.hideToolbarView();
        m_MainViewController.hideBarView();
    }

    public Animation getAlphaAnimation(float alphaFrom, float alphaTo, int nDuration) {
        // Decelerating fade between two alpha values over nDuration ms.
        Animation alphaAnim = new AlphaAnimation(alphaFrom, alphaTo);
        alphaAnim.setInterpolator(new DecelerateInterpolator());
        alphaAnim.setDuration(nDuration);
        return alphaAnim;
    }

    @Override
    public void checkToolViews() {
        // Re-applies the current toolbar visibility with the current orientation's layout.
        if (m_ToolBarViewController.getToolBarViewVisible()) {
            showToolbarView(isPortraitMode());
        } else {
            hideToolbarView();
        }
    }

    public void checkCameraAndMicPermission() {
        m_ToolBarViewController.checkCameraAndMicPermission();
    }

    @Override
    public void onButtonViewClicked() {
        // In portrait a tap toggles the toolbar. In landscape with the panel or the right view
        // open, a tap collapses the panel, closes the right view and shows the side bar instead of
        // toggling the toolbar.
        if (isPortraitMode()) {
            if (m_ToolBarViewController.getToolBarViewVisible()) {
                hideToolbarView();
            } else {
                showToolbarView(true);
            }
        } else {
            boolean bExpand = m_MTabTeacherViewController.getExpanded();
            boolean bShow = m_RightViewController.getRightViewVisible();
            if (!bExpand && !bShow) {
                if (m_ToolBarViewController.getToolBarViewVisible()) {
                    hideToolbarView();
                } else {
                    showToolbarView(false);
                }
            } else {
                hideToolbarView();
                onSwitchMTabView(false, false);
                hideLeftRightViews();
                m_TeacherBtnViewController.showBarView();
                m_TeacherBtnViewController.cleanMainButtonAction();
            }
        }
    }

    private void clickIntoFullScreenButton() {
        // The flag is set first so layout passes triggered by the orientation change already see
        // landscape; m_bNeedRecalcLayout forces the next recalcLayout to rebuild.
        m_bInisPortraitMode = false;
        m_bNeedRecalcLayout = true;
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        adjustLayoutWhenSwitch(true);
        showToolbarView(false);
    }

    private void clickIntoOnlineList() {
        // Ignores clicks within 4000 ms of the shared More stamp, e.g. a More click followed
        // within 4 s by this one.
        int nLastMoreTickcount = VPUtils.timeGetTime() - m_lastMoreTickcount;
        if (nLastMoreTickcount < 4000) {
            return;
        }

        m_lastMoreTickcount = VPUtils.timeGetTime();

        Intent intent = new Intent(MainActivityTeacher.this, UserListTeacherActivity.class);
        startActivity(intent);
        overridePendingTransition(R.anim.vp_push_left_in, R.anim.vp_push_left_out);

    }

    public void exitFullScreen() {
        // Safe to call in portrait: it only acts in landscape.
        if (!isPortraitMode()) {
            clickExitFullScreenButton();
        }
    }

    private void clickExitFullScreenButton() {
        // Mirror of clickIntoFullScreenButton for portrait.
        m_bInisPortraitMode = true;
        m_bNeedRecalcLayout = true;
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        adjustLayoutWhenSwitch(false);
        showToolbarView(true);
    }

    private void adjustLayoutWhenSwitch(boolean bToLandscape) {
        // Lets the exam teacher controller adjust to the new orientation.
        if(m_QExamTeacherViewController!=null){
            m_QExamTeacherViewController.switchFullScreenForPhone(bToLandscape);
        }
    }

    public void setNeedRecalcLayout() {
        m_bNeedRecalcLayout = true;
    }

    public void recalcLayout(boolean bForce) {
        // bForce requests a rebuild. Without it, a rebuild happens only when the display size
        // differs from the one seen by the last size-triggered pass; rotating 1080x1920 to
        // 1920x1080 triggers one, while repeated passes at one size do not.
        if (bForce) {
            m_bNeedRecalcLayout = true;
        } else if(!m_bNeedRecalcLayout){
            // 默认检测，屏幕有无变化，有变化则重新适配，但 有些手机，比如荣华，在隐藏虚拟按钮的时候，会触发多次，
            // 因此引入变量m_screenWidthAfterLastLayout与m_screenHeightAfterLastLayout，只记录第一次的值
            DisplayMetrics dm = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(dm);
            int screenWidth = dm.widthPixels;
            int screenHeight = dm.heightPixels;
            if (m_screenWidthAfterLastLayout != screenWidth || m_screenHeightAfterLastLayout != screenHeight) {
                m_screenWidthAfterLastLayout = screenWidth;
                m_screenHeightAfterLastLayout = screenHeight;
                m_bNeedRecalcLayout = true;
            }
        }
        // These three steps run on every call, even when no rebuild follows.
        m_DocViewController.checkResetDocWindowSize();
        if(m_DocViewController != null){
            m_DocViewController.setAskQuestionLayoutMargins();
        }
        StopwatchMgr.getInstance().getController().recalcLayout();
        if (!m_bNeedRecalcLayout) {
            return;
        }

        // The flag is cleared before rebuilding. The branch uses the Configuration orientation,
        // not the portrait flag, and passes bSwitching false because this is not an orientation
        // switch.
        m_bNeedRecalcLayout = false;
        int nCurrentOrientation = this.getResources().getConfiguration().orientation;
        if (nCurrentOrientation == Configuration.ORIENTATION_PORTRAIT) {
            recalcLayout_Portrait(false);
        } else if (nCurrentOrientation == Configuration.ORIENTATION_LANDSCAPE) {
            recalcLayout_Landscape(false);
        }
        recalcLayoutDocTipBar();
    }

    private void recalcLayoutMore() {
        // Lets each sub-controller redo its own layout after the boxes have been sized.
        if(m_DownToolViewController != null){
            m_DownToolViewController.recalcLayout2();
        }
        if(m_DocViewController != null){
            m_DocViewController.recalcLayout();
        }
        if(m_TeacherBtnViewController != null){
            m_TeacherBtnViewController.recalcLayout();
        }
        if(m_ToolBarViewController != null){
            m_ToolBarViewController.recalcLayout();
        }
        if(m_MainViewController != null){
            m_MainViewController.checkSwitchLayout();
        }

        // In landscape, notch screens get the notch size in dp as the left padding of the
        // landscape ask-answering layout and as the right padding of the panel box and the overlay
        // button view; non-notch screens get 0. Portrait zeroes the ask layout's left padding and
        // the panel box's right padding.
        LinearLayout portraitAskAnsLayout = (LinearLayout) findViewById(R.id.askquestion_answering_landscape_layout);
        if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // 缺口屏适配
            boolean isNotchScreen = VPUtils.isNotchScreenNow(this);
            if (portraitAskAnsLayout != null) {
                int paddingRight = portraitAskAnsLayout.getPaddingRight();
                int paddingTop = portraitAskAnsLayout.getPaddingTop();
                int paddingBottom = portraitAskAnsLayout.getPaddingBottom();
                float margin = isNotchScreen ? VPUtils.NOTCH_SIZE : 0;
                int result = (int) VPUtils.dip2px(margin);
                portraitAskAnsLayout.setPadding(result, paddingTop, paddingRight, paddingBottom);
            }
            //收起台 留出缺口空间
            if (m_module_mtabview_box != null) {
                int paddingLeft = m_module_mtabview_box.getPaddingLeft();
                int paddingTop = m_module_mtabview_box.getPaddingTop();
                int paddingBottom = m_module_mtabview_box.getPaddingBottom();
                float margin = isNotchScreen ? VPUtils.NOTCH_SIZE : 0;
                int result = (int) VPUtils.dip2px(margin);
                m_module_mtabview_box.setPadding(paddingLeft, paddingTop, result, paddingBottom);
            }
            //举手的缺口屏适配
            RelativeLayout buttonview = (RelativeLayout) findViewById(R.id.module_buttonview);
            if (buttonview != null) {
                int paddingLeft = buttonview.getPaddingLeft();
                int paddingTop = buttonview.getPaddingTop();
                int paddingBottom = buttonview.getPaddingBottom();
                float margin = isNotchScreen ? VPUtils.NOTCH_SIZE : 0;
                int result = (int) VPUtils.dip2px(margin);
                buttonview.setPadding(paddingLeft, paddingTop, result, paddingBottom);
            }
        } else {
            if (portraitAskAnsLayout != null) {
                int paddingRight = portraitAskAnsLayout.getPaddingRight();
                int paddingTop = portraitAskAnsLayout.getPaddingTop();
                int paddingBottom = portraitAskAnsLayout.getPaddingBottom();
                portraitAskAnsLayout.setPadding(0, paddingTop, paddingRight, paddingBottom);
            }
            //收起台 重置缺口
            if (m_module_mtabview_box != null) {
                int paddingLeft = m_module_mtabview_box.getPaddingLeft();
                int paddingTop = m_module_mtabview_box.getPaddingTop();
                int paddingBottom = m_module_mtabview_box.getPaddingBottom();
                m_module_mtabview_box.setPadding(paddingLeft, paddingTop, 0, paddingBottom);
            }
        }

    }

    private void recalcLayout_Landscape(boolean bSwitching) {
        // The bSwitching steps run once per rotation: hide the keyboard, set the flag, move the DS
        // view into the main view's box and set landscape tip-bar margins.
        if (bSwitching) {
            iMeetingApp.getInstance().hideSoftInput();
            m_bInisPortraitMode = false;
            if (m_DocViewController != null) {
                m_DocViewController.checkBufferViewGone();
            }
            adjustOnlineNumAndDocLoadingTipBar(false);

            if (m_bShowTanmuView && m_TanmuViewController != null && !getMTabTeacherViewController().getExpanded()) {
                m_TanmuViewController.showHideTanmuView(1,true);
            }

            m_MainViewController.setLandscapeMode();
            if (m_DSViewController != null) {
                LinearLayout deskshareviewbox = (LinearLayout) m_Module_MainView.findViewById(R.id.module_deskshareview_box);
                m_DSViewController.switchDSViewBox(deskshareviewbox);
            }
        }

        // The rest runs on every landscape rebuild: hide system bars, main box fills the parent,
        // panel box gets its landscape size.
        VPUtils.showHideAllBars(this, false);

        ViewGroup.LayoutParams lp;
        lp = m_module_mainview_box.getLayoutParams();
        lp.width = -1;
        lp.height = -1;
        m_module_mainview_box.setLayoutParams(lp);

        RelativeLayout.LayoutParams lp_mtab = (RelativeLayout.LayoutParams) m_module_mtabview_box.getLayoutParams();
        // Width is the display height plus the notch, height fills the parent (see
        // getMTabViewSize).
        lp_mtab.width = getMTabViewSize(false, false);
        lp_mtab.height = getMTabViewSize(false, true);
        m_module_mtabview_box.setLayoutParams(lp_mtab);
        m_Module_MainView.setVisibility(View.VISIBLE);

        // The corner mode is forced first, and the stored type is re-applied near the end once the
        // other views are in place.
        setVideoDocShowMode(VideoDocShowType.VideoCorner);

        // The side bar hides while the panel or the right view is open; otherwise it is reset and
        // shown if hidden.
        if (m_MTabTeacherViewController.getExpanded() || m_RightViewController.getRightViewVisible()) {
            m_TeacherBtnViewController.hideBarView();
        } else {
            if (m_TeacherBtnViewController != null && !m_TeacherBtnViewController.getSideBarViewVisible()) {
                m_TeacherBtnViewController.cleanMainButtonAction();
                m_TeacherBtnViewController.showBarView();
            }
        }

        m_MTabTeacherViewController.setExpandButtonShow(false);

        // Portrait tanmu views are always hidden here; the landscape surface shows only when tanmu
        // is on, the panel is collapsed and no relogin is running.
        if (m_bShowTanmuView) {
            m_Tanmu_Portrait_View.setVisibility(View.INVISIBLE);
            m_module_tanmu_portrait_box.setVisibility(View.INVISIBLE);
            if (getMTabTeacherViewController().getExpanded() || m_bInReLoginView){
                showHideTanmuSurfaceView(false);
            } else {
                showHideTanmuSurfaceView(true);
            }
        } else {
            m_Tanmu_Portrait_View.setVisibility(View.INVISIBLE);
            m_module_tanmu_portrait_box.setVisibility(View.INVISIBLE);
            m_Tanmu_Landscape_View.hide();
            m_module_tanmu_landscape_box.setVisibility(View.INVISIBLE);
            m_TanmuViewController.showHideTanmuView(0,false);
        }

        View topTitle = m_Toolbar_View.findViewById(R.id.toolbar_top_title);
        if (topTitle.getVisibility() != View.VISIBLE) {
            topTitle.setVisibility(View.VISIBLE);
        }

        // Only on a switch is the document re-attached to the landscape box and the quick view put
        // in landscape mode.
        if (m_DocViewController != null && bSwitching) {
            m_DocViewController.setAskQuestionLayoutMargins();
            m_DocViewController.setToLandscapeAttachMode();
        }

        if (m_DocQuickViewController != null && bSwitching) {
            m_DocQuickViewController.setLandscapeMode();
        }

        setVideoDocShowMode(m_VideoViewController.getVideoDocShowType());
        showAskQuesAnsingView(false);
        adjustGiftShowView();
        recalcLayoutMore();
        // Records when the last orientation layout happened.
        m_lastFullscreenChangeTickcount = VPUtils.timeGetTime();
    }

    private void recalcLayout_Portrait(boolean bSwitching) {

        // The bSwitching steps run once per rotation: hide the keyboard and the right view, clear
        // the current page tip, set portrait margins, refresh tanmu and move the DS view into the
        // quick view's box.
        if (bSwitching) {
            iMeetingApp.getInstance().hideSoftInput();
            m_bInisPortraitMode = true;
            hideLeftRightViews();
            clearCurrentPageTip();
            adjustOnlineNumAndDocLoadingTipBar(true);

            checkShowHideTanmu();

            m_MainViewController.setPortraitMode();
            if (m_DSViewController != null) {
                m_DSViewController.switchDSViewBox(m_DocQuickViewController.getDSViewBox());
            }
        }

        VPUtils.showHideAllBars(this, true);

        // The main box takes the measured size of module_full_view, which is 0 before the first
        // layout.
        RelativeLayout rlMain = (RelativeLayout) findViewById(R.id.module_full_view);
        int screenWidth = rlMain.getWidth();
        int screenHeight = rlMain.getHeight();
        ViewGroup.LayoutParams lp = m_module_mainview_box.getLayoutParams();
        lp.width = screenWidth;
        lp.height = screenHeight;
        m_module_mainview_box.setLayoutParams(lp);

        RelativeLayout.LayoutParams lp_mtab = (RelativeLayout.LayoutParams) m_module_mtabview_box.getLayoutParams();
        lp_mtab.width = getMTabViewSize(true, false);
        lp_mtab.height = getMTabViewSize(true, true);
        // Space left above the panel. Under 100 dp the main view is hidden and the ask-answering
        // view is suppressed; 1920 px tall with a 1080 px panel leaves 840 px, above 300 px (100
        // dp at density 3), so it stays visible.
        int nRemainHeight = screenHeight - lp_mtab.height;
        m_module_mtabview_box.setLayoutParams(lp_mtab);

        boolean bMainViewHidden = false;
        if (nRemainHeight >= VPUtils.dip2px(NOVIDEO_PADDING_DP)) {
            m_Module_MainView.setVisibility(View.VISIBLE);
        } else {
            m_Module_MainView.setVisibility(View.INVISIBLE);
            bMainViewHidden = true;
        }

        // Portrait always starts from VideoOnly; the stored type is re-applied before
        // recalcLayoutMore.
        setVideoDocShowMode(VideoDocShowType.VideoOnly);
        showAskQuesAnsingView(bMainViewHidden);
        m_TeacherBtnViewController.hideBarView();

        // The panel's expand button exists only in portrait.
        m_MTabTeacherViewController.setExpandButtonShow(true);

        adjustGiftShowView();

        View topTitle = m_Toolbar_View.findViewById(R.id.toolbar_top_title);
        // The toolbar's top title is hidden in portrait and shown in landscape.
        if (topTitle.getVisibility() != View.GONE) {
            topTitle.setVisibility(View.GONE);
        }
        if (m_DocViewController != null && bSwitching) {
            m_DocViewController.setAskQuestionLayoutMargins();
            m_DocViewController.setToPortraitAttachMode();
        }

        if (m_DocQuickViewController != null && bSwitching) {
            m_DocQuickViewController.setPortraitMode();
        }

        setVideoDocShowMode(m_VideoViewController.getVideoDocShowType());
        recalcLayoutMore();
        m_lastFullscreenChangeTickcount = VPUtils.timeGetTime();
    }

    private void recalcLayoutDocTipBar(){
        // The tip bar sits 57 dp down while the stopwatch shows in landscape, 10 dp otherwise.
        if (StopwatchMgr.getInstance().getController().isShow() && isFullScreenMode()) {
            m_DocViewController.setDocLoadingTipBarMarge(VPUtils.dip2px(57));
        } else {
            m_DocViewController.setDocLoadingTipBarMarge(VPUtils.dip2px(10));
        }
    }

    private void adjustOnlineNumAndDocLoadingTipBar(boolean bPortrait) {
        if(m_MainViewController!=null && m_DocViewController!=null){
            // Portrait: online-count bar 5 dp, tip bar 10 dp. Landscape: online-count bar 20 dp
            // plus the notch size, tip bar 57 dp.
            if(bPortrait){
                m_MainViewController.setOnlineNumBarMargin(VPUtils.dip2px(5),null);
                m_DocViewController.setDocLoadingTipBarMarge(VPUtils.dip2px(10));
            } else{
                boolean isNotchScreen = VPUtils.isNotchScreenNow(this);
                int[] ret = new int[1];
                m_MainViewController.setOnlineNumBarMargin(VPUtils.dip2px((isNotchScreen ? VPUtils.NOTCH_SIZE : 0)+20),ret);
                m_DocViewController.setDocLoadingTipBarMarge(VPUtils.dip2px(57));
            }

        }
    }

    private void clearCurrentPageTip() {
        // Clears the current page's tip only while the panel is expanded.
        if (m_MTabTeacherViewController != null && m_MTabTeacherViewController.getExpanded()) {
            m_MTabTeacherViewController.clearCurrentPageTip();
        }
    }

    @Override
    public DownToolViewController getDownToolViewController() {
        return m_DownToolViewController;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The new configuration decides the branch with bSwitching true; anything but landscape is
        // laid out as portrait.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            recalcLayout_Landscape(true);
        } else {
            recalcLayout_Portrait(true);
        }
    }

    /**
     * A remote video size change re-sizes the corner box and has the main view re-check its second
     * video size.
     */
    public void onRemoteVideoSizeChanged() {
        m_bNeedRecalcLayout = true; // 因为setVideoDocShowMode只会处理显示模式
        setVideoDocShowMode(m_VideoViewController.getVideoDocShowType());   // adjust corner
        m_MainViewController.checkVideo2SizeDelayed();      // 左下监控视频同步大视图
    }

    /**
     * Same as onRemoteVideoSizeChanged, for the local camera size.
     */
    public void onLocalVideoSizeChanged() {
        m_bNeedRecalcLayout = true; // 因为setVideoDocShowMode只会处理显示模式
        setVideoDocShowMode(m_VideoViewController.getVideoDocShowType());   // adjust corner
        m_MainViewController.checkVideo2SizeDelayed();      // 左下监控视频同步大视图
    }

    public void resetVideoViewSizeIfCornor() {
        // Only non-VideoOnly modes depend on the video size, so VideoOnly is skipped.
        if (!m_VideoViewController.isVideoOnly()){
            m_bNeedRecalcLayout = true; // 因为setVideoDocShowMode只会处理显示模式
            setVideoDocShowMode(m_VideoViewController.getVideoDocShowType());   // adjust corner
        }
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft,
                               int oldTop, int oldRight, int oldBottom) {

        // 键盘显示/隐藏重画界面
        if (oldBottom != 0 && bottom != 0 && (oldBottom - bottom) > m_keyHeight) {
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    if (m_ChatViewController != null) {
                        m_ChatViewController.onInputKeyBoardShow();
                    }
                }
            });
            recalcLayoutPost();
        } else if (oldBottom != 0 && bottom != 0 && (bottom - oldBottom) > m_keyHeight) {
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    if (m_ChatViewController != null) {
                        m_ChatViewController.onInputKeyBoardHide();
                    }
                }
            });
            recalcLayoutPost();
        }
    }

    public void recalcLayoutPost() {
        // Posting delays the forced relayout until after the current main-thread work.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                recalcLayout(true);
            }
        });
    }

    @Override
    public void recalcLayoutPost(final boolean bResetDocViewScale) {
        // After the forced relayout, the document view can also reset its zoom when asked.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                recalcLayout(true);
                if (bResetDocViewScale) {
                    if (m_DocViewController != null) {
                        m_DocViewController.invalidateWithResetScale();
                    }
                }
            }
        });
    }

    @Override
    public void onVoteButtonClicked() {
        // Leaves landscape, stamps the vote tick and slides the vote view in before the controller
        // handles the click.
        exitFullScreen();
        m_lastVoteTickcount = VPUtils.timeGetTime();
        if (m_VoteViewController != null) {
            switchShowAnim(ANIM_DOWN_IN, ANIM_UP_IN);
            m_VoteViewController.onVoteButtonClicked();
        }
    }

    @Override
    public void onCTestButtonClicked() {
        // Same sequence as voting, for the test view.
        exitFullScreen();
        m_lastTestTickcount = VPUtils.timeGetTime();
        if (m_TestViewController != null) {
            switchShowAnim(ANIM_DOWN_OUT, ANIM_UP_IN);
            m_TestViewController.onCTestButtonClicked();
        }
    }

    @Override
    public void onSAttendeeButtonClicked() {

    }

    @Override
    public void onQExamButtonClicked() {
        // Unlike vote and test, the quick exam does not leave landscape.
        m_lastQExamTickcount = VPUtils.timeGetTime();
        if (m_QExamViewController != null) {
            switchShowAnim(ANIM_UP_OUT, ANIM_UP_IN);
            m_QExamViewController.onQExamButtonClicked();
        }
    }

    @Override
    public void showQExamController() {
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

    @Override
    public boolean isUIInVideoMode() {

        // In landscape: false when any document exists, otherwise true only with local video
        // positions. In portrait: false without local video positions; with documents, true only
        // while the panel is collapsed; otherwise true.
        int vc = DocManger.getInstance().getDocCount();
        boolean bHasDoc = (vc > 0);

        if (!isPortraitMode()) {
            if (bHasDoc) {
                return false;
            }
            return VideoMgr.getInstance().getLocalVideoPosCount() > 0;
        }

        if (VideoMgr.getInstance().getLocalVideoPosCount() <= 0) {
            return false;
        }

        if (bHasDoc) {
            MTabTeacherViewController controller = getMTabTeacherViewController();
            return controller != null && !controller.getExpanded();
        }

        return true;
    }

    @Override
    public void setVideoMode(boolean bVideoMode) {
        VPLog.log("bVideoMode=%b isPortraitMode()=%b", bVideoMode, isPortraitMode());
        // The show type follows the orientation only; bVideoMode is passed to the video
        // controller.
        if (isPortraitMode()) {
            setVideoDocShowMode(VideoDocShowType.VideoOnly);
        } else {
            setVideoDocShowMode(VideoDocShowType.VideoCorner);
        }
        m_VideoViewController.onSetVideoMode(bVideoMode);
    }

    public void onExit(){
        // The flag is cleared first so onDestroy does not leave again. Videos are closed, the
        // return-to-login flag is ORed with the third-party flag, the meeting is left with dialogs
        // closed, and the activity finishes before handing off to goto3rdApp.
        m_bNeedLeaveMeetingOnDestroy = false;
        VideoMgr.getInstance().closeAllVideos(true,false);
        boolean b3rdAppCall = VPWebLoginMgr.getInstance().m_b3rdAppCall;
        iMeetingApp.getInstance().m_bReturnToLoginView = iMeetingApp.getInstance().m_bReturnToLoginView | b3rdAppCall;
        leaveMeeting(true);
        finish();
        iMeetingApp.getInstance().goto3rdApp(this);
    }

    @Override
    public void endMarkCustom() {

    }

    @Override
    public void startMarkCustom() {

    }

    public void endAllDialogs(){
        iMeetingApp.getInstance().endAllDialogs();
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    public void leaveMeeting(boolean bEndDialogs){
        VPLog.log("leaveMeeting");

        if (bEndDialogs) {
            endAllDialogs();
        }

        // Persists the tanmu on/off state before teardown so the next launch starts with it.
        if (m_bShowTanmuView) {
            iMeetingApp.getInstance().setpre("tanmushow",1);
        }else{
            iMeetingApp.getInstance().setpre("tanmushow",0);
        }

        // Controllers leave first, then the app and MeetingMgr.
        if (m_TanmuViewController != null)
            m_TanmuViewController.leaveMeeting();
        if (m_ToolBarViewController != null)
            m_ToolBarViewController.leaveMeeting();
        if (m_TeacherBtnViewController != null)
            m_TeacherBtnViewController.leaveMeeting();
        if (m_ChatViewController != null)
            m_ChatViewController.leaveMeeting();

        iMeetingApp.getInstance().leaveMeeting();
        MeetingMgr.getInstance().leaveMeeting();

    }

    @Override
    public void onWRFPlayingUserIDChange(int currentPlayingUserID,
                                         int mediaWindowID) {
    }

    @Override
    public void onSetWindowStatus(String strStatus, int mediaWindowID) {

    }

    @Override
    public void onImageViewOpen(String tagBase, ArrayList<String> currentListFileName) {

        // Opens the image viewer on the given file, with the whole list for paging.
        Intent intent = new Intent(this, TouchImageViewActivity.class);
        intent.putExtra("FilePath",tagBase);
        intent.putStringArrayListExtra("ImageList", currentListFileName);
        startActivity(intent);
        this.overridePendingTransition(R.anim.vp_fade_in, R.anim.vp_fade_out);
    }

    @Override
    public void onSetMeetingMode(byte meetingMode) {
    }

    @Override
    public VideoDocShowType getCurrentVideoDocShowType() {
        return m_VideoViewController.getVideoDocShowType();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // requestCode 0 (album): the picked bitmap is saved as chattemp.jpg in the chat image dir,
        // the upload screen opens with AlbumType 0, and the bitmap is recycled once the file is
        // written. requestCode 1 opens the upload screen with AlbumType 1 without saving here.
        if (resultCode == RESULT_OK) {
            if (requestCode == 0) { // 来自相册
                Bitmap bm = m_ChatViewController.getSelectPicBmp(data);
                if(bm != null) {
                    VPUtils.saveBitmap(bm, ChatMgr.getChatImgDir() + File.separator + "chattemp.jpg");
                    Intent intent = new Intent(MainActivityTeacher.this, ChatUploadImageActivity.class);
                    intent.putExtra("AlbumType", 0); // 相册类型

                    // 已经选择是否发布课中
                    intent.putExtra("ChatToPub", m_ChatViewController.m_bChatToPub);

                    startActivity(intent);
                    this.overridePendingTransition(R.anim.vp_fade_in, R.anim.vp_fade_out);
                    if(bm != null && !bm.isRecycled())
                        bm.recycle();
                }
            } else if (requestCode == 1) {
                Intent intent = new Intent(MainActivityTeacher.this, ChatUploadImageActivity.class);
                intent.putExtra("AlbumType", 1);
                // 已经选择是否发布课中
                intent.putExtra("ChatToPub", m_ChatViewController.m_bChatToPub);
                startActivity(intent);
                this.overridePendingTransition(R.anim.vp_fade_in,R.anim.vp_fade_out);
            }
        }

        // The desktop-capture results are forwarded whatever their result code.
        if (requestCode == 1000) {
            DesktopCaptureMgr.getInstance().onMediaProjectionServiceResult(this, requestCode, resultCode, data);
        } else if (requestCode == 1001) {
            DesktopCaptureMgr.getInstance().onOverlayPermissionResult(this, requestCode, resultCode, data);
        }
    }

    @Override
    public void hideSoftInput() {
        // Delegates to the chat controller's keyboard hiding.
        getChatViewController().hideSoftInput();
    }

    @Override
    public void showVoteEditPage(int nQuesIndex, String strAnswers) {
        // Shares the 4000 ms guard and stamp with clickIntoOnlineList.
        int last = VPUtils.timeGetTime() - m_lastMoreTickcount;
        if (last < 4000) {
            return;
        }
        m_lastMoreTickcount = VPUtils.timeGetTime();

        Intent intent = new Intent(MainActivityTeacher.this, VoteEditActivity.class);
        intent.putExtra("position", nQuesIndex);
        intent.putExtra("AnswerText", strAnswers);
        startActivity(intent);
        this.overridePendingTransition(R.anim.vp_fade_in, R.anim.vp_fade_out);
    }

    @Override
    public void finishVoteEdit(int nQuesIndex, String strAnswers) {
        // The edited answer goes back to the vote controller.
        if (m_VoteViewController != null) {
            m_VoteViewController.finishVoteEdit(nQuesIndex, strAnswers);
        }
    }

    @Override
    public DocQuickViewController getDocQuickViewController() {
        return m_DocQuickViewController;
    }

    public QUnderstandTeacherViewController getUnderstandTeacherViewController() {
        return null;
    }

    @Override
    public TanmuViewController getTanmuViewController() {
        return m_TanmuViewController;
    }

    @Override
    public void onButtonViewDoubleClicked() {
        // Portrait enters landscape. Landscape returns to portrait unless a document is open whose
        // view is in work mode 2. Afterwards, double taps are ignored for 400 ms.
        if (!m_bCanDoubleClickScreen) {
            return;
        }
        if (isPortraitMode()) {
            clickIntoFullScreenButton();
        } else {
            if (DocManger.getInstance().getDocCount() > 0 && m_DocViewController != null && m_DocViewController.getDocView() != null) {
                if (m_DocViewController.getDocView().getWorkMode() != 2) {
                    clickExitFullScreenButton();
                }
            } else {
                clickExitFullScreenButton();
            }
        }
        m_bCanDoubleClickScreen = false;
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                m_bCanDoubleClickScreen = true;
            }
        }, 400);
    }

    @Override
    public void setNeedClearData(String strKey,Object obj){
        // Stores under any key; a null value is what clearDataWhenNoFinish writes after
        // unregistering.
        m_needClearDataMap.put(strKey,obj);
    }

    @Override
    public Object getNeedClearDataVal(String strKey){
        return m_needClearDataMap.get(strKey);
    }

    private boolean isPortraitMode() {
        // Returns the flag, not the Configuration orientation.
        return m_bInisPortraitMode;
    }

    /**
     * Gives the panel size, where -1 means MATCH_PARENT. In portrait the panel is full width; it is
     * half the display height tall on near-square displays and as tall as the display width
     * otherwise, so a 1080x1920 display gives 1080 px. In landscape it is as
     * wide as the display height plus the notch width, and full height.
     */
    public int getMTabViewSize(boolean isPortrait, boolean isHeight) {
        if (isPortrait) {
            if (!isHeight) {
                return -1;
            } else {
                DisplayMetrics dm = new DisplayMetrics();
                getWindowManager().getDefaultDisplay().getMetrics(dm);
                // Near-square means a width/height ratio strictly between 0.8 and 1.25. 1800x2000
                // (0.9) gives 1000 px; 1600x2000 is exactly 0.8, so it gets the width, 1600 px.
                double screenRatio = (float)dm.widthPixels / dm.heightPixels;
                int screenHeight = ((screenRatio>0.8)&&(screenRatio<1.25))?dm.heightPixels/2:dm.widthPixels;
                return screenHeight;
            }
        } else {
            if (!isHeight) {
                DisplayMetrics dm = new DisplayMetrics();
                getWindowManager().getDefaultDisplay().getMetrics(dm);
                // 缺口屏适配
                boolean isNotchScreen = VPUtils.isNotchScreenNow(this);
                float margin = isNotchScreen ? VPUtils.NOTCH_SIZE : 0;
                int width = dm.heightPixels + (int) VPUtils.dip2px(margin);
                return width;
            } else {
                return -1;
            }
        }
    }

    public int getMTabViewMargin(boolean isPortrait, boolean isExpand) {
        // Expanded margin is 0 in both modes. Collapsed portrait is the title bar height minus the
        // panel height, so only the title bar stays above the bottom edge: 120 px bar and 1080 px
        // panel give -960. Before layout the bar reads 0 and the panel is pushed fully off.
        // Collapsed landscape is minus the panel width, pushing it off to the right.
        if (isPortrait) {
            if (!isExpand) {
                int nMTabViewCollapseTotalH = getMTabViewSize(isPortrait,true);
                View vwDownViewTitleBar = m_module_mtabview_box.findViewById(R.id.downview_title_bar);
                int nDownViewTitleBarH = vwDownViewTitleBar.getHeight();
                return nDownViewTitleBarH - nMTabViewCollapseTotalH;
            } else {
                return 0;
            }
        } else {
            if (!isExpand) {
                DisplayMetrics dm = new DisplayMetrics();
                getWindowManager().getDefaultDisplay().getMetrics(dm);
                // 缺口屏适配
                boolean isNotchScreen = VPUtils.isNotchScreenNow(this);
                float margin = isNotchScreen ? VPUtils.NOTCH_SIZE : 0;
                int width = dm.heightPixels + (int) VPUtils.dip2px(margin);
                return -width;
            } else {
                return 0;
            }
        }
    }

    public boolean isMTabVCExpanded(){
        // Returns the last expand state set in portrait.
        return m_bMTabViewExpandInPortraitMode;
    }

    public void checkSwitchMTabView(boolean bKeepExpand) {
        // true restores the remembered portrait state, false collapses; both without animation.
        if (bKeepExpand) {
            onSwitchMTabView(m_bMTabViewExpandInPortraitMode, true);
        } else {
            onSwitchMTabView(false, true);
        }
    }

    private void onSwitchMTabView(boolean bExpand, boolean bIgnoreAnim) {
        // The controller's expanded flag is set first, and only a portrait call updates the
        // remembered portrait state.
        m_MTabTeacherViewController.setExpanded(bExpand);

        boolean bPortrait = isPortraitMode();
        if (bPortrait) {
            m_bMTabViewExpandInPortraitMode = bExpand;
        }
        boolean doAnim = true;

        // In landscape the tanmu surface shows only while tanmu is on and the panel collapses;
        // portrait calls do nothing there.
        if (!bPortrait) {
            if (m_bShowTanmuView && !bExpand){
                showHideTanmuSurfaceView(true);
            } else {
                showHideTanmuSurfaceView(false);
            }
        }

        VideoMgr.getInstance().syncVideoSend();

        // Cancelling runs onAnimationCancel, which calls onAnimationEnd, so the old animation
        // snaps to its own final margin before the new one is built.
        if (m_MTabViewAnimator != null && m_MTabViewAnimator.isRunning()) {
            m_MTabViewAnimator.cancel();
            m_MTabViewAnimator = null;
        }

        // vars calculation to make animation work
        RelativeLayout.LayoutParams lpDownView = (RelativeLayout.LayoutParams) m_module_mtabview_box.getLayoutParams();
        int nMTabViewWidth = getMTabViewSize(bPortrait, false);
        int nMTabViewHeight = getMTabViewSize(bPortrait, true);
        int nLastMarginRight = lpDownView.rightMargin;
        int nLastMarginBottom = lpDownView.bottomMargin;
        int nMarginRight = getMTabViewMargin(bPortrait, bExpand);
        int nMarginBottom = getMTabViewMargin(bPortrait, bExpand);
        int nLastPadding = (int) VPUtils.dip2px(100);
        int nPadding = (int) VPUtils.dip2px(0);
        // start animation
        if (bIgnoreAnim) {
            doAnim = false;
        }
        // An animation runs only when not ignored and the margin on the relevant axis actually
        // changes. It starts from the margin of the opposite state, not the current margin, and
        // uses the portrait bottom margin or the landscape right margin.
        if (doAnim && bPortrait && nLastMarginBottom != nMarginBottom) {
            int nLastMarginClosed = getMTabViewMargin(bPortrait, !bExpand);
            lpDownView.height = nMTabViewHeight;
            lpDownView.width = nMTabViewWidth;

            m_MTabViewAnimator = ValueAnimator.ofPropertyValuesHolder(
                    PropertyValuesHolder.ofInt("VPMarginBottom", nLastMarginClosed, nMarginBottom)
                    , bExpand ?
                            PropertyValuesHolder.ofInt("VPPaddingBottom", nLastPadding, nPadding) :
                            PropertyValuesHolder.ofInt("VPPaddingBottom", nPadding, nLastPadding));
            m_MTabViewAnimator.setInterpolator(new LinearInterpolator());
            m_MTabViewAnimator.setRepeatCount(0);
            m_MTabViewAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator valueAnimator) {
                    int nValue = (Integer) valueAnimator.getAnimatedValue("VPMarginBottom");
                    int nPaddingBottom = (Integer) valueAnimator.getAnimatedValue("VPPaddingBottom");
                    lpDownView.setMargins(0, 0, 0, nValue);
                    m_module_mtabview_box.setLayoutParams(lpDownView);

                }
            });
        } else if (doAnim && !bPortrait && nLastMarginRight != nMarginRight) {
            int nLastMarginClosed = getMTabViewMargin(bPortrait, !bExpand);
            lpDownView.height = nMTabViewHeight;
            lpDownView.width = nMTabViewWidth;

            m_MTabViewAnimator = ValueAnimator.ofInt(nLastMarginClosed, nMarginRight);
            m_MTabViewAnimator.setInterpolator(new LinearInterpolator());
            m_MTabViewAnimator.setRepeatCount(0);
            m_MTabViewAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator valueAnimator) {
                    int nValue = (Integer) valueAnimator.getAnimatedValue();
                    lpDownView.setMargins(0, 0, nValue, 0);
                    m_module_mtabview_box.setLayoutParams(lpDownView);
                }
            });
        } else {
            doAnim = false;
        }

        if (doAnim) {
            // Each slide lasts 200 ms.
            m_MTabViewAnimator.setDuration(200);
            m_MTabViewAnimator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animator) {
                    getMTabViewMargin(bPortrait, bExpand);
                }

                @Override
                public void onAnimationCancel(Animator animator) {
                    onAnimationEnd(animator);
                }

                @Override
                public void onAnimationEnd(Animator animator) {
                    // At the end the final margin is applied. In portrait the main view is cut to
                    // the panel's visible height, height plus margin; a 1080 px panel gives 1080
                    // expanded and 120 collapsed with a -960 margin. The second value is 0 dp
                    // expanded and 100 dp collapsed.
                    if (bPortrait) {
                        int nFinalMarginBottom = getMTabViewMargin(bPortrait, bExpand);
                        lpDownView.setMargins(0, 0, 0, nFinalMarginBottom);
                        m_module_mtabview_box.setLayoutParams(lpDownView);
                        if (bExpand){
                            m_MainViewController.setDownCutted(lpDownView.height + nFinalMarginBottom, (int) VPUtils.dip2px(0));
                        } else {
                            m_MainViewController.setDownCutted(lpDownView.height + nFinalMarginBottom, (int) VPUtils.dip2px(100));
                        }
                    } else {
                        int nFinalMarginRight = getMTabViewMargin(bPortrait, bExpand);
                        lpDownView.setMargins(0, 0, nFinalMarginRight, 0);
                        m_module_mtabview_box.setLayoutParams(lpDownView);
                    }

                    m_MainViewController.checkVideo2SizeDelayed();
                }

                @Override
                public void onAnimationRepeat(Animator animator) {

                }
            });
            m_MTabViewAnimator.start();
        } else {
            // Without animation the margin and size are applied at once. In portrait the main view
            // is cut the same way and the second video size is re-checked right away.
            int nFinalMarginRight = getMTabViewMargin(bPortrait, bExpand);
            if (bPortrait) {
                lpDownView.setMargins(0, 0, 0, nFinalMarginRight);
                m_module_mtabview_box.setLayoutParams(lpDownView);
            } else {
                lpDownView.setMargins(0, 0, nFinalMarginRight, 0);
                m_module_mtabview_box.setLayoutParams(lpDownView);
            }
            lpDownView.width = nMTabViewWidth;
            lpDownView.height = nMTabViewHeight;

            m_module_mtabview_box.setLayoutParams(lpDownView);
            if (bPortrait){
                if (bExpand){
                    m_MainViewController.setDownCutted(lpDownView.height + nFinalMarginRight, (int) VPUtils.dip2px(0));
                } else {
                    m_MainViewController.setDownCutted(lpDownView.height + nFinalMarginRight, (int) VPUtils.dip2px(100));
                }
                m_MainViewController.checkVideo2SizeDelayed();      // 左下监控视频同步大视图
            }
        }
    }

    private void onCameraBtn() {
        // Routes the camera toggle through VideoMgr with argument 0.
        VideoMgr.getInstance().onCameraButtonClicked(0);
    }

    private void onSideBarMainButtonClicked() {
        // Each side-bar button expands the panel with animation, picks its tab, hides the side
        // bar, toolbar and right view; the main button clears the current page tip instead of
        // picking a tab.
        onSwitchMTabView(true, false);
        m_TeacherBtnViewController.hideBarView();
        m_MTabTeacherViewController.clearCurrentPageTip();
        hideToolbarView();
        hideLeftRightViews();
    }

    private void onSideBarChatButtonClicked() {
        onSwitchMTabView(true, false);
        m_MTabTeacherViewController.clickChatView(true);
        m_TeacherBtnViewController.hideBarView();
        hideToolbarView();
        hideLeftRightViews();
    }

    private void onSideBarAskButtonClicked() {
        onSwitchMTabView(true, false);
        m_MTabTeacherViewController.clickAskQuestionView(true);
        m_TeacherBtnViewController.hideBarView();
        hideToolbarView();
        hideLeftRightViews();
    }

    private void onSideBarHandsUpButtonClicked() {
        onSwitchMTabView(true, false);
        m_MTabTeacherViewController.clickHandsUpView(true);
        m_TeacherBtnViewController.hideBarView();
        hideToolbarView();
        hideLeftRightViews();
    }

    // 老师工具条--云文档按钮
    private void onToolBarCloudDocButtonClicked() {
        onSwitchMTabView(true, false);
        m_MTabTeacherViewController.clickDocQuickView(true);
        m_TeacherBtnViewController.hideBarView();
        hideToolbarView();
        hideLeftRightViews();
    }

    // 老师工具条--新白板按钮
    private void onToolBarNewWhiteboardButtonClicked() {
        // The toolbar hides even when the click is then ignored for no login or a click within
        // 1000 ms of the last accepted one.
        hideToolbarView();

        if(!MeetingMgr.getInstance().isMeetingLogined()){
            return;
        }

        //点击太快，最快相隔1秒才可以
        int nCurTime = VPUtils.getTickCount();
        if(m_lastClickAddWhiteBoardTick!=0 && (nCurTime - m_lastClickAddWhiteBoardTick < 1000)){
            return;
        }
        m_lastClickAddWhiteBoardTick = nCurTime;

        DocManger.getInstance().addWhiteBoard();
    }

    // 老师工具条--讲解按钮(切换当前文档)
    private void onToolBarSwitchDocButtonClicked() {
        // With no documents only a tip is shown; otherwise the toolbar is refreshed and the next
        // document becomes current.
        if (!MeetingMgr.getInstance().isMeetingLogined()) {
            return;
        }

        if (DocManger.getInstance().getDocCount() == 0) {
            iMeetingApp.getInstance().showAppTips("当前课堂没有文档内容");
        } else {
            showToolbarView(isPortraitMode());
            DocManger.getInstance().switchToNextDoc(true);
        }
    }

    // 关闭文档
    private void onToolBarCloseDocButtonClicked() {
        // The active document's ID is read when the dialog opens. An empty ID makes the confirm
        // button do nothing.
        hideToolbarView();

        if(!MeetingMgr.getInstance().isMeetingLogined()){
            return;
        }

        if (DocManger.getInstance().getDocCount() == 0) {
            iMeetingApp.getInstance().showAppTips("当前课堂没有文档内容");
        } else {
            RemoteDocument doc = DocManger.getInstance().getActiveDoc();
            final String strCloseDocID2 = doc!=null?doc.getNetClassID().toString():"";
            new AlertDialog.Builder(iMeetingApp.getInstance().getMainActivity())
                    .setTitle("提示")
                    .setMessage("是否关闭当前文档？")
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (strCloseDocID2==null || strCloseDocID2.isEmpty()) {
                                return;
                            }
                            DocManger.getInstance().closeDoc(strCloseDocID2);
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

    private void onToolBarMoreButtonClicked() {
        // 1000 ms guard on the shared More stamp.
        int last = VPUtils.timeGetTime() - m_lastMoreTickcount;
        if (last < 1000) {
            return;
        }
        m_lastMoreTickcount = VPUtils.timeGetTime();

        // 初始化popwindow
        if (m_moreActionPanelWindow == null) {
            m_moreActionPanelWindow = new MoreActionPanel(this, ViewGroup.LayoutParams.FILL_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        }

        // Items are cleared and rebuilt on every open so labels and icons match the current state.
        m_moreActionPanelWindow.clearBtnItem();

        // 1 desk share open or close
        String strDSText;
        int nDSImgRes;
        // The share item's label and icon follow whether capture is running; clicking stops or
        // starts it.
        if (DesktopShareMgr.getInstance().isDesktopCapture()) {
            strDSText = "结束共享";
            nDSImgRes = R.drawable.more_sharescreenend;
        } else {
            strDSText = "屏幕共享";
            nDSImgRes = R.drawable.more_sharescreen;
        }
        m_moreActionPanelWindow.addAction(strDSText, nDSImgRes, new MoreActionPanel.MoreActionPanelItemListener() {
            @Override
            public void OnMoreActionPanelItemClick(MoreActionPanel.MoreActionItem item) {
                m_moreActionPanelWindow.dismiss();
                if(DesktopShareMgr.getInstance().isDesktopCapture()){
                    DesktopShareMgr.getInstance().stopDesktopCapture();
                } else {
                    DesktopShareMgr.getInstance().startDesktopCapture();
                }
            }
        });

        // 2 Virtual background
        if (VirtualBackgroundMgr.isSupport() == true // 硬件支持
                && VirtualBackgroundMgr.getInstance().getVirtualBgPermission() != 0 // 非隐藏
                ) {
            int nImgRes = R.drawable.more_virtualbkg;
            String strText = "虚拟背景";
            m_moreActionPanelWindow.addAction(strText, nImgRes, new MoreActionPanel.MoreActionPanelItemListener() {
                @Override
                public void OnMoreActionPanelItemClick(MoreActionPanel.MoreActionItem item) {
                    m_moreActionPanelWindow.dismiss();
                    onClickVirtualBgOrBeauty(0);
                }
            });
        }

        // 3 beauty function
        if (BeautyFunctionMgr.isSupport()) {
            int nImgRes = R.drawable.more_beauty;
            String strText = "美颜";
            m_moreActionPanelWindow.addAction(strText, nImgRes, new MoreActionPanel.MoreActionPanelItemListener() {
                @Override
                public void OnMoreActionPanelItemClick(MoreActionPanel.MoreActionItem item) {
                    m_moreActionPanelWindow.dismiss();
                    onClickVirtualBgOrBeauty(1);
                }
            });
        }

        // 4 弹幕
        int nTanmuImgRes = R.drawable.more_tanmuenabled;
        // The tanmu item broadcasts message 22 with the opposite of the stored preference:
        // preference 1 sends 0. onBroadMessage then toggles only if the state differs.
        if (iMeetingApp.getInstance().getpreint("tanmushow",1)  == 0){
            nTanmuImgRes = R.drawable.more_tanmudisabled;
        }
        String strText = "弹幕";
        m_moreActionPanelWindow.addAction(strText, nTanmuImgRes, new MoreActionPanel.MoreActionPanelItemListener() {
            @Override
            public void OnMoreActionPanelItemClick(MoreActionPanel.MoreActionItem item) {
                m_moreActionPanelWindow.dismiss();

                int nValue = iMeetingApp.getInstance().getpreint("tanmushow",1) == 0 ? 1 : 0;
                SyncMgr.getInstance().broadMessage(22, nValue, 0, null);
            }
        });

        // 5 class authority
        int nImgRes = R.drawable.more_privilege;
        strText = "课堂权限";
        m_moreActionPanelWindow.addAction(strText, nImgRes, new MoreActionPanel.MoreActionPanelItemListener() {
            @Override
            public void OnMoreActionPanelItemClick(MoreActionPanel.MoreActionItem item) {
                m_moreActionPanelWindow.dismiss();
                Intent intent = new Intent(MainActivityTeacher.this,DetailedInfoActivity.class);
                intent.putExtra("ActionType", DetailedController.CLASS_AUTHORITY);
                startActivity(intent);
            }
        });

        // 6 camera inversion
        int nCameraInvertImgRes = R.drawable.more_camerainversion;
        String strCameraInvertText = "翻转";
        m_moreActionPanelWindow.addAction(strCameraInvertText, nCameraInvertImgRes, new MoreActionPanel.MoreActionPanelItemListener() {
            @Override
            public void OnMoreActionPanelItemClick(MoreActionPanel.MoreActionItem item) {
                m_moreActionPanelWindow.dismiss();
                // Camera type 0 becomes 1 and any other becomes 0; capture restarts 300 ms after
                // the preference is saved.
                int nCurType = VideoMgr.getInstance().getLocalVideoEngine().getCameraType();
                int nID = 0;
                if (nCurType == 0) {
                    nID = 1;
                }
                iMeetingApp.getInstance().setpre("cameraType", nID);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        VideoMgr.getInstance().getLocalVideoEngine().restartCapture();
                    }
                }, 300);
            }
        });

        // The HD item appears only with high video quality and when the user is not a mini-class
        // attendee. It flips "cameraHDType" between 0 and 1, restarts capture after 300 ms and
        // shows the new quality.
        if (GlobalSetting.getInstance().m_bHighVideoQuality && !UserMgr.getInstance().isMiniClassAttendee()) {
            // 7 video HD
            int nCameraHDValue = iMeetingApp.getInstance().getpreint("cameraHDType", 0);     // 0 流畅  1 高清
            int nCameraHDImgRes;
            String strCameraHDText;
            if (nCameraHDValue == 0) {
                strCameraHDText = "画质流畅";
                nCameraHDImgRes = R.drawable.more_sd;
            } else {
                strCameraHDText = "画质高清";
                nCameraHDImgRes = R.drawable.more_hd;
            }
            m_moreActionPanelWindow.addAction(strCameraHDText, nCameraHDImgRes, new MoreActionPanel.MoreActionPanelItemListener() {
                @Override
                public void OnMoreActionPanelItemClick(MoreActionPanel.MoreActionItem item) {
                    m_moreActionPanelWindow.dismiss();
                    int nCurType = iMeetingApp.getInstance().getpreint("cameraHDType", 0);
                    int nID = 0;
                    if (nCurType == 0) {
                        nID = 1;
                    }
                    iMeetingApp.getInstance().setpre("cameraHDType", nID);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            VideoMgr.getInstance().getLocalVideoEngine().restartCapture();
                            String tips = "视频切换至";
                            tips += iMeetingApp.getInstance().getpreint("cameraHDType", 0) == 0 ? "流畅" : "高清";
                            iMeetingApp.getInstance().showAppTips(tips);
                        }
                    }, 300);
                }
            });
        }

        // 8 setup

        int nSettingImgRes = R.drawable.more_setup;
        String strSettingText = "设置";
        // Saves the meeting info for the detail screen before opening its settings page.
        m_moreActionPanelWindow.addAction(strSettingText, nSettingImgRes, new MoreActionPanel.MoreActionPanelItemListener() {
            @Override
            public void OnMoreActionPanelItemClick(MoreActionPanel.MoreActionItem item) {
                m_moreActionPanelWindow.dismiss();
                MeetingMgr.getInstance().saveMeetingInfoForDetailActivity();
                Intent intent = new Intent(MainActivityTeacher.this,DetailedInfoActivity.class);
                intent.putExtra("ActionType", DetailedController.CLASS_SETTING);
                startActivity(intent);
                MainActivityTeacher.this.overridePendingTransition(R.anim.vp_push_left_in, R.anim.vp_push_left_out);
            }
        });
        m_moreActionPanelWindow.showMoreActionPanel();
    }

    private void onClickVirtualBgOrBeauty(int functionChoice) {
        // functionChoice 0是虚拟抠像 1是美颜
        if (!PermissionUtil.getCameraPermissionResult()) {
            iMeetingApp.getInstance().dialogBox("请在手机或Pad的应用权限管理中打开APP的摄像头权限。");
        } else {
            UserMgr.UserMediaState userMediaState = UserMgr.getInstance().getVideoState(0);
            if (userMediaState == UserMgr.UserMediaState.STATE_UNKNOWN || userMediaState == UserMgr.UserMediaState.STATE_UNINSTALLED) {
                return;
            }

            if (VirtualBackgroundMgr.getInstance().getActivityStarted()) {
                return;
            }

            if (VPUtils.isTVDevice() || VPUtils.isPadDevice())
                return;

            Intent intent = new Intent(MainActivityTeacher.this, VirtualBackgroundActivity.class);
            intent.putExtra("CameraType", functionChoice);
            VirtualBackgroundMgr.getInstance().setParentActivity(MainActivityTeacher.this);
            startActivity(intent);
            this.overridePendingTransition(R.anim.vp_push_left_in, R.anim.vp_push_left_out);
        }
    }

    private void onToolBarCameraButtonClicked() {
        // Shows the toolbar, then toggles the camera.
        showToolbarView(isPortraitMode());
        onCameraBtn();
    }

    private void onToolBarMicButtonClicked() {
        // The mic toggle needs a logged-in meeting.
        if(!MeetingMgr.getInstance().isMeetingLogined()){
            return;
        }
        showToolbarView(isPortraitMode());
        AudioMgr.getInstance().onMicButtonClicked(0);
    }

    private void onToolBarBackButtonClicked() {
        // Back exits the meeting in portrait and leaves landscape otherwise.
        if (isPortraitMode()) {
            exitMeeting();
        } else {
            clickExitFullScreenButton();
        }
    }

    private void onToolBarTanmuButtonClicked() {
        // Flips tanmu, saves the new state and broadcasts it.
        onTanmuSwitchButton();
        if (m_bShowTanmuView){
            iMeetingApp.getInstance().setpre("tanmushow",1);
        }else{
            iMeetingApp.getInstance().setpre("tanmushow",0);
        }
        SyncMgr.getInstance().broadMessage(SyncMgr.BWM_TANMU_SHOWSTATUS, 0, 0, m_bShowTanmuView);
    }

    private void onTanmuSwitchButton(){
        // Flipping re-applies tanmu visibility and moves the gift box margins.
        m_bShowTanmuView = !m_bShowTanmuView;
        checkShowHideTanmu();
        adjustGiftShowView();
    }

    private void onToolBarShareButtonClicked() {
        // Ignores share clicks within 1000 ms of the last one.
        int nLastShareMeetingTickcount = VPUtils.timeGetTime() - m_lastShareMeetingTickcount;
        if (nLastShareMeetingTickcount < 1000) {
            return;
        }
        m_lastShareMeetingTickcount = VPUtils.timeGetTime();
        iMeetingApp.getInstance().doShareMeeting(this);
    }

    private void checkShowHideTanmu(){
        // Portrait tanmu views are always hidden; the landscape surface and its controller follow
        // the flag whatever the orientation.
        if (m_bShowTanmuView) {
            m_Tanmu_Portrait_View.setVisibility(View.INVISIBLE);
            m_module_tanmu_portrait_box.setVisibility(View.INVISIBLE);
            m_Tanmu_Landscape_View.show();
            m_module_tanmu_landscape_box.setVisibility(View.VISIBLE);


            if (m_TanmuViewController != null){
                m_TanmuViewController.showHideTanmuView(1,true);
            }

        } else {
            m_Tanmu_Portrait_View.setVisibility(View.INVISIBLE);
            m_module_tanmu_portrait_box.setVisibility(View.INVISIBLE);
            m_Tanmu_Landscape_View.hide();
            m_module_tanmu_landscape_box.setVisibility(View.INVISIBLE);
            if (m_TanmuViewController != null){
                m_TanmuViewController.showHideTanmuView(0,false);
            }
        }
    }

    private void showHideTanmuSurfaceView(boolean bShow){
        // Nothing happens while tanmu is off or in portrait.
        if (!m_bShowTanmuView || isPortraitMode()){
            // 关闭弹幕或者竖屏模式
            return;
        }

        if (!bShow){
            m_module_tanmu_landscape_box.setVisibility(View.INVISIBLE);
            m_Tanmu_Landscape_View.hide();
        } else {
            m_module_tanmu_landscape_box.setVisibility(View.VISIBLE);
            m_Tanmu_Landscape_View.show();
        }
    }

    private void hideLeftRightViews() {
        // Only the right view exists to hide here.
        if (m_RightViewController.getRightViewVisible()) {
            m_RightViewController.hideRightView();
        }
    }

    private void adjustGiftShowView(){
        RelativeLayout.LayoutParams lpGiftShow = (RelativeLayout.LayoutParams) m_module_giftshowview_box.getLayoutParams();
        // Portrait expanded puts the gift box above the panel: display width plus 10 dp, matching
        // the panel height on non-near-square displays; 1080 px plus 30 px at density 3 is 1110
        // px. Collapsed it is 55 dp. Landscape uses the notch size as the left margin and 54 dp at
        // the bottom.
        if (isPortraitMode()){
            lpGiftShow.leftMargin = 0;
            if (m_MTabTeacherViewController.getExpanded()){
                DisplayMetrics dm = new DisplayMetrics();
                getWindowManager().getDefaultDisplay().getMetrics(dm);
                lpGiftShow.bottomMargin = dm.widthPixels + (int) VPUtils.dip2px(10);
            } else {
                lpGiftShow.bottomMargin = (int) VPUtils.dip2px(5 + 50);
            }
        } else {
            // 缺口屏适配
            boolean isNotchScreen = VPUtils.isNotchScreenNow(this);
            float margin = isNotchScreen ? VPUtils.NOTCH_SIZE : 0;
            int result = (int) VPUtils.dip2px(margin);

            lpGiftShow.leftMargin = result;
            lpGiftShow.bottomMargin =  (int) VPUtils.dip2px(5 + 49);
        }

        m_module_giftshowview_box.setLayoutParams(lpGiftShow);
    }

    private void onDocQuickViewFullScreenButtonClicked() {
        clickIntoFullScreenButton();
    }

    private void showAskQuesAnsingView(boolean bHidePortrait) {
        LinearLayout portraitAskAnsLayout = (LinearLayout) findViewById(R.id.askquestion_answering_portrait_layout);
        LinearLayout landscapeAskAnsLayout = (LinearLayout) findViewById(R.id.askquestion_answering_landscape_layout);
        if (m_AskQuestionViewController != null) {
            // Both layouts are emptied, and the answering view goes into the one for the current
            // mode; portrait gets 10 dp right padding and -5 dp bottom. Otherwise both are GONE;
            // nothing happens when the ask controller is null.
            if (m_AskQuestionViewController.isShowAskQuesTeacherAnsingView() && !bHidePortrait) {
                portraitAskAnsLayout.removeAllViews();
                landscapeAskAnsLayout.removeAllViews();
                // 竖屏调整
                if (isPortraitMode()) {
                    portraitAskAnsLayout.setPadding(0, 0, (int) VPUtils.dip2px(10), -(int) VPUtils.dip2px(5));
                    m_AskQuestionViewController.showAskAnsweringView(portraitAskAnsLayout);
                } else {
                    m_AskQuestionViewController.showAskAnsweringView(landscapeAskAnsLayout);
                }
            } else {
                portraitAskAnsLayout.setVisibility(View.GONE);
                landscapeAskAnsLayout.setVisibility(View.GONE);
            }
        }
    }


    public void updateDesktopShareAction() {
        // Passes the end-share label, the start-share label and the start-share icon to the open
        // panel's updateItem.
        if (m_moreActionPanelWindow != null) {
            m_moreActionPanelWindow.updateItem("结束共享", "屏幕共享", R.drawable.more_sharescreen);
        }
    }

    private String getActionName(int action){
        // Names the down, move and up actions; any other action gives an empty string.
        switch (action){
            case MotionEvent.ACTION_DOWN:
                return "ACTION_DOWN";
            case MotionEvent.ACTION_MOVE:
                return "ACTION_MOVE";
            case MotionEvent.ACTION_UP:
                return "ACTION_UP";
            default:
                return "";
        }
    }

}
