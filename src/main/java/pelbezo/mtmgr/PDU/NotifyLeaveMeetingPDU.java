package pelbezo.mtmgr.PDU;

import java.nio.ByteBuffer;

/**
 * A user left the meeting: user id, users still in the meeting.
 */
public class NotifyLeaveMeetingPDU extends IPDU {
    public int dwUserID = 0;
    public int dwTotalCount = 0;

    @Override public void init() {
        m_Cmd = CMD_PDU_Value.CMD_Notify_LeaveMeeting;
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
        dwTotalCount = pStream.getInt();
        return true;
    }
}
