/*
 * Activity that edits the text of one vote answer, delegating all editing to VoteEditController.
 * onCreate registers itself on the app singleton, inflates the layout, hands its root to the
 * controller, then seeds the text and index from the "AnswerText" and "position" intent extras.
 * onResume asks for the soft keyboard, and the back key lets the controller exit first.
 */
package pelbezo.imeeting.viewcontroller;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.widget.LinearLayout;

import pelbezo.common.BaseActivity;
import pelbezo.common.VPLog;
import pelbezo.imeeting.R;
import pelbezo.imeeting.iMeetingApp;

public class VoteEditActivity extends BaseActivity {

    private VoteEditController m_VoteEditController = null;

    /**
     * Returns "" until onCreate has created the controller.
     */
    public String getAnswerText() {
        String answerText = "";
        if( m_VoteEditController != null ) {
            answerText = m_VoteEditController.getAnswerText();
        }
        return answerText;
    }
    public void setAnswerText(String answerText) {
        if( m_VoteEditController != null ) {
            m_VoteEditController.setAnswerText( answerText );
        }
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        VPLog.logI(" Start" );
        iMeetingApp.getInstance().m_pVoteEditActivity = this;
        setContentView(R.layout.classvote_textedit );

        LinearLayout  VoteTextInfo = (LinearLayout)this.findViewById(R.id.layout);
        m_VoteEditController = new VoteEditController(VoteEditActivity.this);
        m_VoteEditController.initOnCreate(VoteTextInfo);

        Intent intent = getIntent();
        String answerText= intent.getStringExtra("AnswerText");
        // A missing "position" extra defaults to index 0.
        int pos = intent.getIntExtra("position",0);
        // Must follow initOnCreate, because setAnswerText does nothing while the controller is
        // null.
        setAnswerText(answerText);
        m_VoteEditController.setVoteIndex(pos);
    }

    @Override
    protected void onResume() {
        super.onResume();
        VPLog.logI(" Resume" );
        Handler handler = new Handler();
        // The keyboard request is posted 500 ms later on the main thread.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                m_VoteEditController.showSoftInput();
            }
        }, 500);

    }

    @Override
    protected void onPause() {
        super.onPause();
        VPLog.logI(" Pause" );
    }



    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            m_VoteEditController.doExit();
        }
        return super.onKeyDown(keyCode, event);
    }



}
