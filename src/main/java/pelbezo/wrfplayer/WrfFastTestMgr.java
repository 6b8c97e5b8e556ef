package pelbezo.wrfplayer;

import pelbezo.common.VPLog;
import pelbezo.imeeting.viewcontroller.QExamViewController;
import pelbezo.imeeting.viewcontroller.UnderstandAnswerViewController;

/**
 * 回放中的闪测: follows the fast tests recorded in the file (event 18: create, standard answer,
 * close) so the player knows whether a test is running and of which kind.
 */
public class WrfFastTestMgr {
	public static final int TESTTYPE_EXAM = 0;	// 选择题(抢答), 其他为"懂了吗"

	private static WrfFastTestMgr _instance = new WrfFastTestMgr();
	private QExamViewController m_QExamVC = null;
	private UnderstandAnswerViewController m_UnderstandVC = null;
	private String m_strTestID = null;
	private int m_nTestType = TESTTYPE_EXAM;
	private int m_nTestOptions = 0;
	private byte m_bStandardAnswer = 0;
	private boolean m_bTesting = false;

	public static WrfFastTestMgr getInstance() {
		return _instance;
	}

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
	}

	public void onFastTestStandardAnswer(String strTestID, byte bStandardAnswer) {
		if (m_strTestID != null && m_strTestID.equals(strTestID)) {
			m_bStandardAnswer = bStandardAnswer;
		}
	}

	public void onFastTestClose(String strTestID) {
		if (m_strTestID != null && m_strTestID.equals(strTestID)) {
			onEndTest(false);
		}
	}

	public void onEndTest(boolean bByUser) {
		m_bTesting = false;
		m_strTestID = null;
	}

	public boolean isTesting() {
		return m_bTesting;
	}

	public boolean isExamMode() {
		return m_nTestType == TESTTYPE_EXAM;
	}
}
