/*
 * Follows one fast test at a time. onFastTestCreate stores the test's id, type and options and
 * shows either the answer view or the exam panel. A standard answer or close counts only when its
 * id matches the stored one. onEndTest clears the test and hides both views. The view controllers
 * are set from outside and may be null, so each use checks for null first.
 */
package pelbezo.wrfplayer;

import pelbezo.common.VPLog;
import pelbezo.imeeting.IMainActivity;
import pelbezo.imeeting.iMeetingApp;
import pelbezo.imeeting.viewcontroller.QExamViewController;
import pelbezo.imeeting.viewcontroller.UnderstandAnswerViewController;

/**
 * 回放中的闪测: follows the fast tests recorded in the file (event 18: create, standard answer,
 * close), shows them in the quick-test panel ("懂了吗" in its answer view) and tells the player
 * whether a test is running and of which kind.
 */
public class WrfFastTestMgr {
	public static final int TESTTYPE_UNDERSTAND = 4;	// "懂了吗", 其他为选择题

	private static WrfFastTestMgr _instance = new WrfFastTestMgr();
	private QExamViewController m_QExamVC = null;
	private UnderstandAnswerViewController m_UnderstandVC = null;
	private String m_strTestID = null;
	private int m_nTestType = 0;
	private int m_nTestOptions = 0;
	private byte m_bStandardAnswer = 0;
	private boolean m_bTesting = false;

	public static WrfFastTestMgr getInstance() {
		return _instance;
	}

	/**
	 * Ending with no test running is fine: both views are still told to end or hide, and the
	 * screen's controller is left alone.
	 */
	public void startInital() {
		onEndTest(false);
	}

	public void leaveMeeting() {
		onEndTest(false);
		m_QExamVC = null;
		m_UnderstandVC = null;
	}

	public void setVC(QExamViewController vc) {
		m_QExamVC = vc;
	}

	public void setUnderstandVC(UnderstandAnswerViewController vc) {
		m_UnderstandVC = vc;
	}

	public void onFastTestCreate(String strTestID, int nTestType, int nTestOptions) {
		VPLog.logI("wrf fast test create id=%s type=%d options=%d", strTestID, nTestType, nTestOptions);
		m_strTestID = strTestID;
		m_nTestType = nTestType;
		m_nTestOptions = nTestOptions;
		m_bStandardAnswer = 0;
		m_bTesting = true;
		// Type 4 gets the answer view; any other type gets the exam panel.
		if (nTestType == TESTTYPE_UNDERSTAND) {
			if (m_UnderstandVC != null)
				m_UnderstandVC.showAnswerView(null);
		} else {
			// 竖屏在下方区域显示考试框, 全屏时显示横屏考试条 (两者都会重新绑定 m_QExamVC 的 view)
			IMainActivity main = iMeetingApp.getInstance().getIMainActivity();
			if (main != null) {
				if (main.isFullScreenMode())
					main.showQExamController();
				else
					main.switchShowController(2);
			}
			if (m_QExamVC != null)
				m_QExamVC.onTestStart(nTestType, nTestOptions, null);
		}
	}

	public void onFastTestStandardAnswer(String strTestID, byte bStandardAnswer) {
		// Once the test has ended, the stored id is null, so a late answer or close for that test
		// is ignored.
		if (m_strTestID != null && m_strTestID.equals(strTestID)) {
			m_bStandardAnswer = bStandardAnswer;
			if (m_QExamVC != null && isExamMode())
				m_QExamVC.onStandardAnswer(bStandardAnswer);
		}
	}

	public void onFastTestClose(String strTestID) {
		if (m_strTestID != null && m_strTestID.equals(strTestID)) {
			onEndTest(false);
		}
	}

	public void onEndTest(boolean bByUser) {
		// Read before m_bTesting is cleared, so controller 2 is closed only if an exam test was
		// really running.
		boolean bWasExam = m_bTesting && isExamMode();
		m_bTesting = false;
		m_strTestID = null;
		IMainActivity main = iMeetingApp.getInstance().getIMainActivity();
		if (bWasExam && main != null)
			main.closeShowController(2);
		if (m_QExamVC != null)
			m_QExamVC.onTestEnd();
		if (m_UnderstandVC != null)
			m_UnderstandVC.hideAnswerView();
	}

	public boolean isTesting() {
		return m_bTesting;
	}

	public boolean isExamMode() {
		// m_nTestType is never reset, so this reports the last created test's type. Before any
		// create it is 0, so it reads as exam mode.
		return m_nTestType != TESTTYPE_UNDERSTAND;
	}
}
