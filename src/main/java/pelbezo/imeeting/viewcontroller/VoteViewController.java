package pelbezo.imeeting.viewcontroller;

import android.view.View;
import android.widget.TextView;

import java.util.Map;
import java.util.TreeMap;

import pelbezo.imeeting.R;
import pelbezo.vote.VoteMgr;

/**
 * Class vote/survey panel (R.layout.classvoteview): shown while a vote runs and this user can
 * still answer; free-text answers come back from VoteEditActivity(HD) by question index.
 */
public class VoteViewController {
    private View m_View = null;
    private TextView m_TipText = null;
    private final Map<Integer, String> m_TextAnswerMap = new TreeMap<Integer, String>();

    public void initOnCreate(View v) {
        m_View = v;
        if (m_View == null)
            return;
        m_TipText = (TextView) m_View.findViewById(R.id.vote_tip_text);
        checkVoteLayout();
    }

    public void checkVoteLayout() {
        dealVoteViewChange(VoteMgr.getInstance().canVote());
    }

    public void dealVoteViewChange(boolean bShow) {
        if (!bShow)
            m_TextAnswerMap.clear();
        if (m_View != null)
            m_View.setVisibility(bShow ? View.VISIBLE : View.GONE);
    }

    public void delayShowVoteTip() {
        if (m_TipText != null)
            m_TipText.setText("老师发布了课堂调查");
    }

    public void onVoteButtonClicked() {
        if (m_View == null)
            return;
        if (m_View.getVisibility() == View.VISIBLE)
            m_View.setVisibility(View.GONE);
        else
            checkVoteLayout();
    }

    public void finishVoteEdit(int nIndex, String strAnswer) {
        m_TextAnswerMap.put(nIndex, strAnswer);
    }
}
