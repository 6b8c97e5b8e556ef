/*
 * Collects device properties through AddProp and sends them: the base header, a 4-byte user id, an
 * 8-byte webid and then the property map. decode returns false.
 */
package pelbezo.mtmgr.PDU;

import java.nio.ByteBuffer;
import java.util.Map;
import java.util.TreeMap;

/**
 * Device report sent after login: user id, webid, property map (memory, CPU, OS, screen, disk).
 */
public class ComputerInfoPDU extends IPDU {
    public int dwUserID = 0;
    public long ullWebUserID = 0;
    public Map<String,String> PropMap = new TreeMap<String,String>();

    @Override public void init() {
        m_Cmd = CMD_PDU_Value.CMD_StatComputeInfo;
    }

    public void AddProp(String key, String value) {
        // A null value becomes an empty string, so the map never holds null; a repeated key
        // replaces the earlier value.
        PropMap.put(key, value == null ? "" : value);
    }

    @Override
    public boolean encode(ByteBuffer pStream) {
        if (!BaseEncode(pStream))
            return false;
        pStream.putInt(dwUserID);
        pStream.putLong(ullWebUserID);
        WriteMap(pStream, PropMap, String.class, String.class);
        return true;
    }

    @Override
    public boolean decode(ByteBuffer pStream) {
        return false;
    }
}
