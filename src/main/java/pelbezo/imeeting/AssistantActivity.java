package pelbezo.imeeting;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.os.Bundle;
import android.widget.TextView;

import pelbezo.assistant.AssistantActionbar;
import pelbezo.assistant.AssistantBottomBar;
import pelbezo.assistant.AssistantBottomTabViewAux;
import pelbezo.common.BaseActivity;

/**
 * 助教遥控器 (phone as the teacher's remote): an action bar, the page area and the bottom bar of
 * class tools (0 main, 1 class test, 2 understood?, 3 race pick, 4 random pick). While a tool
 * runs its page stays locked in front. The gyroscope turns the phone into the laser pointer: the
 * turn since the pointer started goes to RemoteControlPadMgr.
 */
public class AssistantActivity extends BaseActivity implements SensorEventListener {
	private static final int VIEW_MAIN = 0;
	private static final int VIEW_PHOTO = 5;

	private int m_nCurrentView = VIEW_MAIN;
	private int m_nLockAtActivity = 0;
	private boolean m_bInReLoginView = false;
	private boolean m_bTabDown = true;
	private AssistantBottomBar m_BottomBar = null;
	private long m_lLastSensorTime = 0;
	private double m_dYaw = 0, m_dPitch = 0, m_dRoll = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.assistant_main);
		new AssistantActionbar(this, R.id.assistant_actionbar_box);
		m_BottomBar = new AssistantBottomBar(this, R.id.assistant_bottombar_box);
		new AssistantBottomTabViewAux(this, R.id.assistant_tabview_box);
	}

	public int getCurrentView() {
		return m_nCurrentView;
	}

	/**
	 * Shows a tool page; bLock keeps it in front until the tool ends (page 0 unlocks).
	 */
	public void setCurrentActivity(int nView, boolean bLock) {
		m_nCurrentView = nView;
		m_nLockAtActivity = bLock ? nView : 0;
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
		SelectAttendeeMgr.getInstance().showViewController();
	}

	public void afterClickTabDownBtn() {
		m_bTabDown = !m_bTabDown;
		findViewById(R.id.assistant_tabview_box).setVisibility(m_bTabDown ? android.view.View.VISIBLE : android.view.View.GONE);
	}

	public void updateDocNumView(int nDocIndex, int nDocCount) {
		TextView text = (TextView) findViewById(R.id.assistant_doc_num_text);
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
		return MeetingMgr.getInstance().isMeetingLogined() && m_nLockAtActivity == 0;
	}

	public void exitTakePhoto() {
		setCurrentActivity(VIEW_MAIN, false);
	}

	public void exitMeeting() {
		iMeetingApp.getInstance().leaveMeeting();
		finish();
	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		double dt = (event.timestamp - m_lLastSensorTime) / 1e9;
		if (m_lLastSensorTime == 0 || dt > 0.5) {
			// a new pointer session starts from the anchor RemoteControlPadMgr kept
			m_dYaw = m_dPitch = m_dRoll = 0;
		} else {
			m_dPitch += event.values[0] * dt;
			m_dRoll += event.values[1] * dt;
			m_dYaw += event.values[2] * dt;
			RemoteControlPadMgr.getInstance().setAttitude(m_dYaw, m_dPitch, m_dRoll);
		}
		m_lLastSensorTime = event.timestamp;
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}
}
