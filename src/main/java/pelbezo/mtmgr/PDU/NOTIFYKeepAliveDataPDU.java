package pelbezo.mtmgr.PDU;

import java.nio.ByteBuffer;

/**
 * Keepalive answer: user id and result (12 = the user is not alive in the room).
 */
public class NOTIFYKeepAliveDataPDU extends IPDU {
    public int dwUserID = 0;
    public int dwResult = 0;

    @Override public void init() {
        m_Cmd = CMD_PDU_Value.CMD_NOTIFY_KeepAliveData;
    }

    @Override
    public boolean encode(ByteBuffer pStream) {
        return false;
    }

    @Override
    public boolean decode(ByteBuffer pStream) {
        if (!BaseDecode(pStream))
            return false;
        dwUserID = pStream.getInt();
        dwResult = pStream.getInt();
        return true;
    }
}
