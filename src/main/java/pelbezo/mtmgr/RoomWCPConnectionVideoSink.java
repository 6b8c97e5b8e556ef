/*
 * Handles video-connection events and measures round-trip time. A 22-byte packet of type 4, the
 * layout of the work thread's RTT probe, becomes a sample for m_VideoRTT, and other packets go to
 * the AV engine unless mode 2 is on. Connects stamp the receive time and signal, while disconnects
 * clear the stamp and go to the work thread, which reconnects video.
 */
package pelbezo.mtmgr;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import pelbezo.common.VPLog;
import pelbezo.common.VPUtils;
import pelbezo.wcp.IWCPConnection;
import pelbezo.wcp.WCP;

public final class RoomWCPConnectionVideoSink extends WCPConnectionSinkBase {
		
	public int m_dwLastRecvTimeStamp = 0;	
	public RTT m_VideoRTT;
	
	public RoomWCPConnectionVideoSink() {
		super();
    	m_ConType = WCP.CONNECTION_TYPE_VIDEO;    	
    	m_VideoRTT = new RTT();
	}
	
    public void onConnect(IWCPConnection conn, int reason) {
    	m_Reason = reason; 
        m_dwLastRecvTimeStamp = VPUtils.timeGetTime();
        setEvent();
    }
    
    public void onDisconnect(IWCPConnection conn, int reason) {
    	m_dwLastRecvTimeStamp = 0;    
    	VPLog.logI("-Video OnDisconnect Reason=%d", reason);
    	m_RoomWorkThread.postMessage(MtMgrWorkThread.EHandler.OP_ONDISCONNECT, m_ConType, reason, conn);
    }
    
    public void onReceive(IWCPConnection conn, ByteBuffer payload) {
    	// Unlike in the audio sink, a missing engine drops even probe packets, so neither the
    	// stamp nor the RTT is updated.
    	if(m_Room.m_AVEngine == null)
    		return ;
    	
    	if(payload.remaining() == 22) {
    		payload.order(ByteOrder.LITTLE_ENDIAN);
    		
    		// Fields are read in the order the work thread writes them; the trailing short is not
    		// read, and other 22-byte types are dropped without refreshing the stamp.
    		int type = payload.getInt();
    		if(type == 4) {//RTT
    			 int meetingID = payload.getInt();
    	         int userID = payload.getInt();
    	         int timeStamp = payload.getInt();
    	         int remoteStay = payload.getInt();

    	         // Time elapsed since the stamped send, plus the remote stay; for example, sent at
    	         // 1000 and read at 1150 with a remote stay of 0 gives 150.
    	         int RTT = VPUtils.timeGetTime() - timeStamp + remoteStay;

    	         m_dwLastRecvTimeStamp = VPUtils.timeGetTime();  
    	         m_VideoRTT.setRTT(RTT);
    		}    	
    		
        	return;
    	}
    	
    	m_dwLastRecvTimeStamp = VPUtils.timeGetTime(); 

    	if(m_Room.m_bUseMode2 == false)
    		m_Room.m_AVEngine.IncomingVideoDataExt(payload.array(), payload.remaining());
    }     
}
