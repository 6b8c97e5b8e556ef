/*
 * Shows the student side of a quick test. onTestStart rebuilds m_OptionBox with one button per
 * option, and each button carries an answer byte with a single bit set. The first click during a
 * test stores that byte, writes a confirmation line and reports the byte through IAnswerCallBack.
 * onStandardAnswer compares the stored byte with the correct one. onTestEnd clears the testing
 * flag and the callback and hides the view. m_bTesting also gates the tool-button toggle and
 * checkHasFocus.
 */
package pelbezo.imeeting.viewcontroller;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import pelbezo.imeeting.R;

/**
 * Student's quick-test panel (R.layout.fast_test): when the teacher publishes a test the panel
 * shows one button per option (A, B, C ... or "right"/"wrong" for a judgement test); the chosen
 * option goes back through the manager's callback, and the standard answer is shown at the end.
 */
public class QExamViewController {
    public interface IAnswerCallBack {
        void onAnswer(byte bAnswer);
    }

    /**
     * A judgement test gets two buttons, "right" then "wrong", whatever nOptions says.
     */
    public final static int TEST_TYPE_JUDGE = 3;

    private View m_View = null;
    private LinearLayout m_OptionBox = null;
    private TextView m_InfoText = null;
    private IAnswerCallBack m_AnswerCallBack = null;
    private boolean m_bTesting = false;
    /**
     * Zero means no answer yet. Every button byte here has one bit set, so a recorded answer is
     * nonzero.
     */
    private byte m_bMyAnswer = 0;

    public void initOnCreate(View v) {
        m_View = v;
        if (m_View == null)
            return;
        m_OptionBox = (LinearLayout) m_View.findViewById(R.id.fast_test_option_box);
        m_InfoText = (TextView) m_View.findViewById(R.id.fast_test_info_text);
        // Panel visibility follows m_bTesting, so a view created after a test started still shows
        // the panel.
        View panel = m_View.findViewById(R.id.fast_test_panel);
        if (panel != null)
            panel.setVisibility(m_bTesting ? View.VISIBLE : View.GONE);
    }

    /**
     * A test starts: nOptions buttons (bit i of the answer byte = option i), or two for a
     * judgement test.
     */
    public void onTestStart(int nTestType, int nOptions, IAnswerCallBack callBack) {
        m_bTesting = true;
        m_bMyAnswer = 0;
        m_AnswerCallBack = callBack;
        // Flag, answer and callback are set before the view check, so they hold even when no view
        // exists yet.
        if (m_View == null)
            return;
        setInfo("请选择答案");
        if (m_OptionBox != null) {
            m_OptionBox.removeAllViews();
            // Example: nOptions 4 gives the bytes 1, 2, 4 and 8, labelled A to D.
            int nCount = nTestType == TEST_TYPE_JUDGE ? 2 : nOptions;
            for (int i = 0; i < nCount; i++) {
                final byte bAnswer = (byte) (1 << i);
                Button btn = new Button(m_View.getContext());
                btn.setText(nTestType == TEST_TYPE_JUDGE ? (i == 0 ? "对" : "错") : String.valueOf((char) ('A' + i)));
                btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onOptionClicked(bAnswer);
                    }
                });
                m_OptionBox.addView(btn);
            }
        }
        View panel = m_View.findViewById(R.id.fast_test_panel);
        if (panel != null)
            panel.setVisibility(View.VISIBLE);
        m_View.setVisibility(View.VISIBLE);
    }

    private void onOptionClicked(byte bAnswer) {
        // Clicks after the test ends, or after the first answer, are ignored, so at most one
        // answer per test reaches the callback.
        if (!m_bTesting || m_bMyAnswer != 0)
            return;
        m_bMyAnswer = bAnswer;
        setInfo("已提交: " + answerText(bAnswer));
        if (m_OptionBox != null)
            m_OptionBox.setEnabled(false);
        if (m_AnswerCallBack != null)
            m_AnswerCallBack.onAnswer(bAnswer);
    }

    public void onStandardAnswer(byte bAnswer) {
        // With no answer given, the verdict is left off. Otherwise only an exact byte match counts
        // as correct, e.g. mine 2 ("B") against standard 2.
        setInfo("正确答案: " + answerText(bAnswer) + (m_bMyAnswer == 0 ? "" : (m_bMyAnswer == bAnswer ? "  回答正确" : "  回答错误")));
    }

    public void onTestEnd() {
        m_bTesting = false;
        m_AnswerCallBack = null;
        if (m_View != null)
            m_View.setVisibility(View.GONE);
    }

    /**
     * Reads bits 0 to 7, lowest first, and adds one letter per set bit. For example, 5 (bits 0 and
     * 2) gives "AC", and 0 gives an empty string.
     */
    private static String answerText(byte bAnswer) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < 8; i++)
            if ((bAnswer & (1 << i)) != 0)
                sb.append((char) ('A' + i));
        return sb.toString();
    }

    private void setInfo(String str) {
        if (m_InfoText != null)
            m_InfoText.setText(str);
    }

    /**
     * The tool button toggles the panel while a test runs.
     */
    public void onQExamButtonClicked() {
        // Outside a test, the tool button does nothing.
        if (m_View == null || !m_bTesting)
            return;
        m_View.setVisibility(m_View.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
    }

    public boolean checkHasFocus() {
        return m_View != null && m_bTesting && m_View.getVisibility() == View.VISIBLE;
    }
}
