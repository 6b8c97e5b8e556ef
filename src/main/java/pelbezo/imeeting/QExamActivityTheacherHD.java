/*
 * Shows the teacher's online quiz panel in the HD layout. onCreate inflates the exam pager view
 * into the rounded panel, gives it to a view controller, and registers that controller with the
 * shared FastTestMgr singleton. onResume keeps the screen in sensor landscape and schedules a
 * result refresh. onDestroy clears both references. The back key goes through doExit, which
 * returns to the main activity before this one finishes.
 */
package pelbezo.imeeting;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;

import pelbezo.common.BaseActivity;
import pelbezo.common.RoundLayout;
import pelbezo.common.VPLog;
import pelbezo.exam.FastTestMgr;
import pelbezo.imeeting.viewcontroller.QExamTeacherViewController;

/**
 * 
 * Module:           QExamActivityTheacherHD.java
 * 
 * @language:        Java
 * 
 * @目的:             HD版 老师在线答题的Activity
 * 
 */

public class QExamActivityTheacherHD extends BaseActivity {

	private QExamTeacherViewController m_qexamTheacherViewController = new QExamTeacherViewController();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fast_test_teacher_hd);
		changeDialogStyle();
		VPLog.logI("Start");
		RoundLayout m_panelContainer = (RoundLayout) findViewById(R.id.fast_test_panel);

		// The back-reference is set before the controller is registered and initialised, so it is
		// already in place when either step runs.
		m_qexamTheacherViewController.m_pExzmActivityTeacher = this;
		FastTestMgr.getInstance().setQExamAssistantViewController(m_qexamTheacherViewController);
		View qexamPagerView = getLayoutInflater()
				.inflate(R.layout.exampagerview, m_panelContainer, false);
		m_panelContainer.addView(qexamPagerView);

		m_qexamTheacherViewController.initOnCreate(qexamPagerView);
		VPLog.logI("Done");
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
		}
		Handler m_skipHandler = new Handler();
		// Runs 200 ms after every resume, refreshing results with the flag false.
		m_skipHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				FastTestMgr.getInstance().refreshResult(false);
			}
		}, 200);
	}

	@Override
	public void finish() {
		super.finish();
	}

	@Override
	protected void onDestroy() {
		// Unregistered before super.onDestroy so the manager stops holding a controller bound to
		// this finishing activity.
		FastTestMgr.getInstance().setQExamAssistantViewController(null);
		m_qexamTheacherViewController.m_pExzmActivityTeacher = null;
		super.onDestroy();
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			doExit();
			break;
		default:
			break;
		}
		// The default key handling still runs after doExit.
		return super.onKeyDown(keyCode, event);
	}

	public void doExit() {
		// mainactivity为空时直接返回，否则回到主界面并结束当前activity
		VPLog.logI("Start");
		MainActivityTeacherHD m_pMainActivity = (MainActivityTeacherHD) iMeetingApp
				.getInstance().m_pMainActivity;
		if (m_pMainActivity == null)
			return;
		// The document toolbar is reset to 0 only while no test is in progress.
		if (!FastTestMgr.getInstance().isTesting()) {
			m_pMainActivity.getDocViewController().getDocToolBar()
					.refreshDocToolBarUI(0);
		}
		m_pMainActivity.fromDetailedBack();

		finish();
		overridePendingTransition(m_activityCloseExitAnimation,
				m_activityCloseEnterAnimation);
		VPLog.logI("Done");

	}

}
