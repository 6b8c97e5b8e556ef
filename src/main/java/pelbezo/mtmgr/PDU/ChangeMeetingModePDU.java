/*
 * Sends or receives the meeting mode as one byte after the base header, so the mode value must fit
 * in a byte; 0 is the normal mode.
 */
package pelbezo.mtmgr.PDU;

import java.nio.ByteBuffer;

/**
 * Meeting mode (0 normal, big or large meeting) as one byte.
 */
public class ChangeMeetingModePDU extends IPDU {
    public byte m_MeetingMode = 0;

    @Override public void init() {
        m_Cmd = CMD_PDU_Value.CMD_ChangeMeetingMode;
    }

    @Override
    public boolean encode(ByteBuffer pStream) {
        if (!BaseEncode(pStream))
            return false;
        pStream.put(m_MeetingMode);
        return true;
    }

    @Override
    public boolean decode(ByteBuffer pStream) {
        if (!BaseDecode(pStream))
            return false;
        m_MeetingMode = pStream.get();
        return true;
    }
}
