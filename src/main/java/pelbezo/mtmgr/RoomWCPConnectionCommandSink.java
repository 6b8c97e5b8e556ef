/*
 * Dispatches packets on the room's command connection by the little-endian short at offset 0,
 * which is read without moving the position. A join notification is decoded, the assigned user ID
 * is stored in the meeting manager that matches the room's mode, and setEvent is called. Bulk
 * chunks are reassembled per ID and delivered once complete, and negative commands go to the room
 * sink. A disconnect goes to the work thread, which reports it to the room sink.
 */
package pelbezo.mtmgr;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.HashMap;
import java.util.Map;

import pelbezo.common.VPLog;
import pelbezo.imeeting.DSMeetingMgr;
import pelbezo.imeeting.MeetingMgr;
import pelbezo.mtmgr.PDU.CMD_PDU_Value;
import pelbezo.mtmgr.PDU.NotifyJoinMeetingPUD;
import pelbezo.wcp.IWCPConnection;
import pelbezo.wcp.WCP;

public final class RoomWCPConnectionCommandSink extends WCPConnectionSinkBase {
    
	public NotifyJoinMeetingPUD m_ResPDU;
	/**
	 * One receiver per bulk ID, created on first use and reused by later transfers with that ID.
	 */
	public Map<Byte, BulkDataReceiver> m_BulkDataReceiverMap = new HashMap<Byte, BulkDataReceiver>();
	
	public RoomWCPConnectionCommandSink() {
		super();
    	m_ConType = WCP.CONNECTION_TYPE_CMD;    	
	}
	
    public void onConnect(IWCPConnection conn, int reason) {
    	m_Reason = reason;       
        setEvent();
    }
    
    public void onReceive(IWCPConnection conn, ByteBuffer payload) {
    	payload.order(ByteOrder.LITTLE_ENDIAN);
    	short cmd = payload.getShort(0);
    	
    	if(cmd == CMD_PDU_Value.CMD_Notify_JoinMeeting) { //NOTIFY_JOIN_RESULT
    		m_ResPDU = new NotifyJoinMeetingPUD();
    		// setEvent fires for any decodable notification, even one with a nonzero result; only
    		// dwResult 0 records the user ID. A decode failure leaves m_ResPDU null and signals
    		// nothing.
    		if(m_ResPDU.decode(payload)) {
    			
    			if(m_ResPDU.dwResult == 0) {
    				if(m_Room.m_bUseMode2) {
    					DSMeetingMgr.getInstance().setMyUserID(m_ResPDU.dwUserID);
    				}else {
    					MeetingMgr.getInstance().setMyUserID(m_ResPDU.dwUserID);
    				}
    			}    			    			
    			
        		setEvent();	
    		} else {
    			m_ResPDU = null;
    		}        		      		
    	}else if(cmd == CMD_PDU_Value.CMD_SendBulkData) { //bulk data, reassembled per bulk ID
    		// The ID is the byte at offset 2; the absolute get leaves the position unchanged for
    		// pushSinglePacket, which skips the command word itself.
    		Byte bulkID = payload.get(2);
    		BulkDataReceiver receiver = m_BulkDataReceiverMap.get(bulkID);
    		if(receiver == null) {
    			receiver = new BulkDataReceiver();
    			m_BulkDataReceiverMap.put(bulkID, receiver);
    		}
    		
    		// Both a failed push and an incomplete transfer yield null, so nothing is delivered
    		// for that chunk.
    		ByteBuffer wholePacket = receiver.pushSinglePacket(payload) ? receiver.getWholePacket() : null;
    		
    		if(wholePacket != null && m_Room.m_RoomSink != null) {
    			m_Room.m_RoomSink.onReceiveBulkData(m_ConType, wholePacket, cmd);
    		}
    	}else if(cmd < 0) {
        	if(m_Room.m_RoomSink == null)
        		return;
        	
    		m_Room.m_RoomSink.onReceive(m_ConType, payload, cmd);    		  	
    	} else {
    		// Unknown cmd 
    		VPLog.logW("OnReceive Unknown cmd:0x%04x Len=%d", cmd, payload.remaining());
    	}
    }
    
    public void onDisconnect(IWCPConnection conn, int reason) {
    	m_RoomWorkThread.postMessage(MtMgrWorkThread.EHandler.OP_ONDISCONNECT, m_ConType, reason, conn);
    }
}
