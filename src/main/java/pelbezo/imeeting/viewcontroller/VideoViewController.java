/*
 * Keeps the local preview and remote video in their boxes according to three flags, and handles
 * the overlay buttons, layout type and video mode. Views are made on first need by AVEngine and
 * kept; ensureVideoShowState, called after each flag change, moves each view into its box or out
 * and sets the box's visibility. resumeVideoRender drops both views and builds them again through
 * the same path, and onTimer can trigger that after a set number of ticks. A main-thread handler
 * hides the operator buttons five seconds after each show.
 */
package pelbezo.imeeting.viewcontroller;

import android.os.Handler;
import android.os.Looper;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;

import pelbezo.av.AVEngine;
import pelbezo.common.VPUtils;
import pelbezo.imeeting.IMainActivity;
import pelbezo.imeeting.R;

/**
 * Video area of the main screens: the local camera preview and the remote (teacher's) video in
 * their boxes, the operator buttons over the video, video-only or video-in-the-corner layout and
 * the video mode. VideoMgr says what to show; the views come from AVEngine.
 */
public class VideoViewController {
    public final static int TOOL_BTN_MARGIN_DP_HD = 10;
    /**
     * How long the operator buttons stay up after each show, in milliseconds.
     */
    private final static int OPERATOR_SHOW_MS = 5000;

    private View m_View = null;
    private ViewGroup m_LocalBox = null;
    private ViewGroup m_RemoteBox = null;
    private View m_OperatorLayout = null;
    private SurfaceView m_LocalView = null;
    private SurfaceView m_RemoteView = null;
    private boolean m_bLocalShowed = false;
    private boolean m_bRemoteShowed = false;
    /**
     * A second switch for the local preview: it shows only when both this and m_bLocalShowed are
     * true.
     */
    private boolean m_bShowLocalVideoFlag = true;
    private boolean m_bInVideoMode = false;
    private IMainActivity.VideoDocShowType m_VideoDocShowType = IMainActivity.VideoDocShowType.VideoCorner;
    private GestureDetector m_GestureDetector = null;
    /**
     * Ticks left before the views are rebuilt; 0 means none pending.
     */
    private int m_nResetLocalCameraTicks = 0;
    /**
     * Bound to the main looper so the delayed hide runs on the UI thread, where views may be
     * changed.
     */
    private final Handler m_Handler = new Handler(Looper.getMainLooper());
    private final Runnable m_HideOperatorRunnable = new Runnable() {
        @Override
        public void run() {
            showHideVideoOperatorLayout(false);
        }
    };

    public void initOnCreate(View v) {
        m_View = v;
        if (m_View == null)
            return;
        m_LocalBox = (ViewGroup) m_View.findViewById(R.id.video_local_box);
        m_RemoteBox = (ViewGroup) m_View.findViewById(R.id.video_remote_box);
        m_OperatorLayout = m_View.findViewById(R.id.video_operator_layout);
        m_View.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return m_GestureDetector != null && m_GestureDetector.onTouchEvent(event);
            }
        });
        // Applies the current flags; with no views made yet, this hides both boxes.
        ensureVideoShowState();
    }

    public void setMyOnGestureListener(GestureDetector.SimpleOnGestureListener listener) {
        if (m_View != null)
            m_GestureDetector = new GestureDetector(m_View.getContext(), listener);
    }

    public void setShowLocalVideoFlag(boolean bShow) {
        m_bShowLocalVideoFlag = bShow;
        ensureVideoShowState();
    }

    public void showLocalVideoView(boolean bShow) {
        m_bLocalShowed = bShow;
        // Made once and reused; hiding keeps the view, so showing again does not create another.
        if (bShow && m_LocalView == null && m_View != null)
            m_LocalView = AVEngine.CreateCaptureView(m_View.getContext());
        ensureVideoShowState();
    }

    public void showVideoView(boolean bShow) {
        m_bRemoteShowed = bShow;
        if (bShow && m_RemoteView == null && m_View != null)
            m_RemoteView = AVEngine.CreateRendererView(m_View.getContext());
        ensureVideoShowState();
    }

    /**
     * Puts each video view into its box or takes it out, as the flags say.
     */
    public void ensureVideoShowState() {
        attach(m_LocalBox, m_LocalView, m_bLocalShowed && m_bShowLocalVideoFlag);
        attach(m_RemoteBox, m_RemoteView, m_bRemoteShowed);
    }

    private static void attach(ViewGroup box, View view, boolean bShow) {
        if (box == null)
            return;
        if (bShow && view != null) {
            // A view can have only one parent, so it is taken from any other container before
            // being added here.
            if (view.getParent() != box) {
                if (view.getParent() != null)
                    ((ViewGroup) view.getParent()).removeView(view);
                box.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            }
            box.setVisibility(View.VISIBLE);
        } else {
            // Removed only when it sits in this box, so a view moved elsewhere is not touched.
            if (view != null && view.getParent() == box)
                box.removeView(view);
            // The box is hidden even when there is no view at all.
            box.setVisibility(View.GONE);
        }
    }

    public boolean isLocalVideoViewShowed() {
        return m_bLocalShowed;
    }

    public boolean isRemoteVideoViewShowed() {
        return m_bRemoteShowed;
    }

    public void showAllView() {
        if (m_View != null)
            m_View.setVisibility(View.VISIBLE);
    }

    public void hideAllView() {
        if (m_View != null)
            m_View.setVisibility(View.GONE);
    }

    public IMainActivity.VideoDocShowType getVideoDocShowType() {
        return m_VideoDocShowType;
    }

    public void setVideoDocShowType(IMainActivity.VideoDocShowType type) {
        m_VideoDocShowType = type;
        recalcLayout();
    }

    public boolean isVideoOnly() {
        return m_VideoDocShowType == IMainActivity.VideoDocShowType.VideoOnly;
    }

    public void onSetVideoMode(boolean bVideoMode) {
        m_bInVideoMode = bVideoMode;
        // Video mode hides the whole area; leaving it shows the area again.
        if (bVideoMode)
            hideAllView();
        else
            showAllView();
    }

    public boolean isInVideoMode() {
        return m_bInVideoMode;
    }

    public void delayShowOperatorBox() {
        showHideVideoOperatorLayout(true);
    }

    public void showHideVideoOperatorLayout(boolean bShow) {
        // Each call cancels a pending hide, so a show restarts the five-second count and an
        // explicit hide is not followed by a stray one.
        m_Handler.removeCallbacks(m_HideOperatorRunnable);
        if (m_OperatorLayout != null)
            m_OperatorLayout.setVisibility(bShow ? View.VISIBLE : View.GONE);
        if (bShow)
            m_Handler.postDelayed(m_HideOperatorRunnable, OPERATOR_SHOW_MS);
    }

    public void onButtonViewShowHide(boolean bShow) {
        showHideVideoOperatorLayout(bShow);
    }

    public void hideButtons() {
        showHideVideoOperatorLayout(false);
    }

    public void showButtons() {
        showHideVideoOperatorLayout(true);
    }

    public void onVideoIconButtonClicked() {
        // From any type but VideoOnly this goes to VideoOnly; from VideoOnly it goes back to the
        // corner layout.
        setVideoDocShowType(isVideoOnly() ? IMainActivity.VideoDocShowType.VideoCorner : IMainActivity.VideoDocShowType.VideoOnly);
    }

    public void recalcLayout() {
        if (m_View != null)
            m_View.requestLayout();
    }

    /**
     * The local preview is built again after nTicks timer ticks (onTimer).
     */
    public void delayResetLocalCamera(int nTicks) {
        m_nResetLocalCameraTicks = nTicks;
    }

    public void onTimer() {
        // Counts down only while positive: after delayResetLocalCamera(3) the third tick rebuilds;
        // a new call restarts the count.
        if (m_nResetLocalCameraTicks > 0 && --m_nResetLocalCameraTicks == 0)
            resumeVideoRender();
    }

    public void checkNeedResumeCamera() {
        // Reattaches a preview that should show but has lost its parent.
        if (m_bLocalShowed && m_LocalView != null && m_LocalView.getParent() == null)
            ensureVideoShowState();
    }

    /**
     * Video views are made anew, so the engine renders into fresh surfaces.
     */
    public void resumeVideoRender() {
        if (m_LocalView != null && m_LocalView.getParent() != null)
            ((ViewGroup) m_LocalView.getParent()).removeView(m_LocalView);
        if (m_RemoteView != null && m_RemoteView.getParent() != null)
            ((ViewGroup) m_RemoteView.getParent()).removeView(m_RemoteView);
        // Dropped so the show calls below create new views through AVEngine.
        m_LocalView = null;
        m_RemoteView = null;
        // Passing the current flags back rebuilds only the views that were showing.
        showLocalVideoView(m_bLocalShowed);
        showVideoView(m_bRemoteShowed);
    }

    public int getBasePXForToolBtnView() {
        // 60 dp in video mode, else 10 dp, converted to pixels.
        return (int) VPUtils.dip2px(m_bInVideoMode ? 60 : TOOL_BTN_MARGIN_DP_HD);
    }

    public int getHDBaseDPForToolBtnView() {
        return 60;
    }

    public boolean checkHasCamera() {
        // True when the device reports any camera, front or back.
        return m_View != null && m_View.getContext().getPackageManager().hasSystemFeature("android.hardware.camera.any");
    }
}
