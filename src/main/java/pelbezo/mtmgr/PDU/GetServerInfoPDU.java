package pelbezo.mtmgr.PDU;

import java.nio.ByteBuffer;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

/**
 * Asks the login server for the room (proxy) of a meeting. Wire order: nickname, meeting id,
 * webid, user id, proxy ids to skip (1-byte count, ints), language, server type byte, client
 * type, role, info map (CODE2, XPP, KSM, PAT, LIP, MAC).
 */
public class GetServerInfoPDU extends IPDU {
    public String szNickName = "";
    public int dwMeetingID = 0;
    public long ullWebUserID = 0;
    public int dwUserID = 0;
    public Set<Integer> m_vProxyID = new HashSet<Integer>();
    public int LanguageID = 0;
    public byte bClientUseServerType = 1;
    public int dwClientType = 0;
    public short wUserRole = 0;
    public Map<String,String> m_Info = new TreeMap<String,String>();

    @Override public void init() {
        m_Cmd = CMD_PDU_Value.CMD_GETSERVERINFOEX2_PDU;
    }

    @Override
    public boolean encode(ByteBuffer pStream) {
        if (!BaseEncode(pStream))
            return false;
        WriteString(pStream, szNickName);
        pStream.putInt(dwMeetingID);
        pStream.putLong(ullWebUserID);
        pStream.putInt(dwUserID);
        pStream.put((byte) m_vProxyID.size());
        for (Integer id : m_vProxyID)
            pStream.putInt(id);
        pStream.putInt(LanguageID);
        pStream.put(bClientUseServerType);
        pStream.putInt(dwClientType);
        pStream.putShort(wUserRole);
        WriteMap(pStream, m_Info, String.class, String.class);
        return true;
    }

    @Override
    public boolean decode(ByteBuffer pStream) {
        return false;
    }
}
