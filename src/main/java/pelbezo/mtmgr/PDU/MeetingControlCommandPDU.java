/*
 * Carries one sync event in both directions. Encode and decode walk the same field order, so a PDU
 * encoded here decodes back to the same values. After the head, the body is a fixed 17 bytes (a
 * 1-byte function and four 4-byte ints), followed by the length-prefixed GBK text.
 */
package pelbezo.mtmgr.PDU;

import java.nio.ByteBuffer;

/**
 * Sync event between users: function, from user, to user, event id, time stamp, text.
 */
public class MeetingControlCommandPDU extends IPDU {
    public byte dwCommand = 0;
    public int dwFromUserID = 0;
    public int dwToUserID = 0;
    public int dwUserData = 0;
    public int dwTimeStamp = 0;
    public String StringData = "";

    @Override public void init() {
        m_Cmd = CMD_PDU_Value.CMD_Notify_SyncControlByCMD;
    }

    @Override
    public boolean encode(ByteBuffer pStream) {
        if (!BaseEncode(pStream))
            return false;
        pStream.put(dwCommand);
        pStream.putInt(dwFromUserID);
        pStream.putInt(dwToUserID);
        pStream.putInt(dwUserData);
        pStream.putInt(dwTimeStamp);
        // A null StringData is sent as an empty string, and an empty string decodes back as "".
        WriteString(pStream, StringData);
        return true;
    }

    @Override
    public boolean decode(ByteBuffer pStream) {
        if (!BaseDecode(pStream))
            return false;
        dwCommand = pStream.get();
        dwFromUserID = pStream.getInt();
        dwToUserID = pStream.getInt();
        dwUserData = pStream.getInt();
        dwTimeStamp = pStream.getInt();
        StringData = ReadString(pStream);
        return true;
    }
}
