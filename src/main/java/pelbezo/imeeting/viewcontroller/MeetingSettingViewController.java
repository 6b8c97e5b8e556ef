/*
 * Drives a microphone/camera settings panel: initOnCreate binds the views, starts the panel
 * hidden, paints the current states and attaches click handlers. OnTimer polls UserStatusMgr while
 * the panel is visible. It repaints each button and label whose state differs from the cached
 * value, then saves the meeting settings once. Clicks close the panel or pass microphone and
 * camera toggles to AudioMgr and VideoMgr, so the new state appears on the next poll.
 */
package pelbezo.imeeting.viewcontroller;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import pelbezo.imeeting.AudioMgr;
import pelbezo.imeeting.MeetingMgr;
import pelbezo.imeeting.R;
import pelbezo.imeeting.UserMgr;
import pelbezo.imeeting.UserStatusMgr;
import pelbezo.imeeting.VideoMgr;

public class MeetingSettingViewController {
	private View m_view = null;
	private ImageButton m_microphoneBtn = null;
	private ImageButton m_cameraBtn = null;

	private TextView m_microphoneText = null;
	private TextView m_cameraText = null;

	/**
	 * Cached states that OnTimer compares against, so views are touched and config saved only on a
	 * real change.
	 */
	private boolean m_lastMicrophoneStatus = false;  
	private boolean m_lastCameraStatus = false;  


	public void initOnCreate(View view) {
		// A null view leaves m_view unset, so visibility calls do nothing and OnTimer always
		// returns early.
		if(view == null) {
			return;
		}

		m_view = view;

		m_microphoneBtn = (ImageButton) view.findViewById(R.id.microphoneBtn);
		m_cameraBtn = (ImageButton) view.findViewById(R.id.cameraBtn);

		m_microphoneText = (TextView) view.findViewById(R.id.microphoneText);
		m_cameraText = (TextView) view.findViewById(R.id.cameraText);

		showVisibility(false);
		initStatus();
		initListener();
	}

	public void showVisibility(boolean visibility) {
		if(m_view != null) {
			int visible = visibility ? View.VISIBLE : View.INVISIBLE;
			m_view.setVisibility(visible);
		}
	}

	public boolean isVisible() {
		if(m_view != null && m_view.getVisibility() == View.VISIBLE) {
			return true;
		}
		return false;
	}

	public void OnTimer() {
		// Changes made while hidden are still caught on the first tick after showing, because
		// comparison is against the cached values.
		if(isVisible() == false ) {
			return ;
		}

		// STATUS_SPEAKER_OPEN is the microphone, STATUS_VIDEO the camera
		boolean bMicroOpen = UserStatusMgr.getInstance().hasUserStatus(
				UserStatusMgr.STATUS_SPEAKER_OPEN);
		boolean bCameraOpen = UserStatusMgr.getInstance().hasUserStatus(
				UserStatusMgr.STATUS_VIDEO);

		boolean bSettingChanged = false; 
		if ( bMicroOpen != m_lastMicrophoneStatus ) {
			if ( m_microphoneBtn != null )
				m_microphoneBtn.setImageResource(bMicroOpen ? R.drawable.btn_microphone_open: R.drawable.btn_microphone_close);
			if ( m_microphoneText != null )
				m_microphoneText.setText(bMicroOpen ? "\u5173\u95ed\u9ea6\u514b\u98ce" : "\u6253\u5f00\u9ea6\u514b\u98ce");
			m_lastMicrophoneStatus = bMicroOpen;  
			bSettingChanged  = true; 
		}
		if ( bCameraOpen != m_lastCameraStatus ) {
			if ( m_cameraBtn != null )
				m_cameraBtn.setImageResource(bCameraOpen ? R.drawable.btn_camera_open : R.drawable.btn_camera_close);
			if ( m_cameraText != null )
				m_cameraText.setText(bCameraOpen ? "\u5173\u95ed\u6444\u50cf\u5934" : "\u6253\u5f00\u6444\u50cf\u5934");
			m_lastCameraStatus = bCameraOpen;
			bSettingChanged  = true; 
		}

		// Saved once per tick even when both microphone and camera changed.
		if ( bSettingChanged ) {
			MeetingMgr.getInstance().saveMeetingSettingConfig();
		}
	}

	private void initStatus() {
		// Seeded from the live state, so the first OnTimer does not treat the current state as a
		// change and does not save.
		m_lastMicrophoneStatus = UserStatusMgr.getInstance().hasUserStatus(UserStatusMgr.STATUS_SPEAKER_OPEN);
		m_lastCameraStatus = UserStatusMgr.getInstance().hasUserStatus(UserStatusMgr.STATUS_VIDEO);
		if ( m_microphoneBtn != null )
			m_microphoneBtn.setImageResource(m_lastMicrophoneStatus ? R.drawable.btn_microphone_open : R.drawable.btn_microphone_close);
		if ( m_microphoneText != null )
			m_microphoneText.setText(m_lastMicrophoneStatus ? "\u5173\u95ed\u9ea6\u514b\u98ce" : "\u6253\u5f00\u9ea6\u514b\u98ce");
		if ( m_cameraBtn != null )
			m_cameraBtn.setImageResource(m_lastCameraStatus  ? R.drawable.btn_camera_open : R.drawable.btn_camera_close);
		if ( m_cameraText != null )
			m_cameraText.setText(m_lastCameraStatus  ? "\u5173\u95ed\u6444\u50cf\u5934" : "\u6253\u5f00\u6444\u50cf\u5934");
	}

	private void initListener() {
		setClickListener(R.id.meetingSettingCloseBtn);
		setClickListener(R.id.microphoneBtn);
		setClickListener(R.id.cameraBtn);
	}

	private void setClickListener(int id) {
		if(m_view == null) {
			return;
		}

		View childView = m_view.findViewById(id);
		// Each button gets its own listener, and all of them dispatch on the clicked view's id.
		childView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				int id = v.getId();

				if(id == R.id.meetingSettingCloseBtn) {
					showVisibility(false);
				}

				if ( id == R.id.microphoneBtn ) {
					AudioMgr.getInstance().onMicButtonClicked( 0 ) ;
				}

				if ( id == R.id.cameraBtn ) {
					// A true result means that call handled the click; otherwise only users for
					// whom isAttendee2() is false fall back to onCameraButtonClicked.
					if ( VideoMgr.getInstance().onCameraButtonClickedOnMe() ) return ;

					if ( ! UserMgr.getInstance().isAttendee2() ) 
						VideoMgr.getInstance().onCameraButtonClicked(0, false);
				}

			}
		});
	}
}
