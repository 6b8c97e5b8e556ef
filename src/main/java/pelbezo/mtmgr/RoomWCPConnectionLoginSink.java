/*
 * Waits for the server-info response during login: a connect records the reason and signals, and a
 * packet with the matching command is decoded into m_ResPDU and signals. Other packets and
 * disconnects are ignored.
 */
package pelbezo.mtmgr;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import pelbezo.mtmgr.PDU.CMD_PDU_Value;
import pelbezo.mtmgr.PDU.GetServerInfoResPDU;
import pelbezo.wcp.IWCPConnection;

public final class RoomWCPConnectionLoginSink extends WCPConnectionSinkBase {
	public GetServerInfoResPDU m_ResPDU;						
	
    public RoomWCPConnectionLoginSink() {
    	super();    	
    }
    
    public void onConnect(IWCPConnection conn, int reason) {
    	m_Reason = reason;       
        setEvent();
    }
    
    public void onReceive(IWCPConnection conn, ByteBuffer payload) {
    	payload.order(ByteOrder.LITTLE_ENDIAN);
    	short cmd = payload.getShort(0);
    	
    	if(cmd == CMD_PDU_Value.CMD_GETSERVERINFORESEX_PDU) {  	
    		m_ResPDU = new GetServerInfoResPDU();
    		// A decode failure clears m_ResPDU and does not signal.
    		if(m_ResPDU.decode(payload)) {
        		setEvent();	
    		} else {
    			m_ResPDU = null;
    		}    		
    	}     	
    }
    
    /**
     * Nothing is done on disconnect; no reconnect is posted for this connection.
     */
    public void onDisconnect(IWCPConnection conn, int reason) {

    }
}
