/*
 * Tracks the meeting client's video display state in one shared instance. It records which remote
 * user holds the single video view, whether the own camera is shown there instead, and a nine-slot
 * table that places users in video positions. SyncMgr window-status and broadcast callbacks,
 * registered in startInital and removed in leaveMeeting, drive the receive path: they parse the
 * synced layout strings into nine-slot user lists, open or close the shown video, and notify
 * whichever mode view controller is set. The send path runs the other way: camera buttons and
 * remote requests change the slot table, then syncVideoSend debounces into syncVideoSend2, which
 * encodes it as a "Sync2Video" or "VM_SYNC" string. Click and close timestamps suppress repeated
 * or bouncing actions.
 */
package pelbezo.imeeting;

import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.net.Uri;
import android.os.Handler;
import android.provider.MediaStore;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.webrtc.videoengine.ViERenderer;
import org.webrtc.videoengine.VideoCaptureAndroid;

import pelbezo.av.LocalVideoEngine;
import pelbezo.common.PermissionUtil;
import pelbezo.common.TfxStr;
import pelbezo.common.VPLog;
import pelbezo.common.VPUtils;
import pelbezo.docview.DocManger;
import pelbezo.imeeting.UserMgr.UserMediaState;
import pelbezo.imeeting.videomode.VideoModeViewController;
import pelbezo.imeeting.videomode.VideoSurfaceViewCollection;
import pelbezo.imeeting.viewcontroller.TeacherMainViewController;
import pelbezo.imeeting.viewcontroller.VideoViewController;
import pelbezo.netobj.NetObjClientImpl;
import pelbezo.vpagent.VPAgentMeetingMgr;

public class VideoMgr implements SyncMgr.IWindowSync, SyncMgr.IMsgStation
{
	public static final int VQL_NODEF = 0;
	public static final int VQL_LOW = 1;
	public static final int VQL_MEDIUM = 2;
	public static final int VQL_HIGH = 3;
	public static final int VQL_EXTRAHIGH = 4;

	/**
	 * Values of m_nShowVideoStatus for the single video view. NONE means neither a remote stream
	 * nor the own camera is shown, REMOTE means m_CurrentShowVideoUserID is on screen, and LOCAL
	 * means the own camera preview occupies the view.
	 */
	public static final int SHOW_VIDEO_NONE = 0;
	public static final int SHOW_VIDEO_REMOTE = 1;
	public static final int SHOW_VIDEO_LOCAL = 2;


	/**
	 * Values for the nType argument of onCameraButtonClicked2. Only TYPE_FORCE_OPEN changes its
	 * behaviour: it treats another user's camera as disabled so the open path runs. Any other
	 * value follows that user's current video state.
	 */
	public static final int TYPE_SWITCH = 1;
	public static final int TYPE_FORCE_OPEN = 2;
	public static final int TYPE_FORCE_CLOSE = 3;

	/**
	 * Size of m_VideoUserList, m_VideoUserListOnline and m_VideoUserAllocList once filled. Parsed
	 * layout positions outside 0..8 are dropped.
	 */
	public static final int MAX_SHOWVIDEOUSERCOUNT = 9;

	public static final int VM_CUSTOM_MASK = 0x8000;
	public static final int VM_TYPICAL_MASK = 0x7FFF;

	/**
	 * Layout IDs published as the "VM" window status. In teacher phone mode, syncVideoSend2 picks
	 * FULLSCREEN, 2KEY, 22TILE or 33TILE from the user count. syncVideoLayoutOptimized gives LKEY,
	 * 2B4STILE and 1B7STILE a main slot that it may swap.
	 */
	public static final int VM_TYPICAL_22TILE = 0;
	public static final int VM_TYPICAL_33TILE = 1;
	public static final int VM_TYPICAL_44TILE = 2;
	public static final int VM_TYPICAL_HKEY = 3;
	public static final int VM_TYPICAL_LKEY = 4;
	public static final int VM_TYPICAL_2B4STILE = 5;
	public static final int VM_TYPICAL_FULLSCREEN = 6;
	public static final int VM_TYPICAL_2KEY = 7;
	public static final int VM_TYPICAL_1B7STILE = 8;


	public static final int LAYOUTTYPE_PORTRAIT = 1;
	public static final int LAYOUTTYPE_LANDSCAPE = 2;

	/**
	 * Created eagerly when the class loads, so the constructor's myInit and engine setup run
	 * before any caller reaches getInstance.
	 */
	private static VideoMgr _instance = new VideoMgr();

	private int m_nShowVideoStatus = SHOW_VIDEO_NONE;
	/**
	 * Remote user whose stream is open in the single view; 0 means none. displayVideo sets it and
	 * clearShowVideoStatus resets it. Code that must close the stream reads it before clearing.
	 */
	private int m_CurrentShowVideoUserID = 0;
	private int m_RemoteVideoWidth = 0;
	private int m_RemoteVideoHeight = 0;
	private int m_LocalVideoWidth = 0;
	private int m_LocalVideoHeight = 0;
	private int m_LocalVideoOrientation = 0;
	/**
	 * Tick count recorded by onReconnect when the own camera was showing, and kept across myInit.
	 * It lets setNotNeedCheckCameraPermission and onLoginOKDelay reopen the camera, for
	 * non-presenters only within 60000 ms.
	 */
	private long m_ullLastLocalVideoViewShoweTime = 0;
	private long m_ullLastVideoButtonClickedTime = 0;//点击时间
	/**
	 * Set when a close request for our own video arrives. For 1500 ms after it, getShowVideoUserID
	 * will not return our own ID, so the camera is not shown again straight away. The open-request
	 * handlers reset it to 0.
	 */
	private long m_ullLastRequestCloseVideoTime = 0;
	private boolean m_bLocalUIInVideoMode = false;

	/**
	 * Layout this client chose. syncVideoSend2 publishes it in video mode and passes it to the
	 * view controller to get the frame count.
	 */
	private int m_nVideoModeLayout = VM_TYPICAL_1B7STILE;   //本地用户指定要显示的布局。

	// 来自ControlPad的布局
	private int m_nHelperVideoModeLayout = VM_TYPICAL_1B7STILE;

	private List<Integer> m_VideoUserList = new ArrayList<>();               // 用于记录要显示的用户ID，排列顺序按照设置的来排。
	private List<Integer> m_VideoUserListOnline = new ArrayList<>();         // 仅包含在线用户ID(更新列表的时候会更新)
	/**
	 * Always nine user IDs, with 0 as a free slot. Only allocLocalVideoPos writes a nonzero ID,
	 * and it first checks that the ID is not already present, so an ID occupies at most one slot.
	 */
	private List<Integer> m_VideoUserAllocList = new ArrayList<>();          // 本地分配的视频位置

	private VideoViewController m_VideoViewController = null;
	private VideoModeViewController m_VideoModeViewController = null;
	private TeacherMainViewController m_TeacherMainViewController = null;

	private VideoSurfaceViewCollection m_VideoSurfaceViewCollection = null;
	private LocalVideoEngine m_LocalVideoEngine;
	/**
	 * Snapshot of getLowFlow taken by cacheLowFlow, compared later by isLowFlowChangedSinceCache.
	 */
	private boolean m_bCachedLowFlow = false;
	/**
	 * Mini-class camera state. 0 is unset; openSelfVideo2(true) sets 1. A later
	 * openSelfVideo2(false) turns any nonzero value into 2 and drops STATUS_VIDEO_TEACHER.
	 * onRequestCloseVideo brings a nonzero value back to 1, and the own-camera buttons reset it to
	 * 0.
	 */
	private int m_nMiniClassOpenMyVideoStatus = 0;

	/**
	 * isNeedRequestOpenCamera compares this with getRoomDateVer; only rooms at or above it use the
	 * invite-before-open flow.
	 */
	public static final int MIN_OPENREQUEST_SERVER_VERSION = 20220607;


	/**
	 * The no-argument Handler binds to the Looper of the thread that builds this singleton. The
	 * runnable is removed and reposted on every deferred syncVideoSend, so a burst of calls yields
	 * one send.
	 */
	Handler m_syncVideoSendHandler = new Handler();
	Runnable m_syncVideoSendRunnable = new Runnable() {
		public void run() {
			syncVideoSend2();
		}
	};
	/**
	 * Time of the last syncVideoSend2 call, set even when that call returns early. 0 means nothing
	 * has been sent yet, so the first syncVideoSend is deferred.
	 */
	private long m_ullLastSyncVideoSendTime = 0;
	/**
	 * Set by closeSelfVideoForPreview. Within 5000 ms of it, checkNeedResumeAllVideoRenders
	 * restarts the renders and clears it.
	 */
	private long m_uLastCloseSelfVideoForPreviewTime = 0;
	/**
	 * Hardware H.264 flag from the previous check. A change makes checkNeedResumeAllVideoRenders
	 * rebuild the renders.
	 */
	private boolean m_bLastUseH264Hw = true;
	/**
	 * One-shot request raised by setNeedSwitchLocalVideoRenderView and consumed by
	 * checkSwitchLocalVideoRenderView.
	 */
	private boolean m_bNeedSwitchLocalVideoRenderView = false;

	private VideoMgr()
	{
		myInit();
		m_LocalVideoEngine = new LocalVideoEngine();
		m_LocalVideoEngine.initOnCreate();
	}

	public static VideoMgr getInstance()
	{
		return _instance;
	}

	/**
	 * Out-of-range indexes leave the list unchanged; equal indexes swap an entry with itself.
	 */
	public void swapVideoUserList(int index1, int index2)
	{
		if (index1 >= 0 && index1 < m_VideoUserList.size() &&
				index2 >= 0 && index2 < m_VideoUserList.size())
		{
			Integer userID = m_VideoUserList.get(index1);
			m_VideoUserList.set(index1, m_VideoUserList.get(index2));
			m_VideoUserList.set(index2, userID);
		}
	}

	public void swapVideoUserListOnLine(int index1, int index2)
	{
		if (index1 >= 0 && index1 < m_VideoUserListOnline.size() &&
				index2 >= 0 && index2 < m_VideoUserListOnline.size())
		{
			Integer userID = m_VideoUserListOnline.get(index1);
			m_VideoUserListOnline.set(index1, m_VideoUserListOnline.get(index2));
			m_VideoUserListOnline.set(index2, userID);
		}
	}

	/**
	 * Resets per-meeting state. It leaves m_nMiniClassOpenMyVideoStatus, m_nHelperVideoModeLayout,
	 * the controller references and the local engine as they are. The two display lists become
	 * empty, not nine zeros, until the next phraseVideoUserList1 refills them.
	 */
	private void myInit()
	{
		m_ullLastSyncVideoSendTime = 0;
		m_ullLastLocalVideoViewShoweTime = 0;
		m_ullLastRequestCloseVideoTime = 0;
		m_nShowVideoStatus = SHOW_VIDEO_NONE;
		m_CurrentShowVideoUserID = 0;
		m_RemoteVideoWidth = 0;
		m_RemoteVideoHeight = 0;
		m_LocalVideoWidth = 0;
		m_LocalVideoHeight = 0;
		m_LocalVideoOrientation = 0;
		m_ullLastVideoButtonClickedTime = 0;
		m_nVideoModeLayout = VM_TYPICAL_1B7STILE;
		m_VideoUserAllocList.clear();
		for (int i = 0; i < MAX_SHOWVIDEOUSERCOUNT; i++)
		{
			m_VideoUserAllocList.add(0);
		}

		m_VideoUserList.clear();
		m_VideoUserListOnline.clear();
		// Closes the renders of the previous collection before it is dropped and replaced by a
		// fresh one.
		if(m_VideoSurfaceViewCollection != null)
			m_VideoSurfaceViewCollection.closeAllVideoRender2();
		m_VideoSurfaceViewCollection = new VideoSurfaceViewCollection();
		m_VideoSurfaceViewCollection.initOnCreate();
	}

	public boolean getH264Hw()
	{
		return getLocalVideoEngine().getH264Hw();
	}

	public void startInital()
	{
		myInit();
		// Reads the flag from the engine that is about to be replaced, so the next
		// checkNeedResumeAllVideoRenders compares against the last session's setting.
		m_bLastUseH264Hw = getH264Hw();
		m_LocalVideoEngine = new LocalVideoEngine();
		m_LocalVideoEngine.initOnCreate();
		SyncMgr.getInstance().registerWindowSync(this);
		SyncMgr.getInstance().registerMsgStation(this);
	}

	/**
	 * Resets the mini-class state that myInit keeps, and stops the callbacks from SyncMgr.
	 */
	public void leaveMeeting()
	{
		myInit();
		m_nMiniClassOpenMyVideoStatus = 0;
		SyncMgr.getInstance().unRegisterMsgStation(this);
		SyncMgr.getInstance().unRegisterWindowSync(this);
	}

	public LocalVideoEngine getLocalVideoEngine()
	{
		return m_LocalVideoEngine;
	}

	public VideoSurfaceViewCollection getVideoSurfaceViewCollection()
	{
		return m_VideoSurfaceViewCollection;
	}

	/**
	 * getShowVideoUserID may resolve to the maximised user or to our own ID, so this checks
	 * whichever user that selects.
	 */
	public boolean isRemoteVideoOpen()
	{
		int userID = getShowVideoUserID();

		return UserStatusMgr.getInstance().hasUserStatus(userID, UserStatusMgr.STATUS_VIDEO) &&
				UserMgr.getInstance().isUserOnline(userID);
	}

	public int getShowVideoStatus()
	{
		return m_nShowVideoStatus;
	}

	/**
	 * Clears only the bookkeeping and the controller's local flag. It does not close any stream,
	 * so callers that must stop a remote stream call m_Room.closeVideo before this.
	 */
	public void clearShowVideoStatus()
	{
		VPLog.logI("clearShowVideoStatus m_CurrentShowVideoUserID=%d m_nShowVideoStatus=%d", m_CurrentShowVideoUserID, m_nShowVideoStatus);
		m_CurrentShowVideoUserID = 0;
		m_nShowVideoStatus = SHOW_VIDEO_NONE;

		IMainActivity mainActivity = iMeetingApp.getInstance().getIMainActivity();

		if (mainActivity != null)
		{
			VideoViewController videoViewController = mainActivity.getVideoViewController();

			if (videoViewController != null)
			{
				videoViewController.setShowLocalVideoFlag(false);
			}
		}
	}

	private void setShowVideoStatus(int nShowVideoStatus)
	{
		if (m_nShowVideoStatus != nShowVideoStatus)
		{
			VPLog.logI("m_nShowVideoStatus changed from %d to %d", m_nShowVideoStatus, nShowVideoStatus);
		}

		m_nShowVideoStatus = nShowVideoStatus;
	}

	@Override
	public void onBroadMessage(int dwMessageID, int dwUserID, long lParam, Object pData)
	{
		if (dwMessageID == SyncMgr.BWM_USER_STATUS)
		{
			UserStatusMgr.UserStatusChange userStatus = (UserStatusMgr.UserStatusChange)pData;
			// Old and new flag bits are compared so that the mini-class broadcast below fires only
			// when one of these three flags actually changed.
			boolean bVideoOutManager = (userStatus.dwStatus & 0x400000) == 0x400000;
			boolean bVideoOutManagerOld = (userStatus.dwOldStatus & 0x400000) == 0x400000;
			boolean bMyVideoBan = (userStatus.dwStatus & 4) == 4;
			boolean bMyVideoBanOld = (userStatus.dwOldStatus & 4) == 4;
			boolean bVideoStatus = (userStatus.dwStatus & UserStatusMgr.STATUS_VIDEO) == UserStatusMgr.STATUS_VIDEO;
			boolean bVideoStatusOld = (userStatus.dwOldStatus & UserStatusMgr.STATUS_VIDEO) == UserStatusMgr.STATUS_VIDEO;

			// 视频状态从有到无
			boolean bNeedClose = false;
			// bNeedClose and bNeedOpen are edge tests on STATUS_VIDEO. An old status with the bit
			// and a new status without it is a close; the reverse is an open. An unchanged bit
			// gives neither.
			if (((userStatus.dwStatus & UserStatusMgr.STATUS_VIDEO) == 0) && (userStatus.dwOldStatus & UserStatusMgr.STATUS_VIDEO) > 0)
			{
				bNeedClose = true;
			}

			// 当前有视频状态，且之前没有时为新打开
			boolean bHasVideo = (userStatus.dwStatus & UserStatusMgr.STATUS_VIDEO) > 0;
			boolean bNeedOpen = false;
			if (bHasVideo)
			{
				if( (userStatus.dwOldStatus & UserStatusMgr.STATUS_VIDEO) == 0)
					bNeedOpen = true;
			}

			if (bNeedClose)
			{
				// Our own video going off closes the view only while the view shows the own
				// camera; another user's close matters only if that user is the one shown.
				if (dwUserID == m_CurrentShowVideoUserID)
				{
					closeVideo();
				}
				else if ((m_nShowVideoStatus == SHOW_VIDEO_LOCAL) &&
						(dwUserID == MeetingMgr.myUserID()))
				{
					closeVideo();
				}

				if (isShowInVideoList(dwUserID))
					phraseVideoUserList();

				// Dropping the user from the slot table means the next syncVideoSend2 no longer
				// publishes them.
				removeLocalVideoPos(dwUserID);
				DesktopShareMgr.getInstance().checkCloseDSVideo(dwUserID);
			}

			// Video that is on is re-handled on every status change while logged in, not only on
			// the off-to-on edge, so a shown user whose other bits change is displayed again.
			if (MeetingMgr.getInstance().isMeetingLogined())
			{
				//开启视频流程
				if(bHasVideo)
				{
					if (dwUserID == getShowVideoUserID())
					{
						displayVideo();
					}

					if (isShowInVideoList(dwUserID))
						phraseVideoUserList();

					//开启桌面共享视频
					if(!VPAgentMeetingMgr.getInstance().isiVPVideoOriCamera())
						DesktopShareMgr.getInstance().checkOpenDSVideo(dwUserID);
					else
						phraseVideoUserList();
				}
			}

			// && binds tighter than ||, so this republishes when a user who already holds a slot
			// newly opens video, or when any user closes it.
			if (MeetingMgr.getInstance().isMeetingLogined() && UserMgr.getInstance().isManagerOrAssister())
			{
				if (bNeedOpen && inLocalVideoPos(dwUserID) || bNeedClose)
				{
					syncVideoSend();
				}
			}


			if (dwUserID == MeetingMgr.myUserID())//自己的摄像头状态发生变化
			{
				if (bNeedClose)
					iMeetingApp.getInstance().showAppTips("你的摄像头已关闭");
				else if (bNeedOpen)
					iMeetingApp.getInstance().showAppTips("你的摄像头将被打开");

				if (UserMgr.getInstance().isMiniClassAttendee() &&
						(bVideoOutManager != bVideoOutManagerOld ||
						bMyVideoBan != bMyVideoBanOld ||
						bVideoStatus != bVideoStatusOld))
				{//微课视频发送权限变化

					// The teacher-tag broadcast is posted 200 ms later on a new Handler rather
					// than sent inside this callback.
					new Handler().postDelayed(new Runnable()
					{
						@Override
						public void run() {
							SyncMgr.getInstance().broadMessage(SyncMgr.BWM_VIDEO_TEACHER_TAG,
									MeetingMgr.myUserID(), 0, 0);
						}
					}, 200);
				}
			}
		}
		else if(dwMessageID == SyncMgr.BWM_DELETEUSER)
		{
			// Only the view is closed here; slot removal and list refresh wait for
			// BWM_AFTERDELETEUSER.
			if(dwUserID == m_CurrentShowVideoUserID)
			{
				closeVideo();
			}
		}
		else if(dwMessageID == SyncMgr.BWM_ADDUSER)
		{
			// Covers users that phraseVideoUserList1 found offline and searched for on the server:
			// once they arrive, a reparse moves them into the online list.
			if(m_VideoUserList.contains(dwUserID))//如果显示列表里面包含dwUserID 进行刷新显示列表
			{
				phraseVideoUserList();
			}
		}
		else if(dwMessageID == SyncMgr.BWM_AFTERDELETEUSER)
		{
			if(m_VideoUserList.contains(dwUserID))
			{
				phraseVideoUserList();
			}

			removeLocalVideoPos(dwUserID);  // 有人下线，从列表中清除
			DesktopShareMgr.getInstance().checkCloseDSVideo(dwUserID);
		}
		else if(dwMessageID == SyncMgr.BWM_USER_ROLE_CHANGE)
		{
			if ((UserMgr.getInstance().getUserRole(dwUserID) & UserMgr.ROLE_PRESENTER) == UserMgr.ROLE_PRESENTER)
			{
				MeetingMgr.getInstance().m_avEngine.SetPresenterID(dwUserID);//将主讲人的ID传到底层。
			}
		}
	}

	@Override
	public void onSetMeetingMode(byte btMeetingMode)
	{

	}

	@Override
	public void onWRFPlayingUserIDChange(int dwPreUserID, int dwPlayUserID)
	{

	}

	@Override
	public void onSetWindowStatus(String strWndName, int nStatus)
	{

		// The checks are independent ifs; "VM_SYNC" and "D-FBAR" both re-run syncVideoModeRecv.
		if (strWndName.equals("Sync2Video"))
		{
			sync2VideoRecv();
		}

		if (strWndName.equals("VM_SYNC"))
		{
			syncVideoModeRecv();
		}

		if(strWndName.equals("D-FBAR"))
		{
			syncVideoModeRecv();
		}

		if (strWndName.equals("VMAX"))
		{
			syncVideoMaxRecv();
		}

		if (strWndName.equals("VM"))
		{
			// A "VM" status not set through the window counts as layout 0.
			boolean[] isByVM = new boolean[1];
			int nVML = SyncMgr.getInstance().getWindowStatus("VM", isByVM);
			if (!isByVM[0])
				nVML = 0;

			if (nVML != m_nHelperVideoModeLayout)
			{
				m_nHelperVideoModeLayout = nVML;
			}
		}
	}

	@Override
	public void onSyncUserIDChange(int preUserID, int nPlayUserID) {

		// Captures the target before closeVideo clears the view, then reopens only if that user is
		// online with video.
		int showUserID = getShowVideoUserID();

		closeVideo();

		if(showUserID != 0 && UserStatusMgr.getInstance().hasUserStatus(showUserID, UserStatusMgr.STATUS_VIDEO) &&
				UserMgr.getInstance().isUserOnline(showUserID))
		{
			displayVideo(showUserID);
		}
	}

	@Override
	public void onUserPrivilegeChange(int dwChairmanUserId) {

	}

	@Override
	public void onChairManChange(boolean IsBecomeChairman)
	{

	}

	public void syncVideoModeRecv()
	{
		// The tab ID falls back to 32887 for the meeting client type and 0 otherwise when "D-FBAR"
		// has no synced value. getShowVideoUserID, syncVideoMaxRecv, getNeedMaxVideoMode and
		// sync2VideoRecv use the same rule.
		boolean[] IsByDFBAR = new boolean[1];
		int nTabID = SyncMgr.getInstance().getWindowStatus("D-FBAR", IsByDFBAR);
		if (!IsByDFBAR[0])
			nTabID = (GlobalSetting.getInstance().m_clientType == GlobalSetting.ClientType_Meeting) ?
					32887 : 0;

		if (nTabID != 32887)//标签不是 “视频”
		{

			if(!syncVideoMaxRecv())
				setVideoMode(getNeedMaxVideo());

			return;
		}

		// The list is parsed before getShowVideoUserID runs, because that method checks whether
		// our own ID is in the online list.
		phraseVideoUserList();

		setVideoMode(getNeedMaxVideo());

		int userID = getShowVideoUserID();

		if(userID != 0 && UserStatusMgr.getInstance().hasUserStatus(userID, UserStatusMgr.STATUS_VIDEO) &&
				UserMgr.getInstance().isUserOnline(userID))
		{
			displayVideo(userID);
		}
		else
		{
			closeVideo();
		}
	}

	public boolean syncVideoMaxRecv()
	{
		// Returns false only when no user is maximised and the tab is 32887, after asking the
		// controllers to re-check their mode; every other case has set the video mode.
		int nMax = getNeedMaxVideoMaxUserID();
		if (nMax == 0)
		{
			boolean[] IsByDFBAR = new boolean[1];
			int nTabID = SyncMgr.getInstance().getWindowStatus("D-FBAR", IsByDFBAR);
			if (!IsByDFBAR[0])
				nTabID = (GlobalSetting.getInstance().m_clientType == GlobalSetting.ClientType_Meeting) ?
						32887 : 0;

			if (nTabID == 32887)
			{
				checkVideoModeSwitch();
				return false;
			}

			setVideoMode(getNeedMaxVideo());

			return true;
		}

		setVideoMode(getNeedMaxVideo());
		displayVideo(nMax);
		return true;
	}

	public int getNeedMaxVideoMaxUserID()
	{
		// Resolves the "VMAX" parameter to a user who is online with video, and returns 0 while
		// desktop sharing. Pads return that user as is. Other devices return 0 when it is our own
		// ID or the own camera is shown. Example: "VMAX" of 1234, user 1234 online with video, a
		// phone, our ID 5678 and status REMOTE gives 1234; with status LOCAL it gives 0.
		if (DesktopShareMgr.getInstance().isDesktopSharing())
		{
			return 0;
		}

		String userIDStr = SyncMgr.getInstance().getWindowAddParam("VMAX");

		int userID = 0;
		if(!userIDStr.isEmpty())
		{
			userID = VPUtils.atouid(userIDStr);
		}

		if (!UserMgr.getInstance().isUserOnline(userID))
		{
			userID = 0;
		}

		if (!UserStatusMgr.getInstance().hasUserStatus(userID, UserStatusMgr.STATUS_VIDEO))
		{
			userID = 0;
		}

		if (VPUtils.isPadDevice() ||
				((MeetingMgr.myUserID() != userID) && (m_nShowVideoStatus != SHOW_VIDEO_LOCAL)))
		{
			return userID;
		}

		return 0;
	}

	/**
	 * True for tab 32887, including the meeting-client default when "D-FBAR" is unset.
	 */
	private boolean getNeedMaxVideoMode()
	{
		boolean[] isByDFBAR = new boolean[1];
		int nTabID = SyncMgr.getInstance().getWindowStatus("D-FBAR", isByDFBAR);

		if (!isByDFBAR[0])
			nTabID = (GlobalSetting.getInstance().m_clientType == GlobalSetting.ClientType_Meeting) ?
					32887 : 0;

		return nTabID == 32887;
	}

	private boolean getNeedMaxNoDoc()
	{
		// Returns true only when no document object exists, a document frame was received and the
		// remote view is shown; a shown local view still gives false.
		if (!NetObjClientImpl.getInstance().m_bHaveDocObj &&
				DocManger.getInstance().getIsDocFrameReceived())
		{
			IMainActivity mainActivity = iMeetingApp.getInstance().getIMainActivity();

			VideoViewController videoViewController = mainActivity.getVideoViewController();
			if (videoViewController == null)
				return false;

			if (videoViewController.isRemoteVideoViewShowed())
			{
				return true;
			}

			if (videoViewController.isLocalVideoViewShowed())
			{
			}
		}

		return false;
	}

	public boolean getNeedMaxVideo()
	{

		// Pads also count the helper-camera mode and tab 32887. Other devices never go to max
		// while desktop sharing. getSyncTabID returns -1 for an unset tab where the other readers
		// return 0; neither equals 32887, so the result is the same.
		boolean bNeedMaxByMaxUI = false;
		if (VPUtils.isPadDevice())
		{
			bNeedMaxByMaxUI = VPAgentMeetingMgr.getInstance().isiVPVideoOriCamera() ||
					(getSyncTabID() == 32887) ||
					(getNeedMaxVideoMaxUserID() != 0);
		}
		else
		{
			if (!DesktopShareMgr.getInstance().isDesktopSharing())
			{
				bNeedMaxByMaxUI = (getNeedMaxVideoMaxUserID() != 0) || getNeedMaxVideoMode();
			}
		}

		if (VPUtils.isPadDevice())
		{
			return bNeedMaxByMaxUI;
		}
		else
		{
			return bNeedMaxByMaxUI;
		}
	}

	public int getCurShowVideoUserID()
	{
		return m_CurrentShowVideoUserID;
	}

	public int getShowVideoUserID()
	{
		// Picks the user for the single view in priority order. First comes the synced first ID,
		// read from "VM_SYNC" when the tab is 32887 and from "Sync2Video" otherwise; an offline ID
		// becomes 0 and triggers a server search. Then a maximised user, then our own ID if we are
		// in the video list, then 0 for self within 1500 ms of a close request. Example: "VM_SYNC"
		// of "1001:0&1002:1" split on ":" gives "1001" as field 1.
		boolean[] isByDFBAR = new boolean[1];
		int nTabID = SyncMgr.getInstance().getWindowStatus("D-FBAR", isByDFBAR);

		if (!isByDFBAR[0])
			nTabID = (GlobalSetting.getInstance().m_clientType == GlobalSetting.ClientType_Meeting) ?
					32887 : 0;

		String param;

		if (nTabID == 32887)
		{
			param = SyncMgr.getInstance().getWindowAddParam("VM_SYNC");
			VPLog.logI("GetShowVideoUserID WND_VM_SYNC info = %s", param);
			param = TfxStr.tfxGetParm(param, ":", 1);//获取第一个显示用户ID
		}
		else
		{
			param = SyncMgr.getInstance().getWindowAddParam("Sync2Video");
			VPLog.logI("GetShowVideoUserID WND_SYNC2VIDEO info = %s", param);
			param = TfxStr.tfxGetParm(param, ":", 1);
		}

		int userID = 0;
		if(!param.isEmpty())
		{
			userID = VPUtils.atouid(param);
		}

		if (!UserMgr.getInstance().isUserOnline(userID))
		{
			if(userID != 0)
				UserMgr.getInstance().searchUserFromServer(userID);
			userID = 0;
		}
		//最大化显示的用户优先
		int userOnMax = getNeedMaxVideoMaxUserID();
		if (userOnMax != 0)
		{
			userID = userOnMax;
		}

		// isShowInVideoList is true whenever our own STATUS_VIDEO is set or we hold a slot, so an
		// open own camera outranks the maximised user.
		if(isShowInVideoList(MeetingMgr.myUserID()))//自己在视频列表中时显示自己
		{
			userID = MeetingMgr.myUserID();
		}

		if (userID == MeetingMgr.myUserID() && m_ullLastRequestCloseVideoTime != 0)
		{
			if(VPUtils.timeGetTime64() - m_ullLastRequestCloseVideoTime < 1500)
			{
				userID = 0;
			}
		}

		return userID;
	}

	public int getVideoModeLayout()
	{
		// In helper-camera mode the layout comes from the ControlPad field, not the synced status;
		// otherwise -1 marks an unset "VM" status.
		if (VPAgentMeetingMgr.getInstance().isiVPVideoOriCamera())
		{
			return m_nHelperVideoModeLayout;
		}

		boolean[] IsByVM = new boolean[1];
		int nVML = SyncMgr.getInstance().getWindowStatus("VM", IsByVM);
		if (!IsByVM[0])
			return -1;

		return nVML;
	}

	public void setVideoModeLayout(int nVideoModeLayout)
	{
		// The same value does nothing. A change compacts the slot table first, so the frame limit
		// in syncVideoSend2 applies to packed positions.
		if (m_nVideoModeLayout != nVideoModeLayout)
		{
			m_nVideoModeLayout = nVideoModeLayout;
			adjustLocalVideoPos();

			if (UserMgr.getInstance().isManagerOrAssister())
			{
				syncVideoSend();
			}
		}
	}

	public int getSyncTabID()
	{
		boolean[] isByDFBAR = new boolean[1];
		int nTabID = SyncMgr.getInstance().getWindowStatus("D-FBAR", isByDFBAR);
		// Unlike the other tab readers, an unset tab for a non-meeting client yields -1.
		if (!isByDFBAR[0])
		{
			nTabID = -1;
			if (GlobalSetting.getInstance().m_clientType == GlobalSetting.ClientType_Meeting)
			{
				nTabID = 32887;
			}
		}

		return nTabID;
	}

	//生成要显示的布局列表 m_VideoUserList， m_VideoUserListOnline（在线），从布局信息获取显示用户ID
	private void phraseVideoUserList()
	{
		// Picks the layout source. In helper-camera mode while logged in, it builds the layout
		// from sync data and live video users. On tab 32887 it uses the "id:pos&" string of
		// "VM_SYNC". Otherwise it uses "Sync2Video", split on ":" so each item is a bare ID whose
		// position is its index.
		String strLayout;
		String delimiter = ":";

		if (VPAgentMeetingMgr.getInstance().isiVPVideoOriCamera() && MeetingMgr.getInstance().isMeetingLogined())
		{
			strLayout = syncVideoLayoutOptimized();
			delimiter = "&";
		}
		else if (getSyncTabID() == 32887)
		{
			strLayout = SyncMgr.getInstance().getWindowAddParam("VM_SYNC");
			delimiter = "&";
		}
		else
		{
			strLayout = SyncMgr.getInstance().getWindowAddParam("Sync2Video");
			delimiter = ":";
		}

		phraseVideoUserList1(strLayout, delimiter);
	}

	// strLayout是同步的视频布局信息，delimiter是分隔符；每项为 用户ID 或 用户ID:位置
	private void phraseVideoUserList1(String strLayout, String delimiter)
	{
		// A mini-class attendee whose video is on with the teacher-only flag is added to the list
		// locally, since syncVideoSend2 publishes that user as 0.
		boolean bAddLocalUser = false;

		if (UserMgr.getInstance().isMiniClassAttendee() &&
				UserStatusMgr.getInstance().hasUserStatus(UserStatusMgr.STATUS_VIDEO) &&
				UserStatusMgr.getInstance().hasUserStatus(UserStatusMgr.STATUS_VIDEO_TEACHER))
		{
			bAddLocalUser = true;
		}

		// Copies of the old lists decide at the end whether the controllers must be told about a
		// change.
		List<Integer> videoUserListOld = new ArrayList<>(m_VideoUserList);
		List<Integer> videoUserListOlineOld = new ArrayList<>(m_VideoUserListOnline);

		m_VideoUserList.clear();
		m_VideoUserListOnline.clear();

		int nCount = 0;
		int nPos = 0;
		int userID = 0;

		List<String> subStrParm = new ArrayList<>(10);
		nCount = TfxStr.tfxSplitParm(strLayout, delimiter, subStrParm);

		// Both lists are rebuilt as nine zeros so every entry is addressed by position.
		for (int i = 0; i < MAX_SHOWVIDEOUSERCOUNT; i++)
		{
			m_VideoUserList.add(0);
			m_VideoUserListOnline.add(0);
		}
		for (int i = 0; i < nCount; i++)
		{
			String userParam = subStrParm.get(i);

			// The position defaults to the item's index and an "id:pos" item overrides it.
			// Example: "1001:0&1002:3" on "&" puts 1001 at 0 and 1002 at 3. "1001:1002" on ":"
			// gives items "1001" and "1002" at 0 and 1.
			nPos = i;
			userID = 0;

			if(!userParam.isEmpty())
			{
				if (userParam.contains(":"))
				{
					String strPos = TfxStr.tfxGetParm(userParam, ":", 2);
					userParam = TfxStr.tfxGetParm(userParam, ":", 1);
					nPos = VPUtils.atouid(strPos);
				}
				userID = VPUtils.atouid(userParam);
			}

			// Items with ID 0 or a position outside 0..8 are skipped. Two items with the same
			// position leave the later one.
			if (userID != 0 && nPos >= 0 && nPos < MAX_SHOWVIDEOUSERCOUNT)
			{
				m_VideoUserList.set(nPos,userID);

				// An offline user keeps the slot in the full list but not in the online list; the
				// server search plus the BWM_ADDUSER handler reparse once the user arrives.
				if (!UserMgr.getInstance().isUserOnline(userID))
				{
					UserMgr.getInstance().searchUserFromServer(userID);
				}
				else
				{
					// 只有开了视频或者已分配本地视频位置的用户才加入在线列表
					if (UserStatusMgr.getInstance().hasUserStatus(userID, UserStatusMgr.STATUS_VIDEO)  || inLocalVideoPos(userID))
					{
						m_VideoUserListOnline.set(nPos,userID);
						// Mirrors the synced layout into the slot table; allocLocalVideoPos does
						// nothing unless we are presenter.
						allocLocalVideoPos(userID);//显示列表中在线的人员更新本地布局
					}
				}
			}
		}

		// Uses the first slot whose online entry is 0. That may be a slot that holds an offline
		// user in the full list, which is then overwritten with our ID.
		if (bAddLocalUser && m_VideoUserList.indexOf(MeetingMgr.myUserID()) == -1)
		{
			for (int i = 0; i < MAX_SHOWVIDEOUSERCOUNT; i++)
			{
				if (m_VideoUserListOnline.get(i) == 0)
				{
					m_VideoUserList.set(i, MeetingMgr.myUserID());
					m_VideoUserListOnline.set(i,MeetingMgr.myUserID());
					break;
				}
			}
		}

		checkVideoModeSwitch();

		checkViewStatus();

		// List equality compares positions, so a reorder alone also notifies the controllers.
		if (!videoUserListOld.equals(m_VideoUserList) ||
				!videoUserListOlineOld.equals(m_VideoUserListOnline))
		{
			if (m_VideoModeViewController != null)
			{
				m_VideoModeViewController.onVideoUserListChanged();
			}

			if (m_TeacherMainViewController != null)
			{
				m_TeacherMainViewController.onVideoUserListChanged();
			}
		}

		if (VPAgentMeetingMgr.getInstance().isiVPVideoOriCamera())//将布局信息同步到ControlPad
		{
			// Sends the helper layout together with the raw layout string that was just parsed.
			VPAgentMeetingMgr.getInstance().sendVideoModeLayoutModify(String.valueOf(m_nHelperVideoModeLayout), strLayout);
		}
	}

	public void checkVideoModeSwitch()
	{
		// The two controller setters clear each other, so at most one of these calls runs.
		if (m_VideoModeViewController != null)
		{
			m_VideoModeViewController.checkVideoModeSwitch();
		}

		if (m_TeacherMainViewController != null)
		{
			m_TeacherMainViewController.checkVideoModeSwitch();
		}
	}

	public void checkViewStatus()
	{
		if (m_VideoModeViewController != null)
		{
			m_VideoModeViewController.checkViewStatus();
		}

		if (m_TeacherMainViewController != null)
		{
			m_TeacherMainViewController.checkViewStatus();
		}
	}

	public void checkVideo2SizeDelayed()
	{
		// Only teacher phone mode uses this check.
		if (!iMeetingApp.getInstance().isTeacherPhoneMode())
		{
			return;
		}

		if (m_TeacherMainViewController != null)
		{
			m_TeacherMainViewController.checkVideo2SizeDelayed();
		}
	}

	//看是否显示列表
	public boolean isShowVideoList()
	{
		// The current show type of the mode controller decides list mode, with separate pad and
		// phone values; the teacher controller answers for itself. In list mode displayVideo and
		// closeVideo skip the single-view path.
		if (m_VideoModeViewController != null)
		{
			int mode = m_VideoModeViewController.getVideoModeShowType();

			if (VPUtils.isPadDevice())
			{
				return mode == VideoModeViewController.SHOWTYPE_PAD_LIST
						|| mode == VideoModeViewController.SHOWTYPE_PAD_VIDEOMODE;
			}
			else
			{
				return mode == VideoModeViewController.SHOWTYPE_PHONE_PORTRAIT
						|| mode == VideoModeViewController.SHOWTYPE_PHONE_LANDSCAPE;
			}
		}
		else if (m_TeacherMainViewController != null)
		{
			return m_TeacherMainViewController.isShowVideoList();
		}
		else
		{
			return false;
		}
	}

	public boolean isShowInVideoList(int userID)
	{
		// Having video on or holding a slot counts even if the synced layout does not list the
		// user.
		if (UserStatusMgr.getInstance().hasUserStatus(userID, UserStatusMgr.STATUS_VIDEO) || inLocalVideoPos(userID))
		{
			return true;
		}

		for (int i = 0; i < m_VideoUserListOnline.size(); i++)
		{
			int showUserID = m_VideoUserListOnline.get(i);

			if (showUserID != 0 && showUserID == userID)
			{
				return true;
			}
		}

		return false;
	}

	//获取在线用户ID列表
	public List<Integer> getVideoUserList()
	{
		// Returns a new list of the nonzero online entries in slot order; it has no gaps and no
		// positions.
		List<Integer> outList = new ArrayList<>(10);

		for (int i = 0; i < m_VideoUserListOnline.size(); i++)
		{
			int userID = m_VideoUserListOnline.get(i);
			if (userID != 0)
			{
				outList.add(userID);
			}
		}

		return outList;
	}

	public List<Integer> getVideoModeUserList()
	{
		// Returns the list object itself, zeros included. phraseVideoUserList1 clears and refills
		// that same object, so holders see each reparse.
		return m_VideoUserListOnline;
	}

	//更新同步数据，以及修改视频同步显示列表
	public void sync2VideoRecv()
	{
		// While the tab is 32887 the layout comes through "VM_SYNC", so a "Sync2Video" change is
		// ignored.
		boolean[] isByDFBAR = new boolean[1];
		int nTabID = SyncMgr.getInstance().getWindowStatus("D-FBAR", isByDFBAR);
		if (!isByDFBAR[0])
			nTabID = (GlobalSetting.getInstance().m_clientType == GlobalSetting.ClientType_Meeting) ? 32887:0;

		if (nTabID == 32887)
		{
			return;
		}

		phraseVideoUserList();//刷新视频同步显示列表

		int userID = getShowVideoUserID();

		if (userID != 0 && UserStatusMgr.getInstance().hasUserStatus(userID, UserStatusMgr.STATUS_VIDEO) &&
				UserMgr.getInstance().isUserOnline(userID))
		{
			displayVideo(userID);
		}
		else
		{
			closeVideo();
		}
	}

	public void syncVideoSend()
	{
		// Sends at once only if a send happened more than 1000 ms ago; otherwise it reschedules
		// one send 1000 ms out. Example: the first call ever is deferred because the time is 0; a
		// call 1.5 s after the last send goes now; three calls 0.4 s apart produce one send 1 s
		// after the last.
		if (m_ullLastSyncVideoSendTime != 0 &&
				(VPUtils.timeGetTime64() - m_ullLastSyncVideoSendTime) > 1000)
		{
			syncVideoSend2();
		}
		else
		{
			m_syncVideoSendHandler.removeCallbacks(m_syncVideoSendRunnable);
			m_syncVideoSendHandler.postDelayed(m_syncVideoSendRunnable, 1000);
		}
	}

	public void syncVideoSend2()
	{
		// The timestamp is set before the privilege check, so a denied call still counts for the
		// debounce.
		m_ullLastSyncVideoSendTime = VPUtils.timeGetTime64();

		if (!PrivilegeMgr.getInstance().hasPrivilegeToSync() ||
				UserMgr.getInstance().isAttendee())
		{
			return;
		}

		String strLayout = "";
		boolean isUIInVideoMode = false;

		if (iMeetingApp.getInstance().getIMainActivity() != null)
		{
			isUIInVideoMode = iMeetingApp.getInstance().getIMainActivity().isUIInVideoMode();
		}

		// Outside video mode the layout goes out as "Sync2Video", and "D-FBAR" is set to 32872.
		if (!isUIInVideoMode)
		{
			int nSyncType = 1;

			SyncMgr.getInstance().setWindowStatus("D-FBAR", 32872);

			List<Integer> userList = new ArrayList<>();

			// Nonzero slots are collected in slot order, so gaps in the table do not shift who
			// comes first.
			for (int i = 0; i < m_VideoUserAllocList.size(); i++)
			{
				int userID = m_VideoUserAllocList.get(i);
				if (userID != 0)
				{
					userList.add(userID);
				}
			}

			if (userList.size() > 0)
			{
				for (int i = 0; i < userList.size(); i++)
				{
					int userID = userList.get(i);

					// A mini-class attendee sending video only to the teacher is published as ID
					// 0, so other clients do not show that user.
					if (userID == MeetingMgr.myUserID() && UserMgr.getInstance().isMiniClassAttendee() &&
							UserStatusMgr.getInstance().hasUserVideoToTeacherStatus())
					{
						userID = 0;
					}

					String param = MeetingMgr.getUserIDString(userID);

					// Example: slots [1001,0,1002,1003,...] give "1001:1002" with type 2. One user
					// gives "1001" with type 1, and an empty table gives "0" with type 1.
					if (i != 0)
					{
						nSyncType = 2;
						strLayout += ":";
						strLayout += param;
						break;// Sync2Video只同步前两个用户
					}
					else
					{
						strLayout += param;
					}
				}
			}
			else
			{
				strLayout = "0";
			}

			SyncMgr.getInstance().setWindowStatusEx("Sync2Video", nSyncType, strLayout);

			if (userList.size() > 1)
			{
				SyncMgr.getInstance().setWindowStatus("Sync2_VideoLayout", 2);
			}

			// Firing the status locally runs this client's own window-status handlers on the new
			// value.
			SyncMgr.getInstance().fireOnSetWindowStatus("Sync2Video", nSyncType);

		}
		else
		{
			String nVMSyncType = "";
			int maxFrames = 0;

			// The frame limit comes from the mode controller for the chosen layout, or from the
			// teacher controller if that one is set. With neither set it stays 0, so no users are
			// written.
			if (m_VideoModeViewController != null)
			{
				maxFrames = m_VideoModeViewController.getVideoModeLayoutMaxCount(m_nVideoModeLayout);
			}

			if (m_TeacherMainViewController != null)
			{
				maxFrames = m_TeacherMainViewController.getAllowedMaxCount();
			}

			int userCount = 0;

			for (int i = 0; i < m_VideoUserAllocList.size(); i++)
			{
				if (m_VideoUserAllocList.get(i) != 0)
				{
					userCount++;
				}
			}

			if (userCount > 0)
			{
				for (int i = 0; i < m_VideoUserAllocList.size(); i++)
				{
					// Positions at or past the frame limit are not sent. Example: a limit of 4
					// drops a user in slot 5 even though four earlier slots are free.
					if (i >= maxFrames)
					{
						break;
					}

					int userID = m_VideoUserAllocList.get(i);

					if (userID == MeetingMgr.myUserID() && UserMgr.getInstance().isMiniClassAttendee() &&
							UserStatusMgr.getInstance().hasUserVideoToTeacherStatus())
					{
						userID = 0;
					}

					if (userID != 0)
					{
						// Each user becomes "id:slot&", leaving a trailing "&". Example: 1001 in
						// slot 0 and 1002 in slot 2 give "1001:0&1002:2&".
						nVMSyncType += String.format("%d:%d&", userID, i);
					}
				}
			}

			int nVMLType = m_nVideoModeLayout;
			if (iMeetingApp.getInstance().isTeacherPhoneMode())
			{
				// Teacher phone mode overrides the layout using the count of nonzero slots, taken
				// before self-hiding and the frame limit. Counts of 0 or 1 give FULLSCREEN, 2
				// gives 2KEY, 3 or 4 give 22TILE and 5 or more give 33TILE.
				if (userCount <= 1)
				{
					nVMLType = VM_TYPICAL_FULLSCREEN;
				}
				else if (userCount <= 2)
				{
					nVMLType = VM_TYPICAL_2KEY;
				}
				else if (userCount <= 4)
				{
					nVMLType = VM_TYPICAL_22TILE;
				}
				else
				{
					nVMLType = VM_TYPICAL_33TILE;
				}
			}

			// The tab is switched first, then "VM" and "VM_SYNC" are set, and both are fired
			// locally so this client reparses what it just published.
			SyncMgr.getInstance().setWindowStatus("D-FBAR", 32887);
			SyncMgr.getInstance().setWindowStatus("VM", nVMLType);
			SyncMgr.getInstance().setWindowStatusEx("VM_SYNC", nVMLType, nVMSyncType);
			SyncMgr.getInstance().fireOnSetWindowStatus("VM", nVMLType);
			SyncMgr.getInstance().fireOnSetWindowStatus("VM_SYNC", nVMLType);
		}
	}

	public void onVideoLayoutBtnClicked(int nVideoModeLayout)
	{
		if (m_VideoModeViewController != null)
		{
			m_VideoModeViewController.onVideoLayoutBtnClicked(nVideoModeLayout);
		}
	}

	public void onLoginOK()
	{
		VPLog.logI("OnLoginOK");

		DesktopShareMgr.getInstance().checkOpenDSVideo(0);
	}

	public void setNotNeedCheckCameraPermission()
	{
		// A presenter who had shown the camera before a reconnect skips the permission check.
		// Others skip it only if permission was granted and the reconnect happened within 60000
		// ms, on the same tick clock onReconnect used.
		if (UserMgr.getInstance().userHaveRole(UserMgr.ROLE_PRESENTER))
		{
			// 以前开过摄像头，则不需要再检查权限
			if (m_ullLastLocalVideoViewShoweTime != 0)
			{
				PermissionUtil.setNotNeedCheckCameraPermission();
			}
		}
		else
		{
			if (PermissionUtil.getCameraPermissionResult() && m_ullLastLocalVideoViewShoweTime != 0)
			{
				// 1分钟内恢复的不再检查权限
				if (VPUtils.getTickCount64() - m_ullLastLocalVideoViewShoweTime < 60000)
				{
					PermissionUtil.setNotNeedCheckCameraPermission();
				}
			}
		}
	}

	public void onLoginOKDelay()
	{
		VPLog.logI("onLoginOKDelay");

		// For a presenter, a camera showing before reconnect is reopened and published if
		// permission holds and the limit allows. If permission was lost it is closed and the close
		// is published.
		if (UserMgr.getInstance().userHaveRole(UserMgr.ROLE_PRESENTER))
		{
			if (PermissionUtil.getCameraPermissionResult() && m_ullLastLocalVideoViewShoweTime != 0)
			{
				if(!checkVideoExceedLimit(true)) {
					openSelfVideo();

					syncVideoSend();
				}
			}

			if (!PermissionUtil.getCameraPermissionResult() && m_ullLastLocalVideoViewShoweTime != 0)
			{
				closeSelfVideo();

				syncVideoSend();
			}
		}
		else
		{
			if (PermissionUtil.getCameraPermissionResult() && m_ullLastLocalVideoViewShoweTime != 0)
			{
				// 1分钟内恢复
				if (VPUtils.getTickCount64() - m_ullLastLocalVideoViewShoweTime < 60000)
				{
					// A mini-class attendee who had teacher-only video reopens it directly. Other
					// users ask the presenter with event 10048 and "id#ReconnectOpenSelf", the key
					// that onRequestOpenMyVideo treats as a reconnect and exempts from the
					// privilege prompt.
					if (UserMgr.getInstance().isMiniClassAttendee() && m_nMiniClassOpenMyVideoStatus == 1)
					{
						openSelfVideo2(true);
					}
					else
					{
						int controlUserID = UserMgr.getInstance().getPresenterUserID();

						if (controlUserID != 0) {
							String userIDStr = String.format("%d#ReconnectOpenSelf", MeetingMgr.myUserID());

							SyncMgr.getInstance().sendEventMessage(controlUserID, 10048, userIDStr);
						}
					}
				}
			}
		}

		refreshVideoList(true);
	}

	public void onLoginOKOpenCameraAuto()
	{
		// Auto-opens only for the meeting client when our camera is off, this is not the first
		// join, the meeting setting asks for the camera and the open-video limit allows. A
		// non-presenter routes the open through the presenter.
		if (GlobalSetting.getInstance().m_clientType == GlobalSetting.ClientType_Meeting &&
				!UserStatusMgr.getInstance().hasUserStatus(UserStatusMgr.STATUS_VIDEO) &&
				!MeetingMgr.getInstance().joinMeetingFirst() &&
				MeetingMgr.getInstance().queryMeetingSettingCameraConfig() &&
				!checkVideoExceedLimit(true))
		{
			int controlUserID = UserMgr.getInstance().getPresenterUserID();
			if (controlUserID != 0 && !UserMgr.getInstance().isPresenter())
			{
				String userIDStr = String.format("%d#ReconnectOpenSelf", MeetingMgr.myUserID());

				SyncMgr.getInstance().sendEventMessage(controlUserID, 10048, userIDStr);
			}
			else
			{
				openSelfVideo();
				syncVideoSend();
			}
		}
	}

	public void onReconnect()
	{
		// Without an activity or video controller there is no view to record, so only the state is
		// reset.
		if (iMeetingApp.getInstance().getIMainActivity() == null)
		{
			myInit();
			return;
		}

		VideoViewController videoViewController = iMeetingApp.getInstance().getIMainActivity().getVideoViewController();
		if (videoViewController == null)
		{
			myInit();
			return;
		}

		long ullLastLocalVideoViewShoweTime = 0;

		// In list mode the own camera counts as shown if our ID is in the online list; it is
		// closed and capture stopped. In the single view it counts only while video is being
		// transmitted.
		if (getInstance().isShowVideoList())
		{
			if (getInstance().getVideoUserList().contains(MeetingMgr.myUserID()) )
			{
				ullLastLocalVideoViewShoweTime = VPUtils.getTickCount64();

				closeSelfVideo();

				getInstance().getLocalVideoEngine().stopVideoCapture();
			}
		}
		else if (videoViewController.isLocalVideoViewShowed())
		{
			if (MeetingMgr.getInstance().m_avEngine.GetVideoTransmit())
			{
				ullLastLocalVideoViewShoweTime = VPUtils.getTickCount64();
			}
			videoViewController.showLocalVideoView(false);
		}


		// myInit zeroes the timestamp, so the value captured above is written back afterwards for
		// onLoginOKDelay.
		myInit();
		m_ullLastLocalVideoViewShoweTime = ullLastLocalVideoViewShoweTime;
	}

	private void showLocalVideoView(boolean isShowed)
	{
		// Does nothing without an activity, a checked camera permission or a video controller.
		if (iMeetingApp.getInstance().getIMainActivity() == null)
		{
			return;
		}

		if ( !PermissionUtil.isCameraPermissionChecked() )
		{
			return;
		}

		VideoViewController videoViewController = iMeetingApp.getInstance().getIMainActivity().getVideoViewController();
		if (videoViewController == null)
		{
			return;
		}

		if (isShowed)
		{
			// In list mode only the status changes; the list controllers render the own camera
			// themselves.
			if (isShowVideoList())
			{
				setShowVideoStatus(SHOW_VIDEO_LOCAL);
			}
			else
			{
				// The remote view is hidden before the local view is shown because both use one
				// view.
				if (m_nShowVideoStatus != SHOW_VIDEO_LOCAL)
				{
					videoViewController.showVideoView(false);

					videoViewController.showLocalVideoView(true);

					setShowVideoStatus(SHOW_VIDEO_LOCAL);
				}

				iMeetingApp.getInstance().getIMainActivity().resetVideoViewSizeIfCornor();
			}
		}
		else
		{
			// Hiding brings the remote view back if a remote user is still current, then marks the
			// view as empty.
			if (m_nShowVideoStatus == SHOW_VIDEO_LOCAL)
			{
				videoViewController.showLocalVideoView(false);

				if (m_CurrentShowVideoUserID != 0)
				{
					videoViewController.showVideoView(true);
				}

				setShowVideoStatus(SHOW_VIDEO_NONE);
			}
		}
	}

	public void openSelfVideoForPreview()
	{
		// Shows the camera locally with transmission off; the show status and the slot table are
		// left unchanged.
		if ( !PermissionUtil.isCameraPermissionChecked() )
		{
			return;
		}

		if (iMeetingApp.getInstance().getIMainActivity() == null)
		{
			return;
		}

		VideoViewController videoViewController = iMeetingApp.getInstance().getIMainActivity().getVideoViewController();
		if (videoViewController == null)
		{
			return;
		}

		VPLog.logI("openSelfVideoForPreview");

		MeetingMgr.getInstance().m_avEngine.SetVideoTransmit(false);

		videoViewController.showLocalVideoView(true);
	}

	public void closeSelfVideoForPreview()
	{
		if (iMeetingApp.getInstance().getIMainActivity() == null)
		{
			return;
		}

		VideoViewController videoViewController = iMeetingApp.getInstance().getIMainActivity().getVideoViewController();
		if (videoViewController == null)
		{
			return;
		}

		VPLog.logI("closeSelfVideoForPreview");

		MeetingMgr.getInstance().m_avEngine.SetVideoTransmit(false);

		videoViewController.showLocalVideoView(false);

		// checkNeedResumeAllVideoRenders uses this time to restart renders within the next 5000
		// ms.
		m_uLastCloseSelfVideoForPreviewTime = VPUtils.timeGetTime64();
	}


	public void openSelfVideo()
	{
		openSelfVideo2(false);
	}


	public void openSelfVideo2(boolean IsAudioEnable)//自己开启摄像头
	{
		if ( !PermissionUtil.isCameraPermissionChecked() )
		{
			return;
		}

		VPLog.logI("openSelfVideo2");

		// The slot is claimed before the status bits change, so a publish triggered by the status
		// broadcast already includes us; this only works for the presenter.
		allocLocalVideoPos(MeetingMgr.myUserID());

		if (IsAudioEnable)
		{
			m_nMiniClassOpenMyVideoStatus = 1;

			UserStatusMgr.getInstance().enableMyStatus(0x400002);//开启视频，仅老师可见
		}
		else
		{
			UserStatusMgr.getInstance().enableMyStatus(UserStatusMgr.STATUS_VIDEO);//开启视频

			if (VPAgentMeetingMgr.getInstance().isiCamera())
			{
				VPAgentMeetingMgr.getInstance().sendStartCaptureResult(true,VPAgentMeetingMgr.getInstance().getiCameraID());//告诉Helper摄像头打开了
				VPAgentMeetingMgr.getInstance().sendCameraInfo();//发送摄像头信息
			}

			// A mini-class attendee who was already at a nonzero state is promoted to state 2 and
			// loses the teacher-only flag.
			if (UserMgr.getInstance().isMiniClassAttendee())
			{
				if (m_nMiniClassOpenMyVideoStatus != 0)
				{
					m_nMiniClassOpenMyVideoStatus = 2;

					UserStatusMgr.getInstance().disableMyStatus(UserStatusMgr.STATUS_VIDEO_TEACHER);

					iMeetingApp.getInstance().showAppTips("你的视频将对全员可见");
				}
			}
		}

		MeetingMgr.getInstance().m_avEngine.SetVideoTransmit(true);

		// The remote stream must be closed while its ID is still known; clearShowVideoStatus below
		// zeroes that ID.
		if (!isShowVideoList() && m_CurrentShowVideoUserID != 0)
		{
			MeetingMgr.getInstance().m_Room.closeVideo(m_CurrentShowVideoUserID);
		}

		clearShowVideoStatus();//自己的本地视频与远程视频共用一个窗口显示，关闭之前显示

		showLocalVideoView(true);
	}


	public void closeSelfVideo()
	{
		VPLog.logI("closeSelfVideo");

		// Clears our slot and size before the status and transmit change, then hides the local
		// view if it was shown.
		removeLocalVideoPos(MeetingMgr.myUserID());

		m_LocalVideoWidth = 0;
		m_LocalVideoHeight = 0;

		UserStatusMgr.getInstance().disableMyStatus(0x400002);//关闭视频

		MeetingMgr.getInstance().m_avEngine.SetVideoTransmit(false);

		showLocalVideoView(false);
	}

	public void displayVideo()
	{
		// Skips users who are offline or have no video, and never closes anything when the result
		// is 0.
		int UserID = getShowVideoUserID();

		if (UserID != 0 && UserStatusMgr.getInstance().hasUserStatus(UserID, UserStatusMgr.STATUS_VIDEO) && UserMgr.getInstance().isUserOnline(UserID))
		{
			displayVideo(UserID);
		}
	}

	public void displayVideo(int UserID)
	{
		// Works only in the single-view mode and leaves list mode untouched.
		if (iMeetingApp.getInstance().getIMainActivity() == null)
		{
			return;
		}
		VideoViewController videoViewController = iMeetingApp.getInstance().getIMainActivity().getVideoViewController();
		if (videoViewController == null)
		{
			return;
		}

		if (!isShowVideoList())
		{
			if (MeetingMgr.myUserID() != UserID && m_nShowVideoStatus != SHOW_VIDEO_LOCAL)//不是自己并且本地视频没有展现
			{
				videoViewController.setShowLocalVideoFlag(false);

				// In low-flow mode the view is hidden and no stream is opened.
				if (getInstance().getLowFlow())
				{
					videoViewController.showVideoView(false);

					return;
				}

				// Switching users closes the old stream and resets its size so the next size
				// report starts clean.
				if (m_CurrentShowVideoUserID != 0 && m_CurrentShowVideoUserID != UserID)
				{

					VPLog.logI("closeVideo UserID=%d", m_CurrentShowVideoUserID);

					MeetingMgr.getInstance().m_Room.closeVideo(m_CurrentShowVideoUserID);//更换需要把之前的关掉

					videoViewController.showVideoView(false);

					clearShowVideoStatus();

					m_RemoteVideoWidth = 0;
					m_RemoteVideoHeight = 0;
				}

				// Claims the view only when it is free, so repeated calls for the same user change
				// nothing.
				if (m_CurrentShowVideoUserID == 0)
				{
					m_CurrentShowVideoUserID = UserID;
					VPLog.logI("displayVideo UserID=%d", UserID);

					videoViewController.showVideoView(true);//显示远程视频窗口

					setShowVideoStatus(SHOW_VIDEO_REMOTE);
				}

				if (m_CurrentShowVideoUserID != 0)
				{
					allocLocalVideoPos(m_CurrentShowVideoUserID);
				}
			}
			else//是自己 或者本地视频正在显示的时候。
			{
				// Our own ID, or a view already showing the local camera, closes any remote stream
				// and shows the local camera instead.
				VPLog.logI("closeVideo UserID=%d", m_CurrentShowVideoUserID);

				allocLocalVideoPos(MeetingMgr.myUserID());

				MeetingMgr.getInstance().m_Room.closeVideo(m_CurrentShowVideoUserID);

				videoViewController.setShowLocalVideoFlag(false);

				clearShowVideoStatus();//清空视频状态，因为一个View可以显示本地摄像头和远程视频

				showLocalVideoView(true);
			}
		}
	}

	public void closeVideo()
	{
		if (iMeetingApp.getInstance().getIMainActivity() == null)
		{
			return;
		}

		VideoViewController videoViewController = iMeetingApp.getInstance().getIMainActivity().getVideoViewController();
		if (videoViewController == null)
		{
			return;
		}

		// List mode is left alone. In the single view the remote stream and its slot go first,
		// then the local camera if shown, then the status is reset.
		if (!isShowVideoList())
		{
			if (m_CurrentShowVideoUserID != 0)
			{
				removeLocalVideoPos(m_CurrentShowVideoUserID);
				MeetingMgr.getInstance().m_Room.closeVideo(m_CurrentShowVideoUserID);

				videoViewController.showVideoView(false);
			}

			if (m_nShowVideoStatus == SHOW_VIDEO_LOCAL)
			{
				removeLocalVideoPos(MeetingMgr.myUserID());

				m_LocalVideoWidth = 0;
				m_LocalVideoHeight = 0;

				showLocalVideoView(false);
			}

			clearShowVideoStatus();
		}
	}

	public void closeAllVideos(boolean isSyncNow, boolean includeSelf)
	{
		// Sends event 10099 to each user with video, skipping ourselves unless includeSelf, and
		// frees their slots. The layout is then published at once or through the debounce.
		List<Integer> videoUserList = UserMgr.getInstance().getUsersWithStatus(UserStatusMgr.STATUS_VIDEO);

		for (int i = 0; i < videoUserList.size(); i++)
		{
			int userID = videoUserList.get(i);

			if (userID != MeetingMgr.myUserID() || includeSelf)
			{
				removeLocalVideoPos(userID);
				String userIDStr = MeetingMgr.myUserIDString();
				SyncMgr.getInstance().sendEventMessage(userID, 10099, userIDStr);
			}
		}

		if (UserMgr.getInstance().isManagerOrAssister())
		{
			if (isSyncNow)
			{
				syncVideoSend2();
			}
			else
			{
				syncVideoSend();
			}
		}
	}

	//设置视频布局
	public void setVideoMode(boolean isVideoMode)
	{
		if (iMeetingApp.getInstance().getIMainActivity() == null)
		{
			return;
		}

		iMeetingApp.getInstance().getIMainActivity().setVideoMode(isVideoMode);
	}

	public void onRequestOpenVideoTeacher(int controlUserID, String strValue)
	{
		VPLog.logI("onRequestOpenVideoTeacher");

		// Only mini-class attendees act on this, and only the enabled and disabled states are
		// handled.
		if (!UserMgr.getInstance().isMiniClassAttendee())
		{
			return;
		}

		UserMediaState videoState = UserMgr.getInstance().getVideoState(MeetingMgr.myUserID());

		// With the camera already enabled, transmission starts and the local view is shown without
		// changing status bits.
		if (videoState == UserMediaState.STATE_ENABLED)
		{
			if ( !PermissionUtil.isCameraPermissionChecked() )
			{
				return;
			}

			allocLocalVideoPos(MeetingMgr.myUserID());

			MeetingMgr.getInstance().m_avEngine.SetVideoTransmit(true);//开始传视频

			clearShowVideoStatus();//清理显示状态

			showLocalVideoView(true);

			if (VPAgentMeetingMgr.getInstance().isiCamera())
			{
				VPAgentMeetingMgr.getInstance().sendStartCaptureResult(true,VPAgentMeetingMgr.getInstance().getiCameraID());//告诉Helper摄像头打开了
				VPAgentMeetingMgr.getInstance().sendCameraInfo();//发送摄像头信息
			}
		}
		else if (videoState == UserMediaState.STATE_DISABLED)
		{
			if ( !PermissionUtil.isCameraPermissionChecked() )
			{
				return;
			}

			//询问用户是否同意开启
			iMeetingApp.getInstance().cancelAllDialogBox();
			iMeetingApp.getInstance().dialogBox("开启后仅老师可见，同学不可见", "老师要求全员开启摄像头", "同意", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					openSelfVideo2(true);

					iMeetingApp.getInstance().showAppTips("你的摄像头将被打开");
				}
			}, "拒绝", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.cancel();
					iMeetingApp.getInstance().showAppTips("你已拒绝开启摄像头");
				}
			}, null, null);
		}
	}

	public void onRequestOpenVideo(final int dwUserID, final String strValue)
	{
		// Dismisses dialogs now and opens the camera 500 ms later. Clearing the close timestamp
		// first lets getShowVideoUserID pick our own ID again at once.
		VPLog.logI("dwControlUserId=%d dwUserID=%d Open", VPUtils.atouid(strValue), dwUserID);

		if (!VPUtils.isPadDevice())
			iMeetingApp.getInstance().endAllDialogs();
		else
			iMeetingApp.getInstance().endAllDialogsVirtualBg();

		new Handler().postDelayed(new Runnable()
		{
			@Override
			public void run() {
				m_ullLastRequestCloseVideoTime = 0;

				if(checkVideoExceedLimit(false))
					return;

				openSelfVideo();

				if (UserMgr.getInstance().isManagerOrAssister())
					VideoMgr.getInstance().syncVideoSend();
			}
		}, 500);
	}

	public void onRequestOpenVideo2(final int dwUserID, final String strValue)
	{
		VPLog.logI("dwUserID=%d strValue=%s", dwUserID, strValue);

		// The sender's ID is parsed from strValue, and only a manager sender is obeyed.
		int userID = VPUtils.atouid(strValue);
		if (!UserMgr.getInstance().isManager(userID))//请求方不是管理者则忽略
		{
			VPLog.logW("dwControlUserId=%d NOT IsManager", userID);
			return;
		}

		VPLog.logI("dwControlUserId=%d dwUserID=%d Open", userID, dwUserID);

		if (!VPUtils.isPadDevice())
			iMeetingApp.getInstance().endAllDialogs();

		new Handler().postDelayed(new Runnable()
		{
			@Override
			public void run() {
				m_ullLastRequestCloseVideoTime = 0;

				if (checkVideoExceedLimit(false))
					return;


				openSelfVideo();

				if (UserMgr.getInstance().isManagerOrAssister())
					VideoMgr.getInstance().syncVideoSend();
			}
		}, 500);
	}

	public void onRequestOpenMyVideo(int dwUserID, String strValue)
	{
		// strValue is "requesterID#key". The key "ReconnectOpenSelf" or a host requester turns off
		// the privilege check flag. Example: "1001#ReconnectOpenSelf" gives requester 1001 and
		// false. The camera opened is the requester's, through the force-open path with the click
		// debounce.
		String userIDStr = (strValue != null) ? TfxStr.tfxGetParm(strValue, "#", 1) : strValue;
		int dwRequstUserID = VPUtils.atouid(userIDStr);

		String controlKey = TfxStr.tfxGetParm(strValue, "#", 2);
		boolean blTipAndCheckPrivilege = !(controlKey.equalsIgnoreCase("ReconnectOpenSelf"));
		//依旧需要弹框提示。需要校验
		if (blTipAndCheckPrivilege)
		{
			if(UserMgr.getInstance().isHost(dwRequstUserID))
				blTipAndCheckPrivilege=false;
		}

		if (!SyncMgr.getInstance().checkRemoteCommandValide(blTipAndCheckPrivilege))
			return;

		onCameraButtonClicked2(dwRequstUserID, TYPE_FORCE_OPEN, false, true);

		VPLog.log("onRequestOpenMyVideo dwRequstUserID=%d", dwRequstUserID);
	}

	public void onRequestCloseMyVideo(int dwUserID, String strValue)
	{
		String userIDStr = (strValue != null) ? TfxStr.tfxGetParm(strValue, "#", 1) : strValue;
		int dwRequstUserID = VPUtils.atouid(userIDStr);

		String controlKey = TfxStr.tfxGetParm(strValue, "#", 2);
		boolean blTipAndCheckPrivilege = !(controlKey.equalsIgnoreCase("ReconnectOpenSelf"));
		//依旧需要弹框提示。需要校验
		if (blTipAndCheckPrivilege)
		{
			if(UserMgr.getInstance().isHost(dwRequstUserID))
				blTipAndCheckPrivilege=false;
		}

		if (!SyncMgr.getInstance().checkRemoteCommandValide(blTipAndCheckPrivilege))
			return;

		// Only an enabled camera is closed. A raised hand is lowered unless the speaker is open,
		// then event 10099 goes to the user and managers republish.
		if (UserMgr.getInstance().getVideoState(dwRequstUserID) == UserMediaState.STATE_ENABLED)
		{
			removeLocalVideoPos(dwRequstUserID);

			if (UserStatusMgr.getInstance().hasUserStatus(dwRequstUserID, UserStatusMgr.STATUS_RAISE_HAND))
			{
				if (!UserStatusMgr.getInstance().hasUserStatus(dwRequstUserID, UserStatusMgr.STATUS_SPEAKER_OPEN))
				{
					UserStatusMgr.getInstance().disableUserStatus(dwRequstUserID, UserStatusMgr.STATUS_RAISE_HAND);
				}
			}

			String userIDparam = MeetingMgr.myUserIDString();

			SyncMgr.getInstance().sendEventMessage(dwRequstUserID, 10099, userIDparam);

			if (UserMgr.getInstance().isManagerOrAssister())
			{
				syncVideoSend();
			}
		}

		VPLog.log("onRequestCloseMyVideo dwRequstUserID=%d", dwRequstUserID);
	}

	public void onRequestSwitchVideoStyle(int dwUserID, String strValue)
	{
		// strValue is "requesterID#style"; the style is applied as a layout click after switching
		// into video mode.
		String userIDStr = (strValue != null) ? TfxStr.tfxGetParm(strValue, "#", 1) : strValue;
		int dwRequstUserID = VPUtils.atouid(userIDStr);

		userIDStr = TfxStr.tfxGetParm(strValue, "#", 2);
		int nVideoStyle = VPUtils.atouid(userIDStr);

		boolean blCheckPrivilege = !UserMgr.getInstance().isHost(dwRequstUserID);
		if (!SyncMgr.getInstance().checkRemoteCommandValide(blCheckPrivilege))
			return;

		setVideoMode(true);

		onVideoLayoutBtnClicked(nVideoStyle);

		VPLog.log("onRequestSwitchVideoStyle dwRequstUserID=%d nVideoStyle=%d", dwRequstUserID, nVideoStyle);
	}

	public void onResOpenVideo(final int dwUserID, final String strValue)
	{
		VPLog.logI("dwUserID=%d strValue=%s", dwUserID, strValue);
	}

	public void onRequestCloseVideo(int dwUserID, String strValue)
	{
		VPLog.logI("dwUserID=%d strValue=%s", dwUserID, strValue);

		// A mini-class attendee with open video falls back to teacher-only video instead of
		// closing the camera. The tip shows only when leaving state 2.
		if (UserMgr.getInstance().isMiniClassAttendee() &&
				m_nMiniClassOpenMyVideoStatus != 0)
		{
			UserStatusMgr.getInstance().enableMyStatus(UserStatusMgr.STATUS_VIDEO_TEACHER);

			if (m_nMiniClassOpenMyVideoStatus != 1)
				iMeetingApp.getInstance().showAppTips("老师已取消你的视频连线");

			m_nMiniClassOpenMyVideoStatus = 1;
		}
		else
		{
			// Recording the time blocks getShowVideoUserID from choosing our own ID for the next
			// 1500 ms.
			m_ullLastRequestCloseVideoTime = VPUtils.timeGetTime64();
			closeSelfVideo();

			if (UserMgr.getInstance().isManagerOrAssister())
				VideoMgr.getInstance().syncVideoSend();
		}

		iMeetingApp.getInstance().endAllDialogsVirtualBg();
	}

	public void setRemoteVideoSize(int iVideoUserID, int width, int height)
	{
		VPLog.logI("setRemoteVideoSize iVideoUserID=%d m_CurrentShowVideoUserID=%d", iVideoUserID, m_CurrentShowVideoUserID);

		// Size reports for any user other than the one shown are ignored.
		if (m_CurrentShowVideoUserID != iVideoUserID)
		{
			return;
		}

		m_RemoteVideoWidth = width;
		m_RemoteVideoHeight = height;

		if (iMeetingApp.getInstance().getIMainActivity() != null)
		{
			iMeetingApp.getInstance().getIMainActivity().onRemoteVideoSizeChanged();
		}
	}

	public void setLocalVideoSize(int width, int height)
	{
		m_LocalVideoWidth = width;
		m_LocalVideoHeight = height;

		if (iMeetingApp.getInstance().getIMainActivity() != null)
		{
			// The orientation is read when the size is reported, so width and height can be
			// interpreted against it.
			m_LocalVideoOrientation = iMeetingApp.getInstance().getMainActivity().getResources().getConfiguration().orientation;

			iMeetingApp.getInstance().getIMainActivity().onLocalVideoSizeChanged();
		}
	}

	public int getRemoteVideoWidth()
	{
		return m_RemoteVideoWidth;
	}

	public int getRemoteVideoHeight()
	{
		return m_RemoteVideoHeight;
	}

	public int getLocalVideoWidth()
	{
		return m_LocalVideoWidth;
	}

	public int getLocalVideoHeight()
	{
		return m_LocalVideoHeight;
	}

	public int getLocalVideoOrientation()
	{
		return m_LocalVideoOrientation;
	}

	public boolean isShowLocalVideoView()
	{
		return m_nShowVideoStatus == SHOW_VIDEO_LOCAL;
	}

	public void setVideoViewController(VideoViewController videoViewController)
	{
		m_VideoViewController = videoViewController;
	}

	public void setVideoModeViewController(VideoModeViewController videoModeViewController)
	{
		// The two controllers clear each other, so at most one receives the forwarded calls.
		m_VideoModeViewController = videoModeViewController;
		m_TeacherMainViewController = null;
	}

	public void setTeacherMainViewController(TeacherMainViewController teacherMainViewController)
	{
		m_TeacherMainViewController = teacherMainViewController;
		m_VideoModeViewController = null;
	}

	public void setLocalUIInVideoMode(boolean isInVideoMode)
	{
		if (iMeetingApp.getInstance().getIMainActivity() == null)
		{
			return;
		}

		// The flag is stored even without a mode controller, but the view is hidden or shown only
		// when one is set.
		m_bLocalUIInVideoMode = isInVideoMode;

		if (m_VideoModeViewController == null)
		{
			return;
		}

		VideoViewController videoViewController = iMeetingApp.getInstance().getIMainActivity().getVideoViewController();

		if (isInVideoMode)
		{
			if (videoViewController != null)
			{
				videoViewController.hideAllView();
			}
		}
		else
		{
			if (videoViewController != null)
			{
				videoViewController.showAllView();
			}
		}
	}

	public void refreshVideoList(boolean data)
	{
		if (m_VideoModeViewController != null)
		{
			m_VideoModeViewController.refreshVideoList(data);
		}

		if (m_TeacherMainViewController != null)
		{
			m_TeacherMainViewController.refreshVideoList(data);
		}
	}

	public void cacheLowFlow()
	{
		m_bCachedLowFlow = getLowFlow();
	}

	public boolean isLowFlowChangedSinceCache()
	{
		return m_bCachedLowFlow != getLowFlow();
	}

	public boolean getLowFlow()
	{
		// Low flow is on only when the client allows it and the "lowflow" preference equals 1.
		if (!iMeetingApp.getInstance().isCanLowFlow())
		{
			return false;
		}

		return iMeetingApp.getInstance().getpreint("lowflow", 0) == 1;
	}

	public void setLowFlow(boolean bChecked)
	{
		if (iMeetingApp.getInstance().getIMainActivity() == null)
		{
			return;
		}

		// When low flow is not allowed, turning it on only shows a tip and turning it off does
		// nothing.
		if (!iMeetingApp.getInstance().isCanLowFlow())
		{
			if (bChecked)
			{
				iMeetingApp.getInstance().showAppTips("当前课堂不支持关闭视频进入省流模式");
			}
			return;
		}

		iMeetingApp.getInstance().setpre("lowflow", bChecked ? 1 : 0);

		if (bChecked)
			iMeetingApp.getInstance().showAppTips("当前进入省流模式");
		else
			iMeetingApp.getInstance().showAppTips("退出省流模式");

		setAVEngineLowFlowMode(bChecked);

		refreshVideoList(true);

		VideoViewController videoViewController = iMeetingApp.getInstance().getIMainActivity().getVideoViewController();

		if (videoViewController != null)
		{
			videoViewController.ensureVideoShowState();
		}

		// While capturing in low-flow mode, the engine's low-flow bitmap size is reported as the
		// local video size so the view sizes itself to it; a zero dimension skips this.
		if (bChecked && getInstance().getLocalVideoEngine().isVideoCapture())
		{
			Point size = MeetingMgr.getInstance().m_avEngine.GetCameraLowFlowBitmapSize();

			if (size.x != 0 && size.y != 0)
			{
				getInstance().setLocalVideoSize(size.x, size.y);
			}
		}
	}

	public void setAVEngineLowFlowMode(boolean bEnable)
	{
		MeetingMgr.getInstance().m_avEngine.EnableCameraLowFlow(bEnable);
	}

	public void setAVEngineLowFlowBitmap()
	{
		if (iMeetingApp.getInstance().getIMainActivity() == null)
		{
			return;
		}

		Resources res = iMeetingApp.getInstance().getIMainActivity().getActivity().getResources();

		// Builds an android.resource URI from the drawable's package, type and entry names. If
		// loading throws IOException, null is passed to the engine.
		Uri uiUri = Uri.parse(
				"android.resource://"+
						res.getResourcePackageName(R.drawable.img_shengliu03) + "/"+
						res.getResourceTypeName(R.drawable.img_shengliu03) + "/"+
						res.getResourceEntryName(R.drawable.img_shengliu03)
		);

		Bitmap bitmap = null;
		try
		{
			bitmap = MediaStore.Images.Media.getBitmap(iMeetingApp.getInstance().getIMainActivity().getActivity().getContentResolver(), uiUri);
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}

		MeetingMgr.getInstance().m_avEngine.SetCameraLowFlowBitmap(bitmap);
	}

	public boolean inLocalVideoPos(int userID)
	{
		if (m_VideoUserAllocList.contains(userID))
		{
			return true;
		}

		return false;
	}

	/**
	 * Only the presenter allocates. It returns true if the user already holds a slot or takes the
	 * first free one, and false when all nine are taken or we are not presenter. Example:
	 * [1001,0,1002,0,...] and user 1003 gives [1001,1003,1002,0,...].
	 */
	private boolean allocLocalVideoPos(int userID)
	{
		if (!UserMgr.getInstance().isPresenter())//没有权限，退出函数
		{
			return false;
		}

		if (inLocalVideoPos(userID))//已经包含该用户，不做调整
		{
			return true;
		}

		for (int i = 0; i < m_VideoUserAllocList.size(); i++)
		{
			if (m_VideoUserAllocList.get(i) == 0)
			{
				m_VideoUserAllocList.set(i,userID);

				return true;
			}
		}

		return false;
	}

	private void removeLocalVideoPos(int userID)
	{
		// Clears every matching slot and leaves a gap; only adjustLocalVideoPos packs the table.
		if (!UserMgr.getInstance().isPresenter())
		{
			return;
		}

		for (int i = 0; i < m_VideoUserAllocList.size(); i++)
		{
			if (m_VideoUserAllocList.get(i) == userID)
			{
				m_VideoUserAllocList.set(i,0);
			}
		}
	}

	//调整本地布局，把已分配的位置紧凑排列到前面
	private void adjustLocalVideoPos()
	{
		// Packs nonzero slots to the front in their order. Example: [0,1001,0,1002,0,...] becomes
		// [1001,1002,0,...]. The field then points to a new nine-entry list.
		if (!UserMgr.getInstance().isPresenter())
		{
			return;
		}

		List<Integer> newUserAllocList = new ArrayList<>();

		for (int i = 0; i < MAX_SHOWVIDEOUSERCOUNT; i++)
		{
			newUserAllocList.add(0);
		}

		int nPos = 0;

		for (int i = 0; i < m_VideoUserAllocList.size(); i++)
		{
			int userID = m_VideoUserAllocList.get(i);

			if (userID != 0)
			{
				newUserAllocList.set(nPos,userID);
				nPos++;
			}
		}

		m_VideoUserAllocList = newUserAllocList;
	}

	//视频布局显示占用数。
	public int getLocalVideoPosCount()
	{
		// Counts nonzero slots, from 0 to 9.
		int nCount = 0;

		for (int i = 0; i < m_VideoUserAllocList.size(); i++)
		{
			if (m_VideoUserAllocList.get(i) != 0)
			{
				nCount++;
			}
		}

		return nCount;
	}

	public boolean isNeedRequestOpenCamera(int dwUserID)
	{
		// True only for another attendee, when the setting requires permission and the room date
		// is at least MIN_OPENREQUEST_SERVER_VERSION. Example: a room date of 20220601 gives
		// false.
		if(dwUserID != MeetingMgr.myUserID())
		{
			if(GlobalSetting.getInstance().m_dwVideoNeedPermit != 1)
				return false;

			if(!UserMgr.getInstance().isAttendee(dwUserID))
				return false;
		}
		else
			return false;//自己打开摄像头不需要申请

		if (MeetingMgr.getInstance().getRoomDateVer() >= MIN_OPENREQUEST_SERVER_VERSION)
		{
			return true;
		}

		return false;
	}

	public boolean onCameraButtonClickedOnMe()//自己打开
	{
		// Returns false only when this user cannot open their own camera here, so the caller
		// handles the click. Every other outcome returns true, including a click dropped within
		// 500 ms of the last one.
		if (!UserMgr.getInstance().isMiniClassAttendee() && !UserMgr.getInstance().isMeetingModeAttendee() &&
				!(GlobalSetting.getInstance().m_clientType == GlobalSetting.ClientType_RemoteEducation &&
						UserMgr.getInstance().isAttendee() && PrivilegeMgr.getInstance().hasTheChangeablePriv(8)) )
		{
			return false;
		}

		if (VPUtils.getTickCount64() - m_ullLastVideoButtonClickedTime < 500)//点击间隔时间
		{
			return true;
		}

		m_ullLastVideoButtonClickedTime = VPUtils.getTickCount64();

		boolean blCheckPass = true;

		if (GlobalSetting.getInstance().m_clientType == GlobalSetting.ClientType_RemoteEducation)
		{
			if (!UserMgr.getInstance().isMiniClassAttendee())
			{
				blCheckPass &= PrivilegeMgr.getInstance().hasTheChangeablePriv(8);
			}
			else
			{
				// A mini-class attendee with video on may close it only while it is teacher-only.
				// Otherwise the teacher link is kept and a tip is shown. With video off, a
				// confirmation dialog opens teacher-only video.
				if (UserStatusMgr.getInstance().hasUserStatus(UserStatusMgr.STATUS_VIDEO))//已经打开视频
				{
					if (UserStatusMgr.getInstance().hasUserStatus(UserStatusMgr.STATUS_VIDEO_TEACHER))
					{
						m_nMiniClassOpenMyVideoStatus = 0;

						closeSelfVideo();
					}
					else
					{
						iMeetingApp.getInstance().showAppTips("正在与老师视频连线中");
					}

					return true;
				}
				else
				{
					if ( !PermissionUtil.getCameraPermissionResult() )
					{
						iMeetingApp.getInstance().showAppTips("请在手机或Pad的应用权限管理中打开APP的摄像头权限。");
						return true;
					}

					iMeetingApp.getInstance().dialogBox("开启后仅老师可见，同学不可见", "打开摄像头", "确定", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							openSelfVideo2(true);
							iMeetingApp.getInstance().showAppTips("你的摄像头将被打开");
						}
					}, "取消",  new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.cancel();
						}
					}, null, null);

					blCheckPass = false;
				}
			}
		}

		if (blCheckPass)
		{
			// With video on the click closes it. Otherwise it checks permission and the limit,
			// then asks the presenter with "ReconnectOpenSelf", or opens directly when there is no
			// presenter.
			if (UserStatusMgr.getInstance().hasUserStatus(UserStatusMgr.STATUS_VIDEO))
			{
				closeSelfVideo();
			}
			else
			{
				if ( !PermissionUtil.getCameraPermissionResult() )
				{
					iMeetingApp.getInstance().showAppTips("请在手机或Pad的应用权限管理中打开APP的摄像头权限。");
					return true;
				}

				// 打开自己摄像头，先看是否越限
				if(checkVideoExceedLimit(true)) {
					return true;
				}

				int controlUserID = UserMgr.getInstance().getPresenterUserID();
				if (controlUserID != 0)
				{
					String userIDStr = String.format("%d#ReconnectOpenSelf", MeetingMgr.myUserID());

					SyncMgr.getInstance().sendEventMessage(controlUserID, 10048, userIDStr);
				}
				else
				{
					openSelfVideo();

					iMeetingApp.getInstance().showAppTips("你的摄像头将被打开");
				}
			}
		}

		return true;
	}


	public void onCameraButtonClicked(int dwUserID)
	{
		onCameraButtonClicked(dwUserID, true);
	}

	public void onCameraButtonClicked(int dwUserID, boolean bOpenMyAudio)
	{
		onCameraButtonClicked(dwUserID, bOpenMyAudio, false);
	}

	public void onCameraButtonClicked(int dwUserID, boolean bOpenMyAudio, boolean bTipsOwnerHave)
	{
		// 0 means ourselves. An attendee may not target another user, and the click is debounced
		// here by 500 ms.
		int realDwUserID;
		if(dwUserID == 0)
		{
			realDwUserID = MeetingMgr.myUserID();//0表示自己
		}
		else if (UserMgr.getInstance().isAttendee2()) {
			return;
		}
		else
			realDwUserID = dwUserID;

		if (VPUtils.getTickCount64() - m_ullLastVideoButtonClickedTime < 500)
		{
			return;
		}

		m_ullLastVideoButtonClickedTime = VPUtils.getTickCount64();

		// When consent is needed and the camera is disabled, an invitation is sent unless one is
		// already pending. Otherwise the switch is handled directly, with the debounce off because
		// it already ran here.
		if (isNeedRequestOpenCamera(realDwUserID) &&
				UserMgr.getInstance().getVideoState(realDwUserID, true) == UserMediaState.STATE_DISABLED)
		{
			// 需要对方同意才能开启摄像头，发送邀请
			int requestResult = OperationRequestMgr.getInstance().getRequestResult(realDwUserID, OperationRequestMgr.RequestType.Type_Video);

			if (requestResult != OperationRequestMgr.RequestResult.Result_Pending ) {
				if (bTipsOwnerHave)
					iMeetingApp.getInstance().showAppTips("视频邀请中，可在在线列表中取消邀请");

				OperationRequestMgr.getInstance().sendOperationRequest(realDwUserID, OperationRequestMgr.RequestType.Type_Video);
			}
		}
		else
		{
			onCameraButtonClicked2(dwUserID, TYPE_SWITCH, true, false, bOpenMyAudio);
		}
	}

	public void onCameraButtonClicked2(int dwUserID, int nType, boolean bTipsOwnerHave, boolean checkLimit)
	{
		onCameraButtonClicked2(dwUserID, nType, bTipsOwnerHave, checkLimit, true);
	}

	public void onCameraButtonClicked2(int dwUserID, int nType, boolean bTipsOwnerHave, boolean checkLimit, boolean bOpenMyAudio)
	{
		// Maps 0 to our own ID and applies the 500 ms debounce only when checkLimit is true.
		if(dwUserID == 0)
			dwUserID = MeetingMgr.myUserID();
		else if (UserMgr.getInstance().isAttendee2()) {
			return;
		}

		if (checkLimit)
		{
			if (VPUtils.getTickCount64() - m_ullLastVideoButtonClickedTime < 500)
			{
				return;
			}

			m_ullLastVideoButtonClickedTime = VPUtils.getTickCount64();//防抖动
		}

		// Only a manager or helper may change another user's camera, and unknown or uninstalled
		// cameras are ignored.
		if (dwUserID != MeetingMgr.myUserID())//操作别人的摄像头
		{
			if (!UserMgr.getInstance().isManager() && !UserMgr.getInstance().isUserHelper(0)) {
				// 只有管理者或者Helper才能操作别人摄像头
				return;
			}

			UserMediaState currentState = UserMgr.getInstance().getVideoState(dwUserID, true);

			if (currentState == UserMediaState.STATE_UNKNOWN ||
					currentState == UserMediaState.STATE_UNINSTALLED)
			{
				return;
			}

			// Force-open treats the camera as disabled so the open path runs even if it is already
			// on.
			if (nType == TYPE_FORCE_OPEN)
			{
				currentState = UserMediaState.STATE_DISABLED;
			}

			if (currentState == UserMediaState.STATE_DISABLED)
			{

				// Opening reserves a slot, then sends event 10047 with our ID to the target, and
				// may record action data and turn on the user's audio.
				if(checkVideoExceedLimit(true)) {
					return;
				}

				allocLocalVideoPos(dwUserID);

				String userIDStr = MeetingMgr.myUserIDString();
				SyncMgr.getInstance().sendEventMessage(dwUserID, 10047, userIDStr);

				long webUserID = UserMgr.getInstance().getWebUserIDByUserID(dwUserID);
				if (webUserID !=0 && UserMgr.getInstance().isAttendee2(dwUserID))
				{
					MeetingMgr.getInstance().addVPActionData("vpcam", 0);

					if(!VideoMgr.getInstance().isNeedRequestOpenCamera(dwUserID))
						MeetingMgr.getInstance().addVPActionDataForOther("vpcam2", 0, webUserID);
				}

				if (UserMgr.getInstance().isPresenter() && bOpenMyAudio)
				{
					AudioMgr.getInstance().checkAutoOpen(dwUserID);
				}

                if (bTipsOwnerHave && UserMgr.getInstance().isPresenter() && dwUserID != MeetingMgr.myUserID())
                {
                    String strTip = String.format("将打开 %s 的摄像头", UserMgr.getInstance().getUserNickNameByUserID(dwUserID));
                    iMeetingApp.getInstance().showAppTips(strTip);
                }

				if (UserMgr.getInstance().isManagerOrAssister())
				{
					syncVideoSend();
				}
			}
			else if (currentState == UserMediaState.STATE_ENABLED)
			{
				// Closing frees the slot, lowers a raised hand unless the speaker is open, and
				// sends event 10099.
				removeLocalVideoPos(dwUserID);

				if (UserStatusMgr.getInstance().hasUserStatus(dwUserID, UserStatusMgr.STATUS_RAISE_HAND))
				{
					if (!UserStatusMgr.getInstance().hasUserStatus(dwUserID, UserStatusMgr.STATUS_SPEAKER_OPEN))
					{
						UserStatusMgr.getInstance().disableUserStatus(dwUserID, UserStatusMgr.STATUS_RAISE_HAND);
					}
				}

				String userIDStr = MeetingMgr.myUserIDString();

				SyncMgr.getInstance().sendEventMessage(dwUserID, 10099, userIDStr);

				if (UserMgr.getInstance().isManagerOrAssister())
				{
					syncVideoSend();
				}
			}
		}
		else//操作自己的摄像头
		{
			// Our own camera is handled by view mode. In list mode only a manager may toggle it,
			// with permission and limit checks before opening.
			if (isShowVideoList())
			{
				if (UserMgr.getInstance().isManager())
				{
					if (UserStatusMgr.getInstance().hasUserStatus(UserStatusMgr.STATUS_VIDEO))
					{
						closeSelfVideo();
					}
					else
					{
						if ( !PermissionUtil.getCameraPermissionResult() )
						{
							if (bTipsOwnerHave)
								iMeetingApp.getInstance().showAppTips("请在手机或Pad的应用权限管理中打开APP的摄像头权限。");
							return;
						}

						if(checkVideoExceedLimit(true)) {
							return;
						}

						openSelfVideo();
						if (UserMgr.getInstance().isPresenter() && bOpenMyAudio)
						{
							AudioMgr.getInstance().checkAutoOpen(dwUserID);
						}

						if (bTipsOwnerHave && UserMgr.getInstance().isPresenter() && dwUserID != MeetingMgr.myUserID())
						{
                            String strTip = String.format("将打开 %s 的摄像头", UserMgr.getInstance().getUserNickNameByUserID(dwUserID));
                            iMeetingApp.getInstance().showAppTips(strTip);
                        }
					}

					if (UserMgr.getInstance().isManagerOrAssister())
					{
						syncVideoSend();
					}
				}
			}
			else if (getInstance().getShowVideoStatus() == VideoMgr.SHOW_VIDEO_REMOTE)
			{
				// In the single view showing a remote user, an attendee on a pad or teacher phone
				// just closes the remote view; anyone else opens their own camera.
				if (VPUtils.isPadDevice() || iMeetingApp.getInstance().isTeacherPhoneMode())
				{
					if (UserMgr.getInstance().isAttendee2())
					{
						closeVideo();
					}
					else
					{
						if ( !PermissionUtil.getCameraPermissionResult() )
						{
							if (bTipsOwnerHave)
								iMeetingApp.getInstance().showAppTips("请在手机或Pad的应用权限管理中打开APP的摄像头权限。");
							return;
						}

						if(checkVideoExceedLimit(true)) {
							return;
						}

						openSelfVideo();

						if (UserMgr.getInstance().isPresenter() && bOpenMyAudio)
						{
							AudioMgr.getInstance().checkAutoOpen(dwUserID);
						}

						if (bTipsOwnerHave && UserMgr.getInstance().isPresenter() && dwUserID != MeetingMgr.myUserID())
						{
                            String strTip = String.format("将打开 %s 的摄像头", UserMgr.getInstance().getUserNickNameByUserID(dwUserID));
                            iMeetingApp.getInstance().showAppTips(strTip);
                        }
					}

					if (UserMgr.getInstance().isManagerOrAssister())
					{
						syncVideoSend();
					}
				}
			}
			else if (getInstance().getShowVideoStatus() == VideoMgr.SHOW_VIDEO_NONE)
			{
				// With nothing shown, an attendee brings the presenter's video back, by leaving
				// low flow when possible or by displaying it. Others open their own camera and
				// take a slot.
				if (UserMgr.getInstance().isAttendee2())
				{
					if (!getInstance().isRemoteVideoOpen())
					{
						if (bTipsOwnerHave)
						{
							iMeetingApp.getInstance().showAppTips("主讲未打开视频");
						}
						return;
					}

					if (getInstance().getShowVideoStatus() == VideoMgr.SHOW_VIDEO_NONE)
					{
						if (iMeetingApp.getInstance().isCanLowFlow())
						{
							setLowFlow(false);
						}
						else
						{
							displayVideo();

							IMainActivity mainActivity = iMeetingApp.getInstance().getIMainActivity();

							if (mainActivity != null)
							{
								mainActivity.checkToolViews();
							}
						}
					}
				}
				else
				{
					if ( !PermissionUtil.getCameraPermissionResult() )
					{
						if (bTipsOwnerHave)
							iMeetingApp.getInstance().showAppTips("请在手机或Pad的应用权限管理中打开APP的摄像头权限。");
						return;
					}

					if(checkVideoExceedLimit(true)) {
						return;
					}

					openSelfVideo();
					if (UserMgr.getInstance().isManagerOrAssister())
					{
						syncVideoSend();
					}

					if (UserMgr.getInstance().isPresenter() && bOpenMyAudio)
					{
						AudioMgr.getInstance().checkAutoOpen(dwUserID);
					}

					if (bTipsOwnerHave && UserMgr.getInstance().isPresenter() && dwUserID != MeetingMgr.myUserID())
					{
                        String strTip = String.format("将打开 %s 的摄像头", UserMgr.getInstance().getUserNickNameByUserID(dwUserID));
                        iMeetingApp.getInstance().showAppTips(strTip);
                    }

					allocLocalVideoPos(dwUserID);
				}
			}
			else if (getInstance().getShowVideoStatus() == VideoMgr.SHOW_VIDEO_LOCAL)
			{
				// With the own camera shown, an attendee whose video is visible to all cannot
				// close it. Otherwise it is closed and teacher-only mini-class state is reset.
				if (VPUtils.isPadDevice() || iMeetingApp.getInstance().isTeacherPhoneMode())
				{
					if (UserMgr.getInstance().isAttendee() && UserStatusMgr.getInstance().hasUserVideoToAllStatus())
					{
						if (bTipsOwnerHave)
						{
							iMeetingApp.getInstance().showAppTips("只有老师才能关闭你的摄像头");
						}
						return;
					}

					if (UserStatusMgr.getInstance().hasUserStatus(UserStatusMgr.STATUS_VIDEO_TEACHER))
					{
						m_nMiniClassOpenMyVideoStatus = 0;
					}

					closeSelfVideo();

					if (UserMgr.getInstance().isManagerOrAssister())
					{
						syncVideoSend();
					}
				}
			}
		}
	}

	// 返回列表项格式 用户ID:是否已分配视频位置(1/0):音频状态
	public List<String> getTeacherAVList()
	{
		// Users holding slots come first as "id:1:audio", then users with the speaker open as
		// "id:0:audio" until nine entries in total. The audio field is the ordinal of the user's
		// audio state.
		List<String> teacherVideoList = new ArrayList<>();

		int nCount = 0;
		List<Integer> teacherUserIDList = new ArrayList<>();
		for (int i = 0; i < m_VideoUserAllocList.size(); i++)
		{
			int iUserID = m_VideoUserAllocList.get(i);

			if (iUserID != 0)
			{
				UserMediaState userMediaState = UserMgr.getInstance().getAudioState(iUserID);
				int iStatus =  userMediaState.ordinal();
				teacherVideoList.add(String.format("%d:1:%d", iUserID, iStatus));
				teacherUserIDList.add(iUserID);
				nCount ++;
			}
		}

		List<Integer> videouser = UserMgr.getInstance().getUsersWithStatus(UserStatusMgr.STATUS_SPEAKER_OPEN);
		for (int i = 0; i < videouser.size() && nCount < MAX_SHOWVIDEOUSERCOUNT; i++)
		{
			int userID = videouser.get(i);
			if ( ! teacherUserIDList.contains(userID))
			{
				int iStatus = UserMgr.getInstance().getAudioState(userID).ordinal();
				teacherVideoList.add(String.format("%d:0:%d", userID, iStatus));
				nCount++;
			}
		}
		return teacherVideoList;
	}

	public int getTeacherAllAVCount(boolean bFilterSelf)
	{
		// Counts the same union as getTeacherAVList but with no nine-entry cap, leaving out our
		// own ID when bFilterSelf is set.
		List<Integer> teacherUserIDList = new ArrayList<>();
		int nCount = 0;
		for (int i = 0; i < m_VideoUserAllocList.size(); i++)
		{
			Integer iUserID = m_VideoUserAllocList.get(i);

			if (iUserID != 0  && ( !bFilterSelf || iUserID != MeetingMgr.myUserID()))
			{
				teacherUserIDList.add(iUserID);
				nCount ++;
			}
		}

		List<Integer> videouser = UserMgr.getInstance().getUsersWithStatus(UserStatusMgr.STATUS_SPEAKER_OPEN);
		for (int i = 0; i < videouser.size(); i++)
		{
			int userID = videouser.get(i);
			if (!bFilterSelf || (userID != MeetingMgr.myUserID()))
			{
				if ( ! teacherUserIDList.contains(userID))
				{
					nCount++;
				}
			}

		}
		return nCount;
	}

	public void delayResetLocalCamera()
	{
		if (m_VideoViewController != null)
		{
			m_VideoViewController.delayResetLocalCamera(5);
		}
	}

	public void checkNeedResumeAllVideoRenders()
	{
		// Renders restart when the hardware H.264 setting changed or a local preview closed within
		// 5000 ms. In list mode everything is rebuilt 500 ms later; in the single view only the
		// render resumes.
		boolean bNeedResume = false;

		if (getH264Hw() != m_bLastUseH264Hw)
		{
			m_bLastUseH264Hw = getH264Hw();
			bNeedResume = true;
		}

		// 刚关闭过本地预览，也需要恢复
		if (m_uLastCloseSelfVideoForPreviewTime != 0 &&
				VPUtils.timeGetTime64() - m_uLastCloseSelfVideoForPreviewTime < 5000)
		{
			m_uLastCloseSelfVideoForPreviewTime = 0;
			bNeedResume = true;
		}

		if (bNeedResume)
		{
			new Handler().postDelayed(new Runnable()
			{
				@Override
				public void run()
				{
					if (isShowVideoList())
					{
						clearShowVideoStatus();
						getVideoSurfaceViewCollection().closeAllVideoRender();
						refreshVideoList(true);
					}
					else
					{
						if (m_VideoViewController != null)
						{
							m_VideoViewController.resumeVideoRender();
						}
					}
				}
			}, 500);

			if (UserMgr.getInstance().isAttendee2())
			{
				DesktopShareMgr.getInstance().checkOpenDSVideoPost();
			}
		}
	}

	private boolean isUserVideoAvailable(int userID)
	{
		// Requires the user to be online with both the video-installed and video status bits.
		return	UserMgr.getInstance().isUserOnline(userID) &&
				UserStatusMgr.getInstance().hasUserStatus(userID, UserStatusMgr.STATUS_VIDEO_INSTALL) &&
				UserStatusMgr.getInstance().hasUserStatus(userID, UserStatusMgr.STATUS_VIDEO);
	}

	//根据同步信息和开视频的用户生成布局
	private String syncVideoLayoutOptimized()
	{
		// Starts from "VM_SYNC" positions for users whose video is available. The remaining users
		// with video, led by the "Sync2Video" IDs, then fill free slots in order.
		List<Integer> aryUserID = new ArrayList<>();

		// VM_SYNC layout
		String strParam = SyncMgr.getInstance().getWindowAddParam("VM_SYNC");
		VPLog.log("VM_SYNC=%s", strParam);

		String userParam = null;
		int nPos = 0;
		int nUserCount= 0;
		int userID = 0;

		List<String> subStrParm = new ArrayList<>(20);
		nUserCount = TfxStr.tfxSplitParm(strParam, "&", subStrParm);

		for (int i = 0; i < MAX_SHOWVIDEOUSERCOUNT; i++)
		{
			aryUserID.add(0);
		}
		for (int i = 0; i < nUserCount; i++)
		{
			userParam = subStrParm.get(i);

			nPos = i;
			userID = 0;

			if(!userParam.isEmpty())
			{
				if (userParam.contains(":"))
				{
					String strPos = TfxStr.tfxGetParm(userParam, ":", 2);
					userParam = TfxStr.tfxGetParm(userParam, ":", 1);
					nPos = VPUtils.atouid(strPos);
				}
				userID = VPUtils.atouid(userParam);
			}

			if (nPos >= 0 && nPos < MAX_SHOWVIDEOUSERCOUNT &&
					userID != 0 &&
					isUserVideoAvailable(userID)
			)
			{
				aryUserID.set(nPos, userID);
			}
		}

		// Sync2Video layout
		String strVideoParam = SyncMgr.getInstance().getWindowAddParam("Sync2Video");
		VPLog.log("WND_SYNC2VIDEO=%s", strVideoParam);

		List<String> subStrParmVideo = new ArrayList<>();
		nUserCount = TfxStr.tfxSplitParm(strVideoParam, ":", subStrParmVideo);

		List<Integer> videoUserList = UserMgr.getInstance().getUsersWithStatus(UserStatusMgr.STATUS_VIDEO); //开了视频的用户


		// The second ID is inserted first so the first ends up at index 0. Example: "1001:1002"
		// yields [1001,1002,...] ahead of the other video users.
		if (nUserCount == 1)
		{
			userID = VPUtils.atouid(subStrParmVideo.get(0));
			if (userID != 0 && isUserVideoAvailable(userID))
			{
				videoUserList.add(0, userID);//放到最前面
			}
		}
		else if (nUserCount == 2)
		{
			int userID1 = VPUtils.atouid(subStrParmVideo.get(0));
			int userID2 = VPUtils.atouid(subStrParmVideo.get(1));
			if (userID2 != 0 && isUserVideoAvailable(userID2))
			{
                videoUserList.add(0, userID2);
            }
			if (userID1 != 0 && isUserVideoAvailable(userID1))
			{
                videoUserList.add(0, userID1);
            }
		}

		int i, j;
		boolean bHasVideo;
		boolean bFilled;
		for (i = 0; i < videoUserList.size(); i++)
		{
			userID = videoUserList.get(i);
			if (isUserVideoAvailable(userID))
			{
				bHasVideo = true;
				bFilled = true;
				for (j = 0; j < MAX_SHOWVIDEOUSERCOUNT; j++)
				{
					// A user already placed is skipped, so duplicates from the list above are
					// harmless. The loop stops once all nine slots are taken.
					if (aryUserID.get(j) == userID){
						bHasVideo = false;
					}

					if (aryUserID.get(j) == 0){
						bFilled = false;
					}
				}

				if(bFilled)
				{
					break;
				}

				if (bHasVideo)
				{
					for (j = 0; j < MAX_SHOWVIDEOUSERCOUNT; j++)
					{
						if (aryUserID.get(j) == 0)
						{
							aryUserID.set(j,userID);
							break;
						}
					}
				}

			}
		}
		//主位置是本机用户时与另一个位置交换
		int videoLayout = VideoMgr.getInstance().getVideoModeLayout();
		// Layouts with a main slot swap it with slot 1, or slot 2 for 2B4STILE, when the main slot
		// holds the user matching the ControlPad's main web user ID.
		if ( (videoLayout == VM_TYPICAL_LKEY) || (videoLayout == VM_TYPICAL_2B4STILE) || (videoLayout == VM_TYPICAL_1B7STILE))
		{
			int index = 1;
			if (videoLayout == VM_TYPICAL_2B4STILE)
			{
                index = 2;
            }

			if ((aryUserID.get(0) != 0) && (aryUserID.get(index) != 0))
			{
				long localWebUserID = UserMgr.getInstance().getWebUserIDByUserID( aryUserID.get(0) );
				if (VPAgentMeetingMgr.getInstance().getMainWebUserID() == localWebUserID) {
					int dwTempUserID = aryUserID.get(0);
					aryUserID.set( 0, aryUserID.get(index) );
					aryUserID.set(index, dwTempUserID);
				}
			}
		}
		//生成 用户ID:位置 的布局字符串
		String strSyncParam = "";
		// The output is "id:pos" pairs joined by "&" with no trailing separator. Example: 1001 at
		// 0 and 1002 at 3 give "1001:0&1002:3".
		for (int ii = 0; ii < aryUserID.size(); ii++)
		{
			userID = aryUserID.get(ii);
			if(userID != 0)
			{
				userParam = String.valueOf(userID) + ":" + String.valueOf(ii);
				if (!strSyncParam.isEmpty())
				{
                    strSyncParam = strSyncParam + "&";
                }
				strSyncParam = strSyncParam + userParam;
			}
		}

		VPLog.log("strLayout=%s", strSyncParam);

		return strSyncParam;
	}

	//控制板发来的布局，同步到本地的视频布局中去
	public void syncVideoLayoutByControlPad(int videoModeLayout, String strLayout)
	{
		// An empty layout is rebuilt from sync data while logged in, then parsed with "&" like a
		// "VM_SYNC" string.
		m_nHelperVideoModeLayout = videoModeLayout;

		if (strLayout.isEmpty() && MeetingMgr.getInstance().isMeetingLogined())
		{
			strLayout = syncVideoLayoutOptimized();
		}

		phraseVideoUserList1(strLayout, "&");
	}

	/**
	 * Sets the one-shot flag that the next checkSwitchLocalVideoRenderView consumes.
	 */
	public void setNeedSwitchLocalVideoRenderView()
	{
		m_bNeedSwitchLocalVideoRenderView = true;
	}
	//重新设置本地视频渲染并重启采集
	public void checkSwitchLocalVideoRenderView()
	{
		// The flag is cleared before posting, so one request schedules one rebind. After 1000 ms
		// the local renderer is restarted if a local view exists, and capture is paused and
		// resumed.
		if(m_bNeedSwitchLocalVideoRenderView)
		{
			m_bNeedSwitchLocalVideoRenderView = false;

			new Handler().postDelayed(new Runnable()
			{
				@Override
				public void run() {
					boolean bH264Hw = VideoMgr.getInstance().getLocalVideoEngine().getH264Hw();

					if (ViERenderer.GetLocalView() != null) {
						MeetingMgr.getInstance().m_avEngine.StartVideoRenderExt(bH264Hw, MeetingMgr.myUserID(), ViERenderer.GetLocalView());
					}

					VideoCaptureAndroid.pauseCapture();

					VideoCaptureAndroid.resumeCapture();
				}
			}, 1000);
		}
	}

	/**
	 * The limit is reached when the open count equals or exceeds the setting. Example: a limit of
	 * 6 with 6 cameras open returns true. The presenter sees a different tip.
	 */
	private boolean checkVideoExceedLimit(Boolean bShowTips){
		if (UserMgr.getInstance().getCurrentOpenVideoNum() >= GlobalSetting.getInstance().m_nMaxOpenSendVideoNum) {//超过限定的数量
			if (bShowTips){
				//主讲提示文本
				if (UserMgr.getInstance().isPresenter()){
					iMeetingApp.getInstance().showAppTips("开摄像头人数已达上限，请先关闭1个");
				}else{
					iMeetingApp.getInstance().showAppTips("开摄像头人数已达上限");
				}
			}
			return true;
		}
		return false;
	}

}
