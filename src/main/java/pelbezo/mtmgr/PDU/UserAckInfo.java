package pelbezo.mtmgr.PDU;

import java.nio.ByteBuffer;

/**
 * One user in the room's roster: user id, status bits, webid, role, client type (1 phone, 17 pad)
 * and nickname.
 */
public class UserAckInfo {
    public int UserID = 0;
    public int Status = 0;
    public long WebUserID = 0;
    public short Role = 0;
    public int ClientType = 0;
    public String NickName = "";

    public void decode(IPDU pReq, ByteBuffer pStream) {
        UserID = pStream.getInt();
        Status = pStream.getInt();
        WebUserID = pStream.getLong();
        Role = pStream.getShort();
        ClientType = pStream.getInt();
        NickName = pReq.ReadString(pStream);
    }
}
