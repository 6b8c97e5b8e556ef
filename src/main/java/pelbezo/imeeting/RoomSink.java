package pelbezo.imeeting;

import pelbezo.common.VPLog;

/**
 * Sink of the main room: routes like DSRoomSink, and a dropped command link relogs in through
 * MeetingMgr.
 */
public class RoomSink extends DSRoomSink
{
	@Override
	public void onDisconnect(byte conType, int reason)
	{
		// 49: the command link
		if ( conType != 49 )
			return;
		VPLog.logW("RoomSink OnDisconnect reason=%d", reason);
		if ( !m_Room.isConnCleaned() )
			m_Room.cleanConn(conType);
		if ( m_Room.isConnCleaned() && MeetingMgr.getInstance().m_bPostRelogin == 0 )
		{
			MeetingMgr.getInstance().m_bPostRelogin = 1;
			VPLog.logI("PostRelogin");
			m_Room.postRelogin();
		}
	}

	@Override
	public void onRelogin()
	{
		MeetingMgr.getInstance().onRelogin();//自动断线重连
	}
}
