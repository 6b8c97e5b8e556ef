/*
 * Wraps the share area's root view: it registers three child views with DesktopShareMgr, routes
 * touches to a gesture listener, can move the root between boxes and manages the teacher-answer
 * banner inside it. setWrfPlayer must be called before initOnCreate, because the flag is read only
 * there, and in replay mode nothing is registered. Gestures reach a MyFrameLayout root directly;
 * any other root gets them through a GestureDetector that the touch listener feeds.
 */
package pelbezo.imeeting.viewcontroller;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import pelbezo.chat.AskQuestionMgr;
import pelbezo.chat.AskQuestionTeacherAnswerView;
import pelbezo.common.MyFrameLayout;
import pelbezo.imeeting.DesktopShareMgr;
import pelbezo.imeeting.R;
import pelbezo.imeeting.videomode.VideoViewSingleVideoLayout;

/**
 * Desktop-share area: hands its video container, "share stopped" view and share video view to
 * DesktopShareMgr, and shows the teacher's "answering a question" banner over the share like the
 * document area does.
 */
public class DSViewController {
    private View m_View = null;
    private boolean m_bWrfPlayer = false;
    private GestureDetector m_GestureDetector = null;

    public void setWrfPlayer(boolean bWrfPlayer) {
        m_bWrfPlayer = bWrfPlayer;
    }

    public void initOnCreate(View v) {
        m_View = v;
        if (m_View == null)
            return;
        // In replay mode this step is skipped, so DesktopShareMgr does not receive this area's
        // windows.
        if (!m_bWrfPlayer) {
            DesktopShareMgr.getInstance().setDSViewWindows((RelativeLayout) m_View.findViewById(R.id.ds_video_container),
                    (RelativeLayout) m_View.findViewById(R.id.ds_stop_status_view),
                    (VideoViewSingleVideoLayout) m_View.findViewById(R.id.ds_view_video));
        }
        m_View.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returns false while no detector exists, leaving the event to the view's own
                // handling.
                return m_GestureDetector != null && m_GestureDetector.onTouchEvent(event);
            }
        });
    }

    public void setMyOnGestureListener(GestureDetector.SimpleOnGestureListener listener) {
        // A MyFrameLayout takes the listener itself and no detector is made, so for it the touch
        // listener above keeps returning false.
        if (m_View instanceof MyFrameLayout)
            ((MyFrameLayout) m_View).setMyOnGestureListener(listener);
        else if (m_View != null)
            m_GestureDetector = new GestureDetector(m_View.getContext(), listener);
    }

    public void setTouchCallback(MyFrameLayout.TouchCallback callback) {
        // Only a MyFrameLayout root accepts the callback; other roots ignore it.
        if (m_View instanceof MyFrameLayout)
            ((MyFrameLayout) m_View).setTouchCallback(callback);
    }

    /**
     * Moves the share view into another box (teacher phone: portrait / landscape).
     */
    public void switchDSViewBox(LinearLayout box) {
        // Moving into the current parent, or into a null box, does nothing.
        if (m_View == null || box == null || m_View.getParent() == box)
            return;
        // The root must leave its old parent first, because a view can have only one parent.
        if (m_View.getParent() != null)
            ((ViewGroup) m_View.getParent()).removeView(m_View);
        box.addView(m_View, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void recalcLayout() {
        if (m_View != null)
            m_View.requestLayout();
        // Runs right after the layout request, so it reads the width from the last completed
        // layout.
        setAskQuestionLayoutMargins();
    }

    private FrameLayout getAnswerLayout() {
        return m_View == null ? null : (FrameLayout) m_View.findViewById(R.id.askquestion_teacheranswer_layout);
    }

    public void showAskQuestionTeacherAnswerView(int iAskQuestionID, boolean bIsMyAnswering) {
        FrameLayout answerLayout = getAnswerLayout();
        // IDs below 1 are treated as no question, as is a root without the banner layout.
        if (iAskQuestionID < 1 || answerLayout == null)
            return;
        AskQuestionMgr.getInstance().teacherAnswering(iAskQuestionID, bIsMyAnswering);
        // Any earlier answer view is dropped, so the banner holds a single question's view.
        answerLayout.removeAllViews();
        answerLayout.addView(new AskQuestionTeacherAnswerView(m_View.getContext(), iAskQuestionID));
        answerLayout.setVisibility(View.VISIBLE);
    }

    public void onAskQuestionAnswered() {
        FrameLayout answerLayout = getAnswerLayout();
        if (answerLayout != null)
            answerLayout.setVisibility(View.INVISIBLE);
    }

    public void setAskQuestionLayoutMargins() {
        FrameLayout answerLayout = getAnswerLayout();
        // Waits until the share view has been measured; a width of 0 means it has not been laid
        // out yet.
        if (answerLayout != null && m_View.getWidth() > 0 && answerLayout.getLayoutParams() != null) {
            ViewGroup.LayoutParams lp = answerLayout.getLayoutParams();
            // Only a changed width is written back, avoiding a new layout request on every call; a
            // root 1280 pixels wide makes the banner 1280 wide.
            if (lp.width != m_View.getWidth()) {
                lp.width = m_View.getWidth();
                answerLayout.setLayoutParams(lp);
            }
        }
    }
}
