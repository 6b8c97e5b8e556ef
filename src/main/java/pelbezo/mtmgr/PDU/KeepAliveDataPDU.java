/*
 * Send-only keepalive. Encode writes the command head, then a 14-byte body: a 4-byte user id, an
 * 8-byte webid and a 2-byte status. Decode always returns false.
 */
package pelbezo.mtmgr.PDU;

import java.nio.ByteBuffer;

/**
 * Command-link keepalive sent every 6 s: user id, webid, client status.
 */
public class KeepAliveDataPDU extends IPDU {
    public int dwUserID = 0;
    public long ullWebUserID = 0;
    public short wClientStatus = 0;

    @Override public void init() {
        m_Cmd = CMD_PDU_Value.CMD_KeepAliveData;
    }

    @Override
    public boolean encode(ByteBuffer pStream) {
        if (!BaseEncode(pStream))
            return false;
        pStream.putInt(dwUserID);
        pStream.putLong(ullWebUserID);
        pStream.putShort(wClientStatus);
        return true;
    }

    @Override
    public boolean decode(ByteBuffer pStream) {
        return false;
    }
}
