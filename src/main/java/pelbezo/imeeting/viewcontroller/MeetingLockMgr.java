/*
 * Keeps a meeting lock flag in SyncMgr's window status under the key "LOCK_WND" and works out
 * whether the meeting counts as locked, given the auto-lock setting and whether the current time
 * is inside the schedule. The shared instance registers itself with SyncMgr as a message station
 * and window-sync listener. Changes to "LOCK_WND", whether they arrive through onSetWindowStatus
 * or are written by lockClass, are passed on to the TopBarViewController held in
 * m_TopBarViewController. Writers store 1 or 0 with MeetingMgr.timesID() as the added parameter,
 * and isMeetingLocked compares that parameter with the local id. checkClassScheduleChange keeps
 * its last schedule state on the top bar controller, so that field must be set before it runs.
 */
package pelbezo.imeeting.viewcontroller;

import pelbezo.common.VPLog;
import pelbezo.imeeting.GlobalSetting;
import pelbezo.imeeting.MeetingMgr;
import pelbezo.imeeting.SyncMgr;
import pelbezo.imeeting.iMeetingApp;

class MeetingLockMgr implements SyncMgr.IMsgStation, SyncMgr.IWindowSync {
	/**
	 * Created eagerly, so its constructor registers with SyncMgr when the class loads.
	 */
	private static MeetingLockMgr _instance = new MeetingLockMgr();
	
	/**
	 * Assigned from outside; while it is null, lock changes are not forwarded anywhere.
	 */
	public TopBarViewController m_TopBarViewController = null; 
	
	public static MeetingLockMgr getInstance() {
		return _instance;
	}  
	
	MeetingLockMgr() {
		SyncMgr.getInstance().registerMsgStation(this);
		SyncMgr.getInstance().registerWindowSync(this);
	}
	
	@Override
	public void onSetWindowStatus(String strWnd, int wndState) {
		// Only the lock key triggers a refresh; every other window status is ignored here.
		if (strWnd.equals("LOCK_WND"))
		 onLockClassChanged(); 
	}

	@Override
	public void onBroadMessage(int id, int par1, long par2, Object obj) {
	}
	
	/**
	 * Reads the current state, writes its opposite, and shows the tip for the direction taken;
	 * lockClass repeats the permission check.
	 */
	public void onBtnClassLock() {
		if(!canMeetingDoLockAction()) return;
		boolean bMeetingLock = isMeetingLocked();
		lockClass(!bMeetingLock);
		if ( !bMeetingLock )
			iMeetingApp.getInstance().showAppTips("\u8bfe\u5802\u5df2\u9501\u5b9a");
		else {
			iMeetingApp.getInstance().showAppTips("\u8bfe\u5802\u5df2\u89e3\u9501");
		}
			
	}
	
	public  boolean canMeetingDoLockAction() {
		// With auto-lock off the action is always allowed; with m_dwClassAutoLock == 1 it is
		// allowed only inside scheduled time, so auto-lock outside the schedule returns false.
		boolean bAutoLock = GlobalSetting.getInstance().m_dwClassAutoLock == 1;
		if(!bAutoLock) return true;  // 如果课堂自动锁定，是否课表时间 返回true.
		boolean bInTime = MeetingMgr.getInstance().IsInMeetingScheduleTime();
		if(bInTime) return true;
		
		return false;
	}

	@Override
	public void onSetMeetingMode(byte newMeetingMode) {}

	@Override
	public void onChairManChange(boolean bWithMe) {}

	@Override
	public void onWRFPlayingUserIDChange(int oldUserID, int newUserID) {}

	@Override
	public void onSyncUserIDChange(int oldId, int newId) {}
	
	public void lockClass(boolean bLocked) {
		if(!canMeetingDoLockAction()) return;
		// The id is boxed to Short only to get its decimal text, which readers later parse and
		// compare with their own timesID.
		Short timesid = MeetingMgr.timesID();
		String strTimesID = timesid.toString();
		if (bLocked)
			SyncMgr.getInstance().setWindowStatusEx("LOCK_WND",
					1, strTimesID);
		else
			SyncMgr.getInstance().setWindowStatusEx("LOCK_WND",
					0, strTimesID);
		onLockClassChanged();
	}
	
	private void onLockClassChanged() {
		if ( m_TopBarViewController == null )return;
		m_TopBarViewController.onLockClassChanged();
	}
	
	public boolean isMeetingLocked() {
		
		boolean bAutoLock = GlobalSetting.getInstance().m_dwClassAutoLock == 1;
		boolean bInTime = MeetingMgr.getInstance().IsInMeetingScheduleTime();
		// With auto-lock on and the time outside the schedule, the result is unlocked no matter
		// what is stored.
		if(bAutoLock && !bInTime) return false;
		
		final int MSLS_UNLOCKED =1;
		final int MSLS_LOCKED = 2;
		final int MSLS_LOCKEDBYME = 3;

		int dwLockState = 0;

		boolean[] pbState = new boolean[1];
		// pbState[0] is an out flag filled by getWindowStatus; the stored value is used only when
		// that flag is true and the value is 0 or 1.
		int nStatus = SyncMgr.getInstance().getWindowStatus("LOCK_WND",
				pbState);

		// window status 1 = locked, 0 = unlocked; the add param holds the id of who set it
		if (pbState[0]
				&& (nStatus == 1 || nStatus == 0))
		{
			String strStatusAddParam = SyncMgr.getInstance().getWindowAddParam(
					"LOCK_WND");
			// The id must match the local timesID to count: status 0 gives MSLS_LOCKEDBYME, status
			// 1 gives MSLS_LOCKED, and a different id gives MSLS_UNLOCKED.
			if (Integer.valueOf(strStatusAddParam).intValue() == MeetingMgr
					.timesID()) {
				if (nStatus == 0)
					dwLockState = MSLS_LOCKEDBYME;
				else
					dwLockState = MSLS_LOCKED;
			} else
				dwLockState = MSLS_UNLOCKED;
		} else
		{
			dwLockState = MSLS_UNLOCKED;
		}

		
		// 判断课表启动时 
		if ( GlobalSetting.getInstance().m_dwClassAutoLock == 1 ){
			if ( MeetingMgr.getInstance().IsInMeetingScheduleTime() )  {  
				// In scheduled time with auto-lock on, both unlocked and locked-by-another states
				// report true, and only MSLS_LOCKEDBYME reports false.
				if ( MSLS_UNLOCKED==dwLockState ) return true; 
				if ( MSLS_LOCKED==dwLockState ) return true;
				if ( MSLS_LOCKEDBYME==dwLockState ) return false;   // 被自已锁定FALSE
			}
		}
		else {
			// Without auto-lock only MSLS_LOCKED reports true; MSLS_LOCKEDBYME falls through to
			// false below.
			if ( MSLS_UNLOCKED==dwLockState ) return false;
			if ( MSLS_LOCKED==dwLockState ) return true;
		}	
		return false;
	}
	
	public void checkClassScheduleChange() {
		// Stored in m_TopBarViewController.m_dwLastMeetingStateBySchedule; 0 means the state has
		// not been evaluated yet.
		final int MSBS_UNKNOWN = 0;
		final int MSBS_NOT_IN_SCHEDULE = 1;
		final int MSBS_IN_SCHEDULE = 2;

		boolean bChanged = false;
		boolean bInTime =  MeetingMgr.getInstance().IsInMeetingScheduleTime();		
		
		// The first call seeds the state from the current time and always counts as a change, so
		// the top bar gets an initial refresh.
		if(MSBS_UNKNOWN == m_TopBarViewController.m_dwLastMeetingStateBySchedule ) {
			if(bInTime){ 
				VPLog.logI("- MSBS_UNKNOWN->MSBS_IN_SCHEDULE");
				m_TopBarViewController.m_dwLastMeetingStateBySchedule = MSBS_IN_SCHEDULE;
			}
			else  {
				VPLog.logI("- MSBS_UNKNOWN->MSBS_NOT_IN_SCHEDULE");
				m_TopBarViewController.m_dwLastMeetingStateBySchedule = MSBS_NOT_IN_SCHEDULE;
			}
			bChanged = true;
		}

		// Later calls report only a flip; for example, a stored 1 with bInTime true becomes 2 and
		// triggers a refresh.
		if ( bInTime && m_TopBarViewController.m_dwLastMeetingStateBySchedule == MSBS_NOT_IN_SCHEDULE )
		{
			VPLog.logI("- MSBS_NOT_IN_SCHEDULE->MSBS_IN_SCHEDULE");
			m_TopBarViewController.m_dwLastMeetingStateBySchedule = MSBS_IN_SCHEDULE;
			bChanged = true;
		}
		
		if ( !bInTime && m_TopBarViewController.m_dwLastMeetingStateBySchedule == MSBS_IN_SCHEDULE )
		{
			VPLog.logI("- MSBS_IN_SCHEDULE->MSBS_NOT_IN_SCHEDULE");
			m_TopBarViewController.m_dwLastMeetingStateBySchedule = MSBS_NOT_IN_SCHEDULE;
			bChanged = true;
		} 
		
		// At most one refresh per call, even if the seeding step and a flip both ran.
		if(bChanged) {
			onLockClassChanged();
		}
	}
	
	@Override
	public void onUserPrivilegeChange(int userID) {
	}
}
