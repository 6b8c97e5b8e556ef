/*
 * Receive-only. Decode reads an unsigned 2-byte count, then lets a fresh UserStatusInfo parse each
 * entry straight from the buffer. Encode always returns false.
 */
package pelbezo.mtmgr.PDU;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

/**
 * Status of several users (sent with the roster): a 2-byte count, then the status entries.
 */
public class NotifyUserStatusInfoEXPDU extends IPDU {
    public List<UserStatusInfo> StatusInfoArray = new ArrayList<UserStatusInfo>();

    @Override public void init() {
        m_Cmd = CMD_PDU_Value.CMD_Notify_UserStatusInfoEX;
    }

    @Override
    public boolean encode(ByteBuffer pStream) {
        return false;
    }

    @Override
    public boolean decode(ByteBuffer pStream) {
        if (!BaseDecode(pStream))
            return false;
        // Masked to unsigned, the count spans 0 to 65535. Raw bytes that read as -1 give 65535
        // entries, not a negative count that would skip the loop.
        int count = pStream.getShort() & 0xFFFF;
        for (int i = 0; i < count; i++) {
            UserStatusInfo info = new UserStatusInfo();
            info.decode(pStream);
            StatusInfoArray.add(info);
        }
        return true;
    }
}
