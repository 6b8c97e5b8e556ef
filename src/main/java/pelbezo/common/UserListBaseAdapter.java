/*
 * Renders the meeting's user rows (name, class and school, camera and mic icons, video-request
 * tip) and animates the mic icon of users who are speaking. Two timers cooperate: the adapter's
 * 400 ms timer runs onTimer, which sets m_bMICNeedsFlash on each visible row from the engine's
 * speaker list and the local mic state. Each row holder runs its own 100 ms timer that reads that
 * flag, cycles four voice images or restores the static icon by re-running getView, and animates
 * the dots of the requesting text. getView binds a row and decides whether that row's timer runs.
 * Both timers deliver ticks through a Handler, so their onTimer methods run on the thread that
 * called startTimer.
 */
package pelbezo.common;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import pelbezo.av.AVEngine;
import pelbezo.imeeting.AudioMgr;
import pelbezo.imeeting.MeetingMgr;
import pelbezo.imeeting.OperationRequestMgr;
import pelbezo.imeeting.R;
import pelbezo.imeeting.UserMgr;
import pelbezo.imeeting.UserRosterMgr;
import pelbezo.imeeting.UserStatusMgr;
import pelbezo.imeeting.VideoMgr;
import pelbezo.imeeting.iMeetingApp;

/**
 * Subclasses must supply getCount and getItem; getItem must return the row's user ID as an
 * Integer, and for a null item getView leaves the row's name and icons as they were.
 */
public abstract class UserListBaseAdapter extends BaseAdapter {

	/**
	 * Used to inflate new rows, so it must be set before the list asks for its first view.
	 */
	protected Context	m_context	= null;
	/**
	 * The list showing this adapter; while it is null, onTimer does nothing and
	 * getlistItemByUserID returns null.
	 */
	public ListView m_OwnerListView = null;
	
	
	//------------------------------------------------------------------------------------------
	// when the list visible ,start the timer to make the mic icon flash if needed
	//------------------------------------------------------------------------------------------
	private Timer   m_timer = null;
	private TimerTask m_timerTask=null;
	/**
	 * Ticks go from the Timer thread to this handler as message 1000, so list views are touched
	 * only on the thread that created it.
	 */
	private Handler m_timerHandler =null;
	// every row holder of this adapter, so stopTimer can stop the rows' timers too
	private final List<UserListItemView> m_ItemViews = new ArrayList<UserListItemView>();

	/**
	 * Restarts rather than starts: any running timer is cancelled, and a new Timer, Handler and
	 * task are built each call.
	 */
	public void startTimer()
	{
		if( m_timer != null )
		{
			m_timer.cancel();
			m_timer = null;
		}

		if(m_timer==null)
			m_timer =new Timer();

		// The no-argument Handler binds to the calling thread's Looper, so startTimer must be
		// called from a thread that has one, normally the UI thread.
		m_timerHandler = new Handler()
		{
			public void handleMessage(Message msg){
				super.handleMessage(msg);
				if(msg.what == 1000)
				{
					onTimer(msg.what);
				}
			}
		};

		// a TimerTask can only be scheduled once, so create a new one each time
		m_timerTask=new TimerTask(){
			public void run() {
				Message message = new Message();
				message.what =1000;                    
				m_timerHandler.sendMessage(message);
			}
		};

		// First tick after 400 ms, then every 400 ms.
		if( m_timer != null && m_timerTask != null)
			m_timer.schedule(m_timerTask, 400, 400);
	}

	/**
	 * cancel() discards the Timer, and a new one is made on the next start. The rows' timers are
	 * stopped too; getView starts a row's timer again when it binds the row. Messages already
	 * queued still reach the handlers.
	 */
	public void stopTimer(){
		if( m_timer != null )
		{
			m_timer.cancel();
			m_timer = null;
		}

		// m_ItemViews holds every holder ever constructed, so this reaches recycled and off-screen
		// rows as well.
		for( UserListItemView item : m_ItemViews )
			item.stopTimer();
	}
	
	/**
	 * Only recomputes the flash flags; the images are changed later by each row's own 100 ms timer
	 * reading m_bMICNeedsFlash.
	 */
	private void onTimer( int id )
	{
		if( m_OwnerListView == null )
			return;
		
		AVEngine avEngine = MeetingMgr.getInstance().m_avEngine;
		
		int bShowAttendeeMIC = 0;
		
		// GetSpeakerUsers fills this buffer and its return value is used as the number of filled
		// entries.
		int[] aSpeakerUsers = new int[10];
		int nNumberOfSpeakerUser = avEngine.GetSpeakerUsers( aSpeakerUsers );
		
	
		// The local user's mic flashes only when all three checks hold: the mic was used recently,
		// mic permission was granted, and getAudioState(0) reports STATE_ENABLED.
		if( AudioMgr.getInstance().isRecentlyMICUsing() && PermissionUtil.getMicPermissionResult() && UserMgr.getInstance().getAudioState(0) == UserMgr.UserMediaState.STATE_ENABLED )
			bShowAttendeeMIC = 1;
		
		int vfirstP = m_OwnerListView.getFirstVisiblePosition();
		int vlastP = m_OwnerListView.getLastVisiblePosition();
		// Child indexes are relative to the first visible position: with positions 5 to 9 visible,
		// children 0 to 4 are read.
		for(int i=0;i<=(vlastP-vfirstP);i++)
		{
			View listItem = m_OwnerListView.getChildAt(i);
			if(listItem == null)
				continue;
			
			UserListItemView  it =(UserListItemView) listItem.getTag();
			
			// Cleared on every tick so a row stops flashing as soon as its user leaves the speaker
			// list.
			it.m_bMICNeedsFlash = false;
			
			// The own row uses only the local mic check; every other row must be in the speaker
			// list and have audio STATE_ENABLED.
			if( it.m_dwUserID == MeetingMgr.myUserID() && bShowAttendeeMIC != 0 )
			{
				it.m_bMICNeedsFlash = true;
			}
			else if( nNumberOfSpeakerUser > 0 )
			{
				for( int nUser = 0 ; nUser < nNumberOfSpeakerUser ; nUser++ )
				{
					if( it.m_dwUserID == aSpeakerUsers[nUser] && UserMgr.getInstance().getAudioState(it.m_dwUserID) == UserMgr.UserMediaState.STATE_ENABLED)
					{
						it.m_bMICNeedsFlash = true;
						break;
					}
				}
			}
	
		}
	}
	//------------------------------------------------------------------------------------------------
	
	// return UserListItemView 
	// or null if the postion is not in the visible 
	public UserListItemView getlistItemByUserID(int dwUserID)
	{
		if( m_OwnerListView == null )
			return null;
		
		int vfirstP = m_OwnerListView.getFirstVisiblePosition();
		// When nothing is laid out, the last visible position can be below the first, and there is
		// no row to search.
		if( vfirstP > m_OwnerListView.getLastVisiblePosition() )
			return null;
		
		int vlastP = m_OwnerListView.getLastVisiblePosition();
		for(int i=0;i<=(vlastP-vfirstP);i++)
		{
			View listItem = m_OwnerListView.getChildAt(i);
			if(listItem == null)
				continue;
			
			UserListItemView  it =(UserListItemView) listItem.getTag();
			// Only visible rows are searched, and a recycled row carries the ID of the position it
			// was last bound to.
			if( it != null && it.m_dwUserID == dwUserID )
				return it;
		}
		return null;
	}
	
	/**
	 * Holder for one inflated row, stored as the row view's tag; it keeps the row's widgets, the
	 * user it shows and the state of its mic animation.
	 */
	public final class UserListItemView
	{
		public int m_dwUserID;
		public int m_nPosition;
		
		public TextView item_username_text;
		public TextView   item_userclsscl_text;
		public ImageView item_camera_btn;
		public ImageView item_mic_btn;
		public LinearLayout item_firstline_blank;
		RelativeLayout item_video_request_view;
		public TextView item_video_requesting_text;
		public  ImageView item_video_cancel_request_btn;
		
		/**
		 * Set by the adapter's onTimer and read by this row's onTimer.
		 */
		public boolean m_bMICNeedsFlash;
		/**
		 * True once getView has drawn the static mic image; the row's onTimer clears it while
		 * animating, so the static image is redrawn only once after flashing stops.
		 */
		public boolean m_bMIC_StaticPIC;
		
		/**
		 * These three are saved by getView so that onTimer can rebind this same row by calling
		 * getView again.
		 */
		public 		UserListBaseAdapter m_adapter ; 
		public		View m_convertView;
		public  	ViewGroup m_parentView;
		
		public UserListItemView(){
			m_dwUserID = 0;
			m_nPosition = -1;
			m_bMICNeedsFlash = false;
			m_bMIC_StaticPIC = false;
			
			m_adapter = null;
			m_convertView = null;
			m_parentView = null;
			// Every holder registers itself here and is never removed, so the list grows by one
			// for each inflated row.
			m_ItemViews.add(this);
		}
		
		//------------------------------------------------------------------------------------------
		// when istVisible ,start the timer to make the mic icon flash if needed
		//------------------------------------------------------------------------------------------
		private Timer   m_flashTimer = null;
		private TimerTask m_timerTask=null;
		private Handler m_timerHandler =null;
		private int m_nTimerCounter = 0;
		
		/**
		 * Same restart pattern as the adapter's timer, but each tick animates only this row.
		 */
		public void startTimer()
		{
			if( m_flashTimer != null )
			{
				m_flashTimer.cancel();
				m_flashTimer = null;
			}

			if(m_flashTimer ==null)
				m_flashTimer =new Timer();

			m_timerHandler = new Handler()
			{
				public void handleMessage(Message msg){
					super.handleMessage(msg);
					if(msg.what == 1000)
					{
						onTimer(msg.what);
					}
				}
			};

			m_timerTask=new TimerTask(){
				public void run() {
					Message message = new Message();
					message.what =1000;                    
					m_timerHandler.sendMessage(message);
				}
			};

			if( m_flashTimer != null && m_timerTask != null)
				m_flashTimer.schedule(m_timerTask, 100, 100);
		}

		public void stopTimer(){
			if( m_flashTimer != null )
			{
				m_flashTimer.cancel();
				m_flashTimer = null;
			}
		}
		
		private void onTimer( int id )
		{	
			// The counter drives both animations: the image frame and the number of dots.
			m_nTimerCounter++;
			
			if( item_mic_btn != null )
			{
				if(m_bMICNeedsFlash)
				{
					m_bMIC_StaticPIC = false;
					int nPic = 0;
					// The frame follows the counter modulo 4: counter 5 gives 5 % 4 = 1, the
					// second voice image.
					if( (m_nTimerCounter%4) == 0 )		nPic = R.drawable.icon_user_voice01;
					else if( (m_nTimerCounter%4) == 1 )		nPic = R.drawable.icon_user_voice02;
					else if( (m_nTimerCounter%4) == 2 )		nPic = R.drawable.icon_user_voice03;
					else if( (m_nTimerCounter%4) == 3 )		nPic = R.drawable.icon_user_voice04;
					
					item_mic_btn.setImageResource(nPic);
				}
				else
				{
					// The flag is reset to true inside getView, so this rebind runs only on the
					// first tick after flashing stops; the rebind may also stop this timer.
					if(!m_bMIC_StaticPIC)
					{
						// it will takes too much resource to refresh every item,  use getview to refresh the pos directlly 
						m_adapter.getView(m_nPosition, m_convertView, m_parentView);
					}
				}
				
			}
			
			if( item_video_requesting_text  != null && item_video_requesting_text.getVisibility() == View.VISIBLE )
			{
				String strRequesting = "视频邀请中";
				// Dots advance every third tick, about 300 ms: counter 7 gives 7 / 3 = 2, then 2 %
				// 4 = 2, so two dots; the cycle repeats every 1.2 s.
				int nDots = (( m_nTimerCounter / 3 )%4);
				if( nDots == 1 )		strRequesting = strRequesting + ".";
				else if( nDots == 2 )		strRequesting = strRequesting + "..";
				else if( nDots == 3 )		strRequesting = strRequesting + "...";
	
				
				item_video_requesting_text.setText(strRequesting);
			}
		}
		
		//------------------------------------------------------------------------------------------
	
	}
	
	
	
	/**
	 * notify the list that the data set has changed
	 */
	public void onNotifyDataSetChanged()
	{
		super.notifyDataSetChanged();
	}
	
	/**
	 * the item id is the position
	 */
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Rows cannot be selected or clicked as list items; the camera, mic and cancel icons keep
	 * their own click listeners.
	 */
	public boolean isEnabled(int position)
	{
		return false;
	}
	
	/**
	 * Reuses the holder kept in the tag of a recycled view, otherwise inflates a row and builds a
	 * new holder. The row's own timer also calls this method to redraw the static mic image.
	 */
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		UserListItemView listItemView = null;
		View view;
		
		if (convertView == null) 
		{
			listItemView = new UserListItemView();
			listItemView.m_adapter = this ;
			
			view = View.inflate(m_context, R.layout.user_listitem, null);
			listItemView.item_username_text = (TextView) view.findViewById(R.id.userlist_item_username);
			
			listItemView.item_userclsscl_text = (TextView) view.findViewById(R.id.userlist_item_class_school);
	
			listItemView.item_camera_btn = (ImageView) view.findViewById(R.id.userlist_item_camera_btn);
			listItemView.item_mic_btn = (ImageView) view.findViewById(R.id.userlist_item_mic_btn);
			
			listItemView.item_firstline_blank = (LinearLayout) view.findViewById(R.id.userlist_item_firstline_blank);
			
			listItemView.item_video_request_view  = (RelativeLayout) view.findViewById(R.id.userlist_item_video_request_view); 
			listItemView.item_video_requesting_text = (TextView) view.findViewById(R.id.userlist_item_video_requesting_text);
			listItemView.item_video_cancel_request_btn = (ImageView) view.findViewById(R.id.userlist_item_video_cancel_request_btn);	
			
			view.setTag(listItemView);
		}
		else
		{
			listItemView = (UserListItemView) convertView.getTag();
			view = convertView;
		}
		
		// The top spacer appears only on the first row.
		if( position == 0 )
			listItemView.item_firstline_blank.setVisibility(View.VISIBLE);
		else
			listItemView.item_firstline_blank.setVisibility(View.GONE);
		
		// Hidden by default on every bind; checkShowVideoRequesView shows it again only when a
		// request is pending.
		listItemView.item_video_request_view.setVisibility(View.INVISIBLE);
		
		Integer dwUserID = (Integer) getItem(position); 
		if (null != dwUserID ) 
		{
			listItemView.m_dwUserID = dwUserID.intValue() ;
			listItemView.m_nPosition = position;
			// The view and parent are stored so the row's timer can call getView with the same
			// arguments.
			listItemView.m_convertView = view;
			listItemView.m_parentView = parent;
			
			String strDisplayName = "";
			String classCl = "";
			
			UserMgr.UserInfoData UserData = UserMgr.getInstance().getUserDataByID(dwUserID);
			int nUserState = UserStatusMgr.getInstance().getUserStatus( dwUserID  );
			
			// The name comes from the user data if present, else from the nickname lookup, and a
			// fixed placeholder is used when that lookup is empty.
			if( UserData != null )
			{
				strDisplayName= UserData.m_NickName;
			}
			else
			{
				strDisplayName = UserMgr.getInstance().getUserNickNameByUserID(dwUserID);
				if( strDisplayName.isEmpty() )
					strDisplayName = "未知用户名";
			}
			
			
			// Role 128 gets a suffix and no class or school; every other role gets the roster
			// class and school looked up through the user's web ID.
			short nUserRole = UserMgr.getInstance().getUserRole(dwUserID);
			if( nUserRole == 128 )
			{
				strDisplayName += " (答疑)";	
				if( dwUserID == MeetingMgr.myUserID() )
				{
				    strDisplayName += "(本机)";
				}
			}
			else
			{
			
				if( dwUserID == MeetingMgr.myUserID() )
				{
				    strDisplayName += " (本机)";
				}
				
				long luid = UserMgr.getInstance().getWebUserIDByUserID(dwUserID);
				UserRosterMgr.UserRosterInfo pRosterInfo = UserRosterMgr.getInstance().getUserInfoByWebID(luid);
				if( pRosterInfo != null )
				{
					// The class is followed by ", " only when it is non-empty: class "A" and
					// school "B" give "A, B", an empty class gives just "B".
					String strRosterName = UserRosterMgr.getStuClassByInfo(pRosterInfo);
					if( !strRosterName.isEmpty()  )
						strRosterName += ", ";
					
					
					classCl += strRosterName; 
					strRosterName = UserRosterMgr.getStuSchoolByInfo(pRosterInfo);
			
					classCl += strRosterName; 
				}
			}
			
			if( iMeetingApp.getInstance().isTeacherPhoneMode() )
			{
				view.setBackgroundColor(iMeetingApp.getInstance().getColor(R.color.vp_bg_panel_t));
				listItemView.item_username_text.setTextColor(iMeetingApp.getInstance().getColor(R.color.vp_color_text_w));
			}
			else
				listItemView.item_username_text.setTextColor(iMeetingApp.getInstance().getColor(R.color.vp_color_text));
			
			listItemView.item_username_text.setText(strDisplayName);
			
			if(listItemView.item_userclsscl_text.getVisibility() != View.VISIBLE)
				listItemView.item_userclsscl_text.setVisibility(View.VISIBLE);
			
			listItemView.item_userclsscl_text.setText(classCl);
			
			// camera on
			if((nUserState & 4 ) == 4)
			{
				
				// The selected camera image is used when the user sends video to all, or when the
				// row is the local user sending video to the teacher.
				if(  !UserStatusMgr.getInstance().hasUserVideoToAllStatus(dwUserID)  && !(dwUserID == MeetingMgr.myUserID() && 
				  UserStatusMgr.getInstance().hasUserVideoToTeacherStatus(dwUserID) ) )
					listItemView.item_camera_btn.setImageResource(R.drawable.icon_user_camera);
				else
					listItemView.item_camera_btn.setImageResource(R.drawable.icon_user_camera_sel);
				
				listItemView.item_camera_btn.setVisibility(View.VISIBLE);
				
				// The listener is replaced on every bind and captures the current dwUserID, so a
				// recycled row acts on the user it now shows.
				listItemView.item_camera_btn.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						boolean bHandle = true;
						
						if( dwUserID == MeetingMgr.myUserID() )
						{		
							// For the local user, the general camera handler below runs only when
							// onCameraButtonClickedOnMe returns false.
							bHandle = !VideoMgr.getInstance().onCameraButtonClickedOnMe();
						}
						
						if( bHandle )
						{
							if(UserMgr.getInstance().isAttendee2())
						    {
								return;
						    }
						
							VideoMgr.getInstance().onCameraButtonClicked(dwUserID);
						
						}
					}
				});
				
	
			}
			else
			{
				listItemView.item_camera_btn.setVisibility(View.INVISIBLE);
				listItemView.item_camera_btn.setClickable(false);
			}
			
			// True only when the status has both the 0x40 and the 1 bits; it selects the _sel mic
			// image and is one of the two reasons to keep the row's timer running.
			Boolean MICBtnOnAndIsMuted = false;
			// audio on
			if((nUserState & 0x40 ) == 0x40)
			{
				if(( nUserState & 1 ) == 1)
				{
					MICBtnOnAndIsMuted = true;
					listItemView.item_mic_btn.setImageResource(R.drawable.icon_user_mic_sel);
				}
				else
				{
					MICBtnOnAndIsMuted = false;
					listItemView.item_mic_btn.setImageResource(R.drawable.icon_user_mic);
					
					listItemView.m_bMICNeedsFlash = false;
				}
				listItemView.item_mic_btn.setVisibility(View.VISIBLE);
				
				listItemView.item_mic_btn.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// attendee2 may only click the mic of its own user
					   if(UserMgr.getInstance().isAttendee2())
					   {
						   if(dwUserID ==MeetingMgr.myUserID())
						       AudioMgr.getInstance().onMicButtonClicked(dwUserID);
						   else
							   return;
					   }else{
						   AudioMgr.getInstance().onMicButtonClicked(dwUserID);
					   }
					}
				});
			}
			else
			{
				listItemView.item_mic_btn.setVisibility(View.INVISIBLE);
				listItemView.item_mic_btn.setClickable(false);
				
				listItemView.m_bMICNeedsFlash = false;
			}
			
			// Marks the static icon as drawn, so the row's timer will not call getView again until
			// a flash has cleared this flag.
			listItemView.m_bMIC_StaticPIC = true;
		
			boolean NeedDrawVideoRequestingTips;
			// keep the item timer running for the mic animation or the video requesting tips
			NeedDrawVideoRequestingTips = checkShowVideoRequesView(listItemView);
			
			
			// The row timer runs only when the mic is in the state above or a video request is
			// pending; otherwise it is stopped, so no mic animation plays.
			if(MICBtnOnAndIsMuted || NeedDrawVideoRequestingTips )
			{
				listItemView.startTimer();
			}
			else
			{
				listItemView.stopTimer();
			}
			
		
		}
		
		return view;
	}
	
	
	//----------------------------------------------------------------------------------------
	// refresh the VIDEO_REQUEST tips ,using timer to show the string ( req. )
	private boolean checkShowVideoRequesView( UserListItemView yview ){
		
		if(  yview == null )
			return false;
		
		final int dwUserID = yview.m_dwUserID;
		
		boolean bFoundRequest = false;
		// request type 1 (video), result 1 (waiting for confirm)
		if( OperationRequestMgr.getInstance().getRequestResult(dwUserID, 1 ) == 1 )
		{
			yview.item_video_request_view.setVisibility(View.VISIBLE);
			bFoundRequest = true;
			
			yview.item_video_cancel_request_btn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The result is checked again at click time, so a cancel is sent only if the
					// request is still pending.
					if( OperationRequestMgr.getInstance().getRequestResult(dwUserID, 1 ) == 1 )
						OperationRequestMgr.getInstance().sendOperationCancelRequest( dwUserID, 1 );
				}
			});
			
		}
		else
		{
			yview.item_video_request_view.setVisibility(View.INVISIBLE);
		}
		
		return bFoundRequest;

	}
	
}
