/*
 * Builds the outgoing WebDAV-server request, and only encode does any work: decode always returns
 * false, so the class is send-only. Encode writes the command head through BaseEncode, then the
 * version, the skip set and the String-to-String info map, all little-endian.
 */
package pelbezo.mtmgr.PDU;

import java.nio.ByteBuffer;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

/**
 * Asks the login server for a WebDAV server: version, ids to skip (1-byte count, ints), info map.
 */
public class GetWebDAVServerPDU extends IPDU {
    public int dwVersion = 0;
    public Set<Integer> m_vDenyedID = new HashSet<Integer>();
    public Map<String,String> m_Info = new TreeMap<String,String>();

    @Override public void init() {
        m_Cmd = CMD_PDU_Value.CMD_GETWEBDAVSERVER_PDU;
    }

    @Override
    public boolean encode(ByteBuffer pStream) {
        if (!BaseEncode(pStream))
            return false;
        pStream.putInt(dwVersion);
        // Only the low byte of the set size is written, so the count stays intact for up to 255
        // ids. Being a set, it never carries the same id twice.
        pStream.put((byte) m_vDenyedID.size());
        for (Integer id : m_vDenyedID)
            pStream.putInt(id);
        WriteMap(pStream, m_Info, String.class, String.class);
        return true;
    }

    @Override
    public boolean decode(ByteBuffer pStream) {
        return false;
    }
}
