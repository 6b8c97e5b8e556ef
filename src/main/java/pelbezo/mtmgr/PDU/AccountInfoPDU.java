/*
 * Encodes and decodes the account-info message with one field order: the base header, a one-byte
 * command, the source and target user ids as 4-byte ints, and then the info map through the
 * base-class map helpers.
 */
package pelbezo.mtmgr.PDU;

import java.nio.ByteBuffer;
import java.util.Map;
import java.util.TreeMap;

/**
 * Forwarded account-info query (0) or answer (1): source user, target user, info map (1 unit,
 * 2 class, 3 contact).
 */
public class AccountInfoPDU extends IPDU {
    public byte CommandID = 0;
    public int SourceUserID = 0;
    public int TargetUserID = 0;
    /**
     * A TreeMap iterates in ascending key order, so the entries are visited sorted by key.
     */
    public Map<Byte,String> InfoMap = new TreeMap<Byte,String>();

    @Override public void init() {
        m_Cmd = CMD_PDU_Value.CMD_AccountInfo;
    }

    @Override
    public boolean encode(ByteBuffer pStream) {
        if (!BaseEncode(pStream))
            return false;
        pStream.put(CommandID);
        pStream.putInt(SourceUserID);
        pStream.putInt(TargetUserID);
        WriteMap(pStream, InfoMap, Byte.class, String.class);
        return true;
    }

    @Override
    public boolean decode(ByteBuffer pStream) {
        if (!BaseDecode(pStream))
            return false;
        // The read order must mirror encode exactly, because fields are found by position in the
        // stream.
        CommandID = pStream.get();
        SourceUserID = pStream.getInt();
        TargetUserID = pStream.getInt();
        ReadMap(pStream, InfoMap, Byte.class, String.class);
        return true;
    }
}
