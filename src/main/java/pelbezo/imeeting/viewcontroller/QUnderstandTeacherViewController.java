package pelbezo.imeeting.viewcontroller;

import android.view.View;
import android.widget.TextView;

import java.util.List;

import pelbezo.exam.FastTestMgr;
import pelbezo.imeeting.R;

/**
 * Teacher pad "understood?" (懂了吗) result box over the document (R.id.understand_view_container):
 * shown while such a test runs, with the understood / not understood counts; any document action
 * (close, switch, open, new whiteboard) first checks whether it must go.
 */
public class QUnderstandTeacherViewController {
    private final static int TEST_TYPE_UNDERSTAND = 4;

    private View m_View = null;
    private TextView m_UnderstandText = null;
    private TextView m_NotUnderstandText = null;

    public void initOnCreate(View v) {
        m_View = v;
        if (m_View == null)
            return;
        m_UnderstandText = (TextView) m_View.findViewById(R.id.understand_histogram);
        m_NotUnderstandText = (TextView) m_View.findViewById(R.id.not_understand_histogram);
    }

    /**
     * Shows the box with fresh counts while an "understood?" test runs, hides it otherwise.
     */
    public void checkShowOrHideDongView() {
        if (m_View == null)
            return;
        boolean bShow = FastTestMgr.getInstance().isTesting() && FastTestMgr.getInstance().m_emCurrentType == TEST_TYPE_UNDERSTAND;
        m_View.setVisibility(bShow ? View.VISIBLE : View.GONE);
        if (!bShow)
            return;
        List results = FastTestMgr.getInstance().getResult(TEST_TYPE_UNDERSTAND);
        if (results.size() == 2) {
            FastTestMgr.TestResultItemInfo understand = (FastTestMgr.TestResultItemInfo) results.get(0);
            FastTestMgr.TestResultItemInfo notUnderstand = (FastTestMgr.TestResultItemInfo) results.get(1);
            if (m_UnderstandText != null)
                m_UnderstandText.setText(String.format("懂了 %d", understand.dwValue));
            if (m_NotUnderstandText != null)
                m_NotUnderstandText.setText(String.format("没懂 %d", notUnderstand.dwValue));
        }
    }
}
