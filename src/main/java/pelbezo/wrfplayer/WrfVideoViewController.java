/*
 * Controls the single recorded video view placed in the module's R.id.videoview container. The
 * show and hide flag, the video size, the show type and the video-mode flag all feed recalcLayout,
 * which sets the view's height and bottom margin. Setters that change one of these values call
 * recalcLayout themselves, but setRemoteVideoSize does not, so a later relayout is needed to use a
 * new size. The touch and gesture setters only reach the root when it is a MyFrameLayout.
 */
package pelbezo.wrfplayer;

import android.view.GestureDetector;
import android.view.View;
import android.view.ViewGroup;

import pelbezo.common.MyFrameLayout;
import pelbezo.imeeting.IMainActivity.VideoDocShowType;
import pelbezo.imeeting.R;
import pelbezo.imeeting.videomode.VideoViewSingleVideoLayout;

/**
 * 回放视频窗口: the recorded teacher video, shown in R.id.videoview of the module view. All recorded streams reach
 * the engine as the fake user while no video list is shown, so the window shows that user.
 */
public class WrfVideoViewController {
	private View m_View = null;
	private VideoViewSingleVideoLayout m_RemoteVideoView = null;
	private View m_OperatorLayout = null;
	private WrfVideoModeViewController m_VideoModeViewController = null;
	private VideoDocShowType m_VideoDocShowType = VideoDocShowType.VideoCorner;
	private boolean m_bRemoteVideoShowed = false;
	private boolean m_bInVideoMode = false;
	private int m_nRemoteVideoWidth = 0;
	private int m_nRemoteVideoHeight = 0;
	private int m_nVideoViewMargeBottom = 0;

	public void initOnCreate(View view) {
		m_View = view;
		ViewGroup videoLayout = (ViewGroup) view.findViewById(R.id.videoview);
		if (videoLayout != null) {
			m_RemoteVideoView = new VideoViewSingleVideoLayout(view.getContext());
			m_RemoteVideoView.setVisibility(View.GONE);
			// The view starts as GONE, so nothing shows until showHideAllVideoViews(true).
			videoLayout.addView(m_RemoteVideoView, new ViewGroup.MarginLayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		}
		m_OperatorLayout = view.findViewById(R.id.button_openvideo);
	}

	public void setVideoModeViewController(WrfVideoModeViewController controller) {
		m_VideoModeViewController = controller;
	}

	public void setTouchCallback(MyFrameLayout.TouchCallback touchCallback) {
		if (m_View instanceof MyFrameLayout) {
			((MyFrameLayout) m_View).setTouchCallback(touchCallback);
		}
	}

	public void setMyOnGestureListener(GestureDetector.SimpleOnGestureListener gestureListener) {
		if (m_View instanceof MyFrameLayout) {
			((MyFrameLayout) m_View).setMyOnGestureListener(gestureListener);
		}
	}

	// 流媒体开始/结束: 显示或关闭老师视频
	public void showHideAllVideoViews(boolean bShow) {
		if (m_RemoteVideoView == null) {
			return;
		}
		if (bShow) {
			// Always shows the fake user's stream, since every recorded stream arrives under that
			// id.
			m_RemoteVideoView.showUserVideo(WrfPlayerAVMgr.m_iFakeUserID);
			m_RemoteVideoView.setVisibility(View.VISIBLE);
		} else {
			m_RemoteVideoView.closeUserVideo();
			m_RemoteVideoView.setVisibility(View.GONE);
		}
		// Recorded even when only the view's state changed, because isVideoOnly and
		// getBasePXForToolBtnView read this flag.
		m_bRemoteVideoShowed = bShow;
	}

	public boolean isRemoteVideoViewShowed() {
		return m_bRemoteVideoShowed;
	}

	public void setRemoteVideoSize(int nWidth, int nHeight) {
		m_nRemoteVideoWidth = nWidth;
		m_nRemoteVideoHeight = nHeight;
	}

	public int getRemoteVideoWidth() {
		return m_nRemoteVideoWidth;
	}

	public int getRemoteVideoHeight() {
		return m_nRemoteVideoHeight;
	}

	public VideoDocShowType getVideoDocShowType() {
		return m_VideoDocShowType;
	}

	public void setVideoDocShowType(VideoDocShowType type) {
		m_VideoDocShowType = type;
		recalcLayout();
	}

	public boolean isVideoOnly() {
		// VideoOnly has effect only while the video is shown; while hidden, recalcLayout keeps the
		// aspect-ratio height.
		return m_bRemoteVideoShowed && m_VideoDocShowType == VideoDocShowType.VideoOnly;
	}

	public boolean isInVideoMode() {
		return m_bInVideoMode;
	}

	public void onSetVideoMode(boolean bVideoMode) {
		m_bInVideoMode = bVideoMode;
		recalcLayout();
	}

	// 视频窗口按当前方式重新布局: 仅视频时铺满, 否则保持视频比例
	public void recalcLayout() {
		if (m_RemoteVideoView == null || m_View == null) {
			return;
		}
		ViewGroup.LayoutParams lp = m_RemoteVideoView.getLayoutParams();
		if (lp == null) {
			return;
		}
		int nWidth = m_View.getWidth();
		// Fills the parent for video-only or video mode, and also while the root width or the
		// video width is still 0, which avoids dividing by zero below.
		if (isVideoOnly() || m_bInVideoMode || nWidth == 0 || m_nRemoteVideoWidth == 0) {
			lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
		} else {
			// Keeps the video's aspect ratio. Example: a root 640 wide with a 320x240 video gives
			// 640 * 240 / 320 = 480.
			lp.height = nWidth * m_nRemoteVideoHeight / m_nRemoteVideoWidth;
		}
		if (lp instanceof ViewGroup.MarginLayoutParams) {
			((ViewGroup.MarginLayoutParams) lp).bottomMargin = m_nVideoViewMargeBottom;
		}
		// Setting the params again is what makes the view lay out with the new height and margin.
		m_RemoteVideoView.setLayoutParams(lp);
	}

	public void setVideoViewMargeBottom(int nPixels) {
		m_nVideoViewMargeBottom = nPixels;
		recalcLayout();
	}

	public void setOpenViewBtnMargeBottom(int nPixels) {
		if (m_OperatorLayout != null && m_OperatorLayout.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
			ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) m_OperatorLayout.getLayoutParams();
			lp.bottomMargin = nPixels;
			m_OperatorLayout.setLayoutParams(lp);
		}
	}

	// 工具按钮的基准位置: 视频窗口的底边
	public int getBasePXForToolBtnView() {
		// Returns 0 while the video is hidden, and also before the first layout, when getBottom is
		// still 0.
		if (m_RemoteVideoView == null || !m_bRemoteVideoShowed) {
			return 0;
		}
		return m_RemoteVideoView.getBottom();
	}

	public void showHideVideoOperatorLayout(boolean bShow) {
		if (m_OperatorLayout != null) {
			m_OperatorLayout.setVisibility(bShow ? View.VISIBLE : View.GONE);
		}
	}

	/**
	 * Same effect as onButtonViewShowHide; both only toggle the open-video button.
	 */
	public void updateButtonViewShow(boolean bShow) {
		showHideVideoOperatorLayout(bShow);
	}

	public void onButtonViewShowHide(boolean bShow) {
		showHideVideoOperatorLayout(bShow);
	}
}
