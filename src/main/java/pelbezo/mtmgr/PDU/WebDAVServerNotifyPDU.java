package pelbezo.mtmgr.PDU;

import java.nio.ByteBuffer;

/**
 * WebDAV server state: type (1 server down, 2 servers back), server id, delay in seconds before asking again.
 */
public class WebDAVServerNotifyPDU extends IPDU {
    public short m_wType = 0;
    public int m_dwServerID = 0;
    public int m_dwDelayTime = 0;

    @Override public void init() {
        m_Cmd = CMD_PDU_Value.CMD_WEBDAVSERVER_NOTIFY_PDU;
    }

    @Override
    public boolean encode(ByteBuffer pStream) {
        return false;
    }

    @Override
    public boolean decode(ByteBuffer pStream) {
        if (!BaseDecode(pStream))
            return false;
        m_wType = pStream.getShort();
        m_dwServerID = pStream.getInt();
        m_dwDelayTime = pStream.getInt();
        return true;
    }
}
