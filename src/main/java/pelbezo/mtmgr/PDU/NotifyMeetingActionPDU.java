/*
 * Receive-only. Decode checks the command head, then reads the action type, both user ids, the
 * target's GBK nickname and a String-to-String map. Encode always returns false.
 */
package pelbezo.mtmgr.PDU;

import java.nio.ByteBuffer;
import java.util.Map;
import java.util.TreeMap;

/**
 * Meeting action notice: type (1 forced out, 3 join, 4 exit), source user, target user, target
 * nickname, info map.
 */
public class NotifyMeetingActionPDU extends IPDU {
    public short m_wOptType = 0;
    public int m_dwSourceUserID = 0;
    public int m_dwDstUserID = 0;
    public String m_strDstNickName = "";
    public Map<String,String> m_Info_Map = new TreeMap<String,String>();

    @Override public void init() {
        m_Cmd = CMD_PDU_Value.CMD_NOTIFY_MEETING_ACTION_PDU;
    }

    @Override
    public boolean encode(ByteBuffer pStream) {
        return false;
    }

    @Override
    public boolean decode(ByteBuffer pStream) {
        if (!BaseDecode(pStream))
            return false;
        m_wOptType = pStream.getShort();
        m_dwSourceUserID = pStream.getInt();
        m_dwDstUserID = pStream.getInt();
        m_strDstNickName = ReadString(pStream);
        // Entries go into the existing TreeMap, so keys come out sorted and a key repeated on the
        // wire keeps its last value.
        ReadMap(pStream, m_Info_Map, String.class, String.class);
        return true;
    }
}
