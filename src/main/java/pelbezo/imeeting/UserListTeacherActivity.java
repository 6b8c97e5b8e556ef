/*
 * Shows the online user list for the teacher role. onCreate registers the activity with the app
 * singleton and UserListMgr, builds the action bar, and attaches an adapter that holds the same ID
 * list this activity fills. It then starts the adapter timer, fills the list and applies the
 * meeting mode. updateUserList rebuilds that shared list and tells the adapter. The public notify
 * methods switch between the user list and the large-meeting placeholder view, and the adapter
 * timer is stopped in onDestroy and leaveMeeting.
 */
package pelbezo.imeeting;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.List;

import pelbezo.common.BaseActivity;
import pelbezo.imeeting.viewcontroller.CustomActionbar;
import pelbezo.imeeting.viewcontroller.UserListMgr;

// used for userlist view in teacher role
public class UserListTeacherActivity extends BaseActivity {
	CustomActionbar m_actionbar = null;	
	
	/**
	 * The adapter keeps this same list object, so clearing or refilling it here changes what the
	 * adapter shows without passing a new list.
	 */
	private List<Integer> m_UserListUsersArray = new ArrayList<Integer>();					// 用户ID列表
	private UserListTeacherAdapter m_UserListAdapter = null;        
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);	

		// Must be set before initActionBar, which builds nothing while this field is null; doExit
		// also finishes through this field.
		iMeetingApp.getInstance().m_pUserListActivity = this;
		setContentView(R.layout.userlist_teacher);	
		getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
		
		UserListMgr.getInstance().setAct(this);
			
		// init ActionBar
		initActionBar();	
		
		ListView listView = (ListView)findViewById(R.id.userlist_content_list);
		// Returning false lets the touch still reach the list for scrolling and clicks; only the
		// press-down hides the soft keyboard.
		listView.setOnTouchListener(new View.OnTouchListener(){
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getActionMasked()) {
					case MotionEvent.ACTION_DOWN:
						iMeetingApp.getInstance().hideSoftInput();
						break;
				}	
				return false;
			}
		});
		m_UserListAdapter = new UserListTeacherAdapter(iMeetingApp.getInstance().getMainActivity(), m_UserListUsersArray, this);
		listView.setAdapter(m_UserListAdapter);
		
		RelativeLayout empltyText = (RelativeLayout)findViewById(R.id.userlist_content_largemeeting);
		// The empty view is cleared and the placeholder hidden by default; onMeetingModeNotify
		// below brings it back only in large-meeting mode.
		listView.setEmptyView(null);
		
		empltyText.setVisibility(View.GONE);	
		
		// The owner list view must be set before any position save or restore, since the adapter
		// reads it there.
		m_UserListAdapter.m_OwnerListView = listView;
		m_UserListAdapter.startTimer();

		// update userlist
		updateUserList();
		
		// Runs after updateUserList, so in large-meeting mode the list just filled is cleared
		// again and the placeholder is shown.
		onMeetingModeNotify();			
	}

	private void initActionBar() {
		if(iMeetingApp.getInstance().m_pUserListActivity == null) return;
		
		m_actionbar = new CustomActionbar(iMeetingApp.getInstance().m_pUserListActivity,
				MainActivityTeacher.class,
				R.id.userlist_actionBarContainer,
				3,
				"在线用户");				
		
		m_actionbar.setActionbar(1);
		
		int count = UserMgr.getInstance().getServerUserCountForShow();
		if(count >= 0) { // 当人数小于0时，不需要设置title，使用默认title
			String title = String.format("在线用户(%d)", count);
			m_actionbar.setText(title);
		}
		
		m_actionbar.setBackCtrlListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				doExit();
			}
        }); 		
	}
	
	/**
	 * Uses the same count rule as initActionBar, but a negative count resets the title to the
	 * plain text; for example, a count of 12 gives "在线用户(12)". m_actionbar exists only after
	 * onCreate.
	 */
	public void updateTitle() {
		String title = "";
		int count = UserMgr.getInstance().getServerUserCountForShow();
		if(count >= 0) {
			title = String.format("在线用户(%d)", count);
		} else {
			title = "在线用户";
		}
		m_actionbar.setText(title);
	}
	
	private void updateUserList() {
		// 清空原有内容
		m_UserListUsersArray.clear();
		
		// The list was just emptied, so the presenter always goes in at index 0. The host goes in
		// at index 1 only if online and different from the presenter. UserListMgr's IDs are then
		// appended as they come, with no check against the two already added.
		int presenterID = UserMgr.getInstance().getPresenterUserID();
		int hostID = UserMgr.getInstance().getHostUserID();
		
		// 如果没有重复，主讲首先加入
		if(!m_UserListUsersArray.contains(presenterID)) {
			m_UserListUsersArray.add(0, presenterID);
		}
		
		// 如果有主持人且主持人不重复, 主持人第二加入
		if((!m_UserListUsersArray.contains(hostID)) && UserMgr.getInstance().isUserOnline(hostID)) {
			m_UserListUsersArray.add(1, hostID);
		}
		
		// 添加剩余的用户ID
		for(int i = 0; i < UserListMgr.getInstance().getUserListArray().size(); ++i) {
			Integer userID = UserListMgr.getInstance().getUserListArray().get(i);
			m_UserListUsersArray.add(userID);
		}
		
		if(m_UserListAdapter != null)
			m_UserListAdapter.onNotifyDataSetChanged();
	}
	
	/**
	 * Finishes the activity through the registered app field, then plays the slide-right
	 * animation.
	 */
	public void doExit() {
		iMeetingApp.getInstance().m_pUserListActivity.finish();
		iMeetingApp.getInstance().m_pUserListActivity.overridePendingTransition(R.anim.vp_push_right_out, R.anim.vp_push_right_in);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key finishes the activity, and the event is still passed to the superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			doExit();
		} 
		
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		if(m_UserListAdapter != null)
			m_UserListAdapter.stopTimer();
		super.onDestroy();
	}

	public void notifyNeedsRefresh() {
		if(m_UserListAdapter != null)
			m_UserListAdapter.notifyDataSetChanged();
	}

	/**
	 * true rebuilds the list, hides the placeholder and restores the scroll position saved by
	 * saveItemPositions. false keeps the list, makes the placeholder the empty view and refreshes
	 * without restoring.
	 */
	public void notifyDataSetChanged(boolean notifyDSCOnly) {
		ListView listView = (ListView)findViewById(R.id.userlist_content_list);
		RelativeLayout empltyText = (RelativeLayout)findViewById(R.id.userlist_content_largemeeting);
		
		if(notifyDSCOnly) {			
			listView.setEmptyView(null);
			empltyText.setVisibility(View.GONE);
			
			// update userlist
			updateUserList();
			
			if(m_UserListAdapter != null)
				m_UserListAdapter.onNotifyDataSetChanged(true);
		} else {
			listView.setEmptyView(empltyText);
			if(m_UserListAdapter != null)
				m_UserListAdapter.onNotifyDataSetChanged(false);			
		}
	}
	
	/**
	 * Call this before the user data changes, so that notifyDataSetChanged(true) can find a user
	 * who was visible before.
	 */
	public void saveItemPositions() {
		if(m_UserListAdapter != null)
			m_UserListAdapter.saveItemPositions();
	}

	public void onMeetingModeNotify() {
	    // Large-meeting mode empties the list so the placeholder empty view appears; otherwise the
	    // list is redrawn and the placeholder hidden.
	    if (MeetingMgr.getInstance().isLargeMeetingMode()) {
	    	m_UserListUsersArray.clear();
	        notifyNeedsRefresh();
	        
	        ListView listView = (ListView)findViewById(R.id.userlist_content_list);
			RelativeLayout empltyText = (RelativeLayout)findViewById(R.id.userlist_content_largemeeting);
			listView.setEmptyView(empltyText);
	    } else {
	        notifyNeedsRefresh();
	        
	        ListView listView = (ListView)findViewById(R.id.userlist_content_list);
			RelativeLayout empltyText = (RelativeLayout)findViewById(R.id.userlist_content_largemeeting);
			listView.setEmptyView(null);
			empltyText.setVisibility(View.GONE);			
	    }
	}
	
	public void leaveMeeting() {
		// 先清空UI数据，避免有用户状态变更触发UI刷新时用户数据已经清空导致异常。
		// 同时关闭定时器，否则消息界面关闭后仍然有定时器一直在运行
		m_UserListUsersArray.clear();
		
		//stop UI timer
		if(m_UserListAdapter != null)
			m_UserListAdapter.stopTimer();
	}

}
