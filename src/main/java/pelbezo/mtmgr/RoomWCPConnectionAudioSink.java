/*
 * Handles audio-connection events for a room: a connect records the reason, stamps the receive
 * time and calls setEvent, while a disconnect clears the stamp and hands the event to the work
 * thread, which reconnects audio. Incoming packets refresh the stamp and, apart from 22-byte
 * packets, reach the AV engine when one is set and mode 2 is off. In assistant mode they also need
 * the speaker-open status.
 */
package pelbezo.mtmgr;

import java.nio.ByteBuffer;

import pelbezo.common.VPLog;
import pelbezo.common.VPUtils;
import pelbezo.imeeting.UserStatusMgr;
import pelbezo.imeeting.iMeetingApp;
import pelbezo.wcp.IWCPConnection;
import pelbezo.wcp.WCP;

public final class RoomWCPConnectionAudioSink extends WCPConnectionSinkBase {
		
	/**
	 * Last receive time from timeGetTime; 0 after a disconnect.
	 */
	public int m_dwLastRecvTimeStamp = 0;
	/**
	 * timeGetTime64 of the previous audio packet; 0 until the first one.
	 */
	public long m_lastAudioTime = 0;
	
	public RoomWCPConnectionAudioSink() {
		super();
    	m_ConType = WCP.CONNECTION_TYPE_AUDIO;
	}
	
    public void onConnect(IWCPConnection conn, int reason) {
    	m_Reason = reason; 
        m_dwLastRecvTimeStamp = VPUtils.timeGetTime();
        setEvent();
    }
    
    public void onDisconnect(IWCPConnection conn, int reason) {
    	m_dwLastRecvTimeStamp = 0;
    	
    	VPLog.logI("-Audio OnDisconnect Reason=%d", reason);
    	
    	m_RoomWorkThread.postMessage(MtMgrWorkThread.EHandler.OP_ONDISCONNECT, m_ConType, reason, conn);
    }
    
    public void onReceive(IWCPConnection conn, ByteBuffer payload) {
    	// A 22-byte payload matches the size of the work thread's keepalive packet; it only
    	// refreshes the stamp and is not played.
    	if(payload.remaining() == 22) {
    		m_dwLastRecvTimeStamp = VPUtils.timeGetTime();
        	return;
    	}
    	
		// Without an engine, audio is dropped before the stamp is refreshed.
		if(m_Room.m_AVEngine == null)
			return ;
    	
    	m_dwLastRecvTimeStamp = VPUtils.timeGetTime();
	
		// Seeding with the current time makes the first gap 0, so only gaps over 200 between two
		// real packets are logged.
		if(m_lastAudioTime == 0)
			m_lastAudioTime = VPUtils.timeGetTime64();
		
		long currentTime = VPUtils.timeGetTime64();
		long timeElapsed = currentTime - m_lastAudioTime;

		m_lastAudioTime = currentTime;
		if(timeElapsed > 200) {
			VPLog.logW("- audio receive timeElapsed=%d", timeElapsed);
		}

        boolean canIncomingData = true;

        if(iMeetingApp.getInstance().isAssistantMode())
            canIncomingData = UserStatusMgr.getInstance().hasUserStatus(UserStatusMgr.STATUS_SPEAKER_OPEN);

        // Passes the backing array with remaining() as the length.
        if(canIncomingData && m_Room.m_bUseMode2 == false)
		    m_Room.m_AVEngine.IncomingAudioData(payload.array(), payload.remaining());
    }     
}
