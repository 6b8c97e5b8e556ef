/*
 * Chooses between a corner video and a list layout from the number of recorded video users, and
 * keeps a copy of that user list. The main video controller is shown or hidden from the copy. A
 * second controller is set up on the top frame, and calcTopCornerVideoWindowHeight sizes that
 * frame from its width.
 */
package pelbezo.wrfplayer;

import android.app.Activity;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 回放视频模式(平板): the top video frame and the recorded videos' user list. The frame is a second
 * video window ("more videos") that follows the same fake user as the main window.
 */
public class WrfVideoModeViewController {
	public static final int SHOWTYPE_CORNER = 0;	// 视频在角落
	public static final int SHOWTYPE_LIST = 3;		// 视频用户列表

	private Activity m_Activity = null;
	private View m_TopFrame = null;
	private WrfVideoViewController m_VideoViewController = null;
	private final WrfVideoViewController m_MoreVideoViewController = new WrfVideoViewController();
	private List<Integer> m_VideoUserList = new ArrayList<Integer>();
	private int m_nVideoModeShowType = SHOWTYPE_CORNER;
	private boolean m_bPadVideoMode = false;

	public void initOnCreate_Pad(Activity activity, View topFrame, View videoView) {
		m_Activity = activity;
		m_TopFrame = topFrame;
		m_MoreVideoViewController.initOnCreate(topFrame);
	}

	public void setVideoViewController(WrfVideoViewController controller) {
		m_VideoViewController = controller;
	}

	public WrfVideoViewController getMoreVideoViewController() {
		return m_MoreVideoViewController;
	}

	public int getVideoModeShowType() {
		return m_nVideoModeShowType;
	}

	public void setPadVideoMode(boolean bVideoMode) {
		m_bPadVideoMode = bVideoMode;
	}

	// 录制中多个视频用户时切换为列表方式; 返回是否切换
	public boolean checkVideoModeSwitch() {
		// Two or more users select the list; zero or one select the corner.
		int nShowType = WrfPlayerCtrlMgr.getInstance().getVideoUserList().size() > 1 ? SHOWTYPE_LIST : SHOWTYPE_CORNER;
		if (nShowType == m_nVideoModeShowType) {
			return false;
		}
		m_nVideoModeShowType = nShowType;
		// Forced, because a change of layout needs the video views reapplied even when the user
		// list itself is unchanged.
		refreshVideoList(true);
		return true;
	}

	public void refreshVideoList(boolean bForce) {
		List<Integer> users = WrfPlayerCtrlMgr.getInstance().getVideoUserList();
		// List.equals compares the elements in order, so the same users in another order still
		// count as a change.
		if (!bForce && users.equals(m_VideoUserList)) {
			return;
		}
		// Stores a copy, so later changes to the manager's list show up as a difference on the
		// next call.
		m_VideoUserList = new ArrayList<Integer>(users);
		if (m_VideoViewController != null) {
			m_VideoViewController.showHideAllVideoViews(!m_VideoUserList.isEmpty());
		}
	}

	// 顶部角落视频窗口的高度(4:3)
	public int calcTopCornerVideoWindowHeight() {
		if (m_TopFrame == null || m_TopFrame.getWidth() == 0) {
			return 0;
		}
		// Example: a width of 800 gives 800 * 3 / 4 = 600. Before layout the width is 0, so the
		// result is 0.
		return m_TopFrame.getWidth() * 3 / 4;
	}
}
