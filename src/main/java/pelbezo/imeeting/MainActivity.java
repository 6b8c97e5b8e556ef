/*
 * Runs the phone meeting screen. onCreate inflates every module layout, builds one view controller
 * per module, hands each controller to its singleton manager, then starts an asynchronous login;
 * the result comes back through m_LoginResultHandler to onMainThreadLoginStart and
 * onMainThreadLoginFinish. Orientation decides full-screen mode: the full-screen buttons request
 * landscape or portrait, and onConfigurationChanged, global-layout and system-bar callbacks feed
 * recalcLayout, which resizes the video, document, desk-share, gift, danmaku and tool views.
 * Shared flags (m_bNeedRecalcLayout, m_bInFullScreenMode, m_bInReLoginView, m_currentShowViewType)
 * are read by most show/hide helpers, so they must be set before those helpers run. The overlay
 * button bar hides itself five seconds after it is shown, tutorials advance from onTimer with id
 * 100, and onExit or onDestroy ends the meeting through leaveMeeting.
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
import android.view.View.OnClickListener;
import android.view.View.OnLayoutChangeListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;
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

import pelbezo.av.AVEngine;
import pelbezo.chat.AskQuestionMgr;
import pelbezo.chat.ChatMgr;
import pelbezo.common.BaseActivity;
import pelbezo.common.CrashHandler;
import pelbezo.common.CustomViewPager;
import pelbezo.common.HighlightImageView;
import pelbezo.common.LineDrawView;
import pelbezo.common.LoginAnimView;
import pelbezo.common.PermissionUtil;
import pelbezo.common.SoftKeyBoardListener;
import pelbezo.common.ToolTipAlertDialog;
import pelbezo.common.TouchImageViewActivity;
import pelbezo.common.VPLog;
import pelbezo.common.VPUtils;
import pelbezo.docview.DocManger;
import pelbezo.docview.DocUtil;
import pelbezo.docview.RemoteDocument;
import pelbezo.exam.CTestMgr;
import pelbezo.exam.FastTestMgr;
import pelbezo.gift.GiftMgr;
import pelbezo.gift.GiftViewController;
import pelbezo.imeeting.videomode.VideoModeViewController;
import pelbezo.imeeting.viewcontroller.AskQuestionViewController;
import pelbezo.imeeting.viewcontroller.ChatEditViewController;
import pelbezo.imeeting.viewcontroller.ChatViewController;
import pelbezo.imeeting.viewcontroller.CommonNotifyViewController;
import pelbezo.imeeting.viewcontroller.DSViewController;
import pelbezo.imeeting.viewcontroller.DetailedController;
import pelbezo.imeeting.viewcontroller.DetailedInfoActivity;
import pelbezo.imeeting.viewcontroller.DocQuickViewController;
import pelbezo.imeeting.viewcontroller.DocViewController;
import pelbezo.imeeting.viewcontroller.DownToolViewController;
import pelbezo.imeeting.viewcontroller.EvaluateActivity;
import pelbezo.imeeting.viewcontroller.IRollcallConfirmViewController;
import pelbezo.imeeting.viewcontroller.MTabTeacherViewController;
import pelbezo.imeeting.viewcontroller.MTabViewController;
import pelbezo.imeeting.viewcontroller.MainToolLayout;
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
import pelbezo.imeeting.viewcontroller.TanmuViewController;
import pelbezo.imeeting.viewcontroller.TestViewController;
import pelbezo.imeeting.viewcontroller.UnderstandAnswerViewController;
import pelbezo.imeeting.viewcontroller.UserListMgr;
import pelbezo.imeeting.viewcontroller.UserListViewController;
import pelbezo.imeeting.viewcontroller.VideoViewController;
import pelbezo.imeeting.viewcontroller.VirtualBackgroundActivity;
import pelbezo.imeeting.viewcontroller.VoteEditActivity;
import pelbezo.imeeting.viewcontroller.VoteViewController;
import pelbezo.imeeting.viewcontroller.WidgetViewMgr;
import pelbezo.integrationevent.courserecommend.RecommendMgr;
import pelbezo.integrationevent.courserecommend.RecommendViewController;
import pelbezo.mtmgr.PDU.IPDU;
import pelbezo.mtmgr.PDU.VP_ErrorDesc;
import pelbezo.netobj.NetObjClientImpl;
import pelbezo.und.VPUndDataMgr;
import pelbezo.vote.VoteMgr;
import pelbezo.weblogin.VPWebLoginMgr;
import pelbezo.wrfplayer.WrfVideoViewController;

// 主界面
public class MainActivity extends BaseActivity  implements SyncMgr.IWindowSync,
		SyncMgr.IMsgStation, OnLayoutChangeListener, IMainActivity, VPUndDataMgr.VPUndDataCallBack {

	/**
	 * Animation kinds numbered 1 to 4 in sequence; switchShowAnim maps each one to a push-up or
	 * push-down resource, and any other value loads no animation.
	 */
	public static final int ANIM_UP_IN     = 1;
	public static final int ANIM_UP_OUT    = ANIM_UP_IN + 1;
	public static final int ANIM_DOWN_IN   = ANIM_UP_OUT + 1;
	public static final int ANIM_DOWN_OUT  = ANIM_DOWN_IN + 1;

	/**
	 * Tutorial flags are single bits, so m_nTutorialType can record every tutorial already seen in
	 * one int. All four together (1|2|4|8 = 15) means every tutorial is done, which
	 * isShowAllTutorial and the check in onCreate test for.
	 */
	public static final int TutorialType_NONE  = 0;
	public static final int TutorialType_VIDEO = 1;
	public static final int TutorialType_DOC_OPERATE = 1 << 1;
	public static final int TutorialType_ATTANTION = 1 << 2;
	public static final int TutorialType_DOC_FREEOPERATE = 1 << 3;
	/**
	 * Key under which the headset-plug receiver is kept in m_needClearDataMap, so
	 * clearDataWhenNoFinish can find it and unregister it in onDestroy.
	 */
	public static final String NeedClearData_HeadsetPlugReceiver = "headsetPlugReceiver";
	public int m_nCurrTab = 32872;
	/**
	 * Mask of tutorials already seen. onCreate loads it from the first_pref preferences after
	 * resetting the stored value to 0 when the saved app version differs; setTutorialParam writes
	 * it back.
	 */
	public int m_nTutorialType = TutorialType_NONE;
	private HighlightImageView m_videoHighlightImg = null;
	private HighlightImageView m_docHighlightImg = null;
	private HighlightImageView m_docFreeOperateHighlightImg = null;
	private HighlightImageView m_attentionHighlightImg = null;
	/**
	 * Counts the onTimer ticks that pass the relogin check; checkTutorialRun does nothing until
	 * this reaches 30.
	 */
	private long m_TimerCounter = 0;
	private View m_activityView;
	/**
	 * m_keyHeight is a third of the meeting tab view's laid-out height. onLayoutChange
	 * treats a bottom-edge jump larger than this as the soft keyboard opening or closing.
	 */
	private int m_activityHeight = 0;
	private int m_keyHeight = 0;
	/**
	 * True while the landscape layout is applied. Only recalcLayout_Landscape sets it and only
	 * recalcLayout_Portrait clears it, and each transition forces that method's heavy relayout
	 * steps.
	 */
	public boolean m_bInFullScreenMode = false;
	/**
	 * The intended state of the overlay buttons and action bar. checkToolViews reapplies it and
	 * onButtonViewClicked toggles it.
	 */
	public boolean m_bShowButtonView = false;
	private View m_Module_MainView = null;
	private View m_Module_VideoView = null;
	private View m_Module_DocView = null;
	private View m_Module_DSView = null;
	private View m_Module_MeetingTabView = null;
	private View m_Module_QExamView = null;
	private View m_Module_QExamView_Land = null;
	private View m_Module_VoteView = null;
	private View m_Module_TestView = null;
	private View m_Module_TutorialView = null;
	private View m_Module_UnderstandAnswerView = null;
	/**
	 * Two danmaku surfaces: one drawn over the main area in full screen, and one inside the
	 * portrait video-mode pager page that checkShowHideVideoModeTanmu controls.
	 */
	private DanmakuSurfaceView m_Module_TanmuView = null;
	private DanmakuSurfaceView m_Module_TanmuViewInVideoMode = null;
	private View m_Module_TanmuViewInVideoModeBox = null;
	private View m_Module_RollcallConfirmView = null;
	private View m_Module_SelectAttendeeRaceView = null;
	private View m_Module_SelectAttendeeRandomView = null;
	private View m_Module_CommonNotifyView = null;
	private View m_Module_PraiseNotifyView = null;
	private View m_Module_MeetingSettingView = null;
	private View m_GiftSendPortraitView = null;
	private View m_GiftSendLandscapeView = null;
	private View m_ClassMarkBox = null;
	/**
	 * The first layout holds the overlay screen buttons wired by setClickListen. The full-width
	 * one holds the action bar, whose button mask initMainToolLayout and both orientation
	 * relayouts set.
	 */
	private MainToolLayout m_Main_ButtonView_Box = null;
	private MainToolLayout m_Main_FullWidth_ButtonView_Box = null;
	private RelativeLayout m_Down_ToolView = null;
	private LinearLayout m_module_videoview_box = null;
	private LinearLayout module_qExamview_box = null;
	private ViewGroup m_main_mask_box = null;
	private ViewGroup m_main_widget_box = null;
	private LinearLayout m_module_tanmuview_box = null;
	private RelativeLayout m_editView_box = null;

	/**
	 * One controller per module. initViewController creates them, and onCreate then gives them to
	 * their managers; any code that runs before initViewController sees them as null.
	 */
	private DownToolViewController       m_DownToolViewController = null;
	private MTabViewController          m_MTabViewController = null;
	private ChatViewController          m_ChatViewController = null;
	private IRollcallConfirmViewController   m_RollcallConfirmViewController = null;
	private UserListViewController      m_UserListViewController = null;
	private QExamViewController         m_QExamViewController = null;
	private AskQuestionViewController   m_AskQuestionViewController = null;
	private VideoModeViewController     m_VideoModeViewController = null;
	private UnderstandAnswerViewController  m_UnderstandAnswerViewController = null;
	private VoteViewController          m_VoteViewController = null;
	private TestViewController          m_TestViewController = null;
	private DocViewController           m_DocViewController = null;
	private DSViewController            m_DSViewController = null;
	private VideoViewController         m_VideoViewController = null;
	private GiftViewController          m_GiftViewController = null;
	private MarkViewController          m_MarkViewController = null;
	private TanmuViewController         m_TanmuViewController = null;
	private ChatEditViewController      m_ChatEditViewController = null;
	private RecommendViewController 	m_RecommendViewController = null;
	private MeetingSettingViewController m_MeetingSettingViewController = null;
	private SelectAttendeeRaceViewController   m_SelectAttendeeRaceViewController = null;
	private SelectAttendeeRandomViewController   m_SelectAttendeeRandomViewController = null;
	private CommonNotifyViewController   m_CommonNotifyViewController = null;
	private PraiseNotifyViewController   m_PraiseNotifyViewController = null;

	/**
	 * Starts true and is set again at every login start. While it is set, hideButtonView does
	 * nothing, showButtonView schedules no auto-hide, tutorials are not checked and the video-mode
	 * danmaku stays hidden.
	 */
	private boolean m_bInReLoginView = true;
	/**
	 * Cleared for 400 ms after each handled double tap, so a second double tap cannot flip full
	 * screen straight back.
	 */
	private boolean m_bCanDoubleClickScreen = true;

	/**
	 * Meeting-tab pager. setViewPager fills m_ChatAskList in page order and stores each page's
	 * index in the MTabViewController page fields.
	 */
	private CustomViewPager m_ChatAskPager = null;
	private List<View> m_ChatAskList = new ArrayList<>();
	private PagerAdapter m_ChatAskAdapter = null;
	private View m_Pager_ChatView = null;
	private View m_Pager_AskQuestionView = null;
	private View m_Pager_VideoModeView = null;
	private View m_Pager_UserListView = null;

	private View m_ChatEditView = null;
	private View m_MarkEditView = null;

	/**
	 * Timestamps from VPUtils.timeGetTime used to debounce clicks: each handler ignores a click
	 * that arrives sooner than its own interval after the last stamp.
	 * m_lastFullscreenChangeTickcount is stamped at the end of each orientation relayout.
	 */
	private int m_lastFullscreenChangeTickcount = 0;
	private int m_lastBackTickcount = 0;
	private int m_lastMoreTickcount = 0;
	private int m_lastEvaluateTickcount = 0;
	private int m_lastShareMeetingTickcount = 0;
	private int m_lastQExamTickcount = 0;
	private int m_lastTestTickcount = 0;
	private int m_lastVoteTickcount = 0;

	// 1:会议标签页 2:快速测验 3:投票 4:课堂测试
	private int m_currentShowViewType = 0;

	private boolean   m_isExit = false;
	/**
	 * Mirrors whether m_wklk is held, so acquire and release stay paired across onCreate,
	 * onResume, onPause and onDestroy.
	 */
	private boolean   m_bWklk = false;
	/**
	 * onExit clears this because it has already left the meeting; onDestroy then skips its own
	 * leaveMeeting call.
	 */
	private boolean   m_bNeedLeaveMeetingOnDestroy = true;
	private PowerManager.WakeLock   m_wklk;
	/**
	 * One-shot request for a full relayout. Rotation, video size changes and forced calls set it;
	 * recalcLayout clears it before doing the work.
	 */
	private boolean m_bNeedRecalcLayout = false;
	/**
	 * Screen size and tool-bar bottom position recorded by the last unforced recalcLayout. A
	 * change in any of the three triggers one full relayout.
	 */
	private int m_screenWidthAfterLastLayout = 0;
	private int m_screenHeightAfterLastLayout = 0;
	private int m_lastToolViewBottomPosPX = 0;
	private int m_ToolViewBottomPosPX = 0;
	/**
	 * Chooses the desk-share view over the document view. It only takes effect while
	 * DesktopShareMgr reports an active share.
	 */
	private boolean m_bShowDeskShareView = false;
	private boolean m_bShowTanmuView = true;
	/**
	 * Set while the landscape quick-exam strip should be showing, so that closing the edit box in
	 * full screen can bring the strip back.
	 */
	private boolean m_bNeedShowQExamLance = false;
	/**
	 * m_bCanShowGiftLandBtn is fixed in onCreate from canSendGift. m_bShowGiftLandView is true
	 * while the landscape gift panel is open, and it blocks the landscape danmaku from
	 * reappearing.
	 */
	private boolean m_bCanShowGiftLandBtn = false;
	private boolean m_bShowGiftLandView = false;
	/**
	 * Created on the first More click and reused afterwards; its items are cleared and rebuilt on
	 * every click.
	 */
	private MoreActionPanel m_moreActionPanelWindow = null;
	/**
	 * Objects that must be released when the activity is destroyed, stored by key through
	 * setNeedClearData.
	 */
	private Map<String, Object>  m_needClearDataMap=new HashMap<>();


	/**
	 * Runs hideButtonView(true) after the delay posted by showButtonView and
	 * onMainThreadLoginFinish. showButtonView removes any pending run first, so each call restarts
	 * the five-second count.
	 */
	Handler m_buttonHideHandler = new Handler();
	Runnable m_buttonHideRunnable = new Runnable(){
		@Override
		public void run() {
			hideButtonView(true);
		}
	};
	
	/**
	 * Time of the last overlay button click. The document tap handler ignores single taps within
	 * 2000 of it, so pressing a button is not also taken as a tap on the document.
	 */
	private int m_nLastClickListenTime = 0; 
	/**
	 * Watches the meeting tab view's bottom edge. A rise of the bottom edge larger than
	 * m_keyHeight reports the keyboard shown, and a drop larger than it reports the keyboard
	 * hidden. Example: with a first laid-out height of 1200, m_keyHeight is 400; the bottom moving
	 * from 1800 to 1300 (500) reports shown, while a 300 change reports nothing. A zero old or new
	 * bottom is ignored.
	 */
	@Override
	public void onLayoutChange(View v, int left, int top, int right, int bottom,
							   int oldLeft, int oldTop, int oldRight, int oldBottom) {
		if (m_keyHeight == 0) {
			m_activityHeight = bottom - top;
			m_keyHeight = m_activityHeight / 3;
		}
		if (oldBottom != 0 && bottom != 0 && ((oldBottom - bottom) > m_keyHeight)) {
			// The chat controller is called from a posted runnable, after this layout callback has
			// returned, and only if the controller exists by then.
			new Handler().post(new Runnable() {
				public void run() {
					if (m_ChatViewController != null) {
						m_ChatViewController.onInputKeyBoardShow();
					}
				}
			});
		} else if (oldBottom != 0 && bottom != 0 && ((bottom - oldBottom) > m_keyHeight)) {
			new Handler().post(new Runnable() {
				public void run() {
					if (m_ChatViewController != null) {
						m_ChatViewController.onInputKeyBoardHide();
					}
				}
			});
		}
	}

	/**
	 * Called through m_LoginResultHandler when a login or reconnect starts. It closes dialogs,
	 * covers the screen with a touch-swallowing overlay that holds a login animation, disables
	 * both tool layouts and hides danmaku and the gift panel. m_bInReLoginView is set early, so
	 * the showButtonView call at the end schedules no auto-hide. On a reconnect it also closes
	 * local exam, roll call, attendee selection, masks and the stopwatch, and tells the user list,
	 * operation request, video and desk-share managers.
	 */
	public void onMainThreadLoginStart(boolean bReconn) {
		VPLog.logI("onMainThreadLoginStart bReconn=%b", bReconn);
		endAllDialogs();

		// 显示一个登录状态框
		RelativeLayout layout = (RelativeLayout) findViewById(R.id.main_reconnection);
		// Removes any animation view left from an earlier attempt before the new one is added.
		layout.removeAllViews();
		layout.setVisibility(View.VISIBLE);
		m_bInReLoginView = true;
		showHideTanmuSurfaceView(false);
		showHideGiftSendView(false, false);
		m_Main_ButtonView_Box.setButtonEnable(false);
		m_Main_FullWidth_ButtonView_Box.setButtonEnable(false);

		LoginAnimView animView = new LoginAnimView(this,R.id.main_reconnection);
		animView.initFlater();
		animView.startAnim();
		if (bReconn) {
			iMeetingApp.getInstance().hideSoftInput();
			FastTestMgr.getInstance().onEndTest(true);
			RollCallMgr.getInstance().closeRollcallLocal();
			SelectAttendeeMgr.getInstance().stopLocal();
			MaskViewMgr.getInstance().hideAllLayer();
			UserListMgr.getInstance().onReconnect();
			StopwatchMgr.getInstance().getController().endStopwatchOrCountDown(true);
			OperationRequestMgr.getInstance().onReconnect();
			VideoMgr.getInstance().onReconnect();
			DesktopShareMgr.getInstance().onReconnect();

			animView.setText("正在重连，请稍候...");
		} else {
			animView.setText("正在登录课堂，请稍候...");
		}
		layout.addView(animView.getLoginAnimView());
		// 屏蔽界面点击事件
		layout.setOnTouchListener(new OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				return true; // 屏蔽
			}
		});

		showButtonView();
		checkShowHideVideoModeTanmu();
	}
	/**
	 * Called through m_LoginResultHandler after login succeeds. It hides the overlay, clears
	 * m_bInReLoginView, re-enables the tool layouts, restores danmaku and the button bar, and runs
	 * the remind check. It then swaps in the classic roll-call view when the server does not use
	 * the new roll call, and for a meeting-type client it may open the user list and the meeting
	 * settings panel.
	 */
	public void onMainThreadLoginFinish() {
		RelativeLayout layout = (RelativeLayout) findViewById(R.id.main_reconnection);
		// If the overlay layout is missing the method stops here, and m_bInReLoginView stays set.
		if (layout==null){
			return;
		}
		layout.setVisibility(View.GONE);
		m_bInReLoginView = false;
		// Posts the auto-hide. showButtonView below removes it and posts it again, so only one
		// hide is ever pending.
		m_buttonHideHandler.postDelayed(m_buttonHideRunnable, 5000);
		m_Main_ButtonView_Box.setButtonEnable(true);
		m_Main_FullWidth_ButtonView_Box.setButtonEnable(true);
		showHideTanmuSurfaceView(true);
		checkShowHideVideoModeTanmu();
		showButtonView();
		checkRemindView();

		// onCreate always installs RollcallConfirmNewViewController. When IPDU reports the new
		// roll call is off, that view is removed from the mask box and replaced by the classic
		// layout and controller, and RollCallMgr is pointed at the new controller. The instanceof
		// test stops the swap from repeating on a later reconnect.
		if (!IPDU.isNewRollcall() && (m_RollcallConfirmViewController instanceof RollcallConfirmNewViewController)) {
			m_main_mask_box.removeView(m_Module_RollcallConfirmView);
			m_Module_RollcallConfirmView = View.inflate(this, R.layout.rollcall_confirm, null);
			RelativeLayout.LayoutParams rollcallParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
			m_main_mask_box.addView(m_Module_RollcallConfirmView, rollcallParams);
			m_RollcallConfirmViewController = new RollcallConfirmViewController();
			m_RollcallConfirmViewController.initOnCreate(this, m_Module_RollcallConfirmView);
			RollCallMgr.getInstance().setVC(m_RollcallConfirmViewController);
		}
		// On the first login of a meeting-type client, the tab controller switches to the user
		// list page.
		if((MeetingMgr.getInstance().isFirstLogin())&&GlobalSetting.getInstance().m_clientType==GlobalSetting.ClientType_Meeting){
			m_MTabViewController.clickUserListView(false);
		}
		//第一次加入会议，未选择或取消选择会议设置配置
		if(m_MeetingSettingViewController!=null){
			// The settings panel is offered only on a meeting client's first join. It is skipped
			// when other users already reach both the speaker limit and the open-video limit, and
			// the config is saved as soon as the panel is shown.
			if(GlobalSetting.getInstance().m_clientType==GlobalSetting.ClientType_Meeting&&MeetingMgr.getInstance().joinMeetingFirst()){
				if(UserMgr.getInstance().getCurrentSpeakerNumExceptMe()>=GlobalSetting.getInstance().m_nMaxSpeakerMan
				&&UserMgr.getInstance().getCurrentOpenVideoNumExceptMe()>=GlobalSetting.getInstance().m_nMaxOpenSendVideoNum){
					return;
				}
				m_MeetingSettingViewController.showVisibility(true);
				MeetingMgr.getInstance().saveMeetingSettingConfig();
			}
		}
	}

	/**
	 * Registers this activity with the app, reads login info from the intent, takes a
	 * screen-bright wake lock and stores the display size for DocUtil. It then inflates every
	 * module, puts each one in its container, builds the controllers, gives them to their managers
	 * and SyncMgr, runs a forced layout, starts the async login and, if landscape was requested,
	 * posts a switch to full screen. The order matters: controllers need their views inflated
	 * first, and recalcLayout needs the controllers.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		VPLog.logI(" Start");

		iMeetingApp.getInstance().m_pMainActivity = this;
		MeetingMgr.getInstance().checkLoginInfo(getIntent());

		ActivityManager activityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
		int memClass = activityManager.getMemoryClass();
		int memLargeClass = activityManager.getLargeMemoryClass();
		VPLog.logI(" memClass=%dMB memLargeClass=%dMB", memClass, memLargeClass);

		iMeetingApp.getInstance().startInital();
		VPSoundEffectPlayerMgr.getInstance().init(this);

		RecommendMgr.getInstance().setActivity(this);
		PowerManager pm = (PowerManager) getSystemService(POWER_SERVICE);
		// Held only while the activity is in the foreground. onPause releases it and onResume
		// takes it again, with m_bWklk preventing a double acquire or release.
		m_wklk = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK, "cn");
		if(!m_bWklk)
		{
			m_wklk.acquire();
			m_bWklk = true;
		}

		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		DocUtil.m_iWidth = dm.widthPixels;
		DocUtil.m_iHeight = dm.heightPixels;

		setContentView(R.layout.vp_main);
		LinearLayout bigmainviewBox = (LinearLayout) findViewById(R.id.module_mainview_box);
		RelativeLayout tutorialBox = (RelativeLayout) findViewById(R.id.module_tutorial);
		// Every module layout is inflated up front with no parent. The code below attaches each
		// one to its container, and switchShowController later moves the lower-area modules into
		// the down view box.
		m_Module_MainView = View.inflate(this, R.layout.module_mainview, null);
		m_Module_MeetingTabView = View.inflate(this, R.layout.meetingtabview, null);
		m_Module_QExamView = View.inflate(this, R.layout.fast_test, null);
		m_Module_QExamView_Land = View.inflate(this, R.layout.fast_test_hd, null);
		m_Module_VoteView = View.inflate(this, R.layout.classvoteview, null);
		m_Module_TestView = View.inflate(this, R.layout.classtestview, null);
		m_Module_VideoView = View.inflate(this, R.layout.module_videoview, null);
		m_Module_DocView = View.inflate(this, R.layout.dv_doctabview, null);
		m_Module_UnderstandAnswerView = View.inflate(this, R.layout.understand_answer, null);
		// The new roll-call layout is the default; onMainThreadLoginFinish may replace it with the
		// classic one.
		m_Module_RollcallConfirmView = View.inflate(this, R.layout.rollcall_confirm_new2, null);

		m_Module_SelectAttendeeRaceView = View.inflate(this, R.layout.select_attendee_race, null);
		m_Module_SelectAttendeeRandomView = View.inflate(this, R.layout.select_attendee_random, null);
		m_Module_CommonNotifyView = View.inflate(this, R.layout.common_notify, null);
		m_Module_PraiseNotifyView = View.inflate(this, R.layout.praise_notify, null);
		bigmainviewBox.removeAllViews();
		bigmainviewBox.addView(m_Module_MainView);
		// When the stored version string differs from the current app version code, the
		// seen-tutorials mask is reset to 0 and the new version is saved, so every tutorial shows
		// again after an upgrade.
		SharedPreferences pref = getSharedPreferences("first_pref", MODE_PRIVATE);
		String strLastVersion = pref.getString("LastVersion", "无限宝版本");
		String strCurVersion = VPUtils.getAppVersionCode(this);
		if (strLastVersion.compareTo(strCurVersion)!=0){
			SharedPreferences.Editor editor = pref.edit();
			editor.putInt("TutorialType", 0);
			editor.putString("LastVersion", strCurVersion);
			editor.commit();
		}
		m_nTutorialType = pref.getInt("TutorialType", 0);

		LayoutInflater inflater = getLayoutInflater();
		m_Module_TutorialView = inflater.inflate(R.layout.tutorial, tutorialBox, false);
		tutorialBox.removeAllViews();
		tutorialBox.addView(m_Module_TutorialView);
		// The tutorial layer is made visible, and its handlers wired, only when the saved mask is
		// not 15 (all four tutorials seen).
		if(m_nTutorialType!=(TutorialType_VIDEO | TutorialType_DOC_OPERATE |TutorialType_ATTANTION|TutorialType_DOC_FREEOPERATE)){
			tutorialBox.setVisibility(View.VISIBLE);
			setTutorialTouchListener();
		}
		RelativeLayout meetingsettingBox = (RelativeLayout)findViewById(R.id.module_meetingsetting);
		m_Module_MeetingSettingView = inflater.inflate(R.layout.joinmeetingsetting, meetingsettingBox, false);
		meetingsettingBox.removeAllViews();
		meetingsettingBox.addView(m_Module_MeetingSettingView);
		meetingsettingBox.setVisibility(View.VISIBLE);

		// The pager pages are inflated with the pager as layout parent but are not attached to it;
		// setViewPager adds them.
		m_ChatAskPager = (CustomViewPager) m_Module_MeetingTabView.findViewById(R.id.chataskviewpager);
		m_Pager_ChatView = inflater.inflate(R.layout.chatpagerview, m_ChatAskPager, false);
		m_Pager_AskQuestionView = inflater.inflate(R.layout.askpagerview, m_ChatAskPager, false);
		m_Pager_VideoModeView = inflater.inflate(R.layout.videomodeview_phone_portrait, m_ChatAskPager, false);
		m_Module_TanmuViewInVideoMode = (DanmakuSurfaceView)m_Pager_VideoModeView.findViewById(R.id.module_tanmu_videomode_view);
		m_Module_TanmuViewInVideoModeBox = m_Pager_VideoModeView.findViewById(R.id.module_tanmu_videomode_view_box);
		m_Pager_UserListView = inflater.inflate(R.layout.userlistpagerview, m_ChatAskPager, false);

		// The landscape edit box starts hidden. clickIntoEditView and startMarkCustom show it, and
		// it holds either the chat editor or the class-mark editor, swapped through
		// changeEditView.
		m_editView_box = (RelativeLayout) findViewById(R.id.edit_landscape_view_box);
		m_editView_box.setVisibility(View.GONE);
		LinearLayout editview_box =(LinearLayout) findViewById(R.id.editview_box);
		m_ChatEditView = inflater.inflate(R.layout.chateditlayout, editview_box, false);
		editview_box.removeAllViews();
		editview_box.addView(m_ChatEditView);
		// The mark editor is inflated but not attached until startMarkCustom swaps it in.
		m_MarkEditView = inflater.inflate(R.layout.classmarkeditlayout, editview_box, false);

		// Both gift send boxes start invisible. Their touch listeners return true, so touches
		// inside a box never reach the views beneath it.
		RelativeLayout giftsendview_box = (RelativeLayout)findViewById(R.id.module_giftsendview_box);
		m_GiftSendPortraitView = inflater.inflate(R.layout.giftlayout, giftsendview_box, false);
		giftsendview_box.removeAllViews();
		giftsendview_box.addView(m_GiftSendPortraitView);
		giftsendview_box.setVisibility(View.INVISIBLE);
		giftsendview_box.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return true;
			}
		});

		RelativeLayout giftsendview_land_box = (RelativeLayout)findViewById(R.id.module_giftsendview_land_box);
		m_GiftSendLandscapeView = inflater.inflate(R.layout.giftlayout_land, giftsendview_land_box, false);
		giftsendview_land_box.removeAllViews();
		giftsendview_land_box.addView(m_GiftSendLandscapeView);
		giftsendview_land_box.setVisibility(View.INVISIBLE);
		giftsendview_land_box.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return true;
			}
		});

		// The landscape gift button is allowed only when gifts can be sent; recalcLayout_Landscape
		// reads this flag.
		m_ClassMarkBox =(RelativeLayout)findViewById(R.id.classmark_box);
		if(iMeetingApp.getInstance().canSendGift()){
			m_bCanShowGiftLandBtn = true;
		} else {
			m_bCanShowGiftLandBtn = false;
		}

		m_module_videoview_box =(LinearLayout) m_Module_MainView.findViewById(R.id.module_videoview_box);
		LinearLayout module_docview_box =(LinearLayout) m_Module_MainView.findViewById(R.id.module_docview_box);
		module_qExamview_box =(LinearLayout) m_Module_MainView.findViewById(R.id.module_exam_box);
		LinearLayout module_deskshareview_box = (LinearLayout) m_Module_MainView.findViewById(R.id.module_deskshareview_box);
		m_Module_DSView = inflater.inflate(R.layout.dv_deskshareview, module_deskshareview_box, false);

		m_Main_ButtonView_Box = (MainToolLayout) m_Module_MainView.findViewById(R.id.module_buttonview_box);
		m_Main_ButtonView_Box.init(2);
		m_Main_FullWidth_ButtonView_Box = (MainToolLayout) m_Module_MainView.findViewById(R.id.module_fullwidth_buttonview_box);
		m_Main_FullWidth_ButtonView_Box.init(3);

		m_module_tanmuview_box = (LinearLayout)findViewById(R.id.module_tanmu_landscape_view_box);
		m_Module_TanmuView = (DanmakuSurfaceView)findViewById(R.id.module_tanmu_landscape_view);
		// Danmaku is on when the tanmushow preference is missing (default 1). leaveMeeting writes
		// the current switch back to the same preference.
		if(iMeetingApp.getInstance().getpreint("tanmushow", 1)==1) {
			m_bShowTanmuView = true;
		} else {
			m_bShowTanmuView = false;
		}

		m_Down_ToolView = (RelativeLayout)findViewById(R.id.down_toolbtn_view);

		m_module_videoview_box.removeAllViews();
		m_module_videoview_box.addView(m_Module_VideoView);
		module_docview_box.removeAllViews();
		module_docview_box.addView(m_Module_DocView);

		// The notify, praise, understand-answer, attendee-selection and roll-call overlays share
		// one full-size mask container that MaskViewMgr manages. Children added later are drawn
		// above earlier ones, so roll call ends up on top.
		m_main_mask_box = (ViewGroup) findViewById(R.id.main_mask_box);
		m_main_mask_box.removeAllViews();
		RelativeLayout.LayoutParams params3 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		m_main_mask_box.addView(m_Module_CommonNotifyView, params3);
		m_main_mask_box.addView(m_Module_PraiseNotifyView, params3);
		m_main_mask_box.addView(m_Module_UnderstandAnswerView, params3);
		m_main_mask_box.addView(m_Module_SelectAttendeeRaceView, params3);
		m_main_mask_box.addView(m_Module_SelectAttendeeRandomView, params3);
		m_main_mask_box.addView(m_Module_RollcallConfirmView, params3);
		MaskViewMgr.getInstance().setViewBox(m_main_mask_box);

		m_main_widget_box = (ViewGroup) m_Module_MainView.findViewById(R.id.main_widget_box);
		WidgetViewMgr.getInstance().initOnCreate(m_main_widget_box, this);

		RemindMgr.getInstance().setViewBox((ViewGroup) findViewById(R.id.remind_view));

		module_qExamview_box.removeAllViews();
		module_qExamview_box.addView(m_Module_QExamView_Land);

		// The landscape exam strip is 66 dp tall when the display is shorter than dip2px(667)
		// pixels, and 90 dp otherwise. Example: if dip2px(667) is 1334 and the display is 1280 px
		// high, the 66 dp height is chosen. adjustGiftShowView repeats the same rule.
		int  showHeight = (int)VPUtils.dip2px(667);
		RelativeLayout.LayoutParams params2 = (RelativeLayout.LayoutParams)module_qExamview_box.getLayoutParams();
		if (dm.heightPixels<showHeight){
			params2.height = (int)VPUtils.dip2px(66);
		}else{
			params2.height = (int)VPUtils.dip2px(90);
		}
		module_qExamview_box.setLayoutParams(params2);
		// m_bInFullScreenMode is still false at this point, so the strip starts hidden.
		if(m_bInFullScreenMode) {
			module_qExamview_box.setVisibility(View.VISIBLE);
		} else {
			module_qExamview_box.setVisibility(View.GONE);
		}

		module_deskshareview_box.removeAllViews();
		module_deskshareview_box.addView(m_Module_DSView);

		RelativeLayout fullviewBox = (RelativeLayout) findViewById(R.id.module_full_view);
		HighlightImageView.setTutorialView(m_Module_TutorialView);
		initViewController();

		m_videoHighlightImg = (HighlightImageView) m_Module_TutorialView.findViewById(R.id.Highlight_video);
		m_videoHighlightImg.setParentView(fullviewBox);
		m_videoHighlightImg.setVideoviewBox(m_module_videoview_box);
		m_videoHighlightImg.setVideoView(m_Module_VideoView);
		m_docHighlightImg = (HighlightImageView) m_Module_TutorialView.findViewById(R.id.doc_tutorial_text);
		m_docHighlightImg.setDocviewBox(module_docview_box);
		m_docFreeOperateHighlightImg = (HighlightImageView) m_Module_TutorialView.findViewById(R.id.doc_tutorial_freeoperate_text);
		m_docFreeOperateHighlightImg.setParentView(m_Module_TutorialView);
		m_docFreeOperateHighlightImg.setDocviewBox(module_docview_box);
		m_attentionHighlightImg = (HighlightImageView) m_Module_TutorialView.findViewById(R.id.Highlight_attantion);

		// Puts the meeting tab in the lower area and sets m_currentShowViewType to 1 before the
		// layout and tutorial code reads it.
		switchShowController(1);

		// Corner mode is the starting video layout. It also chooses between the document and
		// desk-share boxes and refreshes the buttons.
		setVideoDocShowMode(VideoDocShowType.VideoCorner);
		setViewPager();

		// The view is probably not laid out yet at this point. If it reports 0 here,
		// onLayoutChange fills m_keyHeight from the first laid-out height.
		m_activityView = m_Module_MeetingTabView;
		m_activityHeight = m_activityView.getHeight();
		m_keyHeight = m_activityHeight / 3;
		// Hands each controller to its singleton manager. This has to follow initViewController,
		// because that is where the controllers are created.
		DocManger.getInstance().setAct(this);
		FastTestMgr.getInstance().setVC(m_QExamViewController);
		FastTestMgr.getInstance().setUnderstandVC(m_UnderstandAnswerViewController);
		VoteMgr.getInstance().setVC(m_VoteViewController);
		CTestMgr.getInstance().setVC(m_TestViewController);
		ChatMgr.getInstance().setVC(m_ChatViewController);
		ChatMgr.getInstance().setEditVC(m_ChatEditViewController);
		AskQuestionMgr.getInstance().setVC(m_AskQuestionViewController);
		RollCallMgr.getInstance().setVC(m_RollcallConfirmViewController);
		SelectAttendeeMgr.getInstance().setSelectAttendeeVC(m_SelectAttendeeRaceViewController,m_SelectAttendeeRandomViewController);
		GiftMgr.getInstance().setVC(m_GiftViewController);
		ClassMarkMgr.getInstance().setVC(m_MarkViewController);
		// Registers for window-sync and broadcast-message callbacks; unRegister in onDestroy
		// removes both.
		SyncMgr.getInstance().registerWindowSync(this);
		SyncMgr.getInstance().registerMsgStation(this);
		// 提前初始化音视频管理器
		AudioMgr.getInstance();
		VideoMgr.getInstance();

		recalcLayout(true);
		initMainToolLayout();

		// The first call shows the button bar. Because m_bInReLoginView is still true, no
		// auto-hide is scheduled until login finishes.
		onButtonViewClicked();

		m_DownToolViewController.setDensity(getResources().getDisplayMetrics().density);

		MeetingMgr.getInstance().startInital();
		login();
		// initMainToolLayout runs after the forced portrait relayout, so its button mask replaces
		// the one that relayout set.
		m_VideoModeViewController.hideLandscapeView();

		// If the activity was started in sensor landscape, entering full screen is posted so it
		// runs after onCreate returns, followed by an immediate landscape relayout.
		if (getRequestedOrientation()== ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE){
			Handler handler = new Handler();
			handler.post(new Runnable(){
				@Override
				public void run() {
					clickIntoFullScreenButton();
					recalcLayout_Landscape(true);
				}
			});

		}
		// Any change in system bar visibility forces a full relayout.
		getWindow().getDecorView().setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener(){
			@Override
			public void onSystemUiVisibilityChange(int visibility) {
				recalcLayout(true);
			}
		});
	}

	/**
	 * Reacts to the keyboard only while the landscape edit box is showing. It passes the event to
	 * the chat editor during custom marking, hides the exam strip when chat is allowed so the
	 * editor has room, and rechecks the bottom tool view.
	 */
	public void onKeyBoardShow() {
		if (m_ChatEditViewController==null||m_editView_box.getVisibility()!=View.VISIBLE){
			return;
		}
		if (m_MarkViewController.isMarkCustoming()){
			m_ChatEditViewController.onInputKeyBoardShow();
		}
		if (ChatMgr.getInstance().canSendChat()){
			module_qExamview_box.setVisibility(View.GONE);
		}
		checkShowHideDownView();
	}
	/**
	 * When the keyboard closes with the edit box open, the box stays if the emoji or picture panel
	 * is up and closes otherwise. In full screen a forced relayout is posted as well.
	 */
	public void onKeyBoardHide() {
		if (m_ChatEditViewController!=null){
			if (m_editView_box.getVisibility()==View.VISIBLE){
				if (m_ChatEditViewController.isShowEmotionOrPicture()){
					showHideEditView(true);
				}else {
					showHideEditView(false);
				}
			}
			checkShowHideDownView();
		}
		if (m_bInFullScreenMode) {
		    recalcLayoutPost();
        }
	}

	private void checkRemindView(){
		RemindMgr.getInstance().onCheckRemind();
	}

	/**
	 * Sets up the full-width action bar and wires each of its buttons. The button mask starts at
	 * 0xAB: 0x800 is added when sharing is allowed, 0x80 is removed when audio and video must be
	 * disabled, and 0x40 is added when the landscape gift button is allowed. Example: sharing
	 * allowed, AV enabled and no gifts gives 0xAB | 0x800 = 0x8AB.
	 */
	private void initMainToolLayout() {
		m_Main_FullWidth_ButtonView_Box.setTanmuBtnState(m_bShowTanmuView ? 1 : 0);
		int showFlag = 0xAB;
		if (iMeetingApp.getInstance().canShareMeeting()){
			showFlag |= 0x800;
		}
		if (UserMgr.getInstance().isNeedDisableAV()) {
			showFlag &= ~0x80;
		}
		if(m_bCanShowGiftLandBtn) {
			showFlag |= 0x40;
		}
		m_Main_FullWidth_ButtonView_Box.updateActionbarButtons(showFlag);
		// The action bar consumes every touch, so taps on it never fall through to the document or
		// video underneath.
		m_Main_FullWidth_ButtonView_Box.getActionBarContainer().setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return true;
			}
		});
		SoftKeyBoardListener.setListener(this, new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {
			@Override
			public void keyBoardShow(int height) {
				onKeyBoardShow();
			}
			@Override
			public void keyBoardHide(int height) {
				onKeyBoardHide();
			}
		});
		// In landscape, back only leaves full screen. In portrait it asks to exit, ignoring
		// presses within 1000 of the previous one or within 2000 of the last orientation relayout.
		// The press is stamped before the rotation check, so a rejected press still restarts the
		// 1000 window.
		m_Main_FullWidth_ButtonView_Box.setBackBtnListener(new OnClickListener() {
			public void onClick(View v) {
				if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
					clickExitFullScreenButton();
				} else {
					// 防止重复点击退出会议按钮
					if (VPUtils.timeGetTime() - m_lastBackTickcount < 1000) {
						return;
					}
					m_lastBackTickcount = VPUtils.timeGetTime();
					if (VPUtils.timeGetTime()-m_lastFullscreenChangeTickcount<2000){//防止多次点击
						return;
					}
					exitMeeting();
				}
			}
		});
		// Rebuilds the More panel on every click: virtual background and beauty only when
		// supported, then danmaku, camera flip, the quality toggle when allowed, and settings.
		// Each item dismisses the panel before doing its work.
		m_Main_FullWidth_ButtonView_Box.setMoreBtnListener(new OnClickListener() {
			public void onClick(View v) {
				if (VPUtils.timeGetTime() - m_lastMoreTickcount < 1000) { // 防止疯狂点击更多按钮
					return;
				}
				m_lastMoreTickcount = VPUtils.timeGetTime();
				if (m_moreActionPanelWindow == null) {
					m_moreActionPanelWindow = new MoreActionPanel(getActivity(), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
				}
				m_moreActionPanelWindow.clearBtnItem();
				if (VirtualBackgroundMgr.isSupport() && VirtualBackgroundMgr.getInstance().getVirtualBgPermission() != 0) {
					int virtualBg = R.drawable.more_virtualbkg;
					m_moreActionPanelWindow.addAction("虚拟背景", virtualBg, new MoreActionPanel.MoreActionPanelItemListener() {
						@Override
						public void OnMoreActionPanelItemClick(MoreActionPanel.MoreActionItem item) {
							m_moreActionPanelWindow.dismiss();
							onClickVirtualBgOrBeauty(0);
						}
					});
				}
				if (BeautyFunctionMgr.isSupport()) {
					int beauty = R.drawable.more_beauty;
					m_moreActionPanelWindow.addAction("美颜", beauty, new MoreActionPanel.MoreActionPanelItemListener() {
						@Override
						public void OnMoreActionPanelItemClick(MoreActionPanel.MoreActionItem item) {
							m_moreActionPanelWindow.dismiss();
							onClickVirtualBgOrBeauty(1);
						}
					});
				}

				// The danmaku icon follows the saved preference. The item broadcasts message 22
				// with the opposite of the saved value, and onBroadMessage applies it to the
				// switch.
				int resourceId = iMeetingApp.getInstance().getpreint("tanmushow", 1)==0?R.drawable.more_tanmudisabled:R.drawable.more_tanmuenabled;
				m_moreActionPanelWindow.addAction("弹幕", resourceId, new MoreActionPanel.MoreActionPanelItemListener() {
					@Override
					public void OnMoreActionPanelItemClick(MoreActionPanel.MoreActionItem item) {
						m_moreActionPanelWindow.dismiss();
						int newValue =  (iMeetingApp.getInstance().getpreint("tanmushow", 1) == 0)? 1 : 0;
						SyncMgr.getInstance().broadMessage(22, newValue, 0,null);
					}
				});
				resourceId = R.drawable.more_camerainversion;
				m_moreActionPanelWindow.addAction("翻转", resourceId, new MoreActionPanel.MoreActionPanelItemListener() {
					@Override
					public void OnMoreActionPanelItemClick(MoreActionPanel.MoreActionItem item) {
						m_moreActionPanelWindow.dismiss();
						// The camera type flips between 0 and 1 and is saved as a preference;
						// capture is restarted 300 ms later on the main thread.
						int newType = (VideoMgr.getInstance().getLocalVideoEngine().getCameraType() == 0) ? 1 : 0;
						iMeetingApp.getInstance().setpre("cameraType", newType);

						Handler handler = new Handler();
						handler.postDelayed(new Runnable(){
							@Override
							public void run() {
								VideoMgr.getInstance().getLocalVideoEngine().restartCapture();
							}
						}, 300);
					}
				});
				// Offered only when high video quality is enabled and the user is not a mini-class
				// attendee. Title and icon show the current cameraHDType; a click saves the
				// flipped value, restarts capture 300 ms later and then shows a tip for the new
				// mode.
				if (GlobalSetting.getInstance().m_bHighVideoQuality && !UserMgr.getInstance().isMiniClassAttendee()) {
					int newHdType = iMeetingApp.getInstance().getpreint("cameraHDType", 0);
					String title = (newHdType == 0) ? "画质流畅" : "画质高清";
					resourceId = (newHdType == 0) ? R.drawable.more_sd : R.drawable.more_hd;
					m_moreActionPanelWindow.addAction(title, resourceId, new MoreActionPanel.MoreActionPanelItemListener() {
						@Override
						public void OnMoreActionPanelItemClick(MoreActionPanel.MoreActionItem item) {
							m_moreActionPanelWindow.dismiss();
							int newHdType = iMeetingApp.getInstance().getpreint("cameraHDType", 0) == 0 ? 1 : 0;
							iMeetingApp.getInstance().setpre("cameraHDType", newHdType);

							Handler handler = new Handler();
							handler.postDelayed(new Runnable(){
								@Override
								public void run() {
									VideoMgr.getInstance().getLocalVideoEngine().restartCapture();
									String tips = (iMeetingApp.getInstance().getpreint("cameraHDType", 0) == 0 ? "视频切换至流畅" : "视频切换至高清");
									iMeetingApp.getInstance().showAppTips(tips);
								}
							}, 300);
						}
					});
				}

				resourceId = R.drawable.more_setup;
				// Saves meeting info for the details screen before opening it on the settings
				// page.
				m_moreActionPanelWindow.addAction("设置", resourceId, new MoreActionPanel.MoreActionPanelItemListener() {
					@Override
					public void OnMoreActionPanelItemClick(MoreActionPanel.MoreActionItem item) {
						m_moreActionPanelWindow.dismiss();
						MeetingMgr.getInstance().saveMeetingInfoForDetailActivity();

						Intent intent = new Intent(MainActivity.this, DetailedInfoActivity.class);
						intent.putExtra("ActionType", DetailedController.CLASS_SETTING);
						startActivity(intent);

						overridePendingTransition(R.anim.vp_push_left_in, R.anim.vp_push_left_out);
					}
				});
				m_moreActionPanelWindow.showMoreActionPanel();
			}
		});
		// Opens the evaluation screen, at most once per 4000 ticks.
		m_Main_FullWidth_ButtonView_Box.setEvaluateBtnListener(new OnClickListener() {
			public void onClick(View v) {
				if (VPUtils.timeGetTime()-m_lastEvaluateTickcount < 4000) {
					return;
				}
				m_lastEvaluateTickcount = VPUtils.timeGetTime();
				Intent intent = new Intent(MainActivity.this, EvaluateActivity.class);
				startActivity(intent);
				overridePendingTransition(R.anim.vp_push_left_in, R.anim.vp_push_left_out);
			}
		});
		// Starts a class mark and hides the buttons without fading; the mark controller decides
		// whether the attempt is too soon and a tip is shown instead.
		m_Main_FullWidth_ButtonView_Box.setClassMarkBtnListener(new OnClickListener() {
			public void onClick(View v) {
				if (m_MarkViewController.canDoClassMark()) {
					hideButtonView(false);
					m_MarkViewController.startCheckMark();
				} else {
					iMeetingApp.getInstance().showAppTips("添加得太频繁啦，请稍后再试");
				}
			}
		});
		m_Main_FullWidth_ButtonView_Box.setTanmuBtnListener(new OnClickListener() {
			public void onClick(View v) {
				onTanmuSwitchButton();
				m_Main_FullWidth_ButtonView_Box.setTanmuBtnState(m_bShowTanmuView ? 1 : 0);
			}
		});
		// Opens the landscape gift panel, then hides the bottom tool view, the button bar and the
		// keyboard.
		m_Main_FullWidth_ButtonView_Box.setGiftBtnListener(new OnClickListener() {
			public void onClick(View v) {
				showHideGiftSendView(false, true);
				checkShowHideDownView();
				hideButtonView(true);
				iMeetingApp.getInstance().hideSoftInput();
			}
		});

		// Mic clicks are ignored until the meeting is logged in; otherwise the button bar is shown
		// and its auto-hide restarted before the mic handler runs.
		m_Main_FullWidth_ButtonView_Box.setMyMicBtnListener(new OnClickListener() {
			public void onClick(View v) {
				if (!MeetingMgr.getInstance().isMeetingLogined())
					return;

				showButtonView();
				AudioMgr.getInstance().onMicButtonClicked(0);
			}
		});

		// Share click, debounced to once per 1000 ticks.
		m_Main_FullWidth_ButtonView_Box.setShareMeetingBtnListener(new OnClickListener() {
			public void onClick(View v) {
				if (VPUtils.timeGetTime() - m_lastShareMeetingTickcount < 1000) {
					return;
				}
				m_lastShareMeetingTickcount = VPUtils.timeGetTime();
				iMeetingApp.getInstance().doShareMeeting(MainActivity.this);
			}
		});
	}

	/**
	 * Opens VirtualBackgroundActivity with CameraType 0 from the virtual background item or 1 from
	 * the beauty item. It shows a dialog when camera permission is missing, and returns silently
	 * when the local video state is unknown or uninstalled, the activity is already started, or
	 * the device is a TV or pad.
	 */
	private void onClickVirtualBgOrBeauty(int type) {
		if (!PermissionUtil.getCameraPermissionResult()) {
			iMeetingApp.getInstance().dialogBox("请在手机或Pad的应用权限管理中打开APP的摄像头权限。");
			return;
		}

		UserMgr.UserMediaState videoState = UserMgr.getInstance().getVideoState(0);
		if (videoState == UserMgr.UserMediaState.STATE_UNKNOWN
				|| videoState == UserMgr.UserMediaState.STATE_UNINSTALLED) {
			return;
		}
		if (VirtualBackgroundMgr.getInstance().getActivityStarted()) {
			return;
		}
		if (VPUtils.isTVDevice() || VPUtils.isPadDevice()) {
			return;
		}

		Intent intent = new Intent(MainActivity.this, VirtualBackgroundActivity.class);
		intent.putExtra("CameraType", type);
		VirtualBackgroundMgr.getInstance().setParentActivity(MainActivity.this);
		startActivity(intent);

		overridePendingTransition(R.anim.vp_push_left_in, R.anim.vp_push_left_out);
	}

	/**
	 * Creates each controller and binds it to its inflated view. It must run after the inflation
	 * in onCreate and before setViewPager, which uses m_MTabViewController. It also links the
	 * video, video-mode and tab controllers to each other, installs tap gestures on the document,
	 * desk-share and video views, adds a global layout listener that reruns recalcLayout, and
	 * wires the five overlay buttons.
	 */
	private void initViewController() {
		m_DownToolViewController = new DownToolViewController();
		m_DownToolViewController.initOnCreate(m_Down_ToolView);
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
		m_UnderstandAnswerViewController = new UnderstandAnswerViewController();
		m_UnderstandAnswerViewController.initOnCreate(m_Module_UnderstandAnswerView);
		m_RollcallConfirmViewController = new RollcallConfirmNewViewController();
		m_RollcallConfirmViewController.initOnCreate(this, m_Module_RollcallConfirmView);
		m_SelectAttendeeRaceViewController = new SelectAttendeeRaceViewController();
		m_SelectAttendeeRaceViewController.initOnCreate(m_Module_SelectAttendeeRaceView);
		m_SelectAttendeeRandomViewController = new SelectAttendeeRandomViewController();
		m_SelectAttendeeRandomViewController.initOnCreate(m_Module_SelectAttendeeRandomView);
		m_CommonNotifyViewController = new CommonNotifyViewController();
		m_CommonNotifyViewController.initOnCreate(m_Module_CommonNotifyView);
		m_PraiseNotifyViewController = new PraiseNotifyViewController();
		m_PraiseNotifyViewController.initOnCreate(m_Module_PraiseNotifyView);

		m_TanmuViewController = new TanmuViewController();
		m_TanmuViewController.initOnCreate(null, m_Module_TanmuView, m_Module_TanmuViewInVideoMode);
		LinearLayout module_giftshowview_box = (LinearLayout) findViewById(R.id.module_giftshowview_box);
		module_giftshowview_box.removeAllViews();
		m_GiftViewController = new GiftViewController();
		m_GiftViewController.initOnCreate(m_GiftSendPortraitView, m_GiftSendLandscapeView, module_giftshowview_box);
		// Starts with the portrait gift panel closed. When gifts are allowed this also sets both
		// gift box tags to false, and later show/hide calls compare against those tags.
		showHideGiftSendView(true,false);

		m_MarkViewController = new MarkViewController();
		m_MarkViewController.initOnCreate(m_ClassMarkBox,m_MarkEditView);

		m_ChatEditViewController = new ChatEditViewController();
		m_ChatEditViewController.initOnCreate(m_ChatEditView);

		m_VideoModeViewController = new VideoModeViewController();
		m_VideoModeViewController.initOnCreate_Phone(this,m_Pager_VideoModeView,m_Module_MainView);
		m_VideoModeViewController.setVideoViewController(m_VideoViewController);
		m_MTabViewController.setVideoModeViewController(m_VideoModeViewController);
		VideoMgr.getInstance().setVideoModeViewController(m_VideoModeViewController);
		m_VideoModeViewController.setMTabViewController(m_MTabViewController);

		m_RecommendViewController = new RecommendViewController();
		View orientationBoxPort= findViewById(R.id.course_recommend_port_list_box);
		View orientationBoxLandSome1= findViewById(R.id.course_recommend_land_box_some1);
		View orientationBoxLandSome2= findViewById(R.id.course_recommend_land_box_some2);
		m_RecommendViewController.initOnCreate_Phone(this,m_Pager_ChatView,orientationBoxPort,orientationBoxLandSome1,orientationBoxLandSome2);
		m_MeetingSettingViewController = new MeetingSettingViewController();
		m_MeetingSettingViewController.initOnCreate(m_Module_MeetingSettingView);

		// A single tap on the document toggles the button bar only if no overlay button was
		// clicked in the last 2000. A double tap toggles full screen. Both hide the keyboard
		// first.
		m_DocViewController.setMyOnGestureListener(new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onSingleTapConfirmed(MotionEvent e) {
				if(VPUtils.timeGetTime() - m_nLastClickListenTime > 2000){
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
		// Desk-share and video taps behave the same way, but without the recent-button-click
		// check.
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
		m_VideoViewController.setMyOnGestureListener(new GestureDetector.SimpleOnGestureListener() {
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
		// Chat and ask-question views report tab changes through the tab controller's callback.
		m_ChatViewController.setITabViewCallBack(m_MTabViewController.getTabViewCallBack());
		m_AskQuestionViewController.setITabViewCallBack(m_MTabViewController.getTabViewCallBack());
		// Every global layout pass runs an unforced recalcLayout, which rebuilds only when the
		// screen size or tool-bar position changed, and then lets the mark controller react.
		getWindow().getDecorView().getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			public void onGlobalLayout() {
				recalcLayout(false);
				m_MarkViewController.onGlobalLayout();
			}
		});
		// These five ids must exist in the overlay button layout, because setClickListen looks
		// each one up there.
		setClickListen(R.id.button_intofullscreen, m_Main_ButtonView_Box);
		setClickListen(R.id.button_exitfullscreen, m_Main_ButtonView_Box);
		setClickListen(R.id.button_intodeskshare, m_Main_ButtonView_Box);
		setClickListen(R.id.button_intodocview, m_Main_ButtonView_Box);
		setClickListen(R.id.button_intoeditview, m_Main_ButtonView_Box);
	}

	/**
	 * Builds the meeting-tab pager in a fixed order: chat at 0, the ask-question page next only
	 * when isComponentShow(256) is true, then video mode, then user list. Each index is recorded
	 * in the MTabViewController fields. Example: with the ask page the indices are 0, 1, 2, 3;
	 * without it, chat 0, video mode 1, user list 2. The user-list title starts hidden;
	 * checkUserListViewVisible shows it later.
	 */
	private void setViewPager() {
		m_Module_MeetingTabView.findViewById(R.id.askques_title_block).setVisibility(View.GONE);
		m_Module_MeetingTabView.findViewById(R.id.videomode_title_block).setVisibility(View.GONE);
		m_Module_MeetingTabView.findViewById(R.id.userlist_title_block).setVisibility(View.GONE);
		m_ChatAskList.add(m_Pager_ChatView);
		m_MTabViewController.m_Val_PAGE_CHATMODE = 0;
		int nPageCount = 1;
		if (ClientComponentSetMgr.getInstance().isComponentShow(256) == true){
			m_ChatAskList.add(m_Pager_AskQuestionView);
			m_MTabViewController.m_Val_PAGE_ASKMODE = nPageCount;
			nPageCount++;
			m_Module_MeetingTabView.findViewById(R.id.askques_title_block).setVisibility(View.VISIBLE);
		}
		m_ChatAskList.add(m_Pager_VideoModeView);
		m_MTabViewController.m_Val_PAGE_VIDEOMODE = nPageCount;
		nPageCount++;
		m_Module_MeetingTabView.findViewById(R.id.videomode_title_block).setVisibility(View.VISIBLE);
		m_UserListViewController = new UserListViewController();
		m_UserListViewController.initOnCreate(m_Module_MeetingTabView);
		m_ChatAskList.add(m_Pager_UserListView);
		m_MTabViewController.m_Val_PAGE_USERLISTMODE = nPageCount;
		nPageCount++;
		m_Module_MeetingTabView.findViewById(R.id.userlist_title_block).setVisibility(View.GONE);
		// With four pages, each tab title and the underline step are set to 60 dp, or 50 dp when
		// the screen is narrower than 330 dp.
		if (nPageCount>=4){
			int tabWidthDP = 60;

			if ((int)VPUtils.px2dip(VPUtils.getScreenSize(this, true)[0])<330){
				tabWidthDP = 50;
			}

			LineDrawView tab = (LineDrawView) m_Module_MeetingTabView.findViewById(R.id.tab_underline);
			if (tab!=null){
				tab.setPageWidth(VPUtils.dip2px(tabWidthDP));
			}
			VPUtils.setViewSize(m_Module_MeetingTabView.findViewById(R.id.chat_title_block),VPUtils.dip2px(tabWidthDP),0.0f);
			VPUtils.setViewSize(m_Module_MeetingTabView.findViewById(R.id.askques_title_block),VPUtils.dip2px(tabWidthDP),0.0f);
			VPUtils.setViewSize(m_Module_MeetingTabView.findViewById(R.id.videomode_title_block),VPUtils.dip2px(tabWidthDP),0.0f);
			VPUtils.setViewSize(m_Module_MeetingTabView.findViewById(R.id.userlist_title_block),VPUtils.dip2px(tabWidthDP),0.0f);
		}

		// Selecting a page tells the tab controller which view is now current, then rechecks gift
		// and danmaku visibility, which depend on the page. Scrolling moves the underline by
		// position and offset.
		m_ChatAskPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			public void onPageSelected(int item) {
				if(item == m_MTabViewController.m_Val_PAGE_CHATMODE) {
					m_MTabViewController.clickChatView(true);
				} else if(item == m_MTabViewController.m_Val_PAGE_ASKMODE) {
					m_MTabViewController.clickAskQuestionView(true);
				} else if(item == m_MTabViewController.m_Val_PAGE_VIDEOMODE) {
					m_MTabViewController.clickVideoModeView(true);
				} else if(item == m_MTabViewController.m_Val_PAGE_USERLISTMODE) {
					m_MTabViewController.clickUserListView(true);
				}
				checkShowHideGiftShowView();
				checkShowHideVideoModeTanmu();
			}
			public void onPageScrolled(int position, float positionOffset,int positionOffsetPixels) {
				LineDrawView l = (LineDrawView) m_Module_MeetingTabView.findViewById(R.id.tab_underline);
				l.setOffset(position, positionOffset);
			}
			public void onPageScrollStateChanged(int state) {
			}
		});
		// The adapter never adds or removes views. All pages are added to the pager once below;
		// instantiateItem and destroyItem only toggle visibility and use the page itself as the
		// key object.
		m_ChatAskAdapter = new PagerAdapter() {
			//页卡数量
			@Override
			public int getCount() {
				return m_ChatAskList.size();
			}

			//判断是否由对象生成界面
			@Override
			public boolean isViewFromObject(View view, Object object) {
				return view == object;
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
		for (int i = 0; i < m_ChatAskList.size(); i++) {
			m_ChatAskPager.addView(m_ChatAskList.get(i));
		}
	}

	public CustomViewPager getChatCustomViewPager() {
		return m_ChatAskPager;
	}

	public View getChatViewPager() {
		return m_Pager_ChatView;
	}

	public View getAskViewPager() {
		return m_Pager_AskQuestionView;
	}

	public View getUserListViewPager() {
		return m_Pager_UserListView;
	}

	public View getVideoModeViewPager() {
		return m_Pager_VideoModeView;
	}
	public View getClassTestViewPager() {
		return null;
	}
	public View getHandsUpViewPager() {
		return null;
	}

	/**
	 * Shows the user-list tab title when UserMgr says the list is needed. When it is not needed
	 * and the title was visible, the title is hidden and the chat page is selected.
	 */
	public void checkUserListViewVisible(){
		if (UserMgr.getInstance().isNeedShowUserList()) {
			m_Module_MeetingTabView.findViewById(R.id.userlist_title_block).setVisibility(View.VISIBLE);
		} else {
			boolean tag = (m_Module_MeetingTabView.findViewById(R.id.userlist_title_block).getVisibility()==View.VISIBLE);
			m_Module_MeetingTabView.findViewById(R.id.userlist_title_block).setVisibility(View.GONE);
			if (tag) {
				m_MTabViewController.clickChatView(true);
			}
		}
	}

	/**
	 * Clears the menu before the base call, so any items from earlier are dropped each time the
	 * menu is prepared.
	 */
	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		menu.clear();
		super.onPrepareOptionsMenu(menu);
		return true;
	}
	
	/**
	 * Back closes the first open layer in this order: meeting settings panel, More panel, full
	 * screen. Only when none is open does it ask to exit. The method returns false for every key.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if(keyCode == KeyEvent.KEYCODE_BACK) 
		{
			if(m_MeetingSettingViewController!=null&&m_MeetingSettingViewController.isVisible()){
				m_MeetingSettingViewController.showVisibility(false);
			}else if (m_moreActionPanelWindow!=null&&m_moreActionPanelWindow.isShowing()){
				m_moreActionPanelWindow.dismiss();
			}else {
				if(m_bInFullScreenMode) {
					clickExitFullScreenButton();
				} else {
					exitMeeting();
				}
			}
		}
		return false;
	}

	/**
	 * Set once the user confirms exit in either dialog.
	 */
	public boolean isExitMeeting() {
		return m_isExit;
	}

	/**
	 * Reads preferences named after the meeting ID. Returns true only when the stored timesID and
	 * webUserId both match the current session and the evaluate value is non-zero; any mismatch,
	 * or an evaluate value of 0 (the default), gives false.
	 */
	public boolean isEvaluated() {
		SharedPreferences pref = getSharedPreferences(String.valueOf(MeetingMgr.meetingID()), Context.MODE_PRIVATE);

		short timesId = MeetingMgr.timesID();
		if(pref.getString("timesID", "").compareTo(String.valueOf(timesId)) != 0)
		{
			return false;
		}
		long userWebId = MeetingMgr.myWebUserID();
		if(pref.getString("webUserId", "").compareTo(String.valueOf(userWebId)) != 0)
		{
			return false;
		}

		if(pref.getInt("evaluate", 0) == 0)
			return false;

		return true;
	}

	/**
	 * Asks for confirmation before leaving. Meeting clients get a two-button tool-tip dialog that
	 * leaves directly. Other clients get a dialog whose text and confirm action depend on
	 * evaluation: with a non-empty evaluate URL and no stored evaluation, confirming opens
	 * EvaluateActivity instead of calling onExit. Both paths set m_isExit and remove the
	 * notification bar first.
	 */
	public void exitMeeting() {
		final MainActivity act = this;

		final String strURL = GlobalSetting.getInstance().m_strEvaluateURL;
		String tips = "是否退出课堂？";
		if(!strURL.isEmpty() && !isEvaluated()) {
			tips = "是否评价并退出课堂？";
		}

		if (GlobalSetting.getInstance().m_clientType == GlobalSetting.ClientType_Meeting) {
			new ToolTipAlertDialog(this).initView(2)
					.setTitle("您确定要离开会议吗？")
					.setButton1("离开会议", new ToolTipAlertDialog.OnButtonClickedListener() {
						@Override
						public void OnClicked(ToolTipAlertDialog dlg) {
							iMeetingApp.getInstance().deleteNotifyBar(act);

							m_isExit = true;
							onExit();
						}
					})
					.setButton2("取消", new ToolTipAlertDialog.OnButtonClickedListener() {
						@Override
						public void OnClicked(ToolTipAlertDialog dlg) {
							dlg.dismiss();
						}
					});
		} else {
			iMeetingApp.getInstance().dialogBox(tips, "退出", "确定",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							iMeetingApp.getInstance().deleteNotifyBar(act);

							m_isExit = true;
							if (!strURL.isEmpty() && !isEvaluated()) {
								Intent intent = new Intent(MainActivity.this, EvaluateActivity.class);
								startActivity(intent);
								overridePendingTransition(R.anim.vp_push_left_in, R.anim.vp_push_left_out);
							} else {
								onExit();
							}
						}
					}, "取消",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							dialog.cancel();
						}
					}, null, null);
		}
	}

	/**
	 * Gives the button found under rootView a shared click handler. The handler stamps
	 * m_nLastClickListenTime, which the document tap handler checks, and then dispatches on the
	 * view id.
	 */
	public void setClickListen(int buttonId,View rootView) {
		Button button = (Button) rootView.findViewById(buttonId);
		button.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				int id = v.getId();
				m_nLastClickListenTime = VPUtils.timeGetTime();
				if (id == R.id.button_intofullscreen) {
					clickIntoFullScreenButton();
				}else if (id == R.id.button_exitfullscreen){
					clickExitFullScreenButton();
				}else if (id == R.id.button_intodeskshare) {
					clickIntoDeskShare();
				}else if (id == R.id.button_intodocview) {
					clickIntoDocView();
				}else if (id == R.id.button_intoeditview) {
					clickIntoEditView();
				}
			}
		});
	}

	/**
	 * Posts a forced relayout, adds the keyboard layout listener to the meeting tab, takes the
	 * wake lock again, resumes camera and video renders, restores landscape danmaku, resets
	 * low-flow mode if needed, and refreshes the gift balance after a recharge.
	 */
	protected void onResume() {
		super.onResume();
		recalcLayoutPost();
		if (m_activityView != null) {
			m_activityView.addOnLayoutChangeListener(this);
		}
		VPLog.logI(" Start");

		if(!m_bWklk)
		{
			m_wklk.acquire();
			m_bWklk = true;
		}
		// With no server domain or IP known, the activity exits at once through onExit.
		if (MeetingMgr.serverDomainOrIP()==null||MeetingMgr.serverDomainOrIP().isEmpty()) {
			onExit();
		}
		if(m_VideoViewController!=null){
			m_VideoViewController.checkNeedResumeCamera();
			VideoMgr.getInstance().checkNeedResumeAllVideoRenders();
		}
		VideoMgr.getInstance().checkSwitchLocalVideoRenderView();
		if (m_bInFullScreenMode&&m_bShowTanmuView){
			m_TanmuViewController.showHideTanmuView(1, true);
		}
		if(m_VideoModeViewController!=null) {
			m_VideoModeViewController.checkNeedResetLowFlowMode();
		}
		refreshGiftBalance();
		VPLog.logI(" Done");
	}
	
	/**
	 * Releases the wake lock, hides the keyboard, stops the random attendee-selection animations
	 * and caches the low-flow state.
	 */
	protected void onPause() {
		super.onPause();
		VPLog.logI(" Start");

		if(m_bWklk)
		{
			m_wklk.release();
			m_bWklk = false;
		}

		iMeetingApp.getInstance().hideSoftInput();

		if (m_SelectAttendeeRandomViewController != null) {
			m_SelectAttendeeRandomViewController.clearAllAnimations();
		}
		VideoMgr.getInstance().cacheLowFlow();
		VPLog.logI(" Done");
	}

	/**
	 * Receives login progress from MeetingMgr.loginAsync, keyed by arg1; it is created with the
	 * activity, so its messages are handled on the main thread. On failure, arg2 picks the exit
	 * reason: 0 the login-failure text, 1 the reconnect-failure text (only when the response is
	 * non-zero), 2 an empty reason. A third-party caller then gets an exit alert with that reason;
	 * otherwise onExit runs directly.
	 */
	public Handler m_LoginResultHandler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.arg1==MeetingMgr.MESSAGE_MAIL_SEND_OK){
				iMeetingApp.getInstance().showAppTips("发送邮件成功");
			}else if (msg.arg1==MeetingMgr.MESSAGE_MAIL_SEND_FAIL){
				iMeetingApp.getInstance().showAppTips("发送邮件失败");
			}else if (msg.arg1==MeetingMgr.MESSAGE_LOGIN) {
				onMainThreadLoginStart(msg.arg2!=0);
			} else if (msg.arg1==MeetingMgr.MESSAGE_LOGIN_OK) {
				onMainThreadLoginFinish();
			} else if (msg.arg1==MeetingMgr.MESSAGE_LOGIN_FAILED) {
				int response = MeetingMgr.getInstance().m_RetInfoData.response;
				if (msg.arg2==0) {
					iMeetingApp.getInstance().m_strLastExitReason = "登录失败，" + VP_ErrorDesc.getInstance().getDesc(response)+"("+response+")，退出课堂！";
				} else if(msg.arg2==1) {
					if (response!=0){
						iMeetingApp.getInstance().m_strLastExitReason = "重连失败，" + VP_ErrorDesc.getInstance().getDesc(response)+"("+response+")，退出课堂！";
					}
				} else if(msg.arg2==2) {
					iMeetingApp.getInstance().m_strLastExitReason = "";
				}
				if(VPWebLoginMgr.getInstance().m_b3rdAppCall) {
					BaseActivity act = iMeetingApp.getInstance().getMainActivity();
					iMeetingApp.getInstance().alertWithExit(iMeetingApp.getInstance().m_strLastExitReason,act);
				} else {
					onExit();
				}
			}
		}
	};
	
	public Handler getLoginResultHandler() {
		return m_LoginResultHandler;
	}

	/**
	 * Returns whatever loginAsync returns. The outcome arrives later through m_LoginResultHandler.
	 */
	public boolean login() {
		VPLog.logI("Login");

		return MeetingMgr.getInstance().loginAsync(m_LoginResultHandler);
	}
	
	/**
	 * Handles a kick-out only once per activity, because m_bIsKickouting is set and never cleared
	 * here. A third-party call outside a classroom switch gets the exit alert; every other case
	 * exits directly.
	 */
	private boolean m_bIsKickouting = false;
	public void kickout(int code) {
		if (m_bIsKickouting) {
			return;
		}
		m_bIsKickouting = true;
		iMeetingApp.getInstance().setKickoutInfo(code);
		if(VPWebLoginMgr.getInstance().m_b3rdAppCall && !iMeetingApp.getInstance().m_bSwitchingClassroom) {
			iMeetingApp.getInstance().alertWithExit(iMeetingApp.getInstance().m_strLastExitReason,this);
		} else {
			onExit();
		}
	}

	/**
	 * Message 22 carries the wanted danmaku state in wParam (1 on, 0 off). The switch only flips when
	 * the current state differs, so a repeated message changes nothing. Example: already showing
	 * and wParam == 1 does nothing.
	 */
	public void  onBroadMessage(int iType,int wParam,long lParam,Object pData){
		// 22: 切换弹幕开关
		if (iType == 22){
			if(m_bShowTanmuView && wParam != 1 || !m_bShowTanmuView && wParam != 0) {
				onTanmuSwitchButton();
                m_Main_FullWidth_ButtonView_Box.setTanmuBtnState(m_bShowTanmuView ? 1 : 0);
			}
		}
	}

	protected void onStart() {
		VPLog.logI("Start");
		super.onStart();
		VPLog.logI("Done");
	}

	protected void onRestart() {
		VPLog.logI("Start");
		super.onRestart();
		VPLog.logI("Done");
	}

	protected void onStop() {
		VPLog.logI("Start");
		super.onStop();
		VPLog.logI("Done");
	}

	/**
	 * Releases the wake lock if it is still held, unregisters from SyncMgr and the controllers,
	 * removes the notification, unregisters the headset receiver, and leaves the meeting without
	 * closing dialogs unless onExit has already done so.
	 */
	protected void onDestroy() {
		VPLog.logI("Start");
		super.onDestroy();

		if(m_wklk != null) 
		{
			if(m_bWklk)
			{
				m_wklk.release();
				m_bWklk = false;
			}
			m_wklk = null;
		}

		unRegister();

		iMeetingApp.getInstance().deleteNotifyBar(this);
		clearDataWhenNoFinish();
		if (m_bNeedLeaveMeetingOnDestroy) {
			leaveMeeting(false);
		}

		Runtime.getRuntime().gc();
		VPLog.logI("Done");
	}

	/**
	 * Unregisters the stored headset-plug receiver and clears its entry. Any exception, such as
	 * one from unregisterReceiver for a receiver that is not registered, is logged and swallowed.
	 */
	private void clearDataWhenNoFinish() {
		try{
			if (m_needClearDataMap!=null){
				BroadcastReceiver headsetPlugReceiver = (BroadcastReceiver)m_needClearDataMap.get(NeedClearData_HeadsetPlugReceiver);
				if (headsetPlugReceiver!=null){
					unregisterReceiver(headsetPlugReceiver);
					setNeedClearData(NeedClearData_HeadsetPlugReceiver,null);
				}
			}
		}catch (Exception e){
			VPLog.logE(e.getMessage());
		}
	}

	/**
	 * The user list controller is null only if setViewPager never ran, hence the extra check.
	 */
	private void unRegister(){
		SyncMgr.getInstance().unRegisterWindowSync(this);
		SyncMgr.getInstance().unRegisterMsgStation(this);
		m_ChatViewController.unRegister();
		m_MTabViewController.unRegister();
		if (m_UserListViewController != null)
			m_UserListViewController.unRegister();
	}

	/**
	 * IWindowSync callbacks this screen takes no action on.
	 */
	public void onChairManChange(boolean bChairMan) {
	}

	public void onSyncUserIDChange(int userID, int syncUserID) {
	}

	public void onWRFPlayingUserIDChange(int playingUserID, int canPlayUserId) {
	}
	
	public void onUserPrivilegeChange(int newPrivil) {
	}

	public void onSetWindowStatus(String strName, int nStatus) {
	}

	public void onSetMeetingMode(byte bMeetingMode) {
	} 
	
	/**
	 * Removes any current notification bar before showing the new warning.
	 */
	public void alertWarning(String strWarning) {
		iMeetingApp.getInstance().deleteNotifyBar(this);
		iMeetingApp.getInstance().showNotifyBar(strWarning);
	}

	/**
	 * Each type reaches its controller only when that controller exists; for type 3, data is cast
	 * to String and passed as the praise text.
	 */
	@Override
	public void showNotify(int type,Object data) {
		// 1: 开始通知 2: 结束通知 3: 表扬通知
		if (type==1||type==2){
			if (m_CommonNotifyViewController != null) {
				if (type==1){
					m_CommonNotifyViewController.onStartShowNotify();
				}else if(type==2){
					m_CommonNotifyViewController.onEndShowNotify();
				}
			}
		}
		if (type==3){
			if (m_PraiseNotifyViewController != null&&type==3) {
					m_PraiseNotifyViewController.onStartShowNotify((String)data);
			}
		}
	}

	/**
	 * Only timer id 100 does anything. It advances the tutorial check, animates voice search while
	 * the mic is open, switches from video-only to corner mode whenever the local video view is
	 * showing, and ticks the video and settings controllers.
	 */
	public void onTimer(int nTimeID) {
		if (nTimeID == 100) {
			checkTutorialRun();
			if (m_MTabViewController!=null){
				if (m_MTabViewController.isMICOpen()){
					m_MTabViewController.showVoiceSearchAnim();
				}
			}
			if (m_VideoViewController!=null) {
				if (m_VideoViewController.isLocalVideoViewShowed()){
					if (m_VideoViewController.isVideoOnly()){
						VPLog.logI("LocalVideoView (!VideoCorner)->VideoCorner");
						m_bNeedRecalcLayout = true;
						setVideoDocShowMode(VideoDocShowType.VideoCorner);
					}
				}
				m_VideoViewController.onTimer();
			}
			if (m_MeetingSettingViewController!=null){
				m_MeetingSettingViewController.OnTimer();
			}
		}
	}

	/**
	 * Handles item id 102 (delete temporary files and show how many) and 104 (mail the crash log).
	 * Every item still goes on to the base handler.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case 102:
		{
			int cnt = iMeetingApp.getInstance().cleanAllTmpFiles();
			String strTips = String.format("已删除了%d个临时文件", cnt);
			iMeetingApp.getInstance().showAppTips(strTips);
		}
			break;
		
		case 103:
			String str = "";
			str.getBytes();
			break;
			
		case 104:
			CrashHandler.getInstance().sendLogMailWithCrashInfo(null);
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

	public DSViewController getDSViewController() {
		return m_DSViewController;
	}

	public VideoViewController getVideoViewController() {
		return m_VideoViewController;
	}
	/**
	 * This screen has no WRF, quick-document, teacher-tab or teacher-understand controllers or
	 * pages, so these getters return null.
	 */
	public WrfVideoViewController getWrfVideoViewController() {
		return null;
	}
	public AskQuestionViewController getAskQuestionViewController(){
		return m_AskQuestionViewController;
	}
	public DocQuickViewController getDocQuickViewController(){return null;}
	public View getDocQuickViewPager(){return null;}
	public MTabTeacherViewController getMTabTeacherViewController() {return null;}
	public QUnderstandTeacherViewController getUnderstandTeacherViewController(){return null;}
	public MTabViewController getMTabViewController() {
		return m_MTabViewController;
	}
	public TanmuViewController getTanmuViewController() {
		return m_TanmuViewController;
	}
	public void showAppTips(String strTips) {
		iMeetingApp.getInstance().showAppTips(strTips);
	}

	/**
	 * Slides the given view type down and out. If that type is the one on screen, the meeting tab
	 * slides back in and becomes current.
	 */
	public void closeShowController(int nViewType) {
		switchShowAnim(nViewType,ANIM_DOWN_OUT);
		if (m_currentShowViewType == nViewType) {
			switchShowAnim(1	,ANIM_DOWN_IN);
			switchShowController(1);
		}
	}

	public boolean isFullScreenMode() {
		return m_bInFullScreenMode;
	}

	/**
	 * Records the new type and moves its view into the lower area: 1 meeting tab, 2 quick exam
	 * with a slide-in, 3 vote, 4 class test. Vote and class test also leave full screen. Any other
	 * value shows the meeting tab and stores 1. Gift and danmaku visibility are rechecked
	 * afterwards.
	 */
	public void switchShowController(int nViewType) {
		int nPrevViewType = m_currentShowViewType;
		m_currentShowViewType = nViewType;
		if (nViewType == 1) {
			switchShowController(m_Module_MeetingTabView);
		} else if (nViewType == 2) {
			iMeetingApp.getInstance().hideSoftInput();
			// showQExamController may have bound the quick-exam controller to the landscape
			// layout, so it is bound to the portrait view again before showing.
			m_QExamViewController.initOnCreate(m_Module_QExamView);
			switchShowAnim(nViewType,ANIM_UP_IN);
			switchShowController(m_Module_QExamView);
			m_DownToolViewController.setToolBtnQExamShowHide(true);
		} else if(nViewType == 3) {
			iMeetingApp.getInstance().hideSoftInput();
			switchShowController(m_Module_VoteView);
			exitFullScreen();
		} else if(nViewType == 4) {
			iMeetingApp.getInstance().hideSoftInput();
			if (nPrevViewType!=nViewType){    //两个连续执行的动作（主动键盘收回）只发生一次动画
				switchShowAnim(nViewType, ANIM_UP_IN);
			}
				switchShowController(m_Module_TestView);
			exitFullScreen();
		} else {
			m_currentShowViewType = 1;
			switchShowController(m_Module_MeetingTabView);
		}
		checkShowHideGiftShowView();
		checkShowHideVideoModeTanmu();
	}

	public int getCurrentShowControllerType() {
		return m_currentShowViewType;
	}

	/**
	 * The gift animation area shows only when gifts can be shown: always in full screen, and in
	 * portrait only while the meeting tab is on its chat or video-mode page. A portrait candidate
	 * is checked again after 300 ms against the pager's page before it is made visible; margins
	 * are adjusted both immediately and at that point.
	 */
	private void checkShowHideGiftShowView() {
		final LinearLayout module_giftshowview_box = (LinearLayout) findViewById(R.id.module_giftshowview_box);
		if (module_giftshowview_box == null) {
			return;
		}
		if (iMeetingApp.getInstance().canShowGift()) {
			if(isFullScreenMode()) {
				module_giftshowview_box.setVisibility(View.VISIBLE);
				adjustGiftShowView();
			} else {
				if(((m_MTabViewController != null)&&(m_ChatAskPager.getCurrentItem() != m_MTabViewController.m_Val_PAGE_CHATMODE)&&(m_ChatAskPager.getCurrentItem() != m_MTabViewController.m_Val_PAGE_VIDEOMODE))||(m_currentShowViewType != 1)) {
					module_giftshowview_box.setVisibility(View.INVISIBLE);
				} else {
					new Handler().postDelayed(new Runnable() {
						public void run() {
							if((m_ChatAskPager.getCurrentItem() == m_MTabViewController.m_Val_PAGE_CHATMODE)||(m_ChatAskPager.getCurrentItem() == m_MTabViewController.m_Val_PAGE_VIDEOMODE)) {
								module_giftshowview_box.setVisibility(View.VISIBLE);
								adjustGiftShowView();
							} else {
								module_giftshowview_box.setVisibility(View.INVISIBLE);
							}
						}}, 300);
				}
				adjustGiftShowView();
			}
		} else {
			module_giftshowview_box.setVisibility(View.GONE);
		}
	}
	/**
	 * The portrait video-mode danmaku needs all of these: danmaku on, not full screen, meeting tab
	 * current, video-mode page selected, no relogin. Showing waits 500 ms and then tests every
	 * condition again, so a page change in between prevents it; hiding happens immediately.
	 */
	private void checkShowHideVideoModeTanmu() {
		if (m_MTabViewController==null||m_TanmuViewController == null) {
			return;
		}
		if (m_bShowTanmuView && !isFullScreenMode() && m_currentShowViewType == 1 &&
				m_MTabViewController.getCurrentItem() == m_MTabViewController.m_Val_PAGE_VIDEOMODE && !m_bInReLoginView) {
			if (!(m_Module_TanmuViewInVideoModeBox.getVisibility() == View.VISIBLE && m_Module_TanmuViewInVideoMode.isShown())) {
				new Handler().postDelayed(new Runnable() {
					public void run() {
						if (m_bShowTanmuView && !isFullScreenMode() && m_currentShowViewType == 1 &&
								m_MTabViewController.getCurrentItem() == m_MTabViewController.m_Val_PAGE_VIDEOMODE && !m_bInReLoginView) {
							if (!m_Module_TanmuViewInVideoModeBox.isShown()) {
								m_Module_TanmuViewInVideoModeBox.setVisibility(View.VISIBLE);
								m_TanmuViewController.showHideVideoModeView(true);
							}
							if (!m_Module_TanmuViewInVideoMode.isShown()) {
								m_Module_TanmuViewInVideoMode.show();
							}
						}
					}
				}, 500);
			}
		} else {
			if (m_Module_TanmuViewInVideoModeBox.getVisibility() != View.INVISIBLE) {
				m_Module_TanmuViewInVideoModeBox.setVisibility(View.INVISIBLE);
				m_TanmuViewController.showHideVideoModeView(false);
			}
			if (m_Module_TanmuViewInVideoMode.isShown()) {
				m_Module_TanmuViewInVideoMode.hide();
			}
		}
	}
	/**
	 * Hides the bottom tool view while a gift send panel is visible (the landscape one in full
	 * screen, the portrait one otherwise), and in full screen also while the edit box is open and
	 * chat is allowed. When a panel is visible the view is hidden at once and rechecked after 200
	 * ms and again 100 ms after that, by which time the 200 ms slide-out has finished and set the
	 * panel gone.
	 */
	private void checkShowHideDownView() {
		final RelativeLayout giftsendview_box = (RelativeLayout)findViewById(R.id.module_giftsendview_box);
		final RelativeLayout giftsendview_land_box = (RelativeLayout)findViewById(R.id.module_giftsendview_land_box);
		// Returns when the landscape box is missing, before the portrait box is looked at.
		if (giftsendview_land_box == null) {
			return;
		}
		if(isFullScreenMode()) {
			if((m_editView_box.getVisibility() == View.VISIBLE)&&ChatMgr.getInstance().canSendChat()) {
				m_Down_ToolView.setVisibility(View.GONE);
			} else {
				if(giftsendview_land_box.getVisibility() == View.VISIBLE) {
					new Handler().postDelayed(new Runnable() {
						public void run() {
							if(giftsendview_land_box.getVisibility() == View.VISIBLE) {
								m_Down_ToolView.setVisibility(View.GONE);
							} else {
								m_Down_ToolView.setVisibility(View.VISIBLE);
							}
							new Handler().postDelayed(new Runnable() {
								public void run() {
									if(giftsendview_land_box.getVisibility() == View.VISIBLE) {
										m_Down_ToolView.setVisibility(View.GONE);
									} else {
										m_Down_ToolView.setVisibility(View.VISIBLE);
									}
								}}, 100);
						}}, 200);
					m_Down_ToolView.setVisibility(View.GONE);
				} else {
					m_Down_ToolView.setVisibility(View.VISIBLE);
				}
			}
		} else {
			if(giftsendview_box.getVisibility() == View.VISIBLE) {
				new Handler().postDelayed(new Runnable() {
					public void run() {
						if(giftsendview_box.getVisibility() == View.VISIBLE) {
							m_Down_ToolView.setVisibility(View.GONE);
						} else {
							m_Down_ToolView.setVisibility(View.VISIBLE);
						}
						new Handler().postDelayed(new Runnable() {
							public void run() {
								if(giftsendview_box.getVisibility() == View.VISIBLE) {
									m_Down_ToolView.setVisibility(View.GONE);
								} else {
									m_Down_ToolView.setVisibility(View.VISIBLE);
								}
							}}, 100);
					}}, 200);
				m_Down_ToolView.setVisibility(View.GONE);
			} else {
				m_Down_ToolView.setVisibility(View.VISIBLE);
			}
		}
	}
	/**
	 * Corner mode shows every video view; any other mode hides them all.
	 */
	private void checkShowHideVideoView() {
		if (m_VideoViewController==null){
			return;
		}
		if (m_VideoModeViewController.getVideoModeShowType()==VideoModeViewController.SHOWTYPE_CORNER){
			m_VideoViewController.showAllView();
		}else {
			m_VideoViewController.hideAllView();
		}
	}
	/**
	 * Loads the animation resource for nAnimType and starts it on the view for nViewType. Any view
	 * type outside 1 to 4 animates the meeting tab.
	 */
	public void switchShowAnim(int nViewType,int nAnimType) {
		Animation animation = null;
		if (ANIM_UP_IN == nAnimType) {
			animation = AnimationUtils.loadAnimation(this, R.anim.vp_push_up_in);
		} else if (ANIM_UP_OUT == nAnimType) {
			animation = AnimationUtils.loadAnimation(this, R.anim.vp_push_up_out);
		} else if (ANIM_DOWN_IN == nAnimType) {
			animation = AnimationUtils.loadAnimation(this, R.anim.vp_push_down_in);
		} else if (ANIM_DOWN_OUT == nAnimType) {
			animation = AnimationUtils.loadAnimation(this, R.anim.vp_push_down_out);
		}
		View anim_bk = m_Module_MeetingTabView;
		if (nViewType == 1) {
			anim_bk = m_Module_MeetingTabView;
		} else if (nViewType == 2) {
			anim_bk = m_Module_QExamView;
		} else if (nViewType == 3) {
			anim_bk = m_Module_VoteView;
		} else if (nViewType == 4) {
			anim_bk = m_Module_TestView;
		}
		anim_bk.startAnimation(animation);
	}
	private void showHideDownViewBox(boolean bShow) {
		FrameLayout downviewbox = (FrameLayout) findViewById(R.id.module_downview_box);
		if (downviewbox != null){
			downviewbox.setVisibility(bShow ? View.VISIBLE : View.INVISIBLE);
		}
	}
	/**
	 * After the user comes back from recharging (m_bIntoCharge set), queries the balance once,
	 * clears the flag, and reopens the gift panel that fits the current state: landscape in full
	 * screen, portrait on the meeting tab.
	 */
	private void refreshGiftBalance() {
		if(iMeetingApp.getInstance().canSendGift() && GiftMgr.getInstance().m_bIntoCharge) {
			GiftMgr.getInstance().balanceQuery();
			GiftMgr.getInstance().m_bIntoCharge = false;
			if(isFullScreenMode()){
				showHideGiftSendView(false, true);
				checkShowHideDownView();
			} else if (m_currentShowViewType == 1) {
				showHideGiftSendView(true, true);
				checkShowHideDownView();
			}
		}
	}
	/**
	 * Slides one gift send panel in or out and always hides the other. Each box's tag holds its
	 * last requested state, so a request that matches the tag returns early without replaying the
	 * slide. Example: two portrait show calls in a row animate once; the second finds the tag true
	 * and returns. Portrait slides vertically by 265 dp; landscape slides horizontally by the
	 * panel width plus the notch size on notched screens. With gifts off, both boxes are set gone.
	 */
	public void showHideGiftSendView(boolean bPortrait, boolean bShow) {
		final RelativeLayout giftsendview_box = (RelativeLayout)findViewById(R.id.module_giftsendview_box);
		final RelativeLayout giftsendview_land_box = (RelativeLayout)findViewById(R.id.module_giftsendview_land_box);
		if(iMeetingApp.getInstance().canSendGift()) {
			if(bPortrait) {
				m_bShowGiftLandView = false;
				giftsendview_land_box.setVisibility(View.GONE);
				// Setting the landscape tag to false makes the next landscape show request
				// animate.
				giftsendview_land_box.setTag(new Boolean(false));

				Boolean bStatus = null;
				if(giftsendview_box.getTag() != null) {
					bStatus =(Boolean)giftsendview_box.getTag();
				}
				if((bStatus != null)&&(bStatus.booleanValue() == bShow)) {
					return;
				}
				final int nHeight = (int) VPUtils.dip2px(265);
				if(bShow) {
					TranslateAnimation a = new TranslateAnimation(0, 0, nHeight, 0);
					a.setDuration(200);
					a.setFillAfter(true);
					m_GiftSendPortraitView.startAnimation(a);
					giftsendview_box.setVisibility(View.VISIBLE);
					giftsendview_box.setTag(new Boolean(true));
				} else {
					// The portrait box is set gone only when the slide-out ends, so the panel
					// stays visible while it moves.
					giftsendview_box.setTag(new Boolean(false));
					TranslateAnimation a = new TranslateAnimation(0, 0, 0, nHeight);
					a.setDuration(200);
					a.setFillAfter(true);
					a.setAnimationListener(new Animation.AnimationListener() {

						@Override
						public void onAnimationStart(Animation animation) {
						}

						@Override
						public void onAnimationRepeat(Animation animation) {
						}

						@Override
						public void onAnimationEnd(Animation animation) {
							giftsendview_box.setVisibility(View.GONE);
						}
					});

					m_GiftSendPortraitView.startAnimation(a);
				}
			} else {
				giftsendview_box.setVisibility(View.GONE);
				giftsendview_box.setTag(new Boolean(false));

				Boolean bStatus = null;
				if(giftsendview_land_box.getTag() != null) {
					bStatus =(Boolean)giftsendview_land_box.getTag();
				}
				if((bStatus != null)&&(bStatus.booleanValue() == bShow)) {
					return;
				}
				
				int nWidth = (int) ((int) getResources().getDimension(R.dimen.vp_gift_land_w)
						+ VPUtils.dip2px(VPUtils.isNotchScreenNow(this) ? VPUtils.NOTCH_SIZE : 0));
				if(bShow) {
					m_bShowGiftLandView = true;
					// Landscape danmaku is hidden while the panel is open and shown again on
					// close. m_bShowGiftLandView is set before each call, so
					// showHideTanmuSurfaceView cannot reshow danmaku while the panel is up.
					showHideTanmuSurfaceView(false);
					giftsendview_land_box.setTag(new Boolean(true));

					TranslateAnimation a = new TranslateAnimation(nWidth, 0, 0, 0);
					a.setDuration(200);
					a.setFillAfter(true);
					a.setAnimationListener(new Animation.AnimationListener() {
						
						@Override
						public void onAnimationStart(Animation animation) {
							return;
						}
						
						@Override
						public void onAnimationRepeat(Animation animation) {
							return;
						}
						
						@Override
						public void onAnimationEnd(Animation animation) {
							return;
						}
					});
					m_GiftSendLandscapeView.startAnimation(a);
					giftsendview_land_box.setVisibility(View.VISIBLE);
				} else {
					m_bShowGiftLandView = false;
					showHideTanmuSurfaceView(true);
					giftsendview_land_box.setTag(new Boolean(false));

					TranslateAnimation a = new TranslateAnimation(0, nWidth, 0, 0);
					a.setDuration(200);
					a.setFillAfter(true);
					a.setAnimationListener(new Animation.AnimationListener() {

						@Override
						public void onAnimationStart(Animation animation) {
						}

						@Override
						public void onAnimationRepeat(Animation animation) {
						}

						@Override
						public void onAnimationEnd(Animation animation) {
							giftsendview_land_box.setVisibility(View.GONE);
						}
					});

					m_GiftSendLandscapeView.startAnimation(a);
				}
			}
			
			// The gift controller is told about the change after the box visibility has been set.
			if(m_GiftViewController != null) {
				m_GiftViewController.showHideGiftSendView(bPortrait, bShow);
			}
		} else {
			giftsendview_box.setVisibility(View.GONE);
			giftsendview_land_box.setVisibility(View.GONE);
		}
	}

	/**
	 * Reports the portrait box only; the landscape panel is not considered.
	 */
	public boolean isShowGiftSendView() {
		final RelativeLayout giftsendview_box = (RelativeLayout)findViewById(R.id.module_giftsendview_box);
		return (giftsendview_box.getVisibility() == View.VISIBLE);
	}

	/**
	 * Positions the gift animation area. Portrait: the bottom margin is the lower area's measured
	 * height minus 200 dp. Landscape: the left margin clears the notch, and the bottom margin is
	 * 68 dp plus the exam strip height when the strip is visible, using onCreate's 66 or 90 dp
	 * rule when the height reads 0. Example: with dip2px(68) = 136 and a visible 180 px strip, the
	 * bottom margin is 316.
	 */
	private void adjustGiftShowView() {
		LinearLayout module_giftshowview_box = (LinearLayout) findViewById(R.id.module_giftshowview_box);
		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) module_giftshowview_box.getLayoutParams();
		int nOritent = this.getResources().getConfiguration().orientation;
		if(nOritent == Configuration.ORIENTATION_PORTRAIT) {
			FrameLayout module_downview_box = (FrameLayout) findViewById(R.id.module_downview_box);
			int bottomMargin = module_downview_box.getMeasuredHeight() - (int) VPUtils.dip2px(200);
			lp.leftMargin = 0;
			lp.bottomMargin = bottomMargin;
		} else if(nOritent == Configuration.ORIENTATION_LANDSCAPE) {
			lp.leftMargin = (int) (VPUtils.isNotchScreenNow(this) ? VPUtils.dip2px(VPUtils.NOTCH_SIZE) : 0);
			int bottomMargin= (int) VPUtils.dip2px(68);
			if (module_qExamview_box.getVisibility() == View.VISIBLE) {
				int examH = module_qExamview_box.getHeight();
				if (examH == 0) { // 首次进入全屏模式，getHeight不一定能拿到值！
					DisplayMetrics dm = new DisplayMetrics();
					getWindowManager().getDefaultDisplay().getMetrics(dm);
					int  showHeight = (int)VPUtils.dip2px(667);
					if (dm.heightPixels<showHeight){
						examH = (int)VPUtils.dip2px(66);
					}else{
						examH = (int)VPUtils.dip2px(90);
					}
				}
				bottomMargin += examH;
			}
			lp.bottomMargin = bottomMargin;

		}
		module_giftshowview_box.setLayoutParams(lp);
	}

	/**
	 * Moves rootView into the lower area if it is not already a child there, detaching it from any
	 * other parent first. It then brings the view to the front, makes every other child invisible,
	 * and sets its height to match the container.
	 */
	private void switchShowController(View rootView) {
		FrameLayout downviewbox = (FrameLayout) findViewById(R.id.module_downview_box);
		if(downviewbox.indexOfChild(rootView) == -1){
			if (rootView!=null&&rootView.getParent()!=null){
				((ViewGroup)rootView.getParent()).removeView(rootView);
			}
			downviewbox.addView(rootView);
		}
		rootView.setVisibility(View.VISIBLE);
		downviewbox.bringChildToFront(rootView);
		int count = downviewbox.getChildCount();  
		for (int j = 0; j < count; j++) {  
            View child = downviewbox.getChildAt(j);  
            if (child != rootView) {  
                child.setVisibility(View.INVISIBLE);  
            }  
        } 

		ViewGroup.LayoutParams params = rootView.getLayoutParams();
		params.height = ViewGroup.LayoutParams.MATCH_PARENT;
		rootView.setLayoutParams(params);
	}

	/**
	 * Shows desk share when a share starts and the document when it stops. In full screen it also
	 * closes the keyboard and edit box, then syncs desk-share state from the network.
	 */
	public void onDesktopShareStartStop(boolean bStart) {
		if(bStart) {
			switchDocAndDSView(true);
		} else {
			switchDocAndDSView(false);
		}

		if(m_bInFullScreenMode) hideSoftInput();
		DesktopShareMgr.getInstance().syncAllFromNet();
	}

	/**
	 * While a share is active, shows the desk-share view unless the share is paused, in which case
	 * the document view is shown.
	 */
	public void onDesktopShareCheckPaused() {
		if(!DesktopShareMgr.getInstance().isDesktopSharing()) {
			return;
		}

		boolean bShowDesktopSharing = !DesktopShareMgr.getInstance().isDSPaused();
		switchDocAndDSView(bShowDesktopSharing);
	}

	public boolean isDesktopShareViewShow() {
		return m_bShowDeskShareView;
	}
	
	/**
	 * Records the choice and reapplies the current video mode, which switches between the document
	 * and desk-share boxes; showButtonView then shows the matching switch button.
	 */
	public void switchDocAndDSView(boolean bShowDesktopShare) {
		m_bShowDeskShareView = bShowDesktopShare;
		setVideoDocShowMode(m_VideoViewController.getVideoDocShowType());
		showButtonView();
	}

	/**
	 * Applies a video layout. VideoOnly without the local view stretches the video box over the
	 * whole main area with an animated resize. VideoCorner sets the right margin (the notch size
	 * only in full screen) and sizes the corner in AdjustCornerVideoView. The document or
	 * desk-share box is then chosen, and the buttons refreshed. bLocalShow holds whether the mode
	 * was video-only before the change, which decides whether the corner resize animates.
	 */
	public void setVideoDocShowMode(VideoDocShowType type) {
		boolean bLocalShow = m_VideoViewController.isVideoOnly();
		m_VideoViewController.setVideoDocShowType(type);
		LinearLayout main_mainviewbox = (LinearLayout) findViewById(R.id.module_mainview_box);
		LinearLayout docview_box = (LinearLayout) m_Module_MainView.findViewById(R.id.module_docview_box);
		LinearLayout deskshareview_box = (LinearLayout) m_Module_MainView.findViewById(R.id.module_deskshareview_box);
		// VideoOnly with the local view showing leaves the video box as it is; onTimer then
		// switches such a state to corner mode.
		if(type == VideoDocShowType.VideoOnly
				&&(m_VideoViewController.isLocalVideoViewShowed() == false)) {
			docview_box.setVisibility(View.VISIBLE);
			m_module_videoview_box.setVisibility(View.VISIBLE);
			RelativeLayout.LayoutParams videoViewLP = (RelativeLayout.LayoutParams) m_module_videoview_box.getLayoutParams();
			if(m_VideoViewController.isLocalVideoViewShowed() == false && m_VideoViewController.isRemoteVideoViewShowed() == false) {
				videoViewLP.rightMargin = (int) (VPUtils.isNotchScreenNow(this) ? VPUtils.dip2px(VPUtils.NOTCH_SIZE) : 0);
			} else{
				videoViewLP.rightMargin = 0;
			}

			int nWidth = main_mainviewbox.getWidth();
			int nHeight = main_mainviewbox.getHeight();
			videoViewLP.width = nWidth;
			videoViewLP.height = nHeight;
			m_module_videoview_box.setLayoutParams(videoViewLP);

			LinearLayout videoview = (LinearLayout) m_Module_VideoView.findViewById(R.id.videoview);
			videoview.getLayoutParams();
			VPUtils.changeViewSizeWithAnimation(videoview, videoViewLP, 3);

			m_VideoViewController.delayShowOperatorBox();
		} else if(type == VideoDocShowType.VideoCorner) {
			RelativeLayout.LayoutParams videoViewLP = (RelativeLayout.LayoutParams) m_module_videoview_box.getLayoutParams();
			if(m_bInFullScreenMode == false) {
				videoViewLP.rightMargin = 0;
			} else {
				videoViewLP.rightMargin = (int) (VPUtils.isNotchScreenNow(this) ? VPUtils.dip2px(VPUtils.NOTCH_SIZE) : 0);
			}
			m_module_videoview_box.setLayoutParams(videoViewLP);
			AdjustCornerVideoView(bLocalShow);
		}
		// The sharing state picks the lower box regardless of video mode: an active share together
		// with m_bShowDeskShareView shows desk share, and every other case shows the document.
		if(!DesktopShareMgr.getInstance().isDesktopSharing()) {
			deskshareview_box.setVisibility(View.GONE);
			docview_box.setVisibility(View.VISIBLE);
		} else{
			if(m_bShowDeskShareView) {
				deskshareview_box.setVisibility(View.VISIBLE);
				docview_box.setVisibility(View.GONE);
			} else {
				deskshareview_box.setVisibility(View.GONE);
				docview_box.setVisibility(View.VISIBLE);
			}

			DesktopShareMgr.getInstance().checkDSStopStatusView();
		}
		checkToolViews();
		if(m_videoHighlightImg != null) {
			m_videoHighlightImg.invalidate();
		}
	}

	/**
	 * Sizes the corner video box from the source aspect ratio. The remote size comes from
	 * VideoMgr. The local size also comes from VideoMgr, swapped when capture and screen
	 * orientations differ, except in low-flow mode. A zero size falls back to the engine; a size
	 * still zero becomes 4x3. Remote video decides the box when shown, animated when leaving
	 * video-only; otherwise local video decides it; with neither, the box is reset after 300 ms if
	 * still empty.
	 */
	private void AdjustCornerVideoView(boolean localShow) {
		m_module_videoview_box.setVisibility(View.VISIBLE);
		ViewGroup.LayoutParams lpVideoBox = m_module_videoview_box.getLayoutParams();
		LinearLayout video_videoview = (LinearLayout) m_Module_VideoView.findViewById(R.id.videoview);
		ViewGroup.LayoutParams lpRemoteVideo = video_videoview.getLayoutParams();
		LinearLayout localVideoView = (LinearLayout) m_Module_VideoView.findViewById(R.id.localVideoview);
		ViewGroup.LayoutParams lpLocalVideo = localVideoView.getLayoutParams();
		
		int nRemoteWidth = 0;
		int nRemoteHeight = 0;
		int nLocalWidth = 0;
		int nLocalHeight = 0;
		if(m_VideoViewController != null){
			
			if(m_VideoViewController.isRemoteVideoViewShowed()){
				 nRemoteWidth = VideoMgr.getInstance().getRemoteVideoWidth();
				 nRemoteHeight = VideoMgr.getInstance().getRemoteVideoHeight();
			}else{
				 nRemoteWidth = 0;
				 nRemoteHeight = 0;
			}
			if(m_VideoViewController.isLocalVideoViewShowed()){
				 int nLocalOritent = VideoMgr.getInstance().getLocalVideoOrientation();
				 int nMyOritent = this.getResources().getConfiguration().orientation;
				 if (nLocalOritent==Configuration.ORIENTATION_PORTRAIT&&nMyOritent==Configuration.ORIENTATION_LANDSCAPE  //自适应采集的分辨率
						 || nLocalOritent == Configuration.ORIENTATION_LANDSCAPE && nMyOritent == Configuration.ORIENTATION_PORTRAIT) {
					 // Example: a 640x480 capture reported as landscape while the screen is
					 // portrait gives a corner 480 wide and 640 tall.
					 nLocalWidth = VideoMgr.getInstance().getLocalVideoHeight();
					 nLocalHeight = VideoMgr.getInstance().getLocalVideoWidth();
				 } else {
					 nLocalWidth = VideoMgr.getInstance().getLocalVideoWidth();
					 nLocalHeight = VideoMgr.getInstance().getLocalVideoHeight();
				 }
				 AVEngine avEngine = MeetingMgr.getInstance().m_avEngine;
				 if (avEngine!=null&&avEngine.CameraLowFlowIsEnabled()){    // 有启用低流量模式
					 nLocalWidth = VideoMgr.getInstance().getLocalVideoWidth();
					 nLocalHeight = VideoMgr.getInstance().getLocalVideoHeight();
				 }
			}else{
				 nLocalWidth = 0;
				 nLocalHeight = 0;
			}
			if((nRemoteWidth == 0 || nRemoteHeight == 0)&&m_VideoViewController.isRemoteVideoViewShowed()){
				if(MeetingMgr.getInstance().m_avEngine != null){
					nRemoteWidth = MeetingMgr.getInstance().m_avEngine.GetShowVideoWidth(VideoMgr.getInstance().getCurShowVideoUserID());
					nRemoteHeight = MeetingMgr.getInstance().m_avEngine.GetShowVideoHeight(VideoMgr.getInstance().getCurShowVideoUserID());
				}
			} else if((nLocalWidth == 0 || nLocalHeight == 0) && m_VideoViewController.isLocalVideoViewShowed()){
				if(MeetingMgr.getInstance().m_avEngine != null){
					nLocalWidth = MeetingMgr.getInstance().m_avEngine.GetCameraWidth();
					nLocalHeight = MeetingMgr.getInstance().m_avEngine.GetCameraHeight();
				}
			}
			// 4x3 marks an unknown size: showVideoViewLayoutParam maps exactly 4 and 3 to a fixed
			// 65 dp square instead of scaling.
			if (nRemoteWidth==0||nRemoteHeight==0) {
				nRemoteWidth = 4;
				nRemoteHeight = 3;
			}
			if (nLocalWidth==0||nLocalHeight==0) {
				nLocalWidth = 4;
				nLocalHeight = 3;
			}
		}
		ViewGroup.LayoutParams lpTVideo = showVideoViewLayoutParam(video_videoview, nRemoteWidth, nRemoteHeight);
		ViewGroup.LayoutParams lpTLocal = showVideoViewLayoutParam(localVideoView, nLocalWidth, nLocalHeight);
		
		if(m_VideoViewController!=null){
			if (m_VideoViewController.isRemoteVideoViewShowed()) {
				if (localShow) {
					VPUtils.changeViewSizeWithAnimation(m_module_videoview_box, lpTVideo, 3);
					VPUtils.changeViewSizeWithAnimation(video_videoview, lpTVideo, 3);
					
					m_VideoViewController.delayShowOperatorBox();
				}else {
					lpVideoBox.width = lpTVideo.width;
					lpVideoBox.height = lpTVideo.height;
					lpRemoteVideo.width = lpTVideo.width;
					lpRemoteVideo.height = lpTVideo.height;
				}
			}else if (m_VideoViewController.isLocalVideoViewShowed()){
				lpVideoBox.width = lpTLocal.width;
				lpVideoBox.height = lpTLocal.height;
				lpLocalVideo.width = lpTLocal.width;
				lpLocalVideo.height = lpTLocal.height;
			}else {
			    // 都没有显示时，延迟把视频框调整为默认大小
			    Handler autoHideVideoboxHandler = new Handler();
				autoHideVideoboxHandler.postDelayed(new Runnable() {
					public void run() {
						if (!m_VideoViewController.isVideoOnly()) {
							if (!m_VideoViewController.isLocalVideoViewShowed()&&!m_VideoViewController.isRemoteVideoViewShowed()) {
								ViewGroup.LayoutParams lpTLocal = showVideoViewLayoutParam(m_module_videoview_box, 4, 3);
								lpVideoBox.width = lpTLocal.width;
								lpVideoBox.height = lpTLocal.height;
								m_module_videoview_box.setLayoutParams(lpVideoBox);
							}
						}
					}
				}, 300);
			}
		}
		// The parameter objects are the views' own and were changed in place above; applying them
		// again here makes the new sizes take effect.
		m_module_videoview_box.setLayoutParams(lpVideoBox);
		video_videoview.setLayoutParams(lpRemoteVideo);
		localVideoView.setLayoutParams(lpLocalVideo);
		ViewGroup.LayoutParams LPmainView = m_Module_VideoView.getLayoutParams();
		LPmainView.height = ViewGroup.LayoutParams.MATCH_PARENT;
		m_Module_VideoView.setLayoutParams(LPmainView);
	}

	/**
	 * Computes a corner size that fits the video inside a quarter of the main area's width and
	 * half its height (less 90 dp while the exam strip is visible), keeping the aspect ratio, with
	 * each side at least 65 dp. Size 0 gives 0x0 and exactly 4x3 gives a 65 dp square. Example: a
	 * 1080x608 area and 640x360 video give limits 270 and 304, ratios 0.42 and 0.84; the smaller
	 * wins, giving 270x151 before the 65 dp floor.
	 */
	public ViewGroup.LayoutParams showVideoViewLayoutParam(LinearLayout rootView,int videoWidth,int videoHeight){
		ViewGroup.LayoutParams lpTmp = new ViewGroup.LayoutParams(0, 0);
		// 获取可以显示视频的区域宽高
		LinearLayout main_mainviewbox = (LinearLayout) findViewById(R.id.module_mainview_box);
		int boxWidthPX = main_mainviewbox.getWidth();
		int boxHeightPX = main_mainviewbox.getHeight();
		if(module_qExamview_box.getVisibility() == View.VISIBLE) {
			boxHeightPX -= (int) VPUtils.dip2px(90);
		}
		if (videoWidth == 0 || videoHeight == 0){
			lpTmp.width = 0;
			lpTmp.height = 0;
		}else if (videoWidth == 4 && videoHeight == 3){
			lpTmp.width = (int) VPUtils.dip2px(65);
			lpTmp.height = (int) VPUtils.dip2px(65);
		}else{
			// boxWidthPX / 4 and boxHeightPX / 2 are integer divisions, so any remainder is
			// dropped before conversion to float.
			float widthQ = (boxWidthPX / 4);
			float heightQ  = boxHeightPX / 2;
			float SRW = widthQ/videoWidth;
			float SRH = heightQ /videoHeight;
			float fRatio =  Math.min(  SRH ,SRW);
			int  showHeight = (int)VPUtils.dip2px(65);
			int w = (int)(videoWidth*fRatio);
			int h = (int)(videoHeight*fRatio);
			if (h<showHeight){//设置最小高
				h = showHeight;
			}
			if (w<showHeight){//设置最小宽
				w = showHeight;
			}
			lpTmp.width = w;
			lpTmp.height = h;
		}
			
		return  lpTmp;
	}

	/**
	 * The tutorial layer consumes touches only while a tutorial page is visible. The document-page
	 * button hides the current page and, except for free operate, records it as seen by XOR-ing
	 * its clear bit in; for free operate it marks the document prompt as given instead. The other
	 * three buttons do the same for their pages, but are ignored while free operate is showing or
	 * once the first three bits (7) are all set.
	 */
	private void setTutorialTouchListener(){
		final RelativeLayout module_tutorial = (RelativeLayout)findViewById(R.id.module_tutorial);
		module_tutorial.setOnTouchListener(new OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				return (getCurShowTutorial() != TutorialType_NONE);
			}
		});
		Button button = (Button)findViewById(R.id.doc_tutorial_iknow_btn);
		button.setOnClickListener(new OnClickListener(){
			public void onClick(View v) {
				int nCurShowTutorial = getCurShowTutorial();
				RelativeLayout rootView = getTutorialView(nCurShowTutorial);
				if(rootView != null) {
					rootView.setVisibility(View.GONE);
					if (nCurShowTutorial != TutorialType_DOC_FREEOPERATE){
						m_nTutorialType ^= nCurShowTutorial;
					}
					if (nCurShowTutorial == TutorialType_DOC_FREEOPERATE) {
						getDocViewController().getDocView().setAttendeeNavigatePrompted(); 
					}

					if(isShowAllTutorial()) {
						module_tutorial.setVisibility(View.GONE);
					}
				}
			}
		});
		
		OnClickListener listener = new OnClickListener(){
			public void onClick(View v) {
				if (m_nTutorialType == (TutorialType_VIDEO | TutorialType_DOC_OPERATE | TutorialType_ATTANTION)) {
					return;
				}

				int nCurShowTutorial = getCurShowTutorial();
				if (nCurShowTutorial == TutorialType_DOC_FREEOPERATE) {
					return;
				}

				RelativeLayout rootView = getTutorialView(nCurShowTutorial);
				if(rootView != null) {
					rootView.setVisibility(View.GONE);
					m_nTutorialType ^= nCurShowTutorial;

					if(isShowAllTutorial()) {
						module_tutorial.setVisibility(View.GONE);
					}
				}
			}
		};
		View view = findViewById(R.id.video_tutorial_iknow_btn);
		view.setOnClickListener(listener);
		view = findViewById(R.id.docscale_tutorial_iknow_btn);
		view.setOnClickListener(listener);
		view = findViewById(R.id.attantion_tutorial_iknow_btn);
		view.setOnClickListener(listener);
	}

	/**
	 * Picks the next tutorial by priority among unseen bits: video first, then document operation
	 * once a document object and frame exist, then attention when the full-width action bar and
	 * its More button are showing. The first two also need corner mode, or video-only with show
	 * status 0. Free operate is returned only when a document is present and navigable and still
	 * needs its prompt; otherwise NONE.
	 */
	private int getShowWhichTutorial() {
		if((m_nTutorialType&TutorialType_VIDEO)==TutorialType_NONE
				&& (
				!m_VideoViewController.isVideoOnly() ||
						(m_VideoViewController.isVideoOnly() &&
								VideoMgr.getInstance().getShowVideoStatus() == 0))) {
			return TutorialType_VIDEO;
		} else if((m_nTutorialType&TutorialType_DOC_OPERATE)==TutorialType_NONE
				&& (
				!m_VideoViewController.isVideoOnly() ||
						(m_VideoViewController.isVideoOnly() &&
								VideoMgr.getInstance().getShowVideoStatus() == 0))
				&& NetObjClientImpl.getInstance().m_bHaveDocObj && DocManger.getInstance().getIsDocFrameReceived() ) {
			return TutorialType_DOC_OPERATE;
		} else if((m_nTutorialType&TutorialType_ATTANTION)==TutorialType_NONE) {
			RelativeLayout actionBarContainer_fullwidth = (RelativeLayout)findViewById(R.id.actionBarContainer_fullwidth);
			if(actionBarContainer_fullwidth != null) {
				int visibility = actionBarContainer_fullwidth.getVisibility();
				if((visibility == View.VISIBLE)&&m_Main_FullWidth_ButtonView_Box.isShowMoreBtn()) {
					return TutorialType_ATTANTION;
				}
			}
		}
		// This point is also reached when earlier bits are unseen but their conditions fail, so
		// free operate can come before them.
		if (!(!m_VideoViewController.isVideoOnly() ||
				(m_VideoViewController.isVideoOnly() &&
						VideoMgr.getInstance().getShowVideoStatus() == 0))
				|| !NetObjClientImpl.getInstance().m_bHaveDocObj || !DocManger.getInstance().getIsDocFrameReceived()
				|| !getDocViewController().getDocView().canAttendeeNavigate()
				|| !getDocViewController().getDocView().getAttendeeNavigateNeedPrompt()) {
			return TutorialType_NONE;
		}
		return TutorialType_DOC_FREEOPERATE;
	}
	/**
	 * Returns the first visible tutorial page in a fixed order, or NONE when no page is visible.
	 */
	private int getCurShowTutorial() {
		if(getTutorialView(TutorialType_VIDEO).getVisibility() == View.VISIBLE) {
			return TutorialType_VIDEO;
		} else if(getTutorialView(TutorialType_DOC_OPERATE).getVisibility() == View.VISIBLE) {
			return TutorialType_DOC_OPERATE;
		} else if(getTutorialView(TutorialType_ATTANTION).getVisibility() == View.VISIBLE) {
			return TutorialType_ATTANTION;
		} else if(getTutorialView(TutorialType_DOC_FREEOPERATE).getVisibility() == View.VISIBLE) {
			return TutorialType_DOC_FREEOPERATE;
		}
		return TutorialType_NONE;
	}
	/**
	 * True when all four bits are set (15).
	 */
	private boolean isShowAllTutorial() {
		return 	(m_nTutorialType ==
				(TutorialType_VIDEO | TutorialType_DOC_OPERATE
						|TutorialType_ATTANTION|TutorialType_DOC_FREEOPERATE));
	}
	/**
	 * Each showTutorial method shows its page only when some tutorial is still unseen and
	 * getShowWhichTutorial picks that same type, then redraws its highlight.
	 */
	private void showTutorialAttantion() {
		if(isShowAllTutorial() == true) {
			return;
		}
		if(getShowWhichTutorial() != TutorialType_ATTANTION) {
			return;
		}
		getTutorialView(TutorialType_ATTANTION).setVisibility(View.VISIBLE);
		if(m_attentionHighlightImg != null) {
			m_attentionHighlightImg.invalidate();
		}
	}
	private void showTutorialDoc() {
		if(isShowAllTutorial() == true) {
			return;
		}
		if(getShowWhichTutorial() != TutorialType_DOC_OPERATE) {
			return;
		}
		getTutorialView(TutorialType_DOC_OPERATE).setVisibility(View.VISIBLE);
		if(m_docHighlightImg != null) {
			m_docHighlightImg.invalidate();
		}
	}
	private void showTutorialVideo() {
		if(isShowAllTutorial() == true) {
			return;
		}
		if(getShowWhichTutorial() != TutorialType_VIDEO) {
			return;
		}
		getTutorialView(TutorialType_VIDEO).setVisibility(View.VISIBLE);
		if(m_videoHighlightImg != null) {
			m_videoHighlightImg.invalidate();
		}
	}
	/**
	 * Also skipped while desk share is shown. The document prompt is marked as given before
	 * display, and the button is placed below the document: its bottom plus 190 dp in portrait,
	 * half its bottom plus 50 dp in landscape.
	 */
	private void showTutorialDocFreeOperate(){
		if(isShowAllTutorial() == true) {
			return;
		}
		if(getShowWhichTutorial() != TutorialType_DOC_FREEOPERATE) {
			return;
		}

		if (m_bShowDeskShareView) {
			return;
		}
		
		getDocViewController().getDocView().setAttendeeNavigatePrompted(); 
		
		RelativeLayout rootView = getTutorialView(TutorialType_DOC_FREEOPERATE);
		Button button = (Button) rootView.findViewById(R.id.doc_tutorial_iknow_btn);
		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) button.getLayoutParams();
		int nOritent = this.getResources().getConfiguration().orientation;
		if(nOritent == Configuration.ORIENTATION_PORTRAIT) {
			layoutParams.topMargin = m_Module_DocView.getBottom() + (int) VPUtils.dip2px(190);
		} else if(nOritent == Configuration.ORIENTATION_LANDSCAPE) {
			layoutParams.topMargin = m_Module_DocView.getBottom()/2 + (int) VPUtils.dip2px(50);
		}
		button.setLayoutParams(layoutParams);
		button.setVisibility(View.VISIBLE);
		rootView.setVisibility(View.VISIBLE);

		if(m_docFreeOperateHighlightImg != null) {
			m_docFreeOperateHighlightImg.invalidate();
		}
	}
	/**
	 * Saves the mask with the current page's bit XOR-ed in, so a page still on screen is stored as
	 * seen. Example: mask 1 with the document page (2) showing stores 3. Nothing is saved while
	 * the free-operate page is up.
	 */
	private void setTutorialParam() {
		SharedPreferences pref = getSharedPreferences("first_pref", MODE_PRIVATE);
		SharedPreferences.Editor editor = pref.edit();
		if(getCurShowTutorial() != TutorialType_DOC_FREEOPERATE) {
			editor.putInt("TutorialType", m_nTutorialType^getCurShowTutorial());
			editor.commit();
		}
	}
	/**
	 * Runs on every timer tick once login is done, and does nothing for the first 29 counted
	 * ticks. After that, while any tutorial is unseen, it keeps the buttons up and danmaku hidden
	 * whenever a page is showing. If the wanted tutorial differs from the visible one, after 500
	 * ms it shows the wanted one (only when none is showing) and saves the mask.
	 */
	private void checkTutorialRun() {
		if (m_bInReLoginView) {
			return;
		}
		m_TimerCounter++;
		if(m_TimerCounter < 30) {
			return;
		}
		if(isShowAllTutorial() == true) {
			return;
		}
		 final int ShowWhichTutorial = getShowWhichTutorial();
		 final int CurTutorial = getCurShowTutorial();
		if (CurTutorial!=TutorialType_NONE){
			showButtonView();
		}
		if (CurTutorial!=TutorialType_NONE){
			showHideTanmuSurfaceView(false);
		}else {
			showHideTanmuSurfaceView(true);
		}
		if(ShowWhichTutorial == CurTutorial) {
			return;
		}
		Handler handler = new Handler();
		handler.postDelayed(new Runnable(){
			@Override
			public void run() {
				if(CurTutorial == TutorialType_NONE) {
					// The video tutorial is never displayed from here; its bit is simply set,
					// which marks it as seen.
					if(ShowWhichTutorial == TutorialType_VIDEO) {
						m_nTutorialType ^= TutorialType_VIDEO;
					} else if(ShowWhichTutorial == TutorialType_DOC_OPERATE) {
						showTutorialDoc();
					} else if(ShowWhichTutorial == TutorialType_ATTANTION) {
						showTutorialAttantion();
					}else if(ShowWhichTutorial == TutorialType_DOC_FREEOPERATE){
						showTutorialDocFreeOperate();
					}
				}
				// Runs whether or not a page was shown, so the stored mask follows
				// m_nTutorialType.
				setTutorialParam();
			}
		}, 500);
	}

	/**
	 * Maps a tutorial type to its page inside the tutorial layout; NONE or any unknown type gives
	 * null.
	 */
	private RelativeLayout getTutorialView(int nType) {
		if(nType == TutorialType_NONE) return null;

		RelativeLayout rootView;
		rootView = (RelativeLayout)m_Module_TutorialView.findViewById(R.id.tutorial_video);
		RelativeLayout docrootView = (RelativeLayout)m_Module_TutorialView.findViewById(R.id.tutorial_doc);
		RelativeLayout attantionrootView = (RelativeLayout)m_Module_TutorialView.findViewById(R.id.tutorial_attantion);
		RelativeLayout freeoperaterootView = (RelativeLayout)m_Module_TutorialView.findViewById(R.id.tutorial_doc_freeoperate);
		if(nType == TutorialType_VIDEO) {
			return rootView;
		} else if(nType == TutorialType_DOC_OPERATE) {
			return docrootView;
		}else if(nType == TutorialType_ATTANTION) {
			return attantionrootView;
		}else if(nType == TutorialType_DOC_FREEOPERATE) {
			return freeoperaterootView;
		}
		return null;
	}
	/**
	 * Marks the bar as shown and sets each overlay button for the current state: enter or exit
	 * full screen; the desk-share or document switch only during a share; the edit button only in
	 * full screen with danmaku on. Outside relogin, buttons going from gone to visible, and a
	 * hidden action bar, fade in over 500 ms. The five-second auto-hide is restarted unless
	 * relogin is running.
	 */
	private void showButtonView() {
		m_bShowButtonView = true;
		RelativeLayout mainButtonView = (RelativeLayout)findViewById(R.id.main_buttonview);
		Animation alphaAnimation = getAlphaAnimation(0.0f, 1.0f, 500);
		Button intofullbutton = (Button) mainButtonView.findViewById(R.id.button_intofullscreen);
		Button exitfullbutton = (Button) mainButtonView.findViewById(R.id.button_exitfullscreen);
		Button intodeskbutton = (Button) mainButtonView.findViewById(R.id.button_intodeskshare);
		Button intodocbutton = (Button) mainButtonView.findViewById(R.id.button_intodocview);
		Button intoeditbutton = (Button) mainButtonView.findViewById(R.id.button_intoeditview);
		
		final RelativeLayout actionBarContainer = m_Main_FullWidth_ButtonView_Box.getActionBarContainer();
		
		int visibilityintofull = intofullbutton.getVisibility();
		int visibilityexit = exitfullbutton.getVisibility();
		int visibilityintodeskbutton = intodeskbutton.getVisibility();
		int visibilityintodocbutton = intodocbutton.getVisibility();
		int visibilityintoeditbutton = intoeditbutton.getVisibility();
		if(m_bInFullScreenMode) {
			intofullbutton.setVisibility(View.GONE);
			exitfullbutton.setVisibility(View.VISIBLE);
		} else {
			intofullbutton.setVisibility(View.VISIBLE);
			exitfullbutton.setVisibility(View.GONE);
		}
		if(!DesktopShareMgr.getInstance().isDesktopSharing()) {
			intodeskbutton.setVisibility(View.GONE);
			intodocbutton.setVisibility(View.GONE);
		} else {
			if(m_bShowDeskShareView) {
				intodeskbutton.setVisibility(View.GONE);
				intodocbutton.setVisibility(View.VISIBLE);
			} else {
				intodeskbutton.setVisibility(View.VISIBLE);
				intodocbutton.setVisibility(View.GONE);
			}
		}
		if(m_bInFullScreenMode && m_bShowTanmuView) {
			intoeditbutton.setVisibility(View.VISIBLE);
			adjustEditViewBtnPos();
		} else {
			intoeditbutton.setVisibility(View.GONE);
		}
		if(m_VideoViewController.isRemoteVideoViewShowed()) {
			m_VideoViewController.showHideVideoOperatorLayout(true);
		} else {
			m_VideoViewController.showHideVideoOperatorLayout(false);
		}
		if (!m_bInReLoginView) {
			if (actionBarContainer.getVisibility()!=View.VISIBLE){
				actionBarContainer.startAnimation(alphaAnimation);
			}
			if(visibilityexit == View.GONE && exitfullbutton.getVisibility() == View.VISIBLE) {
				exitfullbutton.startAnimation(alphaAnimation);
			} else if(visibilityintofull == View.GONE && intofullbutton.getVisibility() == View.VISIBLE) {
				intofullbutton.startAnimation(alphaAnimation);
			}
			if(visibilityintodeskbutton == View.GONE && intodeskbutton.getVisibility() == View.VISIBLE) {
				intodeskbutton.startAnimation(alphaAnimation);
			} else if(visibilityintodocbutton == View.GONE && intodocbutton.getVisibility() == View.VISIBLE) {
				intodocbutton.startAnimation(alphaAnimation);
			}
			if(visibilityintoeditbutton == View.GONE && intoeditbutton.getVisibility() == View.VISIBLE) {
				intoeditbutton.startAnimation(alphaAnimation);
			}
		}
		actionBarContainer.setVisibility(View.VISIBLE);

		m_buttonHideHandler.removeCallbacks(m_buttonHideRunnable);
		if (!m_bInReLoginView) {
			m_buttonHideHandler.postDelayed(m_buttonHideRunnable, 5000);
		}
	}

	/**
	 * Does nothing during relogin. Otherwise hides every overlay button, the action bar and the
	 * video operator layout, fades out the ones that were visible when bAlpha is true, and cancels
	 * any pending auto-hide.
	 */
	private void hideButtonView(boolean bAlpha) {
		if (m_bInReLoginView) {
			return;
		}

		m_bShowButtonView = false;
		RelativeLayout mainButtonView = (RelativeLayout)findViewById(R.id.main_buttonview);
		Button intofullbutton = (Button) mainButtonView.findViewById(R.id.button_intofullscreen);
		Button exitfullbutton = (Button) mainButtonView.findViewById(R.id.button_exitfullscreen);
		Button intodeskbutton = (Button) mainButtonView.findViewById(R.id.button_intodeskshare);
		Button intodocbutton = (Button) mainButtonView.findViewById(R.id.button_intodocview);
		Button intoeditbutton = (Button) mainButtonView.findViewById(R.id.button_intoeditview);
		
		final RelativeLayout actionBarContainer = m_Main_FullWidth_ButtonView_Box.getActionBarContainer();
		
		Animation alphaAnimation = bAlpha ? getAlphaAnimation(1.0f, 0.0f, 500) : null;
		int visibilityintofull = intofullbutton.getVisibility();
		int visibilityexit = exitfullbutton.getVisibility();
		int visibilityintodeskbutton = intodeskbutton.getVisibility();
		int visibilityintodocbutton = intodocbutton.getVisibility();
		int visibilityintoeditbutton = intoeditbutton.getVisibility();
		m_VideoViewController.showHideVideoOperatorLayout(false);

		if(!DesktopShareMgr.getInstance().isDesktopSharing()) {
			intodeskbutton.setVisibility(View.GONE);
			intodocbutton.setVisibility(View.GONE);
		} else {
			if(m_bShowDeskShareView) {
				intodeskbutton.setVisibility(View.GONE);
				intodocbutton.setVisibility(View.GONE);
			} else {
				intodeskbutton.setVisibility(View.GONE);
				intodocbutton.setVisibility(View.GONE);
			}
			if (alphaAnimation!=null&&visibilityintodeskbutton == View.VISIBLE && intodeskbutton.getVisibility() == View.GONE) {
				intodeskbutton.startAnimation(alphaAnimation);
			} else if (alphaAnimation!=null&&visibilityintodocbutton == View.VISIBLE && intodocbutton.getVisibility() == View.GONE) {
				intodocbutton.startAnimation(alphaAnimation);
			}
		}
		intofullbutton.setVisibility(View.GONE);
		exitfullbutton.setVisibility(View.GONE);
		if (actionBarContainer.getVisibility()!=View.GONE) {
			actionBarContainer.setVisibility(View.GONE);
			if (alphaAnimation!=null){
				actionBarContainer.startAnimation(alphaAnimation);
			}
		}
		if (alphaAnimation!=null&&visibilityexit == View.VISIBLE && exitfullbutton.getVisibility() == View.GONE) {
			exitfullbutton.startAnimation(alphaAnimation);
		} else if (alphaAnimation!=null&&visibilityintofull == View.VISIBLE && intofullbutton.getVisibility() == View.GONE) {
			intofullbutton.startAnimation(alphaAnimation);
		}
		intoeditbutton.setVisibility(View.GONE);
		if (alphaAnimation!=null&&visibilityintoeditbutton == View.VISIBLE && intoeditbutton.getVisibility() == View.GONE) {
			intoeditbutton.startAnimation(alphaAnimation);
		}
		m_buttonHideHandler.removeCallbacks(m_buttonHideRunnable);
	}

	/**
	 * The edit button's left margin is 126 dp during a desk share and 68 dp otherwise.
	 */
	private void adjustEditViewBtnPos() {
		RelativeLayout mainButtonView = (RelativeLayout)findViewById(R.id.main_buttonview);
		Button button = (Button) mainButtonView.findViewById(R.id.button_intoeditview);
		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) button.getLayoutParams();
		if(DesktopShareMgr.getInstance().isDesktopSharing()) {
			layoutParams.leftMargin = (int) VPUtils.dip2px(126);
		} else {
			layoutParams.leftMargin = (int) VPUtils.dip2px(68);
		}
		button.setLayoutParams(layoutParams);
	}

	/**
	 * Fade with a decelerating curve; the button helpers use 500 ms, fading in from 0 to 1 or out
	 * from 1 to 0.
	 */
	public Animation getAlphaAnimation(float fromAlpha,float toAlpha,int durationMillis) {
		Animation alphaAnimation = new AlphaAnimation(fromAlpha, toAlpha);  
		alphaAnimation.setInterpolator(new DecelerateInterpolator());
		alphaAnimation.setDuration(durationMillis);
		return alphaAnimation;
	}

	/**
	 * Reapplies the current intended button state, for example after the video layout or the share
	 * state changes.
	 */
	public void checkToolViews() {
		if (m_bShowButtonView){
			showButtonView();
		}else {
			hideButtonView(true);
		}
	}

	/**
	 * A tap first closes an open landscape gift panel; otherwise it toggles the button bar. Either
	 * way it then rechecks the bottom tool view and hides the keyboard.
	 */
	public void onButtonViewClicked() {
		RelativeLayout mainButtonView = (RelativeLayout)findViewById(R.id.main_buttonview);
		if (((RelativeLayout)findViewById(R.id.module_giftsendview_land_box)).getVisibility()==View.VISIBLE){
			showHideGiftSendView(false, false);
		} else if (m_bShowButtonView) {
			hideButtonView(true);
		} else {
			showButtonView();
		}
		checkShowHideDownView();
		iMeetingApp.getInstance().hideSoftInput();

	}

	/**
	 * Flags a relayout and requests sensor landscape from a posted runnable. The full-screen
	 * layout itself is applied when onConfigurationChanged calls recalcLayout_Landscape.
	 */
	private void clickIntoFullScreenButton() {
		final Handler myHandler = new Handler();
		myHandler.post(new Runnable() {
			public void run() {
				m_bNeedRecalcLayout = true;
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
			}
		});
	}
	public void exitFullScreen(){
		if (m_bInFullScreenMode){
			clickExitFullScreenButton();
		}
	}

	private void clickIntoDeskShare() {
		if (DesktopShareMgr.getInstance().isDesktopSharing()) {
			switchDocAndDSView(true);
		} 
	}

	public void clickIntoDocView() {
		if (DesktopShareMgr.getInstance().isDesktopSharing()) {
			switchDocAndDSView(false);
		} 
	}

	/**
	 * Opens the landscape edit box, rechecks the bottom tool view, and shows the chat editor.
	 */
	public void clickIntoEditView() {
		showHideEditView(true);
		checkShowHideDownView();
		if (m_ChatEditViewController!=null){
			m_ChatEditViewController.showHideView(true);
		}
	}
	/**
	 * Opening the box hides the exam strip when chat is allowed. Closing it shows the strip again
	 * only in full screen with a pending quick exam, keeps it gone otherwise, and hides the
	 * editor's keyboard.
	 */
	private void showHideEditView(boolean bShow){
		if (bShow){
			m_editView_box.setVisibility(View.VISIBLE);
			if (ChatMgr.getInstance().canSendChat()){
				module_qExamview_box.setVisibility(View.GONE);
			}
		}else {
			m_editView_box.setVisibility(View.GONE);
			if (m_bInFullScreenMode&&m_bNeedShowQExamLance){
				module_qExamview_box.setVisibility(View.VISIBLE);
			}else{
				module_qExamview_box.setVisibility(View.GONE);
			}
			if (m_ChatEditViewController!=null){
				m_ChatEditViewController.hideSoftInput();
			}
		}
	}
	/**
	 * Affects the landscape danmaku only when danmaku is on and the screen is in full screen. A
	 * show request becomes a hide while the landscape gift panel is open.
	 */
	private void showHideTanmuSurfaceView(boolean bShow) {
		if(m_bShowTanmuView && isFullScreenMode()){
			if (bShow&&!m_bShowGiftLandView) {
				m_module_tanmuview_box.setVisibility(View.VISIBLE);
				m_Module_TanmuView.show();
			} else {
				m_module_tanmuview_box.setVisibility(View.INVISIBLE);
				m_Module_TanmuView.hide();
			}
		}
	}
	/**
	 * Flips the danmaku switch. The landscape surface shows only when turning on in full screen;
	 * the controller gets mode 1 in that case and 0 otherwise, along with the new on/off value.
	 * The video-mode danmaku and the button bar are then refreshed.
	 */
	private void onTanmuSwitchButton() {
		m_bShowTanmuView = !m_bShowTanmuView;
		int showMode = 0 ;
		if(!m_bShowTanmuView) {
			m_module_tanmuview_box.setVisibility(View.INVISIBLE);
			m_Module_TanmuView.hide();
			showMode = 0;
			iMeetingApp.getInstance().hideSoftInput();
		} else {
			if(isFullScreenMode()) {
				showMode = 1;
				m_module_tanmuview_box.setVisibility(View.VISIBLE);
				m_Module_TanmuView.show();
			} else {
				showMode = 0;
				m_module_tanmuview_box.setVisibility(View.INVISIBLE);
				m_Module_TanmuView.hide();
			}
		}
		m_TanmuViewController.showHideTanmuView(showMode, m_bShowTanmuView);
		checkShowHideVideoModeTanmu();
		showButtonView();
	}
	private void clickExitFullScreenButton() {
		final Handler myHandler = new Handler();
		myHandler.post(new Runnable() {
			public void run() {
				m_bNeedRecalcLayout = true;
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			}
		});
	}
	public void setNeedRecalcLayout() {
		m_bNeedRecalcLayout = true;
	}	



	/**
	 * Entry point for layout updates. bForce sets the one-shot flag; an unforced call sets it only
	 * when the display size or the tool bar's bottom position changed since the last unforced
	 * check, so most global-layout calls stop after the margin updates. Once the flag is set it is
	 * cleared, and the orientation relayout, tool bar position, stopwatch and tutorial highlights
	 * follow.
	 */
	public void recalcLayout(boolean bForce) {
		if (bForce){
			m_bNeedRecalcLayout = true;
		} else {
			// 只在屏幕尺寸或工具栏位置变化时，才强制刷新一次
			if (!m_bNeedRecalcLayout) {
				DisplayMetrics dm = new DisplayMetrics();
				getWindowManager().getDefaultDisplay().getMetrics(dm);
				int nScreenWidthPX = dm.widthPixels;
				int nScreenHeightPX = dm.heightPixels;
				int nBottomPos = calcToolViewBottomPosPX();
				// Example: rotating from 1080x2340 to 2340x1080 changes the width, so the next
				// unforced call rebuilds once and stores the new values.
				if ((m_screenWidthAfterLastLayout != nScreenWidthPX) 
						|| (m_screenHeightAfterLastLayout != nScreenHeightPX) 
						|| (m_lastToolViewBottomPosPX != nBottomPos)) {
					m_bNeedRecalcLayout = true;
					m_screenWidthAfterLastLayout = nScreenWidthPX;
					m_screenHeightAfterLastLayout = nScreenHeightPX;
					m_lastToolViewBottomPosPX = nBottomPos;
				}
			}		
		}
		m_DocViewController.checkResetDocWindowSize();
		if (m_DocViewController!=null){
			m_DocViewController.setAskQuestionLayoutMargins();
		}
		if (m_DSViewController!=null){
			m_DSViewController.setAskQuestionLayoutMargins();
		}

		if (!m_bNeedRecalcLayout) {
			return;
		}

		m_bNeedRecalcLayout = false;

		// Orientations other than portrait and landscape skip the orientation relayout but still
		// update the tool bar and highlights.
		int nOritent = this.getResources().getConfiguration().orientation;

		if(nOritent == Configuration.ORIENTATION_PORTRAIT) {
			recalcLayout_Portrait(false);
		} else if(nOritent == Configuration.ORIENTATION_LANDSCAPE)
		{
			recalcLayout_Landscape(false);
		}

		if(m_DownToolViewController != null) {
			m_DownToolViewController.setBottomPosPX(calcToolViewBottomPosPX(), true);
		}

		StopwatchMgr.getInstance().getController().recalcLayout();

		if(m_videoHighlightImg != null) {
			m_videoHighlightImg.invalidate();
		}
		if(m_docHighlightImg != null) {
			m_docHighlightImg.invalidate();
		}
		if(m_docFreeOperateHighlightImg != null) {
			m_docFreeOperateHighlightImg.invalidate();
		}
		if(m_attentionHighlightImg != null) {
			m_attentionHighlightImg.invalidate();
		}
	}

	/**
	 * Asks each controller that exists to redo its own layout once the main boxes are sized. Then,
	 * in landscape on a notched screen, it pads the exam strip by the notch size on both sides; in
	 * every other case it removes the side padding.
	 */
	private void recalcLayoutMore() {
		if(m_GiftViewController != null) {
			m_GiftViewController.recalcLayout();
		}

		if(m_Main_ButtonView_Box != null) {
			m_Main_ButtonView_Box.recalcLayout();
		}
		
		if(m_Main_FullWidth_ButtonView_Box != null) {
			m_Main_FullWidth_ButtonView_Box.recalcLayout();
		}
		
		if(m_ChatEditViewController != null) {
			m_ChatEditViewController.recalcLayout();
		}

		if(m_DownToolViewController != null) {
			m_DownToolViewController.recalcLayout2();
		}

		if(m_DocViewController != null) {
			m_DocViewController.recalcLayout();
		}

		if(m_DSViewController != null) {
			m_DSViewController.recalcLayout();
		}

		if(m_VideoViewController != null) {
			m_VideoViewController.recalcLayout();
		}
		if(m_VideoModeViewController!=null){
			m_VideoModeViewController.checkSwitchLayout();
			m_VideoModeViewController.recalcLayoutLandscapeVideoModeLayout();
		}
		if (m_RecommendViewController!=null){
			m_RecommendViewController.recalcLayout();
		}
		if (module_qExamview_box!=null) {
			//处理挖孔屏的问题
			if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
				boolean hasNotchScreen = VPUtils.isNotchScreenNow(this);
				LinearLayout linearLayout = module_qExamview_box;
				if (linearLayout != null) {
					int paddingLeft = linearLayout.getPaddingLeft();
					int paddingRight = linearLayout.getPaddingRight();
					int paddingTop = linearLayout.getPaddingTop();
					int paddingBottom = linearLayout.getPaddingBottom();
					int leftNotchHeight = (int) (hasNotchScreen ? VPUtils.dip2px(VPUtils.NOTCH_SIZE) : 0);
					int rightNotchHeight = (int) (hasNotchScreen ? VPUtils.dip2px(VPUtils.NOTCH_SIZE) : 0);
					linearLayout.setPadding(leftNotchHeight, paddingTop, rightNotchHeight, paddingBottom);
				}
			} else {
				LinearLayout linearLayout = module_qExamview_box;
				if (linearLayout != null) {
					int paddingLeft = linearLayout.getPaddingLeft();
					int paddingRight = linearLayout.getPaddingRight();
					int paddingTop = linearLayout.getPaddingTop();
					int paddingBottom = linearLayout.getPaddingBottom();
					linearLayout.setPadding(0, paddingTop, 0, paddingBottom);
				}
			}
		}
	}

	/**
	 * Applies the full-screen layout. The first call after portrait sets m_bInFullScreenMode and
	 * forces the heavy steps: handling a pending portrait quick exam, hiding the lower area and
	 * keyboard, switching danmaku and gift views to landscape, and showing the landscape
	 * video-mode view. Every call then sets the landscape buttons, hides the system bars, fills
	 * the screen with the main view, reapplies video mode and danmaku, runs recalcLayoutMore and
	 * stamps the rotation time.
	 */
	private void recalcLayout_Landscape(boolean bForce) {
		if(!m_bInFullScreenMode) {
			m_bInFullScreenMode = true;
			bForce = true;
		}
		if (bForce) {
			// If the portrait tool bar still shows the quick-exam button, the exam controller's
			// button handler runs before the lower area is hidden.
			if((m_DownToolViewController != null)&&m_DownToolViewController.getToolBtnQExamShowHide()) {
				if(m_QExamViewController != null) {
					m_QExamViewController.onQExamButtonClicked();
				}
			}
			showHideDownViewBox(false);
			iMeetingApp.getInstance().hideSoftInput();

			if(m_bShowTanmuView) {
				m_TanmuViewController.showHideTanmuView(1,true);
			}
			showHideGiftSendView(false, false);
			checkShowHideGiftShowView();
			
			checkShowHideDownView();
			showButtonView();
			m_VideoModeViewController.showLandscapeView();
			checkShowHideVideoView();
			if(m_ChatEditViewController!=null) {
				m_ChatEditViewController.onConfigurationChanged();
			}
			if(m_MarkViewController!=null) {
				m_MarkViewController.checkChangePhoneMarkViewLayout();
			}
		}
		if(m_bCanShowGiftLandBtn) {
			m_Main_FullWidth_ButtonView_Box.setShowHideGiftBtn(true);
		} else {
			m_Main_FullWidth_ButtonView_Box.setShowHideGiftBtn(false);
		}
		m_Main_FullWidth_ButtonView_Box.setShowHideEvaluateBtn(false);
		m_Main_FullWidth_ButtonView_Box.setShowHideShareBtn(false);
		m_Main_FullWidth_ButtonView_Box.setShowHideTanmuBtn(true);
		m_Main_FullWidth_ButtonView_Box.updateActionbarButtons(0x83);
		VPUtils.showHideAllBars(this, false);
		
		LinearLayout main_mainviewbox = (LinearLayout) findViewById(R.id.module_mainview_box);
		ViewGroup.LayoutParams lp0 = main_mainviewbox.getLayoutParams();
		lp0.width = ViewGroup.LayoutParams.MATCH_PARENT;
		lp0.height = ViewGroup.LayoutParams.MATCH_PARENT;
		main_mainviewbox.setLayoutParams(lp0);

		ViewGroup.LayoutParams lp = m_Module_MainView.getLayoutParams();
		lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
		lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
		m_Module_MainView.setLayoutParams(lp);

		ViewGroup.MarginLayoutParams lp2 = (ViewGroup.MarginLayoutParams) m_Down_ToolView.getLayoutParams();
		lp2.width = ViewGroup.LayoutParams.MATCH_PARENT;
		// The bottom tool bar's right margin equals the landscape video list width, so the bar
		// ends where the list begins.
		lp2.rightMargin = m_VideoModeViewController.getVideoListWidthPX();
		m_Down_ToolView.setLayoutParams(lp2);

		setVideoDocShowMode(m_VideoViewController.getVideoDocShowType());

		if(m_DocViewController != null && bForce) {
			m_DocViewController.setAskQuestionLayoutMargins();
		}
		
		if(m_DSViewController != null) {
			m_DSViewController.setAskQuestionLayoutMargins();
		}

		if (bForce){
			m_VideoViewController.delayResetLocalCamera(5);
		}

		if(m_bShowTanmuView) {
			if(m_bInReLoginView) {
				showHideTanmuSurfaceView(false);
			} else {
				showHideTanmuSurfaceView(true);
			}
		} else {
			m_module_tanmuview_box.setVisibility(View.INVISIBLE);
			m_Module_TanmuView.hide();
			m_TanmuViewController.showHideTanmuView(0,false);
		}
		checkShowHideVideoModeTanmu();
		recalcLayoutMore();
		m_lastFullscreenChangeTickcount = VPUtils.timeGetTime();
	}


	/**
	 * Portrait counterpart of the landscape relayout. The first call after full screen clears
	 * m_bInFullScreenMode and forces the heavy steps, including hiding a visible landscape exam
	 * strip and reopening the portrait exam when the meeting tab or quick exam is current, and
	 * showing a due free-operate tutorial. The main area is sized to the screen width at 16:9, and
	 * the landscape danmaku is always turned off.
	 */
	private void recalcLayout_Portrait(boolean bForce) {
		if(m_bInFullScreenMode) {
			m_bInFullScreenMode = false;
			bForce = true;
		}
		if (bForce) {
			if (module_qExamview_box.getVisibility() == View.VISIBLE) {
				module_qExamview_box.setVisibility(View.GONE);
				m_DownToolViewController.setToolBtnQExamShowHide(true);
				if ((m_currentShowViewType == 1) ||
						(m_currentShowViewType == 2)) {
					onQExamButtonClicked();
				}
			}
			showHideDownViewBox(true);
			iMeetingApp.getInstance().hideSoftInput();
			showTutorialDocFreeOperate();
			
			showHideGiftSendView(true,false);
			checkShowHideGiftShowView();
			
			checkShowHideDownView();
			showButtonView();
			m_VideoModeViewController.hideLandscapeView();
			checkShowHideVideoView();
			
			if(m_ChatEditViewController!=null) {
				m_ChatEditViewController.onConfigurationChanged();
			}
			if(m_MarkViewController!=null) {
				m_MarkViewController.checkChangePhoneMarkViewLayout();
			}
		}
		if (!((GlobalSetting.getInstance().m_strEvaluateURL).isEmpty())) {
			m_Main_FullWidth_ButtonView_Box.setShowHideEvaluateBtn(true);
		} else {
			m_Main_FullWidth_ButtonView_Box.setShowHideEvaluateBtn(false);
		}
		if (iMeetingApp.getInstance().canShareMeeting()){
			m_Main_FullWidth_ButtonView_Box.setShowHideShareBtn(true);
		} else {
			m_Main_FullWidth_ButtonView_Box.setShowHideShareBtn(false);
		}
		m_Main_FullWidth_ButtonView_Box.setShowHideTanmuBtn(false);
		m_Main_FullWidth_ButtonView_Box.setShowHideGiftBtn(false);
		m_Main_FullWidth_ButtonView_Box.updateActionbarButtons(0x8B);	// 0x80 | 0x08| 0x02| 0x01
		VPUtils.showHideAllBars(this, true);
		
		int[] result = VPUtils.getScreenSize(this, true);
		int width = result[0];
		int height = result[1];
		LinearLayout main_mainviewbox = (LinearLayout) findViewById(R.id.module_mainview_box);
		ViewGroup.LayoutParams lp0 = main_mainviewbox.getLayoutParams();
		lp0.width = width;

		// Example: a 1080 px wide screen gives a main area of 1080x607 (9*1080/16 = 607.5,
		// truncated).
		lp0.height = 9 * width / 16;
		main_mainviewbox.setLayoutParams(lp0);
		
		ViewGroup.LayoutParams lp = m_Module_MainView.getLayoutParams();
		lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
		lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
		m_Module_MainView.setLayoutParams(lp);

		ViewGroup.MarginLayoutParams lp2 = (ViewGroup.MarginLayoutParams) m_Down_ToolView.getLayoutParams();
		lp2.width = ViewGroup.LayoutParams.MATCH_PARENT;
		lp2.rightMargin = 0;
		m_Down_ToolView.setLayoutParams(lp2);
		
		setVideoDocShowMode(m_VideoViewController.getVideoDocShowType());

		if(m_DocViewController != null && bForce) {
			m_DocViewController.setAskQuestionLayoutMargins();
		}
		
		if(m_DSViewController != null) {
			m_DSViewController.setAskQuestionLayoutMargins();
		}

		if (bForce){
			m_VideoViewController.delayResetLocalCamera(5);
		}

		m_module_tanmuview_box.setVisibility(View.INVISIBLE);
		m_Module_TanmuView.hide();
		checkShowHideVideoModeTanmu();

		m_TanmuViewController.showHideTanmuView(0,false);
		recalcLayoutMore();
		m_lastFullscreenChangeTickcount = VPUtils.timeGetTime();
	}

	public DownToolViewController getDownToolViewController() {
		return m_DownToolViewController;
	}

	/**
	 * Binds the quick-exam controller to the landscape strip and shows the strip unless the edit
	 * box is open. It hides the tool button, marks the strip as pending, and resizes the corner
	 * video and gift area, whose sizes depend on the strip.
	 */
	public void showQExamController() {
		m_QExamViewController.initOnCreate(m_Module_QExamView_Land);
		m_DownToolViewController.setToolBtnQExamShowHide(false);
		m_bNeedShowQExamLance = true;
		if (m_editView_box.getVisibility()==View.VISIBLE){
			module_qExamview_box.setVisibility(View.GONE);
		}else {
			module_qExamview_box.setVisibility(View.VISIBLE);
		}
		
		if(!m_VideoViewController.isVideoOnly()) {
			AdjustCornerVideoView(false);
		}

		adjustGiftShowView();
		if(m_videoHighlightImg != null) {
			m_videoHighlightImg.invalidate();
		}
	}
	
	/**
	 * Reverses showQExamController: hides the strip, clears the pending flag and resizes the views
	 * that depended on it.
	 */
	public void closeQExamController() {
		module_qExamview_box.setVisibility(View.GONE);
		m_DownToolViewController.setToolBtnQExamShowHide(false);
		m_bNeedShowQExamLance = false;
		
		if(!m_VideoViewController.isVideoOnly()) {
			AdjustCornerVideoView(false);
		}
		
		adjustGiftShowView();
		if(m_videoHighlightImg != null) {
			m_videoHighlightImg.invalidate();
		}
	}

	/**
	 * In full screen, the base comes from the video controller, is 0 while a remote video fills
	 * the screen, and grows by the strip height when the strip is visible. On the portrait meeting
	 * tab the base comes from the tab controller. Every other view type gives -100000. The result
	 * is also kept in m_ToolViewBottomPosPX.
	 */
	private int calcToolViewBottomPosPX() {
		if(m_bInFullScreenMode) {
			m_ToolViewBottomPosPX = m_VideoViewController.getBasePXForToolBtnView();
			if(m_VideoViewController.isVideoOnly() && 
			   m_VideoViewController.isRemoteVideoViewShowed()) {
				m_ToolViewBottomPosPX = 0;
			}
			if(module_qExamview_box.getVisibility() == View.VISIBLE) {
				m_ToolViewBottomPosPX += module_qExamview_box.getHeight();		// 把题框加上
			}
		} else if(m_currentShowViewType == 1) {
			m_ToolViewBottomPosPX = m_MTabViewController.getBasePXForToolBtnView();
		} else {
			m_ToolViewBottomPosPX = -100000;	// 隐藏掉
		}
		return m_ToolViewBottomPosPX;
	}

	/**
	 * Every configuration change forces the relayout for the new orientation; anything that is not
	 * landscape is laid out as portrait.
	 */
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		m_RecommendViewController.postCheckRecommendTipAndButtonShow();//检查推荐栏的显示
		if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			recalcLayout_Landscape(true);
		} else {
			recalcLayout_Portrait(true);
		}
	}

	///////////////////////////////////////////////////////////////
	public void onRemoteVideoSizeChanged() {
		// A video size change flags a full relayout and reapplies the current mode, so the corner
		// box matches the new size.
		m_bNeedRecalcLayout = true;
		setVideoDocShowMode(m_VideoViewController.getVideoDocShowType());
	}

	public void onLocalVideoSizeChanged() {
		m_bNeedRecalcLayout = true;
		setVideoDocShowMode(m_VideoViewController.getVideoDocShowType());
	}

	/**
	 * Only corner mode is resized; video-only keeps its full-area layout.
	 */
	public void resetVideoViewSizeIfCornor() {
		if(!m_VideoViewController.isVideoOnly()) {
			m_bNeedRecalcLayout = true;
			setVideoDocShowMode(m_VideoViewController.getVideoDocShowType());
		}
	}

	/**
	 * Defers a forced relayout to the main queue, so it runs after the current call has returned.
	 */
	public void recalcLayoutPost() {
		new Handler().post(new Runnable() {
			public void run() {
				recalcLayout(true);
			}
		});
	}
	
	/**
	 * Same as the plain version, and additionally resets the document scale after the relayout
	 * when asked.
	 */
	public void recalcLayoutPost(final boolean bResetDocViewScale ) {
		new Handler().post(new Runnable() {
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

	/**
	 * Leaves full screen, stamps the time that getLastVoteTickcount reports, and slides the vote
	 * view in before the controller handles the click.
	 */
	public void onVoteButtonClicked() {
		exitFullScreen();
		m_lastVoteTickcount = VPUtils.timeGetTime();
		if(m_VoteViewController != null) {
			switchShowAnim(3,ANIM_UP_IN);
			m_VoteViewController.onVoteButtonClicked();
		}
	}

	public void onCTestButtonClicked() {
		exitFullScreen();
		m_lastTestTickcount = VPUtils.timeGetTime();
		if(m_TestViewController != null) {
			switchShowAnim(4,ANIM_UP_IN);
			m_TestViewController.onCTestButtonClicked();
		}
	}

	/**
	 * Leaves full screen before the attendee-selection manager shows its view.
	 */
	public void onSAttendeeButtonClicked(){
		exitFullScreen();
		SelectAttendeeMgr.getInstance().showViewController();
	}
	
	/**
	 * Unlike vote and class test, this does not leave full screen; it stamps the time, slides the
	 * exam view in and passes the click on.
	 */
	public void onQExamButtonClicked() {
		m_lastQExamTickcount = VPUtils.timeGetTime();
		if(m_QExamViewController != null) {
			switchShowAnim(2,ANIM_UP_IN);
			m_QExamViewController.onQExamButtonClicked();
		}
	}
	
	/**
	 * Click times that callers can compare against to debounce their own actions.
	 */
	public int getLastQExamTickcount() {
		return m_lastQExamTickcount;
	}

	public int getLastTestTickcount() {
		return m_lastTestTickcount;
	}

	public int getLastVoteTickcount() {
		return m_lastVoteTickcount;
	}	
	
	public boolean isUIInVideoMode() {
		if(m_VideoViewController == null) return false;
		return m_VideoViewController.isVideoOnly();
	}

	/**
	 * VideoOnly is applied only when some video view is showing; otherwise corner mode is used
	 * whatever was requested. The controller is still told the requested mode.
	 */
	public void setVideoMode(boolean bVideoMode) {
		VPLog.log("bVideoMode=%b", bVideoMode);
		if(m_VideoViewController != null && 
		   (m_VideoViewController.isRemoteVideoViewShowed() ||
		    m_VideoViewController.isLocalVideoViewShowed())) {
			if (bVideoMode){
				setVideoDocShowMode(IMainActivity.VideoDocShowType.VideoOnly);
			}else{
				setVideoDocShowMode(IMainActivity.VideoDocShowType.VideoCorner);
			}
		} else {
			setVideoDocShowMode(IMainActivity.VideoDocShowType.VideoCorner);
		}
		m_VideoViewController.onSetVideoMode(bVideoMode);
	}
	public VideoDocShowType getCurrentVideoDocShowType(){
		return m_VideoViewController.getVideoDocShowType();
	}

	/**
	 * Stores or clears an object that clearDataWhenNoFinish releases on destroy; passing null
	 * drops the entry's value.
	 */
	public void setNeedClearData(String needClearDataKey,Object obj ){
		m_needClearDataMap.put(needClearDataKey,obj);
	}

	public Object getNeedClearDataVal(String needClearDataKey){
		return m_needClearDataMap.get(needClearDataKey);
	}

	/**
	 * Leaves the meeting with dialogs closed and records that onDestroy must not leave again; a
	 * third-party launch also sets the return-to-login flag. Child activities started with request
	 * codes 0, 1 and 3, the same codes onActivityResult handles, are finished before this one,
	 * then the third-party return hook runs.
	 */
	public void  onExit() {
		m_bNeedLeaveMeetingOnDestroy = false;
		iMeetingApp.getInstance().m_bReturnToLoginView |= VPWebLoginMgr.getInstance().m_b3rdAppCall;
		leaveMeeting(true);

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
	 * Saves the danmaku switch as the tanmushow preference, which onCreate reads next time, then
	 * tells danmaku, chat, the app, the meeting manager and both tool layouts to leave.
	 */
	public void leaveMeeting(boolean bEndDialogs) {
		VPLog.log("leaveMeeting");
		if(bEndDialogs) {
			endAllDialogs();
		}
		if (m_bShowTanmuView){
			iMeetingApp.getInstance().setpre("tanmushow",1);
		} else {
			iMeetingApp.getInstance().setpre("tanmushow",0);
		}

		if (m_TanmuViewController!=null){
			m_TanmuViewController.leaveMeeting();
		}

		if(m_ChatViewController != null) {
			m_ChatViewController.leaveMeeting();
		}

		iMeetingApp.getInstance().leaveMeeting();
		MeetingMgr.getInstance().leaveMeeting();
		if(m_Main_ButtonView_Box != null) {
			m_Main_ButtonView_Box.leaveMeeting();
		}
		if(m_Main_FullWidth_ButtonView_Box != null) {
			m_Main_FullWidth_ButtonView_Box.leaveMeeting();
		}
	}

	/**
	 * Opens the image viewer on one file, with the list it belongs to, using a fade transition.
	 */
	public void onImageViewOpen(String strPath,ArrayList<String> imgList){
		Intent intent = new Intent(this, TouchImageViewActivity.class);
		intent.putExtra("FilePath", strPath);
		intent.putStringArrayListExtra("ImageList", imgList);
		startActivity(intent);
		overridePendingTransition(R.anim.vp_fade_in, R.anim.vp_fade_out);
	}

	public void showOpenDocFileActivity() {

	}

	public void closeShowOpenDocMenuController(View parent) {

	}

	/**
	 * Media projection results go to the mark controller whatever the result code. Other requests
	 * act only on RESULT_OK: 0 saves the picked picture as chattemp.jpg in the chat image folder
	 * and opens the upload screen with album type 0; 1 opens it with album type 1; 3 refreshes the
	 * gift balance. The public-chat flag comes from the edit controller in full screen and from
	 * the chat controller otherwise.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent actIntent) {
		super.onActivityResult(requestCode,resultCode,actIntent);
		if (requestCode==MarkViewController.REQUEST_MEDIA_PROJECTION){
			if (m_MarkViewController!=null){
				m_MarkViewController.onActivityResult(this,requestCode,resultCode,actIntent);
			}
		}else if(resultCode == RESULT_OK) {
			Bitmap bmp = null;
			boolean chatToPub = false;
			if(m_bInFullScreenMode) {
				if(m_ChatEditViewController!=null) {
					chatToPub = m_ChatEditViewController.isChatToPub();
				}
			} else {
				if(m_ChatViewController!=null) {
					chatToPub = m_ChatViewController.m_bChatToPub;
				}
			}
			switch (requestCode) {
				case 0:
					bmp = m_ChatViewController.getSelectPicBmp(actIntent);
					if(bmp != null) {
						// 得到本地图片的bitmap对象后，然后存到本地
						String tmpFileName = "chattemp.jpg";
						String tmpFilePath = ChatMgr.getChatImgDir() + File.separator + tmpFileName;
						VPUtils.saveBitmap(bmp, tmpFilePath);
							Intent intent = new Intent(this, ChatUploadImageActivity.class);
							intent.putExtra("AlbumType", 0);
							intent.putExtra("ChatToPub", chatToPub);
							startActivity(intent);
							overridePendingTransition(R.anim.vp_fade_in, R.anim.vp_fade_out);

						// The bitmap is recycled once it is saved; the upload screen is given no
						// bitmap in its intent.
						if (bmp!=null&&!bmp.isRecycled()) {
							bmp.recycle();
							bmp = null;
						}
					}
					break;
				case 1:
					Intent intent = new Intent(this, ChatUploadImageActivity.class);
					intent.putExtra("AlbumType", 1);
					intent.putExtra("ChatToPub", chatToPub);
					startActivity(intent);
					overridePendingTransition(R.anim.vp_fade_in, R.anim.vp_fade_out);
					break;
				case 3:
					refreshGiftBalance();
			 		break;
			}

		}
	}
	/**
	 * Hides the chat keyboard, closes the landscape edit box, and rechecks the bottom tool view.
	 */
	public void hideSoftInput() {
		getChatViewController().hideSoftInput();
		if (m_ChatEditViewController!=null){
			showHideEditView(false);
		}
		checkShowHideDownView();
	}

	/**
	 * Shares the m_lastMoreTickcount stamp with the More button, so within 4000 of a More click
	 * this page does not open either, and opening it delays the next More click.
	 */
	public void showVoteEditPage(int position,String strAnswer){
		if (VPUtils.timeGetTime()-m_lastMoreTickcount < 4000) {
			return;
		}
		m_lastMoreTickcount = VPUtils.timeGetTime();
		Intent intent = new Intent(this, VoteEditActivity.class);
		intent.putExtra("position", position);
		intent.putExtra("AnswerText", strAnswer);
		startActivity(intent);
		overridePendingTransition(R.anim.vp_fade_in, R.anim.vp_fade_out);
	}
	public void finishVoteEdit(int position,String strAnswer){
		if (m_VoteViewController!=null){
			m_VoteViewController.finishVoteEdit(position, strAnswer);
		}
	}

	/**
	 * Toggles full screen on a double tap. In full screen the screen stays put when documents
	 * exist and the document view reports work mode 2 with notes allowed. Afterwards, further
	 * double taps are ignored for 400 ms.
	 */
	public void onButtonViewDoubleClicked() {
		if (!m_bCanDoubleClickScreen) {
			return;
		}
		if(m_bInFullScreenMode) {
			int docCount = DocManger.getInstance().getDocCount();
			if(docCount > 0 && m_DocViewController != null 
					&& m_DocViewController.getDocView() != null 
					&& m_DocViewController.getDocView().getWorkMode() == 2
					&& m_DocViewController.getDocView().isNoteable()) {
				// 文档处于可标注状态时不退出全屏
			} else {
				clickExitFullScreenButton();
			}
		} else {
			clickIntoFullScreenButton();
		}
		m_bCanDoubleClickScreen = false;
		Handler handler = new Handler();
		handler.postDelayed(new Runnable(){
			@Override
			public void run() {
				m_bCanDoubleClickScreen = true;
			}
		}, 400);
	}

	public void bkImgRefreshByID(String id) {

	}

	@Override
	public Activity getActivity() {
		return this;
	}

	public RecommendViewController getRecommendViewController()
	{
		return m_RecommendViewController;
	}
	/**
	 * Replaces the edit box's content, so only one of the chat and mark editors is attached at a
	 * time.
	 */
	public void changeEditView(View view){
		LinearLayout lay =(LinearLayout) findViewById(R.id.editview_box);
		lay.removeAllViews();
		lay.addView(view);
	}
	/**
	 * Shows the edit box holding the mark editor with its padding cleared. endMarkCustom puts the
	 * chat editor back but leaves the box's visibility unchanged.
	 */
	public void startMarkCustom() {
		m_editView_box.setVisibility(View.VISIBLE);
		changeEditView(m_MarkEditView);
		m_MarkEditView.setPadding(0, 0, 0, 0);
	}
	public void endMarkCustom() {
		changeEditView(m_ChatEditView);
	}
	/**
	 * Attaches the document whose data has arrived to the document view through DocManger.
	 */
	@Override
	public void onUndDataOK(RemoteDocument doc) {
		VPLog.logE("onUndDataOK doc_id=%s", doc.getNetClassID());
		DocManger.getInstance().attachView(doc);
	}

	/**
	 * Only logs the failure reason; no view changes.
	 */
	@Override
	public void onUndDataFailed(int nReason) {
		VPLog.logE("onUndDataFailed nReason=%d", nReason);

	}

	/**
	 * Maps down, move and up to their names; any other action gives an empty string.
	 */
	private String getActionName(int action) {
		switch (action) {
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
