/*
 * Drives the teacher's main area: the online-count text, the two hint texts and the flag that
 * decides whether the student video list shows. Clicks go to a callback by a small code, touches
 * go to an optional gesture detector, and onTimer refreshes the count from UserMgr. Orientation
 * setters feed checkSwitchLayout, which sets the list flag and then runs checkViewStatus, which
 * reads the shared VideoViewController to decide whether the hints show, so that controller should
 * be set before the hints are relied on.
 */
package pelbezo.imeeting.viewcontroller;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import pelbezo.imeeting.R;
import pelbezo.imeeting.UserMgr;

/**
 * Teacher phone main area: the online-user count bar (opens the user list), the "open camera"
 * and "show document" hints when nothing is shown yet, and the list of student videos beside the
 * document.
 */
public class TeacherMainViewController {
    public interface ITeacherMainViewCallBack {
        void onOpenCameraTextClicked();

        void onShowDocTextClicked();

        void onShowOnlineNumClicked();
    }

    /**
     * Returned by getAllowedMaxCount as the limit on student videos in the list.
     */
    private final static int MAX_VIDEO_COUNT = 4;

    private View m_View = null;
    private TextView m_OnlineNumText = null;
    private ITeacherMainViewCallBack m_CallBack = null;
    private VideoViewController m_VideoViewController = null;
    private GestureDetector m_GestureDetector = null;
    private boolean m_bLandscape = false;
    private boolean m_bShowVideoList = false;
    /**
     * Bottom padding in pixels, kept from the last setDownCutted call.
     */
    private int m_nDownCutted = 0;

    public void initOnCreate(View v) {
        m_View = v;
        if (m_View == null)
            return;
        m_OnlineNumText = (TextView) m_View.findViewById(R.id.teacher_main_onlinenum_text);
        // Codes: 0 opens the user list, 1 the camera, 2 the document; setClick maps them back to
        // the callback methods.
        setClick(R.id.teacher_main_onlinenum_text, 0);
        setClick(R.id.teacher_main_opencamera_text, 1);
        setClick(R.id.teacher_main_showdoc_text, 2);
        m_View.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returns false until a gesture listener is set, so touches are not consumed and
                // pass on to other handlers.
                return m_GestureDetector != null && m_GestureDetector.onTouchEvent(event);
            }
        });
    }

    private void setClick(int nID, final int nWhat) {
        // Needs m_View non-null; it is only called from initOnCreate after that check.
        View view = m_View.findViewById(nID);
        if (view == null)
            return;
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (m_CallBack == null)
                    return;
                if (nWhat == 0)
                    m_CallBack.onShowOnlineNumClicked();
                else if (nWhat == 1)
                    m_CallBack.onOpenCameraTextClicked();
                else
                    m_CallBack.onShowDocTextClicked();
            }
        });
    }

    public void setTeacherMainViewClickListener(ITeacherMainViewCallBack callBack) {
        m_CallBack = callBack;
    }

    public void setVideoViewController(VideoViewController vc) {
        m_VideoViewController = vc;
    }

    public void setMyOnGestureListener(GestureDetector.SimpleOnGestureListener listener) {
        // Needs initOnCreate first; with no view the detector stays unset and touches go unused.
        if (m_View != null)
            m_GestureDetector = new GestureDetector(m_View.getContext(), listener);
    }

    public void onTimer() {
        if (m_OnlineNumText != null) {
            // A negative count means the server count is not known yet, so the text drops the
            // number.
            int nCount = UserMgr.getInstance().getServerUserCountForShow();
            m_OnlineNumText.setText(nCount >= 0 ? String.format("在线 %d 人", nCount) : "在线");
        }
    }

    public void showBarView(boolean bPortrait, boolean bAnimate) {
        if (m_OnlineNumText != null)
            m_OnlineNumText.setVisibility(View.VISIBLE);
    }

    public void hideBarView() {
        if (m_OnlineNumText != null)
            m_OnlineNumText.setVisibility(View.GONE);
    }

    public void setOnlineNumBarMargin(float fMargin, int[] ret) {
        // The cast truncates, e.g. 12.7 becomes 12; that same value goes to the top margin and to
        // ret[0].
        int nMargin = (int) fMargin;
        // When there is no text or its layout has no margins, nothing changes and ret is left as
        // the caller passed it.
        if (m_OnlineNumText == null || !(m_OnlineNumText.getLayoutParams() instanceof ViewGroup.MarginLayoutParams))
            return;
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) m_OnlineNumText.getLayoutParams();
        lp.topMargin = nMargin;
        m_OnlineNumText.setLayoutParams(lp);
        if (ret != null && ret.length > 0)
            ret[0] = nMargin;
    }

    public void setLandscapeMode() {
        m_bLandscape = true;
        checkSwitchLayout();
    }

    public void setPortraitMode() {
        m_bLandscape = false;
        checkSwitchLayout();
    }

    /**
     * The student video list shows beside the document in landscape only.
     */
    public void checkSwitchLayout() {
        // Portrait hides the list, landscape shows it.
        m_bShowVideoList = m_bLandscape;
        checkViewStatus();
    }

    public void setDownCutted(int nDownHeight, int nExtra) {
        // For example a cut of 100 plus 20 extra gives 120 pixels of bottom padding.
        m_nDownCutted = nDownHeight + nExtra;
        if (m_View != null)
            m_View.setPadding(0, 0, 0, m_nDownCutted);
    }

    public void checkVideo2SizeDelayed() {
        if (m_VideoViewController != null)
            m_VideoViewController.recalcLayout();
    }

    public void onVideoUserListChanged() {
        refreshVideoList(true);
    }

    public void checkVideoModeSwitch() {
        checkSwitchLayout();
    }

    /**
     * The hints show while neither camera nor document is up; the document is up in landscape.
     */
    public void checkViewStatus() {
        if (m_View == null)
            return;
        // Any shown video, local or remote, counts; without a video controller this is false.
        boolean bVideoShowed = m_VideoViewController != null && (m_VideoViewController.isLocalVideoViewShowed() || m_VideoViewController.isRemoteVideoViewShowed());
        // Hints show only in portrait with no video: portrait and no camera gives VISIBLE,
        // landscape always gives GONE.
        int nHintVisibility = bVideoShowed || m_bLandscape ? View.GONE : View.VISIBLE;
        View openCamera = m_View.findViewById(R.id.teacher_main_opencamera_text);
        if (openCamera != null)
            openCamera.setVisibility(nHintVisibility);
        View showDoc = m_View.findViewById(R.id.teacher_main_showdoc_text);
        if (showDoc != null)
            showDoc.setVisibility(nHintVisibility);
    }

    public boolean isShowVideoList() {
        return m_bShowVideoList;
    }

    public int getAllowedMaxCount() {
        return MAX_VIDEO_COUNT;
    }

    public void refreshVideoList(boolean bData) {
        // Rechecks the hints because a change in the video users can change whether any video is
        // shown.
        checkViewStatus();
    }
}
