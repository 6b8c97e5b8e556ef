/*
 * Drives the in-class vote panel. initOnCreate binds the title, tip, option box and two buttons,
 * then checkVoteLayout shows or hides the panel according to VoteMgr.canVote. When shown, fillVote
 * rebuilds one check box per option from the current vote object, and the main screen switches to
 * controller 3. When hidden, the stored free-text answers are cleared, and the main screen falls
 * back to controller 1 if 3 was showing. The text button opens the edit page for index 0, and
 * finishVoteEdit stores the returned text. submit gathers the checked option positions and that
 * text into one answer for VoteMgr.
 */
package pelbezo.imeeting.viewcontroller;

import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Map;
import java.util.TreeMap;

import pelbezo.imeeting.IMainActivity;
import pelbezo.imeeting.R;
import pelbezo.imeeting.iMeetingApp;
import pelbezo.vote.CVoteNetObject;
import pelbezo.vote.CVoteUserAnswer;
import pelbezo.vote.VoteMgr;

/**
 * Class vote/survey panel (R.layout.classvoteview): shown (main screen page 3) while a vote runs
 * and this user can still answer; the title, one check box per option, a free-text answer written
 * in VoteEditActivity(HD) (index 0) and the submit button, which sends the answer through VoteMgr.
 */
public class VoteViewController {
    private View m_View = null;
    private TextView m_TipText = null;
    private TextView m_TitleText = null;
    private LinearLayout m_OptionsBox = null;
    /**
     * Free-text answers by question index, filled by finishVoteEdit; only key 0 is ever read, and
     * the map is emptied whenever the panel is hidden through dealVoteViewChange.
     */
    private final Map<Integer, String> m_TextAnswerMap = new TreeMap<Integer, String>();

    public void initOnCreate(View v) {
        m_View = v;
        if (m_View == null)
            return;
        m_TipText = (TextView) m_View.findViewById(R.id.vote_tip_text);
        m_TitleText = (TextView) m_View.findViewById(R.id.vote_title_text);
        m_OptionsBox = (LinearLayout) m_View.findViewById(R.id.vote_options_box);
        m_View.findViewById(R.id.vote_text_btn).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                IMainActivity main = iMeetingApp.getInstance().getIMainActivity();
                // Reopens the editor with the text typed last time, or with an empty string if
                // none is stored yet.
                if (main != null)
                    main.showVoteEditPage(0, m_TextAnswerMap.containsKey(0) ? m_TextAnswerMap.get(0) : "");
            }
        });
        m_View.findViewById(R.id.vote_submit_btn).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                submit();
            }
        });
        checkVoteLayout();
    }

    public void checkVoteLayout() {
        dealVoteViewChange(VoteMgr.getInstance().canVote());
    }

    public void dealVoteViewChange(boolean bShow) {
        // Clearing on hide means a later vote starts with no leftover text; showing rebuilds the
        // options before the view is made visible.
        if (!bShow)
            m_TextAnswerMap.clear();
        else
            fillVote();
        // The answer map and options are updated even when no view was bound; only the visibility
        // and page switching need m_View.
        if (m_View == null)
            return;
        m_View.setVisibility(bShow ? View.VISIBLE : View.GONE);
        IMainActivity main = iMeetingApp.getInstance().getIMainActivity();
        if (main == null)
            return;
        // Showing always moves the main screen to page 3; hiding moves it back to page 1 only when
        // page 3 is the one on screen, so a page the user picked is left alone.
        if (bShow)
            main.switchShowController(3);
        else if (main.getCurrentShowControllerType() == 3)
            main.switchShowController(1);
    }

    private void fillVote() {
        CVoteNetObject vote = VoteMgr.getInstance().getObj();
        // Without a vote object or an option box, the previous options stay as they were.
        if (vote == null || m_OptionsBox == null)
            return;
        m_TitleText.setText(vote.m_wsTitle);
        // Old boxes are removed first, so repeated calls do not stack duplicate options.
        m_OptionsBox.removeAllViews();
        for (String option : vote.m_Options) {
            CheckBox box = new CheckBox(m_View.getContext());
            box.setText(option);
            m_OptionsBox.addView(box);
        }
    }

    private void submit() {
        CVoteUserAnswer answer = new CVoteUserAnswer();
        // Choices are the zero-based positions of the checked boxes, in order; with three options
        // and the first and third checked, m_Choices becomes [0, 2].
        for (int i = 0; i < m_OptionsBox.getChildCount(); i++)
            if (((CheckBox) m_OptionsBox.getChildAt(i)).isChecked())
                answer.m_Choices.add(i);
        answer.m_wsText = m_TextAnswerMap.containsKey(0) ? m_TextAnswerMap.get(0) : "";
        // An answer needs at least one checked box or non-empty text; otherwise a tip is shown and
        // nothing is sent.
        if (answer.m_Choices.isEmpty() && answer.m_wsText.isEmpty()) {
            iMeetingApp.getInstance().showAppTips("请先选择或填写答案");
            return;
        }
        VoteMgr.getInstance().submitAnswer(answer);
        // The panel closes only if VoteMgr reports the vote as answered after the submit;
        // otherwise it stays open and the checked boxes stay as they are.
        if (VoteMgr.getInstance().isVoted()) {
            iMeetingApp.getInstance().showAppTips("调查已提交");
            dealVoteViewChange(false);
        }
    }

    public void delayShowVoteTip() {
        if (m_TipText != null)
            m_TipText.setText("老师发布了课堂调查");
    }

    public void onVoteButtonClicked() {
        if (m_View == null)
            return;
        // Works as a toggle: hiding only changes visibility and keeps the stored text. Showing
        // goes through checkVoteLayout, which keeps the panel hidden when voting is not allowed.
        if (m_View.getVisibility() == View.VISIBLE)
            m_View.setVisibility(View.GONE);
        else
            checkVoteLayout();
    }

    public void finishVoteEdit(int nIndex, String strAnswer) {
        // A later edit for the same index replaces the earlier text.
        m_TextAnswerMap.put(nIndex, strAnswer);
    }
}
