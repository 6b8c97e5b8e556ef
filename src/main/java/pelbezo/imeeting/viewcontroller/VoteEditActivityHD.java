/*
 * Landscape-only variant of the vote answer editor that follows the same setup as
 * VoteEditActivity, using its own layout. It also resizes the edit area when the soft keyboard
 * appears or disappears. onCreate finds the views, and onResume then forces sensor landscape and
 * registers this activity as a layout listener on the blank view. onLayoutChange reads the
 * keyboard state from changes in that view's bottom edge.
 */
package pelbezo.imeeting.viewcontroller;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;

import pelbezo.common.BaseActivity;
import pelbezo.common.VPLog;
import pelbezo.common.VPUtils;
import pelbezo.imeeting.R;
import pelbezo.imeeting.iMeetingApp;

public class VoteEditActivityHD extends BaseActivity implements View.OnLayoutChangeListener {

    private VoteEditController m_VoteEditController;

    private RelativeLayout m_VoteEditView = null;
    private View m_activityView = null;
    private RelativeLayout m_votePanel = null;
    private RelativeLayout m_editlayout = null;

    public String getAnswerText() {
        String answerText = "";
        if (m_VoteEditController != null) {
            answerText = m_VoteEditController.getAnswerText();
        }
        return answerText;
    }
    public void setAnswerText(String answerText) {
        if (m_VoteEditController != null) {
            m_VoteEditController.setAnswerText(answerText);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        VPLog.logI(" Resume" );

        if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        }

        // m_activityView is set at the end of onCreate, which runs before onResume.
        if (m_activityView != null) {
            m_activityView.addOnLayoutChangeListener(this);
        }

        Handler handler = new Handler();
        // Along with the request posted in onCreate, the keyboard is requested again 500 ms after
        // each resume.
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

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        VPLog.logI(" Start" );

        iMeetingApp.getInstance().m_pVoteEditActivity = this;

        setContentView(R.layout.classvote_textedit_hd );

        changeDialogStyle();

        // The controller gets the vote_text_info layout as its root, which is then made visible.
        m_VoteEditView = (RelativeLayout) this.findViewById(R.id.vote_text_info);
        m_VoteEditController = new VoteEditController(VoteEditActivityHD.this);
        m_VoteEditController.initOnCreate(m_VoteEditView);

        m_VoteEditView.setVisibility(View.VISIBLE);

        Intent intent = getIntent();
        String answerText = intent.getStringExtra("AnswerText");
        int pos = intent.getIntExtra("position",0);
        setAnswerText(answerText);
        m_VoteEditController.setVoteIndex(pos);

        // Posted so the keyboard request runs after onCreate returns rather than during it.
        new Handler().post( new Runnable() {
            public void run() {
                m_VoteEditController.showSoftInput();
            }
        });

        m_editlayout = (RelativeLayout) this.findViewById(R.id.editlayout);
        m_votePanel = (RelativeLayout) this.findViewById(R.id.vote_text_info_panel);
        m_activityView = this.findViewById(R.id.blankview);
    }


    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            m_VoteEditController.doExit();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        // A bottom of 0 on either side, as on a first layout, is ignored.
        if(oldBottom==0 || bottom==0){
        }else {
            // A shrinking bottom is read as the keyboard showing. For example, a bottom going from
            // 1080 to 620 gives 460 > 0, and the edit area becomes 170 dp tall; a growing bottom
            // restores it to 275 dp. Equal bottoms change nothing.
            if(oldBottom-bottom > 0){
                //键盘显示

                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) m_editlayout.getLayoutParams();
                        params.height = (int)VPUtils.dip2px(170);
                        m_editlayout.setLayoutParams(params);
                    }
                });

            }else if(bottom-oldBottom > 0){
                //键盘隐藏
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) m_editlayout.getLayoutParams();
                        params.height = (int)VPUtils.dip2px(275);
                        m_editlayout.setLayoutParams(params);
                    }
                });
            }
        }
    }


}
