package pelbezo.mtmgr.PDU;

import java.nio.ByteBuffer;
import java.util.Map;
import java.util.TreeMap;

/**
 * Login-server notice relayed by the room: type (1 WebDAV server down, 2 servers back) and a map
 * ("sid" server id, "dtime" delay in seconds).
 */
public class Login2ClientNotifyPDU extends IPDU {
    public short m_wType = 0;
    public Map<String,String> m_NotifyInfo = new TreeMap<String,String>();

    @Override public void init() {
        m_Cmd = CMD_PDU_Value.CMD_LOGIN2CLIENT_NOTIFY_PDU;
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
        ReadMap(pStream, m_NotifyInfo, String.class, String.class);
        return true;
    }
}
