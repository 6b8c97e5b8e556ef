/*
 * Backs the free-text answer screen of a vote question. initOnCreate binds the edit box and the OK
 * button. The opener then calls setVoteIndex and setAnswerText to preload the question's earlier
 * text, and showSoftInput to raise the keyboard. Pressing OK runs doExit, which passes the index
 * and the typed text to the main screen's finishVoteEdit, and then finishes the activity.
 * initOnCreate must run first: until the edit box is bound, the text methods do nothing, and
 * getAnswerText returns an empty string.
 */
package pelbezo.imeeting.viewcontroller;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import pelbezo.imeeting.IMainActivity;
import pelbezo.imeeting.R;
import pelbezo.imeeting.iMeetingApp;

/**
 * Free-text answer of a vote question (R.layout.classvote_textedit(_hd)): on exit the text goes
 * back to the main screen's vote view (IMainActivity.finishVoteEdit) for the question's index.
 */
public class VoteEditController {
    private final Activity m_Activity;
    private EditText m_EditText = null;
    /**
     * Question index reported back with the text; it stays 0 unless setVoteIndex is called.
     */
    private int m_nVoteIndex = 0;

    public VoteEditController(Activity act) {
        m_Activity = act;
    }

    public void initOnCreate(ViewGroup v) {
        if (v == null)
            return;
        m_EditText = (EditText) v.findViewById(R.id.vote_edit_text);
        View okBtn = v.findViewById(R.id.vote_edit_ok_btn);
        if (okBtn != null) {
            okBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The text is handed over first and the screen is closed after; doExit itself
                    // never finishes the activity.
                    doExit();
                    m_Activity.finish();
                }
            });
        }
    }

    public void setVoteIndex(int nIndex) {
        m_nVoteIndex = nIndex;
    }

    public void setAnswerText(String strText) {
        if (m_EditText != null) {
            m_EditText.setText(strText == null ? "" : strText);
            // Puts the cursor after the last character, so typing continues the preloaded answer
            // instead of starting at position 0.
            m_EditText.setSelection(m_EditText.getText().length());
        }
    }

    public String getAnswerText() {
        return m_EditText == null ? "" : m_EditText.getText().toString();
    }

    public void showSoftInput() {
        if (m_EditText == null)
            return;
        // Focus comes first because the input method shows the keyboard for the focused view.
        m_EditText.requestFocus();
        InputMethodManager imm = (InputMethodManager) m_Activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null)
            imm.showSoftInput(m_EditText, 0);
    }

    /**
     * Hands the text to the main screen; the caller finishes the activity.
     */
    public void doExit() {
        IMainActivity mainActivity = iMeetingApp.getInstance().getIMainActivity();
        // With no main screen registered, the typed text is dropped without any message.
        if (mainActivity != null)
            mainActivity.finishVoteEdit(m_nVoteIndex, getAnswerText());
    }
}
