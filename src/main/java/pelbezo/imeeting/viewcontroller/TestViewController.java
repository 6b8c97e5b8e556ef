package pelbezo.imeeting.viewcontroller;

import android.view.View;
import android.widget.TextView;

import pelbezo.exam.CTestMgr;
import pelbezo.imeeting.R;
import pelbezo.imeeting.VPSoundEffectPlayerMgr;
import pelbezo.mtmgr.PDU.ClassTestNotifyTestResultPDU;

/**
 * Class test (课堂练习) panel (R.layout.classtestview): shown while a test runs that this user can
 * still answer; after it closes, the ranking from the server (how many scored lower, the same,
 * higher, and the names ranked).
 */
public class TestViewController {
    private View m_View = null;
    private TextView m_StatusText = null;
    private TextView m_ResultText = null;

    public void initOnCreate(View v) {
        m_View = v;
        if (m_View == null)
            return;
        m_StatusText = (TextView) m_View.findViewById(R.id.classtest_status_text);
        m_ResultText = (TextView) m_View.findViewById(R.id.classtest_result_text);
        m_View.setVisibility(View.GONE);
    }

    private void setStatus(String strStatus) {
        if (m_StatusText != null)
            m_StatusText.setText(strStatus);
    }

    /**
     * bOn: a test is running now.
     */
    public void onCheckStartTest(boolean bOn) {
        if (!bOn)
            return;
        boolean bCanTest = CTestMgr.getInstance().canTest();
        setStatus(bCanTest ? "课堂练习进行中" : "已提交课堂练习");
        if (bCanTest)
            VPSoundEffectPlayerMgr.getInstance().playSound(VPSoundEffectPlayerMgr.SoundTypeTest);
        if (m_View != null)
            m_View.setVisibility(View.VISIBLE);
    }

    public void onCheckStopTest() {
        setStatus("课堂练习已结束");
    }

    public void onCheckStopTest2() {
        onCheckStopTest();
    }

    public void refreshResult() {
        setStatus(CTestMgr.getInstance().hasMyAnswer() ? "练习答案有调整" : "课堂练习已结束");
    }

    public void onDealTestResultPdu(ClassTestNotifyTestResultPDU pdu) {
        if (m_ResultText == null)
            return;
        StringBuilder sb = new StringBuilder();
        sb.append(String.format("低于你: %d  与你相同: %d  高于你: %d", pdu.wLowNum, pdu.wSameNum, pdu.wHighNum));
        for (int i = 0; i < pdu.UserInfo_Vector.size(); i++)
            sb.append('\n').append(i + 1).append(". ").append(pdu.UserInfo_Vector.get(i));
        m_ResultText.setText(sb.toString());
    }

    public void onCTestButtonClicked() {
        if (m_View == null)
            return;
        m_View.setVisibility(m_View.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
    }

    public void leaveMeeting() {
        setStatus("");
        if (m_ResultText != null)
            m_ResultText.setText("");
        if (m_View != null)
            m_View.setVisibility(View.GONE);
    }
}
