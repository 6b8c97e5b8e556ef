/*
 * Receive-only. After the command head and the 4-byte meeting total, UserAckInfo parses the
 * joining user's entry, given this PDU and the buffer. Encode always returns false.
 */
package pelbezo.mtmgr.PDU;

import java.nio.ByteBuffer;

/**
 * A user joined: users in the meeting, then the user.
 */
public class NotifyUserJoinPDU extends IPDU {
    public int dwTotalCount = 0;
    public UserAckInfo AckInfo = new UserAckInfo();

    @Override public void init() {
        m_Cmd = CMD_PDU_Value.CMD_Notify_UserJoin;
    }

    @Override
    public boolean encode(ByteBuffer pStream) {
        return false;
    }

    @Override
    public boolean decode(ByteBuffer pStream) {
        if (!BaseDecode(pStream))
            return false;
        dwTotalCount = pStream.getInt();
        AckInfo.decode(this, pStream);
        return true;
    }
}
