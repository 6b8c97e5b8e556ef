/*
 * Builds the panel shown while a teacher answers one student question: it inflates one layout and
 * then picks which of its sections to show. Both constructors store the question ID and inflate
 * the layout before filling it, so setAskQuestionAnswerView can find the child views. The first
 * constructor reads the question text and the asker's nickname from AskQuestionMgr, and the second
 * takes them from the caller. The section is chosen by device type (pad or phone) and by whether
 * the local user is the presenter. Only the presenter gets a control that reports the answer as
 * done to AskQuestionMgr with the stored ID.
 */
package pelbezo.chat;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import pelbezo.common.VPUtils;
import pelbezo.imeeting.R;
import pelbezo.imeeting.UserMgr;
import pelbezo.mtmgr.PDU.AskQuestionInfo;

public class AskQuestionTeacherAnswerView extends FrameLayout {
    
    private AlphaAnimation m_animationFadeIn;
    private AlphaAnimation m_animationFadeOut;
    /**
     * Root of the inflated layout; every child lookup goes through it, so it must be set before
     * setAskQuestionAnswerView runs.
     */
    View m_AnswerView = null;
    /**
     * Kept so the click listeners, which run later, report the question this view was built for.
     */
    private int m_QuestionID = 0;
    private final int BREATH_INTERVAL_TIME = 2000;
    private boolean m_isStop = false;
    
    public AskQuestionTeacherAnswerView(Context context,int questionID) {
        super(context);
        m_QuestionID = questionID;
        m_AnswerView = View.inflate(context, R.layout.ask_teacher_answer_view, null);
        addView(m_AnswerView);
        
        //ask question
        {
            String questExtra = "";
            String questContent = "";
            // When the ID is unknown the lookup yields null and both strings stay empty, so the
            // view is still built, with blank text.
            AskQuestionInfo questInfo = AskQuestionMgr.getInstance().getQsInfoByID(questionID);
            if(questInfo != null){
                questContent = questInfo.m_content;
                questExtra = questInfo.m_szNickName;
            }
            
            setAskQuestionAnswerView(questContent, questExtra);
        }
        
    }
    
    public AskQuestionTeacherAnswerView(Context context,int questionID,String questContent,String questNickName) {
        super(context);
        m_QuestionID = questionID;
        m_AnswerView = View.inflate(context, R.layout.ask_teacher_answer_view, null);
        addView(m_AnswerView);

        //ask question
        {
            setAskQuestionAnswerView(questContent, questNickName);
        }

    }

    /**
     * Exactly one of the three sections ends up visible: the pad layout on a pad; otherwise the
     * answering section for the presenter, or the question text section for everyone else. On a
     * pad the nickname is not shown, only the content.
     */
    private void setAskQuestionAnswerView(final String content,final String nickName){

        if (VPUtils.isPadDevice()) {
            View padLayout = m_AnswerView.findViewById(R.id.teacher_answer_pad_layout);
            View phoneLayout = m_AnswerView.findViewById(R.id.teacher_answer_phone_layout);
            View phoneAnsing = m_AnswerView.findViewById(R.id.teacher_answer_phone);

            padLayout.setVisibility(VISIBLE);
            phoneLayout.setVisibility(GONE);
            phoneAnsing.setVisibility(GONE);

            TextView reply = (TextView) padLayout.findViewById(R.id.teacher_answer_answing_questiontext);
            reply.setText(content);
            Button doneButton = (Button) padLayout.findViewById(R.id.teacher_answer_done_btn);

            if (UserMgr.getInstance().isPresenter()) {

                int leftPadding = padLayout.getPaddingLeft();
                int rightPadding = padLayout.getPaddingRight();
                int topPadding = padLayout.getPaddingTop();
                int bottomPadding = padLayout.getPaddingBottom();

                // The right padding becomes twice the left, so a left padding of 12 gives a right
                // padding of 24, and top and bottom are kept; the non-presenter branch applies the
                // same change.
                rightPadding = leftPadding*40/20;
                padLayout.setPadding(leftPadding, topPadding, rightPadding, bottomPadding);

                doneButton.setVisibility(VISIBLE);

                // Tapping done only reports to AskQuestionMgr with the stored ID; this view does
                // not hide itself here.
                doneButton.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AskQuestionMgr.getInstance().teacherAnswerDone(m_QuestionID);
                    }
                });
            } else {

                int leftPadding = padLayout.getPaddingLeft();
                int rightPadding = padLayout.getPaddingRight();
                int topPadding = padLayout.getPaddingTop();
                int bottomPadding = padLayout.getPaddingBottom();

                rightPadding = leftPadding*40/20;
                padLayout.setPadding(leftPadding, topPadding, rightPadding, bottomPadding);

                doneButton.setVisibility(GONE);
                // Besides hiding the button, clicks are turned off, so a non-presenter cannot
                // trigger the done action.
                doneButton.setClickable(false);
            }
        } else {

            View padLayout = m_AnswerView.findViewById(R.id.teacher_answer_pad_layout);
            View phoneLayout = m_AnswerView.findViewById(R.id.teacher_answer_phone_layout);
            final View Ansinglayout = m_AnswerView.findViewById(R.id.teacher_answer_phone);

            padLayout.setVisibility(GONE);

            if (UserMgr.getInstance().isPresenter()) {
                phoneLayout.setVisibility(GONE);
                Ansinglayout.setVisibility(VISIBLE);

                ImageView ascViewImage = (ImageView) m_AnswerView
                        .findViewById(R.id.imgAnswering);
                // The background is set from the animation resource and then read back as an
                // AnimationDrawable, which must happen before start can be called on it.
                ascViewImage.setBackgroundResource(R.anim.vp_answering_anim);
                AnimationDrawable anim = (AnimationDrawable) ascViewImage
                        .getBackground();
                anim.start();

                ImageView imageView = (ImageView) m_AnswerView
                        .findViewById(R.id.btnAnsing);
                imageView.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View arg0) {
                        // Tapping the answering button hides the whole answering section and then
                        // reports the answer as done with the stored question ID.
                        m_isStop = true;
                        Ansinglayout.clearAnimation();
                        Ansinglayout.setVisibility(GONE);
                        AskQuestionMgr.getInstance().teacherAnswerDone(m_QuestionID);
                    }
                });
            } else {
                phoneLayout.setVisibility(VISIBLE);
                Ansinglayout.setVisibility(GONE);
                TextView name = (TextView) phoneLayout
                        .findViewById(R.id.teacher_answer_phone_qs_name);
                // The text is filled only when the name view is found; otherwise the content view
                // is not touched either.
                if (name != null) {
                    // The nickname is followed by two spaces and a fixed label, and the content
                    // below is indented with two full-width spaces.
                    name.setText(nickName+"  问：");

                    TextView contentText = (TextView) phoneLayout
                            .findViewById(R.id.teacher_answer_phone_qs_content);
                    contentText.setText("　　" + content);
                }
            }
        }



    }
    
}
