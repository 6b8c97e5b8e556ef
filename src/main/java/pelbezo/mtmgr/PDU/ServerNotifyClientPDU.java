package pelbezo.mtmgr.PDU;

import java.nio.ByteBuffer;

/**
 * Server notice with a code: 43 switches the sync mode, any other code makes the client reconnect.
 */
public class ServerNotifyClientPDU extends IPDU {
    public int dwCode = 0;

    @Override public void init() {
        m_Cmd = CMD_PDU_Value.CMD_SERVER_NOTIFY_CLIENT_PDU;
    }

    @Override
    public boolean encode(ByteBuffer pStream) {
        return false;
    }

    @Override
    public boolean decode(ByteBuffer pStream) {
        if (!BaseDecode(pStream))
            return false;
        dwCode = pStream.getInt();
        return true;
    }
}
