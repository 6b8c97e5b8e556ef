package pelbezo.mtmgr.PDU;

import java.nio.ByteBuffer;

/**
 * Status bits of one user: target user id, the new bits and the mask of the bits that change.
 */
public class UserStatusInfo {
    public int TargetUserID = 0;
    public int UserStatus = 0;
    public int UserStatusMask = 0;

    public void encode(ByteBuffer pStream) {
        pStream.putInt(TargetUserID);
        pStream.putInt(UserStatus);
        pStream.putInt(UserStatusMask);
    }

    public void decode(ByteBuffer pStream) {
        TargetUserID = pStream.getInt();
        UserStatus = pStream.getInt();
        UserStatusMask = pStream.getInt();
    }
}
