/*
 * Receive-only PDU: encode always returns false, while decode reads the base header, then a 4-byte
 * user id and a 2-byte role, in that order.
 */
package pelbezo.mtmgr.PDU;

import java.nio.ByteBuffer;

/**
 * A user's role changed: user id, new role.
 */
public class UserRoleChangePDU extends IPDU {
    public int dwUserID = 0;
    public short wUserRole = 0;

    @Override public void init() {
        m_Cmd = CMD_PDU_Value.CMD_UserRoleChange;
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
        wUserRole = pStream.getShort();
        return true;
    }
}
