package pelbezo.mtmgr.PDU;

import java.nio.ByteBuffer;

/**
 * The same webid joined again elsewhere: the user id that is pushed out.
 */
public class NotifyWebIDDuplicatePDU extends IPDU {
    public int dwUserID = 0;

    @Override public void init() {
        m_Cmd = CMD_PDU_Value.CMD_Notify_WebID_Duplicate;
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
        return true;
    }
}
