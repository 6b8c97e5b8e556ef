package pelbezo.mtmgr.PDU;

import java.nio.ByteBuffer;
import java.util.Map;
import java.util.TreeMap;

/**
 * Conversion state of the uploaded documents: map of document DB id to state byte.
 */
public class ServerDocQueryStatusResPDU extends IPDU {
    public Map<String,Byte> m_DocDBID_Status_map = new TreeMap<String,Byte>();

    @Override public void init() {
        m_Cmd = CMD_PDU_Value.CMD_SERVERDOC_QUERY_STATUS_RES_PDU;
    }

    @Override
    public boolean encode(ByteBuffer pStream) {
        return false;
    }

    @Override
    public boolean decode(ByteBuffer pStream) {
        if (!BaseDecode(pStream))
            return false;
        ReadMap(pStream, m_DocDBID_Status_map, String.class, Byte.class);
        return true;
    }
}
