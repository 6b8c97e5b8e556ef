/*
 * User-info screen that builds a logout progress overlay and a UserInfoController on the
 * user_info_layout, then registers with VPWebLoginMgr. logout immediately turns off auto-login in
 * the LoginInfo preferences, clears the manager's stored info and stops login requests. After a
 * one-second delay it returns to LoginActivity and closes itself. Back-key handling defers to the
 * controller, and scan results are passed to QrScanUtil.
 */
package pelbezo.weblogin;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.widget.LinearLayout;

import pelbezo.common.BaseActivity;
import pelbezo.common.LoginAnimView;
import pelbezo.common.VPLog;
import pelbezo.common.qrCode.QrScanUtil;
import pelbezo.imeeting.R;
import pelbezo.imeeting.iMeetingApp;

public class UserInfoActivity extends BaseActivity {
	private UserInfoController	m_UserInfoMgr;
	private LoginAnimView		m_loginanim = null;

	@Override
	protected  void	onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		VPLog.logI(" Start");
        iMeetingApp.getInstance().m_pUserInfoActivity = this;
		this.setContentView(R.layout.userinfo);

		m_loginanim = new LoginAnimView(this,R.id.load_view);
		m_loginanim.initFlater();
		m_loginanim.addViewtoContainer();
		m_loginanim.setText("正在退出登录...");

		LinearLayout userInfoLayout = (LinearLayout) findViewById(R.id.user_info_layout);
		m_UserInfoMgr = new UserInfoController(this);
		m_UserInfoMgr.initOnCreate(userInfoLayout, m_loginanim);

		VPWebLoginMgr.getInstance().setReceiver(this);
	}

	/**
	 * Ignored until onCreate has built the controller.
	 */
	public void setViewPagerPostion(int postions)
	{
		if(m_UserInfoMgr == null)
			return ;
		m_UserInfoMgr.setViewPagerPostion(postions);
	}

	public void logout() {

		// The navigation runs one second later on the main looper, while the cleanup below runs at
		// once, so auto-login is already off when LoginActivity starts.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				Intent loginActivity = new Intent(UserInfoActivity.this, LoginActivity.class);
				// CLEAR_TOP with SINGLE_TOP reuses an existing LoginActivity in the task and
				// removes the screens above it, rather than stacking a new one.
				loginActivity.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
				startActivity(loginActivity);

				overridePendingTransition(R.anim.vp_fade_in, R.anim.vp_fade_out);
				UserInfoActivity.this.finish();
			}
		}, 1000);

		iMeetingApp.getInstance().m_bLoginNeedResetAgreementCheck = true;
		SharedPreferences setting = getSharedPreferences("LoginInfo", 0);
		SharedPreferences.Editor editor = setting.edit();
		editor.putBoolean("AutoLogin", false);
		// commit writes synchronously, so the disabled flag is stored before logout returns.
		editor.commit();

		VPWebLoginMgr.getInstance().cleanINIFileInfos();
		VPWebLoginMgr.getInstance().stopLoginRequest();
	}

	@Override
	protected void onResume() {
		super.onResume();
		VPLog.logI(" Resume");

		// When the app-wide flag is set, the screen closes at once and skips re-registering; the
		// flag is reset so it acts only once.
		if( iMeetingApp.getInstance().m_bReturnToClassListView ) {
			iMeetingApp.getInstance().m_bReturnToClassListView = false;
			this.finish();
		} else {
			VPWebLoginMgr.getInstance().setReceiver(this);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		VPLog.logI(" Pause");
	}


	@Override
	public boolean onKeyDown(int keyCode,KeyEvent event) {
		if (keyCode== KeyEvent.KEYCODE_BACK) {
			// While the controller refuses to exit, the key is consumed; otherwise doExit runs and
			// the default back handling continues.
			if(! m_UserInfoMgr.canExit())
				return true;
			m_UserInfoMgr.doExit();

		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		QrScanUtil.backScan(this, resultCode, data);
	}
}
