/*
 * Shows one user's video tile. doInit inflates a frame and moves its children into this layout,
 * which then switches between a background layer, a video window holding that user's SurfaceView
 * from the app-wide collection, a low-flow foreground and a name bar. showUserVideo attaches the
 * surface, or keeps it when it is already attached and current, and closeUserVideo detaches it and
 * brings back the background. m_CurrentShowingUserID is the shared state, and zero means nothing
 * is shown. When the local user is a mini-class attendee outside player mode, the view registers
 * with SyncMgr for teacher-tag broadcasts and unregisters when it switches user or closes.
 */
package pelbezo.imeeting.videomode;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import pelbezo.common.VPUtils;
import pelbezo.imeeting.MeetingMgr;
import pelbezo.imeeting.R;
import pelbezo.imeeting.SyncMgr;
import pelbezo.imeeting.UserMgr;
import pelbezo.imeeting.UserStatusMgr;
import pelbezo.imeeting.VideoMgr;
import pelbezo.imeeting.iMeetingApp;
import pelbezo.wrfplayer.WrfPlayerAVMgr;

public class VideoViewSingleVideoLayout extends RelativeLayout implements SyncMgr.IMsgStation {

	private int m_CurrentShowingUserID = 0;

	/**
	 * Reset to false on each new attach and set by setVideoNoFlowMode; showUserVideo compares it
	 * with VideoMgr's low-flow flag, so a change of that flag fails the fast path and forces a
	 * re-attach.
	 */
	private boolean m_bIsNoFlowMode = false;

	private int m_nScaleMode = 0;

	private int m_nVideoIndex = 0;  // 视频位置索引号列表值
	
	private View m_ViewBackGround = null;
	
	private View m_ViewVideoWindow = null;
	
	private View m_ViewForeGround = null;

	private View m_ViewForeGround_LowFlow = null;

	private RelativeLayout m_ViewVideoName = null;

	private TextView m_ViewVideoName_Text = null;

	/**
	 * Starts as R.color.vp_bg_video in doInit and is passed to showUserVideoInView on each attach.
	 */
	private int m_nVideoBGColor = 0;

	private View m_ViewTeacherTag = null; //标签

	private View m_TeacherTag = null; //标签

	private View m_TeacherTag2 = null; //增加一个标签，用于宫格模式

	private View m_ViewTeacherTagPad = null; //标签

	private View m_TeacherTagPad = null; //标签

	/**
	 * Kept so the one-argument showUserVideo reuses the last cell choice; on phones it picks which
	 * teacher tag is shown.
	 */
	private boolean m_bShowInCell = false;

	public VideoViewSingleVideoLayout(Context context) {
		super(context);
		doInit(context);
	}

	public VideoViewSingleVideoLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		doInit(context);
	}

	public VideoViewSingleVideoLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		doInit(context);
	}

	public VideoViewSingleVideoLayout(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
		super(context, attrs, defStyle, defStyleRes);
		doInit(context);
	}	

	protected void doInit(Context context)
	{
		View inflate = View.inflate(context, R.layout.videoview_single_video_frame, this);
		
		ViewGroup parent = (ViewGroup) inflate.findViewById(R.id.videoview_single_video_frame);
		
		// Walks from the last child to the first, inserting each at index 0, so order is kept: for
		// children A,B,C, C goes in first, then B before it, then A, giving A,B,C ahead of the
		// emptied frame, which is then removed.
		for(int i = parent.getChildCount()-1; i >= 0; i--) {
			View child = parent.getChildAt(i);
			parent.removeView(child);
			addView(child, 0);
		}
		
		removeView(parent);

		m_ViewTeacherTag = findViewById(R.id.single_videoview_teacher_tag);

		m_TeacherTag = findViewById(R.id.teacher_tag);

		m_TeacherTag2 = findViewById(R.id.teacher_tag2);

		m_ViewTeacherTagPad = findViewById(R.id.single_videoview_teacher_tag_pad);

		m_TeacherTagPad = findViewById(R.id.teacher_tag_pad);

		// Both tag containers start hidden; only doTeacherTagStatus makes them visible.
		m_ViewTeacherTag.setVisibility(View.GONE);

		m_ViewTeacherTagPad.setVisibility(View.GONE);


		m_TeacherTag.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				iMeetingApp.getInstance().showAppTips("视频仅老师可见");
			}
		});

		m_TeacherTagPad.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				iMeetingApp.getInstance().showAppTips("视频仅老师可见");
			}
		});

		m_ViewBackGround = findViewById(R.id.single_videoview_bkg);
		m_ViewBackGround.setVisibility(View.VISIBLE);
		
		m_ViewVideoWindow = findViewById(R.id.single_videoview);
		m_ViewVideoWindow.setVisibility(View.GONE);
		
		m_ViewForeGround = findViewById(R.id.single_videoview_foreground);
		m_ViewForeGround.setVisibility(View.GONE);

		m_ViewForeGround_LowFlow = m_ViewForeGround.findViewById(R.id.single_videoview_fg_lowflow);
		m_ViewForeGround_LowFlow.setVisibility(View.GONE);

		m_ViewVideoName = (RelativeLayout) findViewById(R.id.single_videoview_name);
		m_ViewVideoName_Text = (TextView) m_ViewVideoName.findViewById(R.id.video_name_text);
		m_ViewVideoName.setVisibility(View.GONE);
		m_ViewVideoName_Text.setVisibility(View.GONE);
		m_nVideoBGColor = iMeetingApp.getInstance().getColor(R.color.vp_bg_video);

		// Phones get 2dp bottom padding, a different name background and 12sp text; pads keep the
		// layout's own values.
		if(!VPUtils.isPadDevice()) {
			m_ViewVideoName.setPadding(0, 0, 0 ,(int)VPUtils.dip2px(2f));
			ImageView image_VideoName_BKG = (ImageView) m_ViewVideoName.findViewById(R.id.video_name_bkg);
			image_VideoName_BKG.setImageResource(R.drawable.bg_dlsp_name);
			m_ViewVideoName_Text.setTextSize(12f);
		}

	}

	/**
	 * Shows the teacher-only tag while UserStatusMgr reports video-to-teacher status: the pad
	 * container on pads; on phones the phone container with tag2 in cell mode or tag otherwise,
	 * using INVISIBLE so the hidden tag still holds its space. Otherwise both containers are
	 * hidden.
	 */
	private void doTeacherTagStatus() {

		if(UserStatusMgr.getInstance().hasUserVideoToTeacherStatus()) {
			if(VPUtils.isPadDevice()) {
				m_ViewTeacherTagPad.setVisibility(View.VISIBLE);
			}else {
				m_ViewTeacherTag.setVisibility(View.VISIBLE);

				if(m_bShowInCell) {
					m_TeacherTag.setVisibility(View.INVISIBLE);
					m_TeacherTag2.setVisibility(View.VISIBLE);
				}else {
					m_TeacherTag.setVisibility(View.VISIBLE);
					m_TeacherTag2.setVisibility(View.INVISIBLE);
				}

			}
		}else {
			m_ViewTeacherTag.setVisibility(View.GONE);
			m_ViewTeacherTagPad.setVisibility(View.GONE);
		}

	}

	@Override
	public void onBroadMessage(int wParam, int lParam, long dwID, Object pSender) {

		// With no user shown there is no tag to update.
		if(m_CurrentShowingUserID == 0) {
			return;
		}

		switch (wParam) {
		case SyncMgr.BWM_VIDEO_TEACHER_TAG: {
			// Only the message for the user now shown refreshes the tag.
			if(lParam == m_CurrentShowingUserID) {
				doTeacherTagStatus();
			}
		}
			break;
          default:
          	break;
		}
	}
	
	/**
	 * Changes the z-order of the current user's surface; it does nothing when no user is shown or
	 * the collection has no surface for that user.
	 */
	public void setSurfaceViewZOrderMediaOverlay(boolean set)
	{
		if(m_CurrentShowingUserID == 0) {
			return;
		}
		
		SurfaceView sv = iMeetingApp.getInstance().getVideoSurfaceViewCollection().getSurfaceViewForUserID(m_CurrentShowingUserID);
		if(sv == null) {
			return;
		}
		sv.setZOrderMediaOverlay(set);
	}

	public void setVideoIndex(int index) { m_nVideoIndex = index; }

	public int getVideoIndex() {
		return m_nVideoIndex;
	}
	
	public void setVideoID(String videoID)
	{
		// An empty id still sets the text but hides the label.
		if(videoID.isEmpty()) {
			((TextView)findViewById(R.id.video_id)).setText(videoID);
			findViewById(R.id.video_id).setVisibility(View.GONE);
		}else {
			((TextView)findViewById(R.id.video_id)).setText(videoID);
			findViewById(R.id.video_id).setVisibility(View.VISIBLE);
		}
	}
	
	public void setVideoID(Integer videoID)
	{
		// A null Integer becomes the text "null" through String.valueOf(Object) and is shown.
		setVideoID(String.valueOf(videoID));
	}

	public void setVidoeIDTextColor(int color) {
		((TextView)findViewById(R.id.video_id)).setTextColor(color);
	}
	
	/**
	 * Paints the background layer at once, while setVideoBGColor only stores a color used at the
	 * next attach.
	 */
	public void setNoVideoBGColor(int color)
	{
		m_ViewBackGround.setBackgroundColor(color);
	}

	public void setVideoBGColor(int color) {
		m_nVideoBGColor = color;
	}
	
	public void setVideoUserName(String userName)
	{
		// closeUserVideo passes "" here to hide the name bar.
		if(userName.isEmpty()) {
			m_ViewVideoName.setVisibility(View.GONE);
			m_ViewVideoName_Text.setVisibility(View.GONE);
		}else {
			m_ViewVideoName.setVisibility(View.VISIBLE);
			m_ViewVideoName_Text.setVisibility(View.VISIBLE);
			m_ViewVideoName_Text.setText(userName);
		}
	}

	public boolean IsVideoUserNameVisible() {
		return (m_ViewVideoName.getVisibility() == View.VISIBLE);
	}

	public void setScaleMode(int mode) {
		m_nScaleMode = mode;
	}

	public int getScaleMode() {
		return m_nScaleMode;
	}
	
	public int getCurrentShowingUserID()
	{
		return m_CurrentShowingUserID;
	}
	
	/**
	 * Resets only the id: the surface stays attached and any SyncMgr registration stays, and
	 * closeUserVideo then takes its early branch.
	 */
	public void clearCurrentShowingUserID()
	{
		m_CurrentShowingUserID = 0;
	}

	public boolean showUserVideo(int userID)
	{
		return showUserVideo(userID, m_bShowInCell);
	}
	
	public boolean showUserVideo(int userID, boolean showInCell)
	{
		m_bShowInCell = showInCell;

		boolean bHasSurfaceView = false;
		
		SurfaceView surfaceView;
		
		// Fast path: the same user is shown, player mode is on or the flow mode still matches (or
		// the user is a desktop-share camera user), the surface is a visible direct child of
		// m_ViewVideoWindow, and the engine lists the user as sending video (or it is the local
		// user).
		if(m_CurrentShowingUserID == userID 
	       && (iMeetingApp.getInstance().isWrfPlayerMode() 
	    	|| (MeetingMgr.getInstance().isMeetingLogined() && (VideoMgr.getInstance().getLowFlow() == m_bIsNoFlowMode || UserMgr.getInstance().IsCameraDSUser(userID)))) // 流畅模式 or 是桌面共享视频
	       && (surfaceView = iMeetingApp.getInstance().getVideoSurfaceViewCollection().getSurfaceViewForUserID(userID)) != null
	       && surfaceView.getParent() != null
      	   && ((ViewGroup)surfaceView.getParent()) == m_ViewVideoWindow && surfaceView.getVisibility() == View.VISIBLE
	       && 
	       (iMeetingApp.getInstance().isWrfPlayerMode() ? 
	    	WrfPlayerAVMgr.getInstance().m_AVEngine.GetVideoUsersID().contains(userID) 
	      :
	    	( MeetingMgr.getInstance().m_avEngine.GetVideoUsersID().contains(userID) || MeetingMgr.myUserID() == userID )
	       )) 
		{
			bHasSurfaceView = true;
		}
		
		if(bHasSurfaceView) {  // 显示视频

			// Outside player mode, when the shown user is the local mini-class attendee, the view
			// registers for tag broadcasts; in every other case the tags are hidden.
			if(iMeetingApp.getInstance().isWrfPlayerMode() || m_CurrentShowingUserID != MeetingMgr.myUserID() || !UserMgr.getInstance().isMiniClassAttendee()) {
				m_ViewTeacherTag.setVisibility(GONE);
				m_ViewTeacherTagPad.setVisibility(GONE);
			}else {
				SyncMgr.getInstance().registerMsgStation(this);
				doTeacherTagStatus();
			}


			return true;
		}
		
		// 显示视频画面
		m_ViewVideoWindow.setVisibility(View.VISIBLE);
		m_ViewForeGround.setVisibility(View.GONE);

		// Unregisters before m_CurrentShowingUserID is overwritten, so the check refers to the
		// user being replaced.
		if(!iMeetingApp.getInstance().isWrfPlayerMode() && m_CurrentShowingUserID == MeetingMgr.myUserID() && UserMgr.getInstance().isMiniClassAttendee() ) {
			SyncMgr.getInstance().unRegisterMsgStation(this);
		}
		m_CurrentShowingUserID = userID;
		m_bIsNoFlowMode = false;
		// This result from the collection is what the slow path returns.
		bHasSurfaceView = iMeetingApp.getInstance().getVideoSurfaceViewCollection().showUserVideoInView(userID, m_ViewVideoWindow, m_nVideoBGColor); 
		
		// Low-flow mode covers the video with the low-flow foreground, except in player mode and
		// for desktop-share camera users.
		if(!iMeetingApp.getInstance().isWrfPlayerMode() && VideoMgr.getInstance().getLowFlow() && !UserMgr.getInstance().IsCameraDSUser(userID)) {  // 流畅模式
			setVideoNoFlowMode(true);
		}

		if(iMeetingApp.getInstance().isWrfPlayerMode() || m_CurrentShowingUserID != MeetingMgr.myUserID() || !UserMgr.getInstance().isMiniClassAttendee()) {
			m_ViewTeacherTag.setVisibility(GONE);
			m_ViewTeacherTagPad.setVisibility(GONE);
		}else {
			SyncMgr.getInstance().registerMsgStation(this);
			doTeacherTagStatus();
		}

		return bHasSurfaceView;
	}
	
	public void closeUserVideo()
	{

		m_ViewTeacherTag.setVisibility(GONE);
		m_ViewTeacherTagPad.setVisibility(GONE);

		// With nothing shown there is no render to close, so only the layers are reset.
		if(m_CurrentShowingUserID == 0) {
			m_ViewVideoWindow.setVisibility(View.GONE);
			m_ViewBackGround.setVisibility(View.VISIBLE);
			m_ViewForeGround.setVisibility(View.GONE);
			setVideoUserName("");
			return;
		}
		
		iMeetingApp.getInstance().getVideoSurfaceViewCollection().closeUserVideoRender(m_CurrentShowingUserID, m_ViewVideoWindow);		
			
		m_ViewVideoWindow.setVisibility(View.GONE);
		m_ViewBackGround.setVisibility(View.VISIBLE);
		m_ViewForeGround.setVisibility(View.GONE);
		setVideoUserName("");


		// Runs before the id is zeroed, because the check depends on it.
		if(!iMeetingApp.getInstance().isWrfPlayerMode() && m_CurrentShowingUserID == MeetingMgr.myUserID() && UserMgr.getInstance().isMiniClassAttendee() ) {
			SyncMgr.getInstance().unRegisterMsgStation(this);
		}

		m_CurrentShowingUserID = 0;
	}
	
	/**
	 * The flag is stored as well as shown, so showUserVideo can tell when VideoMgr's low-flow
	 * setting changes.
	 */
	public void setVideoNoFlowMode(boolean noFlowMode)
	{
		m_bIsNoFlowMode = noFlowMode;
		if(noFlowMode) {
			m_ViewForeGround.setVisibility(View.VISIBLE);
			m_ViewForeGround_LowFlow.setVisibility(View.VISIBLE);
		}else {
			m_ViewForeGround.setVisibility(View.GONE);
			m_ViewForeGround_LowFlow.setVisibility(View.GONE);
		}
	}

	/**
	 * Returns the shown id only while the user's surface has this layout as its grandparent, that
	 * is, while it sits inside one of this layout's direct children; it returns 0 otherwise or
	 * when nothing is shown.
	 */
	public int getAttachedVideoUserID()
	{
		if(m_CurrentShowingUserID == 0) {
			return 0;
		}

		View view = iMeetingApp.getInstance().getVideoSurfaceViewCollection().getSurfaceViewForUserID(m_CurrentShowingUserID);
		if(view == null) {
			return 0;
		}
		
		if(view.getParent() != null && ((ViewGroup)view.getParent()).getParent() != null && ((ViewGroup)((ViewGroup)view.getParent()).getParent()) == this) {
			return m_CurrentShowingUserID;
		} else { 
			return 0;
		}		
	}
}
