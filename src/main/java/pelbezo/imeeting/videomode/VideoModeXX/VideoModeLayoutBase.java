/*
 * Arranges a set of video windows inside one container, measures and places each window from
 * margins that a subclass computes, and lets the user drag one window onto another to swap them.
 * The constructor calls doInit before createChildren, so a subclass must set m_nVideoNums there;
 * otherwise no windows are created. onMeasure fixes the container size and applies an optional
 * aspect ratio. It then makes sure margin params exist, asks the subclass to fill them in, and
 * measures the children; onLayout places each child at the stored margins.
 * displayAsVideoUserIDList maps a list of user IDs onto the windows by reassigning their video
 * indexes rather than reordering the child views.
 */
package pelbezo.imeeting.videomode.VideoModeXX;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

import pelbezo.common.VPUtils;
import pelbezo.imeeting.PrivilegeMgr;
import pelbezo.imeeting.SyncMgr;
import pelbezo.imeeting.UserMgr;
import pelbezo.imeeting.VideoMgr;
import pelbezo.imeeting.iMeetingApp;
import pelbezo.imeeting.videomode.VideoViewSingleVideoLayout;
import pelbezo.vpagent.VPAgentMeetingMgr;
import pelbezo.wrfplayer.WrfPlayerCtrlMgr;

public abstract  class VideoModeLayoutBase extends ViewGroup {
    // constructor ---------------------------------------------------------------------------------
	public VideoModeLayoutBase (Context context) {
		super(context);
		// 1.initialize
		m_nVideoNums = 0;
		// The 2dp border, in pixels, is the gap left between windows and at the container edges by
		// Left, Right, Top and Bottom.
		m_nBorderPixel = (int) VPUtils.dip2px(2);
		m_ViewStart = null;
		m_ViewEnd = null;
		m_Moved = false;
		
		// The subclass hook runs before the children exist; the number of windows created is
		// whatever m_nVideoNums holds when it returns.
		doInit();
		// 2.create children
		createChildren(context);
		if(!VPAgentMeetingMgr.getInstance().isiVPVideoOriCamera())
		{
			// drag one video window onto another to swap them
			setOnTouchListener(new OnTouchListener() {
				
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					// Raw screen coordinates are used because isTouchPointInView compares against
					// each child's position on screen.
					int rawX = (int)event.getRawX();
			        int rawY = (int)event.getRawY();
				
			        // A new gesture forgets the previous one and records the child under the
			        // finger as the drag source.
			        if (event.getAction() == MotionEvent.ACTION_DOWN) {
			    	    m_ViewStart = null;
			    	    m_ViewEnd = null;
			    	    m_Moved = false;
			    	  
				        ViewGroup myActivity = (ViewGroup)v;
				        for (int k=0;k<myActivity.getChildCount();k++) {
				        	if (isTouchPointInView(myActivity.getChildAt(k), rawX, rawY)) {
				        		m_ViewStart = myActivity.getChildAt(k);
				        		break;
				        	}
				        }
				        
			        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
			        	// Any move marks the gesture as a drag; a tap with no move clears all drag
			        	// state on release.
			        	m_Moved = true;
			        } else if (event.getAction() == MotionEvent.ACTION_UP) {
			        	if (m_Moved) {
				    	    ViewGroup myActivity = (ViewGroup)v;
				            for (int i=0;i<myActivity.getChildCount();i++) {
				        	    if (isTouchPointInView(myActivity.getChildAt(i), rawX, rawY)) {
				        	    	m_ViewEnd = myActivity.getChildAt(i);
				        	    	break;
				        	    }
				            }
			        	} else {
			        		m_ViewStart = null;
					    	m_ViewEnd = null;
					    	m_Moved = false;
			        	}
			        }
			        // A swap happens only when the press and the release landed on two different
			        // children.
			        if (m_Moved && event.getAction() == MotionEvent.ACTION_UP) {
			        	if (m_ViewStart == m_ViewEnd || m_ViewStart==null || m_ViewEnd==null) {
			        		m_ViewStart = null;
			        		m_ViewStart = null;
			        		m_Moved = false;
			        	} else {
			        		doSwitch2VideoView();
			        		m_Moved = false;
			        	}
			        }
					// Returning true on ACTION_DOWN keeps the MOVE and UP events of the same
					// gesture coming to this listener.
					return true;
				}
			});
		}
	}
	protected boolean needSendSynObj() {
		return PrivilegeMgr.getInstance().hasPrivilegeToSync();
	}
	/**
	 * Does nothing in player mode, or when the dragged window shows no user (ID 0). The swap
	 * itself goes through VideoMgr's user list rather than these views. With sync privilege, every
	 * occupied window is then reported as userID:index& (users 17 at index 0 and 23 at index 1
	 * give "17:0&23:1&") along with the layout type.
	 */
	protected void doSwitch2VideoView() {
		if (true == iMeetingApp.getInstance().isWrfPlayerMode())
			return;
		if (m_ViewStart==null || m_ViewEnd==null)
			return;
		// The casts rely on createChildren having added only VideoViewSingleVideoLayout children.
		VideoViewSingleVideoLayout vwStart = (VideoViewSingleVideoLayout)m_ViewStart;
		VideoViewSingleVideoLayout vwEnd = (VideoViewSingleVideoLayout)m_ViewEnd;
		if (0 == vwStart.getCurrentShowingUserID())
			return;
		
		int nIndex1 = vwStart.getVideoIndex();
		int nIndex2 = vwEnd.getVideoIndex();
		VideoMgr.getInstance().swapVideoUserListOnLine(nIndex1, nIndex2);
		VideoMgr.getInstance().checkVideoModeSwitch();
		
		if(needSendSynObj())
		{
			VideoViewSingleVideoLayout video = null;
			StringBuilder sb = new StringBuilder();		
			for (int i=0;i<m_nVideoNums;i++)
			{
				// getVideoWindowByVideoIndex returns null for an index it cannot find, so this
				// loop relies on every index from 0 to m_nVideoNums-1 being held by some window.
				video = getVideoWindowByVideoIndex(i);
				if(video.getCurrentShowingUserID() != 0) //存在用户
				{
					sb.append(video.getCurrentShowingUserID());
					sb.append(":");
					sb.append(video.getVideoIndex());
					sb.append("&");
				}
			}
			
			SyncMgr.getInstance().setWindowStatus("D-FBAR", 32887);
			SyncMgr.getInstance().setWindowStatus("VM", this.m_nLayoutType);
			SyncMgr.getInstance().setWindowStatusEx("VM_SYNC", this.m_nLayoutType, sb.toString());
		}
	}
	/**
	 * Edges are inclusive: a child at screen (10,20) measuring 100x50 accepts x from 10 to 110 and
	 * y from 20 to 70.
	 */
	protected boolean isTouchPointInView(View v, int x, int y) {
		if (v == null) return false;
		
	    int[] location = new int[2];
	    v.getLocationOnScreen(location);
	    int left = location[0];
        int right = left + v.getMeasuredWidth();
        int top = location[1];
        int bottom = top + v.getMeasuredHeight();

        return (x >= left && x <= right && y >= top && y <= bottom);
	}
	protected void doInit() {}
	// attributs -----------------------------------------------------------------------------------
	protected View m_ViewStart, m_ViewEnd; 
	protected boolean m_Moved;
	protected int  m_nVideoNums = 0;
	protected int  m_nLayoutType = -1;
	protected int  m_XDivNum = 1;				// 横向，画面被分为的列数
	protected int  m_YDivNum = 1;				// 纵向，画面被分为的行数
	protected float m_fScale = 0;				// 画面宽高比，0为自适应，>0则强制指定宽高比
	protected float m_nBorderPixel;			// window之间的间隔像素
	/**
	 * Size from the last onMeasure, possibly shrunk to the aspect ratio; the edge helpers and
	 * setChildLayoutParams compute against it.
	 */
	protected int m_Width;
	protected int m_Height;
	// methods -------------------------------------------------------------------------------------
	private void createChildren(Context context) {
		for (int i = 0; i < m_nVideoNums; i++ ) {
			VideoViewSingleVideoLayout sv = new VideoViewSingleVideoLayout(context);
			
			sv.setVideoID(i+1);	// video id, identifies a video.
			sv.setVideoIndex(i);	// video index, stands for its position in the video mode. started from 0.
			int bgcolor;
			bgcolor = 0xff808080;
			sv.setNoVideoBGColor(bgcolor);
			addView(sv);
		}
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int wSpecMode = MeasureSpec.getMode(widthMeasureSpec);
		int wSpecSize = MeasureSpec.getSize(widthMeasureSpec);
		int hSpecMode = MeasureSpec.getMode(heightMeasureSpec);
		int hSpecSize = MeasureSpec.getSize(heightMeasureSpec);

		// An UNSPECIFIED mode matches no case, so the previous value (0 at first) is kept.
		switch (wSpecMode) {
		case MeasureSpec.AT_MOST:
			m_Width = wSpecSize;
			break;
		case MeasureSpec.EXACTLY:
			m_Width = wSpecSize;
			break;
		}
		switch (hSpecMode) {
		case MeasureSpec.AT_MOST:
			m_Height = hSpecSize;
			break;
		case MeasureSpec.EXACTLY:
			m_Height = hSpecSize;
			break;
		}
		
		calcScale();
		myMeasureChildren(widthMeasureSpec, heightMeasureSpec);
		setMeasuredDimension(m_Width, m_Height);
	}
	protected void calcScale() {
		DoCalcScale(m_fScale);
	}
	/**
	 * Shrinks whichever side is too long. With 1000x500 and scale 1.333, the current ratio 2 is
	 * larger, so width becomes 666; with 400x600 the ratio 0.667 is smaller, so height becomes
	 * 300.
	 */
	protected void DoCalcScale(float fScale) {
		if (fScale == 0)
			return;
		float fCur = (float)m_Width / (float)m_Height;
		if ( fCur < fScale )
			m_Height = (int) ((float)m_Width / fScale);
		else
			m_Width  = (int) ((float)m_Height * fScale);
	}
	/**
	 * Gives every child zero-sized MarginLayoutParams if it has none, so that later casts in
	 * doMeasureChildren, setChildLayoutParams and onLayout succeed.
	 */
	protected void makeSureMarginLayoutParamsExist() {
		int nChildren = getChildCount();
		for (int i=0;i<nChildren;i++) {
			View child = getChildAt(i);
			ViewGroup.LayoutParams lp = child.getLayoutParams();
			MarginLayoutParams mlp = null;
			if ( (lp==null) || !(lp instanceof MarginLayoutParams) )
				mlp = null;
			else
				mlp = (MarginLayoutParams) lp;
			if ( mlp == null ) {
				mlp = new MarginLayoutParams(0,0);
				mlp.setMargins(0, 0, 0, 0);
				child.setLayoutParams(mlp);
			}
		}
	}
	/**
	 * Each child gets its computed width and height as the size, but the parent's measure mode.
	 */
	protected void doMeasureChildren(int widthMeasureSpec, int heightMeasureSpec) {
		int nChildren = getChildCount();
		for (int i=0;i<nChildren;i++) {
			View child = getChildAt(i);
			MarginLayoutParams lp = (MarginLayoutParams)child.getLayoutParams();
			int nWidthMode = MeasureSpec.getMode(widthMeasureSpec);
			int nHeightMode = MeasureSpec.getMode(heightMeasureSpec);
			int nWidthSpec = MeasureSpec.makeMeasureSpec(lp.width, nWidthMode);
			int nHeightSpec = MeasureSpec.makeMeasureSpec(lp.height, nHeightMode);
			child.measure(nWidthSpec, nHeightSpec);
		}
	}
	protected abstract void calcChildrenMarginLayoutParams(int widthMeasureSpec, int heightMeasureSpec);
	/**
	 * The order matters: params must exist before the subclass fills them, and must be filled
	 * before children are measured from them.
	 */
	protected void myMeasureChildren(int widthMeasureSpec, int heightMeasureSpec) {
		makeSureMarginLayoutParamsExist();
		calcChildrenMarginLayoutParams(widthMeasureSpec, heightMeasureSpec);		
		doMeasureChildren(widthMeasureSpec, heightMeasureSpec);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
	}

	public int getVideoWindowNum(){
		return m_nVideoNums;
	}
	public int getLayoutType() {
		return m_nLayoutType;
	}
	public void setScale(float fScale) {
		m_fScale = fScale;
	}
	/**
	 * Searches by stored video index instead of child position, because swaps change indexes
	 * without moving children.
	 */
	public VideoViewSingleVideoLayout getVideoWindowByVideoIndex(int nIndex) {
		if (nIndex >= this.getChildCount() )
			return null;
		int nPos =-1;
		int nCount = this.getChildCount();
		for (int i=0;i<nCount;i++) {
			VideoViewSingleVideoLayout sv = (VideoViewSingleVideoLayout)this.getChildAt(i);
			if ( sv.getVideoIndex() == nIndex ){
				nPos = i;
			    break;
			}
		}
		if ( nPos == -1 )
			return null;
		return (VideoViewSingleVideoLayout)this.getChildAt(nPos);
	}
	/**
	 * nPos counts columns from 1. With width 1000, 2 columns and a 2px border, each cell is
	 * (1000-6)/2=497, so Left(1)=2, Right(1)=499, Left(2)=501 and Right(2)=998, leaving 2px at
	 * each edge and between the cells. Top and Bottom do the same with rows.
	 */
	protected int Left(int nPos) {
		return (int)((m_Width - (float)(m_XDivNum+1)*m_nBorderPixel)/(float)m_XDivNum * (float)(nPos-1) + m_nBorderPixel*(float)nPos);
	}
	protected int Right(int nPos) {
		return (int)((m_Width - (float)(m_XDivNum+1)*m_nBorderPixel)/(float)m_XDivNum * (float)nPos + m_nBorderPixel*(float)nPos);
	}
	protected int Top(int nPos) {
		return (int)((m_Height- (float)(m_YDivNum+1)*m_nBorderPixel)/(float)m_YDivNum * (float)(nPos-1) + m_nBorderPixel*(float)nPos);
	}
	protected int Bottom(int nPos) {
		return (int)((m_Height- (float)(m_YDivNum+1)*m_nBorderPixel)/(float)m_YDivNum * (float)nPos + m_nBorderPixel*(float)nPos);
	}

	/**
	 * nChild is a video index, not a child position; right and bottom are turned into margins from
	 * the container's far edges.
	 */
	protected void setChildLayoutParams(int nChild, int left, int top, int right, int bottom) {
		VideoViewSingleVideoLayout v = getVideoWindowByVideoIndex(nChild);
		MarginLayoutParams lp = (MarginLayoutParams)v.getLayoutParams();
		lp.leftMargin = left;
		lp.topMargin = top;
		lp.rightMargin = m_Width - right;
		lp.bottomMargin = m_Height - bottom;
		lp.width = right - left;
		lp.height = bottom - top;
		v.setLayoutParams(lp);
	}
	/**
	 * Only leftMargin and topMargin plus width and height decide placement; children that are GONE
	 * are skipped.
	 */
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int nCount = getChildCount();
		for (int i=0;i<nCount;i++) {
			View v = getChildAt(i);
			if (v.getVisibility() != View.GONE) {
				MarginLayoutParams lp = (MarginLayoutParams)v.getLayoutParams();
				v.layout(lp.leftMargin, 
						 lp.topMargin, 
						 lp.leftMargin+lp.width, 
						 lp.topMargin+lp.height);
			}
		}
	}	
	/**
	 * Step 1 frees windows whose user is no longer placeable, step 2 seats new users in empty
	 * windows, and step 3 reorders the windows so that list position i lands in the window with
	 * video index i.
	 */
	public void displayAsVideoUserIDList( List<Integer> listVideoUserID ) {
		int videoWindowNum = this.getVideoWindowNum();
		int i = 0;
		
		// step 1. check if there are users in video window which need allocating.
		// in this step, the users who leave video area will be removed.
		for( i=0; i< videoWindowNum; i++ ) {
			VideoViewSingleVideoLayout vw = this.getVideoWindowByVideoIndex(i);
			if(vw.getAttachedVideoUserID()==0){		// video window without any user.
				vw.closeUserVideo();
			}else if( (( listVideoUserID.indexOf(vw.getAttachedVideoUserID()) >= videoWindowNum ) ||  
					   ( listVideoUserID.indexOf(vw.getAttachedVideoUserID()) == -1 )) ){		// current showing user is not in new list.		
				// indexOf at or past the window count means the user is in the list but beyond the
				// slots that fit; with 4 windows, a user at list position 5 is closed.
				vw.closeUserVideo();
			}
		}

		// step 2. check users in new list, if they haven't shown in video windows, allocate new window to them.
		for( i=0; i< listVideoUserID.size(); i++ ) {
			int iUserId = listVideoUserID.get(i);
			if( iUserId==0 )
				continue;
			// allocate a new video window.
			int iVw = -1;
			VideoViewSingleVideoLayout vw2 = null;
			int j;
			// A window already showing the user wins over an earlier empty one, so a user is never
			// shown twice; if there is neither, the user is skipped.
			for(j=0;j<videoWindowNum;j++) {
				VideoViewSingleVideoLayout vwW = getVideoWindowByVideoIndex(j);
				if (vwW.getAttachedVideoUserID() == iUserId ) {
					iVw = j;
					vw2 = vwW;
					break;
				}
				if (vwW.getAttachedVideoUserID() == 0 && iVw == -1) {
					iVw = j;
					vw2 = vwW;
				}
			}
			 if (vw2!=null && vw2.getAttachedVideoUserID()!=0)
				 continue;
			 if (vw2==null) 
				continue;
			 vw2.showUserVideo(iUserId);
			 if (false == iMeetingApp.getInstance().isWrfPlayerMode()) {
				 String strNickName = UserMgr.getInstance().getUserNickNameByUserID(iUserId);
				 vw2.setVideoUserName(strNickName);
			 } else {
				 String strNickName = WrfPlayerCtrlMgr.getInstance().getUserNickNameByUserID(iUserId);
				 vw2.setVideoUserName(strNickName);
			 }

		}
		
		// step 3. sort the video windows, to make each user's video in their corresponding window.
		// check if there is a better way.
		for( i=0; i< videoWindowNum; i++ ) {
			int iVuUserId = 0;
			if(i<listVideoUserID.size())
				iVuUserId = listVideoUserID.get(i);
			// find the current video window which has iVuUserId as user id.
			VideoViewSingleVideoLayout vw1 = getVideoWindowByVideoIndex(i);
			if (vw1.getAttachedVideoUserID() == iVuUserId) {
				continue;
			}
			int iAnother = -1;
			int j;
			for( j=i+1; j< videoWindowNum; j++ ) {
				VideoViewSingleVideoLayout vw2 = getVideoWindowByVideoIndex(j);
				if(vw2.getAttachedVideoUserID() == iVuUserId)
				{
					iAnother = j;
					break;
				}
			}
			
			int nIndex1 = vw1.getVideoIndex();
			if (iAnother != -1) {
				swapVideoByIndex(nIndex1, iAnother);
			}
		}

		// update video window id
		for( i=0; i< videoWindowNum; i++ ) {
			VideoViewSingleVideoLayout vw = getVideoWindowByVideoIndex(i);
			vw.setVideoID(i+1);
		}

		requestLayout();		// ask the system to measure, layout and draw it.
	}
	/**
	 * Changes only the stored indexes; child order is untouched, and placement follows once
	 * margins are set again through setChildLayoutParams, which looks windows up by index.
	 */
	private void swapVideoByIndex( int index1, int index2 ) {
		// directly swap by their video index.
		VideoViewSingleVideoLayout vw1 = getVideoWindowByVideoIndex(index1);
		// Both windows are looked up before either index changes; after the first assignment, two
		// windows would share index2.
		VideoViewSingleVideoLayout vw2 = getVideoWindowByVideoIndex(index2);
		
		vw1.setVideoIndex(index2);
		vw2.setVideoIndex(index1);
	}
}
