/*
 * Carries one user's status in both directions: the requesting user id, then a UserStatusInfo that
 * encodes and decodes its own fields from the same buffer. Encode and decode therefore stay in
 * step as long as UserStatusInfo's two methods do.
 */
package pelbezo.mtmgr.PDU;

import java.nio.ByteBuffer;

/**
 * Status change of one user: requesting user id, then the status entry.
 */
public class NotifyUserStatusInfoPDU extends IPDU {
    public int ReqSourceUserID = 0;
    public UserStatusInfo UserStatusInfoData = new UserStatusInfo();

    @Override public void init() {
        m_Cmd = CMD_PDU_Value.CMD_Notify_UserStatusInfo;
    }

    @Override
    public boolean encode(ByteBuffer pStream) {
        if (!BaseEncode(pStream))
            return false;
        pStream.putInt(ReqSourceUserID);
        UserStatusInfoData.encode(pStream);
        return true;
    }

    @Override
    public boolean decode(ByteBuffer pStream) {
        if (!BaseDecode(pStream))
            return false;
        ReqSourceUserID = pStream.getInt();
        // Decodes into the UserStatusInfo object created along with this PDU rather than building
        // a new one.
        UserStatusInfoData.decode(pStream);
        return true;
    }
}
