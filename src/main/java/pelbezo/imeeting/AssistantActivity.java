/*
 * Runs the assistant's phone remote: it logs into the class and wires the page-turn, document and
 * pointer buttons to RemoteControlPadMgr, returning null or doing nothing for the class-screen
 * views it lacks. Buttons act only after login and while no tool page holds the lock set by
 * setCurrentActivity. While the pointer is on, gyroscope rates are integrated into yaw, pitch and
 * roll and passed to RemoteControlPadMgr. A camera result opens the photo page and starts the
 * upload, and m_PhotoHandler returns to the main page when the upload ends. A failed login, a
 * kickout and exitMeeting all end in onExit.
 */
package pelbezo.imeeting;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;

import pelbezo.assistant.AssistantActionbar;
import pelbezo.assistant.AssistantBottomBar;
import pelbezo.assistant.AssistantBottomTabViewAux;
import pelbezo.common.BaseActivity;
import pelbezo.common.CustomViewPager;
import pelbezo.imeeting.viewcontroller.ChatViewController;
import pelbezo.imeeting.viewcontroller.DSViewController;
import pelbezo.imeeting.viewcontroller.DocQuickViewController;
import pelbezo.imeeting.viewcontroller.DocViewController;
import pelbezo.imeeting.viewcontroller.DownToolViewController;
import pelbezo.imeeting.viewcontroller.MTabTeacherViewController;
import pelbezo.imeeting.viewcontroller.MTabViewController;
import pelbezo.imeeting.viewcontroller.QUnderstandTeacherViewController;
import pelbezo.imeeting.viewcontroller.TanmuViewController;
import pelbezo.imeeting.viewcontroller.VideoViewController;
import pelbezo.wrfplayer.WrfVideoViewController;

/**
 * 助教遥控器 (phone as the teacher's remote): an action bar, the page area and the bottom bar of
 * class tools (0 main, 1 class test, 2 understood?, 3 race pick, 4 random pick). While a tool
 * runs its page stays locked in front. The gyroscope turns the phone into the laser pointer: the
 * turn since the pointer started goes to RemoteControlPadMgr. The main page turns the teacher's
 * pages (previous, next), switches the document and holds the pointer; the camera button's photo
 * goes to the teacher (AssistantPhotoThread), its progress shown until the teacher has it. As the
 * class's main screen it logs in (MeetingMgr) and follows the teacher's PC, the "real user" whose
 * web user id the assistant was started with.
 */
public class AssistantActivity extends BaseActivity implements SensorEventListener, IMainActivity {
	private static final int VIEW_MAIN = 0;
	private static final int VIEW_PHOTO = 5;

	private int m_nCurrentView = VIEW_MAIN;
	/**
	 * 0 when no page is locked, otherwise the locked page's number; any non-zero value makes
	 * canBtnClick false.
	 */
	private int m_nLockAtActivity = 0;
	private boolean m_bInReLoginView = false;
	/**
	 * True means the tab box is visible; afterClickTabDownBtn flips it.
	 */
	private boolean m_bTabDown = true;
	private AssistantBottomBar m_BottomBar = null;
	/**
	 * Sensor timestamp of the last gyroscope event, in nanoseconds; 0 until the first event.
	 */
	private long m_lLastSensorTime = 0;
	/**
	 * Angles in radians, summed since the current pointer session began.
	 */
	private double m_dYaw = 0, m_dPitch = 0, m_dRoll = 0;

	private AssistantActionbar m_Actionbar = null;
	private boolean m_bPointerOn = false;
	/**
	 * Set by the first onExit so that later exit calls do nothing.
	 */
	private boolean m_bExiting = false;

	/** arg1 1 login started, 3 finished, 2 failed (as on the other class screens). */
	private final Handler m_LoginResultHandler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			// True only while a login is in progress; the finished or failed message clears it.
			m_bInReLoginView = msg.arg1 == MeetingMgr.MESSAGE_LOGIN;
			if (msg.arg1 == MeetingMgr.MESSAGE_LOGIN_FAILED)
				onExit();
		}
	};

	/** The photo's way to the teacher: 1000 uploading, 1001 the teacher has it, 1002 failed. */
	private final Handler m_PhotoHandler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			TextView text = (TextView) findViewById(R.id.assistant_photo_progress_text);
			if (msg.what == 1000) {
				// Progress is updated first so that the percentage shown is the fresh total.
				RemoteControlPadMgr.getInstance().updateUploadProgressAssistorUploadPicProgress();
				text.setText("正在发送照片 " + RemoteControlPadMgr.getInstance().getTotalProgress() + "%");
			} else if (msg.what == 1001) {
				text.setText("照片已发送到主讲端");
				// Both outcomes return to the main page, and the text keeps the last status.
				exitTakePhoto();
			} else if (msg.what == 1002) {
				// arg1 2 picks the offline text; every other failure code shows the generic one.
				text.setText(msg.arg1 == 2 ? "主讲不在线，无法发送照片" : "照片发送失败");
				exitTakePhoto();
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		iMeetingApp.getInstance().m_pMainActivity = this;
		MeetingMgr.getInstance().checkLoginInfo(getIntent());
		iMeetingApp.getInstance().startInital();
		setContentView(R.layout.assistant_main);
		m_Actionbar = new AssistantActionbar(this, R.id.assistant_actionbar_box);
		m_BottomBar = new AssistantBottomBar(this, R.id.assistant_bottombar_box);
		new AssistantBottomTabViewAux(this, R.id.assistant_tabview_box);
		RemoteControlPadMgr.getInstance().init();
		// Upload progress and results for photos arrive on m_PhotoHandler, on the main looper.
		RemoteControlPadMgr.getInstance().setCallBackHandler(m_PhotoHandler);
		findViewById(R.id.assistant_prev_btn).setOnClickListener(v -> {
			if (canBtnClick())
				RemoteControlPadMgr.getInstance().onActionPrev();
		});
		findViewById(R.id.assistant_next_btn).setOnClickListener(v -> {
			if (canBtnClick())
				RemoteControlPadMgr.getInstance().onActionNext();
		});
		findViewById(R.id.assistant_switchdoc_btn).setOnClickListener(v -> {
			if (canBtnClick())
				RemoteControlPadMgr.getInstance().onActionSwitchDoc();
		});
		findViewById(R.id.assistant_pointer_btn).setOnClickListener(v -> {
			if (!canBtnClick())
				return;
			// The pointer toggles: this activity, a SensorEventListener, is handed to start or
			// stop the gyroscope, and the button's selected state mirrors the toggle.
			m_bPointerOn = !m_bPointerOn;
			if (m_bPointerOn)
				RemoteControlPadMgr.getInstance().startGyroscope(this);
			else
				RemoteControlPadMgr.getInstance().stopGyroscope(this);
			v.setSelected(m_bPointerOn);
		});
		SyncMgr.getInstance();
		MeetingMgr.getInstance().startInital();
		// Login starts last, so the buttons and both handlers are in place before any login result
		// or photo message arrives.
		MeetingMgr.getInstance().loginAsync(m_LoginResultHandler);
	}

	/** The camera's picture (AlbumCom.doTakePhoto wrote it to RemoteControlPadMgr.getImgPath()). */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a successful camera request goes on; a cancelled one leaves the current page.
		if (requestCode != RemoteControlPadMgr.PHOTO_CODE || resultCode != RESULT_OK)
			return;
		Bitmap bitmap = BitmapFactory.decodeFile(RemoteControlPadMgr.getImgPath());
		// Page 5 with lock 0, so the photo page shows while the buttons stay usable during the
		// upload.
		setCurrentActivity(VIEW_PHOTO, false);
		((TextView) findViewById(R.id.assistant_photo_progress_text)).setText("正在发送照片");
		RemoteControlPadMgr.getInstance().upLoadPic(bitmap);
	}

	public int getCurrentView() {
		return m_nCurrentView;
	}

	/**
	 * Shows a tool page; bLock keeps it in front until the tool ends (page 0 unlocks).
	 */
	public void setCurrentActivity(int nView, boolean bLock) {
		m_nCurrentView = nView;
		// Any call with bLock false unlocks: (1, true) sets lock 1 and disables the buttons until
		// a later call such as exitTakePhoto sets it back to 0. Locking page 0 is the same as no
		// lock.
		m_nLockAtActivity = bLock ? nView : 0;
		// The bottom bar enables its tabs from the lock value.
		updateTabBarBtnEnable(m_nLockAtActivity);
	}

	public int getLockAtActivity() {
		return m_nLockAtActivity;
	}

	public void updateTabBarBtnEnable(int nLockAtActivity) {
		if (m_BottomBar != null)
			m_BottomBar.updateTabBarBtnEnable(nLockAtActivity);
	}

	public void afterClickTestBtn() {
		setCurrentActivity(1, false);
	}

	public void afterClickUnderstandBtn() {
		setCurrentActivity(2, false);
	}

	public void afterClickSelectAttendeeRaceBtn() {
		setCurrentActivity(3, false);
	}

	public void afterClickSelectAttendeeRandomBtn() {
		setCurrentActivity(4, false);
		// Only the random pick also opens its selection view here.
		SelectAttendeeMgr.getInstance().showViewController();
	}

	public void afterClickTabDownBtn() {
		m_bTabDown = !m_bTabDown;
		// GONE rather than INVISIBLE, so the hidden tab box frees its space.
		findViewById(R.id.assistant_tabview_box).setVisibility(m_bTabDown ? android.view.View.VISIBLE : android.view.View.GONE);
	}

	public void updateDocNumView(int nDocIndex, int nDocCount) {
		TextView text = (TextView) findViewById(R.id.assistant_doc_num_text);
		// A negative index shows only the count: (2, 5) gives "2/5" and (-1, 5) gives "5".
		text.setText(nDocIndex < 0 ? String.valueOf(nDocCount) : nDocIndex + "/" + nDocCount);
	}

	public boolean isInMainType() {
		return m_nCurrentView == VIEW_MAIN;
	}

	public boolean isInPhotoType() {
		return m_nCurrentView == VIEW_PHOTO;
	}

	public boolean isInReLoginView() {
		return m_bInReLoginView;
	}

	public boolean canBtnClick() {
		// False before login completes and while a tool page holds the lock.
		return MeetingMgr.getInstance().isMeetingLogined() && m_nLockAtActivity == 0;
	}

	public void exitTakePhoto() {
		// Leaving the photo page also clears any lock.
		setCurrentActivity(VIEW_MAIN, false);
	}

	public void exitMeeting() {
		onExit();
	}

	@Override
	public void onExit() {
		// A kickout, a failed login and exitMeeting can each reach here, and teardown runs only
		// once.
		if (m_bExiting)
			return;
		m_bExiting = true;
		// The gyroscope is stopped only if the pointer was left on, matching the start in the
		// pointer button.
		if (m_bPointerOn)
			RemoteControlPadMgr.getInstance().stopGyroscope(this);
		m_Actionbar.leaveMeeting();
		iMeetingApp.getInstance().leaveMeeting();
		MeetingMgr.getInstance().leaveMeeting();
		finish();
	}

	@Override
	public void kickout(int nReason) {
		onExit();
	}

	/** Every second: the teacher's PC (the real user) in this class, and the photo's wait. */
	@Override
	public void onTimer(int timerID) {
		RemoteControlPadMgr pad = RemoteControlPadMgr.getInstance();
		// Resolved again on each tick, so the stored id follows whatever UserMgr currently maps
		// the teacher's web user id to.
		pad.setRealUserID(UserMgr.getInstance().getUserIDByWebUserID(pad.getRealWebUserID()));
		// Each tick also lets the pad notice a photo upload that has waited too long.
		pad.checkUploadTimeOut();
	}

	@Override
	public Activity getActivity() {
		return this;
	}

	@Override
	public Handler getLoginResultHandler() {
		return m_LoginResultHandler;
	}

	@Override
	public void showAppTips(String tips) {
		// Tips go through the app rather than through this activity.
		iMeetingApp.getInstance().showAppTips(tips);
	}

	// what the class screens do and this remote has not: nothing to show
	public VideoViewController getVideoViewController() { return null; }
	public WrfVideoViewController getWrfVideoViewController() { return null; }
	public DocViewController getDocViewController() { return null; }
	public DocQuickViewController getDocQuickViewController() { return null; }
	public DSViewController getDSViewController() { return null; }
	public ChatViewController getChatViewController() { return null; }
	public DownToolViewController getDownToolViewController() { return null; }
	public QUnderstandTeacherViewController getUnderstandTeacherViewController() { return null; }
	public TanmuViewController getTanmuViewController() { return null; }
	public MTabViewController getMTabViewController() { return null; }
	public MTabTeacherViewController getMTabTeacherViewController() { return null; }
	public View getChatViewPager() { return null; }
	public CustomViewPager getChatCustomViewPager() { return null; }
	public View getUserListViewPager() { return null; }
	public View getAskViewPager() { return null; }
	public View getHandsUpViewPager() { return null; }
	public View getDocQuickViewPager() { return null; }
	public View getVideoModeViewPager() { return null; }
	public View getClassTestViewPager() { return null; }
	public void checkUserListViewVisible() {}
	public void switchShowController(int nType) {}
	public void showQExamController() {}
	public void closeQExamController() {}
	public void closeShowController(int nType) {}
	public int getCurrentShowControllerType() { return 0; }
	public int getLastVoteTickcount() { return 0; }
	public int getLastQExamTickcount() { return 0; }
	public int getLastTestTickcount() { return 0; }
	public void closeShowOpenDocMenuController(View v) {}
	public void showOpenDocFileActivity() {}
	public void startMarkCustom() {}
	public void endMarkCustom() {}
	public void showVoteEditPage(int nVoteID, String strVoteName) {}
	public void finishVoteEdit(int nBtnID, String strResultToReturn) {}
	public void onImageViewOpen(String strImagePath, ArrayList<String> strImagesPath) {}
	public void setNeedClearData(String strKey, Object obtValue) {}
	public Object getNeedClearDataVal(String strKey) { return null; }
	public void checkToolViews() {}
	public void alertWarning(String strWarning) {}
	public void onSAttendeeButtonClicked() {}
	public void onVoteButtonClicked() {}
	public void onQExamButtonClicked() {}
	public void onCTestButtonClicked() {}
	public void onDesktopShareStartStop(boolean isDesktopShare) {}
	public void onDesktopShareCheckPaused() {}
	public void onLocalVideoSizeChanged() {}
	public void onRemoteVideoSizeChanged() {}
	public void onButtonViewClicked() {}
	public void onButtonViewDoubleClicked() {}
	public void setVideoMode(boolean isVideoMode) {}
	public void recalcLayoutPost(boolean forceRecal) {}
	public void recalcLayoutPost() {}
	public boolean isUIInVideoMode() { return false; }
	public boolean isFullScreenMode() { return false; }
	public void showNotify(int type, Object info) {}
	public void setVideoDocShowMode(VideoDocShowType videoDocShowType) {}
	public VideoDocShowType getCurrentVideoDocShowType() { return null; }
	public boolean isDesktopShareViewShow() { return false; }
	public void resetVideoViewSizeIfCornor() {}
	public void hideSoftInput() {}

	@Override
	public void onSensorChanged(SensorEvent event) {
		// Sensor timestamps are in nanoseconds, so dt is in seconds: events 20 ms apart give 0.02,
		// and a rate of 1.5 rad/s then adds 0.03 rad.
		double dt = (event.timestamp - m_lLastSensorTime) / 1e9;
		// A gap above 0.5 s, e.g. after the pointer was off, resets the angles instead of
		// integrating, so one long dt cannot add a large jump.
		if (m_lLastSensorTime == 0 || dt > 0.5) {
			// a new pointer session starts from the anchor RemoteControlPadMgr kept
			m_dYaw = m_dPitch = m_dRoll = 0;
		} else {
			m_dPitch += event.values[0] * dt;
			m_dRoll += event.values[1] * dt;
			m_dYaw += event.values[2] * dt;
			// The running totals are sent on every integrated event, not the single step.
			RemoteControlPadMgr.getInstance().setAttitude(m_dYaw, m_dPitch, m_dRoll);
		}
		// Saved even on a reset event, so the next event integrates from this one.
		m_lLastSensorTime = event.timestamp;
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}
}
