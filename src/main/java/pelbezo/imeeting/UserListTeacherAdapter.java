/*
 * Renders the rows of the teacher user list from the ID list it shares with
 * UserListTeacherActivity. getView builds or reuses a row holder, draws the divider lines by
 * position, and fills in the name with role tags, a raised hand, and the camera and mic state from
 * UserStatusMgr. Camera and mic taps are forwarded to VideoMgr and AudioMgr. saveItemPositions
 * records the visible user IDs, and onNotifyDataSetChanged(true) later scrolls back to the first
 * of them still listed. Both use m_OwnerListView, which the activity sets after construction.
 */
package pelbezo.imeeting;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import pelbezo.common.UserListBaseAdapter;

// used for UserlistTeacherAdapter
class UserListTeacherAdapter extends UserListBaseAdapter {
	private List<Integer> m_pUserListInfoArray;
	private UserListTeacherActivity m_Act = null;
	/**
	 * User IDs that were visible at the last saveItemPositions call, in screen order; null before
	 * the first call.
	 */
	private List<Integer> m_VisibleItemUserID;
	
	public UserListTeacherAdapter(Context context, List<Integer> userListInfoArray, UserListTeacherActivity act) {
		m_Act = act;
		m_context = context;
		m_pUserListInfoArray = userListInfoArray;
	}
	
	@Override
	public int getCount() {
		return m_pUserListInfoArray.size();
	}

	@Override
	public Object getItem(int position) {
		// An out-of-range position gives null, which getView and the position helpers treat as no
		// user.
		if(position >= m_pUserListInfoArray.size() || position < 0) return null;
		
		return m_pUserListInfoArray.get(position);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if(m_Act == null) return null;	
		UserListTeacherAdapter.UserListItemView holder = null;
		View retView = null;
		// Rows are recycled: the holder stored as the tag caches the child views, so a reused row
		// only has its content rewritten below.
		if (convertView == null) {
			holder = new UserListTeacherAdapter.UserListItemView();
			holder.m_adapter = this;
			retView = View.inflate(m_context, R.layout.user_listitem_teacher, null);
			retView.setBackgroundColor(Color.parseColor("#ffffff"));
			holder.item_username_text = (TextView)retView.findViewById(R.id.userlist_item_username);
			holder.item_camera_btn = (ImageView)retView.findViewById(R.id.userlist_item_camera_btn);
			holder.item_mic_btn = (ImageView)retView.findViewById(R.id.userlist_item_mic_btn);
			holder.item_firstline_blank = (LinearLayout)retView.findViewById(R.id.userlist_item_firstline_blank);
			retView.setTag(holder);
		} else {
			retView = convertView;
			holder = (UserListTeacherAdapter.UserListItemView)convertView.getTag();
		}
		
		if(position == 0) // 第一个item顶部加个空白
		{
			holder.item_firstline_blank.setVisibility(View.VISIBLE);
		}
		else
		{
			holder.item_firstline_blank.setVisibility(View.GONE);
		}
		
		ImageView firstLine = (ImageView)retView.findViewById(R.id.first_line);
		ImageView nextLine = (ImageView)retView.findViewById(R.id.next_line);
		ImageView finalLine = (ImageView)retView.findViewById(R.id.final_line);
		// Line images by position: row 0 shows the top line plus the closing line if it is alone,
		// or the continuing line otherwise. The last row shows only the closing line, and middle
		// rows only the continuing line. With 3 rows, row 0 gets the top and continuing lines, row
		// 1 the continuing line and row 2 the closing line.
		if(position == 0) {
			firstLine.setVisibility(View.VISIBLE);
			if(getCount() == 1) {
				nextLine.setVisibility(View.INVISIBLE);
				finalLine.setVisibility(View.VISIBLE);
			} else {
				nextLine.setVisibility(View.VISIBLE);
				finalLine.setVisibility(View.INVISIBLE);
			}
		} else if (position == getCount() -1) {
			firstLine.setVisibility(View.INVISIBLE);
			nextLine.setVisibility(View.INVISIBLE);
			finalLine.setVisibility(View.VISIBLE);
		} else {
			firstLine.setVisibility(View.INVISIBLE);
			nextLine.setVisibility(View.VISIBLE);
			finalLine.setVisibility(View.INVISIBLE);
		}
				
		final Integer dwUserID  = (Integer)getItem(position);
		if(dwUserID  != null)
		{
			holder.m_dwUserID = dwUserID;
			holder.m_nPosition = position;
			holder.m_convertView = retView;
			holder.m_parentView = parent;
			
			String nickname = getUserName(dwUserID );	

			//set username
			holder.item_username_text.setText(nickname);
			
			int status = UserStatusMgr.getInstance().getUserStatus(dwUserID);
			ImageView handImage = (ImageView)retView.findViewById(R.id.userlist_item_handup);
			// Each status flag is tested by masking, so several flags can be set at once.
			if((status & UserStatusMgr.STATUS_RAISE_HAND) == UserStatusMgr.STATUS_RAISE_HAND)
				handImage.setVisibility(View.VISIBLE);
			else
				handImage.setVisibility(View.INVISIBLE);
			
			//camera state
			if((status & UserStatusMgr.STATUS_VIDEO_INSTALL) == UserStatusMgr.STATUS_VIDEO_INSTALL) {
				// The camera is drawn selected when the user's video goes to all, or, only for the
				// local user, when it goes to the teacher.
				if(UserStatusMgr.getInstance().hasUserVideoToAllStatus(dwUserID)
						|| (dwUserID == MeetingMgr.myUserID() && UserStatusMgr.getInstance().hasUserVideoToTeacherStatus(dwUserID))) {
					holder.item_camera_btn.setImageResource(R.drawable.icon_user_camera_sel);
				} else {
					holder.item_camera_btn.setImageResource(R.drawable.icon_user_camera);
				}
				holder.item_camera_btn.setVisibility(View.VISIBLE);
				// 开关摄像头
				holder.item_camera_btn.setOnClickListener(new View.OnClickListener() {
	           		public void onClick(View v) {
	           			VideoMgr.getInstance().onCameraButtonClicked(dwUserID);
	           		}
	            });
			} else {
				holder.item_camera_btn.setVisibility(View.INVISIBLE);
				holder.item_camera_btn.setClickable(false);
			}
			
			// mic state
			if((status & UserStatusMgr.STATUS_AUDIO_INSTALL) == UserStatusMgr.STATUS_AUDIO_INSTALL){
				if((status & UserStatusMgr.STATUS_SPEAKER_OPEN) == UserStatusMgr.STATUS_SPEAKER_OPEN){ //发言状态
					holder.item_mic_btn.setImageResource(R.drawable.icon_user_mic_sel);
					// Speaking starts the holder's timer. The other branches clear the flash flag
					// and stop the timer, so a recycled holder does not keep flashing for a
					// different user.
					holder.startTimer();
				} else {
					holder.item_mic_btn.setImageResource(R.drawable.icon_user_mic);
					holder.m_bMICNeedsFlash = false;
					holder.stopTimer();
				}
				holder.item_mic_btn.setVisibility(View.VISIBLE);
				holder.item_mic_btn.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						AudioMgr.getInstance().onMicButtonClicked(dwUserID);
					}
				});
			} else {
				holder.item_mic_btn.setVisibility(View.INVISIBLE);
				holder.item_mic_btn.setClickable(false);
				holder.m_bMICNeedsFlash = false;
				holder.stopTimer();
			}
			holder.m_bMIC_StaticPIC = true;
		}

		return retView;
	}
	
	/**
	 * The name comes from the user's data record, else from the nickname lookup, else from a fixed
	 * unknown-user text. A role tag is then added: presenter comes before host, and host before
	 * answer teacher. The current user also gets the local tag, so a presenter who is the current
	 * user shows "name (主讲)(本机)".
	 */
	private String getUserName(int dwUserID) {
		String nickname = "";
		
		UserMgr.UserInfoData userInfoData = UserMgr.getInstance().getUserDataByID(dwUserID);
		if(userInfoData != null) {
			nickname = userInfoData.m_NickName;
		} else {
			String strUserNickName = UserMgr.getInstance().getUserNickNameByUserID(dwUserID);
			if(!strUserNickName.isEmpty()){
				nickname = strUserNickName;
			} else {
				nickname = "未知用户名";
			}
		}
		
		// 添加标识
		if(UserMgr.getInstance().isPresenter(dwUserID)) {
			if(dwUserID == MeetingMgr.myUserID())
				nickname += " (主讲)(本机)";
			else 
				nickname += " (主讲)";
		} else if (UserMgr.getInstance().isHost(dwUserID)) {
			if(dwUserID == MeetingMgr.myUserID())
				nickname += " (助教)(本机)";
			else
				nickname += " (助教)";
		} else if (UserMgr.getInstance().isAnsTeacher(dwUserID)) {
			if(dwUserID == MeetingMgr.myUserID())
				nickname += " (答疑)(本机)";
			else
				nickname += " (答疑)";
		}
		
		return nickname;
	}
	
	// save specific position using UserID information befor adapter data changed
	public void saveItemPositions() {
		// Null items from positions past the data are skipped, so the saved list holds only real
		// user IDs.
		int first = m_OwnerListView.getFirstVisiblePosition();
		int last = m_OwnerListView.getLastVisiblePosition();
		
		m_VisibleItemUserID = new ArrayList<Integer>();
		while (first <= last) {
			Integer dwUserID = (Integer)getItem(first);
			if(dwUserID != null) {
				m_VisibleItemUserID.add(dwUserID);
			}
			first++;
		}		
	}
	
	// restore specific position using UserID information after adapter data changed
	public void onNotifyDataSetChanged(boolean sel) {
		// Before the refresh, this records the top pixel offset of the first visible row and the
		// new index of the first saved user still listed. For example, if saved [9, 4] and 9 is
		// gone but 4 is now at index 6, row 6 is placed at the old offset. If no saved user
		// remains, or the one found is at index 0, nothing is scrolled and the saved IDs are kept.
		int index = 0;
		int top = 0;
		if(sel) {
			View v = m_OwnerListView.getChildAt(0);
			top = (v == null) ? 0 : v.getTop();
			if(m_VisibleItemUserID != null) {
				Iterator<Integer> it = m_VisibleItemUserID.iterator();
				while (it.hasNext()) {
					Integer dwUserID = it.next();
					if(m_pUserListInfoArray.contains(dwUserID)) {
						index = m_pUserListInfoArray.indexOf(dwUserID);
						break;
					}
				}
			}
		}

		// The data change is announced before setSelectionFromTop so the selection applies to the
		// new rows.
		super.notifyDataSetChanged();
		
		if(sel && index != 0) {
			m_OwnerListView.setSelectionFromTop(index, top);
			if(m_VisibleItemUserID != null) {
				m_VisibleItemUserID.clear();
			}
		}
	}	
	
}
