/*
 * Receives WCP events for one agent connection. The connect result and the login response are
 * stored and signal the waiting connector through setEvent. Every other PDU goes to
 * VPAgentConnectMgr, tagged with m_bHelper.
 */
package pelbezo.vpagent;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import pelbezo.mtmgr.WCPConnectionSinkBase;
import pelbezo.mtmgr.PDU.CMD_PDU_Value;
import pelbezo.vpagent.PDU.WXB_LOGINTOVPAGENT_RES_PDU;
import pelbezo.wcp.IWCPConnection;

public class VPAgentWCPConnectionSink extends WCPConnectionSinkBase{
	public boolean                     		m_bHelper = true;
	public WXB_LOGINTOVPAGENT_RES_PDU  		m_ResPDU;

	@Override
	public void onConnect(IWCPConnection pConnction, int reason) {
		m_Reason = reason;
		setEvent();
	}

	@Override
	public void onReceive(IWCPConnection pConnction, ByteBuffer buff) {
		buff.order(ByteOrder.LITTLE_ENDIAN);
		// The PDU type is read as a little-endian short at absolute index 0, leaving the buffer
		// position unchanged for decode or forwarding.
		short uPDUType = buff.getShort(0);
		// 登录应答PDU
		if (uPDUType == CMD_PDU_Value.CMD_WXB_LOGINTOVPAGENT_RES)
		{
			m_ResPDU = new WXB_LOGINTOVPAGENT_RES_PDU();
			if (!m_ResPDU.decode(buff))
			{
				m_ResPDU = null;
			}
			setEvent();
		}
		else
		{
			VPAgentConnectMgr.getInstance().onReceiveVPAgentConnMsg(m_bHelper, pConnction, buff);
		}		
	}

	@Override
	public void onDisconnect(IWCPConnection pConnction, int reason) {
		
	}

}
