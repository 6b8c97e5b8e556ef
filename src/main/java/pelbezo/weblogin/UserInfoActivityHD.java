/*
 * Landscape variant of the user-info screen. It publishes itself in the app singleton, builds a
 * UserInfoController with no progress overlay and makes the layout visible. On back it calls
 * doExit without checking canExit. It never registers with VPWebLoginMgr, and every resume forces
 * sensor landscape.
 */
package pelbezo.weblogin;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;

import pelbezo.common.BaseActivity;
import pelbezo.common.VPLog;
import pelbezo.imeeting.R;
import pelbezo.imeeting.iMeetingApp;

public class UserInfoActivityHD extends BaseActivity {
	private RelativeLayout m_UserInfoView = null;
	private UserInfoController m_UserInfoController;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		VPLog.logI(" Start");

		iMeetingApp.getInstance().m_pUserInfoActivity = this;

		this.setContentView(R.layout.userinfo_hd);
		changeDialogStyle();

		m_UserInfoView = (RelativeLayout) this.findViewById(R.id.user_info_layout);
		m_UserInfoController = new UserInfoController(this);
		// null is passed where the phone screen passes its logout overlay.
		m_UserInfoController.initOnCreate(m_UserInfoView, null);
		m_UserInfoView.setVisibility(View.VISIBLE);
	}

	@Override
	public boolean onKeyDown(int keyCode,KeyEvent event) {
		if (keyCode== KeyEvent.KEYCODE_BACK) {
			m_UserInfoController.doExit();
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onResume() {
		super.onResume();
		if(getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE){
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
		}
	}
}
