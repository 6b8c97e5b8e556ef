/*
 * Runs classroom quick tests from a single instance whose constructor registers one main-looper
 * handler for the three fast-test PDU commands, so incoming PDUs are decoded and handled on the
 * main thread. onFastTestCreate sets the current test ID, type, option count, cleared answers and
 * testing status; onEndTest ends the status and clears the ID, after which close and
 * standard-answer PDUs for the old ID are ignored. The teacher side starts and stops tests through
 * beginTest and endTest, which also broadcast PDUs. On the student side, the answer view's
 * callbacks send answers tagged with the test ID they were shown for. View controllers are
 * registered through setters and cleared in leaveMeeting.
 */
package pelbezo.exam;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.nio.ByteBuffer;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import pelbezo.common.VPLog;
import pelbezo.imeeting.IMainActivity;
import pelbezo.imeeting.MeetingMgr;
import pelbezo.imeeting.UserMgr;
import pelbezo.imeeting.iMeetingApp;
import pelbezo.mtmgr.PDU.CMD_PDU_Value;
import pelbezo.mtmgr.PDU.FastTestPDU;
import pelbezo.imeeting.viewcontroller.QExamTeacherViewController;
import pelbezo.imeeting.viewcontroller.QExamViewController;
import pelbezo.imeeting.viewcontroller.QUnderstandAssistantViewController;
import pelbezo.imeeting.viewcontroller.QUnderstandTeacherViewController;
import pelbezo.imeeting.viewcontroller.UnderstandAnswerViewController;

/**
 * 课堂闪测: 选择题抢答(类型 0)和"懂了吗"(其它类型, 助手端为 4). 记录当前测验, 标准答案和各选项的作答人数;
 * 主讲开始/结束测验, 学生作答都经 FastTestPDU 发给课堂.
 */
public class FastTestMgr implements IFastTestMgr {
    /**
     * Any other type is treated as the understanding check by isExamMode and getResult.
     */
    public static final int TESTTYPE_EXAM = 0;

    // 一个选项的结果: 选择该项的人数和参与总人数
    public static class TestResultItemInfo {
        public int dwItem = 0;
        public int dwValue = 0;
        public int dwTotal = 0;
    }

    /**
     * The instance is created when the class loads, and its constructor calls
     * MeetingMgr.getInstance().m_RoomSink, so MeetingMgr must be usable before this class is first
     * used.
     */
    private static FastTestMgr _instance = new FastTestMgr();

    public int m_emCurrentType = TESTTYPE_EXAM;
    private int m_nTestOptions = 0;
    private String m_strTestID = null;
    private byte m_bStandardAnswer = 0;
    private QuickTestStatus m_Status = QuickTestStatus.QTS_NONE;
    private ResultType m_ResultType = ResultType.RESULTTYPE_ALL;
    // 用户号 -> 所选选项(位组合)
    private final Map<Long, Integer> m_Answers = new TreeMap<Long, Integer>();
    private boolean m_bEnableModule = true;
    private QExamViewController m_QExamVC = null;
    private UnderstandAnswerViewController m_UnderstandVC = null;
    private QExamTeacherViewController m_QExamTeacherVC = null;
    private QUnderstandAssistantViewController m_QUnderstandAssistantVC = null;
    private QUnderstandTeacherViewController m_QUnderstandTeacherVC = null;
    private Handler m_ActivityHandler = null;

    public static FastTestMgr getInstance() {
        return _instance;
    }

    private FastTestMgr() {
        Handler receiver = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // msg.what carries the command and msg.obj the PDU bytes. A PDU that fails to
                // decode is dropped.
                FastTestPDU pdu = new FastTestPDU((short) msg.what);
                if (pdu.decode((ByteBuffer) msg.obj))
                    onFastTestPDU(pdu);
            }
        };
        for (short cmd : new short[] {CMD_PDU_Value.CMD_FASTTEST_CREATE_CLOSE, CMD_PDU_Value.CMD_FASTTEST_ANSWER, CMD_PDU_Value.CMD_FASTTEST_STANDARD_ANSWER})
            MeetingMgr.getInstance().m_RoomSink.setPDUReceiver(cmd, receiver);
    }

    // 课堂中的闪测消息: 开始/结束, 学生的作答(给主讲), 公布标准答案
    private void onFastTestPDU(FastTestPDU pdu) {
        // While disabled, every PDU is ignored, including the understanding-view check at the end.
        if (!m_bEnableModule)
            return;
        if (pdu.m_Cmd == CMD_PDU_Value.CMD_FASTTEST_CREATE_CLOSE) {
            if (pdu.bAction == FastTestPDU.ACTION_CREATE) {
                onFastTestCreate(pdu.strTestID, pdu.nTestType, pdu.nTestOptions);
                // The view is shown after the create call so it sees the new test ID and type.
                showAnswerView();
            } else {
                onFastTestClose(pdu.strTestID);
            }
        } else if (pdu.m_Cmd == CMD_PDU_Value.CMD_FASTTEST_ANSWER) {
            onFastTestAnswer(pdu.ullWebUserID, pdu.nAnswer);
            // A refresh is posted even when the answer was dropped because no test is running.
            refreshResult(false);
        } else {
            // Only the standard-answer command reaches this branch among the registered ones. The
            // answer is narrowed to a byte.
            onFastTestStandardAnswer(pdu.strTestID, (byte) pdu.nAnswer);
            if (m_QExamVC != null && m_strTestID != null && m_strTestID.equals(pdu.strTestID))
                m_QExamVC.onStandardAnswer((byte) pdu.nAnswer);
        }
        // 老师端"懂了吗"的结果框
        if (m_QUnderstandTeacherVC != null)
            m_QUnderstandTeacherVC.checkShowOrHideDongView();
    }

    // 学生端: 选择题显示选项, "懂了吗"显示 懂/不懂 两个按钮; 作答发给课堂
    private void showAnswerView() {
        if (!UserMgr.getInstance().isAttendee())
            return;
        // The ID is captured when the view is shown, so an answer given after that test ends or is
        // replaced fails sendAnswer's ID check and is not sent.
        final String strTestID = m_strTestID;
        if (isExamMode()) {
            if (m_QExamVC == null)
                return;
            // the page first: showing it binds the controller to the page's view
            IMainActivity main = iMeetingApp.getInstance().getIMainActivity();
            if (main != null)
                main.switchShowController(2);
            m_QExamVC.onTestStart(m_emCurrentType, m_nTestOptions, new QExamViewController.IAnswerCallBack() {
                public void onAnswer(byte bAnswer) {
                    // Masking with 0xFF keeps the option bits unsigned, e.g. byte 0x80 is sent as
                    // 128, not -128.
                    sendAnswer(strTestID, bAnswer & 0xFF);
                }
            });
        } else if (m_UnderstandVC != null) {
            m_UnderstandVC.showAnswerView(new UnderstandAnswerViewController.IUnderstandCallBack() {
                public void onUnderstandAnswer(boolean bUnderstand) {
                    // "Understood" is sent as 1 (bit 0) and "not understood" as 2 (bit 1), which
                    // getResult counts as items 0 and 1.
                    sendAnswer(strTestID, bUnderstand ? 1 : 2);
                }
            });
        }
    }

    private void sendAnswer(String strTestID, int nAnswer) {
        if (strTestID == null || !strTestID.equals(m_strTestID))
            return;
        FastTestPDU pdu = new FastTestPDU(CMD_PDU_Value.CMD_FASTTEST_ANSWER);
        pdu.strTestID = strTestID;
        pdu.ullWebUserID = MeetingMgr.myWebUserID();
        pdu.nAnswer = nAnswer;
        MeetingMgr.getInstance().m_Room.sendPDU2(pdu);
    }

    /**
     * The PDU is filled from the current fields, so a create must follow onFastTestCreate and a
     * close must come before onEndTest clears the ID.
     */
    private void sendCreateClose(byte bAction) {
        FastTestPDU pdu = new FastTestPDU(CMD_PDU_Value.CMD_FASTTEST_CREATE_CLOSE);
        pdu.bAction = bAction;
        pdu.strTestID = m_strTestID;
        pdu.nTestType = m_emCurrentType;
        pdu.nTestOptions = m_nTestOptions;
        MeetingMgr.getInstance().m_Room.sendPDU2(pdu);
    }

    public void setEnableModule(boolean bEnable) {
        m_bEnableModule = bEnable;
    }

    public void startInital() {
        onEndTest(false);
    }

    public void leaveMeeting() {
        // The test is ended before the controllers are cleared, so they still get the end
        // notifications.
        onEndTest(false);
        m_QExamVC = null;
        m_UnderstandVC = null;
        m_QExamTeacherVC = null;
        m_QUnderstandAssistantVC = null;
        m_QUnderstandTeacherVC = null;
        m_ActivityHandler = null;
    }

    public void setVC(QExamViewController vc) {
        m_QExamVC = vc;
    }

    public void setUnderstandVC(UnderstandAnswerViewController vc) {
        m_UnderstandVC = vc;
    }

    public void setQExamAssistantViewController(QExamTeacherViewController vc) {
        m_QExamTeacherVC = vc;
    }

    public void setQUnderstandAssistantViewController(QUnderstandAssistantViewController vc) {
        m_QUnderstandAssistantVC = vc;
    }

    public void setQUnderstandTeacherViewController(QUnderstandTeacherViewController vc) {
        m_QUnderstandTeacherVC = vc;
    }

    public void setActivityHandler2(Handler handler) {
        m_ActivityHandler = handler;
    }

    public void setStatus(QuickTestStatus status) {
        m_Status = status;
    }

    public void setResultType(ResultType type) {
        m_ResultType = type;
    }

    public boolean canBeginTest() {
        return m_bEnableModule && m_Status != QuickTestStatus.QTS_TESTING;
    }

    // 主讲开始一次闪测, 发给课堂
    public void beginTest(int nType, int nOptions) {
        // A random UUID serves as the test ID that every later PDU of this test carries.
        onFastTestCreate(java.util.UUID.randomUUID().toString(), nType, nOptions);
        sendCreateClose(FastTestPDU.ACTION_CREATE);
        if (m_QExamTeacherVC != null)
            m_QExamTeacherVC.onFinishStartTest();
    }

    public void endTest() {
        // A close is sent only while a test ID is set. onEndTest then clears it and reports an end
        // by the user.
        if (m_strTestID != null)
            sendCreateClose(FastTestPDU.ACTION_CLOSE);
        onEndTest(true);
    }

    public void onFastTestCreate(String strTestID, int nTestType, int nTestOptions) {
        if (!m_bEnableModule)
            return;
        VPLog.logI("fast test create id=%s type=%d options=%d", strTestID, nTestType, nTestOptions);
        m_strTestID = strTestID;
        m_emCurrentType = nTestType;
        m_nTestOptions = nTestOptions;
        m_bStandardAnswer = 0;
        m_Answers.clear();
        m_Status = QuickTestStatus.QTS_TESTING;
    }

    public void onFastTestStandardAnswer(String strTestID, byte bStandardAnswer) {
        if (m_strTestID != null && m_strTestID.equals(strTestID))
            m_bStandardAnswer = bStandardAnswer;
    }

    public void onFastTestClose(String strTestID) {
        if (m_strTestID != null && m_strTestID.equals(strTestID))
            onEndTest(false);
    }

    // 记录一个用户的选择
    public void onFastTestAnswer(long ullWebUserID, int nAnswer) {
        // Answers arriving outside a running test are dropped.
        if (m_Status == QuickTestStatus.QTS_TESTING)
            m_Answers.put(ullWebUserID, nAnswer);
    }

    public void onEndTest(boolean bByUser) {
        // The status moves to END only from TESTING; QTS_NONE stays as it is.
        if (m_Status == QuickTestStatus.QTS_TESTING)
            m_Status = QuickTestStatus.QTS_END;
        m_strTestID = null;
        if (m_QExamVC != null)
            m_QExamVC.onTestEnd();
        if (m_UnderstandVC != null)
            m_UnderstandVC.hideAnswerView();
        if (m_QExamTeacherVC != null)
            m_QExamTeacherVC.onFinishEndTest(bByUser);
    }

    public void refreshResult(boolean bForce) {
        // Posts a refresh message to the activity handler when one is set.
        if (m_ActivityHandler != null)
            m_ActivityHandler.sendEmptyMessage(QUnderstandAssistantViewController.P_RefrshResult);
    }

    public boolean isTesting() {
        return m_Status == QuickTestStatus.QTS_TESTING;
    }

    public boolean isExamMode() {
        return m_emCurrentType == TESTTYPE_EXAM;
    }

    // 各选项的作答人数; "懂了吗"为 懂/不懂 两项
    public List<TestResultItemInfo> getResult(int nType) {
        // A test with 4 options gives 4 items, and one with 0 options still gives 1 item. The
        // understanding check always gives 2.
        int nItems = nType == TESTTYPE_EXAM ? Math.max(m_nTestOptions, 1) : 2;
        List<TestResultItemInfo> results = new ArrayList<TestResultItemInfo>();
        for (int i = 0; i < nItems; i++) {
            TestResultItemInfo info = new TestResultItemInfo();
            info.dwItem = i;
            info.dwTotal = m_Answers.size();
            // Item i counts answers with bit i set. With 3 options and answers 5 (0b101) and 4
            // (0b100), item 0 counts 1, item 1 counts 0 and item 2 counts 2, each with a total of
            // 2. A multi-bit answer counts under each of its bits.
            for (int answer : m_Answers.values())
                if ((answer & (1 << i)) != 0)
                    info.dwValue++;
            results.add(info);
        }
        return results;
    }
}
