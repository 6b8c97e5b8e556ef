/*
 * Drives the teacher's quick-test screen, which holds two pages inside one view. The publish page
 * steps the option count between 2 and 6 and starts the test, and the result page lists the answer
 * count for each option. Publishing hands m_ControlHandler to FastTestMgr, and every message that
 * handler receives, whatever it contains, just redraws the counts on the main thread.
 * m_nCurrentPage records which page shows, and only switchToPage changes it. That method is called
 * from the buttons here and from the outside callbacks onFinishStartTest, onFinishEndTest and
 * switchOperatorResultLayout.
 */
package pelbezo.imeeting.viewcontroller;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import java.util.List;

import pelbezo.exam.FastTestMgr;
import pelbezo.exam.IFastTestMgr;
import pelbezo.imeeting.R;

/**
 * Teacher's quick test (闪测): choose the number of options, publish, watch the answers per option
 * while it runs, end it. The test itself runs in FastTestMgr.
 */
public class QExamTeacherViewController {
    /**
     * These are the two values m_nCurrentPage takes; switchToPage shows the child view that
     * matches and hides the other one.
     */
    public final static int PUBLISH_PAGE = 1;
    public final static int RESULT_PAGE = 2;
    /**
     * Passed to beginTest as the test type whenever this screen publishes.
     */
    private final static int TEST_TYPE_CHOICE = 0;
    /**
     * setOptions clamps every step into this range, so pressing minus at 2 or plus at 6 leaves the
     * count unchanged.
     */
    private final static int MIN_OPTIONS = 2;
    private final static int MAX_OPTIONS = 6;

    public Activity m_pExzmActivityTeacher = null;
    public int m_nPagerIDInViewPager = -1;

    private View m_View = null;
    private TextView m_OptionCountText = null;
    private TextView m_ResultText = null;
    private TextView m_TimeText = null;
    /**
     * Starts at 4, and beginTest receives it as the option count.
     */
    private int m_nOptions = 4;
    private int m_nCurrentPage = PUBLISH_PAGE;
    /**
     * Bound to the main looper, so refreshResultContent touches views on the UI thread whichever
     * thread sends the message.
     */
    private final Handler m_ControlHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            refreshResultContent();
        }
    };

    /**
     * Caches the three text views, wires the four buttons and picks the page from the manager's
     * testing state, so a view recreated mid-test reopens on the results. With a null view every
     * field stays null and no listener is set.
     */
    public void initOnCreate(View v) {
        m_View = v;
        if (m_View == null)
            return;
        m_OptionCountText = (TextView) m_View.findViewById(R.id.qexam_teacher_option_count);
        m_ResultText = (TextView) m_View.findViewById(R.id.qexam_teacher_result_text);
        m_TimeText = (TextView) m_View.findViewById(R.id.qexam_teacher_time_text);
        setClick(R.id.qexam_teacher_option_minus, new Runnable() {
            @Override
            public void run() {
                setOptions(m_nOptions - 1);
            }
        });
        setClick(R.id.qexam_teacher_option_plus, new Runnable() {
            @Override
            public void run() {
                setOptions(m_nOptions + 1);
            }
        });
        setClick(R.id.qexam_teacher_publish_btn, new Runnable() {
            @Override
            public void run() {
                // When the manager refuses, nothing happens. Otherwise the handler and result type
                // are set before beginTest is called. This click does not change the page; the
                // switch to results is left to onFinishStartTest.
                if (!FastTestMgr.getInstance().canBeginTest())
                    return;
                FastTestMgr.getInstance().setActivityHandler2(m_ControlHandler);
                FastTestMgr.getInstance().setResultType(IFastTestMgr.ResultType.RESULTTYPE_ALL);
                FastTestMgr.getInstance().beginTest(TEST_TYPE_CHOICE, m_nOptions);
            }
        });
        setClick(R.id.qexam_teacher_end_btn, new Runnable() {
            @Override
            public void run() {
                // Switches back right away instead of waiting for onFinishEndTest, which would
                // only select the same page again.
                FastTestMgr.getInstance().endTest();
                switchToPage(PUBLISH_PAGE);
            }
        });
        // Passes the initial count through the clamp so the label shows it from the start.
        setOptions(m_nOptions);
        switchToPage(FastTestMgr.getInstance().isTesting() ? RESULT_PAGE : PUBLISH_PAGE);
    }

    /**
     * A missing id is skipped, so a layout without one of the buttons still initialises.
     */
    private void setClick(int nID, final Runnable action) {
        View view = m_View.findViewById(nID);
        if (view != null) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    action.run();
                }
            });
        }
    }

    private void setOptions(int nOptions) {
        // Example: 7 becomes min(6, 7) = 6, then max(2, 6) = 6. A value of 1 becomes max(2, 1) =
        // 2.
        m_nOptions = Math.max(MIN_OPTIONS, Math.min(MAX_OPTIONS, nOptions));
        if (m_OptionCountText != null)
            m_OptionCountText.setText(String.valueOf(m_nOptions));
    }

    /**
     * The page is recorded before the null check, so the state is right even without a view. The
     * refresh comes last and only draws when the new page is RESULT_PAGE.
     */
    private void switchToPage(int nPage) {
        m_nCurrentPage = nPage;
        if (m_View == null)
            return;
        View publish = m_View.findViewById(R.id.qexam_teacher_publish_view);
        View result = m_View.findViewById(R.id.qexam_teacher_result_view);
        if (publish != null)
            publish.setVisibility(nPage == PUBLISH_PAGE ? View.VISIBLE : View.GONE);
        if (result != null)
            result.setVisibility(nPage == RESULT_PAGE ? View.VISIBLE : View.GONE);
        refreshResultContent();
    }

    public void switchOperatorResultLayout() {
        switchToPage(FastTestMgr.getInstance().isTesting() ? RESULT_PAGE : PUBLISH_PAGE);
    }

    public void onFinishStartTest() {
        // Sets the manager's status to testing before showing results; the refresh inside
        // switchToPage then fills in the counts.
        FastTestMgr.getInstance().setStatus(IFastTestMgr.QuickTestStatus.QTS_TESTING);
        switchToPage(RESULT_PAGE);
    }

    public void onFinishEndTest(Boolean bByMe) {
        switchToPage(PUBLISH_PAGE);
    }

    /**
     * A negative value clears the label. Any other value is formatted as minutes and seconds, e.g.
     * 75 gives "01:15".
     */
    public void setTimeLabelValue(int nLeftSeconds) {
        if (m_TimeText != null)
            m_TimeText.setText(nLeftSeconds >= 0 ? StopwatchViewController.formatSeconds(nLeftSeconds) : "");
    }

    /**
     * One line per option: "A: answered / all".
     */
    private void refreshResultContent() {
        if (m_ResultText == null || m_nCurrentPage != RESULT_PAGE)
            return;
        // Reads the results for the manager's current type. Each entry is cast to
        // TestResultItemInfo, and its position in the list decides its letter.
        List results = FastTestMgr.getInstance().getResult(FastTestMgr.getInstance().m_emCurrentType);
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < results.size(); i++) {
            FastTestMgr.TestResultItemInfo item = (FastTestMgr.TestResultItemInfo) results.get(i);
            if (sb.length() > 0)
                sb.append('\n');
            // Index 0 maps to 'A' and 1 to 'B'. With dwValue 3 and dwTotal 20, the row reads "A: 3
            // / 20".
            sb.append((char) ('A' + i)).append(": ").append(item.dwValue).append(" / ").append(item.dwTotal);
        }
        m_ResultText.setText(sb.toString());
    }

    /**
     * The orientation flag is not read; the method only requests a new layout pass.
     */
    public void switchFullScreenForPhone(boolean bLandscape) {
        if (m_View != null)
            m_View.requestLayout();
    }
}
