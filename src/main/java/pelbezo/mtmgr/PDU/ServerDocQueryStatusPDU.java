package pelbezo.mtmgr.PDU;

import java.nio.ByteBuffer;

/**
 * Asks the room for the conversion state of the uploaded documents.
 */
public class ServerDocQueryStatusPDU extends IPDU {
    public int m_dwUserID = 0;

    @Override public void init() {
        m_Cmd = CMD_PDU_Value.CMD_SERVERDOC_QUERY_STATUS_PDU;
    }

    @Override
    public boolean encode(ByteBuffer pStream) {
        if (!BaseEncode(pStream))
            return false;
        pStream.putInt(m_dwUserID);
        return true;
    }

    @Override
    public boolean decode(ByteBuffer pStream) {
        return false;
    }
}
