package pelbezo.mtmgr.PDU;

import java.nio.ByteBuffer;

/**
 * Roll call (点名, the "naming" commands), by command: the teacher's start (CMD_RequestNaming:
 * roll-call id, type, end time in server seconds), a student's answer (CMD_ReplyNaming: roll-call
 * id, webid), the answer's result (CMD_ReplyNamingRes: roll-call id, 0 in time / 1 too late) and the
 * end (CMD_RequestEndNaming: roll-call id).
 */
public class NamingPDU extends IPDU {
    public static final byte RESULT_OK = 0;
    public static final byte RESULT_TIMEOUT = 1;

    public long ullRollCallID = 0;
    public byte bType = 0;
    public int dwEndTime = 0;
    public long ullWebUserID = 0;
    public byte bResult = RESULT_OK;

    public NamingPDU(short cmd) {
        m_Cmd = cmd;
    }

    @Override public void init() {
    }

    @Override
    public boolean encode(ByteBuffer pStream) {
        if (!BaseEncode(pStream))
            return false;
        pStream.putLong(ullRollCallID);
        if (m_Cmd == CMD_PDU_Value.CMD_RequestNaming)
            pStream.put(bType).putInt(dwEndTime);
        else if (m_Cmd == CMD_PDU_Value.CMD_ReplyNaming)
            pStream.putLong(ullWebUserID);
        else if (m_Cmd == CMD_PDU_Value.CMD_ReplyNamingRes)
            pStream.put(bResult);
        return true;
    }

    @Override
    public boolean decode(ByteBuffer pStream) {
        if (!BaseDecode(pStream))
            return false;
        ullRollCallID = pStream.getLong();
        if (m_Cmd == CMD_PDU_Value.CMD_RequestNaming) {
            bType = pStream.get();
            dwEndTime = pStream.getInt();
        } else if (m_Cmd == CMD_PDU_Value.CMD_ReplyNaming) {
            ullWebUserID = pStream.getLong();
        } else if (m_Cmd == CMD_PDU_Value.CMD_ReplyNamingRes) {
            bResult = pStream.get();
        }
        return true;
    }
}
