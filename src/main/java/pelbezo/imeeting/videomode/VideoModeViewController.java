/*
 * Keeps one tile grid of video windows inside a box view and works out, from the device kind, the
 * orientation flags and the number of video users, which of the five show types applies. The
 * setters and onVideoUserListChanged all lead to checkVideoModeSwitch, which recomputes the show
 * type. Only when the type changes does it update the box and corner-video visibility and force a
 * grid refresh. A layout button rebuilds the grid with column and row counts derived from that
 * layout's window count. One of the initOnCreate methods must run first; until then the null box
 * and grid make rebuilds and refreshes return early.
 */
package pelbezo.imeeting.videomode;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import pelbezo.common.VPUtils;
import pelbezo.imeeting.R;
import pelbezo.imeeting.VideoMgr;
import pelbezo.imeeting.videomode.VideoModeXX.VideoModeLayoutTile;
import pelbezo.imeeting.viewcontroller.MTabViewController;
import pelbezo.imeeting.viewcontroller.VideoViewController;

/**
 * 视频模式: the grid of video windows for the video users. Show types: 0 video in the corner;
 * phone 1 the portrait video tab, 2 the landscape list; pad 3 the list beside the document, 4 the
 * pad video mode. The grid follows the layout picked with the layout buttons (VideoMgr.VM_*).
 */
public class VideoModeViewController {
	public static final int SHOWTYPE_CORNER = 0;
	public static final int SHOWTYPE_PHONE_PORTRAIT = 1;
	public static final int SHOWTYPE_PHONE_LANDSCAPE = 2;
	public static final int SHOWTYPE_PAD_LIST = 3;
	public static final int SHOWTYPE_PAD_VIDEOMODE = 4;

	private Activity m_Activity = null;
	private ViewGroup m_GridBox = null;
	private View m_TopFrame = null;
	/**
	 * Replaced by a new grid on every layout change; null until an initOnCreate method builds the
	 * first one.
	 */
	private VideoModeLayoutTile m_Grid = null;
	private VideoViewController m_VideoViewController = null;
	private final VideoViewController m_MoreVideoViewController = new VideoViewController();
	private MTabViewController m_MTabViewController = null;
	private boolean m_bPad = false;
	private boolean m_bPortraitShow = false;
	private boolean m_bLandscape = false;
	private boolean m_bPadVideoMode = false;
	private int m_nShowType = SHOWTYPE_CORNER;
	private int m_nLayoutType = VideoMgr.VM_TYPICAL_22TILE;
	/**
	 * Copy of the last user list handed to the grid, compared with VideoMgr's list so that an
	 * unchanged list skips the redraw.
	 */
	private List<Integer> m_ShownUserList = new ArrayList<Integer>();

	public void initOnCreate_Phone(Activity activity, View pagerView, View mainView) {
		m_Activity = activity;
		m_bPad = false;
		m_GridBox = (ViewGroup) pagerView.findViewById(R.id.module_videomodeview_box);
		rebuildGrid();
	}

	public void initOnCreate_Pad(Activity activity, View topFrame, View videoView) {
		m_Activity = activity;
		m_bPad = true;
		m_TopFrame = topFrame;
		// On the pad the top frame itself hosts the grid and is what
		// calcTopCornerVideoWindowHeight measures; on the phone m_TopFrame stays null.
		m_GridBox = (ViewGroup) topFrame;
		m_MoreVideoViewController.initOnCreate(topFrame);
		rebuildGrid();
	}

	public void setVideoViewController(VideoViewController controller) {
		m_VideoViewController = controller;
	}

	public void setMTabViewController(MTabViewController controller) {
		m_MTabViewController = controller;
	}

	public VideoViewController getMoreVideoViewController() {
		return m_MoreVideoViewController;
	}

	public int getVideoModeShowType() {
		return m_nShowType;
	}

	/**
	 * Windows of a layout type (VideoMgr.VM_TYPICAL_*).
	 */
	public int getVideoModeLayoutMaxCount(int nLayoutType) {
		// Only the bits under VM_TYPICAL_MASK choose the count; any type not listed, including the
		// 2x2 default, gets four windows.
		switch (nLayoutType & VideoMgr.VM_TYPICAL_MASK) {
			case VideoMgr.VM_TYPICAL_33TILE: return 9;
			case VideoMgr.VM_TYPICAL_44TILE: return 16;
			case VideoMgr.VM_TYPICAL_HKEY:
			case VideoMgr.VM_TYPICAL_LKEY:
			case VideoMgr.VM_TYPICAL_2B4STILE: return 6;
			case VideoMgr.VM_TYPICAL_FULLSCREEN: return 1;
			case VideoMgr.VM_TYPICAL_2KEY: return 2;
			case VideoMgr.VM_TYPICAL_1B7STILE: return 8;
			default: return 4;
		}
	}

	private void rebuildGrid() {
		if (m_GridBox == null)
			return;
		if (m_Grid != null) {
			// The outgoing grid is handed an empty user list before it is detached from the box.
			m_Grid.displayAsVideoUserIDList(new ArrayList<Integer>());
			m_GridBox.removeView(m_Grid);
		}
		int nCount = getVideoModeLayoutMaxCount(m_nLayoutType);
		// Picks the column count from the window count: 1 gives 1, 2 and 4 give 2, 6 and 9 give 3,
		// while 8 and 16 go to 4.
		int nColumns = nCount <= 2 ? nCount : nCount <= 4 ? 2 : nCount <= 9 && nCount != 8 ? 3 : 4;
		// Ceiling division, so 6 windows in 3 columns give 2 rows and 8 in 4 give 2; for every
		// count the switch can return, columns times rows equals the window count exactly.
		int nRows = (nCount + nColumns - 1) / nColumns;
		m_Grid = VideoModeLayoutTile.create(m_Activity, m_nLayoutType, nColumns, nRows);
		m_GridBox.addView(m_Grid, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		// The new grid has shown nobody yet, so the record is reset before the forced fill.
		m_ShownUserList = new ArrayList<Integer>();
		refreshVideoList(true);
	}

	public void onVideoLayoutBtnClicked(int nLayoutType) {
		// Clicking the active layout keeps the current grid and its windows untouched.
		if (nLayoutType == m_nLayoutType)
			return;
		m_nLayoutType = nLayoutType;
		rebuildGrid();
	}

	public void refreshVideoList(boolean bForce) {
		if (m_Grid == null)
			return;
		List<Integer> users = VideoMgr.getInstance().getVideoUserList();
		// List equality compares element by element in order, so a reordered user list still
		// counts as a change.
		if (!bForce && users.equals(m_ShownUserList))
			return;
		// Copied so that later changes to VideoMgr's list cannot alter the record being compared
		// against.
		m_ShownUserList = new ArrayList<Integer>(users);
		// In the corner type the grid gets no users, yet m_ShownUserList still holds them; a later
		// switch to another type forces a refresh that fills the grid.
		if (m_nShowType == SHOWTYPE_CORNER)
			m_Grid.displayAsVideoUserIDList(new ArrayList<Integer>());
		else
			m_Grid.displayAsVideoUserIDList(m_ShownUserList);
	}

	public void onVideoUserListChanged() {
		// The show type is settled first so the refresh draws for the new type; if the type
		// changed, the forced refresh there already recorded the list, making the call below
		// return early.
		checkVideoModeSwitch();
		refreshVideoList(false);
	}

	private int calcShowType() {
		// With zero or one video user the pad list and the phone landscape list fall back to the
		// corner type.
		boolean bManyUsers = VideoMgr.getInstance().getVideoUserList().size() > 1;
		// Pad video mode wins over the user count; otherwise two or more users bring up the side
		// list.
		if (m_bPad)
			return m_bPadVideoMode ? SHOWTYPE_PAD_VIDEOMODE : bManyUsers ? SHOWTYPE_PAD_LIST : SHOWTYPE_CORNER;
		// Landscape outranks the portrait-show flag: a landscape phone with one user stays in the
		// corner type even when portrait show is on.
		if (m_bLandscape)
			return bManyUsers ? SHOWTYPE_PHONE_LANDSCAPE : SHOWTYPE_CORNER;
		return m_bPortraitShow ? SHOWTYPE_PHONE_PORTRAIT : SHOWTYPE_CORNER;
	}

	/**
	 * Returns whether the show type changed.
	 */
	public boolean checkVideoModeSwitch() {
		int nShowType = calcShowType();
		if (nShowType == m_nShowType)
			return false;
		m_nShowType = nShowType;
		checkViewStatus();
		refreshVideoList(true);
		return true;
	}

	public void checkViewStatus() {
		// The box leaves the layout only on a pad in the corner type; on a phone it stays visible
		// while refreshVideoList hands it no users.
		if (m_GridBox != null)
			m_GridBox.setVisibility(m_nShowType == SHOWTYPE_CORNER && m_bPad ? View.GONE : View.VISIBLE);
		if (m_VideoViewController != null) {
			if (m_nShowType == SHOWTYPE_CORNER)
				m_VideoViewController.showAllView();
			else
				m_VideoViewController.hideAllView();
		}
	}

	public void setPadVideoMode(boolean bVideoMode) {
		m_bPadVideoMode = bVideoMode;
		checkVideoModeSwitch();
	}

	public void setPortraitVideoModeShow(boolean bShow) {
		m_bPortraitShow = bShow;
		checkVideoModeSwitch();
	}

	public void showLandscapeView() {
		m_bLandscape = true;
		checkVideoModeSwitch();
	}

	public void hideLandscapeView() {
		m_bLandscape = false;
		checkVideoModeSwitch();
	}

	public void checkSwitchLayout() {
		checkVideoModeSwitch();
	}

	public void recalcLayoutLandscapeVideoModeLayout() {
		if (m_Grid != null)
			m_Grid.requestLayout();
	}

	/**
	 * The low-flow cover of each window follows the current setting when the windows are shown
	 * again; a setting changed while the screen was away (the settings screen) is applied first.
	 */
	public void checkNeedResetLowFlowMode() {
		// Setting the low-flow value to itself re-applies it when isLowFlowChangedSinceCache
		// reports a change; the forced refresh then redraws the windows either way.
		if (VideoMgr.getInstance().isLowFlowChangedSinceCache())
			VideoMgr.getInstance().setLowFlow(VideoMgr.getInstance().getLowFlow());
		refreshVideoList(true);
	}

	public int getVideoListWidthPX() {
		// Only the phone landscape list reserves width, 120 dp converted to pixels; every other
		// type returns 0.
		return m_nShowType == SHOWTYPE_PHONE_LANDSCAPE ? (int) VPUtils.dip2px(120) : 0;
	}

	// 顶部角落视频窗口的高度(4:3)
	public int calcTopCornerVideoWindowHeight() {
		// Returns 0 before the frame is laid out and on the phone, where no top frame is set; a
		// 640-pixel-wide frame gives 640 * 3 / 4 = 480.
		if (m_TopFrame == null || m_TopFrame.getWidth() == 0)
			return 0;
		return m_TopFrame.getWidth() * 3 / 4;
	}
}
