package pelbezo.mtmgr.PDU;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

/**
 * One status change for many users: requesting user id, status bits, mask, a 2-byte count and the
 * user ids.
 */
public class NotifyUserStatusInfoMassPDU extends IPDU {
    public static final int MAX_USER_COUNT = 200;

    public int ReqSourceUserID = 0;
    public int UserStatus = 0;
    public int UserStatusMask = 0;
    public List<Integer> UserIDVector = new ArrayList<Integer>();

    @Override public void init() {
        m_Cmd = CMD_PDU_Value.CMD_Notify_UserStatusInfoMass;
    }

    /**
     * Returns true once the PDU holds as many ids as one PDU may carry.
     */
    public boolean addUserID(int dwUserID) {
        UserIDVector.add(dwUserID);
        return UserIDVector.size() >= MAX_USER_COUNT;
    }

    @Override
    public boolean encode(ByteBuffer pStream) {
        if (!BaseEncode(pStream))
            return false;
        pStream.putInt(ReqSourceUserID);
        pStream.putInt(UserStatus);
        pStream.putInt(UserStatusMask);
        pStream.putShort((short) UserIDVector.size());
        for (Integer id : UserIDVector)
            pStream.putInt(id);
        return true;
    }

    @Override
    public boolean decode(ByteBuffer pStream) {
        if (!BaseDecode(pStream))
            return false;
        ReqSourceUserID = pStream.getInt();
        UserStatus = pStream.getInt();
        UserStatusMask = pStream.getInt();
        int count = pStream.getShort() & 0xFFFF;
        for (int i = 0; i < count; i++)
            UserIDVector.add(pStream.getInt());
        return true;
    }
}
