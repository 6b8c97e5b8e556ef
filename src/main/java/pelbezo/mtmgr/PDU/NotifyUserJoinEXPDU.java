package pelbezo.mtmgr.PDU;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

/**
 * Several users in the meeting (the roster sent after a join): users in the meeting, a 2-byte
 * count, then the users.
 */
public class NotifyUserJoinEXPDU extends IPDU {
    public int dwTotalCount = 0;
    public List<UserAckInfo> AckInfoArray = new ArrayList<UserAckInfo>();

    @Override public void init() {
        m_Cmd = CMD_PDU_Value.CMD_Notify_UserJoinEX;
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
        int count = pStream.getShort() & 0xFFFF;
        for (int i = 0; i < count; i++) {
            UserAckInfo info = new UserAckInfo();
            info.decode(this, pStream);
            AckInfoArray.add(info);
        }
        return true;
    }
}
