/*
 * Runs the class-test page from CTestMgr state. onCheckStartTest sets the status line and rebuilds
 * the option rows, opening the page and switching the main screen to page 4 only when this user
 * can answer. submit reads the rows back into a CUserAnswer and locks the page once the manager
 * holds the answer; the stop and result calls only update the status and result text. The rows
 * built by fillItems are the only thing submit reads, so their layout and submit must match.
 */
package pelbezo.imeeting.viewcontroller;

import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import pelbezo.exam.CTestMgr;
import pelbezo.exam.CTestObj;
import pelbezo.exam.CUserAnswer;
import pelbezo.imeeting.IMainActivity;
import pelbezo.imeeting.R;
import pelbezo.imeeting.VPSoundEffectPlayerMgr;
import pelbezo.imeeting.iMeetingApp;
import pelbezo.mtmgr.PDU.ClassTestNotifyTestResultPDU;

/**
 * Class test (课堂练习) page (R.layout.classtestview, main screen page 4): shown while a test runs
 * that this user can still answer, one row of options A-D for each item of the question, and the
 * submit button (the answer goes into the shared test object through CTestMgr); after it closes,
 * the ranking from the server (how many scored lower, the same, higher, and the names ranked).
 */
public class TestViewController {
    /**
     * Options per item; fillItems builds and submit reads this many boxes, A to D.
     */
    private static final int OPTIONS = 4;
    private View m_View = null;
    private TextView m_StatusText = null;
    private TextView m_ResultText = null;
    private LinearLayout m_ItemsBox = null;
    private View m_SubmitBtn = null;

    public void initOnCreate(View v) {
        m_View = v;
        if (m_View == null)
            return;
        m_StatusText = (TextView) m_View.findViewById(R.id.classtest_status_text);
        m_ResultText = (TextView) m_View.findViewById(R.id.classtest_result_text);
        m_ItemsBox = (LinearLayout) m_View.findViewById(R.id.classtest_items_box);
        m_SubmitBtn = m_View.findViewById(R.id.classtest_submit_btn);
        m_SubmitBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                submit();
            }
        });
        // Hidden until a test starts or the class-test button toggles it.
        m_View.setVisibility(View.GONE);
    }

    private void setStatus(String strStatus) {
        if (m_StatusText != null)
            m_StatusText.setText(strStatus);
    }

    /**
     * bOn: a test has started now (the sound plays); the page opens whenever this user can answer.
     */
    public void onCheckStartTest(boolean bOn) {
        boolean bCanTest = CTestMgr.getInstance().canTest();
        // Three states: answering allowed, test finished, or already submitted when the test is
        // still open but canTest is false.
        setStatus(bCanTest ? "课堂练习进行中" : CTestMgr.getInstance().isFinish() ? "课堂练习已结束" : "已提交课堂练习");
        // Rows are rebuilt on each call and cleared when this user cannot answer, so a second
        // start does not duplicate them.
        fillItems(bCanTest);
        if (!bCanTest)
            return;
        // The sound plays only for a new start; a recheck reopens the page silently.
        if (bOn)
            VPSoundEffectPlayerMgr.getInstance().playSound(VPSoundEffectPlayerMgr.SoundTypeTest);
        if (m_View != null)
            m_View.setVisibility(View.VISIBLE);
        IMainActivity main = iMeetingApp.getInstance().getIMainActivity();
        if (main != null)
            main.switchShowController(4);
    }

    private void fillItems(boolean bCanTest) {
        if (m_ItemsBox == null)
            return;
        // Old rows go first so each item has exactly one row.
        m_ItemsBox.removeAllViews();
        m_SubmitBtn.setVisibility(bCanTest ? View.VISIBLE : View.GONE);
        CTestObj test = CTestMgr.getInstance().getObj();
        if (!bCanTest || test == null)
            return;
        for (int i = 0; i < test.getQuestion().m_ItemList.size(); i++) {
            // Each row holds the item number at child 0 and boxes A to D at children 1 to 4;
            // submit depends on this order.
            LinearLayout row = new LinearLayout(m_View.getContext());
            TextView no = new TextView(m_View.getContext());
            no.setText(String.format("%d.", i + 1));
            row.addView(no);
            for (int j = 0; j < OPTIONS; j++) {
                CheckBox box = new CheckBox(m_View.getContext());
                box.setText(String.valueOf((char) ('A' + j)));
                row.addView(box);
            }
            m_ItemsBox.addView(row);
        }
    }

    // 每题的答案: 选中的选项按位组合(A 为第 0 位)
    private void submit() {
        CUserAnswer answer = new CUserAnswer();
        // One answer entry per row, in item order.
        for (int i = 0; i < m_ItemsBox.getChildCount(); i++) {
            LinearLayout row = (LinearLayout) m_ItemsBox.getChildAt(i);
            int bits = 0;
            for (int j = 0; j < OPTIONS; j++)
                if (((CheckBox) row.getChildAt(j + 1)).isChecked())
                    bits |= 1 << j;
            answer.m_ItemList.add(bits);
        }
        CTestMgr.getInstance().submitAnswer(answer, true);
        // Checked after submitting: the page locks only when the manager records the answer,
        // otherwise the boxes stay for another try.
        if (CTestMgr.getInstance().hasMyAnswer()) {
            setStatus("已提交课堂练习");
            fillItems(false);
        }
    }

    public void onCheckStopTest() {
        setStatus("课堂练习已结束");
        fillItems(false);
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
        // Example: 3 lower, 1 same and 2 higher put those three numbers on the first line.
        sb.append(String.format("低于你: %d  与你相同: %d  高于你: %d", pdu.wLowNum, pdu.wSameNum, pdu.wHighNum));
        for (int i = 0; i < pdu.UserInfo_Vector.size(); i++)
            sb.append('\n').append(i + 1).append(". ").append(pdu.UserInfo_Vector.get(i));
        m_ResultText.setText(sb.toString());
    }

    public void onCTestButtonClicked() {
        if (m_View == null)
            return;
        // Toggles the page only; the rows and texts are left as they are.
        m_View.setVisibility(m_View.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
    }

    public void leaveMeeting() {
        // Texts are cleared so the next meeting starts with an empty page.
        setStatus("");
        if (m_ResultText != null)
            m_ResultText.setText("");
        if (m_View != null)
            m_View.setVisibility(View.GONE);
    }
}
