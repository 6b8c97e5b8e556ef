/*
 * Sends a batch of client behaviour records. encode writes the base header, the 8-byte webid, the
 * 2-byte role and a one-byte count. Each ClientBehavior then writes its name, value, time and info
 * map. A record's own webid and role fields are not written, so the PDU-level pair stands for
 * every record. decode returns false, so this message is only sent.
 */
package pelbezo.mtmgr.PDU;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Behaviour records of one webid and role: webid, role, 1-byte count, then each record (name,
 * value, time, info map).
 */
public class ClientBehaviorNotifyPDU extends IPDU {
    public long m_ullWebID = 0;
    public short m_wRole = 0;
    public List<ClientBehavior> m_Behaviors_L = new ArrayList<ClientBehavior>();

    public static class ClientBehavior {
        public long ullWebID = 0;
        public short wRole = 0;
        public String strBehaviorName = "";
        public int dwBehaviorValue = 0;
        public int dwBehaviorTime = 0;
        public Map<String,String> strInfoMap = new TreeMap<String,String>();

        /**
         * Bytes the record takes on the wire (GBK text counted as 2 bytes a character at most).
         */
        public int getLen() {
            // Example: the name "login" and one map entry "k"->"v" give 4 + 10 + 4 + 4 + 1 = 23,
            // plus 8 + (1 + 1) * 2 = 12 for the entry, 35 in all.
            int len = 4 + strBehaviorName.length() * 2 + 4 + 4 + 1;
            for (Map.Entry<String,String> entry : strInfoMap.entrySet())
                len += 8 + (entry.getKey().length() + entry.getValue().length()) * 2;
            return len;
        }

        public void encode(IPDU pReq, ByteBuffer pStream) {
            pReq.WriteString(pStream, strBehaviorName);
            pStream.putInt(dwBehaviorValue);
            pStream.putInt(dwBehaviorTime);
            pReq.WriteMap(pStream, strInfoMap, String.class, String.class);
        }
    }

    @Override public void init() {
        m_Cmd = CMD_PDU_Value.CMD_CLIENT_BEHAVIOR_NOTIFY_PDU;
    }

    @Override
    public boolean encode(ByteBuffer pStream) {
        if (!BaseEncode(pStream))
            return false;
        pStream.putLong(m_ullWebID);
        pStream.putShort(m_wRole);
        // The count takes one byte, so only lists of up to 255 records round-trip.
        pStream.put((byte) m_Behaviors_L.size());
        for (ClientBehavior behavior : m_Behaviors_L)
            behavior.encode(this, pStream);
        return true;
    }

    @Override
    public boolean decode(ByteBuffer pStream) {
        return false;
    }
}
