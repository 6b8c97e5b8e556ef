package pelbezo.mtmgr.PDU;

import java.nio.ByteBuffer;
import java.util.Map;
import java.util.TreeMap;

/**
 * Join answer: result, user id, meeting id, next option, meeting mode byte, server time (unix
 * seconds), extra info map (4 room date version, 5 new server, 6 ask parameters, 7 room PDU
 * version).
 */
public class NotifyJoinMeetingPUD extends IPDU {
    public int dwResult = 0;
    public int dwUserID = 0;
    public int dwMeetingID = 0;
    public int dwNextOpt = 0;
    public byte bMeetingMode = 0;
    public int dwServerTime = 0;
    public Map<Byte,String> ExtInfo = new TreeMap<Byte,String>();

    @Override public void init() {
        m_Cmd = CMD_PDU_Value.CMD_Notify_JoinMeeting;
    }

    @Override
    public boolean encode(ByteBuffer pStream) {
        return false;
    }

    @Override
    public boolean decode(ByteBuffer pStream) {
        if (!BaseDecode(pStream))
            return false;
        dwResult = pStream.getInt();
        dwUserID = pStream.getInt();
        dwMeetingID = pStream.getInt();
        dwNextOpt = pStream.getInt();
        bMeetingMode = pStream.get();
        dwServerTime = pStream.getInt();
        ReadMap(pStream, ExtInfo, Byte.class, String.class);
        return true;
    }
}
